/*
 * Generated ButterKnife binder for one knowledge list row. bind looks up each required view by id
 * in the inflated row and stores it in the matching ViewHolder field; unbind sets all thirteen
 * fields back to null. Each lookup passes a field description that ButterKnife puts in its error
 * when the id is missing from the row layout. The holder's constructor triggers bind through
 * ButterKnife.bind, so a row layout missing any of these ids fails as soon as the holder is
 * created.
 */
package cn.drasato.vps.parents.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.drasato.vps.parents.R;

public class KnowledgeActivity$MyAdapter$ViewHolder$$ViewBinder<T extends KnowledgeActivity.MyAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.classType, "field 'classType'");
    target.classType = finder.castView(view, R.id.classType, "field 'classType'");
    view = finder.findRequiredView(source, R.id.cpName, "field 'cpName'");
    target.cpName = finder.castView(view, R.id.cpName, "field 'cpName'");
    view = finder.findRequiredView(source, R.id.star, "field 'star'");
    target.star = finder.castView(view, R.id.star, "field 'star'");
    view = finder.findRequiredView(source, R.id.knowBg, "field 'knowBg'");
    target.knowBg = finder.castView(view, R.id.knowBg, "field 'knowBg'");
    view = finder.findRequiredView(source, R.id.knowLn, "field 'knowLn'");
    target.knowLn = finder.castView(view, R.id.knowLn, "field 'knowLn'");
    view = finder.findRequiredView(source, R.id.knowPoint, "field 'knowPoint'");
    target.knowPoint = finder.castView(view, R.id.knowPoint, "field 'knowPoint'");
    view = finder.findRequiredView(source, R.id.classNoData, "field 'classNoData'");
    target.classNoData = finder.castView(view, R.id.classNoData, "field 'classNoData'");
    view = finder.findRequiredView(source, R.id.know_content, "field 'know_content'");
    target.know_content = finder.castView(view, R.id.know_content, "field 'know_content'");
    view = finder.findRequiredView(source, R.id.knowPoint2, "field 'knowPoint2'");
    target.knowPoint2 = finder.castView(view, R.id.knowPoint2, "field 'knowPoint2'");
    view = finder.findRequiredView(source, R.id.point_text, "field 'pointText'");
    target.pointText = finder.castView(view, R.id.point_text, "field 'pointText'");
    // positionLine is typed as a plain View, so the found view is assigned without a cast; it is
    // bound to R.id.line.
    view = finder.findRequiredView(source, R.id.line, "field 'positionLine'");
    target.positionLine = view;
    view = finder.findRequiredView(source, R.id.content_text, "field 'contentText'");
    target.contentText = finder.castView(view, R.id.content_text, "field 'contentText'");
    // The holder field named line is bound to R.id.sorce_line, not to R.id.line.
    view = finder.findRequiredView(source, R.id.sorce_line, "field 'line'");
    target.line = view;
  }

  /**
   * Nulling the fields drops the holder's references to the row views.
   */
  @Override public void unbind(T target) {
    target.classType = null;
    target.cpName = null;
    target.star = null;
    target.knowBg = null;
    target.knowLn = null;
    target.knowPoint = null;
    target.classNoData = null;
    target.know_content = null;
    target.knowPoint2 = null;
    target.pointText = null;
    target.positionLine = null;
    target.contentText = null;
    target.line = null;
  }
}

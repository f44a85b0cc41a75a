/*
 * Looks up eight required child views of the source by resource id and stores each in the matching
 * field of a knowledge-list row holder, cast to the field's declared type. unbind then sets the
 * same eight fields back to null. bind must run before the holder's fields are read, and unbind
 * leaves them null again.
 */
package cn.drasato.vps.parents.Fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.drasato.vps.parents.R;

public class KnowledgeFragment$MyAdapter$ViewHolder$$ViewBinder<T extends KnowledgeFragment.MyAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView fails, naming the field in its message, when the id is missing from the
    // source, rather than leaving the field null. castView converts the found view to the field's
    // type.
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
  }

  /**
   * Clears exactly the fields bind filled, so the holder stops referencing the row's views.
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
  }
}

/*
 * Connects each of the twelve row views in a growth-list item layout to the matching field of the
 * adapter's row holder, and later clears those fields. bind looks up every id inside the row view
 * and casts it to the field's declared type. unbind sets the same fields back to null, so the
 * holder stops referring to the row's views.
 */
package cn.drasato.vps.parents.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.drasato.vps.parents.R;
import cn.drasato.vps.parents.ui.MyGridView;

public class GrowthFragmentAdapter$ViewHolder$$ViewBinder<T extends GrowthFragmentAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the row view that ViewHolder's constructor passes to ButterKnife.bind. The views are
   * looked up in order and assigned right away, so a missing id or a view of the wrong class stops
   * binding at that field.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field description is the text ButterKnife puts in its error message when the id
    // is not found in the row layout.
    view = finder.findRequiredView(source, R.id.day_tv, "field 'dayTv'");
    target.dayTv = finder.castView(view, R.id.day_tv, "field 'dayTv'");
    view = finder.findRequiredView(source, R.id.month_tv, "field 'monthTv'");
    target.monthTv = finder.castView(view, R.id.month_tv, "field 'monthTv'");
    view = finder.findRequiredView(source, R.id.content, "field 'content'");
    target.content = finder.castView(view, R.id.content, "field 'content'");
    view = finder.findRequiredView(source, R.id.contentfrom, "field 'contentfrom'");
    target.contentfrom = finder.castView(view, R.id.contentfrom, "field 'contentfrom'");
    view = finder.findRequiredView(source, R.id.itemTeacherName, "field 'itemTeacherName'");
    target.itemTeacherName = finder.castView(view, R.id.itemTeacherName, "field 'itemTeacherName'");
    view = finder.findRequiredView(source, R.id.growthdelete, "field 'growthdelete'");
    target.growthdelete = finder.castView(view, R.id.growthdelete, "field 'growthdelete'");
    // Resource ids and field names do not always match: tv_yunpan fills yunpanTv and
    // gv_only_images fills gridView.
    view = finder.findRequiredView(source, R.id.tv_yunpan, "field 'yunpanTv'");
    target.yunpanTv = finder.castView(view, R.id.tv_yunpan, "field 'yunpanTv'");
    view = finder.findRequiredView(source, R.id.growthImg, "field 'growthImg'");
    target.growthImg = finder.castView(view, R.id.growthImg, "field 'growthImg'");
    view = finder.findRequiredView(source, R.id.gv_only_images, "field 'gridView'");
    target.gridView = finder.castView(view, R.id.gv_only_images, "field 'gridView'");
    view = finder.findRequiredView(source, R.id.contentLayout, "field 'contentLayout'");
    target.contentLayout = finder.castView(view, R.id.contentLayout, "field 'contentLayout'");
    view = finder.findRequiredView(source, R.id.textLayout, "field 'textLayout'");
    target.textLayout = finder.castView(view, R.id.textLayout, "field 'textLayout'");
    view = finder.findRequiredView(source, R.id.fulltext, "field 'fulltext'");
    target.fulltext = finder.castView(view, R.id.fulltext, "field 'fulltext'");
  }

  /**
   * Every field that bind assigned is set to null here, and no other field is touched.
   */
  @Override public void unbind(T target) {
    target.dayTv = null;
    target.monthTv = null;
    target.content = null;
    target.contentfrom = null;
    target.itemTeacherName = null;
    target.growthdelete = null;
    target.yunpanTv = null;
    target.growthImg = null;
    target.gridView = null;
    target.contentLayout = null;
    target.textLayout = null;
    target.fulltext = null;
  }
}

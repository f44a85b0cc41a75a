/*
 * Finds each view of a class list row by its resource id and stores it in the matching field of a
 * ClassAdapter.ViewHolder, then clears those fields again on unbind. The holder's constructor
 * triggers the bind step once per inflated row. That is why adapter code can read the fields
 * directly afterwards.
 */
package cn.drasato.vps.parents.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.drasato.vps.parents.R;

public class ClassAdapter$ViewHolder$$ViewBinder<T extends ClassAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of calls first looks up the view under source, failing if the id is absent, then
   * casts it to the field's type; the quoted field name is only used to describe such a failure.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_item_classname, "field 'nameTv'");
    target.nameTv = finder.castView(view, R.id.tv_item_classname, "field 'nameTv'");
    view = finder.findRequiredView(source, R.id.tv_item_date, "field 'dateTv'");
    target.dateTv = finder.castView(view, R.id.tv_item_date, "field 'dateTv'");
    view = finder.findRequiredView(source, R.id.tv_usedlesson, "field 'tv_usedlesson'");
    target.tv_usedlesson = finder.castView(view, R.id.tv_usedlesson, "field 'tv_usedlesson'");
    view = finder.findRequiredView(source, R.id.tv_item_address, "field 'address'");
    target.address = finder.castView(view, R.id.tv_item_address, "field 'address'");
    view = finder.findRequiredView(source, R.id.tv_teachername, "field 'tv_teachername'");
    target.tv_teachername = finder.castView(view, R.id.tv_teachername, "field 'tv_teachername'");
    view = finder.findRequiredView(source, R.id.tv_item_classcode, "field 'tv_item_classcode'");
    target.tv_item_classcode = finder.castView(view, R.id.tv_item_classcode, "field 'tv_item_classcode'");
    view = finder.findRequiredView(source, R.id.tv_cardcode, "field 'tv_cardcode'");
    target.tv_cardcode = finder.castView(view, R.id.tv_cardcode, "field 'tv_cardcode'");
    view = finder.findRequiredView(source, R.id.online_tv, "field 'onlineTv'");
    target.onlineTv = finder.castView(view, R.id.online_tv, "field 'onlineTv'");
    // This is the one target typed as LinearLayout rather than TextView, and castView takes that
    // type from the field it is assigned to.
    view = finder.findRequiredView(source, R.id.class_item_layout, "field 'class_item_layout'");
    target.class_item_layout = finder.castView(view, R.id.class_item_layout, "field 'class_item_layout'");
    view = finder.findRequiredView(source, R.id.tv_subject, "field 'tv_subject'");
    target.tv_subject = finder.castView(view, R.id.tv_subject, "field 'tv_subject'");
    view = finder.findRequiredView(source, R.id.copy_classcode_tv, "field 'copy_classcode_tv'");
    target.copy_classcode_tv = finder.castView(view, R.id.copy_classcode_tv, "field 'copy_classcode_tv'");
  }

  /**
   * Nulls the same eleven fields that bind assigns, so the holder keeps no references to the row's
   * views once released.
   */
  @Override public void unbind(T target) {
    target.nameTv = null;
    target.dateTv = null;
    target.tv_usedlesson = null;
    target.address = null;
    target.tv_teachername = null;
    target.tv_item_classcode = null;
    target.tv_cardcode = null;
    target.onlineTv = null;
    target.class_item_layout = null;
    target.tv_subject = null;
    target.copy_classcode_tv = null;
  }
}

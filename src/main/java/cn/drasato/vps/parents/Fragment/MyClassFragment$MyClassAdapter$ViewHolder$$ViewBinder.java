/*
 * Wires the twelve views of one class-list row into a MyClassFragment.MyClassAdapter.ViewHolder
 * and releases them again. bind looks up each id in the source with findRequiredView, casts the
 * view to the field's type with castView and stores it; unbind nulls the same twelve fields. The
 * ViewHolder constructor reaches bind through ButterKnife.bind, so each new row view is looked up
 * once and afterwards reused through its tag.
 */
package cn.drasato.vps.parents.Fragment;

import android.view.View;

import butterknife.ButterKnife;

import cn.drasato.vps.parents.R;

public class MyClassFragment$MyClassAdapter$ViewHolder$$ViewBinder<T extends MyClassFragment.MyClassAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local view is reused for every lookup; each pair of lines must name the same id and
    // field label, because the label appears only in the error raised when the id is absent or the
    // cast fails.
    View view;
    view = finder.findRequiredView(source, R.id.tv_item_classname, "field 'nameTv'");
    target.nameTv = finder.castView(view, R.id.tv_item_classname, "field 'nameTv'");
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
    // class_item_layout is the only field here that is not a TextView; castView takes LinearLayout
    // from the target field's type.
    view = finder.findRequiredView(source, R.id.class_item_layout, "field 'class_item_layout'");
    target.class_item_layout = finder.castView(view, R.id.class_item_layout, "field 'class_item_layout'");
    view = finder.findRequiredView(source, R.id.tv_subject, "field 'tv_subject'");
    target.tv_subject = finder.castView(view, R.id.tv_subject, "field 'tv_subject'");
    view = finder.findRequiredView(source, R.id.copy_classcode_tv, "field 'copy_classcode_tv'");
    target.copy_classcode_tv = finder.castView(view, R.id.copy_classcode_tv, "field 'copy_classcode_tv'");
    view = finder.findRequiredView(source, R.id.tv_class_date, "field 'tv_class_date'");
    target.tv_class_date = finder.castView(view, R.id.tv_class_date, "field 'tv_class_date'");
    view = finder.findRequiredView(source, R.id.tv_class_date1, "field 'tv_class_date1'");
    target.tv_class_date1 = finder.castView(view, R.id.tv_class_date1, "field 'tv_class_date1'");
  }

  /**
   * Nulling each field drops the references to the row's views; it must list the same fields that
   * bind sets.
   */
  @Override
  public void unbind(T target) {
    target.nameTv = null;
    target.tv_usedlesson = null;
    target.address = null;
    target.tv_teachername = null;
    target.tv_item_classcode = null;
    target.tv_cardcode = null;
    target.onlineTv = null;
    target.class_item_layout = null;
    target.tv_subject = null;
    target.copy_classcode_tv = null;
    target.tv_class_date = null;
    target.tv_class_date1 = null;
  }
}

/*
 * Connects the five views of a notice search row to NoticeSearchAdapter.ViewHolder. bind looks up
 * each required id in the source view, casts it to the field's declared type and stores it. unbind
 * nulls every field so the holder stops referencing the row's views.
 */
package cn.drasato.vps.parents.adapter;

import android.view.View;

import butterknife.ButterKnife;

import cn.drasato.vps.parents.R;

public class NoticeSearchAdapter$ViewHolder$$ViewBinder<T extends NoticeSearchAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.head_iv, "field 'iconImg'");
    target.iconImg = finder.castView(view, R.id.head_iv, "field 'iconImg'");
    view = finder.findRequiredView(source, R.id.name_tv, "field 'nameTv'");
    target.nameTv = finder.castView(view, R.id.name_tv, "field 'nameTv'");
    view = finder.findRequiredView(source, R.id.time_tv, "field 'timeTv'");
    target.timeTv = finder.castView(view, R.id.time_tv, "field 'timeTv'");
    view = finder.findRequiredView(source, R.id.classname_tv, "field 'classnameTv'");
    target.classnameTv = finder.castView(view, R.id.classname_tv, "field 'classnameTv'");
    // root_layout is cast to the LinearLayout of rootLayout, the container whose background
    // getView resets on each bind.
    view = finder.findRequiredView(source, R.id.root_layout, "field 'rootLayout'");
    target.rootLayout = finder.castView(view, R.id.root_layout, "field 'rootLayout'");
  }

  @Override public void unbind(T target) {
    target.iconImg = null;
    target.nameTv = null;
    target.timeTv = null;
    target.classnameTv = null;
    target.rootLayout = null;
  }
}

/*
 * Binds the five view fields of a MyAdapter row holder from the row view passed as source, then
 * nulls those same five fields on unbind. There is no superclass binder here, so bind and unbind
 * only touch these fields.
 */
package cn.drasato.vps.parents.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.drasato.vps.parents.R;
import cn.drasato.vps.parents.ui.CircleImageView;

public class HomeworkNoticeActivity$MyAdapter$ViewHolder$$ViewBinder<T extends HomeworkNoticeActivity.MyAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {

    View view;
    // Each view is looked up by id and then cast to the field's declared type, for example
    // CircleImageView for iconImg. A missing id stops binding with an error naming the field.
    view = finder.findRequiredView(source, R.id.head_iv, "field 'iconImg'");
    target.iconImg = finder.castView(view, R.id.head_iv, "field 'iconImg'");
    view = finder.findRequiredView(source, R.id.name_tv, "field 'nameTv'");
    target.nameTv = finder.castView(view, R.id.name_tv, "field 'nameTv'");
    view = finder.findRequiredView(source, R.id.time_tv, "field 'timeTv'");
    target.timeTv = finder.castView(view, R.id.time_tv, "field 'timeTv'");
    view = finder.findRequiredView(source, R.id.classname_tv, "field 'classnameTv'");
    target.classnameTv = finder.castView(view, R.id.classname_tv, "field 'classnameTv'");
    view = finder.findRequiredView(source, R.id.iv_little_reddot, "field 'redImage'");
    target.redImage = finder.castView(view, R.id.iv_little_reddot, "field 'redImage'");
  }

  @Override
  public void unbind(T target) {

    // Clearing every field that bind set lets the holder drop its references to the row's views
    // once it is unbound.
    target.iconImg = null;
    target.nameTv = null;
    target.timeTv = null;
    target.classnameTv = null;
    target.redImage = null;
  }
}

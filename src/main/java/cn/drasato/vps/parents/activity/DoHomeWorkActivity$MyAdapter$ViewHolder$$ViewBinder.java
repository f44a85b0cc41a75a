/*
 * Binds the view with id pic_iv in one grid cell's layout to the holder's picIv field, raising an
 * error naming that field if the cell lacks it, and sets the field back to null on unbind.
 */
package cn.drasato.vps.parents.activity;

import android.view.View;

import butterknife.ButterKnife;

import cn.drasato.vps.parents.R;

public class DoHomeWorkActivity$MyAdapter$ViewHolder$$ViewBinder<T extends cn.drasato.vps.parents.activity.DoHomeWorkActivity.MyAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {

    View view;
    view = finder.findRequiredView(source, R.id.pic_iv, "field 'picIv'");
    target.picIv = finder.castView(view, R.id.pic_iv, "field 'picIv'");
  }

  @Override
  public void unbind(T target) {

    target.picIv = null;
  }
}

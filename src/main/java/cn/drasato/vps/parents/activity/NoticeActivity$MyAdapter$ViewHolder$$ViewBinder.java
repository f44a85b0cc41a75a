package cn.drasato.vps.parents.activity;

import android.view.View;

import butterknife.ButterKnife;

import cn.drasato.vps.parents.R;

public class NoticeActivity$MyAdapter$ViewHolder$$ViewBinder<T extends NoticeActivity.MyAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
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
    view = finder.findRequiredView(source, R.id.iv_little_reddot, "field 'redImage'");
    target.redImage = finder.castView(view, R.id.iv_little_reddot, "field 'redImage'");
  }

  @Override public void unbind(T target) {
    target.iconImg = null;
    target.nameTv = null;
    target.timeTv = null;
    target.classnameTv = null;
    target.redImage = null;
  }
}

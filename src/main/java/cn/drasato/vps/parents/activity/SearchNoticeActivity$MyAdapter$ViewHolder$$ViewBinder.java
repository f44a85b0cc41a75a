/*
 * Binds the five widgets of a SearchNoticeActivity message-row holder by id and sets them back to
 * null on unbind. Every lookup is required, so the item_mymessage layout inflated by the adapter
 * must contain all five ids. Otherwise binding fails with the quoted field name in the error.
 */
package cn.drasato.vps.parents.activity;

import android.view.View;

import butterknife.ButterKnife;

import cn.drasato.vps.parents.R;

public class SearchNoticeActivity$MyAdapter$ViewHolder$$ViewBinder<T extends cn.drasato.vps.parents.activity.SearchNoticeActivity.MyAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {

    View view;
    // head_iv lands in iconImg, which the holder declares as a CircleImageView, so the view at
    // that id must be one.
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

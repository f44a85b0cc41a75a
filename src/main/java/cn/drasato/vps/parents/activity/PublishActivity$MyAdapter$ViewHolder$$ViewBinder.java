/*
 * Binds and releases the one image view of each photo grid cell holder; with no base binder, bind
 * and unbind touch only picIv, looked up as a required view by its id.
 */
package cn.drasato.vps.parents.activity;

import android.view.View;

import butterknife.ButterKnife;

import cn.drasato.vps.parents.R;

// Generated code from Butter Knife. Do not modify!
public class PublishActivity$MyAdapter$ViewHolder$$ViewBinder<T extends PublishActivity.MyAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        View view;
        view = finder.findRequiredView(source, R.id.pic_iv, "field 'picIv'");
        target.picIv = finder.castView(view, R.id.pic_iv, "field 'picIv'");
    }

    @Override public void unbind(T target) {

        target.picIv = null;
    }
}

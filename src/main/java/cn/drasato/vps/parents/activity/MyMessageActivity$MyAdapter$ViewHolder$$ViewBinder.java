/*
 * Binds a message row's avatar, name and time views into a MyAdapter.ViewHolder when its
 * constructor calls ButterKnife.bind, and clears them on unbind. It implements
 * ButterKnife.ViewBinder directly, so unlike the activity binders there is no base binding to run
 * first.
 */
package cn.drasato.vps.parents.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.drasato.vps.parents.R;
import cn.drasato.vps.parents.ui.CircleImageView;

public class MyMessageActivity$MyAdapter$ViewHolder$$ViewBinder<T extends MyMessageActivity.MyAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, T target, Object source) {

        View view;
        view = finder.findRequiredView(source, R.id.head_iv, "field 'iconImg'");
        target.iconImg = finder.castView(view, R.id.head_iv, "field 'iconImg'");
        view = finder.findRequiredView(source, R.id.name_tv, "field 'nameTv'");
        target.nameTv = finder.castView(view, R.id.name_tv, "field 'nameTv'");
        view = finder.findRequiredView(source, R.id.time_tv, "field 'timeTv'");
        target.timeTv = finder.castView(view, R.id.time_tv, "field 'timeTv'");
    }

    @Override public void unbind(T target) {

        target.iconImg = null;
        target.nameTv = null;
        target.timeTv = null;
    }
}

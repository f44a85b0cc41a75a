/*
 * Binds WrongTopicActivity's views after the BaseActivity binder has run. The swipe layout under
 * material_style_ptr_frame goes to mPullLayout and the pinned-header expandable list goes to
 * explistview; each is required and cast to its field type. unbind calls the parent first and then
 * nulls both fields, so the activity must not touch them afterwards.
 */
package cn.drasato.vps.parents.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.ButterKnife;

import cn.drasato.vps.parents.BaseActivity$$ViewBinder;
import cn.drasato.vps.parents.R;
import cn.drasato.vps.parents.ui.PinnedHeaderExpandableListView;

public class WrongTopicActivity$$ViewBinder<T extends WrongTopicActivity> extends BaseActivity$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        view = (View) finder.findRequiredView(source, R.id.material_style_ptr_frame, "field 'mPullLayout'");
        target.mPullLayout = (SwipeRefreshLayout) finder.castView(view, R.id.material_style_ptr_frame, "field 'mPullLayout'");
        view = (View) finder.findRequiredView(source, R.id.explistview, "field 'explistview'");
        target.explistview = (PinnedHeaderExpandableListView) finder.castView(view, R.id.explistview, "field 'explistview'");
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);

        target.mPullLayout = null;
        target.explistview = null;
    }
}

/*
 * Binds MyMessageActivity's list view and pull-to-refresh layout after the base binder has run,
 * and nulls both after the base unbind. findRequiredView fails when an id is missing from the
 * layout, and the quoted field name goes into that failure's message.
 */
package cn.drasato.vps.parents.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import cn.drasato.vps.parents.BaseActivity$$ViewBinder;
import cn.drasato.vps.parents.R;

public class MyMessageActivity$$ViewBinder<T extends MyMessageActivity> extends BaseActivity$$ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        view = finder.findRequiredView(source, R.id.lv, "field 'mListView'");
        target.mListView = finder.castView(view, R.id.lv, "field 'mListView'");
        view = finder.findRequiredView(source, R.id.material_style_ptr_frame, "field 'mPullLayout'");
        target.mPullLayout = finder.castView(view, R.id.material_style_ptr_frame, "field 'mPullLayout'");
    }

    @Override public void unbind(T target) {
        super.unbind(target);

        target.mListView = null;
        target.mPullLayout = null;
    }
}

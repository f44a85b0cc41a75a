/*
 * Binds the thumbs-up screen's views onto ThumbsUpDetailActivity. bind first lets the BaseActivity
 * binder fill the inherited fields, then looks up the refresh layout and the list by id and casts
 * each to its field type. unbind clears the parent's fields first and then these two. Each lookup
 * is required, and the quoted field name labels the error if a view is missing.
 */
package cn.drasato.vps.parents.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import cn.drasato.vps.parents.BaseActivity$$ViewBinder;
import cn.drasato.vps.parents.R;

public class ThumbsUpDetailActivity$$ViewBinder<T extends ThumbsUpDetailActivity> extends BaseActivity$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        view = (View) finder.findRequiredView(source, R.id.swipe_container, "field 'mRefreshLayout'");
        target.mRefreshLayout = (SwipeRefreshLayout) finder.castView(view, R.id.swipe_container, "field 'mRefreshLayout'");
        view = (View) finder.findRequiredView(source, R.id.listview, "field 'listview'");
        target.listview = (ListView) finder.castView(view, R.id.listview, "field 'listview'");
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);

        target.mRefreshLayout = null;
        target.listview = null;
    }
}

/*
 * Attaches the activity's swipe-refresh layout, list view and root layout to its fields by
 * resource ID, after the base binder has bound its own views, and sets the same three fields back
 * to null on unbind.
 */
package cn.drasato.vps.parents.activity;

import android.view.View;

import butterknife.ButterKnife;

import cn.drasato.vps.parents.BaseActivity$$ViewBinder;
import cn.drasato.vps.parents.R;

public class ScoreRankActivityTrue$$ViewBinder<T extends cn.drasato.vps.parents.activity.ScoreRankActivityTrue> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // Each lookup is required: a missing ID fails with the quoted field name instead of leaving
    // the field null.
    view = finder.findRequiredView(source, R.id.swipe_container, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.swipe_container, "field 'mRefreshLayout'");
    view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
    target.listview = finder.castView(view, R.id.listview, "field 'listview'");
    view = finder.findRequiredView(source, R.id.scorerank_layout, "field 'scorerankLayout'");
    target.scorerankLayout = finder.castView(view, R.id.scorerank_layout, "field 'scorerankLayout'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mRefreshLayout = null;
    target.listview = null;
    target.scorerankLayout = null;
  }
}

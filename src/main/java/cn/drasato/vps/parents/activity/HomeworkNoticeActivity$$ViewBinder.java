/*
 * Fills HomeworkNoticeActivity's list view and swipe-refresh layout fields with views looked up by
 * resource id in the given source. It runs after the superclass binder has bound its own fields,
 * and it clears both fields again on unbind.
 */
package cn.drasato.vps.parents.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import cn.drasato.vps.parents.BaseActivity$$ViewBinder;
import cn.drasato.vps.parents.R;

public class HomeworkNoticeActivity$$ViewBinder<T extends HomeworkNoticeActivity> extends BaseActivity$$ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // The parent binder runs first, so base-class fields are bound before these two, and unbind
    // follows the same order.
    super.bind(finder, target, source);

    View view;
    // findRequiredView raises an error quoting this field description when the id is absent,
    // instead of leaving the field null.
    view = finder.findRequiredView(source, R.id.lv, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.lv, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.swipe_container, "field 'mPullLayout'");
    target.mPullLayout = finder.castView(view, R.id.swipe_container, "field 'mPullLayout'");
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);

    target.mListView = null;
    target.mPullLayout = null;
  }
}

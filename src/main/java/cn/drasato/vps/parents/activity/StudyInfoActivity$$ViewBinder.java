/*
 * Binds StudyInfoActivity's tab strip and pager by id after the base binder runs, failing if
 * either view is missing from the layout; unbind clears both fields after the base unbind.
 */
package cn.drasato.vps.parents.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import cn.drasato.vps.parents.BaseActivity$$ViewBinder;
import cn.drasato.vps.parents.R;
import cn.drasato.vps.parents.ui.PagerSlidingTabStrip;

public class StudyInfoActivity$$ViewBinder<T extends StudyInfoActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.tab, "field 'mTab'");
    target.mTab = finder.castView(view, R.id.tab, "field 'mTab'");
    view = finder.findRequiredView(source, R.id.vp, "field 'mVp'");
    target.mVp = finder.castView(view, R.id.vp, "field 'mVp'");
  }

  /**
   * Nulling the fields drops the activity's references to the old view tree.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.mTab = null;
    target.mVp = null;
  }
}

/*
 * Looks up the activity's tab host and a layout by id and stores them in its tabHost and
 * layout_set fields after the parent binder runs, then sets both fields to null on unbind.
 */
package cn.drasato.vps.parents.activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import cn.drasato.vps.parents.BaseActivity$$ViewBinder;
import cn.drasato.vps.parents.R;
import cn.drasato.vps.parents.ui.FragmentTabHost;

public class TabHostActivity$$ViewBinder<T extends TabHostActivity> extends BaseActivity$$ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Lets the parent binder do its binding before this class binds its two fields.
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails when the id is missing, and the quoted text names the field in that
    // error.
    view = finder.findRequiredView(source, android.R.id.tabhost, "field 'tabHost'");
    target.tabHost = finder.castView(view, android.R.id.tabhost, "field 'tabHost'");
    view = finder.findRequiredView(source, R.id.activity_tab_host, "field 'layout_set'");
    target.layout_set = finder.castView(view, R.id.activity_tab_host, "field 'layout_set'");
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);

    // Clearing both fields drops the activity's references to the views once unbinding is done.
    target.tabHost = null;
    target.layout_set = null;
  }
}

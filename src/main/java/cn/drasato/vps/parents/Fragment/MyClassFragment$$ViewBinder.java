/*
 * Fills MyClassFragment's list view and refresh layout from a view source by resource id, and
 * clears both on unbind; findRequiredView fails with the quoted field name if either view is
 * missing.
 */
package cn.drasato.vps.parents.Fragment;

import android.view.View;

import butterknife.ButterKnife;

import cn.drasato.vps.parents.R;

public class MyClassFragment$$ViewBinder<T extends MyClassFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listview, "field 'mlv'");
    target.mlv = finder.castView(view, R.id.listview, "field 'mlv'");
    view = finder.findRequiredView(source, R.id.refreshLayout, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.refreshLayout, "field 'mRefreshLayout'");
  }

  @Override
  public void unbind(T target) {
    target.mlv = null;
    target.mRefreshLayout = null;
  }
}

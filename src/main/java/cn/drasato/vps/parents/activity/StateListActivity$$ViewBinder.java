/*
 * Binds the two views the state list screen needs, after the base binder has bound its own. bind
 * looks up each required view by id in source and casts it into the activity field. unbind calls
 * the base first and then clears both fields, so the activity stops holding the views.
 */
package cn.drasato.vps.parents.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import cn.drasato.vps.parents.BaseActivity$$ViewBinder;
import cn.drasato.vps.parents.R;

public class StateListActivity$$ViewBinder<T extends StateListActivity>
    extends BaseActivity$$ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails for a missing id rather than returning null; the quoted field name is
    // the label used in that failure.
    view = finder.findRequiredView(source, R.id.listview_statelist, "field 'mLv'");
    target.mLv = finder.castView(view, R.id.listview_statelist, "field 'mLv'");
    view = finder.findRequiredView(source, R.id.material_style_ptr_frame, "field 'mPullLayout'");
    target.mPullLayout = finder.castView(view, R.id.material_style_ptr_frame, "field 'mPullLayout'");
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);

    // Cleared only after super.unbind, mirroring bind, which lets the base binder run first.
    target.mLv = null;
    target.mPullLayout = null;
  }
}

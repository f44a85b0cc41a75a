/*
 * Binds the growth screen's view fields and releases them again: bind finds five views by resource
 * ID in the source, casts each to its field's type and assigns it on the target, and unbind sets
 * the same fields to null.
 */
package cn.drasato.vps.parents.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import cn.drasato.vps.parents.BaseActivity$$ViewBinder;
import cn.drasato.vps.parents.R;

import com.melnykov.fab.FloatingActionButton;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class GrowthActivity$$ViewBinder<T extends GrowthActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The parent binder runs first, so the base activity's own views are bound before these five.
    super.bind(finder, target, source);

    View view;
    // ButterKnife's findRequiredView throws when the ID is missing from the inflated layout, and
    // the quoted field name appears in that error, so each of these views must exist in the
    // layout.
    view = finder.findRequiredView(source, R.id.lv, "field 'mLv'");
    target.mLv = finder.castView(view, R.id.lv, "field 'mLv'");
    view = finder.findRequiredView(source, R.id.refreshLayout, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.refreshLayout, "field 'mRefreshLayout'");
    view = finder.findRequiredView(source, R.id.float_rv, "field 'mFloatRv'");
    target.mFloatRv = finder.castView(view, R.id.float_rv, "field 'mFloatRv'");
    view = finder.findRequiredView(source, R.id.iv_nodata, "field 'nodataImg'");
    target.nodataImg = finder.castView(view, R.id.iv_nodata, "field 'nodataImg'");
    view = finder.findRequiredView(source, R.id.growth_layout, "field 'growthLayout'");
    target.growthLayout = finder.castView(view, R.id.growth_layout, "field 'growthLayout'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // These references are cleared after the parent unbind, so the activity stops holding these
    // views once it is unbound.
    target.mLv = null;
    target.mRefreshLayout = null;
    target.mFloatRv = null;
    target.nodataImg = null;
    target.growthLayout = null;
  }
}

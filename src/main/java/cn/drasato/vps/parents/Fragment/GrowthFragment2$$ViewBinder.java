/*
 * Binds the growth fragment's four view fields to views found by id in a given source, and clears
 * them again. bind looks up each view as required, then casts it to the field's type, passing the
 * field name for error text. unbind sets the same four fields back to null so the fragment drops
 * its view references.
 */
package cn.drasato.vps.parents.Fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.ButterKnife;

import cn.drasato.vps.parents.R;

import com.melnykov.fab.FloatingActionButton;

public class GrowthFragment2$$ViewBinder<T extends GrowthFragment2> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent instead of returning null, so all four fields
    // are set once bind returns.
    view = finder.findRequiredView(source, R.id.lv, "field 'mLv'");
    target.mLv = finder.castView(view, R.id.lv, "field 'mLv'");
    view = finder.findRequiredView(source, R.id.material_style_ptr_frame, "field 'mPullLayout'");
    target.mPullLayout = finder.castView(view, R.id.material_style_ptr_frame, "field 'mPullLayout'");
    view = finder.findRequiredView(source, R.id.float_rv, "field 'mFloatRv'");
    target.mFloatRv = finder.castView(view, R.id.float_rv, "field 'mFloatRv'");
    view = finder.findRequiredView(source, R.id.iv_nodata, "field 'nodataImg'");
    target.nodataImg = finder.castView(view, R.id.iv_nodata, "field 'nodataImg'");
  }

  @Override public void unbind(T target) {
    target.mLv = null;
    target.mPullLayout = null;
    target.mFloatRv = null;
    target.nodataImg = null;
  }
}

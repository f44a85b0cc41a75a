/*
 * Binds and clears the base activity's empty-data panel. bind looks up the required
 * linearlayout_nodata view in the source, casts it, and stores it in target.nodata. unbind sets
 * that field back to null.
 */
package cn.drasato.vps.parents;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

// Generated code from Butter Knife. Do not modify!
@SuppressWarnings("unchecked")
public class BaseActivity$$ViewBinder<T extends BaseActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.linearlayout_nodata, "field 'nodata'");
    target.nodata = finder.castView(view, R.id.linearlayout_nodata, "field 'nodata'");
  }

  @Override public void unbind(T target) {
    target.nodata = null;
  }
}

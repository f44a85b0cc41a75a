/*
 * ButterKnife binder for AboutActivity: bind runs the base binder, then looks up the required
 * R.id.text view and stores it in target.version; unbind runs the base unbind and then clears that
 * field.
 */
package cn.drasato.vps.parents.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.drasato.vps.parents.BaseActivity$$ViewBinder;
import cn.drasato.vps.parents.R;

public class AboutActivity$$ViewBinder<T extends cn.drasato.vps.parents.activity.AboutActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    // The quoted field name is used in the error raised when the view is missing from the layout.
    view = finder.findRequiredView(source, R.id.text, "field 'version'");
    target.version = finder.castView(view, R.id.text, "field 'version'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);
    target.version = null;
  }
}

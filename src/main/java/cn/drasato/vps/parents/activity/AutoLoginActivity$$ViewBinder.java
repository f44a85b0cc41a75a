/*
 * ButterKnife binder for AutoLoginActivity: bind first runs the base binder, then looks up the
 * required et_phone, et_token and btn_login views and stores them in etPhone, etToken and
 * btnLogin; unbind runs the base unbind and nulls the same three fields so the activity no longer
 * holds the views.
 */
package cn.drasato.vps.parents.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import cn.drasato.vps.parents.BaseActivity$$ViewBinder;
import cn.drasato.vps.parents.R;

public class AutoLoginActivity$$ViewBinder<T extends cn.drasato.vps.parents.activity.AutoLoginActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.et_phone, "field 'etPhone'");
    target.etPhone = finder.castView(view, R.id.et_phone, "field 'etPhone'");
    view = finder.findRequiredView(source, R.id.et_token, "field 'etToken'");
    target.etToken = finder.castView(view, R.id.et_token, "field 'etToken'");
    view = finder.findRequiredView(source, R.id.btn_login, "field 'btnLogin'");
    target.btnLogin = finder.castView(view, R.id.btn_login, "field 'btnLogin'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);
    target.etPhone = null;
    target.etToken = null;
    target.btnLogin = null;
  }
}

/*
 * Connects the login screen's views to NewLoginActivity's fields. bind lets the base class bind
 * its own fields first, then looks up each required view by id in the source, casts it to the
 * field's type and stores it. unbind clears the same four fields so the activity no longer holds
 * its views.
 */
package cn.drasato.vps.parents.activity;

import android.view.View;

import butterknife.ButterKnife;

import cn.drasato.vps.parents.R;

public class NewLoginActivity$$ViewBinder<T extends cn.drasato.vps.parents.activity.NewLoginActivity> extends cn.drasato.vps.parents.BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // If the layout lacks any of these ids, the lookup fails and the quoted field name appears in
    // the error message.
    view = finder.findRequiredView(source, R.id.verification, "field 'verification'");
    target.verification = finder.castView(view, R.id.verification, "field 'verification'");
    view = finder.findRequiredView(source, R.id.parent_phone, "field 'parentPhone'");
    target.parentPhone = finder.castView(view, R.id.parent_phone, "field 'parentPhone'");
    view = finder.findRequiredView(source, R.id.verificationEt, "field 'verificationEt'");
    target.verificationEt = finder.castView(view, R.id.verificationEt, "field 'verificationEt'");
    view = finder.findRequiredView(source, R.id.login, "field 'loginBt'");
    target.loginBt = finder.castView(view, R.id.login, "field 'loginBt'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.verification = null;
    target.parentPhone = null;
    target.verificationEt = null;
    target.loginBt = null;
  }
}

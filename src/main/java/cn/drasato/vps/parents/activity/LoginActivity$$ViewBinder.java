/*
 * Connects LoginActivity's eight view fields to the views with matching ids, and nulls them again
 * on unbind. Each field is found with findRequiredView, which fails with the given field
 * description if the layout lacks that id. castView then casts the view to the field's type.
 */
package cn.drasato.vps.parents.activity;

import android.view.View;

import butterknife.ButterKnife;

import cn.drasato.vps.parents.BaseActivity$$ViewBinder;
import cn.drasato.vps.parents.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Calling super first binds the BaseActivity fields before these ones.
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.user_et, "field 'userEt'");
    target.userEt = finder.castView(view, R.id.user_et, "field 'userEt'");
    view = finder.findRequiredView(source, R.id.pwd_et, "field 'pwdEt'");
    target.pwdEt = finder.castView(view, R.id.pwd_et, "field 'pwdEt'");
    view = finder.findRequiredView(source, R.id.login, "field 'login'");
    target.login = finder.castView(view, R.id.login, "field 'login'");
    view = finder.findRequiredView(source, R.id.register, "field 'register'");
    target.register = finder.castView(view, R.id.register, "field 'register'");
    view = finder.findRequiredView(source, R.id.updatePwd, "field 'updatePwd'");
    target.updatePwd = finder.castView(view, R.id.updatePwd, "field 'updatePwd'");
    view = finder.findRequiredView(source, R.id.logoLayout, "field 'logoLayout'");
    target.logoLayout = finder.castView(view, R.id.logoLayout, "field 'logoLayout'");
    view = finder.findRequiredView(source, R.id.loginLogo, "field 'loginLogo'");
    target.loginLogo = finder.castView(view, R.id.loginLogo, "field 'loginLogo'");
    view = finder.findRequiredView(source, R.id.logoTwo, "field 'logoTwo'");
    target.logoTwo = finder.castView(view, R.id.logoTwo, "field 'logoTwo'");
  }

  @Override public void unbind(T target) {
    // Mirrors bind: the base fields are released first, then the eight fields here, so the
    // activity keeps no view references afterwards.
    super.unbind(target);

    target.userEt = null;
    target.pwdEt = null;
    target.login = null;
    target.register = null;
    target.updatePwd = null;
    target.logoLayout = null;
    target.loginLogo = null;
    target.logoTwo = null;
  }
}

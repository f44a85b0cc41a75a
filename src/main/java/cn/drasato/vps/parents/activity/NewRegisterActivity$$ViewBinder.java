/*
 * Binds the nine widgets of the phone registration screen onto the activity's fields and clears
 * them again on unbind. bind first lets the base binder fill the inherited fields, then looks up
 * each view by resource id with findRequiredView, which needs the view to be present in the
 * layout. It then casts the view to the field's declared type, and the quoted field name is the
 * text used in any lookup error. unbind runs the base unbind first and then nulls the same nine
 * fields, so the activity no longer holds these views.
 */
package cn.drasato.vps.parents.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.drasato.vps.parents.BaseActivity$$ViewBinder;
import cn.drasato.vps.parents.R;
import cn.drasato.vps.parents.ui.ClearEditText;

public class NewRegisterActivity$$ViewBinder<T extends cn.drasato.vps.parents.activity.NewRegisterActivity> extends cn.drasato.vps.parents.BaseActivity$$ViewBinder<T> {

  /**
   * The generic bound T lets each field be assigned directly, so every field named here must stay
   * non-private in NewRegisterActivity.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    view = finder.findRequiredView(source, R.id.verification, "field 'verification'");
    target.verification = finder.castView(view, R.id.verification, "field 'verification'");
    view = finder.findRequiredView(source, R.id.parent_phone, "field 'parentPhone'");
    target.parentPhone = finder.castView(view, R.id.parent_phone, "field 'parentPhone'");
    view = finder.findRequiredView(source, R.id.verificationEt, "field 'verificationEt'");
    target.verificationEt = finder.castView(view, R.id.verificationEt, "field 'verificationEt'");
    view = finder.findRequiredView(source, R.id.parentPwd, "field 'parentPwd'");
    target.parentPwd = finder.castView(view, R.id.parentPwd, "field 'parentPwd'");
    view = finder.findRequiredView(source, R.id.pwdVisible, "field 'pwdVisible'");
    target.pwdVisible = finder.castView(view, R.id.pwdVisible, "field 'pwdVisible'");
    view = finder.findRequiredView(source, R.id.register, "field 'register'");
    target.register = finder.castView(view, R.id.register, "field 'register'");
    view = finder.findRequiredView(source, R.id.callTel, "field 'callTel'");
    target.callTel = finder.castView(view, R.id.callTel, "field 'callTel'");
    // The layout id tv_select_school and the field selectTv have different names, so renaming
    // either one means updating both this lookup and its message text.
    view = finder.findRequiredView(source, R.id.tv_select_school, "field 'selectTv'");
    target.selectTv = finder.castView(view, R.id.tv_select_school, "field 'selectTv'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.back = null;
    target.verification = null;
    target.parentPhone = null;
    target.verificationEt = null;
    target.parentPwd = null;
    target.pwdVisible = null;
    target.register = null;
    target.callTel = null;
    target.selectTv = null;
  }
}

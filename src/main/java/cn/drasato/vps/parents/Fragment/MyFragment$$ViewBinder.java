/*
 * Binds the thirteen view fields of MyFragment to views looked up by resource id, and releases
 * them again. bind finds each id in the source with findRequiredView, then casts the found view to
 * the field's declared type with castView and assigns it. unbind sets the same thirteen fields
 * back to null. The two methods must list the same fields, so a field added to or removed from one
 * must change in the other too.
 */
package cn.drasato.vps.parents.Fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.drasato.vps.parents.R;
import cn.drasato.vps.parents.ui.CircleImageView;

public class MyFragment$$ViewBinder<T extends MyFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the given description when the id is not in the source, so every
   * id here must exist in the layout MyFragment inflates. castView uses the same description if
   * the view has the wrong type for the field.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, because each found view is stored in its field right
    // after the cast.
    View view;
    view = finder.findRequiredView(source, R.id.about, "field 'about'");
    target.about = finder.castView(view, R.id.about, "field 'about'");
    view = finder.findRequiredView(source, R.id.feedback, "field 'feedback'");
    target.feedback = finder.castView(view, R.id.feedback, "field 'feedback'");
    view = finder.findRequiredView(source, R.id.logout, "field 'logout'");
    target.logout = finder.castView(view, R.id.logout, "field 'logout'");
    view = finder.findRequiredView(source, R.id.update, "field 'update'");
    target.update = finder.castView(view, R.id.update, "field 'update'");
    view = finder.findRequiredView(source, R.id.myorder, "field 'myorder'");
    target.myorder = finder.castView(view, R.id.myorder, "field 'myorder'");
    view = finder.findRequiredView(source, R.id.myqrcode, "field 'myqrcode'");
    target.myqrcode = finder.castView(view, R.id.myqrcode, "field 'myqrcode'");
    view = finder.findRequiredView(source, R.id.installation, "field 'mInstallation'");
    target.mInstallation = finder.castView(view, R.id.installation, "field 'mInstallation'");
    view = finder.findRequiredView(source, R.id.header_logo, "field 'mHeaderLogo'");
    target.mHeaderLogo = finder.castView(view, R.id.header_logo, "field 'mHeaderLogo'");
    view = finder.findRequiredView(source, R.id.name_tv, "field 'nameTv'");
    target.nameTv = finder.castView(view, R.id.name_tv, "field 'nameTv'");
    view = finder.findRequiredView(source, R.id.studentnumber_tv, "field 'studentnumber_tv'");
    target.studentnumber_tv = finder.castView(view, R.id.studentnumber_tv, "field 'studentnumber_tv'");
    view = finder.findRequiredView(source, R.id.rl_oldRecommendRew, "field 'rl_oldRecommendRew'");
    target.rl_oldRecommendRew = finder.castView(view, R.id.rl_oldRecommendRew, "field 'rl_oldRecommendRew'");
    view = finder.findRequiredView(source, R.id.rl_coupon, "field 'rl_coupon'");
    target.rl_coupon = finder.castView(view, R.id.rl_coupon, "field 'rl_coupon'");
    view = finder.findRequiredView(source, R.id.change_student_tv, "field 'change_student_tv'");
    target.change_student_tv = finder.castView(view, R.id.change_student_tv, "field 'change_student_tv'");
  }

  /**
   * Clears the references bind set, so the fragment no longer holds views from a layout that has
   * been torn down.
   */
  @Override
  public void unbind(T target) {
    target.about = null;
    target.feedback = null;
    target.logout = null;
    target.update = null;
    target.myorder = null;
    target.myqrcode = null;
    target.mInstallation = null;
    target.mHeaderLogo = null;
    target.nameTv = null;
    target.studentnumber_tv = null;
    target.rl_oldRecommendRew = null;
    target.rl_coupon = null;
    target.change_student_tv = null;
  }
}

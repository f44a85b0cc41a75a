/*
 * Connects the login activity's four view fields to its inflated layout and later releases them.
 * bind first lets the base binder fill inherited fields, then looks up each id and casts the view
 * to the field's type; unbind calls the base unbind and then nulls the same four fields.
 */
package cn.drasato.vps.parents.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import cn.drasato.vps.parents.BaseActivity$$ViewBinder;
import cn.drasato.vps.parents.R;
import cn.drasato.vps.parents.ui.NoScrollViewPager;

// Generated code from Butter Knife. Do not modify!
public class LoginV2Activity$$ViewBinder<T extends LoginV2Activity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView reports the quoted field description when the id is absent, so every one of
    // these four ids must exist in the activity's layout.
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    view = finder.findRequiredView(source, R.id.login_vp, "field 'login_vp'");
    target.login_vp = finder.castView(view, R.id.login_vp, "field 'login_vp'");
    view = finder.findRequiredView(source, R.id.relative_heart, "field 'layout_heart'");
    target.layout_heart = finder.castView(view, R.id.relative_heart, "field 'layout_heart'");
    view = finder.findRequiredView(source, R.id.close_heart, "field 'closeHeart'");
    target.closeHeart = finder.castView(view, R.id.close_heart, "field 'closeHeart'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.back = null;
    target.login_vp = null;
    target.layout_heart = null;
    target.closeHeart = null;
  }
}

/*
 * Fills SplashActivity2's four annotated view fields from the views with matching ids in source,
 * and clears them again on unbind. The parent binder runs first, then each id is looked up as a
 * required view and cast to the field's type, with the quoted field name describing the failure if
 * it is missing or of the wrong type.
 */
package cn.drasato.vps.parents.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.drasato.vps.parents.BaseActivity$$ViewBinder;
import cn.drasato.vps.parents.R;

public class SplashActivity2$$ViewBinder<T extends SplashActivity2> extends BaseActivity$$ViewBinder<T>{
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        super.bind(finder, target, source);
        View view;
        view=(View)finder.findRequiredView(source, R.id.iv, "field 'Image'");
        target.Image=(ImageView)finder.castView(view,R.id.iv,"field 'Image'");
        view=(View)finder.findRequiredView(source, R.id.logo_iv, "field 'ImageLogo'");
        target.ImageLogo=(ImageView)finder.castView(view,R.id.logo_iv,"field 'ImageLogo'");
        view=(View)finder.findRequiredView(source, R.id.time_tv, "field 'mTimeTv'");
        target.mTimeTv=(TextView)finder.castView(view,R.id.time_tv,"field 'mTimeTv'");
        view=(View)finder.findRequiredView(source,R.id.ll_jump,"field 'mJumpLL'");
        target.mJumpLL=(LinearLayout)finder.castView(view,R.id.ll_jump,"field 'mJumpLL'");
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);
        // Dropping the references after the parent's unbind lets the activity release its views.
        target.Image = null;
        target.ImageLogo = null;
        target.mTimeTv=null;
        target.mJumpLL =null;
    }
}

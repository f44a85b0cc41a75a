/*
 * Binds the preview screen's image pager, save label and bottom bar from the inflated layout onto
 * the activity's fields once the base binder has run, and clears those same fields again on
 * unbind.
 */
package cn.drasato.vps.parents.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.drasato.vps.parents.BaseActivity$$ViewBinder;
import cn.drasato.vps.parents.R;
import cn.drasato.vps.parents.ui.HackyViewPager;

public class PreviewImageActivity$$ViewBinder<T extends cn.drasato.vps.parents.activity.PreviewImageActivity> extends BaseActivity$$ViewBinder<T>  {
    /**
     * The base bind runs first so inherited fields are set before these three; each lookup uses
     * findRequiredView, so a layout missing any of these ids fails here instead of leaving a null
     * field.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);
        View view;
        view = finder.findRequiredView(source, R.id.vp, "field 'mVp'");
        target.mVp = finder.castView(view, R.id.vp, "field 'mVp'");
        view = finder.findRequiredView(source, R.id.tv_save, "field 'tv_save'");
        target.tv_save = finder.castView(view, R.id.tv_save, "field 'tv_save'");
        view = finder.findRequiredView(source, R.id.rl_bottom, "field 'rl_bottom'");
        target.rl_bottom = finder.castView(view, R.id.rl_bottom, "field 'rl_bottom'");
    }

    /**
     * Nulls the same three fields after the base unbind, so the activity stops holding these
     * views.
     */
    @Override public void unbind(T target) {
        super.unbind(target);
        target.mVp = null;
        target.tv_save = null;
        target.rl_bottom = null;
    }
}

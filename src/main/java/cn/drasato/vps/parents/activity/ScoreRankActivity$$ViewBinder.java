/*
 * Looks up five views of the score list screen by id and assigns them to the activity's fields,
 * then clears those fields again when unbinding. bind first lets the parent binder handle the base
 * activity's views, then fetches and casts each view to its field's type. unbind nulls the same
 * five fields after the parent's unbind.
 */
package cn.drasato.vps.parents.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;

import cn.drasato.vps.parents.BaseActivity$$ViewBinder;
import cn.drasato.vps.parents.R;
import cn.drasato.vps.parents.ui.ColorArcProgressBar;

public class ScoreRankActivity$$ViewBinder<T extends ScoreRankActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // Each lookup is required, so a layout without one of these ids fails binding instead of
    // leaving a null field. The quoted string names the field in that failure message.
    view = finder.findRequiredView(source, R.id.listview_sorcelist, "field 'mLv'");
    target.mLv = finder.castView(view, R.id.listview_sorcelist, "field 'mLv'");
    view = finder.findRequiredView(source, R.id.material_style_ptr_frame, "field 'mPullLayout'");
    target.mPullLayout = finder.castView(view, R.id.material_style_ptr_frame, "field 'mPullLayout'");
    view = finder.findRequiredView(source, R.id.progressbar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progressbar, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.layout_progress, "field 'layout_progress'");
    target.layout_progress = finder.castView(view, R.id.layout_progress, "field 'layout_progress'");
    view = finder.findRequiredView(source, R.id.layout_title, "field 'layout_title'");
    target.layout_title = finder.castView(view, R.id.layout_title, "field 'layout_title'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mLv = null;
    target.mPullLayout = null;
    target.progressBar = null;
    target.layout_progress = null;
    target.layout_title = null;
  }
}

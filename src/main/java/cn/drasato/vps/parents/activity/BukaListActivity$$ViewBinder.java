/*
 * Attaches the views of the lesson list screen to the fields of a BukaListActivity. bind first
 * lets the base binder attach its own fields. It then looks up each required view by id inside
 * source, casts it to the field's declared type and stores it. unbind clears the base fields and
 * then sets these same eight fields back to null. bind needs the layout to be in place already,
 * because every view here is looked up as required.
 */
package cn.drasato.vps.parents.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.drasato.vps.parents.BaseActivity$$ViewBinder;
import cn.drasato.vps.parents.R;

public class BukaListActivity$$ViewBinder<T extends BukaListActivity>
    extends BaseActivity$$ViewBinder<T> {

  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // The quoted text names the field in the error ButterKnife raises when the id is absent from
    // source, so a layout without lv fails here rather than later on a null field.
    view = finder.findRequiredView(source, R.id.lv, "field 'mLv'");
    target.mLv = finder.castView(view, R.id.lv, "field 'mLv'");
    view = finder.findRequiredView(source, R.id.material_style_ptr_frame, "field 'mPullLayout'");
    target.mPullLayout = finder.castView(view, R.id.material_style_ptr_frame, "field 'mPullLayout'");
    view = finder.findRequiredView(source, R.id.subject_tv, "field 'subjectTv'");
    target.subjectTv = finder.castView(view, R.id.subject_tv, "field 'subjectTv'");
    view = finder.findRequiredView(source, R.id.class_info_tv, "field 'classInfoTv'");
    target.classInfoTv = finder.castView(view, R.id.class_info_tv, "field 'classInfoTv'");
    view = finder.findRequiredView(source, R.id.class_name_tv, "field 'classNameTv'");
    target.classNameTv = finder.castView(view, R.id.class_name_tv, "field 'classNameTv'");
    view = finder.findRequiredView(source, R.id.state_tv, "field 'stateTV'");
    target.stateTV = finder.castView(view, R.id.state_tv, "field 'stateTV'");
    view = finder.findRequiredView(source, R.id.top_layout, "field 'topLayout'");
    target.topLayout = finder.castView(view, R.id.top_layout, "field 'topLayout'");
    view = finder.findRequiredView(source, R.id.root_layout, "field 'rootLayout'");
    target.rootLayout = finder.castView(view, R.id.root_layout, "field 'rootLayout'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mLv = null;
    target.mPullLayout = null;
    target.subjectTv = null;
    target.classInfoTv = null;
    target.classNameTv = null;
    target.stateTV = null;
    target.topLayout = null;
    target.rootLayout = null;
  }
}

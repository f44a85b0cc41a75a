/*
 * Binds the views of the class-details screen to the fields of ClassContentActivity, and clears
 * those fields again on unbind. bind lets the parent binder handle the base activity's fields
 * first. It then looks up each required view by resource id and casts it to the field's declared
 * type. unbind calls the parent first and then sets every field it assigned back to null, so the
 * activity holds no views after unbinding.
 */
package cn.drasato.vps.parents.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.drasato.vps.parents.BaseActivity$$ViewBinder;
import cn.drasato.vps.parents.R;
import cn.drasato.vps.parents.ui.MyGridView;
import cn.drasato.vps.parents.ui.ScrollListview;
import cn.drasato.vps.parents.upoc.ui.CircleProgress;

public class ClassContentActivity$$ViewBinder<T extends ClassContentActivity> extends BaseActivity$$ViewBinder<T> {

  /**
   * Each lookup is required: ButterKnife's finder fails at once, naming the field in its
   * description string, if the id is missing from the inflated layout or the view has a different
   * type. A layout change therefore surfaces when the screen binds, not later as a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.lv_class_content, "field 'mLv'");
    target.mLv = (ScrollListview) finder.castView(view, R.id.lv_class_content, "field 'mLv'");
    view = finder.findRequiredView(source, R.id.gv_stutent_List, "field 'mGv'");
    target.mGv = (MyGridView) finder.castView(view, R.id.gv_stutent_List, "field 'mGv'");
    view = finder.findRequiredView(source, R.id.file_pv, "field 'file_pv'");
    target.file_pv = (CircleProgress) finder.castView(view, R.id.file_pv, "field 'file_pv'");
    view = finder.findRequiredView(source, R.id.video_open_pv, "field 'video_open_pv'");
    target.video_open_pv = (CircleProgress) finder.castView(view, R.id.video_open_pv, "field 'video_open_pv'");
    view = finder.findRequiredView(source, R.id.homework_pv, "field 'homework_pv'");
    target.homework_pv = (CircleProgress) finder.castView(view, R.id.homework_pv, "field 'homework_pv'");
    view = finder.findRequiredView(source, R.id.class_name_tv, "field 'class_name_tv'");
    target.class_name_tv = (TextView) finder.castView(view, R.id.class_name_tv, "field 'class_name_tv'");
    view = finder.findRequiredView(source, R.id.class_code_tv, "field 'class_code_tv'");
    target.class_code_tv = (TextView) finder.castView(view, R.id.class_code_tv, "field 'class_code_tv'");
    view = finder.findRequiredView(source, R.id.class_time_tv, "field 'class_time_tv'");
    target.class_time_tv = (TextView) finder.castView(view, R.id.class_time_tv, "field 'class_time_tv'");
    view = finder.findRequiredView(source, R.id.teacher_name_tv, "field 'teacher_name_tv'");
    target.teacher_name_tv = (TextView) finder.castView(view, R.id.teacher_name_tv, "field 'teacher_name_tv'");
    view = finder.findRequiredView(source, R.id.location_tv, "field 'location_tv'");
    target.location_tv = (TextView) finder.castView(view, R.id.location_tv, "field 'location_tv'");
    view = finder.findRequiredView(source, R.id.all_time_tv, "field 'all_time_tv'");
    target.all_time_tv = (TextView) finder.castView(view, R.id.all_time_tv, "field 'all_time_tv'");
    view = finder.findRequiredView(source, R.id.time_tv, "field 'time_tv'");
    target.time_tv = (TextView) finder.castView(view, R.id.time_tv, "field 'time_tv'");
    view = finder.findRequiredView(source, R.id.ll_retire, "field 'll_retire'");
    target.ll_retire = (LinearLayout) finder.castView(view, R.id.ll_retire, "field 'll_retire'");
    view = finder.findRequiredView(source, R.id.copy_classcode_tv, "field 'copy_classcode_tv'");
    target.copy_classcode_tv = (TextView) finder.castView(view, R.id.copy_classcode_tv, "field 'copy_classcode_tv'");
    view = finder.findRequiredView(source, R.id.ll_layout, "field 'll_layout'");
    target.ll_layout = (LinearLayout) finder.castView(view, R.id.ll_layout, "field 'll_layout'");
    // line5 is only toggled for visibility, so it is stored as a plain View and needs no cast.
    view = finder.findRequiredView(source, R.id.line5, "field 'line5'");
    target.line5 = view;
  }

  /**
   * Every field assigned in bind is nulled here. Add or remove a field in both methods together,
   * or a view reference outlives the binding.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.mLv = null;
    target.mGv = null;
    target.file_pv = null;
    target.video_open_pv = null;
    target.homework_pv = null;
    target.class_name_tv = null;
    target.class_code_tv = null;
    target.class_time_tv = null;
    target.teacher_name_tv = null;
    target.location_tv = null;
    target.all_time_tv = null;
    target.time_tv = null;
    target.ll_retire = null;
    target.copy_classcode_tv = null;
    target.ll_layout = null;
    target.line5 = null;
  }
}

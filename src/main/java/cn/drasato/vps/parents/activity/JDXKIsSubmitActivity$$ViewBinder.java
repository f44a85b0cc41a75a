/*
 * Binds the activity's layout views to its fields and clears them again. bind first lets the
 * parent binder attach its own views, then finds each of twenty ids in the source and casts it to
 * the matching field's type. unbind first runs the parent's unbind, then nulls the same twenty
 * fields. bind must run before the activity reads any of these fields, and after unbind every one
 * of them is null.
 */
package cn.drasato.vps.parents.activity;

import android.view.View;

import butterknife.ButterKnife;

import cn.drasato.vps.parents.R;

public class JDXKIsSubmitActivity$$ViewBinder<T extends cn.drasato.vps.parents.activity.JDXKIsSubmitActivity> extends cn.drasato.vps.parents.BaseActivity$$ViewBinder<T> {
  /**
   * findRequiredView throws when the id is not in the layout. The quoted field description is the
   * text that names the field in that error, so each string should match the field it fills.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // The parent binder runs first, so the base activity's views are set before this class's
    // views.
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.homework_name_tv, "field 'mHomeworkNameTv'");
    target.mHomeworkNameTv = finder.castView(view, R.id.homework_name_tv, "field 'mHomeworkNameTv'");
    view = finder.findRequiredView(source, R.id.teacher_name_tv, "field 'mTeacherNameTv'");
    target.mTeacherNameTv = finder.castView(view, R.id.teacher_name_tv, "field 'mTeacherNameTv'");
    view = finder.findRequiredView(source, R.id.tv_title_submitRank, "field 'mSubmitRank'");
    target.mSubmitRank = finder.castView(view, R.id.tv_title_submitRank, "field 'mSubmitRank'");
    view = finder.findRequiredView(source, R.id.do_homework_tv, "field 'mDoHomeworkTv'");
    target.mDoHomeworkTv = finder.castView(view, R.id.do_homework_tv, "field 'mDoHomeworkTv'");
    view = finder.findRequiredView(source, R.id.rl_nosubmit, "field 'rl_nosubmit'");
    target.rl_nosubmit = finder.castView(view, R.id.rl_nosubmit, "field 'rl_nosubmit'");
    view = finder.findRequiredView(source, R.id.tv_noSubmit, "field 'tv_noSubmit'");
    target.tv_noSubmit = finder.castView(view, R.id.tv_noSubmit, "field 'tv_noSubmit'");
    view = finder.findRequiredView(source, R.id.submit_num_tv, "field 'mSubmitNumTv'");
    target.mSubmitNumTv = finder.castView(view, R.id.submit_num_tv, "field 'mSubmitNumTv'");
    // The line field is a plain View, so the found view is assigned as it is, with no castView
    // step.
    view = finder.findRequiredView(source, R.id.line, "field 'line'");
    target.line = view;
    view = finder.findRequiredView(source, R.id.students_lv, "field 'mLv'");
    target.mLv = finder.castView(view, R.id.students_lv, "field 'mLv'");
    view = finder.findRequiredView(source, R.id.rl_jdxk, "field 'rl_jdxk'");
    target.rl_jdxk = finder.castView(view, R.id.rl_jdxk, "field 'rl_jdxk'");
    view = finder.findRequiredView(source, R.id.iv_jdxk_pic, "field 'iv_jdxk_pic'");
    target.iv_jdxk_pic = finder.castView(view, R.id.iv_jdxk_pic, "field 'iv_jdxk_pic'");
    view = finder.findRequiredView(source, R.id.tv_jdxk_name, "field 'tv_jdxk_name'");
    target.tv_jdxk_name = finder.castView(view, R.id.tv_jdxk_name, "field 'tv_jdxk_name'");
    view = finder.findRequiredView(source, R.id.ll_submit_title, "field 'll_submit_title'");
    target.ll_submit_title = finder.castView(view, R.id.ll_submit_title, "field 'll_submit_title'");
    view = finder.findRequiredView(source, R.id.tv_num, "field 'tv_num'");
    target.tv_num = finder.castView(view, R.id.tv_num, "field 'tv_num'");
    view = finder.findRequiredView(source, R.id.tv_correctrank, "field 'tv_correctrank'");
    target.tv_correctrank = finder.castView(view, R.id.tv_correctrank, "field 'tv_correctrank'");
    view = finder.findRequiredView(source, R.id.tv_correct, "field 'tv_correct'");
    target.tv_correct = finder.castView(view, R.id.tv_correct, "field 'tv_correct'");
    view = finder.findRequiredView(source, R.id.tv_submitRank, "field 'tv_submitRank'");
    target.tv_submitRank = finder.castView(view, R.id.tv_submitRank, "field 'tv_submitRank'");
    view = finder.findRequiredView(source, R.id.ll_submit_data, "field 'll_submit_data'");
    target.ll_submit_data = finder.castView(view, R.id.ll_submit_data, "field 'll_submit_data'");
    view = finder.findRequiredView(source, R.id.tab, "field 'mTab'");
    target.mTab = finder.castView(view, R.id.tab, "field 'mTab'");
    view = finder.findRequiredView(source, R.id.vp, "field 'mVp'");
    target.mVp = finder.castView(view, R.id.vp, "field 'mVp'");
  }

  /**
   * Clears every field that bind set, so the activity keeps no view references. This list must
   * stay in step with bind whenever a bound field is added or removed.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.mHomeworkNameTv = null;
    target.mTeacherNameTv = null;
    target.mSubmitRank = null;
    target.mDoHomeworkTv = null;
    target.rl_nosubmit = null;
    target.tv_noSubmit = null;
    target.mSubmitNumTv = null;
    target.line = null;
    target.mLv = null;
    target.rl_jdxk = null;
    target.iv_jdxk_pic = null;
    target.tv_jdxk_name = null;
    target.ll_submit_title = null;
    target.tv_num = null;
    target.tv_correctrank = null;
    target.tv_correct = null;
    target.tv_submitRank = null;
    target.ll_submit_data = null;
    target.mTab = null;
    target.mVp = null;
  }
}

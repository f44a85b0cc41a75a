/*
 * Puts the views of HomeworkIsSubmitActivity's layout into its fields, and clears them again. bind
 * first lets the BaseActivity binder fill the inherited fields. It then looks up nine ids in
 * source and stores each view in the matching field. unbind runs the parent's unbind and then sets
 * the same nine fields back to null, so the activity keeps no view reference after unbinding.
 */
package cn.drasato.vps.parents.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.drasato.vps.parents.BaseActivity$$ViewBinder;
import cn.drasato.vps.parents.R;

public class HomeworkIsSubmitActivity$$ViewBinder<T extends HomeworkIsSubmitActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails when the id is absent from the layout, and castView converts to the
    // field's declared type. Each field's type must therefore match the widget in the layout. The
    // quoted text names the field in the failure message.
    view = finder.findRequiredView(source, R.id.homework_name_tv, "field 'mHomeworkNameTv'");
    target.mHomeworkNameTv = finder.castView(view, R.id.homework_name_tv, "field 'mHomeworkNameTv'");
    view = finder.findRequiredView(source, R.id.teacher_name_tv, "field 'mTeacherNameTv'");
    target.mTeacherNameTv = finder.castView(view, R.id.teacher_name_tv, "field 'mTeacherNameTv'");
    view = finder.findRequiredView(source, R.id.submit_num_tv, "field 'mSubmitNumTv'");
    target.mSubmitNumTv = finder.castView(view, R.id.submit_num_tv, "field 'mSubmitNumTv'");
    view = finder.findRequiredView(source, R.id.students_lv, "field 'mLv'");
    target.mLv = finder.castView(view, R.id.students_lv, "field 'mLv'");
    view = finder.findRequiredView(source, R.id.do_homework_tv, "field 'mDoHomeworkTv'");
    target.mDoHomeworkTv = finder.castView(view, R.id.do_homework_tv, "field 'mDoHomeworkTv'");
    view = finder.findRequiredView(source, R.id.no_submit_layout, "field 'mNoSubmitLayout'");
    target.mNoSubmitLayout = finder.castView(view, R.id.no_submit_layout, "field 'mNoSubmitLayout'");
    view = finder.findRequiredView(source, R.id.submit_already_layout, "field 'mAlreadySubmitLayout'");
    target.mAlreadySubmitLayout = finder.castView(view, R.id.submit_already_layout, "field 'mAlreadySubmitLayout'");
    view = finder.findRequiredView(source, R.id.homework_rank_tv, "field 'mHomeworkRankTv'");
    target.mHomeworkRankTv = finder.castView(view, R.id.homework_rank_tv, "field 'mHomeworkRankTv'");
    // mLine is declared as a plain View, so the found view is stored without a cast.
    view = finder.findRequiredView(source, R.id.line, "field 'mLine'");
    target.mLine = view;
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mHomeworkNameTv = null;
    target.mTeacherNameTv = null;
    target.mSubmitNumTv = null;
    target.mLv = null;
    target.mDoHomeworkTv = null;
    target.mNoSubmitLayout = null;
    target.mAlreadySubmitLayout = null;
    target.mHomeworkRankTv = null;
    target.mLine = null;
  }
}

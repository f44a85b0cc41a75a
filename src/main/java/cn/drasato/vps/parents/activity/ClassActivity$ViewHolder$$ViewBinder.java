/*
 * Fills the fields of one list-row holder, ClassActivity.ViewHolder, from the views inside an
 * inflated row, and clears them again. bind looks up each id in source with the Butter Knife
 * Finder and casts the view to the field type, and unbind sets the same fields back to null. The
 * holder's constructor calls ButterKnife.bind, which leads here, so a holder's fields are usable
 * as soon as it is built.
 */
package cn.drasato.vps.parents.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.drasato.vps.parents.R;

/**
 * The holder inherits no bound fields, so unlike the activity binder this one has no parent
 * binder, and bind and unbind do not delegate.
 */
public class ClassActivity$ViewHolder$$ViewBinder<T extends ClassActivity.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {

    View view;
    // Each lookup throws if the row layout lacks the id or the view has another type, and the
    // quoted field name appears in the message. All seventeen ids must therefore exist in the row
    // layout, not only those a given row shows.
    view = finder.findRequiredView(source, R.id.all_layout, "field 'allLayout'");
    target.allLayout = finder.castView(view, R.id.all_layout, "field 'allLayout'");
    view = finder.findRequiredView(source, R.id.class_name_tv, "field 'classNames'");
    target.classNames = finder.castView(view, R.id.class_name_tv, "field 'classNames'");
    view = finder.findRequiredView(source, R.id.subject_tv, "field 'subjectName'");
    target.subjectName = finder.castView(view, R.id.subject_tv, "field 'subjectName'");
    view = finder.findRequiredView(source, R.id.score_tv, "field 'score'");
    target.score = finder.castView(view, R.id.score_tv, "field 'score'");
    view = finder.findRequiredView(source, R.id.point_tv, "field 'point'");
    target.point = finder.castView(view, R.id.point_tv, "field 'point'");
    view = finder.findRequiredView(source, R.id.test_type_tv, "field 'testType'");
    target.testType = finder.castView(view, R.id.test_type_tv, "field 'testType'");
    view = finder.findRequiredView(source, R.id.full_mark_tv, "field 'fullMark'");
    target.fullMark = finder.castView(view, R.id.full_mark_tv, "field 'fullMark'");
    view = finder.findRequiredView(source, R.id.ranking_layout, "field 'rankingLayout'");
    // The field type decides the cast, so rankingLayout must be a LinearLayout in the row layout,
    // just as allLayout must be a RelativeLayout.
    target.rankingLayout = finder.castView(view, R.id.ranking_layout, "field 'rankingLayout'");
    view = finder.findRequiredView(source, R.id.ranking_tv, "field 'rankingTv'");
    target.rankingTv = finder.castView(view, R.id.ranking_tv, "field 'rankingTv'");
    view = finder.findRequiredView(source, R.id.date_tv, "field 'dateTv'");
    target.dateTv = finder.castView(view, R.id.date_tv, "field 'dateTv'");
    view = finder.findRequiredView(source, R.id.homework_name_tv, "field 'homeworkNameTv'");
    target.homeworkNameTv = finder.castView(view, R.id.homework_name_tv, "field 'homeworkNameTv'");
    view = finder.findRequiredView(source, R.id.homework_is_submit, "field 'isSubmitTv'");
    target.isSubmitTv = finder.castView(view, R.id.homework_is_submit, "field 'isSubmitTv'");
    view = finder.findRequiredView(source, R.id.check_homework_tv, "field 'checkHomeworkTv'");
    target.checkHomeworkTv = finder.castView(view, R.id.check_homework_tv, "field 'checkHomeworkTv'");
    view = finder.findRequiredView(source, R.id.no_homework_tv, "field 'noHomeworkTv'");
    target.noHomeworkTv = finder.castView(view, R.id.no_homework_tv, "field 'noHomeworkTv'");
    view = finder.findRequiredView(source, R.id.class_set_iv, "field 'classSet'");
    target.classSet = finder.castView(view, R.id.class_set_iv, "field 'classSet'");
    view = finder.findRequiredView(source, R.id.name_and_submit_layout, "field 'nameAndSubmitLayout'");
    // nameAndSubmitLayout and testTypeLayout are containers the adapter shows or hides as a whole,
    // while their text children are bound separately above so each can also be filled.
    target.nameAndSubmitLayout = finder.castView(view, R.id.name_and_submit_layout, "field 'nameAndSubmitLayout'");
    view = finder.findRequiredView(source, R.id.test_type_layout, "field 'testTypeLayout'");
    target.testTypeLayout = finder.castView(view, R.id.test_type_layout, "field 'testTypeLayout'");
  }

  /**
   * Clears exactly the seventeen fields bind set, leaving the holder with no view references.
   */
  @Override public void unbind(T target) {

    target.allLayout = null;
    target.classNames = null;
    target.subjectName = null;
    target.score = null;
    target.point = null;
    target.testType = null;
    target.fullMark = null;
    target.rankingLayout = null;
    target.rankingTv = null;
    target.dateTv = null;
    target.homeworkNameTv = null;
    target.isSubmitTv = null;
    target.checkHomeworkTv = null;
    target.noHomeworkTv = null;
    target.classSet = null;
    target.nameAndSubmitLayout = null;
    target.testTypeLayout = null;
  }
}

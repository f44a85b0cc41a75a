/*
 * Connects RetireActivity's annotated widget fields to views in the inflated layout and clears
 * them again. bind first lets the BaseActivity binder fill the inherited fields, then for each id
 * looks the view up through the ButterKnife Finder and casts it to the field's declared type.
 * unbind runs the parent first and then nulls every field that bind set, so it is meant to follow
 * a matching bind.
 */
package cn.drasato.vps.parents.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.drasato.vps.parents.BaseActivity$$ViewBinder;
import cn.drasato.vps.parents.R;

/**
 * The type bound lets this binder serve RetireActivity or a subclass, because it writes only the
 * package-visible fields that RetireActivity declares.
 */
public class RetireActivity$$ViewBinder<T extends RetireActivity> extends BaseActivity$$ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // The parent runs first, so the inherited BaseActivity views are bound before this class's
    // own.
    super.bind(finder, target, source);

    // findRequiredView fails with an error built from the quoted description when an id is absent
    // from the source, so every id below must exist in the layout. castView reports a type
    // mismatch using the same text.
    View view;
    view = finder.findRequiredView(source, R.id.tv_classname, "field 'tvClassname'");
    target.tvClassname = finder.castView(view, R.id.tv_classname, "field 'tvClassname'");
    view = finder.findRequiredView(source, R.id.tv_classcode, "field 'tvClasscode'");
    target.tvClasscode = finder.castView(view, R.id.tv_classcode, "field 'tvClasscode'");
    view = finder.findRequiredView(source, R.id.rl_classinfo, "field 'rlClassinfo'");
    target.rlClassinfo = finder.castView(view, R.id.rl_classinfo, "field 'rlClassinfo'");
    view = finder.findRequiredView(source, R.id.rl_progress, "field 'rlProgress'");
    target.rlProgress = finder.castView(view, R.id.rl_progress, "field 'rlProgress'");
    view = finder.findRequiredView(source, R.id.et_season, "field 'etSeason'");
    target.etSeason = finder.castView(view, R.id.et_season, "field 'etSeason'");
    view = finder.findRequiredView(source, R.id.tv_season_num, "field 'tvSeasonNum'");
    target.tvSeasonNum = finder.castView(view, R.id.tv_season_num, "field 'tvSeasonNum'");
    view = finder.findRequiredView(source, R.id.rl_reason, "field 'rlReason'");
    target.rlReason = finder.castView(view, R.id.rl_reason, "field 'rlReason'");
    view = finder.findRequiredView(source, R.id.tv_evidence_content, "field 'tvEvidenceContent'");
    target.tvEvidenceContent = finder.castView(view, R.id.tv_evidence_content, "field 'tvEvidenceContent'");
    view = finder.findRequiredView(source, R.id.tv_evidence_date, "field 'tvEvidenceDate'");
    target.tvEvidenceDate = finder.castView(view, R.id.tv_evidence_date, "field 'tvEvidenceDate'");
    view = finder.findRequiredView(source, R.id.tv_evidence_teacher, "field 'tvEvidenceTeacher'");
    target.tvEvidenceTeacher = finder.castView(view, R.id.tv_evidence_teacher, "field 'tvEvidenceTeacher'");
    view = finder.findRequiredView(source, R.id.rl_evidence, "field 'rlEvidence'");
    target.rlEvidence = finder.castView(view, R.id.rl_evidence, "field 'rlEvidence'");
    view = finder.findRequiredView(source, R.id.btn_retire_ok, "field 'btnRetireOk'");
    target.btnRetireOk = finder.castView(view, R.id.btn_retire_ok, "field 'btnRetireOk'");
    view = finder.findRequiredView(source, R.id.btn_retire_cancel, "field 'btnRetireCancel'");
    target.btnRetireCancel = finder.castView(view, R.id.btn_retire_cancel, "field 'btnRetireCancel'");
    view = finder.findRequiredView(source, R.id.tv_applyTime, "field 'tvApplyTime'");
    target.tvApplyTime = finder.castView(view, R.id.tv_applyTime, "field 'tvApplyTime'");
    view = finder.findRequiredView(source, R.id.tv_agreeTime, "field 'tvAgreeTime'");
    target.tvAgreeTime = finder.castView(view, R.id.tv_agreeTime, "field 'tvAgreeTime'");
    // lineProgress is declared as a plain View, so the found view is assigned directly without
    // castView.
    view = finder.findRequiredView(source, R.id.line_progress, "field 'lineProgress'");
    target.lineProgress = view;
    view = finder.findRequiredView(source, R.id.iv_progress, "field 'ivProgress'");
    target.ivProgress = finder.castView(view, R.id.iv_progress, "field 'ivProgress'");
  }

  @Override
  public void unbind(T target) {
    // The references are nulled after the parent's unbind so the activity stops holding views once
    // the layout is released; any field added to bind needs a matching line here.
    super.unbind(target);

    target.tvClassname = null;
    target.tvClasscode = null;
    target.rlClassinfo = null;
    target.rlProgress = null;
    target.etSeason = null;
    target.tvSeasonNum = null;
    target.rlReason = null;
    target.tvEvidenceContent = null;
    target.tvEvidenceDate = null;
    target.tvEvidenceTeacher = null;
    target.rlEvidence = null;
    target.btnRetireOk = null;
    target.btnRetireCancel = null;
    target.tvApplyTime = null;
    target.tvAgreeTime = null;
    target.lineProgress = null;
    target.ivProgress = null;
  }
}

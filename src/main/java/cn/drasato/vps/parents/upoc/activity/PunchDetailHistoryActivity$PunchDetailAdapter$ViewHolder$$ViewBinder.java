/*
 * Connects each widget field of a punch-history row holder to its view in the row layout, and
 * clears those fields again. The finder looks up every view by resource id inside the source view,
 * then casts it to the type of the holder field that receives it. The quoted field description
 * goes with each lookup, so a missing view is reported by field name. bind must run on an inflated
 * row before the adapter reads any field. unbind nulls every field that bind set, so a field read
 * after unbind yields null.
 */
package cn.drasato.vps.parents.upoc.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.drasato.vps.parents.R;

/**
 * T is bounded by the adapter's holder type, so the assignments below compile against that
 * holder's package-visible fields. The binder keeps no state of its own, so one instance can serve
 * any number of holders.
 */
public class PunchDetailHistoryActivity$PunchDetailAdapter$ViewHolder$$ViewBinder<T extends  PunchDetailHistoryActivity.PunchDetailAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the inflated row view, and finder resolves each id within it. Every lookup is
   * required: the first id not found makes findRequiredView throw, and the fields after it stay
   * unset.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // view is a scratch variable that holds each lookup result before it is cast or stored.
    View view;
    // The description string only feeds the error message, so it has to name the field this line
    // fills for that message to point at the right member.
    view = finder.findRequiredView(source, R.id.punch_tv, "field 'punchStateTv'");
    target.punchStateTv = finder.castView(view, R.id.punch_tv, "field 'punchStateTv'");
    view = finder.findRequiredView(source, R.id.ss_content_tv, "field 'ssContentTv'");
    target.ssContentTv = finder.castView(view, R.id.ss_content_tv, "field 'ssContentTv'");
    // Ids are used exactly as written, and each must match both the layout and the holder's @Bind
    // annotation, or binding stops here.
    view = finder.findRequiredView(source, R.id.pubch_rlv_picture, "field 'ssPicRv'");
    target.ssPicRv = finder.castView(view, R.id.pubch_rlv_picture, "field 'ssPicRv'");
    // Slots 1 to 3 each bind a play icon, a seek bar, a duration text and a delete icon. Slots 4
    // to 6 further down bind no delete icon.
    view = finder.findRequiredView(source, R.id.punch_iv_play1, "field 'play1'");
    target.play1 = finder.castView(view, R.id.punch_iv_play1, "field 'play1'");
    view = finder.findRequiredView(source, R.id.punch_view_seekbar1, "field 'seekBar1'");
    target.seekBar1 = finder.castView(view, R.id.punch_view_seekbar1, "field 'seekBar1'");
    view = finder.findRequiredView(source, R.id.punch_tv_player_time1, "field 'playTime1'");
    target.playTime1 = finder.castView(view, R.id.punch_tv_player_time1, "field 'playTime1'");
    view = finder.findRequiredView(source, R.id.punch_iv_audio_delete1, "field 'delete1'");
    target.delete1 = finder.castView(view, R.id.punch_iv_audio_delete1, "field 'delete1'");
    view = finder.findRequiredView(source, R.id.punch_iv_play2, "field 'play2'");
    target.play2 = finder.castView(view, R.id.punch_iv_play2, "field 'play2'");
    view = finder.findRequiredView(source, R.id.punch_view_seekbar2, "field 'seekBar2'");
    target.seekBar2 = finder.castView(view, R.id.punch_view_seekbar2, "field 'seekBar2'");
    view = finder.findRequiredView(source, R.id.punch_tv_player_time2, "field 'playTime2'");
    target.playTime2 = finder.castView(view, R.id.punch_tv_player_time2, "field 'playTime2'");
    view = finder.findRequiredView(source, R.id.punch_iv_audio_delete2, "field 'delete2'");
    target.delete2 = finder.castView(view, R.id.punch_iv_audio_delete2, "field 'delete2'");
    view = finder.findRequiredView(source, R.id.punch_iv_play3, "field 'play3'");
    target.play3 = finder.castView(view, R.id.punch_iv_play3, "field 'play3'");
    view = finder.findRequiredView(source, R.id.punch_view_seekbar3, "field 'seekBar3'");
    target.seekBar3 = finder.castView(view, R.id.punch_view_seekbar3, "field 'seekBar3'");
    view = finder.findRequiredView(source, R.id.punch_tv_player_time3, "field 'playTime3'");
    target.playTime3 = finder.castView(view, R.id.punch_tv_player_time3, "field 'playTime3'");
    view = finder.findRequiredView(source, R.id.punch_iv_audio_delete3, "field 'delete3'");
    target.delete3 = finder.castView(view, R.id.punch_iv_audio_delete3, "field 'delete3'");
    view = finder.findRequiredView(source, R.id.student_time_tv, "field 'ssTimeTv'");
    target.ssTimeTv = finder.castView(view, R.id.student_time_tv, "field 'ssTimeTv'");
    view = finder.findRequiredView(source, R.id.tv_t1, "field 'tv_t1'");
    target.tv_t1 = finder.castView(view, R.id.tv_t1, "field 'tv_t1'");
    // The divider views need no cast, because the holder declares them as plain View.
    view = finder.findRequiredView(source, R.id.v_student_line1, "field 'v_student_line1'");
    target.v_student_line1 = view;
    view = finder.findRequiredView(source, R.id.v_teacher_line1, "field 'v_teacher_line1'");
    target.v_teacher_line1 = view;
    view = finder.findRequiredView(source, R.id.teacher_content_tv, "field 'teacherContentTv'");
    target.teacherContentTv = finder.castView(view, R.id.teacher_content_tv, "field 'teacherContentTv'");
    view = finder.findRequiredView(source, R.id.punch_techer_rlv_picture, "field 'teacherPicRv'");
    target.teacherPicRv = finder.castView(view, R.id.punch_techer_rlv_picture, "field 'teacherPicRv'");
    view = finder.findRequiredView(source, R.id.punch_iv_play4, "field 'play4'");
    target.play4 = finder.castView(view, R.id.punch_iv_play4, "field 'play4'");
    view = finder.findRequiredView(source, R.id.punch_view_seekbar4, "field 'seekBar4'");
    target.seekBar4 = finder.castView(view, R.id.punch_view_seekbar4, "field 'seekBar4'");
    view = finder.findRequiredView(source, R.id.punch_tv_player_time4, "field 'playTime4'");
    target.playTime4 = finder.castView(view, R.id.punch_tv_player_time4, "field 'playTime4'");
    view = finder.findRequiredView(source, R.id.punch_iv_play5, "field 'play5'");
    target.play5 = finder.castView(view, R.id.punch_iv_play5, "field 'play5'");
    view = finder.findRequiredView(source, R.id.punch_view_seekbar5, "field 'seekBar5'");
    target.seekBar5 = finder.castView(view, R.id.punch_view_seekbar5, "field 'seekBar5'");
    view = finder.findRequiredView(source, R.id.punch_tv_player_time5, "field 'playTime5'");
    target.playTime5 = finder.castView(view, R.id.punch_tv_player_time5, "field 'playTime5'");
    view = finder.findRequiredView(source, R.id.punch_iv_play6, "field 'play6'");
    target.play6 = finder.castView(view, R.id.punch_iv_play6, "field 'play6'");
    view = finder.findRequiredView(source, R.id.punch_view_seekbar6, "field 'seekBar6'");
    target.seekBar6 = finder.castView(view, R.id.punch_view_seekbar6, "field 'seekBar6'");
    view = finder.findRequiredView(source, R.id.punch_tv_player_time6, "field 'playTime6'");
    target.playTime6 = finder.castView(view, R.id.punch_tv_player_time6, "field 'playTime6'");
    view = finder.findRequiredView(source, R.id.teacher_time_tv, "field 'teacherTimeTv'");
    target.teacherTimeTv = finder.castView(view, R.id.teacher_time_tv, "field 'teacherTimeTv'");
    // The two clip containers are also plain View. The adapter hides each one whole when its side
    // of the record has no clips.
    view = finder.findRequiredView(source, R.id.ss_punch_view, "field 'ssPunchView'");
    target.ssPunchView = view;
    view = finder.findRequiredView(source, R.id.punch_show_include_comment, "field 'teacherPunchView'");
    target.teacherPunchView = view;
    // These LinearLayout rows wrap each slot's controls. The adapter toggles them to show one to
    // three slots per side.
    view = finder.findRequiredView(source, R.id.incldue_punch_lay_seekbar1, "field 'seekPunchLayou1'");
    target.seekPunchLayou1 = finder.castView(view, R.id.incldue_punch_lay_seekbar1, "field 'seekPunchLayou1'");
    view = finder.findRequiredView(source, R.id.incldue_punch_lay_seekbar2, "field 'seekPunchLayou2'");
    target.seekPunchLayou2 = finder.castView(view, R.id.incldue_punch_lay_seekbar2, "field 'seekPunchLayou2'");
    view = finder.findRequiredView(source, R.id.incldue_punch_lay_seekbar3, "field 'seekPunchLayou3'");
    target.seekPunchLayou3 = finder.castView(view, R.id.incldue_punch_lay_seekbar3, "field 'seekPunchLayou3'");
    view = finder.findRequiredView(source, R.id.incldue_punch_lay_seekbar4, "field 'seekPunchLayou4'");
    target.seekPunchLayou4 = finder.castView(view, R.id.incldue_punch_lay_seekbar4, "field 'seekPunchLayou4'");
    view = finder.findRequiredView(source, R.id.incldue_punch_lay_seekbar5, "field 'seekPunchLayou5'");
    target.seekPunchLayou5 = finder.castView(view, R.id.incldue_punch_lay_seekbar5, "field 'seekPunchLayou5'");
    view = finder.findRequiredView(source, R.id.incldue_punch_lay_seekbar6, "field 'seekPunchLayou6'");
    target.seekPunchLayou6 = finder.castView(view, R.id.incldue_punch_lay_seekbar6, "field 'seekPunchLayou6'");
  }

  /**
   * Clears the same fields that bind set, in the same order. This drops the holder's references to
   * the row's views but does not change the views themselves.
   */
  @Override public void unbind(T target) {
    target.punchStateTv = null;
    target.ssContentTv = null;
    target.ssPicRv = null;
    target.play1 = null;
    target.seekBar1 = null;
    target.playTime1 = null;
    target.delete1 = null;
    target.play2 = null;
    target.seekBar2 = null;
    target.playTime2 = null;
    target.delete2 = null;
    target.play3 = null;
    target.seekBar3 = null;
    target.playTime3 = null;
    target.delete3 = null;
    target.ssTimeTv = null;
    target.tv_t1 = null;
    target.v_student_line1 = null;
    target.v_teacher_line1 = null;
    target.teacherContentTv = null;
    target.teacherPicRv = null;
    target.play4 = null;
    target.seekBar4 = null;
    target.playTime4 = null;
    target.play5 = null;
    target.seekBar5 = null;
    target.playTime5 = null;
    target.play6 = null;
    target.seekBar6 = null;
    target.playTime6 = null;
    target.teacherTimeTv = null;
    target.ssPunchView = null;
    target.teacherPunchView = null;
    target.seekPunchLayou1 = null;
    target.seekPunchLayou2 = null;
    target.seekPunchLayou3 = null;
    target.seekPunchLayou4 = null;
    target.seekPunchLayou5 = null;
    target.seekPunchLayou6 = null;
  }
}

/*
 * ButterKnife binder for HomeworkDetailActivity: it looks up twelve views by resource id, casts
 * each one to its field's declared type and stores it in the activity's fields, and unbind later
 * clears the same fields. In both directions the parent binder runs first, so the base activity's
 * views are handled before these ones.
 */
package cn.drasato.vps.parents.activity;

import android.view.View;

import butterknife.ButterKnife;

import cn.drasato.vps.parents.BaseActivity$$ViewBinder;
import cn.drasato.vps.parents.R;

public class HomeworkDetailActivity$$ViewBinder<T extends HomeworkDetailActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails if the id is absent from the inflated source, and the quoted field
    // name goes into the error message; castView then converts to the field type, so a layout
    // whose view class differs from the field also fails at bind time.
    view = finder.findRequiredView(source, R.id.homeworkDetail_listview, "field 'homeworkDetailListview'");
    target.homeworkDetailListview = finder.castView(view, R.id.homeworkDetail_listview, "field 'homeworkDetailListview'");
    view = finder.findRequiredView(source, R.id.timedown, "field 'timedown'");
    target.timedown = finder.castView(view, R.id.timedown, "field 'timedown'");
    view = finder.findRequiredView(source, R.id.rcChat_popup, "field 'rcChat_popup'");
    target.rcChat_popup = finder.castView(view, R.id.rcChat_popup, "field 'rcChat_popup'");
    view = finder.findRequiredView(source, R.id.volume, "field 'volume'");
    target.volume = finder.castView(view, R.id.volume, "field 'volume'");
    view = finder.findRequiredView(source, R.id.imageView1, "field 'imageView1'");
    target.imageView1 = finder.castView(view, R.id.imageView1, "field 'imageView1'");
    view = finder.findRequiredView(source, R.id.tv_chexiao, "field 'tv_chexiao'");
    target.tv_chexiao = finder.castView(view, R.id.tv_chexiao, "field 'tv_chexiao'");
    view = finder.findRequiredView(source, R.id.detail_voice, "field 'detailVoice'");
    target.detailVoice = finder.castView(view, R.id.detail_voice, "field 'detailVoice'");
    view = finder.findRequiredView(source, R.id.detail_photo, "field 'detailPhoto'");
    target.detailPhoto = finder.castView(view, R.id.detail_photo, "field 'detailPhoto'");
    view = finder.findRequiredView(source, R.id.detail_voiceBtn, "field 'detailVoiceBtn'");
    target.detailVoiceBtn = finder.castView(view, R.id.detail_voiceBtn, "field 'detailVoiceBtn'");
    view = finder.findRequiredView(source, R.id.detail_photobtn, "field 'detailPhotoBtn'");
    target.detailPhotoBtn = finder.castView(view, R.id.detail_photobtn, "field 'detailPhotoBtn'");
    view = finder.findRequiredView(source, R.id.detail_edit, "field 'detailEdit'");
    target.detailEdit = finder.castView(view, R.id.detail_edit, "field 'detailEdit'");
    view = finder.findRequiredView(source, R.id.homeworkDetail_bottom_other, "field 'homeworkDetail_bottom_other'");
    target.homeworkDetail_bottom_other = finder.castView(view, R.id.homeworkDetail_bottom_other, "field 'homeworkDetail_bottom_other'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Every field bound above is set back to null here so the activity keeps no view references
    // after unbinding; a field added to bind must also be cleared in this list.
    target.homeworkDetailListview = null;
    target.timedown = null;
    target.rcChat_popup = null;
    target.volume = null;
    target.imageView1 = null;
    target.tv_chexiao = null;
    target.detailVoice = null;
    target.detailPhoto = null;
    target.detailVoiceBtn = null;
    target.detailPhotoBtn = null;
    target.detailEdit = null;
    target.homeworkDetail_bottom_other = null;
  }
}

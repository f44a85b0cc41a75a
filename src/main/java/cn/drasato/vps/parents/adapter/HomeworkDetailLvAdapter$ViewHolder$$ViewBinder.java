/*
 * Connects each field of the adapter's row holder to a view in an inflated row layout, and later
 * drops those references. bind repeats one pattern for every field: findRequiredView looks the id
 * up under source, then castView turns the result into the field's declared type. Both calls
 * receive a text naming the field, which ButterKnife uses only in its error messages. unbind sets
 * the same thirty fields back to null. ButterKnife.bind on the holder reaches this class by its
 * name, so the holder's fields must keep the names and types assigned here.
 */
package cn.drasato.vps.parents.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.drasato.vps.parents.R;
import cn.drasato.vps.parents.ui.CircleImageView;

/**
 * T is bounded to the adapter's ViewHolder so the binder can write that holder's package-private
 * fields directly.
 */
public class HomeworkDetailLvAdapter$ViewHolder$$ViewBinder<T extends cn.drasato.vps.parents.adapter.HomeworkDetailLvAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the row root that the holder's constructor passes in, and finder decides how ids are
   * searched under it. ButterKnife reports a missing id from findRequiredView instead of leaving
   * the field null, so every id below must exist in the row layout. That includes all three
   * noNet/pb pairs, even though any one row kind uses at most one pair.
   */
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    // The quoted text only names the field in error messages and has no effect on which view is
    // found.
    view = finder.findRequiredView(source, R.id.otherVoice_name, "field 'otherVoiceName'");
    target.otherVoiceName = (CircleImageView) finder.castView(view, R.id.otherVoice_name, "field 'otherVoiceName'");
    view = finder.findRequiredView(source, R.id.other_photo_name, "field 'otherPhotoName'");
    target.otherPhotoName = (CircleImageView) finder.castView(view, R.id.other_photo_name, "field 'otherPhotoName'");
    view = finder.findRequiredView(source, R.id.otherTxt_name, "field 'otherTxtName'");
    target.otherTxtName = (CircleImageView) finder.castView(view, R.id.otherTxt_name, "field 'otherTxtName'");
    view = finder.findRequiredView(source, R.id.ownerPhotoName, "field 'ownerPhotoName'");
    target.ownerPhotoName = (CircleImageView) finder.castView(view, R.id.ownerPhotoName, "field 'ownerPhotoName'");
    view = finder.findRequiredView(source, R.id.ownerTxtName, "field 'ownerTxtName'");
    target.ownerTxtName = (CircleImageView) finder.castView(view, R.id.ownerTxtName, "field 'ownerTxtName'");
    view = finder.findRequiredView(source, R.id.ownerVoiceName, "field 'ownerVoiceName'");
    target.ownerVoiceName = (CircleImageView) finder.castView(view, R.id.ownerVoiceName, "field 'ownerVoiceName'");
    // rl_voice and the view bound next are the clickable voice bubbles whose widths the adapter
    // changes for each row.
    view = finder.findRequiredView(source, R.id.rl_voice, "field 'rl_voice'");
    target.rl_voice = (RelativeLayout) finder.castView(view, R.id.rl_voice, "field 'rl_voice'");
    // The field rl_othreVoice receives the view whose id is rl_otherVoice, so the field name and
    // the id differ.
    view = finder.findRequiredView(source, R.id.rl_otherVoice, "field 'rl_othreVoice'");
    target.rl_othreVoice = (RelativeLayout) finder.castView(view, R.id.rl_otherVoice, "field 'rl_othreVoice'");
    view = finder.findRequiredView(source, R.id.isRely, "field 'isRely'");
    target.isRely = (TextView) finder.castView(view, R.id.isRely, "field 'isRely'");
    view = finder.findRequiredView(source, R.id.otherVoice_tv, "field 'otherVoiceTv'");
    target.otherVoiceTv = (TextView) finder.castView(view, R.id.otherVoice_tv, "field 'otherVoiceTv'");
    view = finder.findRequiredView(source, R.id.otherVoice_iv, "field 'otherVoiceIv'");
    target.otherVoiceIv = (ImageView) finder.castView(view, R.id.otherVoice_iv, "field 'otherVoiceIv'");
    view = finder.findRequiredView(source, R.id.ownerVoice_tv, "field 'ownerVoiceTv'");
    target.ownerVoiceTv = (TextView) finder.castView(view, R.id.ownerVoice_tv, "field 'ownerVoiceTv'");
    view = finder.findRequiredView(source, R.id.ownerVoice_iv, "field 'ownerVoiceIv'");
    target.ownerVoiceIv = (ImageView) finder.castView(view, R.id.ownerVoice_iv, "field 'ownerVoiceIv'");
    view = finder.findRequiredView(source, R.id.other_photo_img, "field 'otherPhotoImg'");
    target.otherPhotoImg = (ImageView) finder.castView(view, R.id.other_photo_img, "field 'otherPhotoImg'");
    view = finder.findRequiredView(source, R.id.owner_photo_img, "field 'ownerPhotoImg'");
    target.ownerPhotoImg = (ImageView) finder.castView(view, R.id.owner_photo_img, "field 'ownerPhotoImg'");
    view = finder.findRequiredView(source, R.id.other_txt, "field 'other_txt'");
    target.other_txt = (RelativeLayout) finder.castView(view, R.id.other_txt, "field 'other_txt'");
    view = finder.findRequiredView(source, R.id.otherTxt_content, "field 'otherTxtContent'");
    target.otherTxtContent = (TextView) finder.castView(view, R.id.otherTxt_content, "field 'otherTxtContent'");
    view = finder.findRequiredView(source, R.id.other_photo, "field 'other_photo'");
    target.other_photo = (LinearLayout) finder.castView(view, R.id.other_photo, "field 'other_photo'");
    view = finder.findRequiredView(source, R.id.other_voice, "field 'otherVoice'");
    target.otherVoice = (LinearLayout) finder.castView(view, R.id.other_voice, "field 'otherVoice'");
    view = finder.findRequiredView(source, R.id.owner_txt, "field 'owner_txt'");
    target.owner_txt = (LinearLayout) finder.castView(view, R.id.owner_txt, "field 'owner_txt'");
    view = finder.findRequiredView(source, R.id.ownerTxt_content, "field 'ownerTxtContent'");
    target.ownerTxtContent = (TextView) finder.castView(view, R.id.ownerTxt_content, "field 'ownerTxtContent'");
    view = finder.findRequiredView(source, R.id.owner_photo, "field 'owner_photo'");
    target.owner_photo = (LinearLayout) finder.castView(view, R.id.owner_photo, "field 'owner_photo'");
    view = finder.findRequiredView(source, R.id.owner_voice, "field 'ownerVoice'");
    target.ownerVoice = (LinearLayout) finder.castView(view, R.id.owner_voice, "field 'ownerVoice'");
    view = finder.findRequiredView(source, R.id.otherVoice_dot, "field 'otherVoiceDot'");
    target.otherVoiceDot = (ImageView) finder.castView(view, R.id.otherVoice_dot, "field 'otherVoiceDot'");
    // The pair without a suffix belongs to parent voice rows, pair 1 to parent text rows and pair
    // 2 to parent picture rows.
    view = finder.findRequiredView(source, R.id.noNet, "field 'noNet'");
    target.noNet = (ImageView) finder.castView(view, R.id.noNet, "field 'noNet'");
    view = finder.findRequiredView(source, R.id.pb, "field 'pb'");
    target.pb = (ProgressBar) finder.castView(view, R.id.pb, "field 'pb'");
    view = finder.findRequiredView(source, R.id.noNet1, "field 'noNet1'");
    target.noNet1 = (ImageView) finder.castView(view, R.id.noNet1, "field 'noNet1'");
    view = finder.findRequiredView(source, R.id.pb1, "field 'pb1'");
    target.pb1 = (ProgressBar) finder.castView(view, R.id.pb1, "field 'pb1'");
    view = finder.findRequiredView(source, R.id.noNet2, "field 'noNet2'");
    target.noNet2 = (ImageView) finder.castView(view, R.id.noNet2, "field 'noNet2'");
    view = finder.findRequiredView(source, R.id.pb2, "field 'pb2'");
    target.pb2 = (ProgressBar) finder.castView(view, R.id.pb2, "field 'pb2'");
  }

  /**
   * Clears every field that bind set, in the same order, so the holder keeps no references to the
   * row's views. It touches the fields only, not the views themselves.
   */
  @Override public void unbind(T target) {
    target.otherVoiceName = null;
    target.otherPhotoName = null;
    target.otherTxtName = null;
    target.ownerPhotoName = null;
    target.ownerTxtName = null;
    target.ownerVoiceName = null;
    target.rl_voice = null;
    target.rl_othreVoice = null;
    target.isRely = null;
    target.otherVoiceTv = null;
    target.otherVoiceIv = null;
    target.ownerVoiceTv = null;
    target.ownerVoiceIv = null;
    target.otherPhotoImg = null;
    target.ownerPhotoImg = null;
    target.other_txt = null;
    target.otherTxtContent = null;
    target.other_photo = null;
    target.otherVoice = null;
    target.owner_txt = null;
    target.ownerTxtContent = null;
    target.owner_photo = null;
    target.ownerVoice = null;
    target.otherVoiceDot = null;
    target.noNet = null;
    target.pb = null;
    target.noNet1 = null;
    target.pb1 = null;
    target.noNet2 = null;
    target.pb2 = null;
  }
}

/*
 * Connects the activity's layout views to its annotated fields and releases them again. bind lets
 * the parent binder set the base activity's views first, then looks up each view by resource id in
 * source and casts it to the field's declared type; findRequiredView raises an error naming the
 * field if the view is missing. unbind works the same way in reverse: it calls the parent's unbind
 * and then sets every field bound here back to null, so the activity keeps no view references.
 */
package cn.drasato.vps.parents.activity;

import android.view.View;

import butterknife.ButterKnife;

import cn.drasato.vps.parents.R;

public class DoHomeWorkActivity$$ViewBinder<T extends cn.drasato.vps.parents.activity.DoHomeWorkActivity> extends cn.drasato.vps.parents.BaseActivity$$ViewBinder<T>
 {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The parent binder runs before the own lookups, so fields declared in the base activity are
    // set before any of this class's views.
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.pic_grid, "field 'mGrid'");
    // castView converts the found view to the field's type; the quoted field description is used
    // only in the error message when the view is absent or of the wrong type.
    target.mGrid = finder.castView(view, R.id.pic_grid, "field 'mGrid'");
    view = finder.findRequiredView(source, R.id.problemDescription, "field 'problemDescription'");
    target.problemDescription = finder.castView(view, R.id.problemDescription, "field 'problemDescription'");
    view = finder.findRequiredView(source, R.id.chutiren, "field 'chutiren'");
    target.chutiren = finder.castView(view, R.id.chutiren, "field 'chutiren'");
    view = finder.findRequiredView(source, R.id.gv_only_images, "field 'mGridView'");
    target.mGridView = finder.castView(view, R.id.gv_only_images, "field 'mGridView'");
    view = finder.findRequiredView(source, R.id.filename, "field 'filename'");
    target.filename = finder.castView(view, R.id.filename, "field 'filename'");
    view = finder.findRequiredView(source, R.id.filesize, "field 'filesize'");
    target.filesize = finder.castView(view, R.id.filesize, "field 'filesize'");
    view = finder.findRequiredView(source, R.id.fileIcon, "field 'fileIcon'");
    target.fileIcon = finder.castView(view, R.id.fileIcon, "field 'fileIcon'");
    view = finder.findRequiredView(source, R.id.rcChat_popup, "field 'rcChat_popup'");
    target.rcChat_popup = finder.castView(view, R.id.rcChat_popup, "field 'rcChat_popup'");
    view = finder.findRequiredView(source, R.id.b_voice, "field 'b_voice'");
    target.b_voice = finder.castView(view, R.id.b_voice, "field 'b_voice'");
    view = finder.findRequiredView(source, R.id.volume, "field 'volume'");
    target.volume = finder.castView(view, R.id.volume, "field 'volume'");
    view = finder.findRequiredView(source, R.id.imageView1, "field 'imageView1'");
    target.imageView1 = finder.castView(view, R.id.imageView1, "field 'imageView1'");
    view = finder.findRequiredView(source, R.id.tv_chexiao, "field 'tv_chexiao'");
    target.tv_chexiao = finder.castView(view, R.id.tv_chexiao, "field 'tv_chexiao'");
    view = finder.findRequiredView(source, R.id.lv_voice, "field 'lv_voice'");
    target.lv_voice = finder.castView(view, R.id.lv_voice, "field 'lv_voice'");
    view = finder.findRequiredView(source, R.id.timedown, "field 'timedown'");
    target.timedown = finder.castView(view, R.id.timedown, "field 'timedown'");
    view = finder.findRequiredView(source, R.id.sv, "field 'sv'");
    target.sv = finder.castView(view, R.id.sv, "field 'sv'");
    view = finder.findRequiredView(source, R.id.answer_content, "field 'answerContent'");
    target.answerContent = finder.castView(view, R.id.answer_content, "field 'answerContent'");
    view = finder.findRequiredView(source, R.id.line, "field 'line'");
    // line is declared as a plain View, so the found view is assigned directly without a cast.
    target.line = view;
    view = finder.findRequiredView(source, R.id.yunpanLayout, "field 'yunpanLayout'");
    target.yunpanLayout = finder.castView(view, R.id.yunpanLayout, "field 'yunpanLayout'");
  }

  @Override
  public void unbind(T target) {
    // Parent fields are cleared first; the fields nulled below must stay in step with the ones set
    // in bind whenever a binding is added or removed.
    super.unbind(target);

    target.mGrid = null;
    target.problemDescription = null;
    target.chutiren = null;
    target.mGridView = null;
    target.filename = null;
    target.filesize = null;
    target.fileIcon = null;
    target.rcChat_popup = null;
    target.b_voice = null;
    target.volume = null;
    target.imageView1 = null;
    target.tv_chexiao = null;
    target.lv_voice = null;
    target.timedown = null;
    target.sv = null;
    target.answerContent = null;
    target.line = null;
    target.yunpanLayout = null;
  }
}

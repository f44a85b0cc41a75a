/*
 * Fills the view fields of a MainActivity from its layout and clears them again. bind first lets
 * the base binder fill its own fields, then looks up each id through the finder, casts the found
 * view to the field's type and stores it in the target. unbind works the same way in reverse, base
 * fields first, by setting every field it filled to null. bind must run before the activity reads
 * these fields, and after unbind they are null again.
 */
package cn.drasato.vps.parents.activity;

import android.view.View;

import butterknife.ButterKnife;

import cn.drasato.vps.parents.R;

public class MainActivity$$ViewBinder<T extends cn.drasato.vps.parents.activity.MainActivity> extends cn.drasato.vps.parents.BaseActivity$$ViewBinder<T> {
  /**
   * Each lookup uses findRequiredView, so a layout that lacks any of these ids makes binding fail,
   * with the quoted field name in the message. castView then converts the view to the declared
   * field type, such as FrameLayout for ll_bottom1 and LinearLayout for the other three
   * containers.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.iv_bottom1, "field 'iv_bottom1'");
    target.iv_bottom1 = finder.castView(view, R.id.iv_bottom1, "field 'iv_bottom1'");
    view = finder.findRequiredView(source, R.id.iv_bottom2, "field 'iv_bottom2'");
    target.iv_bottom2 = finder.castView(view, R.id.iv_bottom2, "field 'iv_bottom2'");
    view = finder.findRequiredView(source, R.id.iv_bottom3, "field 'iv_bottom3'");
    target.iv_bottom3 = finder.castView(view, R.id.iv_bottom3, "field 'iv_bottom3'");
    view = finder.findRequiredView(source, R.id.iv_bottom4, "field 'iv_bottom4'");
    target.iv_bottom4 = finder.castView(view, R.id.iv_bottom4, "field 'iv_bottom4'");
    view = finder.findRequiredView(source, R.id.tv_bottom1, "field 'tv_bottom1'");
    target.tv_bottom1 = finder.castView(view, R.id.tv_bottom1, "field 'tv_bottom1'");
    view = finder.findRequiredView(source, R.id.tv_bottom2, "field 'tv_bottom2'");
    target.tv_bottom2 = finder.castView(view, R.id.tv_bottom2, "field 'tv_bottom2'");
    view = finder.findRequiredView(source, R.id.tv_bottom3, "field 'tv_bottom3'");
    target.tv_bottom3 = finder.castView(view, R.id.tv_bottom3, "field 'tv_bottom3'");
    view = finder.findRequiredView(source, R.id.tv_bottom4, "field 'tv_bottom4'");
    target.tv_bottom4 = finder.castView(view, R.id.tv_bottom4, "field 'tv_bottom4'");
    view = finder.findRequiredView(source, R.id.ll_bottom1, "field 'll_bottom1'");
    target.ll_bottom1 = finder.castView(view, R.id.ll_bottom1, "field 'll_bottom1'");
    view = finder.findRequiredView(source, R.id.ll_bottom2, "field 'll_bottom2'");
    target.ll_bottom2 = finder.castView(view, R.id.ll_bottom2, "field 'll_bottom2'");
    view = finder.findRequiredView(source, R.id.ll_bottom3, "field 'll_bottom3'");
    target.ll_bottom3 = finder.castView(view, R.id.ll_bottom3, "field 'll_bottom3'");
    view = finder.findRequiredView(source, R.id.ll_bottom4, "field 'll_bottom4'");
    target.ll_bottom4 = finder.castView(view, R.id.ll_bottom4, "field 'll_bottom4'");
    // Here and for activity_main2 below, the id and the field name differ: vp_main fills mVp and
    // activity_main2 fills layout_set, and the message names the field, not the id.
    view = finder.findRequiredView(source, R.id.vp_main, "field 'mVp'");
    target.mVp = finder.castView(view, R.id.vp_main, "field 'mVp'");
    view = finder.findRequiredView(source, R.id.iv_dot, "field 'iv_dot'");
    target.iv_dot = finder.castView(view, R.id.iv_dot, "field 'iv_dot'");
    view = finder.findRequiredView(source, R.id.activity_main2, "field 'layout_set'");
    target.layout_set = finder.castView(view, R.id.activity_main2, "field 'layout_set'");
  }

  /**
   * Nulls the same fifteen fields that bind set, after the base binder has cleared its own.
   */
  @Override public void unbind(T target) {
    super.unbind(target);
    target.iv_bottom1 = null;
    target.iv_bottom2 = null;
    target.iv_bottom3 = null;
    target.iv_bottom4 = null;
    target.tv_bottom1 = null;
    target.tv_bottom2 = null;
    target.tv_bottom3 = null;
    target.tv_bottom4 = null;
    target.ll_bottom1 = null;
    target.ll_bottom2 = null;
    target.ll_bottom3 = null;
    target.ll_bottom4 = null;
    target.mVp = null;
    target.iv_dot = null;
    target.layout_set = null;
  }
}

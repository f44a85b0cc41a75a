/*
 * Connects a HomeworkHistoryActivity to its views after the parent binder runs. bind finds the
 * required material_style_ptr_frame and explistview views in source, casts them and stores them in
 * mPullLayout and explistview. unbind sets both fields back to null after the parent's unbind.
 */
package cn.drasato.vps.parents.activity;

import android.view.View;

import butterknife.ButterKnife;

import cn.drasato.vps.parents.BaseActivity$$ViewBinder;
import cn.drasato.vps.parents.R;

public class HomeworkHistoryActivity$$ViewBinder<T extends HomeworkHistoryActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.material_style_ptr_frame, "field 'mPullLayout'");
    target.mPullLayout = finder.castView(view, R.id.material_style_ptr_frame, "field 'mPullLayout'");
    view = finder.findRequiredView(source, R.id.explistview, "field 'explistview'");
    target.explistview = finder.castView(view, R.id.explistview, "field 'explistview'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mPullLayout = null;
    target.explistview = null;
  }
}

/*
 * Connects a FeedBackActivity to its views: after the parent binder runs, bind finds the required
 * advice_et_content view in source, casts it and stores it in adviceEdit, and unbind clears that
 * field after the parent's unbind.
 */
package cn.drasato.vps.parents.activity;

import android.view.View;

import butterknife.ButterKnife;

import cn.drasato.vps.parents.BaseActivity$$ViewBinder;
import cn.drasato.vps.parents.R;

public class FeedBackActivity$$ViewBinder<T extends FeedBackActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.advice_et_content, "field 'adviceEdit'");
    target.adviceEdit = finder.castView(view, R.id.advice_et_content, "field 'adviceEdit'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.adviceEdit = null;
  }
}

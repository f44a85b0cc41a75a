/*
 * Binds the activity's required WebView with id wView into its webView field after the base binder
 * runs, and clears that field after the base unbind.
 */
package cn.drasato.vps.parents.activity;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import cn.drasato.vps.parents.BaseActivity$$ViewBinder;
import cn.drasato.vps.parents.R;

public class MyOrderListActivity$$ViewBinder<T extends MyOrderListActivity> extends BaseActivity$$ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // The description string names the field in the error raised when the layout lacks this view.
    view = finder.findRequiredView(source, R.id.wView, "field 'webView'");
    target.webView = finder.castView(view, R.id.wView, "field 'webView'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.webView = null;
  }
}

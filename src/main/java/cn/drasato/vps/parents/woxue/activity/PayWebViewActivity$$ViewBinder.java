/*
 * Binds PayWebViewActivity's webView field to the view with id webView after the base binder's own
 * bindings, and clears it on unbind after the base unbind; findRequiredView fails rather than
 * returning null when that view is absent.
 */
package cn.drasato.vps.parents.woxue.activity;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import cn.drasato.vps.parents.BaseActivity$$ViewBinder;
import cn.drasato.vps.parents.R;

public class PayWebViewActivity$$ViewBinder<T extends PayWebViewActivity> extends BaseActivity$$ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.webView, "field 'webView'");
    target.webView = finder.castView(view, R.id.webView, "field 'webView'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.webView = null;
  }
}

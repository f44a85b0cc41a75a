/*
 * Binds YunPanWebViewActivity's WebView field to the layout's webView id after the base binder
 * runs, and nulls it on unbind after the base unbind.
 */
package cn.drasato.vps.parents.activity;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import cn.drasato.vps.parents.BaseActivity$$ViewBinder;
import cn.drasato.vps.parents.R;

public class YunPanWebViewActivity$$ViewBinder<T extends YunPanWebViewActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // A missing webView id fails here with the quoted field description.
    view = finder.findRequiredView(source, R.id.webView, "field 'mWebView'");
    target.mWebView = finder.castView(view, R.id.webView, "field 'mWebView'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mWebView = null;
  }
}

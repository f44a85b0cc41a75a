/*
 * Binds LiveShowActivity's mWebView to the R.id.webView view after the base binder has bound its
 * own fields, fails through the finder with the field description if the layout lacks that id, and
 * sets the field back to null on unbind.
 */
package cn.drasato.vps.parents.activity;

import android.view.View;

import butterknife.ButterKnife;

import cn.drasato.vps.parents.BaseActivity$$ViewBinder;
import cn.drasato.vps.parents.R;

public class LiveShowActivity$$ViewBinder<T extends LiveShowActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.webView, "field 'mWebView'");
    target.mWebView = finder.castView(view, R.id.webView, "field 'mWebView'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mWebView = null;
  }
}

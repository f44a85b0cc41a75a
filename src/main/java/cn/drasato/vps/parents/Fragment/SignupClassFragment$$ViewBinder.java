/*
 * Binds the fragment's webView field to the required view with id webView in the source, which
 * fails if that view is missing, and sets the field back to null on unbind.
 */
package cn.drasato.vps.parents.Fragment;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import cn.drasato.vps.parents.R;

public class SignupClassFragment$$ViewBinder<T extends SignupClassFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.webView, "field 'webView'");
    target.webView = finder.castView(view, R.id.webView, "field 'webView'");
  }

  @Override public void unbind(T target) {
    target.webView = null;
  }
}

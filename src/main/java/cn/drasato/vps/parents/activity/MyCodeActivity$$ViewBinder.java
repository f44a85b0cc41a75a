/*
 * Binds the WebView with id wb_mycode into MyCodeActivity.mWebView after the base binder has run,
 * and clears that field on unbind; findRequiredView fails when the id is absent from the layout.
 */
package cn.drasato.vps.parents.activity;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import cn.drasato.vps.parents.BaseActivity$$ViewBinder;
import cn.drasato.vps.parents.R;

public class MyCodeActivity$$ViewBinder<T extends MyCodeActivity> extends BaseActivity$$ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        view = finder.findRequiredView(source, R.id.wb_mycode, "field 'mWebView'");
        target.mWebView = finder.castView(view, R.id.wb_mycode, "field 'mWebView'");
    }

    @Override public void unbind(T target) {
        super.unbind(target);

        target.mWebView = null;
    }
}

/*
 * Binds the WebView with id webView to the activity's webView field after the base binder runs,
 * and unbind clears it after the base unbind.
 */
package cn.drasato.vps.parents.activity;

import android.view.View;

import butterknife.ButterKnife;

import cn.drasato.vps.parents.BaseActivity$$ViewBinder;
import cn.drasato.vps.parents.R;

public class DoJDXKHomeworkActivity$$ViewBinder<T extends DoJDXKHomeworkActivity>
		extends BaseActivity$$ViewBinder<T> {
	@Override
	public void bind(ButterKnife.Finder finder, final T target, Object source) {
		super.bind(finder, target, source);

		View view;
		view = (View) finder.findRequiredView(source, R.id.webView,
				"field 'webView'");
		target.webView = finder.castView(view, R.id.webView, "field 'webView'");
	}

	@Override
	public void unbind(T target) {
		super.unbind(target);

		target.webView = null;
	}
}

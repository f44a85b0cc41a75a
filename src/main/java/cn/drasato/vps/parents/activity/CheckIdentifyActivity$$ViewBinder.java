/*
 * Binds the identity-check screen's four views onto the activity after the base binder has bound
 * its inherited fields. unbind clears the same four fields once the base class has cleared its
 * own.
 */
package cn.drasato.vps.parents.activity;

import android.view.View;

import butterknife.ButterKnife;

import cn.drasato.vps.parents.BaseActivity$$ViewBinder;
import cn.drasato.vps.parents.R;

public class CheckIdentifyActivity$$ViewBinder<T extends CheckIdentifyActivity>
		extends BaseActivity$$ViewBinder<T> {
	@Override
	public void bind(ButterKnife.Finder finder, final T target, Object source) {
		super.bind(finder, target, source);

		View view;
		view = (View) finder.findRequiredView(source, R.id.message,
				"field 'message'");
		target.message = finder.castView(view, R.id.message, "field 'message'");

		view = (View) finder
				.findRequiredView(source, R.id.verification, "field 'verification'");
		target.verification = finder.castView(view, R.id.verification,
				"field 'verification'");


		// The view with the parent_phone id is the code input, so it is stored in verificationEt.
		// The description string is used only in lookup error messages.
		view = (View) finder.findRequiredView(source, R.id.parent_phone,
				"field 'verificationEt'");
		target.verificationEt = finder.castView(view, R.id.parent_phone,
				"field 'verificationEt'");

		view = (View) finder.findRequiredView(source, R.id.bt_next,
				"field 'bt_next'");
		target.bt_next = finder.castView(view, R.id.bt_next,
				"field 'bt_next'");
	}

	@Override
	public void unbind(T target) {
		super.unbind(target);
		target.message = null;
		target.verification = null;
		target.verificationEt = null;

		target.bt_next = null;
	}
}

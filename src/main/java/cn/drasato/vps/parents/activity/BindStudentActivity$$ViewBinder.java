/*
 * Binds five views of BindStudentActivity to its fields after the base binder has run, and clears
 * those same fields again on unbind. Each view is looked up by resource id in the given source and
 * cast to the field's type.
 */
package cn.drasato.vps.parents.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.drasato.vps.parents.BaseActivity$$ViewBinder;
import cn.drasato.vps.parents.R;
import cn.drasato.vps.parents.ui.ClearEditText;

public class BindStudentActivity$$ViewBinder<T extends cn.drasato.vps.parents.activity.BindStudentActivity>
		extends BaseActivity$$ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		// The parent binder runs first, so any views it binds on the shared target are set before
		// this class binds its own.
		super.bind(finder, target, source);

		View view;
		// findRequiredView fails with the quoted field name in its message if the layout has no
		// view with this id.
		view = finder.findRequiredView(source, R.id.back, "field 'back'");
		target.back = finder.castView(view, R.id.back, "field 'back'");
		view = finder.findRequiredView(source, R.id.stu_name, "field 'mNameEt'");
		target.mNameEt = finder.castView(view, R.id.stu_name, "field 'mNameEt'");
		view = finder.findRequiredView(source, R.id.stu_number, "field 'mStudentNumEt'");
		target.mStudentNumEt = finder.castView(view, R.id.stu_number, "field 'mStudentNumEt'");
		view = finder.findRequiredView(source, R.id.next, "field 'next'");
		target.next = finder.castView(view, R.id.next, "field 'next'");
		view = finder.findRequiredView(source, R.id.cardRegister, "field 'cardRegister'");
		target.cardRegister = finder.castView(view, R.id.cardRegister, "field 'cardRegister'");
	}

	@Override
	public void unbind(T target) {
		super.unbind(target);

		// These are the same five fields bound above, so the view references are not kept after
		// unbind.
		target.back = null;
		target.mNameEt = null;
		target.mStudentNumEt = null;
		target.next = null;
		target.cardRegister = null;
	}
}

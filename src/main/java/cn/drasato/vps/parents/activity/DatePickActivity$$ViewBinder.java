/*
 * Binds the DatePicker with id date_picker to mDatePicker after the base binder runs, and unbind
 * clears it after the base unbind.
 */
package cn.drasato.vps.parents.activity;

import android.view.View;

import butterknife.ButterKnife;

import cn.drasato.vps.parents.BaseActivity$$ViewBinder;
import cn.drasato.vps.parents.R;

public class DatePickActivity$$ViewBinder<T extends DatePickActivity>
		extends BaseActivity$$ViewBinder<T> {
	@Override
	public void bind(ButterKnife.Finder finder, final T target, Object source) {
		super.bind(finder, target, source);

		View view;
		view = (View) finder.findRequiredView(source, R.id.date_picker,
				"field 'mDatePicker'");
		target.mDatePicker = finder.castView(view, R.id.date_picker, "field 'mDatePicker'");
	}

	@Override
	public void unbind(T target) {
		super.unbind(target);

		target.mDatePicker = null;
	}
}

/*
 * ButterKnife binder for CheckBindStudentActivity. bind first lets the base binder attach its own
 * views, then looks up the name field, the student number field, the next button and the
 * card-register text by id and casts each into the target's field. unbind runs the base unbind
 * first and then nulls the same four fields, so the activity stops holding those views.
 */
package cn.drasato.vps.parents.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.drasato.vps.parents.BaseActivity$$ViewBinder;
import cn.drasato.vps.parents.R;
import cn.drasato.vps.parents.ui.ClearEditText;

public class CheckBindStudentActivity$$ViewBinder<T extends CheckBindStudentActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView throws rather than returning null when the id is missing from the layout,
    // and the quoted text names the field in that error.
    view = finder.findRequiredView(source, R.id.stu_name, "field 'mNameEt'");
    target.mNameEt = finder.castView(view, R.id.stu_name, "field 'mNameEt'");
    view = finder.findRequiredView(source, R.id.stu_number, "field 'mStudentNumEt'");
    target.mStudentNumEt = finder.castView(view, R.id.stu_number, "field 'mStudentNumEt'");
    view = finder.findRequiredView(source, R.id.next, "field 'next'");
    target.next = finder.castView(view, R.id.next, "field 'next'");
    view = finder.findRequiredView(source, R.id.cardRegister, "field 'cardRegister'");
    target.cardRegister = finder.castView(view, R.id.cardRegister, "field 'cardRegister'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mNameEt = null;
    target.mStudentNumEt = null;
    target.next = null;
    target.cardRegister = null;
  }
}

/*
 * Binds the student list view for the student-switching activity through ButterKnife. bind lets
 * the parent binder bind its views first, then finds R.id.student_list in the source and stores it
 * as mLv. unbind clears the parent's fields, then sets mLv back to null.
 */
package cn.drasato.vps.parents.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import cn.drasato.vps.parents.BaseActivity$$ViewBinder;
import cn.drasato.vps.parents.R;

public class ChangeStudentActivity$$ViewBinder<T extends cn.drasato.vps.parents.activity.ChangeStudentActivity> extends BaseActivity$$ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.student_list, "field 'mLv'");
    target.mLv = (ListView) finder.castView(view, R.id.student_list, "field 'mLv'");
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);
    target.mLv = null;
  }
}

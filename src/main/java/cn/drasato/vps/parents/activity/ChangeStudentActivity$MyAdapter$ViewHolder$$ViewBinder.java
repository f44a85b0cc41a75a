/*
 * Fills the three text views of each student row's ViewHolder. bind looks up the student name,
 * student number and selected-mark views by id in the row view and casts each one to TextView.
 * unbind sets all three fields back to null. The ViewHolder constructor triggers bind through
 * ButterKnife.bind, so each newly inflated row gets its fields filled once, and the holder is then
 * reused through the view's tag.
 */
package cn.drasato.vps.parents.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.drasato.vps.parents.R;

public class ChangeStudentActivity$MyAdapter$ViewHolder$$ViewBinder<T extends cn.drasato.vps.parents.activity.ChangeStudentActivity.MyAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the id is absent from the row layout, and the description string
    // names the field in that error.
    view = finder.findRequiredView(source, R.id.studentname, "field 'nameTv'");
    target.nameTv = (TextView) finder.castView(view, R.id.studentname, "field 'nameTv'");
    view = finder.findRequiredView(source, R.id.studentnumber, "field 'studentnumber'");
    target.studentnumber = (TextView) finder.castView(view, R.id.studentnumber, "field 'studentnumber'");
    view = finder.findRequiredView(source, R.id.selected_number, "field 'selected_number'");
    target.selected_number = (TextView) finder.castView(view, R.id.selected_number, "field 'selected_number'");
  }

  @Override
  public void unbind(T target) {
    target.nameTv = null;
    target.studentnumber = null;
    target.selected_number = null;
  }
}

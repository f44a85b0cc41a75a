/*
 * Attaches the six views of one lesson row to a ViewHolder of the list adapter. Each id is looked
 * up inside the row view passed as source and cast to the field's type, and unbind sets the same
 * six fields back to null. The ViewHolder constructor triggers this binding once for each newly
 * inflated row.
 */
package cn.drasato.vps.parents.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.drasato.vps.parents.R;

public class BukaListActivity$MyAdapter$ViewHolder$$ViewBinder<T extends BukaListActivity.MyAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_tv, "field 'titleTv'");
    target.titleTv = finder.castView(view, R.id.title_tv, "field 'titleTv'");
    view = finder.findRequiredView(source, R.id.teacher_name_tv, "field 'teacherNameTv'");
    target.teacherNameTv = finder.castView(view, R.id.teacher_name_tv, "field 'teacherNameTv'");
    view = finder.findRequiredView(source, R.id.time_tv, "field 'timeTv'");
    target.timeTv = finder.castView(view, R.id.time_tv, "field 'timeTv'");
    view = finder.findRequiredView(source, R.id.statu_tv, "field 'statuTv'");
    target.statuTv = finder.castView(view, R.id.statu_tv, "field 'statuTv'");
    // subject_tv is also an id in the activity layout, but the search covers only the row view, so
    // this finds the row's own label.
    view = finder.findRequiredView(source, R.id.subject_tv, "field 'subjectTv'");
    target.subjectTv = finder.castView(view, R.id.subject_tv, "field 'subjectTv'");
    view = finder.findRequiredView(source, R.id.circle, "field 'circle'");
    target.circle = finder.castView(view, R.id.circle, "field 'circle'");
  }

  @Override public void unbind(T target) {
    target.titleTv = null;
    target.teacherNameTv = null;
    target.timeTv = null;
    target.statuTv = null;
    target.subjectTv = null;
    target.circle = null;
  }
}

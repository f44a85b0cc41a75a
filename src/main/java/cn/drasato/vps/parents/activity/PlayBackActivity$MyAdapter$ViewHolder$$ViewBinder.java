/*
 * Fills the ViewHolder's single lessonNameTv field: bind finds the required lesson_name_tv view in
 * source and casts it into the field, and unbind sets the field back to null.
 */
package cn.drasato.vps.parents.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.drasato.vps.parents.R;

public class PlayBackActivity$MyAdapter$ViewHolder$$ViewBinder<T extends PlayBackActivity.MyAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lesson_name_tv, "field 'lessonNameTv'");
    target.lessonNameTv = finder.castView(view, R.id.lesson_name_tv, "field 'lessonNameTv'");
  }

  @Override public void unbind(T target) {
    target.lessonNameTv = null;
  }
}

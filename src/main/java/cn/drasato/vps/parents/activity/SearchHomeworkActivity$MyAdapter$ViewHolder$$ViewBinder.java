/*
 * Binds the four row widgets of a SearchHomeworkActivity list-row holder to their views by id, and
 * clears them again on unbind. Each lookup is required, so a row layout that lacks any of these
 * ids fails at bind time, with the quoted field name in the error.
 */
package cn.drasato.vps.parents.activity;

import android.view.View;

import butterknife.ButterKnife;

import cn.drasato.vps.parents.R;

public class SearchHomeworkActivity$MyAdapter$ViewHolder$$ViewBinder<T extends cn.drasato.vps.parents.activity.SearchHomeworkActivity.MyAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {

    View view;
    view = finder.findRequiredView(source, R.id.chutiren, "field 'chutiren'");
    target.chutiren = finder.castView(view, R.id.chutiren, "field 'chutiren'");
    view = finder.findRequiredView(source, R.id.homeworkScale, "field 'homeworkScale'");
    target.homeworkScale = finder.castView(view, R.id.homeworkScale, "field 'homeworkScale'");
    // The childto id feeds the field named text, which the adapter fills with the homework name.
    view = finder.findRequiredView(source, R.id.childto, "field 'text'");
    target.text = finder.castView(view, R.id.childto, "field 'text'");
    view = finder.findRequiredView(source, R.id.iv_little_reddot, "field 'redImage'");
    target.redImage = finder.castView(view, R.id.iv_little_reddot, "field 'redImage'");
  }

  @Override public void unbind(T target) {
    target.chutiren = null;
    target.homeworkScale = null;
    target.text = null;
    target.redImage = null;
  }
}

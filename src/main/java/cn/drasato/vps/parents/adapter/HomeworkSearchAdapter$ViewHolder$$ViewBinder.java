/*
 * Binds the three TextViews of a homework search row to HomeworkSearchAdapter.ViewHolder. bind
 * looks up each required id in the source view and stores it in the matching field, and unbind
 * nulls those fields so the holder lets go of the row's views.
 */
package cn.drasato.vps.parents.adapter;

import android.view.View;

import butterknife.ButterKnife;

import cn.drasato.vps.parents.R;

public class HomeworkSearchAdapter$ViewHolder$$ViewBinder<T extends HomeworkSearchAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.chutiren, "field 'chutiren'");
    target.chutiren = finder.castView(view, R.id.chutiren, "field 'chutiren'");
    view = finder.findRequiredView(source, R.id.homeworkScale, "field 'homeworkScale'");
    target.homeworkScale = finder.castView(view, R.id.homeworkScale, "field 'homeworkScale'");
    // The childto view fills the holder's text field, which getView uses for the highlighted
    // homework name.
    view = finder.findRequiredView(source, R.id.childto, "field 'text'");
    target.text = finder.castView(view, R.id.childto, "field 'text'");
  }

  @Override public void unbind(T target) {
    target.chutiren = null;
    target.homeworkScale = null;
    target.text = null;
  }
}

/*
 * Fills and clears the five row-widget fields of SubmitAdapter.ViewHolder. The ViewHolder
 * constructor calls ButterKnife.bind on the inflated row, which reaches this bind; each id is
 * looked up in that row and cast to its field's type. unbind nulls the same five fields. There is
 * no parent binder to call first.
 */
package cn.drasato.vps.parents.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.drasato.vps.parents.R;
import cn.drasato.vps.parents.ui.CircleImageView;

public class HomeworkIsSubmitActivity$SubmitAdapter$ViewHolder$$ViewBinder<T extends HomeworkIsSubmitActivity.SubmitAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {

    View view;
    // If the row layout lacks any of these ids, findRequiredView fails while the row is being
    // bound.
    view = finder.findRequiredView(source, R.id.ranksd_image, "field 'headIv'");
    target.headIv = finder.castView(view, R.id.ranksd_image, "field 'headIv'");
    view = finder.findRequiredView(source, R.id.rank_id, "field 'rankTv'");
    target.rankTv = finder.castView(view, R.id.rank_id, "field 'rankTv'");
    view = finder.findRequiredView(source, R.id.ranksdname_tv, "field 'nameTv'");
    target.nameTv = finder.castView(view, R.id.ranksdname_tv, "field 'nameTv'");
    view = finder.findRequiredView(source, R.id.ranktime_tv, "field 'timeTv'");
    target.timeTv = finder.castView(view, R.id.ranktime_tv, "field 'timeTv'");
    view = finder.findRequiredView(source, R.id.reject_tv, "field 'rejectTv'");
    target.rejectTv = finder.castView(view, R.id.reject_tv, "field 'rejectTv'");
  }

  @Override public void unbind(T target) {
    target.headIv = null;
    target.rankTv = null;
    target.nameTv = null;
    target.timeTv = null;
    target.rejectTv = null;
  }
}

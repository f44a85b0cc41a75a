/*
 * Connects the five views of a submit-rank row to JdxkSubmitRankAdapter.ViewHolder. bind finds
 * each required id in the source view and casts it to the field's declared type, including the
 * circular head image. unbind clears every field so the holder no longer references the row.
 */
package cn.drasato.vps.parents.adapter;

import android.view.View;

import butterknife.ButterKnife;

import cn.drasato.vps.parents.R;

public class JdxkSubmitRankAdapter$ViewHolder$$ViewBinder<T extends JdxkSubmitRankAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // ranksd_image is cast to the CircleImageView type of headIv, so a different view type at that
    // id fails during bind.
    view = finder.findRequiredView(source, R.id.ranksd_image, "field 'headIv'");
    target.headIv = finder.castView(view, R.id.ranksd_image, "field 'headIv'");
    view = finder.findRequiredView(source, R.id.rank_id, "field 'rankTv'");
    target.rankTv = finder.castView(view, R.id.rank_id, "field 'rankTv'");
    view = finder.findRequiredView(source, R.id.ranksdname_tv, "field 'nameTv'");
    target.nameTv = finder.castView(view, R.id.ranksdname_tv, "field 'nameTv'");
    view = finder.findRequiredView(source, R.id.ranktime_tv, "field 'timeTv'");
    target.timeTv = finder.castView(view, R.id.ranktime_tv, "field 'timeTv'");
    view = finder.findRequiredView(source, R.id.tv_correct, "field 'correctTv'");
    target.correctTv = finder.castView(view, R.id.tv_correct, "field 'correctTv'");
  }

  @Override public void unbind(T target) {
    target.headIv = null;
    target.rankTv = null;
    target.nameTv = null;
    target.timeTv = null;
    target.correctTv = null;
  }
}

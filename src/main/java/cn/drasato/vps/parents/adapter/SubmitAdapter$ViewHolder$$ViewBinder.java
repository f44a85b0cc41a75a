/*
 * Fills a SubmitAdapter.ViewHolder's four view fields by looking up each id in the source view and
 * casting it to the field's type. unbind clears the fields again. The string passed with each
 * lookup names the field in the error raised when a required view is missing or has the wrong
 * type.
 */
package cn.drasato.vps.parents.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.drasato.vps.parents.R;
import cn.drasato.vps.parents.ui.CircleImageView;

public class SubmitAdapter$ViewHolder$$ViewBinder<T extends SubmitAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ranksd_image, "field 'headIv'");
    target.headIv = finder.castView(view, R.id.ranksd_image, "field 'headIv'");
    view = finder.findRequiredView(source, R.id.rank_id, "field 'rankTv'");
    target.rankTv = finder.castView(view, R.id.rank_id, "field 'rankTv'");
    view = finder.findRequiredView(source, R.id.ranksdname_tv, "field 'nameTv'");
    target.nameTv = finder.castView(view, R.id.ranksdname_tv, "field 'nameTv'");
    view = finder.findRequiredView(source, R.id.ranktime_tv, "field 'timeTv'");
    target.timeTv = finder.castView(view, R.id.ranktime_tv, "field 'timeTv'");
  }

  /**
   * Sets every bound field back to null so the holder no longer references the row's views.
   */
  @Override public void unbind(T target) {
    target.headIv = null;
    target.rankTv = null;
    target.nameTv = null;
    target.timeTv = null;
  }
}

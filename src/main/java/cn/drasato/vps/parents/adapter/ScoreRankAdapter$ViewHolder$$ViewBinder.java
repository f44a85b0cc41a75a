/*
 * Connects the nine widget fields of the score-rank row holder to the views with matching ids in a
 * row layout, and releases them again. bind looks up each id through the finder and then casts the
 * found view to the field's declared type. unbind sets every field back to null. ButterKnife.bind
 * in the holder's constructor is what reaches this class, so a new field needs a matching lookup
 * here and a matching reset in unbind.
 */
package cn.drasato.vps.parents.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.drasato.vps.parents.R;
import cn.drasato.vps.parents.ui.CircleImageView;

public class ScoreRankAdapter$ViewHolder$$ViewBinder<T extends cn.drasato.vps.parents.adapter.ScoreRankAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field takes two calls: findRequiredView fails when the id is absent from source, and
   * castView fails when the view is not of the field's type. The message string names the field
   * that could not be bound.
   */
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.rank, "field 'rank'");
    target.rank = (TextView) finder.castView(view, R.id.rank, "field 'rank'");
    view = (View) finder.findRequiredView(source, R.id.rankTwo, "field 'rankTwo'");
    target.rankTwo = (TextView) finder.castView(view, R.id.rankTwo, "field 'rankTwo'");
    view = (View) finder.findRequiredView(source, R.id.studenName, "field 'studenName'");
    target.studenName = (TextView) finder.castView(view, R.id.studenName, "field 'studenName'");
    view = (View) finder.findRequiredView(source, R.id.thumbsCount, "field 'thumbsCount'");
    target.thumbsCount = (TextView) finder.castView(view, R.id.thumbsCount, "field 'thumbsCount'");
    view = (View) finder.findRequiredView(source, R.id.score, "field 'score'");
    target.score = (TextView) finder.castView(view, R.id.score, "field 'score'");
    view = (View) finder.findRequiredView(source, R.id.thumbsup, "field 'thumbsup'");
    target.thumbsup = (Button) finder.castView(view, R.id.thumbsup, "field 'thumbsup'");
    view = (View) finder.findRequiredView(source, R.id.headerImg, "field 'headerImg'");
    target.headerImg = (CircleImageView) finder.castView(view, R.id.headerImg, "field 'headerImg'");
    view = (View) finder.findRequiredView(source, R.id.thumbs, "field 'thumbs'");
    target.thumbs = (RelativeLayout) finder.castView(view, R.id.thumbs, "field 'thumbs'");
    view = (View) finder.findRequiredView(source, R.id.rankingchangeLayout, "field 'rankingchangeLayout'");
    target.rankingchangeLayout = (LinearLayout) finder.castView(view, R.id.rankingchangeLayout, "field 'rankingchangeLayout'");
  }

  /**
   * Clearing every field lets the views be collected while the holder object itself is still
   * referenced.
   */
  @Override public void unbind(T target) {
    target.rank = null;
    target.rankTwo = null;
    target.studenName = null;
    target.thumbsCount = null;
    target.score = null;
    target.thumbsup = null;
    target.headerImg = null;
    target.thumbs = null;
    target.rankingchangeLayout = null;
  }
}

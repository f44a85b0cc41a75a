/*
 * Wires WrongTopicDetailActivity's five widget fields to views in its layout by id, and clears
 * them again. The base binder runs first in both directions, so the parent's fields are handled
 * before these.
 */
package cn.drasato.vps.parents.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.drasato.vps.parents.BaseActivity$$ViewBinder;
import cn.drasato.vps.parents.R;

public class WrongTopicDetailActivity$$ViewBinder<T extends WrongTopicDetailActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails with the quoted field description when the id is absent from the
    // layout; castView then casts the found view to the field's declared type.
    view = finder.findRequiredView(source, R.id.tv_big_title, "field 'bigTitle'");
    target.bigTitle = finder.castView(view, R.id.tv_big_title, "field 'bigTitle'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'title'");
    target.title = finder.castView(view, R.id.tv_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.tv_correct, "field 'correct'");
    target.correct = finder.castView(view, R.id.tv_correct, "field 'correct'");
    view = finder.findRequiredView(source, R.id.tv_showanswer, "field 'showAnswer'");
    target.showAnswer = finder.castView(view, R.id.tv_showanswer, "field 'showAnswer'");
    view = finder.findRequiredView(source, R.id.vp, "field 'mPager'");
    target.mPager = finder.castView(view, R.id.vp, "field 'mPager'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Nulling the fields lets the activity drop its view references after unbinding.
    target.bigTitle = null;
    target.title = null;
    target.correct = null;
    target.showAnswer = null;
    target.mPager = null;
  }
}

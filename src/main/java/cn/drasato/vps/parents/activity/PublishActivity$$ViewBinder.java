/*
 * Binds PublishActivity's six view fields to views of its layout on top of the base activity
 * binding, and clears them on unbind. Each field is looked up by resource id as a required view
 * and cast to the field's type; the quoted field name is the description used in ButterKnife's
 * error when the view is absent.
 */
package cn.drasato.vps.parents.activity;

import android.view.View;

import butterknife.ButterKnife;

import cn.drasato.vps.parents.BaseActivity$$ViewBinder;
import cn.drasato.vps.parents.R;

// Generated code from Butter Knife. Do not modify!
public class PublishActivity$$ViewBinder<T extends PublishActivity> extends BaseActivity$$ViewBinder<T> {
  /**
   * The base binder runs first so inherited fields are set before these; a missing required id
   * fails the bind instead of leaving a field null.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.content_et, "field 'mContentEt'");
    target.mContentEt = finder.castView(view, R.id.content_et, "field 'mContentEt'");
    view = finder.findRequiredView(source, R.id.pic_grid, "field 'mGrid'");
    target.mGrid = finder.castView(view, R.id.pic_grid, "field 'mGrid'");
    view = finder.findRequiredView(source, R.id.time_layout, "field 'mTimeLayout'");
    target.mTimeLayout = finder.castView(view, R.id.time_layout, "field 'mTimeLayout'");
    view = finder.findRequiredView(source, R.id.date_tv, "field 'mDateTv'");
    target.mDateTv = finder.castView(view, R.id.date_tv, "field 'mDateTv'");
    view = finder.findRequiredView(source, R.id.publish_guid, "field 'mGuidLayout'");
    target.mGuidLayout = finder.castView(view, R.id.publish_guid, "field 'mGuidLayout'");
    view = finder.findRequiredView(source, R.id.publish_iv, "field 'mIKnowIv'");
    target.mIKnowIv = finder.castView(view, R.id.publish_iv, "field 'mIKnowIv'");
  }

  /**
   * Nulls exactly the six fields set in bind, after the base binder clears its own, so none of
   * these views stay referenced through the activity.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.mContentEt = null;
    target.mGrid = null;
    target.mTimeLayout = null;
    target.mDateTv = null;
    target.mGuidLayout = null;
    target.mIKnowIv = null;
  }
}

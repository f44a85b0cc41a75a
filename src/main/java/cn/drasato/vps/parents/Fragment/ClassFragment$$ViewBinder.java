/*
 * Connects ClassFragment's inflated layout to its view fields and releases them again. bind looks
 * up each id in source through the ButterKnife finder, casts the view to the field's type, and
 * stores it in target. unbind sets the same seventeen fields back to null. bind has to run after
 * the layout exists, and the fragment's listeners read these fields, so they are only usable
 * between bind and unbind.
 */
package cn.drasato.vps.parents.Fragment;

import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.drasato.vps.parents.R;
import cn.drasato.vps.parents.ui.PagerSlidingTabStrip;

import com.it.xiaoma.mylibrary.calendar.CollapseCalendarView;

/**
 * The type parameter lets the same binder fill any subclass of ClassFragment, because it writes
 * only fields that ClassFragment declares.
 */
public class ClassFragment$$ViewBinder<T extends ClassFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView treats every id here as mandatory, so a layout that lacks one of them fails
   * at bind time rather than leaving a null field. The quoted "field '...'" text names the target
   * field for that failure message, and it does not always match the id: relative_heart fills
   * layout_heart and close_heart fills closeHeart.
   */
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listview, "field 'listView'");
    target.listView = finder.castView(view, R.id.listview, "field 'listView'");
    view = finder.findRequiredView(source, R.id.swipe_container, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.swipe_container, "field 'mRefreshLayout'");
    view = finder.findRequiredView(source, R.id.calendar, "field 'calendarView'");
    target.calendarView = finder.castView(view, R.id.calendar, "field 'calendarView'");
    view = finder.findRequiredView(source, R.id.tv_date, "field 'tv_date'");
    target.tv_date = finder.castView(view, R.id.tv_date, "field 'tv_date'");
    view = finder.findRequiredView(source, R.id.tv_today, "field 'tv_today'");
    target.tv_today = finder.castView(view, R.id.tv_today, "field 'tv_today'");
    view = finder.findRequiredView(source, R.id.iv_left, "field 'iv_left'");
    target.iv_left = finder.castView(view, R.id.iv_left, "field 'iv_left'");
    view = finder.findRequiredView(source, R.id.iv_right, "field 'iv_right'");
    target.iv_right = finder.castView(view, R.id.iv_right, "field 'iv_right'");
    view = finder.findRequiredView(source, R.id.right_iv, "field 'right_iv'");
    target.right_iv = finder.castView(view, R.id.right_iv, "field 'right_iv'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.iv_calendar_control, "field 'iv_calendar_control'");
    target.iv_calendar_control = finder.castView(view, R.id.iv_calendar_control, "field 'iv_calendar_control'");
    view = finder.findRequiredView(source, R.id.relative_heart, "field 'layout_heart'");
    target.layout_heart = finder.castView(view, R.id.relative_heart, "field 'layout_heart'");
    view = finder.findRequiredView(source, R.id.close_heart, "field 'closeHeart'");
    target.closeHeart = finder.castView(view, R.id.close_heart, "field 'closeHeart'");
    view = finder.findRequiredView(source, R.id.rl_classinfo, "field 'rl_classinfo'");
    target.rl_classinfo = finder.castView(view, R.id.rl_classinfo, "field 'rl_classinfo'");
    view = finder.findRequiredView(source, R.id.rl_classcontent, "field 'rl_classcontent'");
    target.rl_classcontent = finder.castView(view, R.id.rl_classcontent, "field 'rl_classcontent'");
    view = finder.findRequiredView(source, R.id.tab, "field 'mTab'");
    target.mTab = finder.castView(view, R.id.tab, "field 'mTab'");
    view = finder.findRequiredView(source, R.id.divide, "field 'divide'");
    // The divide field is declared as a plain View, so the found view is stored directly without a
    // castView step.
    target.divide = view;
    view = finder.findRequiredView(source, R.id.vp, "field 'mVp'");
    target.mVp = finder.castView(view, R.id.vp, "field 'mVp'");
  }

  /**
   * Nulls every field that bind set, in the same order, so the fragment stops holding views once
   * its layout is gone. Any code that touches these fields after unbind sees null.
   */
  @Override public void unbind(T target) {
    target.listView = null;
    target.mRefreshLayout = null;
    target.calendarView = null;
    target.tv_date = null;
    target.tv_today = null;
    target.iv_left = null;
    target.iv_right = null;
    target.right_iv = null;
    target.title = null;
    target.iv_calendar_control = null;
    target.layout_heart = null;
    target.closeHeart = null;
    target.rl_classinfo = null;
    target.rl_classcontent = null;
    target.mTab = null;
    target.divide = null;
    target.mVp = null;
  }
}

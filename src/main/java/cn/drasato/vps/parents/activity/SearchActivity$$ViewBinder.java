/*
 * Copies the search screen's eleven views out of a layout into the matching fields of a
 * SearchActivity, and clears those same fields again on unbind. Each view is found by its resource
 * id and cast to the field's type, after the superclass has handled the base activity's own views.
 */
package cn.drasato.vps.parents.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.drasato.vps.parents.BaseActivity$$ViewBinder;
import cn.drasato.vps.parents.R;
import cn.drasato.vps.parents.ui.AllListView;

public class SearchActivity$$ViewBinder<T extends SearchActivity> extends BaseActivity$$ViewBinder<T> {
  /**
   * The superclass binds first, so the base screen views are in place before these. Each
   * findRequiredView fails with an error naming the quoted field if the id is absent from the
   * source, so every one of these ids must exist in the layout.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.layout_set, "field 'layoutSet'");
    // castView turns the found View into the declared field type; for example, layout_set becomes
    // the LinearLayout field layoutSet.
    target.layoutSet = finder.castView(view, R.id.layout_set, "field 'layoutSet'");
    view = finder.findRequiredView(source, R.id.searchClass, "field 'searchClass'");
    target.searchClass = finder.castView(view, R.id.searchClass, "field 'searchClass'");
    view = finder.findRequiredView(source, R.id.search_close, "field 'search_close'");
    target.search_close = finder.castView(view, R.id.search_close, "field 'search_close'");
    view = finder.findRequiredView(source, R.id.noticeTitle, "field 'noticeTitle'");
    target.noticeTitle = finder.castView(view, R.id.noticeTitle, "field 'noticeTitle'");
    view = finder.findRequiredView(source, R.id.noticeLayout, "field 'noticeLayout'");
    target.noticeLayout = finder.castView(view, R.id.noticeLayout, "field 'noticeLayout'");
    view = finder.findRequiredView(source, R.id.noticeListview, "field 'noticeListview'");
    target.noticeListview = finder.castView(view, R.id.noticeListview, "field 'noticeListview'");
    view = finder.findRequiredView(source, R.id.noticeMore, "field 'noticeMore'");
    target.noticeMore = finder.castView(view, R.id.noticeMore, "field 'noticeMore'");
    view = finder.findRequiredView(source, R.id.homeworkTitle, "field 'homeworkTitle'");
    target.homeworkTitle = finder.castView(view, R.id.homeworkTitle, "field 'homeworkTitle'");
    view = finder.findRequiredView(source, R.id.homeworkLayout, "field 'homeworkLayout'");
    target.homeworkLayout = finder.castView(view, R.id.homeworkLayout, "field 'homeworkLayout'");
    view = finder.findRequiredView(source, R.id.homeworkListview, "field 'homeworkListview'");
    target.homeworkListview = finder.castView(view, R.id.homeworkListview, "field 'homeworkListview'");
    view = finder.findRequiredView(source, R.id.homeworkMore, "field 'homeworkMore'");
    target.homeworkMore = finder.castView(view, R.id.homeworkMore, "field 'homeworkMore'");
  }

  /**
   * Nulls each field bound above after the superclass unbinds, so the activity no longer holds
   * references to these views.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.layoutSet = null;
    target.searchClass = null;
    target.search_close = null;
    target.noticeTitle = null;
    target.noticeLayout = null;
    target.noticeListview = null;
    target.noticeMore = null;
    target.homeworkTitle = null;
    target.homeworkLayout = null;
    target.homeworkListview = null;
    target.homeworkMore = null;
  }
}

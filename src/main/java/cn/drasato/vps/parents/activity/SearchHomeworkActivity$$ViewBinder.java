/*
 * Binds the list view field of SearchHomeworkActivity and clears it on unbind. The BaseActivity
 * binder runs first in both directions, so inherited fields are handled before the R.id.lv list is
 * looked up and cast.
 */
package cn.drasato.vps.parents.activity;

import android.view.View;

import cn.drasato.vps.parents.R;

public class SearchHomeworkActivity$$ViewBinder<T extends cn.drasato.vps.parents.activity.SearchHomeworkActivity> extends cn.drasato.vps.parents.BaseActivity$$ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.lv, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.lv, "field 'mListView'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mListView = null;
  }
}

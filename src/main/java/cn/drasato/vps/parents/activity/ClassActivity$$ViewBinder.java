/*
 * Connects the views of the class screen's layout to the matching fields of a ClassActivity, and
 * clears those fields again. bind first lets the BaseActivity binder fill the inherited fields. It
 * then looks up each id in source through the Butter Knife Finder and casts the view to the
 * field's type. unbind reverses this after the base unbind runs. bind must run before any code
 * reads these fields, and after unbind they are all null.
 */
package cn.drasato.vps.parents.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.drasato.vps.parents.BaseActivity$$ViewBinder;
import cn.drasato.vps.parents.R;
import cn.drasato.vps.parents.ui.CircleImageView;

import com.flaviofaria.kenburnsview.KenBurnsView;

/**
 * T is bounded by ClassActivity, so the same binder also fills these fields on any subclass of it.
 */
public class ClassActivity$$ViewBinder<T extends ClassActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // The inherited binder runs first, so fields declared in BaseActivity are filled before this
    // class's own; apart from that, the order of the lookups below does not matter.
    super.bind(finder, target, source);

    View view;
    // findRequiredView throws when source holds no view with the id, and castView throws when the
    // view is not of the field's type. The quoted text names the field in that error, so a layout
    // lacking any of these ids fails here, not later with a null field.
    view = finder.findRequiredView(source, R.id.listview, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.listview, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.header_picture, "field 'mHeaderPicture'");
    target.mHeaderPicture = finder.castView(view, R.id.header_picture, "field 'mHeaderPicture'");
    view = finder.findRequiredView(source, R.id.header_logo, "field 'mHeaderLogo'");
    target.mHeaderLogo = finder.castView(view, R.id.header_logo, "field 'mHeaderLogo'");
    view = finder.findRequiredView(source, R.id.swipe_container, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.swipe_container, "field 'mRefreshLayout'");
    view = finder.findRequiredView(source, R.id.settint_iv, "field 'mSettingIv'");
    target.mSettingIv = finder.castView(view, R.id.settint_iv, "field 'mSettingIv'");
    view = finder.findRequiredView(source, R.id.mailbox_iv, "field 'mMailBox'");
    target.mMailBox = finder.castView(view, R.id.mailbox_iv, "field 'mMailBox'");
    view = finder.findRequiredView(source, R.id.iv_little_reddot, "field 'littleRedDot'");
    target.littleRedDot = finder.castView(view, R.id.iv_little_reddot, "field 'littleRedDot'");
    view = finder.findRequiredView(source, R.id.name_tv, "field 'mNameTv'");
    target.mNameTv = finder.castView(view, R.id.name_tv, "field 'mNameTv'");
    view = finder.findRequiredView(source, R.id.linearlayout_nodata, "field 'mNoDataLayout'");
    target.mNoDataLayout = finder.castView(view, R.id.linearlayout_nodata, "field 'mNoDataLayout'");
    view = finder.findRequiredView(source, R.id.tv_class_list, "field 'tv_className'");
    target.tv_className = finder.castView(view, R.id.tv_class_list, "field 'tv_className'");
    view = finder.findRequiredView(source, R.id.layout_class_sets, "field 'layout_set'");
    // layout_set is declared as a plain View, so the found view is assigned without a cast.
    target.layout_set = view;
    view = finder.findRequiredView(source, R.id.ll_class_list, "field 'll_class_list'");
    target.ll_class_list = finder.castView(view, R.id.ll_class_list, "field 'll_class_list'");
    view = finder.findRequiredView(source, R.id.tv_scorerank, "field 'scoreRank'");
    target.scoreRank = finder.castView(view, R.id.tv_scorerank, "field 'scoreRank'");
    view = finder.findRequiredView(source, R.id.tv_homeworkhistory, "field 'homeworkHistory'");
    target.homeworkHistory = finder.castView(view, R.id.tv_homeworkhistory, "field 'homeworkHistory'");
    view = finder.findRequiredView(source, R.id.more_tv, "field 'moreFunction'");
    target.moreFunction = finder.castView(view, R.id.more_tv, "field 'moreFunction'");
    view = finder.findRequiredView(source, R.id.iv_class_list2_delete, "field 'iv_delete'");
    target.iv_delete = finder.castView(view, R.id.iv_class_list2_delete, "field 'iv_delete'");
    view = finder.findRequiredView(source, R.id.ll_set_list, "field 'set_list'");
    target.set_list = finder.castView(view, R.id.ll_set_list, "field 'set_list'");
  }

  @Override public void unbind(T target) {
    // Base fields are cleared first, then each field set in bind is set back to null so the
    // activity no longer holds its views.
    super.unbind(target);

    target.mListView = null;
    target.mHeaderPicture = null;
    target.mHeaderLogo = null;
    target.mRefreshLayout = null;
    target.mSettingIv = null;
    target.mMailBox = null;
    target.littleRedDot = null;
    target.mNameTv = null;
    target.mNoDataLayout = null;
    target.tv_className = null;
    target.layout_set = null;
    target.ll_class_list = null;
    target.scoreRank = null;
    target.homeworkHistory = null;
    target.moreFunction = null;
    target.iv_delete = null;
    target.set_list = null;
  }
}

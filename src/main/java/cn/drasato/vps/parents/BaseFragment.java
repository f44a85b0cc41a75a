/*
 * A Fragment base class that puts a fragment's layout inside fragment_wtdetail_main, which
 * supplies an empty-data panel and a no-lesson panel. A subclass builds its view with
 * setFragmentView and returns the result from onCreateView. The ButterKnife binding made there is
 * released in onDestroyView. Resume, pause, hidden and user-visible changes are reported to the
 * GrowingIO agent, and Umeng page start and end are paired in onResume and onPause.
 */
package cn.drasato.vps.parents;

import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.drasato.vps.parents.utils.FileDirUtil;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * Fragment基类
 *
 */
@Instrumented
public class BaseFragment extends Fragment {

    private View view;
    public RelativeLayout relativeLayout_ui_content;
    public RelativeLayout nodata;
    public TextView mEmptyTv;
    public ImageView mEmptyIv;
    public RelativeLayout rl_nolesson;
    public ImageView iv_nolesson;
    public FileDirUtil fd;


    public View setFragmentView(LayoutInflater inflater, ViewGroup container, int id) {
        // Both layouts are inflated with attachToRoot false. The content layout is then added to
        // relativeLayout_ui_content, filling it.
        view = inflater.inflate(R.layout.fragment_wtdetail_main, container, false);
        View v = inflater.inflate(id, container, false);
        relativeLayout_ui_content = (RelativeLayout) view.findViewById(R.id.relativeLayout_ui_content);
        nodata = (RelativeLayout) view.findViewById(R.id.linearlayout_nodata);
        mEmptyTv = (TextView) view.findViewById(R.id.empty_tv);
        mEmptyIv = (ImageView) view.findViewById(R.id.iv_nodata);
        rl_nolesson = (RelativeLayout) view.findViewById(R.id.rl_nolesson);
        iv_nolesson = (ImageView) view.findViewById(R.id.iv_nolesson);
        // The empty-data panel starts visible and stays that way until showNoData hides it.
        nodata.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        relativeLayout_ui_content.addView(v, params);
        // Binds against the frame root, so @Bind fields in the subclass resolve inside the added
        // content. A new FileDirUtil replaces fd on every call.
        ButterKnife.bind(this, view);
        fd = new FileDirUtil();
        return view;

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the binding made in setFragmentView after the superclass has torn down the
        // view.
        ButterKnife.unbind(this);
    }

    @Override
    public void onResume() {
        VdsAgent.onFragmentResume(this);
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        VdsAgent.onFragmentPause(this);
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
    }

    public void showNoData(List list, String content) {
        // The overload is chosen at compile time. An argument typed as List, even an empty one,
        // comes here, and an empty list shows the panel.
        nodata.setVisibility(list != null && list.size() > 0 ? View.GONE : View.VISIBLE);
        mEmptyTv.setText(content);
    }

    public void showNoData(Object o, String content) {
        // Reached by any non-List static type. The panel shows only for null, so a list passed as
        // Object hides it even when empty.
        nodata.setVisibility(o == null ? View.VISIBLE : View.GONE);
        mEmptyTv.setText(content);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        VdsAgent.onFragmentHiddenChanged(this, hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }
}

/*
 * Shows a tab strip and a pager with one page per subject fetched from the server for the selected
 * student's school. onCreateView inflates the layout once, binds the views and starts getSubjects.
 * A successful response refills titles and calls initdata, which builds a new adapter and wires
 * the tab strip to the pager. FoundFAdapter reads titles for its count, tab labels and page
 * arguments, so titles must be filled before initdata runs. When the fragment is unhidden, a
 * shared-preference flag decides whether subjects are fetched again.
 */
package cn.drasato.vps.parents.upoc.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.drasato.vps.parents.R;
import cn.drasato.vps.parents.bean.StudentInfoBean;
import cn.drasato.vps.parents.bean.SubjectBean;
import cn.drasato.vps.parents.dao.BeanDao;
import cn.drasato.vps.parents.http.Constant;
import cn.drasato.vps.parents.http.HttpUtil;
import cn.drasato.vps.parents.http.IDataCallBack;
import cn.drasato.vps.parents.ui.PagerSlidingTabStrip;
import cn.drasato.vps.parents.upoc.ui.IndicatorViewPager;
import cn.drasato.vps.parents.utils.SharePrefUtil;

import com.zenlenix.utils.DensityUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 报班
 */
public class StudyClassFragment extends BaseFragment implements ViewPager.OnPageChangeListener, View.OnClickListener {
    // 报班和续报
    public static final String CLASS_SUBSCRIBE = "classOrsubscribe";

    private View mView;

    private IndicatorViewPager indicatorViewPager;
    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewpage_content;
    private IndicatorViewPager.IndicatorPagerAdapter adapter;

    /**
     * Shared by the response callback and FoundFAdapter; because it is final, a reload clears and
     * refills it rather than replacing it.
     */
    private final List<SubjectBean> titles = new ArrayList<>();
    private String type;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is cached, so later calls return the same view and subjects are requested only
        // on the first call.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_study_class, null);

            initview(mView);
            getSubjects();
        }
        return mView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        Log.d("swvf" , "isVisibleToUser hidden: " + hidden);
        // When the fragment is shown again, subjects reload only if the refreshStudyClass flag is
        // set.
        if (!hidden) {
            boolean refreshStudyClass = SharePrefUtil.getBoolean("refreshStudyClass");
            if (refreshStudyClass) {
                getSubjects();
                // The flag is cleared once the request has started, so later shows skip the reload
                // until the flag is set true again.
                SharePrefUtil.setBoolean("refreshStudyClass", false);
            }
        }
        // super runs after the reload check and forwards the hidden change to VdsAgent in
        // BaseFragment.
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    //初始化
    private void initdata() {
        // Runs after each successful subject load, so each call builds a fresh IndicatorViewPager
        // and adapter over the same ViewPager.
        tabStrip.setVisibility(View.VISIBLE);
        // Keeps up to three pages on each side of the current one alive instead of destroying them
        // when they scroll away.
        viewpage_content.setOffscreenPageLimit(3);
        //设置ViewPager适配器
        indicatorViewPager = new IndicatorViewPager(null, viewpage_content);
        adapter = new FoundFAdapter(getChildFragmentManager());
        indicatorViewPager.setAdapter(adapter);
        viewpage_content.setOnPageChangeListener(this);
        tabStrip.setViewPager(viewpage_content);
        // Styles tab 0 as selected, matching the pager's first page after a new adapter is set.
        tabStrip.updateTabStyles2(0, context);
        //设置tabs的文字大小和间距
        tabStrip.setTextSize(DensityUtils.dp2px(context, 15));
        tabStrip.setTabPaddingLeftRight(DensityUtils.dp2px(context, 13));
        //设置选中的颜色
        tabStrip.setSelectedColor(R.color.color_31ADFF);
        //设置未选中的文字颜色
        tabStrip.setTextColorResource(R.color.full_name_color);
        tabStrip.setTabBackground(R.color.rippelColor);
        tabStrip.setShouldExpand(true);
        // This listener restyles the tabs on each page selection, so the highlighted tab follows
        // the current page.
        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                tabStrip.updateTabStyles2(position, context);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    private void getSubjects() {
        BeanDao beanDao = new BeanDao(getActivity(), StudentInfoBean.class);
        StudentInfoBean studentInfoBean = beanDao.getSelectStudent();
        Map<String, String> params = new HashMap<>();
        // The only request parameter is the school id of the student currently selected in the
        // local database.
        params.put("schoolId", studentInfoBean.getSchoolId());

        HttpUtil.post(getActivity(), null, Constant.GET_SUBJECTS, params, new IDataCallBack() {
            @Override
            public void onDBDataCallBack(Object object) {

            }

            @Override
            public void onServerDataCallBack(int statusCode, String message, Object object) {
                if (object != null) {
                    // Only a non-null result with a non-zero status code replaces titles and
                    // rebuilds the pager; any other response, and the error callback, leave the
                    // current tabs unchanged.
                    if (statusCode != 0) {
                        titles.clear();
                        // Unchecked cast: the result for this request is taken to be a collection
                        // of SubjectBean.
                        titles.addAll((Collection<? extends SubjectBean>) object);
                        initdata();
                    }
                }
            }

            @Override
            public void onServerDataErrorCallBack(int statusCode, String data) {

            }
        });
    }

    private void initview(View mView) {
        tabStrip = (PagerSlidingTabStrip) mView.findViewById(R.id.tabs);
        viewpage_content = (ViewPager) mView.findViewById(R.id.viewpage_content);
    }

    @Override
    protected void onNetSuccess(int requestId, String response, Object transmitObject) {
        super.onNetSuccess(requestId, response, transmitObject);
    }

    /**
     * The empty body replaces BaseFragment's handling, so the loading dialog is not dismissed on
     * errors in this fragment.
     */
    @Override
    protected void onNetErr(int requestId, String err, Object transmitObject) {
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    public void onPageSelected(int position) {

    }

    public void onPageScrollStateChanged(int state) {

    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Each click is reported to VdsAgent before the view id is read.
        VdsAgent.onClick(this, v);
        int id = v.getId();
    }

    /**
     * Adapter created by initdata; its count and labels are read from titles each time the pager
     * asks for them.
     */
    private class FoundFAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

        public FoundFAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return titles.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position).getSubjectName();
        }

        @Override
        public View getViewForTab(int i, View view, ViewGroup viewGroup) {
            // Returns the supplied view unchanged; this adapter builds no tab views of its own.
            return view;
        }

        @Override
        public Fragment getFragmentForPage(int i) {
            // A new page fragment is built on each call. For example, with titles 最新 and then a
            // subject named X, page 0 gets subject "" and page 1 gets subject X, each with its own
            // subjectId.
            StudyClassSubjectFragment fragment = new StudyClassSubjectFragment();
            Bundle bundle = new Bundle();
            bundle.putString("subject", titles.get(i).getSubjectName().equals("最新") ? "" : titles.get(i).getSubjectName());
            bundle.putString("subjectId", titles.get(i).getSubjectId());
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE: pages are recreated on data change
            return -2;
        }
    }
}

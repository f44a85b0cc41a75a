/*
 * Shows one student's growth records for one class in a pull-to-refresh list with a floating add
 * button. On view creation it reads class, student and class bean from the arguments, puts an
 * adapter over the shared publishBeans list, then starts a refresh that reads a stored update time
 * and posts it to the server. Both the local-database and the server callbacks hand results to
 * mHandle as what 1, which replaces the list contents, rebuilds image paths and toggles the empty
 * view. A what 2 message carries one PublishBean and reloads that subject's and student's records
 * from the database; the handler is also passed to the adapter.
 */
package cn.drasato.vps.parents.Fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Bind;

import cn.drasato.vps.parents.BaseActivity;
import cn.drasato.vps.parents.BaseFragment;
import cn.drasato.vps.parents.R;
import cn.drasato.vps.parents.activity.PublishActivity;
import cn.drasato.vps.parents.activity.StudyInfoActivity;
import cn.drasato.vps.parents.adapter.GrowthFragmentAdapter;
import cn.drasato.vps.parents.bean.ClassBean;
import cn.drasato.vps.parents.bean.GrowthUpdateTime;
import cn.drasato.vps.parents.bean.PublishBean;
import cn.drasato.vps.parents.dao.BeanDao;
import cn.drasato.vps.parents.http.Constant;
import cn.drasato.vps.parents.http.HttpUtil;
import cn.drasato.vps.parents.http.IDataCallBack;
import cn.drasato.vps.parents.utils.LogUtil;
import cn.drasato.vps.parents.utils.PullToRefreshUtil;
import cn.drasato.vps.parents.utils.SharePrefUtil;
import cn.drasato.vps.parents.utils.Utils;

import com.melnykov.fab.FloatingActionButton;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GrowthFragment2 extends BaseFragment {

    /**
     * Wraps publishBeans itself, so the handler changes that list in place and calls
     * notifyDataSetChanged instead of giving the adapter a new list.
     */
    private GrowthFragmentAdapter mAdapter;

    /**
     * Request code used when the floating button opens the publish screen.
     */
    public static final int REQUEST_PUBLISH = 1;

    @Bind(R.id.lv)
    ListView mLv;

    @Bind(R.id.material_style_ptr_frame)
    SwipeRefreshLayout mPullLayout;

    @Bind(R.id.float_rv)
    FloatingActionButton mFloatRv;

    /**
     * Y position of the last ACTION_DOWN on the list, compared with the ACTION_UP position to
     * detect an upward swipe.
     */
    private float mStartY;

    /**
     * Image paths that getPaths rebuilds from the records with a non-empty photo.
     */
    private List<String> mPath = new ArrayList<>();
    /**
     * Backing list shared with the adapter; it is cleared and refilled rather than replaced, so
     * the adapter keeps seeing the current data.
     */
    private List<PublishBean> publishBeans = new ArrayList<>();
    @Bind(R.id.iv_nodata)
    ImageView nodataImg;

    private String mClassCode;
    private String mStudentNum;
    private String mStudentName;
    private ClassBean mClassBean;

    /**
     * Kept in a field so refresh() can start the same load as a pull gesture.
     */
    private SwipeRefreshLayout.OnRefreshListener listener;

    /**
     * List updates happen here, and the callbacks only post messages: what 1 carries a collection
     * of records or null, and what 2 carries a single PublishBean.
     */
    private Handler mHandle = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                //初始化成功
                publishBeans.clear();
                // A null obj leaves the list empty, so the empty-state image is shown and addAll
                // is never called with null.
                if (msg.obj != null)
                    publishBeans.addAll((Collection<? extends PublishBean>) msg.obj);
                getPaths();
                showNoData(publishBeans, "点击右下角加号添加第一张照片，用掌上优能记录孩子的每一次进步");
                LogUtil.e("TAD", publishBeans.toString());
                mAdapter.notifyDataSetChanged();
            } else if (msg.what == 2) {
                // The bean only supplies a subject code and a student number; the list is reloaded
                // from the database for that pair rather than merged with the bean.
                PublishBean publishBean = (PublishBean) msg.obj;
                //从数据库重新加载该科目和学生的成长记录
                BeanDao dao = new BeanDao(getActivity(), PublishBean.class);
                publishBeans.clear();
                publishBeans.addAll(dao.queryGrowth(publishBean.getSubjectCode(), publishBean.getStudentNumber()));

                //更新adapter
                mAdapter.notifyDataSetChanged();
                showNoData(publishBeans, "点击右下角加号添加第一张照片，用掌上优能记录孩子的每一次进步");
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters: initData creates mAdapter before initRefresh starts a load whose results
        // reach the handler, which calls mAdapter.
        View view = setFragmentView(inflater, container, R.layout.fragment_growth2);
        initData();
        initRefresh();
        initAction();
        // The title is set here only when this page is already visible; otherwise
        // setUserVisibleHint sets it later.
        if (getUserVisibleHint()) ((StudyInfoActivity) getActivity()).initTitle();
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // isAdded guards against the hint arriving before attachment, when getActivity would
        // return null.
        if (isVisibleToUser && isAdded()) {
            ((StudyInfoActivity) getActivity()).initTitle();
        }
    }

    private void initData() {
        mClassCode = getArguments().getString("classCode");
        mStudentNum = getArguments().getString("studentNum");
        mStudentName = getArguments().getString("studentName");
        mClassBean = (ClassBean) getArguments().getSerializable("classBean");
        // Runs while the list is still empty, so the empty-state image shows until the first load
        // arrives.
        showNoData(publishBeans, "点击右下角加号添加第一张照片，用掌上优能记录孩子的每一次进步");
        mAdapter = new GrowthFragmentAdapter(getActivity(), mHandle, mClassCode, publishBeans);
        mLv.setAdapter(mAdapter);
        mLv.setSelector(new ColorDrawable(Color.TRANSPARENT)); // item点击无黑色背景。
    }

    private void initRefresh() {
        PullToRefreshUtil.initPullToRefresh(getActivity(), mPullLayout);
        listener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                BeanDao dao = new BeanDao(getActivity(),GrowthUpdateTime.class);
                // The key joins the growth endpoint constant with class code, student number and
                // stored user id; for example, class "C1", student "S2" and user "U3" give
                // GET_GROWTH + "C1S2U3". The time found under that key becomes the request
                // timestamp.
                String time = dao.getUpdateTimeById(Constant.GET_GROWTH+mClassCode+mStudentNum+SharePrefUtil.getStr("user_id"));
                getGrowth(time);//查询成长记录
            }
        };
        mPullLayout.setOnRefreshListener(listener);
        // setRefreshing is posted so it runs after layout. The listener is then called directly,
        // because setting refreshing from code does not fire onRefresh.
        mPullLayout.post(new Runnable() {
            @Override
            public void run() {
                mPullLayout.setRefreshing(true);//自动进入loading
            }
        });
        listener.onRefresh();
    }

    private void initAction() {

        mFloatRv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A stored flag and the activity's sendBundle pass the class bean, student number
                // and name to the publish screen, which is opened with REQUEST_PUBLISH.
                SharePrefUtil.setStr("sendState","GreowthPublishActivity");
                ((BaseActivity) getActivity()).sendBundle.putSerializable("classBean", mClassBean);
                ((BaseActivity) getActivity()).sendBundle.putString("studentNum", mStudentNum);
                ((BaseActivity) getActivity()).sendBundle.putString("studentName", mStudentName);
                ((BaseActivity) getActivity()).pullInActivity(PublishActivity.class, REQUEST_PUBLISH);
            }
        });

        mLv.setOnItemClickListener(null);

        // The flags false and true pause image loading during a fling but not during a touch
        // scroll.
        PauseOnScrollListener listener = new PauseOnScrollListener(((BaseActivity)getActivity()).imageLoader, false, true) {

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
                // Pull-to-refresh is enabled only when the first item sits fully at the top, with
                // its top at or below the list padding; a downward drag mid-list then scrolls
                // instead of refreshing. The button is shown there as well.
                if (mLv.getChildCount() > 0 && mLv.getFirstVisiblePosition() == 0
                        && mLv.getChildAt(0).getTop() >= mLv.getPaddingTop()) {
                    mPullLayout.setEnabled(true);
                    mFloatRv.show();
                } else {
                    // Away from the top, refresh stays enabled only while the list is empty, so an
                    // empty screen can still be pulled.
                    mPullLayout.setEnabled(Utils.collectionIsEmpty(publishBeans) ? true : false);
                }
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The super call keeps the image loader's pause and resume behavior.
                super.onScrollStateChanged(view, scrollState);
                if (scrollState == SCROLL_STATE_IDLE) {
                    if (view.getLastVisiblePosition() == view.getCount() - 1) {

                    }
                }
            }
        };

        mLv.setOnScrollListener(listener);
        // Passing the same listener here lets it keep getting scroll events once the button
        // attaches its own scroll handling to the list.
        mFloatRv.attachToListView(mLv, null, listener);

        mLv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Only DOWN and UP are tracked, and returning false leaves the list's normal touch
                // handling intact.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN)
                    mStartY = motionEvent.getY();
                else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    if (mLv.getAdapter().getCount() != 0) {
                        // With both the first and last items visible, all rows fit on screen and
                        // there is no scroll to hide the button. An upward swipe of more than 100
                        // pixels hides it by hand; for example, down at 600 and up at 450 gives
                        // 150.
                        if (mLv.getLastVisiblePosition() == mLv.getAdapter().getCount() - 1 && mLv.getFirstVisiblePosition() == 0) {
                            LogUtil.d("JML", "xxxx = " + motionEvent.getY() + "  startY = " + mStartY);
                            if (mStartY - motionEvent.getY() > 100) {
                                //上拉
                                mFloatRv.hide();
                            }
                        }
                    }
                }
                return false;
            }
        });
    }

    /**
     * Rebuilds mPath in list order. Records with an empty photo are skipped, and each remaining
     * one is turned into a path by Utils.getPicPath using its stored width and height.
     */
    private void getPaths() {

        mPath.clear();
        PublishBean publishBean = null;
        for (int i = 0; i < publishBeans.size(); i++) {
            publishBean = publishBeans.get(i);

            if (!TextUtils.isEmpty(publishBean.getPhoto())) {
                mPath.add(Utils.getPicPath(publishBean.getPhoto(), publishBean.getImageWidth(), publishBean.getImageHeight()));
            }
        }
    }

    /**
     * 获取成长记录
     */
    private void getGrowth(String timestamp){
        // The request carries student number, class code and the stored update time.
        Map<String, String> params = new HashMap<String, String>();
        params.put("studentNumber", mStudentNum);
        params.put("classCode", mClassCode);
        params.put("timestamp",timestamp);
        // mClassBean must have come from the arguments, or this call throws; the subject code is
        // saved before the request is sent.
        SharePrefUtil.setStr("subjectCode",mClassBean.getSubjectCode());
        HttpUtil.post(getActivity(), mPullLayout, Constant.GET_GROWTH, params, new IDataCallBack() {

            @Override
            public void onDBDataCallBack(Object obj) {
                // Local database results go straight to the handler as what 1, replacing the list.
                Message msg = mHandle.obtainMessage();
                msg.what = 1;
                msg.obj = obj;//查询数据库的数据
                mHandle.sendMessage(msg);

            }

            @Override
            public void onServerDataCallBack(int statusCode, String serverMessage, Object obj) {
                // Server data is applied only when statusCode is non-zero; a zero status leaves
                // the list as last loaded.
                if (statusCode != 0) {
                    Message msg = mHandle.obtainMessage();
                    msg.what = 1;
                    msg.obj = obj;//返回服务器数据
                    mHandle.sendMessage(msg);

                }
            }

            @Override
            public void onServerDataErrorCallBack(int statusCode, String msg) {
            }
        });
    }

    /**
     * Repeats the initial load: it shows the spinner after layout and runs the same listener, so
     * the stored update time is read again. It must only be called after onCreateView, because
     * initRefresh sets the listener.
     */
    public void refresh(){
        mPullLayout.post(new Runnable() {
            @Override
            public void run() {
                mPullLayout.setRefreshing(true);//自动进入loading
            }
        });
        listener.onRefresh();
    }
}

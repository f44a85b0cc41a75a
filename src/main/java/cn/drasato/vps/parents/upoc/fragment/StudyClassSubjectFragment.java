/*
 * Shows one subject's class videos and class materials for the currently selected student, with an
 * optional banner, pull-to-refresh and a shared empty-state layout. onCreateView binds the views
 * and installs adapters over empty lists. initdata then reads the fragment arguments and, only if
 * the selected student has a student number, starts a refresh that posts the video and material
 * requests. Each response refills its list, rebuilds its adapter and sets isVideoEmpty or
 * isMaterialEmpty, and the Handler shows layout_empty only when both flags are true. onNetSuccess
 * handles the same kinds of data by request id, and onActivityResult copies counts from detail
 * screens back into the cached items or reloads the materials.
 */
package cn.drasato.vps.parents.upoc.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.drasato.vps.parents.R;
import cn.drasato.vps.parents.bean.StudentInfoBean;
import cn.drasato.vps.parents.dao.BeanDao;
import cn.drasato.vps.parents.http.Constant;
import cn.drasato.vps.parents.http.HttpUtil;
import cn.drasato.vps.parents.http.IDataCallBack;
import cn.drasato.vps.parents.upoc.activity.VideoListActivity;
import cn.drasato.vps.parents.upoc.adapter.MaterialAdapter;
import cn.drasato.vps.parents.upoc.adapter.VideoAdapter;
import cn.drasato.vps.parents.upoc.bean.BannerObject;
import cn.drasato.vps.parents.upoc.bean.MaterialList;
import cn.drasato.vps.parents.upoc.bean.MyVideoBean;
import cn.drasato.vps.parents.upoc.material.MaterialListActivity;
import cn.drasato.vps.parents.upoc.utils.UIUtils;
import cn.drasato.vps.parents.utils.PullToRefreshUtil;
import cn.drasato.vps.parents.utils.SharePrefUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mylibrary.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 学习界面首页
 */

public class StudyClassSubjectFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Argument key read in initdata and reused as an intent extra key in onClick.
     */
    public static final String SUBJECT = "subject";
    /**
     * Banner items. Their count decides whether the banner loops and whether the video divider
     * line is shown.
     */
    ArrayList<BannerObject> mBannerDatas = new ArrayList<>();
    private ConvenientBanner banner;//Banner广告
    private TextView tv_videoMore;
    private TextView tv_materialMore;
    private RecyclerView recycle_video;
    private RecyclerView recycle_material;
    private RelativeLayout video_layout;
    private RelativeLayout material_layout;
    /**
     * 视频适配器
     */
    private VideoAdapter adapter;
    /**
     * Rebuilt over datas_material after each successful material response.
     */
    private MaterialAdapter adapter_material;
    /**
     * 视频
     */
    private List<MyVideoBean.VideoInfo> datas = new ArrayList<>();
    /**
     * 班级资料
     */
    private List<MaterialList.Material> datas_material = new ArrayList<>();
    /**
     * When empty, every loaded video and material is flagged with setZuiXin(true).
     */
    private String subject;
    /**
     * Sent as the subjectId parameter of both list requests and passed on to the list screens.
     */
    private String subjectId;

    /**
     * Bound to R.id.view_shipin_ziliao_line. It is shown only while the material list is
     * non-empty.
     */
    private View view_banji_ziliao_line;
    /**
     * Shown only when videos exist and mBannerDatas is empty.
     */
    private View view_shipin_kemu_line;
    /**
     * Made visible, together with layout_empty, when the selected student has no student number.
     */
    private Button btn_bangding;
    private String type;

    /**
     * Both fields are reassigned at the start of each list request, so each request reads the
     * currently selected student from the database.
     */
    private BeanDao dao;
    private StudentInfoBean mSelectStudent;
    SwipeRefreshLayout mPullLayout;
    private SwipeRefreshLayout.OnRefreshListener mRefreshListener;
    private LinearLayout layout_empty;
    /**
     * Created in initdata on the thread running onCreateView, so empty-state updates run on that
     * thread's looper.
     */
    private Handler handler;
    private int UPDATEEMPTY = 1001;
    /**
     * Both flags start false, so layout_empty is shown only after both lists have been reported
     * empty.
     */
    private boolean isVideoEmpty = false;
    private boolean isMaterialEmpty = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root layout's layout params are not applied against
        // the container.
        View mView = inflater.inflate(R.layout.fragment_study_class_subject, null);
        // initview must run first, because initdata uses mPullLayout, layout_empty and
        // btn_bangding.
        initview(mView);
        initdata();
        return mView;
    }

    private void initdata() {
        // getArguments() must be non-null here, so the fragment has to be created with an
        // arguments Bundle.
        subject = getArguments().getString(SUBJECT);
        subjectId = getArguments().getString("subjectId");
        getAd();
        BeanDao stu = new BeanDao(getActivity(), StudentInfoBean.class);
        StudentInfoBean studentInfoBean = stu.getSelectStudent();
        // A student without a student number gets the empty layout and the bind button, and no
        // list request is sent.
        if (!TextUtils.isEmpty(studentInfoBean.getStudentNum())) {
            initRefresh();
        } else {
            layout_empty.setVisibility(View.VISIBLE);
            btn_bangding.setVisibility(View.VISIBLE);
        }
        // On UPDATEEMPTY the empty layout is recomputed from both flags. For example, if videos
        // are empty but materials are not, it is hidden.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == UPDATEEMPTY) {
                    if (isVideoEmpty && isMaterialEmpty) {
                        layout_empty.setVisibility(View.VISIBLE);
                    } else {
                        layout_empty.setVisibility(View.GONE);
                    }
                }
            }
        };
    }

    private void initRefresh() {
        // Configures the swipe layout before the listener is attached.
        PullToRefreshUtil.initPullToRefresh(getActivity(), mPullLayout);
        mRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getStudentClassVideoList();
                getStudentClassResourceList();
            }
        };
        mPullLayout.setOnRefreshListener(mRefreshListener);
        // setRefreshing is posted so the spinner appears after the layout has been laid out.
        // setRefreshing(true) does not call the listener, so onRefresh is invoked directly on the
        // next line to start the first load.
        mPullLayout.post(new Runnable() {
            @Override
            public void run() {
                mPullLayout.setRefreshing(true);
            }
        });
        mRefreshListener.onRefresh();
    }

    /**
     * Requests page 1 with pageSize 4 of the student's class videos for this subject, using the
     * schoolId and studentNumber of the selected student.
     */
    private void getStudentClassVideoList() {
        dao = new BeanDao(getActivity(), StudentInfoBean.class);
        mSelectStudent = dao.getSelectStudent();
        Map<String, String> params = new HashMap<String, String>();
        params.put("schoolId", mSelectStudent.getSchoolId());
        params.put("studentNumber", mSelectStudent.getStudentNum());
        params.put("pageIndex", "1");
        params.put("pageSize", "4");
        params.put("subjectId", subjectId);
        HttpUtil.post(context, mPullLayout, Constant.GET_VIDEO_LIST, params, new IDataCallBack() {
            @Override
            public void onServerDataCallBack(int statusCode, String message, Object obj) {
                // A null payload leaves the list, the flags and the empty layout unchanged.
                if (obj != null) {
                    MyVideoBean myCollection = JSON.parseObject(obj.toString(), MyVideoBean.class);
                    if (myCollection.getStatus() == 1) {
                        datas.clear();
                        List<MyVideoBean.VideoInfo> resList = myCollection.getData();
                        // Each item is tagged with attribute "class" before it is shown.
                        for (MyVideoBean.VideoInfo videoInfo : resList) {
                            videoInfo.setAttribute("class");
                            if (TextUtils.isEmpty(subject)) {
                                videoInfo.setZuiXin(true);
                            }
                        }
                        // Keeps at most the first four items. If six come back, only indices 0 to
                        // 3 are added.
                        for (int i = 0; i < resList.size(); i++) {
                            if (i < 4) {
                                datas.add(resList.get(i));
                            }
                        }
                        // An empty result hides the whole video section and marks it empty for the
                        // Handler.
                        if (datas.size() <= 0) {
                            video_layout.setVisibility(View.GONE);
                            isVideoEmpty = true;
                        } else {
                            // The divider above the videos is shown only when there is no banner.
                            if (mBannerDatas.size() <= 0) {
                                view_shipin_kemu_line.setVisibility(View.VISIBLE);
                            } else {
                                view_shipin_kemu_line.setVisibility(View.GONE);
                            }
                            video_layout.setVisibility(View.VISIBLE);
                            isVideoEmpty = false;
                        }
                        // A new adapter is created over the same datas list and replaces the
                        // previous one.
                        adapter = new VideoAdapter(context, StudyClassSubjectFragment.this, R.layout.item_video_home, datas);
                        recycle_video.setAdapter(adapter);
                    } else {
                        isVideoEmpty = true;
                        handler.sendEmptyMessage(UPDATEEMPTY);
                    }
                    handler.sendEmptyMessage(UPDATEEMPTY);
                }
            }

            @Override
            public void onServerDataErrorCallBack(int statusCode, String responseString) {

            }

            @Override
            public void onDBDataCallBack(Object obj) {

            }
        });
    }

    /**
     * Requests page 1 of class materials for this subject with pageSize 4, an empty searchValue
     * and classCode, and the stored user_id.
     */
    private void getStudentClassResourceList() {
        dao = new BeanDao(getActivity(), StudentInfoBean.class);
        mSelectStudent = dao.getSelectStudent();
        Map<String, String> params = new HashMap<String, String>();
        params.put("schoolId", mSelectStudent.getSchoolId());
        params.put("studentNumber", mSelectStudent.getStudentNum());
        params.put("pageIndex", "1");
        params.put("pageSize", "4");
        params.put("searchValue", "");
        params.put("subjectId", subjectId);
        params.put("classCode", "");
        params.put("userId", SharePrefUtil.getStr("user_id"));
        HttpUtil.post(getActivity(), mPullLayout, Constant.GET_RESOURCE_LIST, params, new IDataCallBack() {
            @Override
            public void onServerDataCallBack(int statusCode, String message, Object obj) {
                // As with videos, a null payload changes nothing.
                if (obj != null) {
                    MaterialList myCollection = JSON.parseObject(obj.toString(), MaterialList.class);
                    if (myCollection.getStatus() == 1) {
                        datas_material.clear();
                        List<MaterialList.Material> resList = myCollection.getData();
                        // Each material gets attribute "class" and the response's domain as its
                        // base resource URL, which the onNetSuccess path does not set.
                        for (MaterialList.Material material : resList) {
                            material.setAttribute("class");
                            material.setBaseResourceUrl(myCollection.getDomain());
                            if (TextUtils.isEmpty(subject)) {
                                material.setZuiXin(true);
                            }
                        }
                        // Caps the list at eight items, so at most min(returned count, 8) are
                        // kept.
                        for (int i = 0; i < resList.size(); i++) {
                            if (i < 8) {
                                datas_material.add(resList.get(i));
                            }
                        }
                        // The material divider's visibility follows the material list's emptiness.
                        if (datas_material.size() <= 0) {
                            material_layout.setVisibility(View.GONE);
                            isMaterialEmpty = true;
                            view_banji_ziliao_line.setVisibility(View.GONE);
                        } else {
                            isMaterialEmpty = false;
                            material_layout.setVisibility(View.VISIBLE);
                            view_banji_ziliao_line.setVisibility(View.VISIBLE);
                        }
                        // A fresh adapter replaces the one installed in initview.
                        adapter_material = new MaterialAdapter(context, StudyClassSubjectFragment.this, R.layout.item_material_home, datas_material);
                        recycle_material.setAdapter(adapter_material);
                    } else {
                        isMaterialEmpty = true;
                        handler.sendEmptyMessage(UPDATEEMPTY);
                    }
                    handler.sendEmptyMessage(UPDATEEMPTY);
                }
            }

            @Override
            public void onServerDataErrorCallBack(int statusCode, String responseString) {

            }

            @Override
            public void onDBDataCallBack(Object obj) {

            }
        });
    }

    /**
     * Has an empty body, so mBannerDatas is filled only through request id 101 in onNetSuccess.
     */
    private void getAd() {
    }

    /**
     * Binds the views and lays out both lists as two-column grids.
     */
    private void initview(View mView) {
        mPullLayout = (SwipeRefreshLayout) mView.findViewById(R.id.swipe_container);
        layout_empty = (LinearLayout) mView.findViewById(R.id.layout_empty);
        banner = (ConvenientBanner) mView.findViewById(R.id.convenientBanner);
        video_layout = (RelativeLayout) mView.findViewById(R.id.video_layout);
        material_layout = (RelativeLayout) mView.findViewById(R.id.material_layout);
        tv_videoMore = (TextView) mView.findViewById(R.id.tv_videoMore);
        tv_materialMore = (TextView) mView.findViewById(R.id.tv_materialMore);
        recycle_video = (RecyclerView) mView.findViewById(R.id.recycle_video);
        recycle_video.setLayoutManager(new GridLayoutManager(context, 2));
        recycle_material = (RecyclerView) mView.findViewById(R.id.recycle_material);
        // Only the material grid gets the column spacing decoration.
        recycle_material.addItemDecoration(new MaterialItemDecoration());
        recycle_material.setLayoutManager(new GridLayoutManager(context, 2));
        // Adapters are installed over the still-empty lists, so both grids are attached before any
        // response arrives.
        adapter = new VideoAdapter(context, this, R.layout.item_video_home, datas);
        view_banji_ziliao_line = mView.findViewById(R.id.view_shipin_ziliao_line);
        view_shipin_kemu_line = mView.findViewById(R.id.view_shipin_kemu_line);
        btn_bangding = (Button) mView.findViewById(R.id.btn_bangding);
        btn_bangding.setOnClickListener(this);
        adapter_material = new MaterialAdapter(context, this, R.layout.item_material_home, datas_material);
        recycle_video.setAdapter(adapter);
        recycle_material.setAdapter(adapter_material);
        tv_materialMore.setOnClickListener(this);
        tv_videoMore.setOnClickListener(this);
    }

    /**
     * Dispatches by request id: 301 is ignored, 101 fills the banner, 102 the videos and 103 the
     * materials. Other ids fall through without effect.
     */
    @Override
    protected void onNetSuccess(int requestId, String response, Object transmitObject) {
        super.onNetSuccess(requestId, response, transmitObject);
        if (requestId != 301) {
            if (requestId == 101) {
                final JSONObject jsonObject = JSON.parseObject(response);
                // A status other than 1 hides the banner.
                if (jsonObject.getIntValue("status") == 1) {
                    // The "data" field is parsed as an array of BannerObject and replaces the
                    // current banner items.
                    List<BannerObject> bannerObjects = JSON.parseArray(jsonObject.getString("data"),BannerObject.class);
                    mBannerDatas.clear();
                    mBannerDatas.addAll(bannerObjects);
                    // With two or more pages the banner loops and turns every 5000 ms. With
                    // exactly one page, zeros are passed in place of indicator drawable ids.
                    if (mBannerDatas.size() > 0) {
                        banner.setVisibility(View.VISIBLE);
                        updateBannerData();
                        if (mBannerDatas.size() > 1) {
                            banner.setCanLoop(true);
                            banner.startTurning(5000);
                        } else {
                            banner.setPageIndicator(new int[]{0, 0});
                        }
                    } else {
                        banner.setVisibility(View.GONE);
                    }
                } else {
                    banner.setVisibility(View.GONE);
                }
            } else if (requestId == 102) {
                // This JSONObject is used only to read the "Error" text for the toast on failure.
                final JSONObject jsonObject = JSON.parseObject(response);
                MyVideoBean myCollection = JSON.parseObject(response, MyVideoBean.class);
                if (myCollection.getStatus() == 1) {
                    datas.clear();
                    List<MyVideoBean.VideoInfo> resList = myCollection.getData();
                    for (MyVideoBean.VideoInfo videoInfo : resList) {
                        videoInfo.setAttribute("class");
                        if (TextUtils.isEmpty(subject)) {
                            videoInfo.setZuiXin(true);
                        }
                    }
                    // Same four-item cap as getStudentClassVideoList.
                    for (int i = 0; i < resList.size(); i++) {
                        if (i < 4) {
                            datas.add(resList.get(i));
                        }
                    }
                    if (datas.size() <= 0) {
                        video_layout.setVisibility(View.GONE);
                        isVideoEmpty = true;
                    } else {
                        if (mBannerDatas.size() <= 0) {
                            view_shipin_kemu_line.setVisibility(View.VISIBLE);
                        } else {
                            view_shipin_kemu_line.setVisibility(View.GONE);
                        }
                        video_layout.setVisibility(View.VISIBLE);
                        isVideoEmpty = false;
                    }
                    adapter = new VideoAdapter(context, this, R.layout.item_video_home, datas);
                    recycle_video.setAdapter(adapter);
                } else {
                    isVideoEmpty = true;
                    handler.sendEmptyMessage(UPDATEEMPTY);
                    // On failure the server's "Error" field is shown as a toast.
                    ToastUtil.show(context, jsonObject.getString("Error"));
                }
                handler.sendEmptyMessage(UPDATEEMPTY);
            } else if (requestId == 103) {
                // Mirrors getStudentClassResourceList, with the same eight-item cap, except that
                // no base resource URL is set.
                final JSONObject jsonObject = JSON.parseObject(response);
                MaterialList myCollection = JSON.parseObject(response, MaterialList.class);
                if (myCollection.getStatus() == 1) {
                    datas_material.clear();
                    List<MaterialList.Material> resList = myCollection.getData();
                    for (MaterialList.Material material : resList) {
                        material.setAttribute("class");
                        if (TextUtils.isEmpty(subject)) {
                            material.setZuiXin(true);
                        }
                    }
                    for (int i = 0; i < resList.size(); i++) {
                        if (i < 8) {
                            datas_material.add(resList.get(i));
                        }
                    }
                    if (datas_material.size() <= 0) {
                        material_layout.setVisibility(View.GONE);
                        isMaterialEmpty = true;
                        view_banji_ziliao_line.setVisibility(View.GONE);
                    } else {
                        isMaterialEmpty = false;
                        material_layout.setVisibility(View.VISIBLE);
                        view_banji_ziliao_line.setVisibility(View.VISIBLE);
                    }
                    adapter_material = new MaterialAdapter(context, this, R.layout.item_material_home, datas_material);
                    recycle_material.setAdapter(adapter_material);
                } else {
                    isMaterialEmpty = true;
                    handler.sendEmptyMessage(UPDATEEMPTY);
                    ToastUtil.show(context, jsonObject.getString("Error"));
                }
                handler.sendEmptyMessage(UPDATEEMPTY);
            }
        }
    }

    @Override
    protected void onNetErr(int requestId, String err, Object transmitObject) {

    }

    /**
     * If the list is empty, a blank BannerObject is added so setPages receives at least one page.
     * The indicator uses the normal and selected point drawables, aligned to the right.
     */
    private void updateBannerData() {
        if (mBannerDatas.isEmpty()) {
            mBannerDatas.add(new BannerObject());
        }
        banner.setPages(new CBViewHolderCreator() {
            @Override
            public Object createHolder() {
                // Each page gets its own LocalImageHolder.
                return new LocalImageHolder();
            }
        }, mBannerDatas).setPageIndicator(new int[]{R.drawable.point_banner_normal, R.drawable.point_banner_select}).
                setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT);
    }

    /**
     * The video link passes both subject and subjectId. The material link puts subjectId under the
     * SUBJECT key and uses request code 201, which onActivityResult uses to reload the materials.
     */
    @Override
    @Instrumented
    public void onClick(View v) {
        // Forwards the click to the GrowingIO analytics agent before it is handled.
        VdsAgent.onClick(this, v);
        Intent intent;
        switch (v.getId()) {
            case R.id.tv_videoMore:
                intent = new Intent(context, VideoListActivity.class);
                intent.putExtra(SUBJECT, subject);
                intent.putExtra("subjectId", subjectId);
                startActivity(intent);
                break;
            case R.id.tv_materialMore:
                intent = new Intent(context, MaterialListActivity.class);
                intent.putExtra(SUBJECT, subjectId);
                startActivityForResult(intent, 201);
                break;
        }
    }

    /**
     * Banner加载显示
     */
    class LocalImageHolder implements Holder<BannerObject> {
        ImageView imageView;

        @Override
        public View createView(Context context) {
            // Built from getActivity() rather than the context argument, so the fragment must be
            // attached when pages are created.
            imageView = new ImageView(getActivity());
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                }
            });
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, final int position, final BannerObject data) {
            imageView.setTag(R.id.image, position);
        }
    }

    /**
     * Assumes the two-column grid. Even positions form the left column with 15dp outer left and
     * 6dp inner right, and odd positions mirror this. Every cell gets 15dp bottom. For example,
     * position 3 gets left 6dp and right 15dp.
     */
    public class MaterialItemDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // A view with no adapter position returns -1, and -1 % 2 is -1 in Java, so such a view
            // takes the odd-column branch.
            int pos = parent.getChildAdapterPosition(view);
            if(pos % 2 == 0) {
                outRect.bottom = UIUtils.dip2px(15);
                outRect.left =  UIUtils.dip2px(15);
                outRect.right =  UIUtils.dip2px(6);
            } else {
                outRect.bottom = UIUtils.dip2px(15);
                outRect.left =  UIUtils.dip2px(6);
                outRect.right =  UIUtils.dip2px(15);
            }
        }
    }

    @Override
    public void onPause() {
        // Stops auto-turning while the fragment is not visible.
        if (banner != null) {
            banner.stopTurning();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Auto-turning restarts only when there are at least two banner pages. Otherwise looping
        // is turned off.
        if (banner != null) {
            if (mBannerDatas.size() > 1) {
                banner.setCanLoop(true);
                banner.startTurning(5000);
            } else {
                banner.setCanLoop(false);
            }
        }
    }

    /**
     * A result with data from a video (501) or material (502) detail screen writes its counts into
     * the item at the returned position and refreshes the grid. A missing extra is written as -1.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if(intent != null) {
            switch (requestCode) {
                case 501: //视频详情
                    int commentedCount = intent.getIntExtra("commentedCount", -1);
                    int praisedCount = intent.getIntExtra("praisedCount", -1);
                    int storedCount = intent.getIntExtra("storedCount", -1);
                    int hasPraised = intent.getIntExtra("hasPraised", -1);
                    int hasStored = intent.getIntExtra("hasStored", -1);
                    // The "times" extra is read but its value is not kept.
                    intent.getIntExtra("times", -1);
                    int position = intent.getIntExtra("position", -1);
                    // Requires a returned position and a non-empty list. Position is then used
                    // directly as an index into datas.
                    if (position != -1 && datas != null && datas.size() != 0) {
                        MyVideoBean.VideoInfo info = datas.get(position);
                        info.setCommentedCount(commentedCount);
                        info.setPraisedCount(praisedCount);
                        info.setStoredCount(storedCount);
                        info.setHasPraised(hasPraised);
                        info.setHasStored(hasStored);
                        // Only when the detail screen allows it, both view counts go up by one and
                        // the item is marked as viewed. For example, a viewCount of 7 becomes 8.
                        if (intent.getBooleanExtra("canUpdateCount", false)) {
                            info.setMyViewCount(info.getMyViewCount() + 1);
                            info.setViewCount(info.getViewCount() + 1);
                            info.setIsView(1);
                        }
                        adapter.notifyDataSetChanged();
                    }
                    break;
                case 502://资料详情
                    commentedCount = intent.getIntExtra("commentedCount", -1);
                    praisedCount = intent.getIntExtra("praisedCount", -1);
                    storedCount = intent.getIntExtra("storedCount", -1);
                    hasPraised = intent.getIntExtra("hasPraised", -1);
                    hasStored = intent.getIntExtra("hasStored", -1);
                    position = intent.getIntExtra("position", -1);
                    if (position != -1 && datas_material != null && datas_material.size() != 0) {
                        MaterialList.Material info = datas_material.get(position);
                        info.setCommentedCount(commentedCount);
                        info.setPraisedCount(praisedCount);
                        info.setStoredCount(storedCount);
                        info.setHasPraised(hasPraised);
                        info.setHasStored(hasStored);
                        // For materials, the view count is always increased by one, with no flag
                        // check.
                        info.setViewCount(info.getViewCount()+1);
                        adapter_material.notifyDataSetChanged();
                    }
                    break;
            }
        } else {
            // A result without data reloads the materials only for request code 201 with result
            // code 201.
            if(requestCode == 201 && resultCode == 201) {
                getStudentClassResourceList();
            }
        }
    }
}

/*
 * Shows a paged list of class materials for the selected student, fetched with a POST to the
 * resource-list endpoint and parsed with fastjson. Pull-down restarts from page 1, pull-up asks
 * for the next page, and both callbacks write into the single shared list that backs the adapter.
 * The row at position 0 holds the search box: tapping it slides the layout up and opens
 * SearchActivity, and the returned keyword comes back through onActivityResult to reload the list.
 * Tapping a material row opens MaterialActivity, and the counts it returns are written back into
 * that list entry.
 */
package cn.drasato.vps.parents.upoc.material;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.drasato.vps.parents.R;
import cn.drasato.vps.parents.bean.StudentInfoBean;
import cn.drasato.vps.parents.dao.BeanDao;
import cn.drasato.vps.parents.http.Constant;
import cn.drasato.vps.parents.http.HttpUtil;
import cn.drasato.vps.parents.http.IDataCallBack;
import cn.drasato.vps.parents.upoc.activity.BaseActivity;
import cn.drasato.vps.parents.upoc.activity.SearchActivity;
import cn.drasato.vps.parents.upoc.adapter.DefaultAdapter;
import cn.drasato.vps.parents.upoc.bean.ClassResResult;
import cn.drasato.vps.parents.upoc.bean.MaterialList;
import cn.drasato.vps.parents.upoc.ui.MyGridView;
import cn.drasato.vps.parents.upoc.utils.BaseHolder;
import cn.drasato.vps.parents.upoc.utils.BitmapHelper;
import cn.drasato.vps.parents.upoc.utils.ClassUtil;
import cn.drasato.vps.parents.upoc.utils.UIUtils;
import cn.drasato.vps.parents.utils.DateStrUtil;
import cn.drasato.vps.parents.utils.SharePrefUtil;

import com.alibaba.fastjson.JSON;
import com.zenlenix.utils.DensityUtils;
import com.zenlenix.utils.Utils;
import com.zenlenix.views.CommonTitleBar;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MaterialListActivity extends BaseActivity implements View.OnClickListener {
    public LinearLayout layoutAll;
    private boolean refashAll;
    /**
     * The one list behind every VideoAdapter built here. Page 1 replaces its contents and later
     * pages append to it, and VideoHolder finds a row's position with indexOf on it.
     */
    private List<MaterialList.Material> list;
    private List<MaterialList.Material> timestampList;
    private List<MaterialList.Material> localDataList;
    private boolean isReadLocal;
    private VideoAdapter adapter;
    private String subject;
    /**
     * Passed to SearchActivity as searchType. It stays 0 here.
     */
    private int filetype = 0;
    /**
     * Current search keyword. Null or empty means no filter, and it is then sent as "".
     */
    public String filename;
    /**
     * Replaced by the domain field of each successful response.
     */
    private String mResourceBaseUrl = "";
    /**
     * Optional class filter from the launching intent. When set, the second right title button is
     * hidden and the title shows the number of loaded items.
     */
    private String classCode;
    private final int GETSUBJECTBYSTUDENT=509;


    /**
     * 学生信息
     */
    private StudentInfoBean mSelectStudent;

    private final int GETSTUDENTRESOURCELISTFROMCLASSANDSUBSCRIPTION = 0x01;
    /**
     * Request code for the detail page. onActivityResult matches on it to update the tapped row.
     */
    public static final int MATERIALLISTACTIVITY = 0x01f6;
    private BeanDao dao;
    private PullToRefreshListView ptrVideo;
    private ListView videoListView;
    private CommonTitleBar commonTitleBar;
    private ScaleAnimation animation;
    /**
     * Set to the current time by initData, or to the first cached item's timestamp after a failed
     * first-page request.
     */
    private long currentTimestamp;
    private String[] tabs;
    private boolean hasWelcomePage = true;
    private boolean getSubjectFlag = true;
    /**
     * Page numbers are 1-based, and each request asks for pagesize (10) items.
     */
    private int pageindex = 1;
    private int pagesize = 10;
    protected BitmapUtils bitmapUtils;

public static final String MATERIAL_SUBJECT="subject";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_list);
        commonTitleBar = (CommonTitleBar) findViewById(R.id.common_title_bar);
        // May be null if the launcher did not supply a subject. It is sent as subjectId either
        // way.
        subject=getIntent().getStringExtra(MATERIAL_SUBJECT);
        classCode = getIntent().getStringExtra("classCode");
        ptrVideo = (PullToRefreshListView) findViewById(R.id.ptr_video);
        layoutAll = (LinearLayout) findViewById(R.id.layout_all);
        commonTitleBar.setTitleText ("班级资料");
        commonTitleBar.setLeftButtonVisable();
        // A class-scoped list hides the second right button in the title bar.
        if (!TextUtils.isEmpty(classCode)) {
            commonTitleBar.getRightButton2().setVisibility(View.GONE);
        }
        videoListView = ptrVideo.getRefreshableView();
        videoListView.setHeaderDividersEnabled(false);
        list = new ArrayList<>();
        // The adapter must wrap the same list object that requestData fills; otherwise
        // notifyDataSetChanged would show stale rows.
        this.adapter = new VideoAdapter(list, videoListView);

        videoListView.setAdapter(adapter);
        setScorl2back(false);
        initAnimation();
        //set pulldown and pullup
        ptrVideo.setMode(PullToRefreshBase.Mode.BOTH);
        ptrVideo.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull-down goes through initData, so paging restarts at 1 and the adapter is
                // rebuilt.
                initData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Increment first so the request asks for the next page. The callbacks undo this
                // when the page is empty or the call fails, e.g. page 3 empty → pageindex back to
                // 2, so the next pull asks for 3 again.
                pageindex++;
                requestData(false, TextUtils.isEmpty(filename) ? "" : filename);
            }
        });
        if (bitmapUtils == null) {
            bitmapUtils = BitmapHelper.getBitmapUtils(UIUtils.getContext());
        }
        commonTitleBar.setLeftButtonListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Result code 201 tells the caller the user left with the title bar's back button.
                setResult(201);
                finish();
            }
        });
        localDataList = new ArrayList<>();
        // The loading dialog shown here is dismissed in both the success and error callbacks of
        // the first request.
        showLoadingDialog();
        initData();

    }

    @Override
    protected void onResume() {
        super.onResume();
        Utils.CustomEvent(context, "ResourceList");
    }

    /**
     * 初始化获取数据
     */
    private void initData() {
        currentTimestamp = System.currentTimeMillis();
        // Resets the local cache list and the page before a full refresh. The request then
        // rebuilds the adapter because refashAll is true.
        localDataList = new ArrayList<>();
        pageindex = 1;
        requestData(true, TextUtils.isEmpty(filename) ? "" : filename);
    }

    /**
     * 从服务器请求数据
     *
     * @param refashAll 是否刷新页面
     * @param serarch_value 搜索关键字
     */
    private void requestData(final boolean refashAll, final String serarch_value) {
        // Reads the selected student from the database on every call, so a student switch takes
        // effect on the next page or refresh. A selected student must exist, since its fields are
        // read directly.
        this.refashAll = refashAll;
        dao = new BeanDao(this, StudentInfoBean.class);
        mSelectStudent = dao.getSelectStudent();

        Map<String, String> params = new HashMap<String, String>();
        params.put("schoolId", mSelectStudent.getSchoolId());
        params.put("studentNumber", mSelectStudent.getStudentNum());
        params.put("pageIndex", pageindex + "");
        params.put("pageSize", pagesize + "");
        params.put("searchValue", serarch_value);
        params.put("subjectId", subject);
        // The server always receives a classCode key, empty when no class filter is set.
        if (!TextUtils.isEmpty(classCode)) {
            params.put("classCode", classCode);
        } else {
            params.put("classCode", "");
        }
        params.put("userId", SharePrefUtil.getStr("user_id"));
        HttpUtil.post(this, null, Constant.GET_RESOURCE_LIST,
                params, new IDataCallBack() {
                    @Override
                    public void onDBDataCallBack(Object obj) {

                    }

                    @Override
                    public void onServerDataCallBack(int statusCode, String cacheTimeStamp, Object obj) {
                        // Dismissed before any parsing, so the dialog closes even if the body is
                        // null.
                        dismissLoadingDialog();
                        if (obj != null) {
                            MaterialList myCollection = JSON.parseObject(obj.toString(), MaterialList.class);
                            if (myCollection.getStatus() == 1) {

                                mResourceBaseUrl = myCollection.getDomain();

                                List<MaterialList.Material> resList = myCollection.getData();
                                // Page 1 replaces the list even when the response is empty, so an
                                // empty first page clears old rows. Later pages only append
                                // non-empty results.
                                if (pageindex == 1) {
                                    list.clear();
                                    if (resList != null && resList.size() != 0) {
                                        list.addAll(resList);
                                    }
                                } else {
                                    if (resList != null && resList.size() != 0) {
                                        list.addAll(resList);
                                    } else {  //服务器更多为空
                                        UIUtils.showToastSafe("没有更多内容");
                                        // An empty later page keeps the rows already shown and
                                        // moves the page back so the same page can be retried.
                                        pageindex--;
                                    }
                                }

                                // Uses the request's own refashAll argument. A new adapter
                                // re-creates the header row so its empty-state check runs again;
                                // otherwise the existing adapter only redraws over the grown list.
                                if (refashAll) {//刷新更新数据
                                    adapter = new VideoAdapter(list, videoListView);
                                    videoListView.setAdapter(adapter);
                                } else {//仅仅更新数据源
                                    adapter.notifyDataSetChanged();
                                }
                                if (!TextUtils.isEmpty(classCode)) {
                                // The count is the number of rows loaded so far, not a server
                                // total; e.g. two pages of 10 show "班级资料(20)".
                                commonTitleBar.setTitleText("班级资料(" + list.size() + ")");}

                                ptrVideo.onRefreshComplete();

                            } else {
                                // A status other than 1 shows the server's error text and keeps
                                // the current rows.
                                UIUtils.showToastSafe("错误：" + myCollection.getError());

                                ptrVideo.onRefreshComplete();

                                // Page 1 is never rolled back, so pageindex stays at 1 or more.
                                if (pageindex > 1) {
                                    pageindex--;
                                }
                            }

                            hasWelcomePage = false;
                        }
                    }

                    @Override
                    public void onServerDataErrorCallBack(int statusCode, String responseString) {
                        dismissLoadingDialog();
                        ptrVideo.onRefreshComplete();
                        isReadLocal = true;
                        // Only for a failed first page with cached entries: it takes the newest
                        // cached timestamp and retries once without rebuilding the adapter and
                        // without a search keyword.
                        if (pageindex == 1 && localDataList.size() > 0) {//读取完本地缓存数据再次请求服务器
                            currentTimestamp = localDataList.get(0).getTimeStamp();//缓存数据中的时间戳
                            requestData(false, "");
                        }

                        if (pageindex > 1) {
                            pageindex--;
                        }

                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    /**
     * Holds the icon and label views of one filter-grid cell so recycled cells skip findViewById.
     */
    class ItemViewTag {
        protected TextView mName;

        protected ImageView mIcon;

        public ItemViewTag(ImageView icon, TextView name) {
            this.mName = name;
            this.mIcon = icon;
        }
    }

    /**
     * One grid cell per entry of tabs, so tabs must be set before the grid asks for its count.
     * getItem returns null, and callers index tabs by position instead.
     */
    public class MyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return tabs.length;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemViewTag viewTag;
            if (convertView == null) {
                convertView = UIUtils.inflate(R.layout.item_gridview2);
                viewTag = new ItemViewTag((ImageView) convertView
                        .findViewById(R.id.iv_xueke), (TextView) convertView
                        .findViewById(R.id.tv_xueke));
                convertView.setTag(viewTag);
            } else {
                viewTag = (ItemViewTag) convertView.getTag();
            }
            viewTag.mName.setText(tabs[position]);
            // Each bind replays the shared scale animation, so cells grow from 20% to 120% of
            // their size around their centre over 300 ms.
            convertView.startAnimation(mAnimation);
            return convertView;
        }
    }


    private void getSubjectByStudent() {
    }

    private ScaleAnimation mAnimation;

    private void initAnimation() {

        // Both animations scale about the view centre (pivot 0.5, 0.5 relative to self), run once
        // for 300 ms and are not kept after they end.
        animation = new ScaleAnimation(0.5f, 1.5f, 0.5f,
                1.5f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        animation.setFillAfter(false);
        animation.setDuration(300);
        animation.setRepeatCount(0);

        mAnimation = new ScaleAnimation(0.2f, 1.2f, 0.2f,
                1.2f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        mAnimation.setFillAfter(false);
        mAnimation.setDuration(300);
        mAnimation.setRepeatCount(0);
    }

    /**
     * 在标题栏下方弹出学科筛选窗口
     */
    private void show() {
        View view = UIUtils.inflate(R.layout.view_filter_popuwindow);
        final PopupWindow pop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, false);
        MyGridView gd_filter = (MyGridView) view.findViewById(R.id.gd_filter);
        gd_filter.setSelector(R.drawable.nothing);
        gd_filter.setAdapter(new MyAdapter());
        pop.setFocusable(true);
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setOutsideTouchable(true);
        // Before Android N the popup is dropped down from the title bar. From N on its y is
        // computed by hand: title bar top at 72 px with height 144 px → popup at y 216.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            pop.showAsDropDown(commonTitleBar);
        } else {
            int[] location = new int[2];
            commonTitleBar.getLocationOnScreen(location);
            int y = location[1];
            pop.showAtLocation(commonTitleBar, Gravity.NO_GRAVITY, 0, y + commonTitleBar.getHeight());
        }
        gd_filter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // Picking a cell restarts from page 1. "全部" clears the subject so all subjects are
                // fetched, and the search keyword is dropped for this request.
                pageindex = 1;
                if ("全部".equals(tabs[position])) {
                    subject = "";
                } else {
                    subject = tabs[position];
                }
                showLoadingDialog();
                requestData(true, "");
                pop.dismiss();
            }
        });
        // Touching the grid outside any cell dismisses the popup just like an outside touch.
        gd_filter.setOnTouchBlankPositionListener(new MyGridView.OnTouchBlankPositionListener() {
            @Override
            public void onTouchBlank(MotionEvent event) {
                if (pop != null && pop.isShowing()) {
                    pop.dismiss();
                }
            }
        });
    }

    /**
     * Header row at position 0: a search box plus an empty-state panel. Its initView runs when an
     * adapter creates it, so its content reflects list and filename at that moment.
     */
    class SearchHolder extends BaseHolder<ClassResResult.ClassResource> implements View.OnClickListener {

        private LinearLayout layoutSearch;
        private RelativeLayout layoutNoData;
        private TextView tv_pro;
        private TextView tvSearch;
        private ImageView iv_icon;

        @Override
        protected View initView() {
            View convertView = View.inflate(context, R.layout.layout_headview_search, null);
            layoutSearch = (LinearLayout) convertView.findViewById(R.id.layout_search);
            layoutNoData = (RelativeLayout) convertView.findViewById(R.id.layout_no_data);
            tv_pro = (TextView) layoutNoData.findViewById(R.id.view_empty_tv_prompt);
            iv_icon = (ImageView) layoutNoData.findViewById(R.id.view_empty_iv_icon);
            tvSearch = (TextView) convertView.findViewById(R.id.tv_search);

            // Keeps the current keyword visible in the search box after a filtered reload.
            if (!TextUtils.isEmpty(filename)) {
                tvSearch.setText(filename);
            }
            layoutSearch.setOnClickListener(this);

            // The "no materials" prompt appears only when no loading dialog is showing and the
            // list is empty. This avoids flashing it during the first request.
            if (!isShowLoading() && (list == null || list.size() == 0)) {
                layoutNoData.setVisibility(View.VISIBLE);
                tv_pro.setText("还没有资料哦");
            } else {
                layoutNoData.setVisibility(View.GONE);
            }
            return convertView;
        }

        @Override
        protected void refreshView() {

        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.layout_search:
                    // Slides the whole layout up by the title bar's height over 500 ms. fillAfter
                    // keeps it shifted until the result for request 100 slides it back.
                    TranslateAnimation animation = new TranslateAnimation(0.0f, 0.0f, 0.0f, -commonTitleBar.getHeight());
                    animation.setDuration(500);
                    animation.setFillAfter(true);
                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // SearchActivity starts only after the slide finishes, with the
                            // current keyword and type, and with no transition of its own.
                            Intent intent = new Intent(MaterialListActivity.this, SearchActivity.class);
                            intent.putExtra("searchType", filetype);
                            intent.putExtra("searchText", filename);
                            UIUtils.startActivityForResoult(intent, 100);
                            overridePendingTransition(0, 0);
                        }
                    });
                    layoutAll.startAnimation(animation);
                    break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results without data, such as a plain back press, change nothing, including the slid-up
        // layout.
        if (data != null) {
            switch (requestCode) {
                case MATERIALLISTACTIVITY:
                    // -1 marks an extra that the detail page did not return.
                    int commentedCount = data.getIntExtra("commentedCount", -1);
                    int praisedCount = data.getIntExtra("praisedCount", -1);
                    int storedCount = data.getIntExtra("storedCount", -1);
                    int hasPraised = data.getIntExtra("hasPraised", -1);
                    int hasStored = data.getIntExtra("hasStored", -1);
                    int position = data.getIntExtra("position", -1);
                    // position is the index VideoHolder sent out. The returned counts overwrite
                    // that row, its view count goes up by one and it is marked read, e.g.
                    // viewCount 4 → 5.
                    if (position != -1) {
                        if (list != null && list.size() != 0) {
                            MaterialList.Material info = list.get(position);
                            info.setCommentedCount(commentedCount);
                            info.setPraisedCount(praisedCount);
                            info.setStoredCount(storedCount);
                            info.setHasPraised(hasPraised);
                            info.setHasStored(hasStored);
                            info.setViewCount(info.getViewCount() + 1);
                            info.setIsRead(1);
                            adapter.notifyDataSetChanged();
                        }
                    }

                    break;
                case 100:
                    // Reverses the slide from SearchHolder, moving the layout from minus the title
                    // bar's height back to 0.
                    TranslateAnimation animation = new TranslateAnimation(0.0f, 0.0f, -commonTitleBar.getHeight(), 0.0f);
                    animation.setDuration(500);
                    animation.setFillAfter(true);
                    layoutAll.startAnimation(animation);
                    String searchText = data.getStringExtra("searchText");
                    // Reloads when the user cleared an active keyword (e.g. "math" → empty) or
                    // when isCancel is explicitly false. A missing isCancel counts as cancel.
                    if ((TextUtils.isEmpty(searchText) && !TextUtils.isEmpty(filename))
                            || !data.getBooleanExtra("isCancel", true)) {
                        filename = searchText;
                        pageindex = 1;
                        showLoadingDialog();
                        requestData(true, filename);

                        // Rebuilds the adapter at once over the current rows. The response then
                        // rebuilds it again because the request was sent with refashAll true.
                        adapter = new VideoAdapter(list, videoListView);
                        videoListView.setAdapter(adapter);

                    }

                    break;
            }
        }
    }

    /**
     * Row views come from DefaultAdapter. getOtherHolder supplies the search header, and getHolder
     * supplies material rows.
     */
    class VideoAdapter extends DefaultAdapter<MaterialList.Material> {

        public VideoAdapter(List<MaterialList.Material> datas, AbsListView absListView) {
            super(datas, absListView);
        }

        @Override
        public BaseHolder getOtherHolder() {
            return new SearchHolder();
        }

        @Override
        public BaseHolder<MaterialList.Material> getHolder() {
            return new VideoHolder();
        }

        @Override
        protected void onItemClickInner(int position) {
        }

        @Override
        public int getItemViewType(int position) {
            // Position 0 always gets view type 0. Every other position uses DefaultAdapter's own
            // type rule.
            if (position == 0) {
                return 0;
            } else {
                return getItemViewTypeInner(position);
            }
        }
    }

    /**
     * One material row, showing title, class name, view count, date, unread badge and a file-type
     * icon.
     */
    class VideoHolder extends BaseHolder<MaterialList.Material> implements View.OnClickListener {
        private LinearLayout item_video;
        private ImageView iv_video_preview;
        private TextView tv_title;
        private TextView tv_class_name;
        private TextView tv_date;
        private TextView tv_looknum;
        private ImageView iv_push;
        private MaterialList.Material materialInfo;
        private int position;

        @Override
        protected View initView() {
            View view = UIUtils.inflate(R.layout.item_material_tool);
            item_video = (LinearLayout) view.findViewById(R.id.item_material_layoutall);
            iv_video_preview = (ImageView) view.findViewById(R.id.item_material_iv_preview);
            tv_title = (TextView) view.findViewById(R.id.item_material_tv_title);
            tv_class_name = (TextView) view.findViewById(R.id.item_material_tv_classname);
            tv_looknum = (TextView) view.findViewById(R.id.item_material_tv_looknum);
            tv_date = (TextView) view.findViewById(R.id.item_material_tv_date);
            iv_push = (ImageView) view.findViewById(R.id.item_material_iv_push);
            item_video.setOnClickListener(this);
            return view;
        }

        @SuppressLint("NewApi")
        @Override
        protected void refreshView() {
            materialInfo = getData();
            // The row's index in list, sent to the detail page as position and echoed back to
            // onActivityResult.
            position = list.indexOf(materialInfo);
            // Caps the title at 210 dp, converted to pixels for the current screen density.
            tv_title.setMaxWidth(DensityUtils.dp2px(context, 210));
            tv_title.setText(materialInfo.getResourceName());
            if (!TextUtils.isEmpty(materialInfo.getClassName())) {
                tv_class_name.setText(materialInfo.getClassName());
            } else {
                tv_class_name.setText("");
            }
            tv_looknum.setText(materialInfo.getViewCount() + "次查看");
            // createTime must be a numeric millisecond string; Long.valueOf throws on anything
            // else.
            tv_date.setText(DateStrUtil.getDateTimeFromMillisecond(Long.valueOf(materialInfo.getCreateTime())));
            // The badge shows only when isRead is 0.
            iv_push.setVisibility(materialInfo.getIsRead() == 0 ? View.VISIBLE : View.GONE);
            String extension = materialInfo.getResourceExtension();
            // The preview is a fixed icon picked from the file extension, not a downloaded
            // thumbnail.
            iv_video_preview.setImageResource(ClassUtil.getFileType(extension));


        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.item_material_layoutall:
                    // Sends everything the detail page needs, including the current counts and
                    // flags it may change and return. The resource id goes out twice, as fileId
                    // and sourceId, both as strings.
                    Intent intent = new Intent(MaterialListActivity.this, MaterialActivity.class);
                    intent.putExtra("fileId", materialInfo.getResourceId() + "");
                    intent.putExtra("fileEx", materialInfo.getResourceExtension());
                    intent.putExtra("ResourcePreviewUrl", materialInfo.getResourcePreviewUrl());
                    intent.putExtra("url", materialInfo.getResourcePath());
                    intent.putExtra("sourceId", materialInfo.getResourceId() + "");
                    intent.putExtra("fileName", materialInfo.getResourceName());
                    intent.putExtra("className", materialInfo.getClassName());
                    intent.putExtra("createTime", materialInfo.getCreateTime());
                    intent.putExtra("sourceattr", "class");
                    intent.putExtra("hasPraised", materialInfo.getHasPraised());
                    intent.putExtra("hasStored", materialInfo.getHasStored());

                    intent.putExtra("classCode", materialInfo.getClassCode());

                    intent.putExtra("praisedCount", materialInfo.getPraisedCount());
                    intent.putExtra("storedCount", materialInfo.getStoredCount());
                    intent.putExtra("commentedCount", materialInfo.getCommentedCount());
                    intent.putExtra("position", position);
                    intent.putExtra("sharePath", materialInfo.getSharePath());
                    UIUtils.startActivityForResoult(intent, MATERIALLISTACTIVITY);
                    // Hides the unread badge right away. The entry itself is marked read only when
                    // the detail page returns data.
                    iv_push.setVisibility(View.GONE);
                    break;
            }
        }
    }
}

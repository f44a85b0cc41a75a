/*
 * Shows a student's growth timeline for one class as a paged pull-to-refresh list and offers to
 * share it. onCreate builds the share popup and reads the class and student, either from a
 * push-message extra (which it also reports as read) or from the incoming bundle. It then attaches
 * the adapter and starts a refresh; refresh and load-more call getGrowth, which fetches pages of
 * five into publishBeans. The share icon loads growthBeans from the local store and opens the
 * popup through mHandle message 3, and getShareBitmap renders growthBeans into one long image.
 */
package cn.drasato.vps.parents.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import cn.drasato.vps.parents.BaseActivity;
import cn.drasato.vps.parents.R;
import cn.drasato.vps.parents.adapter.GrowthFragmentAdapter;
import cn.drasato.vps.parents.bean.ClassBean;
import cn.drasato.vps.parents.bean.GrowthBean;
import cn.drasato.vps.parents.bean.PublishBean;
import cn.drasato.vps.parents.bean.PushMessageBean;
import cn.drasato.vps.parents.bean.StudentInfoBean;
import cn.drasato.vps.parents.dao.BeanDao;
import cn.drasato.vps.parents.http.Constant;
import cn.drasato.vps.parents.http.HttpUtil;
import cn.drasato.vps.parents.http.IDataCallBack;
import cn.drasato.vps.parents.ui.CommonTitleBar;
import cn.drasato.vps.parents.ui.LoadingDialog;
import cn.drasato.vps.parents.utils.FileDirUtil;
import cn.drasato.vps.parents.utils.ImageUp;
import cn.drasato.vps.parents.utils.LogUtil;
import cn.drasato.vps.parents.utils.SharePrefUtil;
import cn.drasato.vps.parents.utils.ShareUtil;
import cn.drasato.vps.parents.utils.ToastUtil;
import cn.drasato.vps.parents.utils.Utils;

import com.alibaba.fastjson.JSON;
import com.melnykov.fab.FloatingActionButton;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;
import com.xiaomi.mipush.sdk.MiPushMessage;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 成长轨迹
 *
 */
public class GrowthActivity extends BaseActivity {

    @Bind(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @Bind(R.id.lv)
    ListView mLv;
    @Bind(R.id.float_rv)
    FloatingActionButton mFloatRv;
    @Bind(R.id.iv_nodata)
    ImageView nodataImg;

    @Bind(R.id.growth_layout)
    RelativeLayout growthLayout;

    /**
     * The adapter is built over publishBeans itself, so each change to that list reaches the
     * screen only after notifyDataSetChanged.
     */
    private GrowthFragmentAdapter mAdapter;
    /**
     * Filled by getPaths with one picture path per loaded entry that has a photo.
     */
    private List<String> mPath = new ArrayList<>();
    private List<PublishBean> publishBeans = new ArrayList<>();
    private Context mContext;
    private String mClassCode;
    private String mStudentNum;
    private String mStudentName;
    private StudentInfoBean mStudent;
    private ShareUtil mShareUtil;
    private ClassBean mClassBean;
    public static final int REQUEST_PUBLISH = 1;
    private float mStartY;
    private SwipeRefreshLayout.OnRefreshListener listener;
    private LoadingDialog shareDialog;
    private PopupWindow popuWindow;
    /**
     * Starts as a local .jpg path and is replaced by the share URL each time the share popup
     * opens; the share buttons send whatever it holds.
     */
    private String filePath;
    /**
     * While isScroll is true, a tap on the share icon only sets isShare instead of calling
     * share().
     */
    private boolean isScroll = false;
    private boolean isShare = false;
    private LinearLayout weixinBtn;
    private LinearLayout Circle;
    private LinearLayout QQ;
    private LinearLayout ablum;
    private Bitmap tempBitmap;

    /**
     * Entries read from the local store by share(); getShareBitmap draws from this list, not from
     * publishBeans.
     */
    private List<GrowthBean> growthBeans = new ArrayList<>();

    /**
     * The page most recently requested. Refresh resets it to 1, load-more raises it, and the
     * failure paths in getGrowth move it back.
     */
    private int mCurrentPage = 1;
    private MaterialHeader mMaterialHeader;

    private Handler mHandle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 2 reloads the list from the local store for the subject code and student
            // number carried by the PublishBean in msg.obj. This handler is also given to the
            // adapter.
            if (msg.what == 2) {
                PublishBean bean = (PublishBean) msg.obj;
                BeanDao dao = new BeanDao(mContext, PublishBean.class);
                publishBeans.clear();
                publishBeans.addAll(dao.queryGrowth(bean.getSubjectCode(), bean.getStudentNumber()));
                mAdapter.notifyDataSetChanged();
                showNoData(publishBeans, "点击右下角加号添加第一张照片，用掌上优能记录孩子的每一次进步");
            } else if (msg.what == 3) {
                // Message 3 is the second half of share(): the loading dialog shown there is
                // closed here, on the main thread.
                if (shareDialog != null && shareDialog.isShowing()) {
                    shareDialog.dismiss();
                }
                // The share link carries studentNumber, classCode and schoolId as query parameters
                // on the GROWTHSHARE address.
                filePath = Constant.GROWTHSHARE + "?studentNumber=" + mStudentNum + "&classCode=" + mClassCode + "&schoolId=" + mClassBean.getSchoolId();
                // A background drawable must be set for setOutsideTouchable(true) to close the
                // popup on an outside tap.
                ColorDrawable cd = new ColorDrawable(Color.TRANSPARENT);
                popuWindow.setBackgroundDrawable(cd);
                // The popup is 90 dp tall, so placing its top 90 dp above the window height pins
                // it to the bottom edge. For example, at density 3 in a 1920 px window, y = 1920 −
                // 270 = 1650.
                popuWindow.showAtLocation(growthLayout, Gravity.NO_GRAVITY, 0, getWindowMaxH() - (int) (90 * getDensity()));
                popuWindow.update();
            }
        }
    };
    Runnable runnableUi = new Runnable() {
        @Override
        public void run() {
            // Posted to mHandle by share()'s worker thread, so the popup is shown on the main
            // thread.
            Message message = new Message();
            message.what = 3;
            mHandle.sendMessage(message);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.fragment_growth2);
        // mContext must be set before initPopuWindow, which inflates the popup through
        // LayoutInflater.from(mContext).
        mContext = this;

        filePath = new FileDirUtil().getImagesDir2() + System.currentTimeMillis() + ".jpg";
        // The popup is built before initAction because initAction attaches listeners to the
        // popup's buttons.
        initPopuWindow();
        initData();
        initTitle();
        initAction();
    }

    private void initData() {
        mShareUtil = new ShareUtil(mContext);
        BeanDao studentDao = new BeanDao(GrowthActivity.this, StudentInfoBean.class);
        mStudent = studentDao.getSelectStudent();
        // A push-message extra takes precedence; otherwise the class and student come from
        // receiveBundle.
        if (getIntent().getSerializableExtra("key_message") != null) {
            final MiPushMessage miPushMessage = (MiPushMessage) getIntent().getSerializableExtra("key_message");
            LogUtil.d("JML", "miPushMessage = " + miPushMessage.getContent().toString());
            try {
                JSONObject jsonObject1 = new JSONObject(miPushMessage.getContent());
                // The push content is a JSON object: its "param" string is parsed into a
                // PushMessageBean and its "type" string is kept for the read record.
                final PushMessageBean pushMessageBean = JSON.parseObject(jsonObject1.getString("param"), PushMessageBean.class);
                final String type = jsonObject1.getString("type").toString();

                // The push carries no ClassBean, so one is assembled from the push fields. The
                // class code stays only in mClassCode, not in the bean.
                ClassBean classBean = new ClassBean();
                classBean.setSchoolId(pushMessageBean.getSchoolId());
                classBean.setSubjectCode(pushMessageBean.getSubjectCode());
                classBean.setSubjectName(pushMessageBean.getSubjectName());
                classBean.setGradeName(pushMessageBean.getGradeName());
                classBean.setOwnerName(pushMessageBean.getTeacherName());
                mClassBean = classBean;

                mClassCode = pushMessageBean.getClassCode();
                mStudentNum = pushMessageBean.getStudentNumber();
                mStudentName = pushMessageBean.getStudentName();


                // Reports the message as read for the stored user. The callback captures
                // pushMessageBean, type and miPushMessage, so it needs them final.
                Map<String, String> params = new HashMap<>();
                params.put("messageId", pushMessageBean.getMessageId());
                params.put("userId", SharePrefUtil.getStr("user_id"));
                HttpUtil.post(GrowthActivity.this, null, Constant.UPDATEMESSAGE, params, new IDataCallBack() {
                    @Override
                    public void onDBDataCallBack(Object obj) {

                    }

                    @Override
                    public void onServerDataCallBack(int statusCode, String message, Object obj) {
                        // Only status 1 saves the message locally as read, with the push
                        // description as content and message type "0".
                        if (1 == statusCode) {
                            BeanDao dao = new BeanDao(GrowthActivity.this, PushMessageBean.class);
                            pushMessageBean.setIsRead("1");
                            pushMessageBean.setType(type);
                            pushMessageBean.setContent(miPushMessage.getDescription());
                            pushMessageBean.setMessageType("0");
                            dao.createOrUpdate(pushMessageBean);

                            // The "isreadnotice" broadcast is sent only when the push belongs to
                            // the student currently selected in the local store, matched by both
                            // school ID and student number.
                            if (mStudent.getSchoolId().equals(pushMessageBean.getSchoolId()) && mStudent.getStudentNum().equals(pushMessageBean.getStudentNumber())) {
                                Intent redIntent = new Intent();
                                redIntent.setAction("isreadnotice");
                                sendBroadcast(redIntent);
                            }
                        }
                    }

                    @Override
                    public void onServerDataErrorCallBack(int statusCode, String responseString) {

                    }
                });
            } catch (JSONException e) {
                // On malformed push JSON the class and student fields stay unset and no read
                // report is sent.
                e.printStackTrace();
            }

        } else {
            mClassCode = receiveBundle.getString("classCode");
            mStudentNum = receiveBundle.getString("studentNumber");
            mStudentName = receiveBundle.getString("studentName");
            mClassBean = (ClassBean) receiveBundle.getSerializable("classBean");
        }
        //初始化为没有数据的图片
        showNoData(publishBeans, "点击右下角加号添加第一张照片，用掌上优能记录孩子的每一次进步");
        // The no-data image is shown first because publishBeans is still empty until the refresh
        // below returns.
        mAdapter = new GrowthFragmentAdapter(mContext, mHandle, mClassCode, publishBeans);
        mLv.setAdapter(mAdapter);
        mLv.setSelector(new ColorDrawable(Color.TRANSPARENT));
        mMaterialHeader = mRefreshLayout.getRefreshHeader();
        // With footer-follow off, the load-more footer does not stay attached to the content after
        // loading finishes.
        mRefreshLayout.setEnableFooterFollowWhenLoadFinished(false);
        mMaterialHeader.setColorSchemeColors(getResources().getColor(R.color.blue));
        // autoRefresh drives the header animation and the onRefresh callback set in initAction,
        // which requests page 1.
        mRefreshLayout.autoRefresh();
    }

    public void initTitle() {
        CommonTitleBar titleBar = new CommonTitleBar(this);
        titleBar.setMidTitle("成长轨迹").setLeftBackVisible().setLeftBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pullOutActivity();
            }
        }).setRightIcon(R.drawable.share, 0).setRightIconOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fast double taps are ignored so that one tap opens one share flow.
                if (!Utils.isFastDoubleClick()) {
                    if (isScroll) {
                        isShare = true;
                    } else {
                        share();
                    }
                }

            }
        });
    }

    public void share() {
        MobclickAgent.onEvent(mContext, "shareGrowth");
        BeanDao dao = new BeanDao(mContext, PublishBean.class);
        // The store is queried by student number and subject code, and its result replaces the
        // previous share data.
        growthBeans.clear();
        growthBeans.addAll(dao.getGrowthLater(mStudentNum, mClassBean.getSubjectCode()));
        if (growthBeans != null && growthBeans.size() > 0) {
            // An existing dialog is reshown only if hidden; the first use creates it and shows it
            // with the loading type and progress text.
            if (shareDialog != null) {
                if (!shareDialog.isShowing()) {
                    shareDialog.show();
                }
            } else {
                shareDialog = new LoadingDialog(mContext);
                shareDialog.show(LoadingDialog.LoadingType.LOADING, R.string.progressing);
            }

            // The worker thread only posts runnableUi, so the popup opens in a later main-thread
            // pass, after the dialog has been shown.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    mHandle.post(runnableUi);
                }
            }).start();
        } else {
            alert("暂无分享内容！");
        }
    }

    private void initPopuWindow() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.share_dialog, null);
        // The popup spans the full width and is 90 dp tall, matching the offset used when it is
        // shown.
        popuWindow = new PopupWindow(view,
                LinearLayout.LayoutParams.MATCH_PARENT,
                (int) (90 * getDensity()));
        popuWindow.setOutsideTouchable(true);
        weixinBtn = (LinearLayout) view.findViewById(R.id.weixin);
        Circle = (LinearLayout) view.findViewById(R.id.weixinCircle);
        QQ = (LinearLayout) view.findViewById(R.id.QQ);
        ablum = (LinearLayout) view.findViewById(R.id.ablumLayout);
        // INVISIBLE hides the save-to-album entry but keeps its space in the popup row.
        ablum.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == REQUEST_PUBLISH) {
            // A successful publish from PublishActivity triggers a refresh after a 1000 ms delay,
            // which reloads page 1.
            mRefreshLayout.autoRefresh(1000);
        }
    }

    private void initAction() {
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                mCurrentPage = 1;
                // Pages are always requested five entries at a time.
                getGrowth(mCurrentPage, 5);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page counter advances before the request and is moved back if the request
                // fails.
                mCurrentPage += 1;
                getGrowth(mCurrentPage, 5);
            }
        });
        mFloatRv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores the sendState key and puts the class, student number and name in
                // sendBundle before PublishActivity starts. Its result returns through
                // onActivityResult with REQUEST_PUBLISH.
                SharePrefUtil.setStr("sendState", "GreowthPublishActivity");
                sendBundle.putSerializable("classBean", mClassBean);
                sendBundle.putString("studentNum", mStudentNum);
                sendBundle.putString("studentName", mStudentName);
                pullInActivity(PublishActivity.class, REQUEST_PUBLISH);
            }
        });
        mLv.setOnItemClickListener(null);
        mLv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mStartY = event.getY();
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // The FAB is hidden only when the list is non-empty and fits on screen (first
                    // and last items both visible), and the finger moved up more than 100 px. For
                    // example, down at y 800 and up at y 650 gives 150 and hides it.
                    if (mLv.getAdapter().getCount() != 0) {
                        if (mLv.getLastVisiblePosition() == (mLv.getAdapter().getCount() - 1) && (mLv.getFirstVisiblePosition() == 0)) {
                            LogUtil.d("JML", "xxxx = " + (event.getY()) + "  startY = " + mStartY);
                            if (mStartY - event.getY() > 100) {
                                mFloatRv.hide();
                            }
                        }
                    }
                }
                // Returning false leaves the event to the ListView, so scrolling and clicks still
                // work.
                return false;
            }
        });

        /**
         * 设置图片加载监听
         */
        mLv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                // Picasso requests tagged with this activity pause during a fling and resume when
                // the list is idle or being dragged.
                Picasso picasso = Picasso.with(GrowthActivity.this);
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        picasso.resumeTag(GrowthActivity.this);
                        break;
                    default:
                        picasso.pauseTag(GrowthActivity.this);
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        weixinBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each share button sends filePath as the link, the student name plus a fixed
                // title suffix, the bean's class code and a fixed key, then closes the popup.
                mShareUtil.shareUrlbyWeiXin(filePath, mStudentName + "的成长轨迹", mClassBean.getClassCode(), "cheng_zhang_gui_ji");

                if (popuWindow != null && popuWindow.isShowing()) {
                    popuWindow.dismiss();
                }
            }
        });
        Circle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mShareUtil.shareUrlbyCircle(filePath, mStudentName + "的成长轨迹", mClassBean.getClassCode(), "cheng_zhang_gui_ji");

                if (popuWindow != null && popuWindow.isShowing()) {
                    popuWindow.dismiss();
                }
            }
        });
        QQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the other two buttons, this one also logs the "shareGrowth" analytics
                // event.
                MobclickAgent.onEvent(mContext, "shareGrowth");
                mShareUtil.shareUrlbyQQ(filePath, mStudentName + "的成长轨迹", mClassBean.getClassCode(), "cheng_zhang_gui_ji");

                if (popuWindow != null && popuWindow.isShowing()) {
                    popuWindow.dismiss();
                }
            }
        });
        ablum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                tempBitmap = getShareBitmap();
                // getShareBitmap returns null when growthBeans is empty or a bitmap allocation
                // runs out of memory, and both cases show the same alert.
                if (tempBitmap == null) {
                    alert("内容太多！无法分享！");
                } else {
                    MobclickAgent.onEvent(mContext, "shareablum");
                    ShareUtil.saveImageToGallery(mContext, tempBitmap);
                    if (popuWindow != null && popuWindow.isShowing()) {
                        popuWindow.dismiss();
                    }
                }

            }
        });
    }

    /**
     * 获取图片路径
     */
    private void getPaths() {
        mPath.clear();
        for (int i = 0; i < publishBeans.size(); i++) {
            PublishBean publishBean = publishBeans.get(i);
            // Entries with an empty photo are skipped, so mPath can be shorter than publishBeans.
            if (!TextUtils.isEmpty(publishBean.getPhoto())) {
                mPath.add(Utils.getPicPath(publishBean.getPhoto(), publishBean.getImageWidth(), publishBean.getImageHeight()));
            }
        }
    }

    /**
     * 请求成长轨迹
     */
    private void getGrowth(int mCurrentPage, int pageSize) {
        // The parameter mCurrentPage shadows the field. The callbacks below test the page this
        // request asked for, and they use GrowthActivity.this.mCurrentPage for the shared counter.
        Map<String, String> params = new HashMap<>();
        params.put("studentNumber", mStudentNum);
        params.put("classCode", mClassCode);
        params.put("schoolId", mClassBean.getSchoolId());
        params.put("page", String.valueOf(mCurrentPage));
        params.put("size", String.valueOf(pageSize));
        // Page 1 sends an empty timestamp. Later pages send the value stored under GET_GROWTH plus
        // class code plus student number.
        params.put("timestamp", 1 == mCurrentPage ? "" : SharePrefUtil.getStr(Constant.GET_GROWTH + mClassCode + mStudentNum));
        SharePrefUtil.setStr("subjectCode", mClassBean.getSubjectCode());
        HttpUtil.post(mContext, null, Constant.GET_GROWTH, params, new IDataCallBack() {
            @Override
            public void onDBDataCallBack(Object obj) {
                // Local data replaces the list only for page 1. Later pages wait for the server
                // answer.
                if (1 == mCurrentPage) {
                    publishBeans.clear();
                    publishBeans.addAll((Collection<? extends PublishBean>) obj);
                    mAdapter.notifyDataSetChanged();
                    if (mRefreshLayout != null) {
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.setNoMoreData(false);
                    }
                }
                showNoData(publishBeans, "点击右下角加号添加第一张照片，用掌上优能记录孩子的每一次进步");
            }

            @Override
            public void onServerDataCallBack(int statusCode, String message, Object obj) {
                // With status 0 or no data, the server message is toasted and the refresh and
                // load-more indicators are stopped; the list is left as it was.
                if (statusCode == 0 || obj == null) {
                    // With status 0 or a null body, the server message is shown as a toast.
                    ToastUtil.getInstance().showMyToast(message);
                    if (mRefreshLayout != null) {
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.finishLoadMore();
                        mRefreshLayout.setNoMoreData(false);
                    }
                    // The counter is moved back only if this request was load-more and no later
                    // load-more has moved it since. For example, page 3 failing while the counter
                    // is still 3 sets it to 2; if the counter is already 4, it stays 4.
                    if (1 != mCurrentPage && GrowthActivity.this.mCurrentPage == mCurrentPage) {
                        GrowthActivity.this.mCurrentPage -= 1;
                    }
                } else {
                    // Page 1 replaces the list and resets the no-more-data state; other pages
                    // append.
                    if (1 == mCurrentPage) {
                        publishBeans.clear();
                        publishBeans.addAll((Collection<? extends PublishBean>) obj);
                        mAdapter.notifyDataSetChanged();
                        if (mRefreshLayout != null) {
                            mRefreshLayout.finishRefresh();
                            mRefreshLayout.setNoMoreData(false);
                        }
                    } else {
                        publishBeans.addAll((Collection<? extends PublishBean>) obj);
                        // After an append the list is empty only if it was empty before and the
                        // page brought nothing. Either way the load-more indicator stops, and the
                        // adapter is notified only when there is something to show.
                        if (Utils.collectionIsEmpty(publishBeans)) {
                            if(mRefreshLayout != null) {
                                mRefreshLayout.finishLoadMore();
                            }
                        } else {
                            mAdapter.notifyDataSetChanged();
                            if(mRefreshLayout != null) {
                                mRefreshLayout.finishLoadMore();
                            }
                        }
                    }
                    showNoData(publishBeans, "点击右下角加号添加第一张照片，用掌上优能记录孩子的每一次进步");
                }
            }

            @Override
            public void onServerDataErrorCallBack(int statusCode, String responseString) {
                // A failed page 1 leaves the current list in place and only stops the header.
                if (1 == mCurrentPage) {
                    if (mRefreshLayout != null) {
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.setNoMoreData(false);
                    }
                } else {
                    if(mRefreshLayout != null) {
                        mRefreshLayout.finishLoadMore();
                    }
                    // Same rollback rule as the status-0 path: the counter goes back only if it
                    // still equals this request's page.
                    if (GrowthActivity.this.mCurrentPage == mCurrentPage) {
                        GrowthActivity.this.mCurrentPage -= 1;
                    }
                }
                showNoData(publishBeans, "点击右下角加号添加第一张照片，用掌上优能记录孩子的每一次进步");
            }
        });
    }

    /**
     * Draws growthBeans into one RGB_565 bitmap. measureView appends snapshots to bmps in a fixed
     * order: title, course row, divider, date block, one per entry, then the timeline line. The
     * drawing loops depend on that order, so each measureView call must add exactly one bitmap.
     * The result is null when growthBeans is empty or on OutOfMemoryError in the scaled branch.
     */
    public Bitmap getShareBitmap() {
        int allitemsheight = 0;
        int listheight = 0;
        Bitmap bigbitmap = null;
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int ScrWidth = dm.widthPixels;
        float density = dm.density;
        // Density is floored at 2, so low-density screens still get a legible image.
        if (density < 2) {
            density = 2;
        }
        List<Bitmap> bmps = new ArrayList<>();

        if (growthBeans.size() > 0) {
            View growthShare = LayoutInflater.from(mContext).inflate(R.layout.growth_item, null);
            growthShare.setBackgroundResource(R.color.f5_bg);
            TextView titleName = (TextView) growthShare.findViewById(R.id.title_name);
            titleName.setText(mStudentName + "的成长轨迹");
            titleName.setVisibility(View.VISIBLE);
            titleName.setGravity(Gravity.CENTER);
            // The cast applies to density before the multiplication: at density 2.75, (int)
            // density * 50 is 2 * 50 = 100 px, not 137.
            RelativeLayout.LayoutParams titleNameParams = new RelativeLayout.LayoutParams(ScrWidth, (int) density * 50);
            titleName.setLayoutParams(titleNameParams);
            // Under an EXACTLY height spec the returned height is the requested 50 dp, so
            // allitemsheight becomes title + course row + divider = 102 × (int) density.
            allitemsheight = allitemsheight + measureView(ScrWidth, titleName, bmps, growthShare, (int) density * 50);

            //课程（年级+科目）
            TextView subject = (TextView) growthShare.findViewById(R.id.subject);
            subject.setText(mClassBean.getGradeName() + mClassBean.getSubjectName());

            //老师名字
            TextView teacherName = (TextView) growthShare.findViewById(R.id.teacher_name);
            String teacherNameStr = "";

            // An owner name that is empty or reads "null" leaves the teacher label empty.
            // Otherwise the label shows the name with a teacher suffix inside full-width brackets.
            if (!TextUtils.isEmpty(mClassBean.getOwnerName()) && !"null".equals(mClassBean.getOwnerName().toString().trim())) {
                teacherNameStr = mClassBean.getOwnerName() + "老师";
                teacherName.setText("（" + teacherNameStr + "）");
            } else {
                teacherName.setText(teacherNameStr);
            }


            //显示课程名字（年级+课程）
            LinearLayout contentName = (LinearLayout) growthShare.findViewById(R.id.content_name);
            contentName.setGravity(Gravity.CENTER_VERTICAL);
            contentName.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams contentNameParams = new RelativeLayout.LayoutParams(ScrWidth, (int) density * 50);
            contentNameParams.bottomMargin = (int) density * 10;
            contentName.setLayoutParams(contentNameParams);
            allitemsheight = allitemsheight + measureView(ScrWidth, contentName, bmps, growthShare, (int) density * 50);

            //显示Divide
            View divide = growthShare.findViewById(R.id.divide);
            divide.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams divideNameParams = new RelativeLayout.LayoutParams(ScrWidth, (int) density * 2);

            divide.setLayoutParams(divideNameParams);
            allitemsheight = allitemsheight + measureView(ScrWidth, divide, bmps, divide, (int) density * 2);

            //显示时间信息（星期几+几号+月份）
            TextView weekTv = (TextView) growthShare.findViewById(R.id.week_tv);
            weekTv.setText(growthBeans.get(0).getWeekOfDay());
            TextView dayTv = (TextView) growthShare.findViewById(R.id.day_tv);
            dayTv.setText(growthBeans.get(0).getDay());
            TextView monthTv = (TextView) growthShare.findViewById(R.id.month_tv);
            monthTv.setText(growthBeans.get(0).getMonth());
            LinearLayout date_layout = (LinearLayout) growthShare.findViewById(R.id.date_layout);
            // The date block is drawn at 60 dp wide and its height is not added to the total,
            // because it is drawn beside the entries. It uses the first entry's weekday, day and
            // month.
            measureView((int) density * 60, date_layout, bmps, growthShare);

            LinearLayout inLayout = (LinearLayout) growthShare.findViewById(R.id.in_layout);

            inLayout.removeAllViews();
            for (int i = 0; i < growthBeans.size(); i++) {

                View view = initDay(growthBeans.get(i), inLayout, mContext);

                inLayout.addView(view);

                // Each entry is measured 100 dp narrower than the screen to leave room for the
                // date column and the line on the left; listheight sums their heights.
                listheight = listheight + measureView(ScrWidth - (int) density * 100, view, bmps, view);

            }

            LinearLayout line_layout = (LinearLayout) growthShare.findViewById(R.id.line);
            View greenLine = growthShare.findViewById(R.id.green_line);
            LinearLayout.LayoutParams greenLineParams = null;
            long height = allitemsheight + listheight + (int) density * 10;
            // The division height / 12000L is done in long arithmetic, so the scale steps down by
            // whole factors. For example, height 30000 gives 30000 / 12000 = 2 and scale 0.5.
            // Below 12000 px this scale is never used.
            double scale = 1.0 / (height / (12000L));

            if (height > 12000L) {

                // Between 12000 and 23999 px the quotient is 1, which would leave the size
                // unchanged, so scale is set to 0.7 instead.
                if (scale == 0 || scale == 1) {
                    scale = 0.7f;
                }
                LogUtil.e("TAD", "scale: " + scale);
                for (int i = 0; i < bmps.size(); i++) {
                    Bitmap bitmap = bmps.get(i);
                    // Snapshots taken so far are shrunk by scale. The line layout is measured
                    // afterwards directly at scaled sizes, so it is not zoomed.
                    bmps.set(i, ImageUp.zoomImg(bitmap, scale));
                }

                int scaledWidth = (int) (ScrWidth * scale);
                try {
                    // The canvas is the scaled content height plus 10 dp of unscaled top padding.
                    // For example, with scale 0.5 and height 30000 at density 2, that is 15000 +
                    // 20 = 15020 px.
                    int scaledHeight = (int) (height * scale) + (int) density * 10;
                    bigbitmap = Bitmap.createBitmap(scaledWidth, scaledHeight, Bitmap.Config.RGB_565);

                    // The green line is 2 dp wide and spans the scaled list height; the dot is 15
                    // dp.
                    greenLineParams = new LinearLayout.LayoutParams((int) (density * scale * 2), (int) (listheight * scale));

                    View dot = growthShare.findViewById(R.id.dot);
                    LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams((int) (density * scale * 15), (int) (density * scale * 15));
                    dot.setLayoutParams(dotParams);

                    greenLineParams.gravity = Gravity.CENTER;
                    greenLine.setLayoutParams(greenLineParams);

                    measureView((int) (density * scale * 17), line_layout, bmps, line_layout);
                } catch (OutOfMemoryError e) {
                    // If the big bitmap cannot be allocated, null is returned and the caller shows
                    // the too-much-content alert.
                    bigbitmap = null;
                    return bigbitmap;
                }

            } else {
                // Unscaled images are at least three times the header height. At density 2 the
                // header is 204 px, so short content gets a 612 px canvas with a 612 px green
                // line; otherwise the canvas fits the content and the line matches listheight.
                if ((allitemsheight + listheight + (int) density * 10) < allitemsheight * 3) {
                    bigbitmap = Bitmap.createBitmap(ScrWidth, allitemsheight * 3, Bitmap.Config.RGB_565);
                    greenLineParams = new LinearLayout.LayoutParams((int) density * 2, allitemsheight * 3);

                } else {
                    bigbitmap = Bitmap.createBitmap(ScrWidth, allitemsheight + listheight + (int) density * 10, Bitmap.Config.RGB_565);
                    greenLineParams = new LinearLayout.LayoutParams((int) density * 2, listheight);

                }
                greenLineParams.gravity = Gravity.CENTER;
                greenLine.setLayoutParams(greenLineParams);
                // The line layout is measured after its size is set, so its snapshot is the last
                // entry in bmps.
                measureView((int) density * 17, line_layout, bmps, line_layout);
            }


            Canvas bigcanvas = new Canvas(bigbitmap);
            bigcanvas.drawColor(getResources().getColor(R.color.f5_bg));
            Paint paint = new Paint();
            int iHeight = 0;
            // Snapshots 0–2 stack from y 0. Snapshot 3, the date, is drawn 10 dp down beside the
            // first entry and does not advance iHeight. Entries are drawn from x 87 dp and do
            // advance it. The final line snapshot is drawn at x 70 dp, starting listheight back up
            // from iHeight so that it runs beside the entries. The unscaled loop below uses the
            // same layout without scale.
            if (height > 12000L) {
                for (int i = 0; i < bmps.size(); i++) {
                    Bitmap bmp = bmps.get(i);
                    if (i == 3) {
                        //日期
                        bigcanvas.drawBitmap(bmp, (int) (10 * density * scale), (int) density * 10 + iHeight, paint);
                    } else if (i == bmps.size() - 1) {
                        //mLv绿色竖点
                        bigcanvas.drawBitmap(bmp, (int) (70 * density * scale), (int) (iHeight - listheight * scale + (int) density * 10), paint);
                    } else if (i > 3) {
                        //mLv
                        bigcanvas.drawBitmap(bmp, (int) (87 * density * scale), (int) density * 10 + iHeight, paint);
                        iHeight += bmp.getHeight();
                    } else {
                        bigcanvas.drawBitmap(bmp, 0, iHeight, paint);
                        iHeight = iHeight + bmp.getHeight();

                    }
                    // Each snapshot is recycled once drawn, so bmps cannot be reused after this
                    // loop.
                    bmp.recycle();
                }
            } else {
                for (int i = 0; i < bmps.size(); i++) {
                    Bitmap bmp = bmps.get(i);
                    if (i == 3) {
                        //日期
                        bigcanvas.drawBitmap(bmp, (int) density * 10, (int) density * 10 + iHeight, paint);
                    } else if (i == bmps.size() - 1) {
                        //mLv绿色竖点
                        bigcanvas.drawBitmap(bmp, (int) density * 70, iHeight - listheight + (int) density * 10, paint);
                    } else if (i > 3) {
                        //mLv
                        bigcanvas.drawBitmap(bmp, (int) density * 87, (int) density * 10 + iHeight, paint);
                        iHeight = iHeight + bmp.getHeight();
                    } else {
                        bigcanvas.drawBitmap(bmp, 0, iHeight, paint);
                        iHeight = iHeight + bmp.getHeight();
                    }
                    bmp.recycle();
                }
            }

        }

        // Null when growthBeans was empty.
        return bigbitmap;

    }

    /**
     * mLv子项
     *
     * @param bean
     * @return
     */
    private View initDay(GrowthBean bean, LinearLayout rootLayout, Context context) {
        // Builds one timeline entry as a vertical layout. Status type "2" shows optional text
        // followed by a file row; every other type shows photos then text. Both end with an
        // optional "from" line.
        LinearLayout itemLayout = new LinearLayout(context);
        itemLayout.setOrientation(LinearLayout.VERTICAL);
        itemLayout.setBackgroundResource(R.drawable.in_item_bg);

        if ("2".equals(bean.getStatusType())) {
            if (!TextUtils.isEmpty(bean.getContent())) {
                TextView content = new TextView(context);
                content.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                content.setTextColor(context.getResources().getColor(R.color.grow_tv_color));
                content.setText(bean.getContent());

                LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                contentParams.rightMargin = 32;
                contentParams.leftMargin = 32;
                contentParams.topMargin = 16;

                itemLayout.addView(content, contentParams);
            }

            TextView yupanTv = new TextView(context);
            // The first photo entry must be non-empty and contain "|". The part before it is a
            // path, and only its last segment is shown. For example, "docs/a/report.pdf|x"
            // displays "report.pdf".
            String path = bean.getPhotos().get(0);
            String title = path.substring(0, path.indexOf("|"));
            yupanTv.setText(title.substring(title.lastIndexOf("/") + 1, title.length()));

            Drawable drawable = null;
            // A name with no dot gets the folder icon; otherwise the icon is chosen from the
            // extension. Both icons are bounded to 80×80 px.
            if (!title.contains(".")) {
                drawable = context.getResources().getDrawable(R.drawable.ic_dir_g);
                drawable.setBounds(0, 0, 80, 80);
                yupanTv.setCompoundDrawables(drawable, null, null, null);
            } else {
                drawable = context.getResources().getDrawable(Utils.getExtensionIcon(context, title));
                drawable.setBounds(0, 0, 80, 80);
                yupanTv.setCompoundDrawables(drawable, null, null, null);
            }
            yupanTv.setCompoundDrawablePadding(20);
            yupanTv.setBackgroundColor(context.getResources().getColor(R.color.color_ea));
            yupanTv.setTextColor(context.getResources().getColor(R.color.grow_tv_color));
            yupanTv.setPadding(0, 8, 0, 8);
            yupanTv.setGravity(Gravity.CENTER_VERTICAL);

            LinearLayout.LayoutParams yupanParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            yupanParams.rightMargin = 32;
            yupanParams.leftMargin = 32;
            yupanParams.topMargin = 16;

            itemLayout.addView(yupanTv, yupanParams);
        } else {

            // initPhotos is called only when the entry has photos.
            if (bean.getPhotos().size() > 0) {
                initPhotos(context, bean, itemLayout);
            }

            if (!TextUtils.isEmpty(bean.getContent())) {

                TextView content = new TextView(context);
                content.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                content.setTextColor(context.getResources().getColor(R.color.grow_tv_color));
                content.setText(bean.getContent());

                LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                contentParams.rightMargin = 32;
                contentParams.leftMargin = 32;
                contentParams.topMargin = 16;

                itemLayout.addView(content, contentParams);

            }
        }
        // The "from" line is right-aligned and built from the owner name and user type by
        // Utils.getFromName.
        if (!TextUtils.isEmpty(bean.getOwnerName())) {
            TextView fromTv = new TextView(context);
            fromTv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            fromTv.setText("来自 " + Utils.getFromName(bean.getOwnerName(), bean.getUserType()));
            fromTv.setPadding(8, 8, 16, 8);
            fromTv.setTextColor(context.getResources().getColor(R.color.color_b3b3b3));

            LinearLayout.LayoutParams deleteLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            deleteLayoutParams.gravity = Gravity.RIGHT;
            deleteLayoutParams.rightMargin = 32;
            deleteLayoutParams.topMargin = 8;

            itemLayout.addView(fromTv, deleteLayoutParams);
        }
        return itemLayout;
    }

    /**
     * Progress marker for initPhotos. It starts at 3 and keeps its value between calls, so a new
     * call's first pass compares against what the previous call left.
     */
    private int lastIndex = 3;

    /**
     * 显示图片
     *
     * @param context
     * @param container 父容器
     */
    public void initPhotos(Context context, GrowthBean growthBean, LinearLayout container) {
        // Adds one ImageView per photo entry, each formatted as "url,width,height". The loop ends
        // only when index reaches the photo count, and index advances only inside Picasso's
        // success or error callback. A pass that finds index unchanged since the previous pass
        // sleeps 500 ms; each pass starts another load for the current index.
        List<String> path = growthBean.getPhotos();
        container.setVisibility(path.size() == 0 ? View.GONE : View.VISIBLE);

        final int[] index = {0};
        while (index[0] < path.size()) {
            //创建图片
            LogUtil.e("TAD", "耗时:" + (lastIndex == index[0]));
            if (lastIndex == index[0]) {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } else {
                lastIndex = index[0];
            }

            String[] item = path.get(index[0]).split(",");
            String imageUrl =item[0];
            if (item[0].contains("mnt") || item[0].contains("storage")){
                imageUrl = "file://" + item[0].replace(Constant.BASE_URL,"");
            }
            String imageWith = item[1];
            String imageHeight = item[2];

            double width = ((BaseActivity) context).getWindowMaxW() * 0.73;

            // Each image is 73% of the window width wide, with its height keeping the source
            // aspect ratio. For example, a 1080 px window gives 788.4, and a 1200×900 image gives
            // 788.4 / 1.333 ≈ 591 px. Width and height must parse as floats.
            int viewHeight = (int) (width / (Float.valueOf(imageWith) / Float.valueOf(imageHeight)));

            final ImageView iv = new ImageView(context);
            final LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, viewHeight);
            layoutParam.topMargin = 16;
            layoutParam.rightMargin = 16;
            layoutParam.leftMargin = 16;
            layoutParam.bottomMargin = 8;
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if (!TextUtils.isEmpty(imageUrl)) {
                // The view is added to the container on error too, showing the fallback logo, so a
                // failed image still advances index.
                Picasso.with(this).load(imageUrl).placeholder(R.drawable.noraml_logo).error(R.drawable.noraml_logo).into(iv, new Callback() {
                    @Override
                    public void onSuccess() {
                        container.addView(iv, layoutParam);
                        index[0]++;
                    }

                    @Override
                    public void onError() {
                        container.addView(iv, layoutParam);
                        index[0]++;
                    }
                });
            }

        }
    }

    /**
     * 对View进行测量，返回高度，宽度随传参
     *
     * @param ScrWidth
     * @param view
     * @param bmps
     * @param listView
     * @return
     */
    private int measureView(int ScrWidth, View view, List<Bitmap> bmps, View listView) {
        // Snapshots a view at exactly ScrWidth wide with its natural height, appends one bitmap to
        // bmps and returns the measured height. It returns 0 without appending if the fallback
        // bitmap cannot be made.
        view.measure(View.MeasureSpec.makeMeasureSpec(ScrWidth,
                View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED));

        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.destroyDrawingCache();
        view.setDrawingCacheEnabled(true);
        try {
            view.buildDrawingCache();
            // The drawing cache is used first. If it is null, listView is drawn into a new bitmap
            // sized to listView's current height.
            if (view.getDrawingCache() != null) {
                bmps.add(view.getDrawingCache());
            } else {
                Bitmap screenshot = null;
                try {
                    // createBitmap throws IllegalArgumentException for a zero height, for example
                    // when listView has never been laid out. That case returns 0 with nothing
                    // appended.
                    screenshot = Bitmap.createBitmap(ScrWidth, listView.getHeight(), Bitmap.Config.RGB_565);

                    Canvas c = new Canvas(screenshot);
                    c.drawColor(getResources().getColor(R.color.f5_bg));
                    c.drawBitmap(screenshot, 0, listView.getHeight(), new Paint());
                    listView.draw(c);
                    bmps.add(screenshot);
                } catch (OutOfMemoryError | IllegalArgumentException e) {
                    return 0;
                }
            }
        } catch (IllegalArgumentException ex) {
            Bitmap screenshot = null;
            try {
                screenshot = Bitmap.createBitmap(ScrWidth, listView.getHeight(), Bitmap.Config.RGB_565);

                Canvas c = new Canvas(screenshot);
                c.drawColor(getResources().getColor(R.color.f5_bg));
                c.drawBitmap(screenshot, 0, listView.getHeight(), new Paint());
                listView.draw(c);
                bmps.add(screenshot);
            } catch (OutOfMemoryError | IllegalArgumentException e) {
                return 0;
            }
        }
        return view.getMeasuredHeight();
    }

    /**
     * 对View进行测量，返回高度，宽度随传参
     *
     * @param ScrWidth
     * @param view
     * @param bmps
     * @param listView
     * @param height
     * @return
     */
    private int measureView(int ScrWidth, View view, List<Bitmap> bmps, View listView, int height) {
        // Same as the four-argument version but with the height fixed at exactly the given value.
        // There is no exception handling, and the fallback bitmap is ScrWidth × height.
        view.measure(View.MeasureSpec.makeMeasureSpec(ScrWidth,
                View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.destroyDrawingCache();
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        if (view.getDrawingCache() != null) {
            bmps.add(view.getDrawingCache());
        } else {
            // The fixed height also sizes the fallback bitmap, so it does not depend on listView
            // having been laid out.
            Bitmap screenshot = Bitmap.createBitmap(ScrWidth, height, Bitmap.Config.RGB_565);
            Canvas c = new Canvas(screenshot);
            c.drawColor(getResources().getColor(R.color.f5_bg));
            c.drawBitmap(screenshot, 0, height, new Paint());
            listView.draw(c);
            bmps.add(screenshot);
        }

        return view.getMeasuredHeight();
    }
}

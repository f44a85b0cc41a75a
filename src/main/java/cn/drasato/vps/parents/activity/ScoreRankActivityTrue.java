/*
 * Shows a class ranking for one test, with a header for the parent's own student and a sorted list
 * of classmates, loaded from the server with a local database fallback. initData works out the
 * school, class, student, test date and type from either a push message or the launching bundle.
 * initRefresh then fetches the ranking, and refresh fills the header from the owner's row.
 * Thumbs-up toggles arrive through mHandler, are kept in thumbsScoreIds and the database, and are
 * posted by submitThumbsUp when the screen is left or the detail screen is opened. Sharing renders
 * the header and rows into one bitmap that the popup buttons save or send.
 */
package cn.drasato.vps.parents.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import cn.drasato.vps.parents.BaseActivity;
import cn.drasato.vps.parents.R;
import cn.drasato.vps.parents.adapter.ScoreRankAdapter;
import cn.drasato.vps.parents.bean.ClassBean;
import cn.drasato.vps.parents.bean.PushMessageBean;
import cn.drasato.vps.parents.bean.ScoreRankBean;
import cn.drasato.vps.parents.bean.StudentInfoBean;
import cn.drasato.vps.parents.dao.BeanDao;
import cn.drasato.vps.parents.http.Constant;
import cn.drasato.vps.parents.http.HttpUtil;
import cn.drasato.vps.parents.http.IDataCallBack;
import cn.drasato.vps.parents.ui.CircleImageView;
import cn.drasato.vps.parents.ui.CommonTitleBar;
import cn.drasato.vps.parents.utils.DateStrUtil;
import cn.drasato.vps.parents.utils.FileDirUtil;
import cn.drasato.vps.parents.utils.ImageUp;
import cn.drasato.vps.parents.utils.LogUtil;
import cn.drasato.vps.parents.utils.PullToRefreshUtil;
import cn.drasato.vps.parents.utils.SharePrefUtil;
import cn.drasato.vps.parents.utils.ShareUtil;
import cn.drasato.vps.parents.utils.Utils;

import com.alibaba.fastjson.JSON;
import com.umeng.analytics.MobclickAgent;
import com.xiaomi.mipush.sdk.MiPushMessage;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ScoreRankActivityTrue extends BaseActivity {
    /**
     * Request code for the thumbs-up detail screen, and also the what value that mHandler handles.
     * onActivityResult reloads only when this request comes back with RESULT_OK.
     */
    private static final int THUMBSUPDETAIL = 1;
    /**
     * Target JPEG path for shared images, fixed once in onCreate from the images directory plus
     * the current time in milliseconds, so repeated shares during one visit write the same file.
     */
    private String filePath;
    /**
     * Last bitmap built by getShareBitmap. The share and album buttons read it, so it has to be
     * set before the popup is shown.
     */
    private Bitmap tempBitmap;
    private ShareUtil mShareUtil;
    private Context mContext;
    private PopupWindow popuWindow;
    private PushMessageBean messageBean;
    /**
     * Rows shown by the adapter. The same list object is handed to ScoreRankAdapter, so every
     * reload clears and refills it in place instead of replacing the reference.
     */
    private ArrayList<ScoreRankBean> scoreRanks = null;
    private ScoreRankAdapter adapter;
    private String classCode;
    private String studentNumber;
    private StudentInfoBean mStudent;
    private String schoolId;
    private String testType;
    private String testDate;
    private String mClassName;
    /**
     * Pending thumbs-up state per score id, "1" for liked and any other value for cancelled.
     * mHandler fills it, refresh and getShareBitmap read it to adjust counts, and submitThumbsUp
     * sends it. A later toggle of the same id overwrites the earlier one.
     */
    private HashMap<String, String> thumbsScoreIds;
    /**
     * Rebuilt on each submitThumbsUp call as comma-terminated id lists, one for likes and one for
     * cancellations.
     */
    private StringBuilder thumbsUpScoreIds;
    private StringBuilder cancelThumbsUpScoreIds;
    /**
     * The header row for the current test, looked up in refresh. It stays null until a load finds
     * it, and submitThumbsUp, the handler and getShareBitmap all dereference it.
     */
    private ScoreRankBean mScoreRankBean;
    /**
     * Kept in a field so that initRefresh and onActivityResult can trigger the same reload by
     * calling it directly.
     */
    private SwipeRefreshLayout.OnRefreshListener mListener;
    @Bind(R.id.swipe_container)
    SwipeRefreshLayout mRefreshLayout;
    @Bind(R.id.listview)
    ListView listview;
    @Bind(R.id.scorerank_layout)
    LinearLayout scorerankLayout;
    /**
     * These header fields are bound in initView. getShareBitmap uses its own local views of the
     * share layout it inflates.
     */
    CircleImageView headerImg;
    TextView className, teacherName, testInfo, fullMark, rank, rankTwo, thumbsCount, thumbsCount1, studenName, score;
    LinearLayout rankingchangeLayout;
    TextView rankingchangeTV;
    /**
     * Header thumbs-up button. Its background shows liked or cancelled, and refresh replaces its
     * click listener on each run.
     */
    Button thumbsup;
    Button thumbsup1;
    RelativeLayout thumbs;
    /**
     * Buttons inside the share popup, found in initPopuWindow and wired in initAction.
     */
    private LinearLayout weixinBtn;
    private LinearLayout Circle;
    private LinearLayout QQ;
    private LinearLayout ablum;
    /**
     * Bound to the looper of the thread that constructs the activity. It is passed to
     * ScoreRankAdapter in initData and handles THUMBSUPDETAIL messages whose obj is the string
     * "scoreId,studentNumber,isThumbsUp". Fewer than three comma parts would throw on the array
     * access.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (THUMBSUPDETAIL == msg.what) {
                String[] content = ((String) msg.obj).split(",");
                String scoreId = content[0];
                String studentNumber = content[1];
                String isThumbsUp = content[2];
                LogUtil.e("TAD", (String) msg.obj);
                // Recorded first, so that a later refresh, share or submit sees this toggle.
                thumbsScoreIds.put(scoreId, isThumbsUp);
                MobclickAgent.onEvent(mContext, "thumbsScore");
                // When the toggled student number matches the header row's owner number, that
                // bean's count moves by one: "0" subtracts and any other value adds, so "4"
                // becomes "3" or "5".
                if (studentNumber.equals(mScoreRankBean.getOwerStudentnum())) {
                    mScoreRankBean.setThumbsUpCount(new StringBuilder().append("").append("0".equals(isThumbsUp) ? (Integer.parseInt(mScoreRankBean.getThumbsUpCount()) - 1) : (Integer.parseInt(mScoreRankBean.getThumbsUpCount()) + 1)).toString());
                    mScoreRankBean.setIsThumbsUp(isThumbsUp);
                }
                BeanDao scoreRankDao = new BeanDao(mContext, ScoreRankBean.class);
                // The change is written to the database first, and the list is then reloaded from
                // it. Other rows therefore pick up their new state from storage rather than from
                // memory.
                scoreRankDao.updateThumbs(scoreId, schoolId, isThumbsUp);
                scoreRanks.clear();
                // The reload uses the header bean's test date, type and owner, so mScoreRankBean
                // must already be set by refresh before any message arrives.
                scoreRanks.addAll((Collection) scoreRankDao.queryScoreRankByTest(mScoreRankBean.getTestDate(), mScoreRankBean.getTestType(), mScoreRankBean.getOwerStudentnum(), classCode));
                List<ScoreRankBean> scoreRankBeans2 = new ArrayList<>();
                List<ScoreRankBean> absentRankBeans3 = new ArrayList<>();
                // Absent rows (absent "1") are split off so that they can be appended after the
                // scored rows.
                for (int i = 0; i < scoreRanks.size(); i++) {
                    ScoreRankBean bean = scoreRanks.get(i);
                    if ("1".equals(bean.getAbsent())) {
                        absentRankBeans3.add(bean);
                    } else {
                        scoreRankBeans2.add(bean);
                    }
                }
                // Sorts in descending order of score. An empty score counts as -2, and
                // Utils.getInteger converts the rest, so scores "90", "" and "75" end up ordered
                // 90, 75, then the empty one.
                Collections.sort(scoreRankBeans2, new Comparator() {
                    @Override
                    public int compare(Object lhs, Object rhs) {
                        int lhsScore = Integer.parseInt(TextUtils.isEmpty(((ScoreRankBean) lhs).getScores()) ? "-2" : Utils.getInteger(((ScoreRankBean) lhs).getScores()));
                        int rhsScore = Integer.parseInt(TextUtils.isEmpty(((ScoreRankBean) rhs).getScores()) ? "-2" : Utils.getInteger(((ScoreRankBean) rhs).getScores()));
                        return rhsScore - lhsScore;
                    }
                });
                // The rebuilt order is scored rows first, then absent ones, written back into the
                // shared list before the adapter is notified.
                scoreRanks.clear();
                scoreRanks.addAll(scoreRankBeans2);
                scoreRanks.addAll(absentRankBeans3);
                // The header views change only when the header row's student number equals its
                // owner number. An absent row then shows the cancelled icon, and other rows show
                // liked or cancelled according to isThumbsUp.
                if (mScoreRankBean.getStudentNumber().equals(mScoreRankBean.getOwerStudentnum())) {
                    thumbsCount.setText(mScoreRankBean.getThumbsUpCount());
                    if ("1".equals(mScoreRankBean.getAbsent())) {
                        thumbsup.setBackgroundResource(R.drawable.thumbscancle);
                    } else {
                        thumbsup.setBackgroundResource("1".equals(mScoreRankBean.getIsThumbsUp()) ? R.drawable.thumbsup : R.drawable.thumbscancle);
                    }
                }
                adapter.notifyDataSetChanged();
            }
        }
    };



    /**
     * Order matters. mContext is needed by ShareUtil and by the popup inflation, and the popup
     * views must exist before initAction wires them. initData ends by starting the first load.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_scorerank);
        mContext = this;
        mShareUtil = new ShareUtil(mContext);
        filePath = new FileDirUtil().getImagesDir2() + System.currentTimeMillis() + ".jpg";
        initPopuWindow();
        initTitle();
        initData();
        initAction();
    }

    /**
     * Sets up both the back arrow and the share icon. Back posts pending toggles before leaving,
     * as onBackPressed does.
     */
    public void initTitle() {
        new CommonTitleBar(this).setMidTitle("排行榜")
                .setLeftBackVisible().setLeftBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitThumbsUp();
                pullOutActivity();
            }
        }).setRightIcon(R.drawable.share, 0).setRightIconOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing requires at least one row, a first row with a score, and the owner's row.
                if (!Utils.collectionIsEmpty(scoreRanks) && !TextUtils.isEmpty(scoreRanks.get(0).getScores()) && mScoreRankBean != null) {
                    // A null result means the share image could not be built. getShareBitmap
                    // returns null when the scaled canvas cannot be allocated.
                    tempBitmap = getShareBitmap();
                    if (tempBitmap == null) {
                        alert("内容太多！无法分享！");
                    } else {
                        // 0x000000 has zero alpha, so the popup background is fully transparent.
                        ColorDrawable cd = new ColorDrawable(0x000000);
                        popuWindow.setBackgroundDrawable(cd);
                        // The popup is 90 * density tall, so placing its top at the window height
                        // minus that amount puts it against the bottom edge. With a 1920 px window
                        // and density 3, the y offset is 1650.
                        popuWindow.showAtLocation(scorerankLayout, Gravity.NO_GRAVITY, 0, getWindowMaxH() - (int) (90 * getDensity()));
                        popuWindow.update();
                    }
                } else {
                    alert("暂无分享内容");
                }

            }
        });
    }


    /**
     * Binds the header views from the inflated head layout into the fields that refresh and the
     * handler update later. It must run before either of them.
     */
    private void initView(View shareHead) {
        className = (TextView) shareHead.findViewById(R.id.className);
        teacherName = (TextView) shareHead.findViewById(R.id.teacherName);
        testInfo = (TextView) shareHead.findViewById(R.id.testInfo);
        fullMark = (TextView) shareHead.findViewById(R.id.fullMark);
        rank = (TextView) shareHead.findViewById(R.id.rank);
        rankTwo = (TextView) shareHead.findViewById(R.id.rankTwo);
        studenName = (TextView) shareHead.findViewById(R.id.studenName);
        thumbsCount = (TextView) shareHead.findViewById(R.id.thumbsCount);
        score = (TextView) shareHead.findViewById(R.id.score);
        thumbsup = (Button) shareHead.findViewById(R.id.thumbsup);
        headerImg = (CircleImageView) shareHead.findViewById(R.id.headerImg);
        thumbs = (RelativeLayout) shareHead.findViewById(R.id.thumbs);
        rankingchangeLayout = (LinearLayout) shareHead.findViewById(R.id.rankingchangeLayout);
        rankingchangeTV = (TextView) shareHead.findViewById(R.id.rankingchangeTV);

    }

    /**
     * Resolves the test context from one of two sources and fills in a missing school id and class
     * name from the local database. It then attaches the header and adapter and starts the first
     * load.
     */
    private void initData() {
        BeanDao studentDao = new BeanDao(this, StudentInfoBean.class);
        // mStudent is the currently selected student. The push path compares its school id and
        // student number with the message.
        mStudent = studentDao.getSelectStudent();
        final View shareHead = LayoutInflater.from(this).inflate(R.layout.scorerank_head, null);
        initView(shareHead);
        scoreRanks = new ArrayList<ScoreRankBean>();
        thumbsScoreIds = new HashMap<>();
        // Opened with a push message extra. The message content is JSON whose "param" field holds
        // a second JSON string with the test fields.
        if (getIntent().getSerializableExtra("key_message") != null) {
            final MiPushMessage miPushMessage = ((MiPushMessage) getIntent().getSerializableExtra("key_message"));
            LogUtil.d("JML", "miPushMessage = " + miPushMessage.getContent().toString());
            JSONObject jsonObject1;
            try {
                jsonObject1 = new JSONObject(miPushMessage.getContent());
                JSONObject jsonObject = new JSONObject(jsonObject1.getString("param"));
                testDate = jsonObject.getString("testDate");
                testType = jsonObject.getString("testType");
                studentNumber = jsonObject.getString("studentNumber");
                classCode = jsonObject.getString("classCode");
                mClassName = jsonObject.getString("className");
                schoolId = jsonObject.getString("schoolId");
                // The same param string is also parsed into a PushMessageBean so that it can be
                // stored once the server confirms the message update.
                final PushMessageBean pushMessageBean = JSON.parseObject(jsonObject1.getString("param"), PushMessageBean.class);
                final String type = jsonObject1.getString("type").toString();

                Map<String, String> params = new HashMap<>();
                params.put("messageId", pushMessageBean.getMessageId());
                params.put("userId", SharePrefUtil.getStr("user_id"));
                // Reports the message to the server. Only a status of 1 stores it locally as read,
                // and then broadcasts "isreadnotice" when its school and student match the
                // selected student.
                HttpUtil.post(this, null, Constant.UPDATEMESSAGE, params, new IDataCallBack() {
                    @Override
                    public void onDBDataCallBack(Object obj) {

                    }

                    @Override
                    public void onServerDataCallBack(int statusCode, String message, Object obj) {

                        if (1 == statusCode) {
                            BeanDao dao = new BeanDao(ScoreRankActivityTrue.this, PushMessageBean.class);
                            pushMessageBean.setIsRead("1");
                            pushMessageBean.setType(type);
                            pushMessageBean.setContent(miPushMessage.getDescription());
                            pushMessageBean.setMessageType("0");
                            dao.createOrUpdate(pushMessageBean);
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
                // A malformed payload is only logged, which leaves the test fields null for the
                // rest of setup.
                e.printStackTrace();
            }
        } else {
            // Opened from within the app: the PushMessageBean in receiveBundle carries the same
            // fields.
            messageBean = (PushMessageBean) receiveBundle.getSerializable("messageBean");
            studentNumber = messageBean.getStudentNumber();
            classCode = messageBean.getClassCode();
            mClassName = messageBean.getClassName();
            schoolId = messageBean.getSchoolId();
            testDate = messageBean.getTestDate();
            testType = messageBean.getTestType();
        }

        // A missing school id is taken from the stored student with this number. The class lookup
        // below needs the school id, so this step comes first.
        if (TextUtils.isEmpty(schoolId)) {
            StudentInfoBean studentInfoBean = studentDao.queryStudentInfoBean(studentNumber);
            if (studentInfoBean != null) {
                schoolId = studentInfoBean.getSchoolId();
            }
        }
        if (TextUtils.isEmpty(mClassName)) {
            BeanDao dao = new BeanDao(mContext, ClassBean.class);
            ClassBean mClassBean = dao.queryClass(classCode, schoolId);
            if (mClassBean != null) {
                mClassName = mClassBean.getClassName();
            }
        }
        if (!TextUtils.isEmpty(mClassName)) {
            className.setText(mClassName);
        }
        // The header is added before setAdapter, which ListView requires on older platform
        // versions.
        listview.addHeaderView(shareHead);
        // The adapter shares scoreRanks, mHandler and thumbsScoreIds with this activity, so
        // changes to them appear after notifyDataSetChanged.
        adapter = new ScoreRankAdapter(mContext, scoreRanks, mHandler, thumbsScoreIds);
        listview.setAdapter(adapter);
        initRefresh();
    }
    /**
     * Calling setRefreshing(true) does not invoke the listener, so the listener is called directly
     * after the spinner is posted. Posting defers the spinner until the layout is attached.
     */
    private void initRefresh(){
        PullToRefreshUtil.initPullToRefresh(mContext,mRefreshLayout);
        mListener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getScoreRankData();
            }
        };
        mRefreshLayout.setOnRefreshListener(mListener);
        mRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mRefreshLayout.setRefreshing(true);
            }
        });
        mListener.onRefresh();
    }
    /**
     * Builds the share popup once, full width and 90 * density high, and makes the album option
     * visible.
     */
    private void initPopuWindow() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.share_dialog, null);
        popuWindow = new PopupWindow(view, LayoutParams.FILL_PARENT, (int) (90 * getDensity()));
        popuWindow.setOutsideTouchable(true);
        weixinBtn = (LinearLayout) view.findViewById(R.id.weixin);
        Circle = (LinearLayout) view.findViewById(R.id.weixinCircle);
        QQ = (LinearLayout) view.findViewById(R.id.QQ);
        ablum = (LinearLayout) view.findViewById(R.id.ablumLayout);
        ablum.setVisibility(View.VISIBLE);
    }

    /**
     * Each send button writes tempBitmap to filePath, hands the file to ShareUtil with classCode,
     * and then dismisses the popup. The album button saves the bitmap directly, without the file.
     */
    private void initAction() {
        weixinBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(mContext, "sharescoreRank");
                ImageUp.bitmap2file(tempBitmap, filePath);
                mShareUtil.shareImagebyWeiXin(new File(filePath), classCode,"pai_hang_bang");
                if (popuWindow != null && popuWindow.isShowing()) {
                    popuWindow.dismiss();
                }
            }
        });
        Circle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(mContext, "sharescoreRank");
                ImageUp.bitmap2file(tempBitmap, filePath);
                mShareUtil.shareImagebyCircle(new File(filePath), classCode,"pai_hang_bang");
                if (popuWindow != null && popuWindow.isShowing()) {
                    popuWindow.dismiss();
                }
            }
        });
        QQ.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(mContext, "sharescoreRank");
                ImageUp.bitmap2file(tempBitmap, filePath);
                mShareUtil.shareImagebyQQ(new File(filePath), classCode,"pai_hang_bang");
                if (popuWindow != null && popuWindow.isShowing()) {
                    popuWindow.dismiss();
                }
            }
        });
        ablum.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(mContext, "sharescoreRankablum");
                ShareUtil.saveImageToGallery(mContext, tempBitmap);
                if (popuWindow != null && popuWindow.isShowing()) {
                    popuWindow.dismiss();
                }
            }
        });
    }

    /**
     * Posts the test context to the ranking endpoint. Status 0 shows the server message or a
     * default alert. Any other status replaces the rows and closes the screen when none come back.
     * The error callback falls back to rows stored locally.
     */
    private void getScoreRankData() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", SharePrefUtil.getStr("user_id"));
        params.put("schoolId", schoolId);
        params.put("classCode", classCode);
        params.put("studentNumber", studentNumber);
        params.put("testDate", testDate);
        params.put("testType", testType);
        HttpUtil.post(mContext, mRefreshLayout, Constant.SCORERANK2, params, new IDataCallBack() {

            @Override
            public void onDBDataCallBack(Object obj) {

            }

            @Override
            public void onServerDataCallBack(int statusCode, String message, Object obj) {
                if (statusCode == 0) {
                    alert(TextUtils.isEmpty(message) ? "请求失败！" : message);
                } else {
                    scoreRanks.clear();
                    // The callback object is treated as a collection of ScoreRankBean rows.
                    scoreRanks.addAll((Collection) obj);
                    if (Utils.collectionIsEmpty(scoreRanks)) {
                        alert(TextUtils.isEmpty(message) ? "请求失败！" : message);
                        // An empty ranking ends the activity right after the alert.
                        finish();
                    } else {
                        BeanDao scoreRankDao = new BeanDao(mContext, ScoreRankBean.class);
                        refresh(scoreRankDao);
                    }
                }
            }

            @Override
            public void onServerDataErrorCallBack(int statusCode, String responseString) {
                // Offline fallback: with a known test date and type, those rows are loaded.
                // Otherwise the student's most recent stored score picks the test. If neither
                // yields rows, refresh leaves the header unchanged.
                scoreRanks.clear();
                BeanDao scoreRankDao = new BeanDao(mContext, ScoreRankBean.class);
                if (!TextUtils.isEmpty(testDate) && !TextUtils.isEmpty(testType)) {
                    scoreRanks.addAll((Collection) scoreRankDao.queryScoreRankByTest(testDate, testType, studentNumber, classCode));
                } else {
                    ScoreRankBean scoreRank = scoreRankDao.queryRecentScore(studentNumber, classCode);
                    if (scoreRank != null) {
                        scoreRanks.addAll((Collection) scoreRankDao.queryScoreRankByTest(scoreRank.getTestDate(), scoreRank.getTestType(), studentNumber, classCode));
                    }
                }
                refresh(scoreRankDao);
            }
        });
    }

    /**
     * Splits the pending toggles into liked and cancelled score ids and posts them with the test
     * context. It does nothing when no toggles are pending. Otherwise it needs mScoreRankBean and
     * at least one row, for the student name, the test fields and the exam name.
     */
    private void submitThumbsUp() {
        if (thumbsScoreIds != null && thumbsScoreIds.size() > 0) {
            thumbsUpScoreIds = new StringBuilder();
            cancelThumbsUpScoreIds = new StringBuilder();
            Iterator<Map.Entry<String, String>> iter = thumbsScoreIds.entrySet().iterator();
            // Ids are appended in map iteration order with a trailing comma. For example, {a=1,
            // b=0, c=1} yields "a,c," (or "c,a,") for likes and "b," for cancellations.
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                if ("1".equals(entry.getValue())) {
                    thumbsUpScoreIds.append(entry.getKey() + ",");
                } else {
                    cancelThumbsUpScoreIds.append(entry.getKey() + ",");
                }
            }

            Map<String, String> params = new HashMap<String, String>();
            params.put("userId", SharePrefUtil.getStr("user_id"));
            params.put("schoolId", schoolId);
            params.put("classCode", classCode);
            params.put("studentNumber", studentNumber);
            params.put("studentName", mScoreRankBean.getStudentName());
            params.put("testDate", mScoreRankBean.getTestDate());
            params.put("testType", mScoreRankBean.getTestType());
            params.put("thumbsUpScoreIds", thumbsUpScoreIds.toString());
            params.put("cancelThumbsUpScoreIds", cancelThumbsUpScoreIds.toString());
            // The exam name comes from the first row of the current list.
            params.put("examName", scoreRanks.get(0).getExamName());
            HttpUtil.post(mContext, null, Constant.SUBMITTHUMBSUP, params, new IDataCallBack() {
                @Override
                public void onDBDataCallBack(Object obj) {

                }

                @Override
                public void onServerDataCallBack(int statusCode, String message, Object obj) {
                    if (statusCode == 0) {
                        alert("点赞提交失败！");
                    }
                }

                @Override
                public void onServerDataErrorCallBack(int statusCode, String responseString) {
                    // Any error status other than -1 reports the failure.
                    if (-1 != statusCode) {
                        alert("点赞提交失败！");
                    }
                }
            });
        }
    }

    /**
     * Fills the header from the owner's row for the first loaded test. queryScoreRank is tried
     * first. If it finds nothing, queryScoreRank1 supplies a row that is shown with a dash for the
     * score, no rank and zero thumbs, using the stored student's name and picture. An empty list
     * leaves everything unchanged.
     */
    private void refresh(BeanDao scoreRankDao) {
        if (!Utils.collectionIsEmpty(scoreRanks)) {
            adapter.notifyDataSetChanged();
            ScoreRankBean scoreRank = scoreRanks.get(0);
            // The first row's test date, type and owner select the test, and classCode and
            // schoolId narrow the lookup.
            mScoreRankBean = scoreRankDao.queryScoreRank(scoreRank.getTestDate(), scoreRank.getTestType(),
                    scoreRank.getOwerStudentnum(), classCode, schoolId);
            if (mScoreRankBean == null) {
                rankingchangeLayout.setVisibility(View.GONE);
                mScoreRankBean = scoreRankDao.queryScoreRank1(scoreRank.getTestDate(), scoreRank.getTestType(),
                        scoreRank.getOwerStudentnum(), classCode, schoolId);
                if (mScoreRankBean == null) {
                    alert("暂无点赞信息");
                } else {
                    teacherName.setText("授课老师：" + mScoreRankBean.getTeacherName());
                    testInfo.setText(DateStrUtil.dataToMD(mScoreRankBean.getTestDate()) + mScoreRankBean.getExamName());
                    // Test type "0" leaves the full mark blank. Other types show the full mark
                    // after a label.
                    fullMark.setText("0".equals(mScoreRankBean.getTestType()) ? "" : "满分：" + mScoreRankBean.getFullMark());
                    BeanDao beanDao = new BeanDao(this, StudentInfoBean.class);
                    // The student record is looked up by number and school and supplies the avatar
                    // and name for this fallback header.
                    StudentInfoBean studentInfoBean = beanDao.queryStudentInfoBean(studentNumber, schoolId);
                    thumbs.setVisibility(View.VISIBLE);
                    Utils.setHead(this, headerImg, studentInfoBean.getImageName(), studentInfoBean.getStudentName(), 0);
                    thumbsup.setBackgroundResource(R.drawable.thumbscancle);
                    score.setText("-");
                    studenName.setText(studentInfoBean.getStudentName());
                    score.setTextColor(mContext.getResources().getColor(R.color.gray_text_color));
                    rank.setVisibility(View.INVISIBLE);
                    rankTwo.setVisibility(View.GONE);
                    thumbsCount.setText("0");
                    thumbsup.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            submitThumbsUp();
                            // On this path no row is passed to the detail screen.
                            sendBundle.putSerializable("scoreRank", null);
                            pullInActivity(ThumbsUpDetailActivity.class, THUMBSUPDETAIL);
                        }
                    });
                }
            } else {
                teacherName.setText("授课老师：" + mScoreRankBean.getTeacherName());
                testInfo.setText(DateStrUtil.dataToMD(mScoreRankBean.getTestDate()) + mScoreRankBean.getExamName());
                fullMark.setText("0".equals(mScoreRankBean.getTestType()) ? "" : "满分：" + mScoreRankBean.getFullMark());
                // A pending toggle that differs from the stored state adjusts the count by one and
                // then records the new state, so applying the same toggle again changes nothing.
                String isThumbsUp = thumbsScoreIds.get(mScoreRankBean.getScoreId());
                if (!TextUtils.isEmpty(isThumbsUp)) {
                    if (!mScoreRankBean.getIsThumbsUp().equals(isThumbsUp)) {
                        mScoreRankBean.setThumbsUpCount(new StringBuilder().append("").append("0".equals(isThumbsUp) ? (Integer.parseInt(mScoreRankBean.getThumbsUpCount()) - 1) : (Integer.parseInt(mScoreRankBean.getThumbsUpCount()) + 1)).toString());
                        mScoreRankBean.setIsThumbsUp(isThumbsUp);
                    }
                }
                // The rank change is shown only when it is positive and the student has a score.
                // getRankingChange must parse as an integer here.
                if (Integer.parseInt(mScoreRankBean.getRankingChange()) > 0 && !TextUtils.isEmpty(mScoreRankBean.getScores())) {
                    rankingchangeLayout.setVisibility(View.VISIBLE);
                } else {
                    rankingchangeLayout.setVisibility(View.GONE);
                }
                rankingchangeTV.setText(mScoreRankBean.getRankingChange() + "名");
                studenName.setText(mScoreRankBean.getStudentName());
                rank.setVisibility(View.INVISIBLE);
                // A rank of "999" hides the rank label. Any other value is shown in it.
                if ("999".equals(mScoreRankBean.getRank())) {
                    rankTwo.setVisibility(View.GONE);
                } else {
                    rankTwo.setVisibility(View.VISIBLE);
                    rankTwo.setText("第" + mScoreRankBean.getRank() + "名");
                }
                thumbsCount.setText(mScoreRankBean.getThumbsUpCount());
                // An absent owner shows the absent text in grey, with the thumbs area still
                // visible.
                if ("1".equals(mScoreRankBean.getAbsent())) {
                    score.setText("缺考");
                    score.setTextColor(mContext.getResources().getColor(R.color.gray_text_color));
                    thumbs.setVisibility(View.VISIBLE);
                } else {
                    // Test type "0" shows the score as a percentage out of 100 and hides the
                    // thumbs area. A score of 60 or more is green, so "58" is orange and "60" is
                    // green.
                    if ("0".equals(mScoreRankBean.getTestType())) {
                        thumbs.setVisibility(View.INVISIBLE);
                        score.setText(TextUtils.isEmpty(mScoreRankBean.getScores()) ? "-" : mScoreRankBean.getScores() + "%");
                        if (!TextUtils.isEmpty(mScoreRankBean.getScores())) {
                            int fullmark = 100;
                            Float scores = Float.valueOf(mScoreRankBean.getScores());
                            score.setTextColor(scores >= fullmark * 0.6 ? mContext.getResources().getColor(R.color.color_09bb07) : mContext.getResources().getColor(R.color.color_ff8d00));
                        } else {
                            if (TextUtils.isEmpty(mScoreRankBean.getScores()))
                                score.setTextColor(mContext.getResources().getColor(R.color.gray_text_color));
                        }
                    } else {
                        thumbs.setVisibility(View.VISIBLE);
                        score.setText(TextUtils.isEmpty(mScoreRankBean.getScores()) ? "-" : mScoreRankBean.getScores());
                        // Other types compare the score with the row's full mark. With a full mark
                        // of 150, a score of 90 reaches 150 * 0.6 = 90 and is green, while 89.5 is
                        // orange. Without a score the text is grey. With a score but no full mark,
                        // the colour is left as it was.
                        if (!TextUtils.isEmpty(mScoreRankBean.getFullMark()) && !TextUtils.isEmpty(mScoreRankBean.getScores())) {
                            Float fullmark = Float.valueOf(mScoreRankBean.getFullMark());
                            Float scores = Float.valueOf(mScoreRankBean.getScores());
                            score.setTextColor(scores >= fullmark * 0.6 ? mContext.getResources().getColor(R.color.color_09bb07) : mContext.getResources().getColor(R.color.color_ff8d00));
                        } else {
                            if (TextUtils.isEmpty(mScoreRankBean.getScores()))
                                score.setTextColor(mContext.getResources().getColor(R.color.gray_text_color));
                        }
                    }
                }
                Utils.setHead(this, headerImg, mScoreRankBean.getStudentHeadIcon(), mScoreRankBean.getStudentName(), 0);
                if ("1".equals(mScoreRankBean.getAbsent())) {
                    thumbsup.setBackgroundResource(R.drawable.thumbscancle);
                } else {
                    thumbsup.setBackgroundResource("1".equals(mScoreRankBean.getIsThumbsUp()) ? R.drawable.thumbsup : R.drawable.thumbscancle);
                }
                // Absent owners cannot open the detail screen. Otherwise pending toggles are
                // posted and the header row is passed along.
                thumbsup.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (!"1".equals(mScoreRankBean.getAbsent())) {
                            submitThumbsUp();
                            sendBundle.putSerializable("scoreRank", mScoreRankBean);
                            pullInActivity(ThumbsUpDetailActivity.class, THUMBSUPDETAIL);
                        }
                    }
                });
            }
        }
    }

    /**
     * Returning from the detail screen with RESULT_OK reloads the ranking the same way initRefresh
     * does.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (THUMBSUPDETAIL == requestCode && RESULT_OK == resultCode) {
            mRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    mRefreshLayout.setRefreshing(true);
                }
            });
            mListener.onRefresh();
        }
    }

    /**
     * Renders a fresh copy of the header layout and one item per row into bitmaps through
     * measureView, then stacks them on a single RGB_565 canvas, leaving the on-screen header
     * untouched. Returns null for an empty list or when the scaled canvas cannot be allocated.
     * mScoreRankBean must be set, which the share click checks.
     */
    public Bitmap getShareBitmap() {
        Bitmap bigbitmap = null;
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int ScrWidth = dm.widthPixels;
        float density = dm.density;
        // Density is raised to at least 2, so a screen with density 1.5 renders as if it had
        // density 2.
        density = density < 2f ? 2f : density;
        int allitemsheight = 0;
        List<Bitmap> bmps = new ArrayList<Bitmap>();

        if (scoreRanks.size() <= 0) {
            bigbitmap = null;
        } else {
            // A separate inflation of the header layout, given a grey background and a picture
            // behind the header block.
            View scoreShare = LayoutInflater.from(this).inflate(R.layout.scorerank_head, null);
            TextView className, teacherName, testInfo, fullMark, rank, rankTwo, studenName, thumbsCount1, score, rankingchangeTV;
            CircleImageView headerImg;
            RelativeLayout thumbs;
            LinearLayout rankingchangeLayout;
            Button thumbsup1;
            scoreShare.setBackgroundResource(R.color.color_f4f4f4);
            // score_head is measured at 150 * density as the first bitmap, before the item
            // container is emptied.
            RelativeLayout score_head = (RelativeLayout) scoreShare.findViewById(R.id.score_head);
            score_head.setBackgroundResource(R.drawable.thumbsbg);
            className = (TextView) scoreShare.findViewById(R.id.className);
            teacherName = (TextView) scoreShare.findViewById(R.id.teacherName);
            testInfo = (TextView) scoreShare.findViewById(R.id.testInfo);
            fullMark = (TextView) scoreShare.findViewById(R.id.fullMark);
            teacherName.setText("授课老师：" + mScoreRankBean.getTeacherName());
            testInfo.setText(DateStrUtil.dataToMD(mScoreRankBean.getTestDate()) + mScoreRankBean.getExamName());
            if (!TextUtils.isEmpty(mClassName)) {
                className.setText(mClassName);
            }
            fullMark.setText("0".equals(mScoreRankBean.getTestType()) ? "" : "满分：" + mScoreRankBean.getFullMark());

            // The header is 150 * density px, so a density of 2.75 gives 412 px.
            allitemsheight += measureView(ScrWidth, score_head, bmps, scoreShare, (int) (density * 150));
            // Any views that the layout already places in shareContent are removed, so that only
            // the generated rows follow.
            LinearLayout shareContent = (LinearLayout) scoreShare.findViewById(R.id.shareContent);
            shareContent.removeAllViews();
            // Index 0 stands for the owner's row and index i for scoreRanks.get(i - 1), so the
            // loop runs one past the list size. Rows with no score that are not absent are skipped
            // and produce no bitmap.
            for (int i = 0; i <= scoreRanks.size(); i++) {
                ScoreRankBean scoreRankBean;
                if (i != 0) {
                    scoreRankBean = scoreRanks.get(i - 1);
                } else {
                    scoreRankBean = mScoreRankBean;
                }
                if (TextUtils.isEmpty(scoreRankBean.getScores()) && !"1".equals(scoreRankBean.getAbsent()))
                    continue;
                View scoreRankItem = LayoutInflater.from(this).inflate(R.layout.scorerank_item, null);
                rank = (TextView) scoreRankItem.findViewById(R.id.rank);
                rankTwo = (TextView) scoreRankItem.findViewById(R.id.rankTwo);
                studenName = (TextView) scoreRankItem.findViewById(R.id.studenName);
                thumbsCount1 = (TextView) scoreRankItem.findViewById(R.id.thumbsCount);
                score = (TextView) scoreRankItem.findViewById(R.id.score);
                thumbsup1 = (Button) scoreRankItem.findViewById(R.id.thumbsup);
                headerImg = (CircleImageView) scoreRankItem.findViewById(R.id.headerImg);
                thumbs = (RelativeLayout) scoreRankItem.findViewById(R.id.thumbs);
                rankingchangeLayout = (LinearLayout) scoreRankItem.findViewById(R.id.rankingchangeLayout);
                rankingchangeTV = (TextView) scoreRankItem.findViewById(R.id.rankingchangeTV);
                // The same repeat-proof pending-toggle adjustment as in refresh, applied to each
                // row's bean.
                String isThumbsUp = thumbsScoreIds.get(scoreRankBean.getScoreId());
                if (!TextUtils.isEmpty(isThumbsUp)) {
                    if (!scoreRankBean.getIsThumbsUp().equals(isThumbsUp)) {
                        scoreRankBean.setThumbsUpCount(new StringBuilder().append("").append("0".equals(isThumbsUp) ? (Integer.parseInt(scoreRankBean.getThumbsUpCount()) - 1) : (Integer.parseInt(scoreRankBean.getThumbsUpCount()) + 1)).toString());
                        scoreRankBean.setIsThumbsUp(isThumbsUp);
                    }
                }
                studenName.setText(scoreRankBean.getStudentName());
                thumbsCount1.setText(scoreRankBean.getThumbsUpCount());
                if ("1".equals(scoreRankBean.getAbsent())) {
                    score.setText("缺考");
                    score.setTextColor(mContext.getResources().getColor(R.color.gray_text_color));
                    thumbsup1.setBackgroundResource(R.drawable.thumbscancle);
                } else {
                    if ("0".equals(scoreRankBean.getTestType())) {
                        thumbs.setVisibility(View.INVISIBLE);
                        score.setText(TextUtils.isEmpty(scoreRankBean.getScores()) ? "-" : scoreRankBean.getScores() + "%");
                        if (!TextUtils.isEmpty(scoreRankBean.getScores())) {
                            int fullmark = 100;
                            Float scores = Float.valueOf(scoreRankBean.getScores());
                            score.setTextColor(scores >= fullmark * 0.6 ? mContext.getResources().getColor(R.color.color_09bb07) : mContext.getResources().getColor(R.color.color_ff8d00));
                        } else {
                            if (TextUtils.isEmpty(scoreRankBean.getScores()))
                                score.setTextColor(mContext.getResources().getColor(R.color.gray_text_color));
                        }
                    } else {
                        thumbs.setVisibility(View.VISIBLE);
                        score.setText(TextUtils.isEmpty(scoreRankBean.getScores()) ? "-" : scoreRankBean.getScores());
                        if (!TextUtils.isEmpty(scoreRankBean.getFullMark()) && !TextUtils.isEmpty(scoreRankBean.getScores())) {
                            Float fullmark = Float.valueOf(scoreRankBean.getFullMark());
                            Float scores = Float.valueOf(scoreRankBean.getScores());
                            score.setTextColor(scores >= fullmark * 0.6 ? mContext.getResources().getColor(R.color.color_09bb07) : mContext.getResources().getColor(R.color.color_ff8d00));
                        } else {
                            if (TextUtils.isEmpty(scoreRankBean.getScores()))
                                score.setTextColor(mContext.getResources().getColor(R.color.gray_text_color));
                        }
                    }
                }
                Utils.setHead(this, headerImg, scoreRankBean.getStudentHeadIcon(), scoreRankBean.getStudentName(), 0);
                thumbsup1.setBackgroundResource(!"1".equals(scoreRankBean.getAbsent()) && "1".equals(scoreRankBean.getIsThumbsUp()) ? R.drawable.thumbsup : R.drawable.thumbscancle);
                // When the stored "isComplete" value is 1, each drawn row waits 100 ms. Its avatar
                // is then replaced by a short name, with text and fill colours taken from
                // Utils.tcarr and Utils.bgarr.
                if (1 == SharePrefUtil.getInt("isComplete")) {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                if (1 == SharePrefUtil.getInt("isComplete")) {
                    headerImg.setText(Utils.getStudentNameShort(scoreRankBean.getStudentName()));
                    // The hash remainder lies between -6 and 6, so its absolute value is an index
                    // from 0 to 6. For example, a hash of -10 gives -3 and therefore index 3.
                    int ra = Math.abs(Utils.getStudentNameShort(scoreRankBean.getStudentName()).hashCode() % 7);
                    headerImg.setTextColor(Color.parseColor(Utils.tcarr[ra]));
                    headerImg.setImageBitmap(null);
                    headerImg.setFillColor(Color.parseColor(Utils.bgarr[ra]));
                }
                // The owner's item shows its rank in rankTwo unless the rank is "999", and it may
                // show the rank change. Other items show the plain rank when absent is "0", and
                // the absent text otherwise.
                if (i == 0) {
                    rank.setVisibility(View.INVISIBLE);
                    if ("1".equals(scoreRankBean.getAbsent())) {
                        rankTwo.setVisibility(View.GONE);
                        rankingchangeLayout.setVisibility(View.GONE);
                    } else {
                        if ("999".equals(scoreRankBean.getRank())) {
                            rankTwo.setVisibility(View.GONE);
                        } else {
                            rankTwo.setVisibility(View.VISIBLE);
                            rankTwo.setText("第" + scoreRankBean.getRank() + "名");
                        }
                        if (Integer.parseInt(scoreRankBean.getRankingChange()) > 0 && !TextUtils.isEmpty(scoreRankBean.getScores())) {
                            rankingchangeLayout.setVisibility(View.VISIBLE);
                        } else {
                            rankingchangeLayout.setVisibility(View.GONE);
                        }
                        rankingchangeTV.setText(scoreRankBean.getRankingChange() + "名");
                    }
                } else {
                    if ("0".equals(scoreRankBean.getAbsent())) {
                        rank.setVisibility(View.VISIBLE);
                        rank.setText(scoreRankBean.getRank());
                        rankingchangeLayout.setVisibility(View.GONE);
                    } else {
                        score.setText("缺考");
                        score.setTextColor(mContext.getResources().getColor(R.color.gray_text_color));
                        thumbsup1.setBackgroundResource(R.drawable.thumbscancle);
                        rankTwo.setVisibility(View.GONE);
                        rankingchangeLayout.setVisibility(View.GONE);
                    }
                }
                shareContent.addView(scoreRankItem);
                // Each row is measured at exactly 70 * density px, plus (int) density for the gap.
                // With density 2.75 that is 192 + 2 = 194 px.
                allitemsheight += measureView(ScrWidth, scoreRankItem, bmps, scoreShare, (int) (density * 70)) + (int) density * 1;
            }
            // The total adds (int) density * 10. With density 3, a 450 px header and ten 213 px
            // rows give 2580 + 30 = 2610, which is under 12000, so the canvas is screen width by
            // 2580 + 120 = 2700 px.
            long height = allitemsheight + (int) density * 10;
            // height / 12000 is integer division. A height of 30000 gives 2 and a scale of 0.5,
            // while 13000 gives 1 and a scale of 1.0, which the branch below replaces with 0.7.
            double scale = 1.0 / (height / 12000);
            // images taller than 12000 px are scaled down before being combined
            if (height > 12000) {
                if (scale == 0 || scale == 1)
                    scale = 0.7f;
                LogUtil.e("TAD", "scale: " + scale);
                for (int i = 0; i < bmps.size(); i++) {
                    Bitmap bitmap = bmps.get(i);
                    bmps.set(i, ImageUp.zoomImg(bitmap, scale));
                }
                // The canvas size follows the scale. With density 3 and a height of 13260 at scale
                // 0.7, the height becomes 9282 + 120 = 9402 and a 1080 px width becomes 756.
                int scaledWidth = (int) (ScrWidth * scale);
                int scaledHeight = (int) (height * scale) + (int) density * 40;
                try {
                    bigbitmap = Bitmap.createBitmap(scaledWidth, scaledHeight, Bitmap.Config.RGB_565);
                } catch (OutOfMemoryError e) {
                    return bigbitmap;
                }
            } else {
                // Below the limit the bitmaps keep their size, and the canvas height is
                // allitemsheight plus 40 * (int) density.
                bigbitmap = Bitmap.createBitmap(ScrWidth, (int) density * 40 + allitemsheight, Bitmap.Config.RGB_565);
            }
            Canvas bigcanvas = new Canvas(bigbitmap);
            bigcanvas.drawColor(getResources().getColor(R.color.f5_bg));
            Paint paint = new Paint();
            int iHeight = 0;
            Bitmap bmp;
            // The header is drawn at the top. The next two bitmaps each get a 15 * density gap
            // above them, and later ones get 1 * density. Each bitmap is recycled right after
            // drawing, so bmps cannot be reused after this loop.
            for (int i2 = 0; i2 < bmps.size(); i2++) {
                bmp = bmps.get(i2);
                if (i2 == 1) {
                    bigcanvas.drawBitmap(bmp, 0, (int) (15 * density) + iHeight, paint);
                    iHeight += bmp.getHeight() + (int) (15 * density);
                } else if (i2 == 2) {
                    bigcanvas.drawBitmap(bmp, 0, (int) (15 * density) + iHeight, paint);
                    iHeight += bmp.getHeight() + (int) (15 * density);
                } else if (i2 > 2) {
                    bigcanvas.drawBitmap(bmp, 0, (int) (1 * density) + iHeight, paint);
                    iHeight += bmp.getHeight() + (int) (1 * density);
                } else {
                    bigcanvas.drawBitmap(bmp, 0, iHeight, paint);
                    iHeight += bmp.getHeight();
                }
                bmp.recycle();
                bmp = null;
            }
        }
        return bigbitmap;
    }

    /**
     * Measures and lays out view at exactly ScrWidth by height, rebuilds its drawing cache and
     * appends that bitmap to bmps. If no cache is produced, it adds a new RGB_565 bitmap of that
     * size instead, filled with the background colour and with listView drawn onto it. Returns the
     * measured height, which under the EXACTLY specs is normally height.
     */
    @SuppressWarnings("deprecation")
    private int measureView(int ScrWidth, final View view, List<Bitmap> bmps, View listView, int height) {
        Canvas c;
        view.measure(View.MeasureSpec.makeMeasureSpec(ScrWidth, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, view.getMeasuredWidth(),
                view.getMeasuredHeight());
        // The old cache is destroyed first, so that the new bitmap reflects the text and
        // visibility just set.
        view.destroyDrawingCache();
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        if (view.getDrawingCache() != null) {
            bmps.add(view.getDrawingCache());
        } else {
            Bitmap screenshot = Bitmap.createBitmap(ScrWidth, height, Bitmap.Config.RGB_565);
            c = new Canvas(screenshot);
            c.drawColor(getResources().getColor(R.color.f5_bg));
            c.drawBitmap(screenshot, 0, height, new Paint());
            listView.draw(c);
            bmps.add(screenshot);
        }
        return view.getMeasuredHeight();
    }

    /**
     * Pending toggles are posted before leaving, as the title back arrow does.
     */
    @Override
    public void onBackPressed() {
        submitThumbsUp();
        pullOutActivity();
    }
}

/*
 * Shows the lessons of one class for one student and opens a chosen lesson in the matching player.
 * Class and student identifiers come from a push message or from the selected student and class,
 * and each onResume reloads the list through the pull-to-refresh listener. getBukaList refills the
 * list shared with MyAdapter and picks liveRoomBean, a live or upcoming lesson shown in the top
 * banner. A tap on the banner or on a row checks expiry, then routes by video_type and live_status
 * to the playback page, the GK room, or enterRoom, which opens either the web room or the SDK
 * chain enterSDK, getRoomInfo, loginRoom.
 */
package cn.drasato.vps.parents.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.drasato.vps.parents.BaseActivity;
import cn.drasato.vps.parents.R;
import cn.drasato.vps.parents.bean.BuKaRoomBean;
import cn.drasato.vps.parents.bean.ClassBean;
import cn.drasato.vps.parents.bean.GKBean;
import cn.drasato.vps.parents.bean.StatisticBean;
import cn.drasato.vps.parents.bean.StudentInfoBean;
import cn.drasato.vps.parents.dao.BeanDao;
import cn.drasato.vps.parents.http.Constant;
import cn.drasato.vps.parents.http.HttpUtil;
import cn.drasato.vps.parents.http.IDataCallBack;
import cn.drasato.vps.parents.ui.CommonTitleBar;
import cn.drasato.vps.parents.utils.DateStrUtil;
import cn.drasato.vps.parents.utils.LogUtil;
import cn.drasato.vps.parents.utils.PullToRefreshUtil;
import cn.drasato.vps.parents.utils.SharePrefUtil;
import cn.drasato.vps.parents.utils.ToastUtil;
import cn.drasato.vps.parents.utils.Utils;

import com.alibaba.fastjson.JSON;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.widget.Interface.RoomParams;
import com.widget.Interface.RoomUtils;
import com.xiaomi.mipush.sdk.MiPushMessage;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import tv.buka.roomSdk.BukaRoomSDK;
import tv.buka.roomSdk.entity.BaseResult;
import tv.buka.roomSdk.entity.CourseEntity;
import tv.buka.roomSdk.net.ResponseJudge;
import tv.buka.roomSdk.util.EmptyUtil;
import tv.buka.roomSdk.util.ToastUtils;
import tv.buka.sdk.listener.ReceiptListener;

public class BukaListActivity extends BaseActivity {

    @Bind(R.id.lv)
    ListView mLv;

    @Bind(R.id.material_style_ptr_frame)
    SwipeRefreshLayout mPullLayout;

    @Bind(R.id.subject_tv)
    TextView subjectTv;

    @Bind(R.id.class_info_tv)
    TextView classInfoTv;

    @Bind(R.id.class_name_tv)
    TextView classNameTv;
    //当前正在上的课
    private BuKaRoomBean liveRoomBean;
    //选中的课程
    private BuKaRoomBean mBuKaRoomBean;

    @Bind(R.id.state_tv)
    TextView stateTV;

    @Bind(R.id.top_layout)
    RelativeLayout topLayout;

    @Bind(R.id.root_layout)
    LinearLayout rootLayout;

    /**
     * Built anew by each initRefresh and also called directly there, so the list loads on every
     * resume without a user swipe.
     */
    SwipeRefreshLayout.OnRefreshListener mListener;

    /**
     * Footer row added below the lessons; it stays INVISIBLE, still taking space, until a
     * non-empty list arrives, and goes GONE when the list is empty or the request fails.
     */
    private View foot;

    private ClassBean mClassBean;

    /**
     * The same instance is handed to MyAdapter, so getBukaList refills it in place with clear and
     * addAll; assigning a new list here would leave the adapter showing the old one.
     */
    private List<BuKaRoomBean> buKaRoomBeanList = new ArrayList<>();

    /**
     * classCode, studentNum, schoolId and className are set once in initData and sent with the
     * list request and statistics; mOpenMode holds the openMode of the last enterRoom reply and is
     * sent back by outRoom.
     */
    private String classCode, studentNum, schoolId, className, mOpenMode;

    /**
     * Reloaded from the database at every tap, so joining uses the name of the student selected at
     * that moment.
     */
    private StudentInfoBean studentInfoBean;

    /**
     * initData must run before initTitle, which shows className, and before the getBukaList call
     * in onResume, which sends the identifiers it sets; initAciton wires listeners onto the bound
     * views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_buka_list);
        initData();
        initTitle();
        initAciton();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on first show and again whenever the user comes back from a room or playback page,
        // so lesson states are fetched fresh each time.
        initRefresh();
    }

    private void initTitle() {
        CommonTitleBar titleBar = new CommonTitleBar(this);
        titleBar.setMidTitle(className)
                .setLeftBackVisible()
                .setLeftBackOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View view) {
                        VdsAgent.onClick(this, view);
                        pullOutActivity();
                    }
                });

    }


    private void initAciton() {

        /**
         * 进入那门课
         */
        topLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);

                // The banner does nothing until getBukaList has chosen a live or upcoming lesson.
                if (liveRoomBean != null) {

                    // A lesson with status "0", which the rows label as replay, and isOverTime "1"
                    // cannot be opened; the toast shows its lose time instead.
                    if ("0".equals(liveRoomBean.getLive_status()) && "1".equals(liveRoomBean.getIsOverTime())) {
                        ToastUtil.getInstance().showMyToast("该课程已于" + liveRoomBean.getLose_time() + "过期，无法查看");
                    } else {
                        studentInfoBean = new BeanDao<StudentInfoBean>(BukaListActivity.this, StudentInfoBean.class).getSelectStudent();
                        // video_type "3" opens the playback page when the lesson has ended and has
                        // an H5 replay url, and otherwise goes through enterRoom; type "4" uses
                        // the GK room; any other type is ignored.
                        if ("3".equals(liveRoomBean.getVideo_type())) {
                            if ("0".equals(liveRoomBean.getLive_status()) && !TextUtils.isEmpty(liveRoomBean.getH5_replay_url())) {
                                sendStatis(liveRoomBean, "APVideoPlayback");
                                Intent intent = new Intent(BukaListActivity.this, PlayBackActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("bukaRoom", liveRoomBean);
                                intent.putExtras(bundle);
                                BukaListActivity.this.startActivity(intent);
                            } else {
                                enterRoom(liveRoomBean, studentInfoBean);
                            }
                        } else if ("4".equals(liveRoomBean.getVideo_type())) {
                            enterGK(studentInfoBean, liveRoomBean);
                        }
                    }

                }

            }

        });


        /**
         * 进入某门课
         */
        mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                VdsAgent.onItemClick(this, adapterView, view, position, l);

                // Positions at or past the list size belong to the footer view; with five lessons
                // the footer is position 5, and a tap on it returns here.
                if (position >= buKaRoomBeanList.size()) {
                    return;
                }
                mBuKaRoomBean = buKaRoomBeanList.get(position);

                // Same expiry rule as the banner: status "0" with isOverTime "1" only shows the
                // lose time.
                if ("0".equals(mBuKaRoomBean.getLive_status()) && "1".equals(mBuKaRoomBean.getIsOverTime())) {
                    ToastUtil.getInstance().showMyToast("该课程已于" + mBuKaRoomBean.getLose_time() + "过期，无法查看");
                    return;
                }

                studentInfoBean = new BeanDao<StudentInfoBean>(BukaListActivity.this, StudentInfoBean.class).getSelectStudent();

                if ("3".equals(mBuKaRoomBean.getVideo_type())) {

                    // An ended lesson with an H5 replay url opens in PlayBackActivity with the
                    // bean under "bukaRoom" and is logged as a playback; anything else joins the
                    // room.
                    if ("0".equals(mBuKaRoomBean.getLive_status()) && !TextUtils.isEmpty(mBuKaRoomBean.getH5_replay_url())) {
                        sendStatis(mBuKaRoomBean, "APVideoPlayback");
                        Intent intent = new Intent(BukaListActivity.this, PlayBackActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("bukaRoom", mBuKaRoomBean);
                        intent.putExtras(bundle);
                        BukaListActivity.this.startActivity(intent);
                    } else {
                        enterRoom(mBuKaRoomBean, studentInfoBean);
                    }
                } else if ("4".equals(mBuKaRoomBean.getVideo_type())) {
                    enterGK(studentInfoBean, mBuKaRoomBean);
                }
            }
        });

        mLv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int i1, int i2) {
                // Child indexes count from the first visible row, so when firstVisibleItem is 0
                // this is the top row of the list.
                View firstView = absListView.getChildAt(firstVisibleItem);
                // Pull-to-refresh is enabled only when the list sits fully at the top; otherwise a
                // downward swipe would start a refresh instead of scrolling the list back up.
                if (firstVisibleItem == 0 && (firstView == null || firstView.getTop() == 0)) {
                    mPullLayout.setEnabled(true);
                } else {
                    mPullLayout.setEnabled(false);
                }
            }
        });
    }

    /**
     * Requests GK room parameters for this lesson and opens the GK room with them: playback for
     * status "0", otherwise live after logging APVideoLive. studentInfoBean must be non-null
     * because its name is read directly. A non-1 status shows the server message, while request
     * errors are silent.
     */
    private void enterGK(StudentInfoBean studentInfoBean, final BuKaRoomBean mBuKaRoomBean) {
        final Map<String, String> params = new HashMap<>();
        params.put("nickName", studentInfoBean.getStudentName());
        params.put("consumerType", mBuKaRoomBean.getConsumerType());
        params.put("consumerId", mBuKaRoomBean.getRoom_id());
        params.put("userType", "1");

        HttpUtil.postWait(this, null, Constant.GK_PARAM, params, new IDataCallBack() {
            @Override
            public void onDBDataCallBack(Object data) {
            }

            @Override
            public void onServerDataCallBack(int status, String msg, Object data) {
                if (1 == status) {
                    GKBean gkBean = (GKBean) data;

                    RoomParams params = new RoomParams();
                    // Only providerId, p and customer come from the server; local mode and
                    // evaluation are switched off.
                    params.classId = gkBean.getProviderId();
                    params.p = gkBean.getP();
                    params.customer = gkBean.getCustomer();
                    params.isLocal = false;
                    params.isSupportEvaluate = false;
                    if ("0".equals(mBuKaRoomBean.getLive_status())) {
                        RoomUtils.startPlayBackClass(BukaListActivity.this, params);
                    } else {
                        sendStatis(mBuKaRoomBean, "APVideoLive");
                        RoomUtils.startClass(BukaListActivity.this, params);
                    }
                } else {
                    ToastUtil.getInstance().showMyToast(msg);
                }
            }

            @Override
            public void onServerDataErrorCallBack(int statusCode, String msg) {
            }
        });

    }

    /**
     * Opens the web room in LiveShowActivity. The path appends nickname and login_id with '&', so
     * the join url is expected to carry a query already. Request code 10086 - 8 = 10078 is the one
     * onActivityResult checks to detect leaving this room.
     */
    private void enterH5(BuKaRoomBean buKaRoomBean, StudentInfoBean studentInfoBean) {
        sendStatis(buKaRoomBean, "APVideoLive");
        Intent intent = new Intent(BukaListActivity.this, LiveShowActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("from", "alert");
        bundle.putString("path", buKaRoomBean.getM_student_join_url() + "&nickname=" + studentInfoBean.getStudentName() + "&login_id=" + buKaRoomBean.getLogin_id());
        intent.putExtras(bundle);
        startActivityForResult(intent, 10086 - 8);
    }

    /**
     * Asks the server how the room should open and keeps the bean in mBuKaRoomBean, so
     * onActivityResult and outRoom act on this lesson. The progress dialog opened here is closed
     * by the failure branches or, on the SDK path, by loginRoom or the SDK error handlers.
     */
    private void enterRoom(final BuKaRoomBean buKaRoomBean, final StudentInfoBean studentInfoBean) {
        mBuKaRoomBean = buKaRoomBean;
        Utils.showDialog(this, true);
        final Map<String, String> params = new HashMap<>();
        params.put("roomId", buKaRoomBean.getRoom_id());
        params.put("appType", "1");
        HttpUtil.post(this, null, Constant.ENTER_ROOM, params, new IDataCallBack() {
            @Override
            public void onDBDataCallBack(Object data) {
            }

            @Override
            public void onServerDataCallBack(int status, String msg, Object data) {
                if (1 == status) {
                    JSONObject jsonObject = (JSONObject) data;

                    try {
                        mOpenMode = jsonObject.getString("openMode");
                        // openMode "1" joins through the room SDK and every other value opens the
                        // web room; the value is kept for outRoom.
                        if ("1".equals(mOpenMode)) {
                            enterSDK(buKaRoomBean, studentInfoBean);
                        } else {
                            enterH5(buKaRoomBean, studentInfoBean);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Utils.showDialog(BukaListActivity.this, false);
                    ToastUtil.getInstance().showMyToast(msg);
                }
            }

            @Override
            public void onServerDataErrorCallBack(int statusCode, String msg) {
                Utils.showDialog(BukaListActivity.this, false);
            }
        });
    }

    /**
     * 进入SDK
     *
     * @param buKaRoomBean
     * @param studentInfoBean
     */
    private void enterSDK(final BuKaRoomBean buKaRoomBean, final StudentInfoBean studentInfoBean) {
        // Connects to the room SDK as the lesson's login_id with the student's name. The room is
        // queried only after a successful connect, and a failed connect closes the dialog and
        // shows request_error2.
        BukaRoomSDK.connect(BukaListActivity.this, buKaRoomBean.getLogin_id(), studentInfoBean.getStudentName(), new ReceiptListener() {
            @Override
            public void onSuccess(Object response) {
                getRoomInfo(buKaRoomBean);
            }

            @Override
            public void onError(Object response) {
                Utils.showDialog(BukaListActivity.this, false);
                ToastUtil.getInstance().showMyToast(getResources().getString(R.string.request_error2));
            }
        });
    }

    private void getRoomInfo(final BuKaRoomBean buKaRoomBean) {
        // Queries the room by room_id and hands the course to loginRoom. A reply carrying an error
        // code is parsed as BaseResult, and only a non-zero code is reported; any other reply is
        // parsed as CourseEntity.
        BukaRoomSDK.selectRoomInfo(1, buKaRoomBean.getRoom_id(), new Consumer<String>() {
            @Override
            public void accept(@NonNull String resultString) throws Exception {
                if (ResponseJudge.isIncludeErrcode(resultString)) {
                    BaseResult baseResult = JSON.parseObject(resultString, BaseResult.class);
                    if (baseResult.getErrorcode() != 0) {
                        Utils.showDialog(BukaListActivity.this, false);
                        ToastUtils.showToast(BukaListActivity.this, "查询房间信息失败");
                    }
                } else {

                    CourseEntity courseEntity = JSON.parseObject(resultString, CourseEntity.class);
                    loginRoom(courseEntity, buKaRoomBean);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(@NonNull Throwable throwable) throws Exception {
                Utils.showDialog(BukaListActivity.this, false);
                ToastUtils.showToast(BukaListActivity.this, "查询房间信息：异常：" + throwable.getMessage());
            }
        });
    }

    /**
     * 登录房间
     *
     * @param courseEntity
     * @param buKaRoomBean
     */
    private void loginRoom(CourseEntity courseEntity, BuKaRoomBean buKaRoomBean) {
        // Closing the dialog first means every outcome below, including an empty course, leaves it
        // closed.
        Utils.showDialog(this, false);
        if (EmptyUtil.isEmpty(courseEntity)) {
            return;
        }
        // Encryption 3 is the only value that enters the room. 0 falls through to 1 and both do
        // nothing, and any other value shows an unsupported-type toast.
        int encryption = courseEntity.getCourse_chapter_encryption();
        switch (encryption) {
            case 0:

            case 1:
                break;

            case 3:
                sendStatis(buKaRoomBean, "APVideoLive");
                // The role string is parsed with Integer.valueOf, so a non-numeric role throws
                // NumberFormatException here.
                BukaRoomSDK.jumpUriRoom(this, courseEntity, Integer.valueOf(buKaRoomBean.getRole()),
                        buKaRoomBean.getLogin_id(), buKaRoomBean.getToken());
                break;
            default:
                ToastUtils.showToast(this, "不支持该房间类型");
                break;
        }
    }


    /**
     * Takes the class and student identifiers from one of two sources, then sets up the list, its
     * footer and the adapter.
     */
    private void initData() {
        // A launch from a push notification carries a MiPushMessage whose content JSON has a
        // "param" field that is itself a JSON string holding classCode, studentNumber, schoolId
        // and className; if parsing fails the identifiers stay null.
        if (getIntent().getSerializableExtra("key_message") != null) {
            MiPushMessage message = (MiPushMessage) getIntent().getSerializableExtra("key_message");
            LogUtil.e("TAD", message.getContent());
            try {
                JSONObject jsonObject = new JSONObject(message.getContent());
                JSONObject param = new JSONObject(jsonObject.getString("param"));
                classCode = param.getString("classCode");
                studentNum = param.getString("studentNumber");
                schoolId = param.getString("schoolId");
                className = param.getString("className");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // Otherwise the class comes from the "classBean" entry of receiveBundle, and the
            // student number and school come from the selected student.
            StudentInfoBean studentInfoBean = new BeanDao<StudentInfoBean>(this, StudentInfoBean.class).getSelectStudent();
            mClassBean = (ClassBean) receiveBundle.getSerializable("classBean");
            classCode = mClassBean.getClassCode();
            studentNum = studentInfoBean.getStudentNum();
            schoolId = studentInfoBean.getSchoolId();
            className = mClassBean.getClassName();
        }

        // The footer is added before setAdapter, which older Android versions require, and is kept
        // invisible until data arrives.
        foot = View.inflate(this, R.layout.buka_foot_item, null);
        mLv.addFooterView(foot);
        foot.setVisibility(View.INVISIBLE);
        mAdapter = new MyAdapter(this, buKaRoomBeanList);
        mLv.setAdapter(mAdapter);
        // A transparent selector removes the pressed highlight from rows.
        mLv.setSelector(new ColorDrawable(Color.TRANSPARENT));
    }

    private void initRefresh() {

        // Runs on each resume, replacing any earlier listener on mPullLayout.
        PullToRefreshUtil.initPullToRefresh(this, mPullLayout);
        mListener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getBukaList();
            }
        };
        mPullLayout.setOnRefreshListener(mListener);
        // setRefreshing is posted so the spinner starts after layout; it does not call onRefresh,
        // so the listener is invoked directly below to start the load.
        mPullLayout.post(new Runnable() {
            @Override
            public void run() {
                // 显示刷新动画
                mPullLayout.setRefreshing(true);
            }
        });
        mListener.onRefresh();
    }


    /**
     * Loads the lessons for the class and student and updates the list, banner and footer. The
     * request key studentCode carries studentNum, and mPullLayout is passed to HttpUtil along with
     * the request.
     */
    private void getBukaList() {
        Map<String, String> params = new HashMap();
        params.put("classCode", classCode);
        params.put("studentCode", studentNum);
        params.put("schoolId", schoolId);

        HttpUtil.post(this, mPullLayout, Constant.GET_BUKA_LIST, params, new IDataCallBack() {
            @Override
            public void onDBDataCallBack(Object data) {

            }

            @Override
            public void onServerDataCallBack(int status, String msg, Object data) {

                // Status 0 shows the server message and leaves the current list unchanged.
                if (status == 0) {
                    alert(msg);
                } else {
                    // Refilled in place because the adapter holds this same list; the data is
                    // expected to be a collection of BuKaRoomBean.
                    buKaRoomBeanList.clear();
                    buKaRoomBeanList.addAll((Collection) data);
                    mAdapter.notifyDataSetChanged();
                    showNoData(buKaRoomBeanList, "暂无列表", R.drawable.class_nodata);
                    if (!Utils.collectionIsEmpty(buKaRoomBeanList)) {
                        rootLayout.setVisibility(View.VISIBLE);
                        foot.setVisibility(View.VISIBLE);
                        // The banner lesson is chosen in two passes: first the first upcoming
                        // ("2") lesson, then the first live ("1") one overrides it. For statuses
                        // 0, 2, 1, 2 the first pass picks index 1 and the second picks index 2, so
                        // the live lesson wins.
                        liveRoomBean = null;
                        // 显示正在上课的课程
                        for (BuKaRoomBean buKaRoomBean : buKaRoomBeanList) {
                            if ("2".equals(buKaRoomBean.getLive_status())) {
                                // 即将上课
                                liveRoomBean = buKaRoomBean;
                                break;
                            }
                        }


                        for (int i = 0; i < buKaRoomBeanList.size(); i++) {
                            if ("1".equals(buKaRoomBeanList.get(i).getLive_status())) {
                                liveRoomBean = buKaRoomBeanList.get(i);
                                break;
                            }
                        }

                        if (liveRoomBean != null) {
                            topLayout.setVisibility(View.VISIBLE);
                            subjectTv.setText(liveRoomBean.getSubject());
                            classNameTv.setText(liveRoomBean.getLesson_name());
                            // Begin and end times are in seconds; appending "000" turns them into
                            // milliseconds, so 1500000000 becomes 1500000000000. The start is
                            // formatted as MM/dd HH:mm and the end as HH:mm.
                            classInfoTv.setText("开课时间：" + DateStrUtil.getDateTimeFromMillisecond(Long.valueOf(liveRoomBean.getBegin_time() + "000"), "MM/dd HH:mm") + "-" + DateStrUtil.getDateTimeFromMillisecond(Long.valueOf(liveRoomBean.getEnd_time() + "000"), "HH:mm") + "    主讲老师：" + liveRoomBean.getTeacher_name());
                            // Only status "1" or "2" can reach here, and only the "2" branch also
                            // sets the label visible.
                            if ("1".equals(liveRoomBean.getLive_status())) {
                                stateTV.setText("直播中");
                                stateTV.setBackgroundResource(R.drawable.buka_on_line);
                            } else if ("2".equals(liveRoomBean.getLive_status())) {
                                stateTV.setVisibility(View.VISIBLE);
                                stateTV.setText("即将上课");
                                stateTV.setBackgroundResource(R.drawable.buka_not_start);
                            }


                        } else {
                            topLayout.setVisibility(View.GONE);
                        }
                        // Posted so the selection is applied after the list has taken the new
                        // rows; it scrolls to the banner lesson's row.
                        mLv.post(new Runnable() {
                            @Override
                            public void run() {
                                mLv.setSelection(buKaRoomBeanList.indexOf(liveRoomBean));
                            }
                        });

                    } else {
                        foot.setVisibility(View.GONE);
                        rootLayout.setVisibility(View.GONE);
                    }
                }
            }


            @Override
            public void onServerDataErrorCallBack(int statusCode, String msg) {
                // On failure the list is not cleared; only the empty view, the footer and
                // rootLayout change.
                showNoData(buKaRoomBeanList, "暂无列表", R.drawable.class_nodata);

                foot.setVisibility(View.GONE);
                rootLayout.setVisibility(View.GONE);

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result code 100 from the web room means the user left it, so the server is told and an
        // exit is logged. The course is the one last entered through enterRoom.
        if (requestCode == 10086 - 8 && resultCode == 100) {
            outRoom(mBuKaRoomBean != null ? mBuKaRoomBean : liveRoomBean);
            sendStatis(mBuKaRoomBean != null ? mBuKaRoomBean : liveRoomBean, "APVideoLiveExit");
        }

        // Any result with RoomUtils.CLASSSTATUSRESULT as request code is logged as an exit,
        // preferring liveRoomBean over mBuKaRoomBean, the reverse of the block above.
        if (requestCode == RoomUtils.CLASSSTATUSRESULT) {

            sendStatis(liveRoomBean != null ? liveRoomBean : mBuKaRoomBean, "APVideoLiveExit");
        }
    }

    /**
     * Sends one usage event for a lesson; nothing is sent for a null bean or one without
     * lesson_id. The type goes into operate while content is always APVideoPlayback, and the user
     * id is read from shared preferences under "user_id".
     */
    private void sendStatis(final BuKaRoomBean buKaRoomBean, String type) {
        if (buKaRoomBean == null || TextUtils.isEmpty(buKaRoomBean.getLesson_id())) {
            return;
        }
        StatisticBean statisticBean = new StatisticBean();
        statisticBean.setOperate(type);
        statisticBean.setSchoolId(schoolId);
        statisticBean.setUserId(SharePrefUtil.getStr("user_id"));
        statisticBean.setStudentNumber(studentNum);
        statisticBean.setClassCode(classCode);
        statisticBean.setContent("APVideoPlayback");
        statisticBean.setLessonId(buKaRoomBean.getLesson_id());
        statisticBean.setSource("vps_android");
        Utils.statistics(BukaListActivity.this, statisticBean);
    }

    /**
     * Tells the server the user left the room, sending the openMode from the last enterRoom reply.
     * All responses are ignored, and the bean must be non-null because its room_id is read.
     */
    private void outRoom(BuKaRoomBean buKaRoomBean) {
        final Map<String, String> params = new HashMap<>();
        params.put("openMode", mOpenMode);
        params.put("roomId", buKaRoomBean.getRoom_id());
        HttpUtil.post(this, null, Constant.OUT_ROOM, params, new IDataCallBack() {
            @Override
            public void onDBDataCallBack(Object data) {
            }

            @Override
            public void onServerDataCallBack(int status, String msg, Object data) {
            }

            @Override
            public void onServerDataErrorCallBack(int statusCode, String msg) {
            }
        });


    }

    /**
     * Inner adapter that reads liveRoomBean from the activity to mark the banner lesson; its list
     * is the activity's own buKaRoomBeanList. getItem returns the position, not the bean, so the
     * click handler reads the outer list instead.
     */
    public class MyAdapter extends BaseAdapter {

        private List<BuKaRoomBean> buKaRoomBeanList;

        private Context context;


        /**
         * Subject label backgrounds cycled by row position; position 5 gets index 5 % 4 = 1.
         */
        private int[] bg = {
                R.drawable.subject_three,
                R.drawable.subject_two,
                R.drawable.subject_one,
                R.drawable.subject_none
        };


        public MyAdapter(Context context, List<BuKaRoomBean> buKaRoomBeanList) {
            this.context = context;
            this.buKaRoomBeanList = buKaRoomBeanList;
        }

        @Override
        public int getCount() {
            return buKaRoomBeanList.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Recycled rows keep their ViewHolder in the view tag, so the view lookups happen only
            // when a row is first inflated.
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                convertView = View.inflate(context, R.layout.buka_item, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }
            BuKaRoomBean buKaRoomBean = buKaRoomBeanList.get(position);
            holder.titleTv.setText(buKaRoomBean.getLesson_name());
            holder.teacherNameTv.setText("主讲老师：" + buKaRoomBean.getTeacher_name());
            holder.subjectTv.setText(buKaRoomBean.getSubject());
            holder.subjectTv.setBackgroundResource(bg[position % 4]);
            // The blue dot marks the row with the same lesson_id as the banner lesson; all other
            // rows are grey, and so is every row when there is no banner lesson.
            if (liveRoomBean != null) {
                holder.circle.setImageResource(liveRoomBean.getLesson_id().equals(buKaRoomBean.getLesson_id()) ? R.drawable.circle_blue : R.drawable.circle_gray);
            } else {
                holder.circle.setImageResource(R.drawable.circle_gray);
            }

            holder.timeTv.setText(DateStrUtil.getDateTimeFromMillisecond(Long.valueOf(buKaRoomBean.getBegin_time() + "000"), "MM/dd HH:mm") + "-" + DateStrUtil.getDateTimeFromMillisecond(Long.valueOf(buKaRoomBean.getEnd_time() + "000"), "HH:mm"));

            // Every branch sets the label's visibility, which matters because a recycled row may
            // carry another lesson's state. Status "3" is shown like "2", and unknown values hide
            // the label while keeping its space.
            if ("0".equals(buKaRoomBean.getLive_status())) {
                holder.statuTv.setVisibility(View.VISIBLE);
                holder.statuTv.setText("复习回放");
                holder.statuTv.setBackgroundResource(R.drawable.buka_end);
                holder.statuTv.setTextColor(context.getResources().getColor(R.color.E48E2F));
            } else if ("1".equals(buKaRoomBean.getLive_status())) {
                holder.statuTv.setVisibility(View.VISIBLE);
                holder.statuTv.setText("直播中");
                holder.statuTv.setBackgroundResource(R.drawable.buka_on_line);
                holder.statuTv.setTextColor(context.getResources().getColor(R.color.white));
            } else if ("2".equals(buKaRoomBean.getLive_status()) || "3".equals(buKaRoomBean.getLive_status())) {
                holder.statuTv.setVisibility(View.VISIBLE);
                holder.statuTv.setText("即将上课");
                holder.statuTv.setBackgroundResource(R.drawable.buka_not_start);
                holder.statuTv.setTextColor(context.getResources().getColor(R.color.C2C5D2));
            } else {
                holder.statuTv.setVisibility(View.INVISIBLE);
            }


            return convertView;
        }

        /**
         * Holds the six views of one row; the constructor binds them from the inflated row through
         * ButterKnife.
         */
        class ViewHolder {
            @Bind(R.id.title_tv)
            TextView titleTv;
            @Bind(R.id.teacher_name_tv)
            TextView teacherNameTv;
            @Bind(R.id.time_tv)
            TextView timeTv;

            @Bind(R.id.statu_tv)
            TextView statuTv;

            @Bind(R.id.subject_tv)
            TextView subjectTv;

            @Bind(R.id.circle)
            ImageView circle;

            public ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }

    }

    /**
     * Created in initData and notified by getBukaList after each refill.
     */
    private MyAdapter mAdapter;
}

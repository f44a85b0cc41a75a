/*
 * Shows one class's details for a student: the class header fields, three progress rings for
 * courseware, videos and homework, a grid of classmates and a list of teachers with like counts.
 * onCreate reads the class bean and student identity from the incoming bundle, then fires separate
 * POST requests. Their callbacks refill the shared lists mTeacherBeans and mStudentList and notify
 * the adapters that wrap those same lists. The teacher request chains a like-count request once
 * teacher codes are known, and a like tap updates its row at once before posting to the server.
 * Buttons forward classBean and the student number to follow-on screens through sendBundle or
 * Intent extras.
 */
package cn.drasato.vps.parents.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import cn.drasato.vps.parents.BaseActivity;
import cn.drasato.vps.parents.R;
import cn.drasato.vps.parents.bean.ClassBean;
import cn.drasato.vps.parents.bean.ClassRateBean;
import cn.drasato.vps.parents.bean.PushMessageBean;
import cn.drasato.vps.parents.bean.StudentBean;
import cn.drasato.vps.parents.bean.TeacherDataBean;
import cn.drasato.vps.parents.bean.TeacherThumbNum;
import cn.drasato.vps.parents.http.Constant;
import cn.drasato.vps.parents.http.HttpUtil;
import cn.drasato.vps.parents.http.IDataCallBack;
import cn.drasato.vps.parents.ui.CircleImageView;
import cn.drasato.vps.parents.ui.CommonTitleBar;
import cn.drasato.vps.parents.ui.ExpandableTextView;
import cn.drasato.vps.parents.ui.MyGridView;
import cn.drasato.vps.parents.ui.ScrollListview;
import cn.drasato.vps.parents.upoc.activity.VideoListActivity;
import cn.drasato.vps.parents.upoc.material.MaterialListActivity;
import cn.drasato.vps.parents.upoc.ui.CircleProgress;
import cn.drasato.vps.parents.utils.Utils;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ClassContentActivity extends BaseActivity {

    @Bind(R.id.lv_class_content)
    ScrollListview mLv;
    @Bind(R.id.gv_stutent_List)
    MyGridView mGv;
    @Bind(R.id.file_pv)
    CircleProgress file_pv;
    @Bind(R.id.video_open_pv)
    CircleProgress video_open_pv;
    @Bind(R.id.homework_pv)
    CircleProgress homework_pv;
    @Bind(R.id.class_name_tv)
    TextView class_name_tv;
    @Bind(R.id.class_code_tv)
    TextView class_code_tv;
    @Bind(R.id.class_time_tv)
    TextView class_time_tv;
    @Bind(R.id.teacher_name_tv)
    TextView teacher_name_tv;
    @Bind(R.id.location_tv)
    TextView location_tv;
    @Bind(R.id.all_time_tv)
    TextView all_time_tv;
    @Bind(R.id.time_tv)
    TextView time_tv;
    @Bind(R.id.ll_retire)
    LinearLayout ll_retire;  //退课按钮
    @Bind(R.id.copy_classcode_tv)
    TextView copy_classcode_tv;
    @Bind(R.id.ll_layout)
    LinearLayout ll_layout;
    @Bind(R.id.line5)
    View line5;

    /**
     * mAdapter wraps mTeacherBeans and mGvAdapter wraps mStudentList. Both hold the same list
     * objects, so the request callbacks change the data in place and then call
     * notifyDataSetChanged.
     */
    private ClassContentAdapter mAdapter;
    private GridAdapter mGvAdapter;
    private Button error_btn;   //错题本按钮
    private Button growth_btn;  //成长之路按钮
    private Button knowledgekbtn; //我的知识点按钮
    private Button corvebtn;    //变化曲线
    private Button scoreBtn;    //成绩排名
    private Button stateBtn;    //状态列表
    /**
     * Red dots on the score and state buttons. getRedStatues shows or hides them, and tapping
     * either button hides its dot straight away.
     */
    private ImageView mScoreRed;
    private ImageView mStateRed;
    /**
     * Footer for the teacher list, holding the no-data text and a loading bar. It is attached in
     * initData and removed once a non-empty teacher list arrives.
     */
    private View mfootview;
    private TextView mNodata;
    private ProgressBar pb_lodding;

    /**
     * These lists are only refilled with clear and addAll and never reassigned; a new list object
     * would cut the adapters off from updates.
     */
    private ArrayList<StudentBean> mStudentList = new ArrayList<>();  //每个班的学生list集合
    private ArrayList<TeacherDataBean> mTeacherBeans = new ArrayList<>(); //每个班的老师list
    /**
     * Holds the last like-count response. getThumbNum pairs it with mTeacherBeans by index.
     */
    private ArrayList<TeacherThumbNum> mThumbNums = new ArrayList<>();
    private SwipeRefreshLayout.OnRefreshListener mRefreshListener;
    private String studentName;
    private String studentNumber;
    /**
     * Read from the incoming bundle in initData. Every request and click handler dereferences it,
     * so the launching screen must supply it under "classBean".
     */
    private ClassBean classBean;
    private ClassRateBean classRateBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_classcontent);
        // Order matters here. initView inflates mfootview, which initData attaches. initData loads
        // classBean and creates the adapters, which initRefresh's requests read and notify.
        // initAction comes last, but its handlers only read classBean when clicked.
        initView();
        initData();
        initRefresh();
        initAction();
    }

    private void initView() {
        error_btn = (Button) findViewById(R.id.error_btn);
        growth_btn = (Button) findViewById(R.id.growth_btn);
        knowledgekbtn = (Button) findViewById(R.id.knowledgekbtn);
        corvebtn = (Button) findViewById(R.id.corvebtn);
        scoreBtn = (Button) findViewById(R.id.scorebtn);
        stateBtn = (Button) findViewById(R.id.statebtn);
        mScoreRed = (ImageView) findViewById(R.id.score_iv_dot);
        mStateRed = (ImageView) findViewById(R.id.state_iv_dot);
        // Inflated with no parent, because the ListView takes it as a footer later in initData.
        mfootview = LayoutInflater.from(this).inflate(R.layout.footview_class_content, null);
        initFootView(mfootview);
    }


    private void initHeadView(View headView) {
    }

    private void initFootView(View footView) {
        mNodata = (TextView) footView.findViewById(R.id.tv_nodata);
        pb_lodding = (ProgressBar) footView.findViewById(R.id.pb_lodding);
    }

    /**
     * Fills the header from the class bean, starts the retire-permission check and attaches both
     * adapters. It needs receiveBundle to already hold "classBean"; without it the
     * setStudentNumber call fails.
     */
    public void initData() {
        studentName = receiveBundle.getString("studentName");
        studentNumber = receiveBundle.getString("studentNumber");
        classBean = (ClassBean) receiveBundle.getSerializable("classBean");
        // Storing the number on the bean means every screen that later receives classBean also
        // sees the student number.
        classBean.setStudentNumber(studentNumber);
        initTitle();
        retireStatus();
        class_name_tv.setText(classBean.getClassName());
        class_code_tv.setText(classBean.getClassCode());
        // Builds a progress label such as "3/12" followed by the lesson suffix, from 3 lessons
        // used out of 12.
        class_time_tv.setText(classBean.getLessonUsed() + "/" + classBean.getLesson() + "课次");
        teacher_name_tv.setText(classBean.getTeacherName());
        location_tv.setText(classBean.getPrintAddress());
        all_time_tv.setText(classBean.getBeginTime() + "-" + classBean.getEndTime());
        time_tv.setText(classBean.getPrintTime());
        mAdapter = new ClassContentAdapter(mTeacherBeans, ClassContentActivity.this);
        // The footer is added before setAdapter, because on older Android versions adding a footer
        // to a ListView after an adapter is set throws.
        mLv.addFooterView(mfootview);
        mLv.setAdapter(mAdapter);
        mGvAdapter = new GridAdapter(ClassContentActivity.this, mStudentList);
        mGv.setAdapter(mGvAdapter);
    }

    /**
     * Asks the server whether this school allows dropping the class, and shows the retire row and
     * its divider line only when the answer is exactly "1".
     */
    private void retireStatus() {
        HashMap<String, String> map = new HashMap<>();
        map.put("schoolId", classBean.getSchoolId());
        HttpUtil.post(this, null, Constant.RETIRE_PERMISSON, map, new IDataCallBack() {
            @Override
            public void onDBDataCallBack(Object data) {
            }
            @Override
            public void onServerDataCallBack(int statu, String message, Object data) {
                // A status of 1 with data "1" shows the row. A "0" reply, any other status or null
                // data hides it. The error callback changes nothing, so the layout's default
                // visibility stays.
                if (statu == 1 && data != null) {
                    String result = (String) data;
                    if (result.equals("1")) {
                        ll_layout.setVisibility(View.VISIBLE);
                        line5.setVisibility(View.VISIBLE);
                    } else {
                        ll_layout.setVisibility(View.GONE);
                        line5.setVisibility(View.GONE);
                    }
                } else {
                    ll_layout.setVisibility(View.GONE);
                    line5.setVisibility(View.GONE);
                }
            }
            @Override
            public void onServerDataErrorCallBack(int statu, String responseString) {
            }
        });
    }

    public void initTitle() {
        new CommonTitleBar(this).setMidTitle("班级详情")
                .setLeftBackVisible()
                .setLeftBackOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        pullOutActivity();
                    }
                });
    }


    /**
     * The three requests run independently and their callbacks may arrive in any order. Each one
     * touches only its own views and list.
     */
    public void initRefresh() {
        getTeacherData();//老师数据接口
        getDataAndVideoRate();
        getStudentList();
    }

    /**
     * Loads the student's progress in this class and fills the three rings with a percentage and a
     * done/total label.
     */
    private void getDataAndVideoRate() {
        Map<String, String> params = new HashMap<>();
        params.put("classCode", classBean.getClassCode());
        params.put("schoolId", classBean.getSchoolId());
        params.put("stuNum", studentNumber);
        HttpUtil.post(this, null, Constant.GET_CLASSRATE, params, new IDataCallBack() {
            @Override
            public void onDBDataCallBack(Object data) {
            }

            @Override
            public void onServerDataCallBack(int statu, String message, Object data) {
                // A status of 0 leaves the rings untouched, so they keep their initial progress
                // and text.
                if (statu == 0) {

                } else {
                    if (data != null) {
                        classRateBean = (ClassRateBean) data;
                        // Each rate arrives as a string fraction. It is parsed, multiplied by 100
                        // and truncated toward zero, so "0.756" becomes 75 and "1" becomes 100.
                        int resRate = (int) (Float.valueOf(classRateBean.getResViewRate()) * 100);
                        int homework_rate = (int) (Float.valueOf(classRateBean.getHomeworkRate()) * 100);
                        int video_rate = (int) (Float.valueOf(classRateBean.getVideoRecordRate()) * 100);
                        file_pv.setProgress(resRate);
                        video_open_pv.setProgress(video_rate);
                        homework_pv.setProgress(homework_rate);

                        // Labels show done/total counts, for example "4/10" when 4 of 10
                        // courseware items have been viewed.
                        file_pv.setText(classRateBean.getResViewCount() + "/" + classRateBean.getResourceCount()); //已学习课件/总课件
                        video_open_pv.setText(classRateBean.getVideoViewCount() + "/" + classRateBean.getVideoCount());//已学习视频/总视频
                        homework_pv.setText(classRateBean.getHomeworkCompleteNum() + "/" + classRateBean.getHomeworkTotalNum());

                    }
                }
            }

            @Override
            public void onServerDataErrorCallBack(int statu, String responseString) {
            }
        });

    }

    /**
     * Fetches like counts for a comma-separated list of teacher codes and merges them into the
     * teacher beans already loaded.
     */
    private void getThumbNum(String teacherCode) {
        Map<String, String> params = new HashMap<>();
        params.put("classCode", classBean.getClassCode());
        params.put("schoolId", classBean.getSchoolId());
        params.put("teacherCodes", teacherCode);
        params.put("studentNumber", studentNumber);
        HttpUtil.post(this, null, Constant.UPOC_GETTHUMBNUM, params, new IDataCallBack() {
            @Override
            public void onDBDataCallBack(Object data) {

            }

            @Override
            public void onServerDataCallBack(int statu, String message, Object data) {
                if (statu != 0) {
                    mThumbNums.clear();
                    // Assumes a non-zero status always comes with a collection of TeacherThumbNum;
                    // the cast is not checked against the element type.
                    mThumbNums.addAll((Collection<? extends TeacherThumbNum>) data);
                    if (!Utils.collectionIsEmpty(mTeacherBeans) && !Utils.collectionIsEmpty(mThumbNums)) {
                        // Pairs teachers and counts by list position, up to the shorter list, and
                        // copies only when the codes at the same index match. If the server
                        // returns [B, A] for teachers [A, B], neither pair matches and both keep
                        // their old values.
                        for (int i = 0; i < mTeacherBeans.size() && i < mThumbNums.size(); i++) {
                            TeacherDataBean bean = mTeacherBeans.get(i);
                            TeacherThumbNum number = mThumbNums.get(i);
                            if (bean.getTeacherCode().equals(number.getTeacherCode())) {
                                bean.setThumbNum(number.getThumbNum());
                                bean.setIsThumb(number.getIsThumb());
                            }
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onServerDataErrorCallBack(int statu, String responseString) {

            }
        });
    }


    //班级内的学生list
    private void getStudentList() {
        // The classmates grid is filled from this response through the shared mStudentList.
        Map<String, String> params = new HashMap<>();
        params.put("classCode", classBean.getClassCode());
        params.put("schoolId", classBean.getSchoolId());
        HttpUtil.post(this, null, Constant.CLASS_STUDENT, params, new IDataCallBack() {
            @Override
            public void onDBDataCallBack(Object data) {

            }

            @Override
            public void onServerDataCallBack(int statu, String message, Object data) {
                // A status of 0 shows the server's message if there is one and leaves the grid as
                // it was.
                if (statu == 0) {
                    if (!TextUtils.isEmpty(message)) {
                        alert(message);
                    }
                    return;
                } else {
                    // Refilled in place so that mGvAdapter, which holds the same list, sees the
                    // new students.
                    mStudentList.clear();
                    mStudentList.addAll((ArrayList<StudentBean>) data);
                    if (mStudentList != null && mStudentList.size() > 0) {
                        mGvAdapter.notifyDataSetChanged();
                    }
                }

            }

            @Override
            public void onServerDataErrorCallBack(int statu, String responseString) {

            }
        });
    }

    /**
     * Wires every click handler. Each first reports the click to the analytics agent. Handlers
     * that use sendBundle fill it right before pullInActivity, so the extras set in one handler
     * are what the opened screen receives.
     */
    private void initAction() {
        error_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                MobclickAgent.onEvent(ClassContentActivity.this, "WrongTopic");
                sendBundle.putString("studentNumber", studentNumber);
                sendBundle.putSerializable("classBean", classBean);
                pullInActivity(WrongTopicActivity.class);
            }
        });
        homework_pv.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                MobclickAgent.onEvent(ClassContentActivity.this, "homeworkhistory");
                sendBundle.putSerializable("classBean", classBean);
                pullInActivity(HomeworkHistoryActivity.class);
            }
        });


        growth_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                MobclickAgent.onEvent(ClassContentActivity.this, "Growth");
                sendBundle.putString("classCode", classBean.getClassCode());
                sendBundle.putString("studentNumber", studentNumber);
                sendBundle.putString("studentName", studentName);
                sendBundle.putSerializable("classBean", classBean);
                pullInActivity(GrowthActivity.class);
            }
        });
        knowledgekbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                MobclickAgent.onEvent(ClassContentActivity.this, "Knowledge");
                sendBundle.putString("studentNumber", studentNumber);
                sendBundle.putSerializable("classBean", classBean);
                pullInActivity(KnowledgeActivity.class);
            }
        });
        corvebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                MobclickAgent.onEvent(ClassContentActivity.this, "Curve");
                sendBundle.putString("classCode", classBean.getClassCode());
                sendBundle.putString("studentNumber", studentNumber);
                sendBundle.putString("studentName", studentName);
                sendBundle.putSerializable("classBean", classBean);
                pullInActivity(CurveActivity.class);
            }
        });
        scoreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // The dot is hidden locally at once; the server is not told here.
                mScoreRed.setVisibility(View.GONE);
                PushMessageBean pushMessageBean = new PushMessageBean();
                pushMessageBean.setClassCode(classBean.getClassCode());
                pushMessageBean.setSchoolId(classBean.getSchoolId());
                pushMessageBean.setStudentNumber(studentNumber);
                sendBundle.putSerializable("messageBean", pushMessageBean);
                pullInActivity(ScoreRankActivity.class);
            }
        });
        stateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                mStateRed.setVisibility(View.GONE);
                // The state screen gets both the message bean and classBean, while the score
                // screen gets only the message bean.
                PushMessageBean pushMessageBean = new PushMessageBean();
                pushMessageBean.setSchoolId(classBean.getSchoolId());
                pushMessageBean.setStudentNumber(studentNumber);
                pushMessageBean.setClassCode(classBean.getClassCode());
                pushMessageBean.setStudentName(studentName);
                sendBundle.putSerializable("classBean", classBean);
                sendBundle.putSerializable("messageBean", pushMessageBean);
                pullInActivity(StateListActivity.class);
            }
        });
        file_pv.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // The material and video lists are started with their own Intent extras instead of
                // sendBundle. The material list receives an empty subject.
                Intent intent = new Intent(ClassContentActivity.this, MaterialListActivity.class);
                intent.putExtra("subject", "");
                intent.putExtra("classCode", classBean.getClassCode());
                startActivity(intent);

            }
        });
        video_open_pv.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                Intent videoIntent = new Intent(ClassContentActivity.this, VideoListActivity.class);
                videoIntent.putExtra("classCode", classBean.getClassCode());
                startActivity(videoIntent);

            }
        });
        // Both the copy label and the code text copy the current text of class_code_tv.
        copy_classcode_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Utils.CopyText(ClassContentActivity.this, class_code_tv);
            }
        });
        class_code_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Utils.CopyText(ClassContentActivity.this, class_code_tv);
            }
        });
        // Opens the retire screen. The row is only visible when retireStatus allowed it.
        ll_retire.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                sendBundle.putString("classCode", classBean.getClassCode());
                sendBundle.putString("schoolId", classBean.getSchoolId());
                sendBundle.putString("studentNumber", studentNumber);
                sendBundle.putSerializable("classBean", classBean);
                pullInActivity(RetireActivity.class);
            }
        });
    }

    /**
     * Loads the class's teachers into mTeacherBeans, then requests their like counts and swaps the
     * footer for the real list when any teachers come back.
     */
    public void getTeacherData() {
        Map<String, String> params = new HashMap<>();
        params.put("classCode", classBean.getClassCode());
        params.put("schoolId", classBean.getSchoolId());
        HttpUtil.post(this, null, Constant.TEACHER_DATA, params, new IDataCallBack() {
                    @Override
                    public void onDBDataCallBack(Object data) {

                    }

                    @Override
                    public void onServerDataCallBack(int statu, String message, Object data) {
                        // The loading bar is hidden on every server reply, whether it succeeded or
                        // not.
                        pb_lodding.setVisibility(View.GONE);
                        // A status of 0 shows the server message if present and reveals the
                        // footer's no-data text; the teacher list is left as it was.
                        if (statu == 0) {
                            if (!TextUtils.isEmpty(message)) {
                                alert(message);
                            }
                            mNodata.setVisibility(View.VISIBLE);
                        } else {
                            mTeacherBeans.clear();
                            mTeacherBeans.addAll((ArrayList<TeacherDataBean>) data);
                            // An empty list keeps the footer and shows its no-data text instead of
                            // fetching like counts.
                            if (Utils.collectionIsEmpty(mTeacherBeans)) {
                                mNodata.setVisibility(View.VISIBLE);

                            } else {
                                // Joins the non-empty teacher codes with commas, leaving a
                                // trailing comma. For codes T1, empty, T2 this builds "T1,T2,".
                                String teacherCodes = "";
                                for (int i = 0; i < mTeacherBeans.size(); i++) {
                                    if (!TextUtils.isEmpty(mTeacherBeans.get(i).getTeacherCode())) {
                                        teacherCodes = teacherCodes + mTeacherBeans.get(i).getTeacherCode() + ",";
                                    }
                                }
                                if (!TextUtils.isEmpty(teacherCodes)) {
                                    // Drops the trailing comma, so "T1,T2," becomes "T1,T2". The
                                    // guard skips the request when every code was empty, which
                                    // also keeps substring off an empty string.
                                    getThumbNum(teacherCodes.substring(0, teacherCodes.length() - 1));
                                }
                                // The footer is removed only when there are teachers. It holds
                                // just the loading and no-data views, which are no longer needed.
                                if (mLv.getFooterViewsCount() > 0) {
                                    mLv.removeFooterView(mfootview);
                                }
                            }
                            // Notifies even for an empty list, so rows from an earlier load
                            // disappear.
                            mAdapter.notifyDataSetChanged();
                        }

                    }

                    @Override
                    public void onServerDataErrorCallBack(int statu, String responseString) {
                        // On a transport error the loading bar is swapped for the no-data text,
                        // and any teachers loaded earlier stay listed.
                        pb_lodding.setVisibility(View.GONE);
                        mNodata.setVisibility(View.VISIBLE);
                    }
                }
        );
    }

    /**
     * Posts one like for a teacher. The click handler has already raised the count and marked the
     * bean as liked, and the callbacks here do not change the UI either way.
     */
    private void addThumb(String teacherCodes, int position) {
        Map<String, String> params = new HashMap<>();
        params.put("classCode", classBean.getClassCode());
        params.put("schoolId", classBean.getSchoolId());
        params.put("teacherCode", teacherCodes);
        params.put("studentNumber", studentNumber);
        HttpUtil.post(this, null, Constant.UPOC_THUMBTEACHER, params, new IDataCallBack() {
            @Override
            public void onDBDataCallBack(Object data) {

            }

            @Override
            public void onServerDataCallBack(int statu, String message, Object data) {

            }

            @Override
            public void onServerDataErrorCallBack(int statu, String responseString) {

            }
        });
    }

    /**
     * Classmates grid, backed directly by mStudentList. Each cell shows a name and an avatar.
     */
    class GridAdapter extends BaseAdapter {
        private List<StudentBean> studentBeans;
        private Context mContext;

        public GridAdapter(Context context, List<StudentBean> list) {
            mContext = context;
            studentBeans = list;
        }

        @Override
        public int getCount() {
            return studentBeans.size();
        }

        @Override
        public Object getItem(int position) {
            return studentBeans.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder mViewHolder;
            // Reuses recycled cells through a ViewHolder stored in the tag, so findViewById runs
            // only when a cell is first inflated.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_task_details_objects, null);
                mViewHolder = new ViewHolder();
                mViewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
                mViewHolder.ivHeader = (CircleImageView) convertView.findViewById(R.id.head_iv);
                convertView.setTag(mViewHolder);
            } else {
                mViewHolder = (ViewHolder) convertView.getTag();
            }
            StudentBean sb = studentBeans.get(position);
            mViewHolder.tvName.setText(sb.getStudentName());
            Utils.setHead(mContext, mViewHolder.ivHeader, sb.getIcon(), sb.getStudentName(), 0);
            return convertView;
        }

        class ViewHolder {
            TextView tvName;
            CircleImageView ivHeader;
        }

    }

    /**
     * Teacher list, backed directly by mTeacherBeans. Each row shows the intro, teaching hours and
     * course only when the teacher's showDataStr names them. It keeps each intro's expand state by
     * position and handles like taps.
     */
    class ClassContentAdapter extends BaseAdapter implements ExpandableTextView.OnExpandListener {
        private ArrayList<TeacherDataBean> beens;
        private Context mContext;
        private int etvWidth;
        /**
         * Maps a row position to its ExpandableTextView state. A position with no entry is treated
         * as state 0 when the row is bound.
         */
        private SparseArray<Integer> mPositionsAndStates = new SparseArray<Integer>();//ExpandableTextView状态收缩展开

        public ClassContentAdapter(ArrayList<TeacherDataBean> beans, Context context) {
            beens = beans;
            mContext = context;
        }

        @Override
        public int getCount() {
            return beens.size();
        }

        @Override
        public Object getItem(int position) {
            return beens.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_class_content, null);
                holder = new ViewHolder();
                holder.mHeadView = (CircleImageView) convertView.findViewById(R.id.headimage_civ);
                holder.mTeacherName = (TextView) convertView.findViewById(R.id.teacher_name_tv);
                holder.mJianJieContent = (ExpandableTextView) convertView.findViewById(R.id.jianjie_etv);
                holder.mTeacheringTime = (TextView) convertView.findViewById(R.id.teaching_time_tv);
                holder.mCourseTv = (TextView) convertView.findViewById(R.id.course_tv);
                holder.rl_jianjie = (RelativeLayout) convertView.findViewById(R.id.rl_jianjie);
                holder.rl_teaching = (LinearLayout) convertView.findViewById(R.id.rl_teaching);
                holder.rl_couse = (LinearLayout) convertView.findViewById(R.id.rl_couse);
                holder.iv_heart = (ImageView) convertView.findViewById(R.id.iv_heart);
                holder.tv_heart_num = (TextView) convertView.findViewById(R.id.tv_heart_num);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final TeacherDataBean bean = beens.get(position);
            holder.mTeacherName.setText(bean.getTeacherName());
            Utils.setHead(ClassContentActivity.this, holder.mHeadView, bean.getTeacherLogourl(), bean.getTeacherName(), 1);
            // These are substring checks on showDataStr, so a value such as "intro,course" shows
            // both the intro and course rows.
            if (bean.getShowDataStr().contains("intro")) {
                holder.rl_jianjie.setVisibility(View.VISIBLE);
                // The width is unknown until layout, so a posted runnable reads it after the first
                // intro view is laid out. Rows bound before that pass a width of 0 to
                // updateForRecyclerView.
                if (etvWidth == 0) {
                    holder.mJianJieContent.post(new Runnable() {
                        @Override
                        public void run() {
                            etvWidth = holder.mJianJieContent.getWidth();
                        }
                    });
                }
                // The position is stored in the tag so that onExpand and onShrink can record which
                // row changed.
                holder.mJianJieContent.setTag(position);
                holder.mJianJieContent.setExpandListener(this);
                Integer integer = mPositionsAndStates.get(position);
                holder.mJianJieContent.updateForRecyclerView(bean.getIntro(), etvWidth, integer == null ? 0 : integer);
            } else {
                holder.rl_jianjie.setVisibility(View.GONE);
            }
            if (bean.getShowDataStr().contains("teachHours")) {
                holder.rl_teaching.setVisibility(View.VISIBLE);
                holder.mTeacheringTime.setText(bean.getTeachHours());
            } else {
                holder.rl_teaching.setVisibility(View.GONE);
            }
            if (bean.getShowDataStr().contains("course")) {
                holder.rl_couse.setVisibility(View.VISIBLE);
                holder.mCourseTv.setText(bean.getCourse());
            } else {
                holder.rl_couse.setVisibility(View.GONE);
            }
            holder.tv_heart_num.setText("共计 " + bean.getThumbNum());
            // A filled heart appears only when the count is non-empty and not "0". For example "3"
            // shows filled, while "" or "0" shows the default icon.
            if (!TextUtils.isEmpty(bean.getThumbNum()) && !bean.getThumbNum().equals("0")) {
                holder.iv_heart.setImageResource(R.drawable.zan_heart);
            } else {
                holder.iv_heart.setImageResource(R.drawable.zan_heart_default);
            }
            holder.iv_heart.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // Only the first tap counts. After isThumb is set to "1", later taps on the
                    // same bean do nothing.
                    if (!"1".equals(bean.getIsThumb())) {
                        // a teacher without thumb data counts as zero
                        int parseInt = TextUtils.isEmpty(bean.getThumbNum()) ? 0 : Integer.parseInt(bean.getThumbNum());
                        // The count is incremented as a string, so "4" becomes "5". The branch
                        // below then always picks the filled heart, since the new count is at
                        // least 1.
                        bean.setThumbNum("" + (parseInt + 1));
                        bean.setIsThumb("1");
                        if (!TextUtils.isEmpty(bean.getThumbNum()) && !bean.getThumbNum().equals("0")) {
                            holder.iv_heart.setImageResource(R.drawable.zan_heart);
                        } else {
                            holder.iv_heart.setImageResource(R.drawable.zan_heart_default);
                        }
                        holder.tv_heart_num.setText("共计 " + bean.getThumbNum());
                        addThumb(bean.getTeacherCode(), position);
                    }
                }
            });
            return convertView;
        }

        /**
         * Refreshes the like count and heart of one row in place without notifying the whole list.
         * Positions outside the visible range are skipped, because their rows will be rebound when
         * they scroll in.
         */
        public void updateView(ListView list, int position) {
            int firstVisiblePosition = list.getFirstVisiblePosition();
            int lastVisiblePosition = list.getLastVisiblePosition();
            if (position >= firstVisiblePosition && position <= lastVisiblePosition) {
                final TeacherDataBean bean = beens.get(position);
                // Children are indexed from the first visible row, so with row 3 first visible,
                // position 5 is child 2.
                View view = list.getChildAt(position - firstVisiblePosition);
                TextView tv_heart_num = (TextView) view.findViewById(R.id.tv_heart_num);
                tv_heart_num.setText("共计 " + bean.getThumbNum());
                ImageView iv_heart = (ImageView) view.findViewById(R.id.iv_heart);
                if (!TextUtils.isEmpty(bean.getThumbNum()) && !bean.getThumbNum().equals("0")) {
                    iv_heart.setImageResource(R.drawable.zan_heart);
                } else {
                    iv_heart.setImageResource(R.drawable.zan_heart_default);
                }
            }
        }

        /**
         * Expand and shrink both record the view's current state under the position stored in its
         * tag. A recycled view then restores the right state for the row it is showing.
         */
        @Override
        public void onExpand(ExpandableTextView view) {
            Object tag = view.getTag();
            if (tag != null && tag instanceof Integer) {
                mPositionsAndStates.put((Integer) tag, view.getExpandState());
            }
        }

        @Override
        public void onShrink(ExpandableTextView view) {
            Object tag = view.getTag();
            if (tag != null && tag instanceof Integer) {
                mPositionsAndStates.put((Integer) tag, view.getExpandState());
            }
        }

        class ViewHolder {
            CircleImageView mHeadView;
            TextView mTeacherName;
            ExpandableTextView mJianJieContent;
            TextView mTeacheringTime;
            TextView mCourseTv;
            RelativeLayout rl_jianjie;
            LinearLayout rl_teaching;
            LinearLayout rl_couse;
            ImageView iv_heart;
            TextView tv_heart_num;
        }
    }

    /**
     * Fetches the unread flags for scores and states and shows each red dot when its flag is "0".
     */
    public void getRedStatues() {//获取成绩和状态的红点
        Map<String, String> params = new HashMap<>();
        params.put("classCode", classBean.getClassCode());
        params.put("schoolId", classBean.getSchoolId());
        params.put("studentNumber", studentNumber);
        HttpUtil.post(this, null, Constant.GET_RED_STATUES, params, new IDataCallBack() {
            @Override
            public void onDBDataCallBack(Object data) {

            }

            @Override
            public void onServerDataCallBack(int statu, String message, Object data) {
                if (statu != 0) {
                    JSONObject jsonObject = (JSONObject) data;
                    String state = "";
                    String score = "";
                    // Keys are read in order. If any lookup throws, every later value stays "". A
                    // reply missing "examStatus" therefore leaves both score and state as "", and
                    // both dots are hidden.
                    try {
                        jsonObject.getString("homeworkStatus");
                        score = jsonObject.getString("examStatus");
                        state = jsonObject.getString("stateStatus");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if ("0".equals(score)) {
                        mScoreRed.setVisibility(View.VISIBLE);
                    } else {
                        mScoreRed.setVisibility(View.GONE);
                    }
                    if ("0".equals(state)) {
                        mStateRed.setVisibility(View.VISIBLE);
                    } else {
                        mStateRed.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onServerDataErrorCallBack(int statu, String responseString) {
            }
        });
    }


}

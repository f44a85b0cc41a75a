/*
 * Shows which students in one class have handed in one homework, and where the current student
 * ranks. On each resume the class code, homework id, student number and names come from a push
 * message in the intent, which is also marked read, or else from a ClassBean in receiveBundle. The
 * title is then set and the submit list is requested. updateUI picks one of three layouts: nobody
 * submitted, this student submitted, or only others submitted. The list lives in mSubmitStudents,
 * the same object SubmitAdapter reads, so it is refilled in place.
 */
package cn.drasato.vps.parents.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.drasato.vps.parents.BaseActivity;
import cn.drasato.vps.parents.R;
import cn.drasato.vps.parents.bean.ClassBean;
import cn.drasato.vps.parents.bean.PushMessageBean;
import cn.drasato.vps.parents.bean.StudentInfoBean;
import cn.drasato.vps.parents.bean.StudentSubmitBean;
import cn.drasato.vps.parents.dao.BeanDao;
import cn.drasato.vps.parents.http.Constant;
import cn.drasato.vps.parents.http.HttpUtil;
import cn.drasato.vps.parents.http.IDataCallBack;
import cn.drasato.vps.parents.ui.CircleImageView;
import cn.drasato.vps.parents.ui.CommonTitleBar;
import cn.drasato.vps.parents.utils.DateStrUtil;
import cn.drasato.vps.parents.utils.LogUtil;
import cn.drasato.vps.parents.utils.SharePrefUtil;
import cn.drasato.vps.parents.utils.ToastUtil;
import cn.drasato.vps.parents.utils.Utils;

import com.alibaba.fastjson.JSON;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.umeng.analytics.MobclickAgent;
import com.xiaomi.mipush.sdk.MiPushMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeworkIsSubmitActivity extends BaseActivity {

    @Bind(R.id.homework_name_tv)
    TextView mHomeworkNameTv;
    @Bind(R.id.teacher_name_tv)
    TextView mTeacherNameTv;
    @Bind(R.id.submit_num_tv)
    TextView mSubmitNumTv;
    @Bind(R.id.students_lv)
    ListView mLv;
    @Bind(R.id.do_homework_tv)
    TextView mDoHomeworkTv;
    @Bind(R.id.no_submit_layout)
    RelativeLayout mNoSubmitLayout;
    @Bind(R.id.submit_already_layout)
    RelativeLayout mAlreadySubmitLayout;
    @Bind(R.id.homework_rank_tv)
    TextView mHomeworkRankTv;
    @Bind(R.id.line)
    View mLine;

    /**
     * These request fields are filled by initDate and read by getSubmitStudents, updateUI and the
     * click handlers. When initDate returns early they keep their earlier values, which are null
     * on the first resume.
     */
    private String mClassCode;
    private String mHomeworkId;
    private String mStudentNum;
    private String mClassName;
    private String mHomeworkName;
    private String mOwnerName;
    private String mstudentName;
    private String mSchoolId;
    private CommonTitleBar mTitleBar;
    /**
     * SubmitAdapter holds this same list by reference. The list is only cleared and refilled,
     * never replaced, so the adapter keeps seeing its contents.
     */
    private List<StudentSubmitBean> mSubmitStudents = new ArrayList<>();
    private SubmitAdapter mSubmitAdapter;
    private List<PushMessageBean> redMessageBean = new ArrayList<>();
    private StudentInfoBean mStudent;
    /**
     * Request code passed when opening DoHomeWorkActivity; onActivityResult compares against it to
     * recognise the return from that screen.
     */
    private static final int DELETE = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the layout is set here. Loading happens in onResume, so it repeats each time the
        // screen comes back to the foreground.
        setContentLayout(R.layout.activity_homework_is_submit);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both steps run on every resume, so the data is fetched again and the adapter and click
        // listener are replaced each time.
        initDate();
        initAction();
    }

    private void initAction() {

        mDoHomeworkTv.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // The values are read when the button is tapped, so they reflect the most recent
                // initDate.
                sendBundle.putString("classCode", mClassCode);
                sendBundle.putString("homeworkId", mHomeworkId);
                sendBundle.putString("studentNum", mStudentNum);
                sendBundle.putString("ownerName", mOwnerName);
                sendBundle.putString("schoolId", mSchoolId);
                sendBundle.putString("studentName", mstudentName);
                // Passes DELETE, the value onActivityResult checks, so a RESULT_OK coming back
                // from DoHomeWorkActivity switches this screen to the deleted state.
                pullInActivity(DoHomeWorkActivity.class, DELETE);
            }
        });
    }

    private void initDate() {
        // The selected student is read first because both branches use it. The push branch
        // compares school and student number against it; the other branch takes the student name
        // from it.
        BeanDao<StudentInfoBean> studentInfoBeanDao = new BeanDao<StudentInfoBean>(this, StudentInfoBean.class);
        mStudent = studentInfoBeanDao.getSelectStudent();

        // A serialized push message under "key_message" takes precedence over receiveBundle.
        if (getIntent().getSerializableExtra("key_message") != null) {
            final MiPushMessage miPushMessage = (MiPushMessage) getIntent().getSerializableExtra("key_message");
            LogUtil.d("JML", "miPushMessage = " + miPushMessage.getContent().toString());
            try {
                // The message content is JSON whose "param" member is itself a JSON string, so it
                // is parsed twice. A missing key throws JSONException, which is only printed.
                // Fields after that key stay unset, but initTitle and the list request still run.
                JSONObject jsonObject1 = new JSONObject(miPushMessage.getContent());
                JSONObject jsonObject = new JSONObject(jsonObject1.getString("param"));
                mClassCode = jsonObject.getString("classCode");
                mHomeworkId = jsonObject.getString("homeworkId");
                mStudentNum = jsonObject.getString("studentNumber");
                mClassName = jsonObject.getString("className");
                mOwnerName = jsonObject.getString("ownerName");
                mSchoolId = jsonObject.getString("schoolId");
                mstudentName = jsonObject.getString("studentName");
                mHomeworkName = jsonObject.getString("homeworkName");

                // The same "param" text is parsed again into a PushMessageBean, which supplies the
                // messageId for the request and is the object saved locally.
                final PushMessageBean pushMessageBean = JSON.parseObject(jsonObject1.getString("param"), PushMessageBean.class);
                final String type = jsonObject1.getString("type").toString();

                Map<String, String> params = new HashMap<String, String>();
                // The request tells the server that this user has opened the message, identified
                // by messageId and userId.
                final String userId = SharePrefUtil.getStr("user_id");
                params.put("messageId", pushMessageBean.getMessageId());
                params.put("userId", userId);
                HttpUtil.post(this, null, Constant.UPDATEMESSAGE, params, new IDataCallBack() {
                    @Override
                    public void onDBDataCallBack(Object data) {

                    }

                    @Override
                    public void onServerDataErrorCallBack(int errorCode, String failDesc) {

                    }

                    @Override
                    public void onServerDataCallBack(int statusCode, String desMsg, Object data) {
                        // Only statusCode 1 counts as accepted. The local copy is then saved as read,
                        // with message type "1".
                        if (1 == statusCode) {
                            BeanDao<PushMessageBean> pushMessageBeanDao = new BeanDao<PushMessageBean>(HomeworkIsSubmitActivity.this, PushMessageBean.class);
                            pushMessageBean.setIsRead("1");
                            pushMessageBean.setType(type);
                            pushMessageBean.setContent(miPushMessage.getDescription());
                            pushMessageBean.setMessageType("1");

                            pushMessageBeanDao.createOrUpdate(pushMessageBean);
                            // The "isreadhomework" broadcast goes out only when the message
                            // belongs to the selected student, matched on both school id and
                            // student number.
                            if (mStudent.getSchoolId().equals(pushMessageBean.getSchoolId()) && mStudent.getStudentNum().equals(pushMessageBean.getStudentNumber())) {
                                Intent intent = new Intent();
                                intent.setAction("isreadhomework");
                                sendBroadcast(intent);
                            }
                        }
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else {

            // Without a push message, the data comes from a ClassBean in receiveBundle. A missing
            // bean or an empty class code shows a retry toast and returns before the title and the
            // list request, so nothing is loaded.
            ClassBean classBean = (ClassBean) receiveBundle.getSerializable("classBean");

            if (classBean == null) {
                ToastUtil.getInstance().showMyToast("信息有误，请重试");
                return;
            }

            if (TextUtils.isEmpty(classBean.getClassCode())) {
                ToastUtil.getInstance().showMyToast("信息有误，请重试");
                return;
            }

            mClassCode = classBean.getClassCode();
            mHomeworkId = classBean.getHomeworkID();
            mStudentNum = classBean.getStudentNumber();
            mClassName = classBean.getClassName();
            mOwnerName = classBean.getHomeworkTeacherName();
            mSchoolId = classBean.getSchoolId();
            // The homework name is taken from the bundle itself rather than the bean, and the
            // student name from the selected student.
            mHomeworkName = receiveBundle.getString("homeworkName");
            mstudentName = mStudent.getStudentName();
            LogUtil.d("JML", "mStudentNum===========" + mStudentNum);
        }
        initTitle();
        LogUtil.d("JML", "mClassCode = " + mClassCode + "    mHomeworkId = " + mHomeworkId + "   mStudentNum = " + mStudentNum
                + "    mClassName = " + mClassName + "   mHomeworkName = " + mHomeworkName);
        // A new adapter over the same mSubmitStudents list is set on each pass.
        mSubmitAdapter = new SubmitAdapter(this, mSubmitStudents);
        mLv.setAdapter(mSubmitAdapter);

        getSubmitStudents();
    }

    /**
     * Sends class code, school id, homework id and student number to the submit-status endpoint. A
     * result can arrive through onDBDataCallBack or onServerDataCallBack; both end in updateUI,
     * which ignores null. The error callback changes nothing on screen.
     */
    private void getSubmitStudents() {
        Map<String, String> params = new HashMap<>();
        params.put("classCode", mClassCode);
        params.put("schoolId", mSchoolId);
        params.put("homeworkId", mHomeworkId);
        params.put("studentNumber", mStudentNum);

        HttpUtil.postWait(this, null, Constant.HOMEWORK_SUBMIT_OR_NOT, params, new IDataCallBack() {
            @Override
            public void onDBDataCallBack(Object data) {
                // The cast assumes the callback delivers a List of StudentSubmitBean.
                List<StudentSubmitBean> submitBeans = (List<StudentSubmitBean>) data;
                updateUI(submitBeans);
            }

            @Override
            public void onServerDataErrorCallBack(int errorCode, String failDesc) {

            }

            @Override
            public void onServerDataCallBack(int statusCode, String desMsg, Object data) {
                // statusCode 0 is a failure that carries a message. Any other value is treated as
                // success, with the list in data.
                if (statusCode == 0) {
                    if (!TextUtils.isEmpty(desMsg)){
                        alert(desMsg);
                    }
                    if (!TextUtils.isEmpty(desMsg)) {
                        // A message containing the "exercise deleted" text switches to the same
                        // deleted state that onActivityResult shows. The title bar is rebuilt with
                        // empty right text and no right listener, so no detail button remains.
                        if (desMsg.contains("练习已经被删除")){
                            mDoHomeworkTv.setVisibility(View.GONE);
                            mNoSubmitLayout.setVisibility(View.VISIBLE);
                            mLine.setVisibility(View.GONE);
                            mAlreadySubmitLayout.setVisibility(View.GONE);
                            mLv.setVisibility(View.GONE);
                            mHomeworkNameTv.setText(mHomeworkName);
                            mTeacherNameTv.setText("教师：" + mOwnerName);
                            mSubmitNumTv.setText("练习已经被删除！");
                            mTitleBar = new CommonTitleBar(HomeworkIsSubmitActivity.this)
                                    .setLeftBackVisible().setLeftBackOnClickListener(new View.OnClickListener() {
                                        @Override
                                        @Instrumented
                                        public void onClick(View v) {
                                            VdsAgent.onClick(this, v);
                                            setResult(RESULT_OK);
                                            pullOutActivity();
                                        }
                                    })
                                    .setRightText("").setRightTextOnClickListener(null);
                        }
                    }
                }else {
                    List<StudentSubmitBean> beanList = (List<StudentSubmitBean>) data;
                    updateUI(beanList);
                }

            }
        });
    }

    /**
     * Chooses among three states from the list contents; a null list leaves the screen as it was.
     */
    private void updateUI(List<StudentSubmitBean> submitBeans) {
        if (submitBeans != null) {

            // An empty list means nobody has submitted. The prompt to be first is shown with the
            // homework and teacher names from initDate, and the list is hidden.
            if (submitBeans.size() == 0) {

                mAlreadySubmitLayout.setVisibility(View.GONE);
                mNoSubmitLayout.setVisibility(View.VISIBLE);
                mLine.setVisibility(View.GONE);
                mLv.setVisibility(View.GONE);
                mDoHomeworkTv.setVisibility(View.VISIBLE);
                mHomeworkNameTv.setText(mHomeworkName);
                mTeacherNameTv.setText("教师：" + mOwnerName);
                mSubmitNumTv.setText("还没有人交练习哦，抓紧提交去抢第一！");

            } else {

                int submitPosition = -1;
                StudentSubmitBean currentStudent = null;

                // Student numbers are compared without regard to case. The loop does not stop at a
                // match, so if the number appears twice the later entry wins. submitPosition is
                // 1-based: a match at index 2 gives 3, shown as the third submitter.
                for (int i = 0; i < submitBeans.size(); i++) {

                    if (submitBeans.get(i).getStudentNumber().toUpperCase().equals(mStudentNum.toUpperCase())) {
                        submitPosition = i + 1;
                        currentStudent = submitBeans.get(i);
                    }
                }

                // The student has submitted, so the rank panel and the full list are shown, and
                // the title gets a detail button.
                if (currentStudent != null) {
                    mAlreadySubmitLayout.setVisibility(View.VISIBLE);
                    mNoSubmitLayout.setVisibility(View.GONE);
                    mDoHomeworkTv.setVisibility(View.GONE);
                    mLine.setVisibility(View.VISIBLE);
                    mLv.setVisibility(View.VISIBLE);
                    mHomeworkRankTv.setText("你是第" + submitPosition + "位提交练习的同学");

                    mSubmitStudents.clear();
                    mSubmitStudents.addAll(submitBeans);
                    mSubmitAdapter.notifyDataSetChanged();

                    // Final copies are made because the detail listener below captures them.
                    final int finalSubmitPosition = submitPosition;
                    final StudentSubmitBean finalCurrentStudent = currentStudent;
                    mTitleBar = new CommonTitleBar(HomeworkIsSubmitActivity.this)
                            .setLeftBackVisible().setLeftBackOnClickListener(new View.OnClickListener() {
                                @Override
                                @Instrumented
                                public void onClick(View v) {
                                    VdsAgent.onClick(this, v);
                                    setResult(RESULT_OK);
                                    pullOutActivity();
                                }
                            })
                            .setMidTitle(mClassName)
                            .setRightText("详情").setRightTextOnClickListener(new View.OnClickListener() {
                                @Override
                                @Instrumented
                                public void onClick(View view) {
                                    VdsAgent.onClick(this, view);
                                    MobclickAgent.onEvent(HomeworkIsSubmitActivity.this, "homeworkdetail");
                                    // The detail screen gets the 0-based index back: rank 3 is
                                    // sent as "2", together with the matched entry.
                                    sendBundle.putString("position", String.valueOf(finalSubmitPosition - 1));
                                    sendBundle.putSerializable("StudentSubmitBean", finalCurrentStudent);
                                    pullInActivity(HomeworkDetailActivity.class);
                                }
                            });
                } else {
                    //班上已经有人交练习
                    mAlreadySubmitLayout.setVisibility(View.GONE);
                    mNoSubmitLayout.setVisibility(View.VISIBLE);
                    mDoHomeworkTv.setVisibility(View.VISIBLE);
                    mLine.setVisibility(View.VISIBLE);
                    mLv.setVisibility(View.VISIBLE);
                    // In this branch the homework and teacher names come from the first list entry
                    // rather than from the fields. The count is the list size, so 5 entries shows
                    // 5 submitters. The do-homework button stays visible.
                    mHomeworkNameTv.setText(submitBeans.get(0).getHomeworkName());
                    mTeacherNameTv.setText("教师：" + submitBeans.get(0).getTeacherName());
                    mSubmitNumTv.setText("已经有" + submitBeans.size() + "位同学提交练习");

                    mSubmitStudents.clear();
                    mSubmitStudents.addAll(submitBeans);
                    mSubmitAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Builds a title bar with a back button and the class name. updateUI and the deleted branch
     * later build new ones with their own right-side text.
     */
    private void initTitle() {
        mTitleBar = new CommonTitleBar(HomeworkIsSubmitActivity.this)
                .setLeftBackVisible().setLeftBackOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        setResult(RESULT_OK);
                        pullOutActivity();
                    }
                })
                .setMidTitle(mClassName);
    }

    /**
     * Both the back key and the title back buttons set RESULT_OK before leaving, so either way out
     * reports OK to the caller.
     */
    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        pullOutActivity();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.e("TAD", resultCode + "requestCode:" + requestCode + "DELETE:" + DELETE);
        // Only RESULT_OK on request DELETE counts here; the deleted state is shown without
        // contacting the server. Android calls onResume after this, so initDate and the list
        // request then run again.
        if (resultCode == RESULT_OK && requestCode == DELETE) {
            mDoHomeworkTv.setVisibility(View.GONE);
            mNoSubmitLayout.setVisibility(View.VISIBLE);
            mLine.setVisibility(View.GONE);
            mAlreadySubmitLayout.setVisibility(View.GONE);
            mLv.setVisibility(View.GONE);
            mHomeworkNameTv.setText(mHomeworkName);
            mTeacherNameTv.setText("教师：" + mOwnerName);
            mSubmitNumTv.setText("练习已经被删除！");
        }
    }

    /**
     * Lists the submitters in list order, with the shown rank equal to position + 1. It reads the
     * list it was given, so changes the activity makes appear after notifyDataSetChanged.
     */
    public static class SubmitAdapter extends BaseAdapter {

        private List<StudentSubmitBean> submitBeanList;
        private Context context;

        public SubmitAdapter(Context context, List<StudentSubmitBean> submitBeanList) {
            this.context = context;
            this.submitBeanList = submitBeanList;
        }

        @Override
        public int getCount() {
            return submitBeanList.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns the position itself rather than the bean; getView reads the bean from the
            // list directly.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {

            ViewHolder viewHolder = null;
            // A recycled row carries its ViewHolder as its tag. A new row is inflated, bound once
            // and tagged, so view lookups happen only on inflation.
            if (convertView != null) {
                viewHolder = (ViewHolder) convertView.getTag();
            } else {
                convertView = View.inflate(context, R.layout.item_submitrank_elv_child, null);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            }

            StudentSubmitBean submitBean = submitBeanList.get(position);

            viewHolder.nameTv.setText(submitBean.getStudentName());
            // The submit time is a numeric string parsed with Long.valueOf. An empty value shows
            // blank, and a non-numeric one throws NumberFormatException.
            if (!TextUtils.isEmpty(submitBean.getHandHomeworkTime())) {
                viewHolder.timeTv.setText(DateStrUtil.getSubmitTime(Long.valueOf(submitBean.getHandHomeworkTime())));
            } else {
                viewHolder.timeTv.setText("");
            }

            viewHolder.rankTv.setText(String.valueOf(position + 1));

            // Hand-in state "2" shows the rejected label; any other state, including null, shows
            // nothing.
            if ("2".equals(submitBean.getHandHomeWorkState())) {
                viewHolder.rejectTv.setText("已驳回");
            } else {
                viewHolder.rejectTv.setText("");
            }

            Utils.setHead(context, viewHolder.headIv, submitBean.getStudentHeadPortraitURL(),
                    submitBean.getStudentName(), 0);

            return convertView;
        }

        static class ViewHolder {

            @Bind(R.id.ranksdname_tv)
            TextView nameTv;
            @Bind(R.id.ranktime_tv)
            TextView timeTv;
            @Bind(R.id.rank_id)
            TextView rankTv;
            @Bind(R.id.reject_tv)
            TextView rejectTv;
            @Bind(R.id.ranksd_image)
            CircleImageView headIv;


            /**
             * ButterKnife.bind fills the fields through the ViewHolder binder, so every bound id
             * must exist in the row layout.
             */
            public ViewHolder(View itemView) {
                ButterKnife.bind(this, itemView);
            }
        }

    }
}

/*
 * Shows and handles one student's suspension ("挂起") application for a class. initData takes the
 * class and student number either from a push message or from the launching bundle, then asks the
 * server for existing applications, and bindView switches the screen between a new-application
 * form, a pending record with a cancel button and an approved record with evidence. The submit and
 * cancel listeners post to the server and close the screen when the status is 1. mClassBean and
 * mStudentNumber are filled in initData and read by submit, and mRetireBean is filled in bindView
 * and read by cancel.
 */
package cn.drasato.vps.parents.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import cn.drasato.vps.parents.BaseActivity;
import cn.drasato.vps.parents.R;
import cn.drasato.vps.parents.bean.ClassBean;
import cn.drasato.vps.parents.bean.PushMessageBean;
import cn.drasato.vps.parents.bean.RetireBean;
import cn.drasato.vps.parents.bean.StudentInfoBean;
import cn.drasato.vps.parents.dao.BeanDao;
import cn.drasato.vps.parents.http.Constant;
import cn.drasato.vps.parents.http.HttpUtil;
import cn.drasato.vps.parents.http.IDataCallBack;
import cn.drasato.vps.parents.ui.CommonTitleBar;
import cn.drasato.vps.parents.ui.EmojiEditText;
import cn.drasato.vps.parents.utils.SharePrefUtil;
import cn.drasato.vps.parents.utils.ToastUtil;

import com.alibaba.fastjson.JSON;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.xiaomi.mipush.sdk.MiPushMessage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 挂起
 */
public class RetireActivity extends BaseActivity {

    /**
     * bindView switches this title between "挂起申请" for a new form and "挂起记录" for an existing
     * record.
     */
    private CommonTitleBar mTitle;
    private StudentInfoBean mStudent;
    private ClassBean mClassBean;
    private String mStudentNumber;
    /**
     * This list stays null until the query returns status 1, so an error callback renders the
     * new-application form.
     */
    private List<RetireBean> retireBeans;
    /**
     * This holds the first record of retireBeans and is set only when that list has entries; the
     * cancel listener reads its applyId.
     */
    private RetireBean mRetireBean;
    //挂起信息
    @Bind(R.id.rl_classinfo)
    RelativeLayout rlClassinfo;
    @Bind(R.id.tv_classname)
    TextView tvClassname;
    @Bind(R.id.tv_classcode)
    TextView tvClasscode;
    //申请流程进度
    @Bind(R.id.rl_progress)
    RelativeLayout rlProgress;
    @Bind(R.id.line_progress)
    View lineProgress;
    @Bind(R.id.iv_progress)
    ImageView ivProgress;
    //挂起原因
    @Bind(R.id.et_season)
    EditText etSeason;
    @Bind(R.id.rl_reason)
    RelativeLayout rlReason;
    @Bind(R.id.tv_season_num)
    TextView tvSeasonNum;
    //挂起凭证
    @Bind(R.id.tv_evidence_content)
    TextView tvEvidenceContent;
    @Bind(R.id.tv_evidence_date)
    TextView tvEvidenceDate;
    @Bind(R.id.tv_evidence_teacher)
    TextView tvEvidenceTeacher;
    @Bind(R.id.rl_evidence)
    RelativeLayout rlEvidence;
    //申请确认,取消
    @Bind(R.id.btn_retire_ok)
    Button btnRetireOk;
    @Bind(R.id.btn_retire_cancel)
    Button btnRetireCancel;
    //申请时间，同意时间
    @Bind(R.id.tv_applyTime)
    TextView tvApplyTime;
    @Bind(R.id.tv_agreeTime)
    TextView tvAgreeTime;

    /**
     * initTitle must run before the query in initData reaches bindView, because bindView calls
     * mTitle.setMidTitle.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_retire);
        initTitle();
        initData();
        initAction();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        BeanDao studentDao = new BeanDao(this, StudentInfoBean.class);
        mStudent = studentDao.getSelectStudent();
        //判断是从通知跳转而来还是从正常流程而来
        if (getIntent().getSerializableExtra("key_message") != null) {
            final MiPushMessage miPushMessage = (MiPushMessage) getIntent().getSerializableExtra("key_message");
            JSONObject object1 = null;
            try {
                object1 = new JSONObject(miPushMessage.getContent());
                JSONObject objectParam = new JSONObject(object1.getString("param"));
                mClassBean = new ClassBean();
                mStudentNumber = objectParam.getString("studentNumber");
                String classCode = objectParam.getString("classCode");
                String schoolId = objectParam.getString("schoolId");
                String className = objectParam.getString("className");
                mClassBean.setClassCode(classCode);
                mClassBean.setSchoolId(schoolId);
                mClassBean.setClassName(className);
                // The same param string is parsed a second time, here into PushMessageBean, to get
                // the messageId, schoolId and studentNumber.
                final PushMessageBean pushMessageBean = JSON.parseObject(object1.getString("param"), PushMessageBean.class);
                final String type = object1.getString("type").toString();
                Map<String, String> params = new HashMap<String, String>();
                params.put("messageId", pushMessageBean.getMessageId());
                params.put("userId", SharePrefUtil.getStr("user_id"));
                // This call marks the message read on the server. On status 1 it stores the
                // message locally as read, with the push description as content and messageType
                // "0", and it sends the "isreadnotice" broadcast only when both the school id and
                // the student number match the selected student.
                HttpUtil.post(this, null, Constant.UPDATEMESSAGE, params, new IDataCallBack() {
                    @Override
                    public void onServerDataCallBack(int statusCode, String tip, Object obj) {
                        //执行成功推送更新本地数据
                        if (1 == statusCode) {
                            BeanDao pushMessageDao = new BeanDao(RetireActivity.this, PushMessageBean.class);
                            pushMessageBean.setIsRead("1");
                            pushMessageBean.setType(type);
                            pushMessageBean.setContent(miPushMessage.getDescription());
                            pushMessageBean.setMessageType("0");
                            pushMessageDao.createOrUpdate(pushMessageBean);
                            //判断当前推送的孩子id和当前孩子id是否匹配
                            if (mStudent.getSchoolId().equals(pushMessageBean.getSchoolId()) &&
                                    mStudent.getStudentNum().equals(pushMessageBean.getStudentNumber())) {
                                //发送广播给界面更新
                                Intent intent = new Intent();
                                intent.setAction("isreadnotice");
                                sendBroadcast(intent);
                            }
                        }
                    }

                    @Override
                    public void onServerDataErrorCallBack(int statusCode, String responseString) {

                    }

                    @Override
                    public void onDBDataCallBack(Object obj) {

                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // In the normal path, receiveBundle from BaseActivity supplies the class and the
            // student number.
            mClassBean = (ClassBean) receiveBundle.getSerializable("classBean");
            mStudentNumber = receiveBundle.getString("studentNumber");
        }
        //显示班级信息
        tvClassname.setText(mClassBean.getClassName());
        tvClasscode.setText(mClassBean.getClassCode());
        //查询挂起申请情况
        HashMap<String, String> map = new HashMap<>();
        map.put("schoolId", mClassBean.getSchoolId());
        map.put("classCode", mClassBean.getClassCode());
        map.put("studentNumber", mStudentNumber);
        HttpUtil.postWait(this, null, Constant.RETIRE_FIND, map, new IDataCallBack() {
            @Override
            public void onServerDataCallBack(int statusCode, String tip, Object obj) {
                // On a non-1 status the tip is shown and bindView is skipped, so the views keep
                // their layout defaults.
                if (statusCode != 1) {
                    alert(tip);
                    return;
                }
                retireBeans = (List<RetireBean>) obj;
                bindView();
            }

            @Override
            public void onServerDataErrorCallBack(int statusCode, String responseString) {
                // Both the error and the DB callbacks render from whatever retireBeans already
                // holds, which on first load is null and so gives the new-application form.
                bindView();
            }

            @Override
            public void onDBDataCallBack(Object obj) {
                bindView();
            }
        });
    }

    private void initTitle() {
        mTitle = new CommonTitleBar(this)
                .setMidTitle("挂起记录")
                .setLeftBackVisible()
                .setLeftBackOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        // The click is forwarded to the GrowingIO agent first, then
                        // pullOutActivity closes the screen.
                        VdsAgent.onClick(this, v);
                        pullOutActivity();
                    }
                });
    }

    /**
     * 填充界面
     */
    private void bindView() {
        // A null or empty list means no application exists, so only the submit button is shown and
        // the reason stays editable.
        if (retireBeans == null || retireBeans.size() == 0) {
            mTitle.setMidTitle("挂起申请");
            btnRetireCancel.setVisibility(View.GONE);
            btnRetireOk.setVisibility(View.VISIBLE);
            rlEvidence.setVisibility(View.GONE);
            rlProgress.setVisibility(View.GONE);
        } else {
            mTitle.setMidTitle("挂起记录");
            //显示第一条申请记录
            mRetireBean = retireBeans.get(0);
            // Status "0" is pending: only cancel is offered, the progress dot and line turn gray,
            // the agree time is hidden, and setFocusable(false) makes the reason read-only.
            if (mRetireBean.getApplyStatus().equals("0")) {
                btnRetireOk.setVisibility(View.GONE);
                btnRetireCancel.setVisibility(View.VISIBLE);
                rlEvidence.setVisibility(View.GONE);
                rlProgress.setVisibility(View.VISIBLE);
                tvApplyTime.setText(mRetireBean.getApplyTime());
                tvAgreeTime.setVisibility(View.INVISIBLE);
                ivProgress.setImageResource(R.drawable.bg_circle_gray);
                lineProgress.setBackgroundColor(Color.parseColor("#D6D6D6"));
                etSeason.setText(mRetireBean.getApplyReason());
                etSeason.setFocusable(false);
            } else if (mRetireBean.getApplyStatus().equals("1")) {
                btnRetireCancel.setVisibility(View.GONE);
                btnRetireOk.setVisibility(View.GONE);
                rlProgress.setVisibility(View.VISIBLE);
                rlEvidence.setVisibility(View.VISIBLE);
                tvApplyTime.setText(mRetireBean.getApplyTime());
                tvAgreeTime.setVisibility(View.VISIBLE);
                tvAgreeTime.setText(mRetireBean.getAgreeTime());
                etSeason.setText(mRetireBean.getApplyReason());
                etSeason.setFocusable(false);
                ivProgress.setImageResource(R.drawable.bg_circle_green);
                lineProgress.setBackgroundColor(Color.parseColor("#18C7A7"));
                tvEvidenceDate.setText(mRetireBean.getAgreeDate());
                tvEvidenceTeacher.setText(mRetireBean.getTeacherName());
                tvEvidenceContent.setText(mRetireBean.getApplyToken());
            }
        }
    }

    private void initAction() {
        etSeason.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // destLen is the length the existing text keeps after the replaced range
                // dstart..dend is removed, and allowLen is what remains of the 50-character limit.
                int destLen = dest.length() - (dend - dstart);
                int allowLen = (50 - destLen);
                // If no room is left, returning "" rejects the insertion.
                if (allowLen <= 0) {
                    alert("最多输入50个字符!");
                    return "";
                } else if (allowLen >= (end - start)) {
                    return null;
                } else {
                    // When the input only partly fits, input that contains an emoji is rejected
                    // whole instead of being cut.
                    if (EmojiEditText.containsEmoji(source.toString())) {
                        alert("最多输入50个字符!");
                        return "";
                    }
                    alert("最多输入50个字符!");
                }
                // Otherwise the input is cut to the room left. For example, with 48 characters
                // present, no selection and 5 characters pasted, destLen is 48 and allowLen is 2,
                // so only the first 2 pasted characters are kept.
                return source.subSequence(start, start + allowLen);
            }
        }});
        btnRetireOk.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                //填写挂起原因
                if (TextUtils.isEmpty(etSeason.getText().toString())) {
                    ToastUtil.getInstance().showMyToast("请输入挂起原因");
                    return;
                }
                //提交挂起申请
                HashMap<String, String> map = new HashMap<>();
                // The submit uses the same school, class and student keys as the query, plus the
                // reason text.
                map.put("schoolId", mClassBean.getSchoolId());
                map.put("classCode", mClassBean.getClassCode());
                map.put("studentNumber", mStudentNumber);
                map.put("reason", etSeason.getText().toString());
                HttpUtil.postWait(RetireActivity.this, null, Constant.RETIRE_SUBMIT, map, new IDataCallBack() {
                    @Override
                    public void onServerDataCallBack(int statusCode, String tip, Object obj) {
                        // The server's tip is always shown; the screen closes only on status 1.
                        // The error and DB callbacks do nothing, so the form stays open.
                        ToastUtil.getInstance().showMyToast(tip);
                        if (statusCode == 1) {
                            pullOutActivity();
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
        });
        //取消挂起
        btnRetireCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Cancel identifies the application only by mRetireBean's applyId and, like
                // submit, closes the screen only on status 1.
                HashMap<String, String> map = new HashMap<>();
                map.put("applyId", mRetireBean.getApplyId());
                HttpUtil.post(RetireActivity.this, null, Constant.RETIRE_CANCEL, map, new IDataCallBack() {
                    @Override
                    public void onServerDataCallBack(int statusCode, String tip, Object obj) {
                        ToastUtil.getInstance().showMyToast(tip);
                        if (statusCode == 1) {
                            pullOutActivity();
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
        });
    }
}

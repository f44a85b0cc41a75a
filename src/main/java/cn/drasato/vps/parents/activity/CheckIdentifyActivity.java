/*
 * Confirms a parent's identity with an SMS code and then binds a student to the account. On
 * creation it reads the phone number and student details from the incoming bundle, shows a masked
 * phone number, registers an SMS observer and requests a code straight away. A successful code
 * request starts a one-second Timer whose ticks are posted to mHander, which runs the resend
 * countdown on the main thread. Tapping next posts the entered code with the student data; on
 * success the result either goes back to the caller or is stored as the selected student.
 * onDestroy stops the timer, the observer and any pending messages.
 */
package cn.drasato.vps.parents.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;

import cn.drasato.vps.parents.BaseActivity;
import cn.drasato.vps.parents.R;
import cn.drasato.vps.parents.bean.StudentInfoBean;
import cn.drasato.vps.parents.dao.BeanDao;
import cn.drasato.vps.parents.http.Constant;
import cn.drasato.vps.parents.http.HttpUtil;
import cn.drasato.vps.parents.http.IDataCallBack;
import cn.drasato.vps.parents.ui.CommonTitleBar;
import cn.drasato.vps.parents.utils.AESX3;
import cn.drasato.vps.parents.utils.SharePrefUtil;
import cn.drasato.vps.parents.utils.ToastUtil;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 身份验证
 */
public class CheckIdentifyActivity extends BaseActivity {

    @Bind(R.id.message)
    TextView message;   //文本信息
    @Bind(R.id.verification)
    TextView verification;  //获取验证码
    @Bind(R.id.parent_phone)
    EditText verificationEt; //验证码
    @Bind(R.id.bt_next)
    Button bt_next;

    /**
     * Held in plain form as read from the bundle; it is encrypted with AESX3 each time it is sent.
     */
    private String parentPhoneStr;
    private String verificationEtStr;

    private String className;
    private String studentNumber;
    private String schoolId;
    private String studentName;

    /**
     * Replaced by a new Timer each time a code request returns status 1; it is cancelled when the
     * countdown ends and in onDestroy.
     */
    private Timer mTimer;
    private static final int GET_HEART = 1; //心跳常量
    private static final int SEND_MSG = 2; //信息常量

    /**
     * Seconds left before a resend is allowed. It drops by one per SEND_MSG message and goes back
     * to 60 once it reaches zero.
     */
    private int time = 60;//重新获取时间

    private SmsContent content;

    /**
     * Created on the activity's thread, so messages sent from the Timer thread are handled here,
     * where the views can be changed. GET_HEART messages do nothing.
     */
    private Handler mHander = new Handler() {
        public void handleMessage(Message msg) {;
            super.handleMessage(msg);
            switch (msg.what) {
                case GET_HEART:
                    break;
                case SEND_MSG:
                    verification.setBackgroundResource(R.drawable.verificationbg2);
                    verification.setText("重新获取" + time + "秒");
                    // The timer fires at once, so tick 1 shows 60 and sets time to 59, and tick k
                    // shows 61 - k. On tick 61 the label briefly reads 0, then this branch
                    // restores it, resets time and cancels the timer.
                    if (time <= 0) {
                        verification.setText(R.string.verification);
                        verification.setBackgroundResource(R.drawable.verificationbg_blue);
                        time = 60;
                        mTimer.cancel();
                        verification.setClickable(true);
                    } else {
                        time--;
                        // Clickability is turned off again on every tick, so the resend label
                        // stays disabled for the whole countdown.
                        verification.setClickable(false);
                    };
                    break;
            }
        };
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_check_identify);
        initTitle();
        initData();
        initAction();
    }

    private void initTitle() {
        new CommonTitleBar(this)
                .setMidTitle("身份验证")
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

    private void initData() {
        parentPhoneStr = receiveBundle.getString("phone");
        className = receiveBundle.getString("className");
        studentNumber = receiveBundle.getString("studentNumber");
        schoolId = receiveBundle.getString("schoolId");
        studentName = receiveBundle.getString("studentName");
        // The observer gets a Handler made on the main thread, so onChange runs there and can
        // write to verificationEt.
        content = new SmsContent(new Handler());
        //注册内容观察者
        getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, content);
        //为了隐藏手机号码 截取前3位和后4位
        if(!TextUtils.isEmpty(parentPhoneStr)){
            // Keeps the first three and last four characters, so 13812345678 is shown as
            // 138****5678. The substring calls need at least four characters.
            String start = parentPhoneStr.substring(0, 3);
            String end = parentPhoneStr.substring(parentPhoneStr.length() - 4, (parentPhoneStr.length()));

            message.setText("向该报名时使用的手机号码" + start + "****" + end + "发送了一个验证码");
        }
        // The code is requested on entry, so the countdown starts without the user tapping
        // anything.
        sendSmsCode(parentPhoneStr);
    }

    private void initAction() {
        bt_next.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The code is trimmed first. If the input is empty, only an alert is shown and
                // nothing is sent.
                verificationEtStr = verificationEt.getText().toString().trim();
                if(TextUtils.isEmpty(verificationEtStr)){
                    alert("请输入验证码");
                }else{
                    bindStudent();
                }
            }
        });
        verification.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // A resend runs only when the label reads exactly 获取验证码, which is the text set
                // when a code request returns status 0. During the countdown the label shows the
                // remaining seconds, so taps do nothing.
                if ("获取验证码".equals(verification.getText())) {
                    sendSmsCode(parentPhoneStr);
                }
            }
        });
    }
    /**
     * 绑定学员
     */
    private void bindStudent() {
        // The phone number is sent encrypted. schoolId is added only when it is non-empty.
        Map<String, String> params = new HashMap<>();
        params.put("studentName", studentName);
        params.put("studentNumber", studentNumber);
        String encodePhone = AESX3.Encode(parentPhoneStr, Constant.U2AESKey);
        params.put("phone", encodePhone);
        if(!TextUtils.isEmpty(schoolId)){
            params.put("schoolId", schoolId);
        }
        params.put("smsCode", verificationEtStr);

        HttpUtil.postWait(this, null, Constant.NEW_BIND_STUDENT, params, new IDataCallBack() {
            @Override
            public void onDBDataCallBack(Object obj) {
            }
            @Override
            public void onServerDataCallBack(int statusCode, String message, Object obj) {
                // Any non-empty server message is shown, whatever the status code.
                if (!"".equals(message)) {
                    alert(message);
                }
                if (1 == statusCode) {
                    //设置当前用户的默认学员
                    JSONObject jsonObject = (JSONObject)obj;
                    StudentInfoBean studentInfoBean = new StudentInfoBean();
                    studentInfoBean.setCreateTime("");
                    studentInfoBean.setIsSelector("0");
                    studentInfoBean.setLiftFlag("a");
                    studentInfoBean.setPhone(SharePrefUtil.getStr("user_name"));
                    try {
                        studentInfoBean.setSchoolId(jsonObject.getString("schoolId"));
                        studentInfoBean.setStudentName(jsonObject.getString("name"));
                        studentInfoBean.setSchoolName(jsonObject.getString("schoolName"));
                        studentInfoBean.setImageName(jsonObject.getString("imageName"));
                        studentInfoBean.setStudentNum(jsonObject.getString("studentNumber"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    studentInfoBean.setUpdateTime("");
                    studentInfoBean.setUserId(SharePrefUtil.getStr("user_id"));
                    // The id joins the school id and the student number, so school 12 with student
                    // 345 gives 12345.
                    studentInfoBean.setStudentId(studentInfoBean.getSchoolId() + studentInfoBean.getStudentNum());
                    // When the caller is SettingActivity, the bean goes back with isSelector 0 and
                    // RESULT_OK. Otherwise it is marked selected, its number and school are saved
                    // as the current selection, it is written through BeanDao, auto login is
                    // turned on, and the tab screen opens.
                    if ("SettingActivity".equals(className.trim())) {
                        alert("绑定学员成功");
                        Intent intent = new Intent();
                        intent.putExtra("StudentInfoBean", studentInfoBean);
                        setResult(RESULT_OK, intent);
                        pullOutActivity();
                    } else {
                        alert("绑定学员成功");
                        studentInfoBean.setIsSelector("1");
                        BeanDao beanDao = new BeanDao(CheckIdentifyActivity.this, StudentInfoBean.class);
                        SharePrefUtil.setStr("isSelectSdudentNumMsg", studentInfoBean.getStudentNum());
                        SharePrefUtil.setStr("isSelectSchoolIdMsg", studentInfoBean.getSchoolId());
                        beanDao.createOrUpdate(studentInfoBean);
                        SharePrefUtil.setBoolean("auto_login", true);
                        pullInActivity(TabHostActivity.class);
                    }
                }
            }
            @Override
            public void onServerDataErrorCallBack(int statusCode, String responseString) {
                // Only status -1 is reported, as having no network. Other error codes pass
                // silently.
                if (-1 == statusCode) {
                    alert("无网络不能添加学员");
                }
            }
        });
    }

    public void sendSmsCode(String phone) {
        Map<String, String> params = new HashMap<>();
        String encodePhone = AESX3.Encode(phone, Constant.U2AESKey);
        params.put("phone", encodePhone);
        HttpUtil.post(this, null, Constant.BINDSTUDENT_SEND_CODE, params, new IDataCallBack() {
            @Override
            public void onDBDataCallBack(Object obj) {
            }

            @Override
            public void onServerDataCallBack(int statusCode, String message, Object obj) {
                // Status 0 means the request failed: its message is shown and the label is reset
                // so the resend tap works. Status 1 starts the countdown.
                if (statusCode == 0) {
                    ToastUtil.getInstance().showMyToast(message);
                    verification.setText("获取验证码");
                    verification.setBackgroundResource(R.drawable.verificationbg_blue);
                } else if (1 == statusCode) {
                    // Delay 0 with a period of 1000 ms gives one tick per second. TimerTask runs
                    // off the main thread, which is why it only posts a message.
                    mTimer = new Timer();
                    mTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            mHander.sendEmptyMessage(SEND_MSG);
                        }
                    }, 0, 1000);
                }
            }

            @Override
            public void onServerDataErrorCallBack(int statusCode, String responseString) {
            }
        });
    }


    /**
     * 内容观察者
     *
     */
    class SmsContent extends ContentObserver {
        private Cursor cursor = null;
        public SmsContent(Handler handler) {
            super(handler);
        }

        //当短信数据库发生改变的时候会执行这个方法
        public void onChange(boolean selfChange) {
            // Asks for unread messages from one fixed sender, newest _id first. If any exist, the
            // code found in the newest body is written into the input.
            super.onChange(selfChange);
            //读取指定号码的未读短信
            cursor = managedQuery(Uri.parse("content://sms/"),
                    new String[] {"_id", "address", "read", "body" }, " address=? and read=?",
                    new String[] {"106901880306288", "0"}, "_id desc");
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    ContentValues values = new ContentValues();
                    values.put("read", "1");
                    // The cursor starts before the first row, so this step moves it onto the
                    // newest message.
                    cursor.moveToNext();
                    int smsbodyColumn = cursor.getColumnIndex("body");
                    String smsBody = cursor.getString(smsbodyColumn);
                    verificationEt.setText(getDynamicPass(smsBody));
                }
            }
            if (Build.VERSION.SDK_INT < 14) {
                cursor.close();
            }
        }
    }

    /**
     * 截取验证码
     */
    public static String getDynamicPass(String str) {
        // Matches a run of exactly five digits with no digit on either side. For example,
        // 验证码12345， yields 12345, while a body holding only 123456 yields the empty string.
        Pattern continuousNumberPattern = Pattern.compile("(?<![0-9])([0-9]{5})(?![0-9])");
        Matcher m = continuousNumberPattern.matcher(str);
        String dynamicPassword = "";
        if (m.find()) {
            dynamicPassword = m.group();
        }
        return dynamicPassword;
    }


    @Override
    protected void onDestroy() {
        // Cancelling the timer stops new ticks, and removing callbacks drops ticks already queued,
        // so none reach views after the activity is destroyed.
        super.onDestroy();
        if (mTimer != null) {
            mTimer.cancel();
        }
        if (content != null) {
            getContentResolver().unregisterContentObserver(content);
        }
        if (mHander != null) {
            mHander.removeCallbacksAndMessages(null);
        }
    }
}

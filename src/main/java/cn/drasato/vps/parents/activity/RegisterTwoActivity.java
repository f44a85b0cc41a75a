/*
 * Runs the second step of a parent account flow that either registers a new account or resets a
 * password, chosen by the "method" value in the received bundle. initData fixes the mode and
 * registers an SMS observer, and initAction wires the buttons. In register mode the verification
 * button leads to checkPhone and then sendsmscode; otherwise it calls resetpwdsendsmscode. Each
 * successful send starts a one-second Timer whose ticks drive the mHander countdown. The submit
 * button validates input and calls register or resetpwdsubmit, which sign their parameters with an
 * MD5 digest and open LoginActivity on status 1, while onDestroy stops the timer, queued messages
 * and the observer.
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
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import cn.drasato.vps.parents.BaseActivity;
import cn.drasato.vps.parents.R;
import cn.drasato.vps.parents.http.Constant;
import cn.drasato.vps.parents.http.HttpUtil;
import cn.drasato.vps.parents.http.IDataCallBack;
import cn.drasato.vps.parents.ui.ClearEditText;
import cn.drasato.vps.parents.utils.LogUtil;
import cn.drasato.vps.parents.utils.MD5;
import cn.drasato.vps.parents.utils.Valid;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegisterTwoActivity extends BaseActivity {
    @Bind(R.id.back)
    ImageView back;
    @Bind(R.id.parent_phone)
    ClearEditText parentPhone;
    @Bind(R.id.verification)
    TextView verification;
    @Bind(R.id.verificationEt)
    ClearEditText verificationEt;
    @Bind(R.id.parentPwd)
    ClearEditText parentPwd;
    @Bind(R.id.pwdVisible)
    ImageView pwdVisible;
    @Bind(R.id.register)
    Button register;
    @Bind(R.id.callTel)
    TextView callTel;

    /**
     * These hold trimmed copies of the inputs, captured on each button click and read later by the
     * request methods. register and resetpwdsubmit therefore see the values from the most recent
     * submit click.
     */
    private String parentPhoneStr;
    private String verificationEtStr;
    private String parentPwdStr;

    /**
     * True in register mode and false in password-reset mode. It is set once in initData and
     * decides which request both buttons send.
     */
    private boolean isRegister;
    /**
     * Seconds left in the resend countdown. mHander shows it, decrements it on each tick, and
     * restores it to 45 when it reaches 0.
     */
    private int time = 45;
    /**
     * A new Timer is created on each successful code send. It is cancelled by mHander at zero or
     * in onDestroy.
     */
    private Timer mTimer;
    /**
     * True while the password is masked; the pwdVisible click flips it.
     */
    private boolean isVISIBLE = true;

    /**
     * This instance is kept so onDestroy can unregister the same observer it registered.
     */
    private SmsContent content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout is set first, then data, then listeners, because initData and initAction both
        // use the view fields.
        setContentLayout(R.layout.register_two);
        initData();
        initAction();
    }

    private void initData() {
        // Wrapping the phone string resource in <u> tags makes Html.fromHtml render it underlined.
        callTel.setText(Html.fromHtml("<u>" + getResources().getString(R.string.phone) + "</u>"));
        // A "method" of "register" selects register mode; any other value selects reset mode and
        // prefills the phone from "phone". Both values are trimmed, so the bundle must carry them
        // as non-null strings.
        if ("register".equals(receiveBundle.getString("method").trim())) {
            isRegister = true;
            register.setText(R.string.resiger);
        } else {
            isRegister = false;
            parentPhone.setText(receiveBundle.getString("phone").trim());
            register.setText(R.string.done);
        }

        //注册短信变化监听
        content = new SmsContent(new Handler());
        //第一个参数是短信的Uri，第二个参数表示同时监听其子Uri，第三个参数是内容观察者
        getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, content);
    }

    /**
     * Each listener first reports the click to VdsAgent and then runs its own logic.
     */
    private void initAction() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                pullOutActivity();
            }
        });

        register.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The checks run in order and stop at the first failure: phone present, code
                // present, password present, length 6 to 15, then letters and digits only. For
                // example, "abc12" fails on length, "abc12!" passes length but fails the pattern,
                // and "abc123" goes on to the request for the current mode.
                parentPhoneStr = parentPhone.getText().toString().trim();
                parentPwdStr = parentPwd.getText().toString().trim();
                verificationEtStr = verificationEt.getText().toString().trim();
                if (TextUtils.isEmpty(parentPhoneStr)) {
                    alert("请输入手机号");
                } else if (TextUtils.isEmpty(verificationEtStr)) {
                    alert("请输入验证码");
                } else if (TextUtils.isEmpty(parentPwdStr)) {
                    alert("请输入密码");
                } else if (parentPwdStr.length() < 6) {
                    alert("请输入不少于6位密码");
                } else if (parentPwdStr.length() > 15) {
                    alert("请输入不多于15位密码");
                } else {
                    // Length is already limited to 6..15 here, so {1,} only enforces the ASCII
                    // letter and digit set. matches() requires the whole string to fit the
                    // pattern.
                    String passWordPat = "^[a-zA-Z0-9]{1,}$";
                    Pattern pwdPattern = Pattern.compile(passWordPat);
                    //Matcher 实例
                    Matcher pwdMatcher = pwdPattern.matcher(parentPwdStr);
                    boolean matches = pwdMatcher.matches();
                    if (!matches) {
                        alert("密码只能包含字母和数字");
                    } else {
                        if (isRegister) {
                            register();
                        } else {
                            resetpwdsubmit();
                        }
                    }
                }
            }
        });

        verification.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Only the phone is needed to request a code. It must be non-empty and pass
                // Valid.mobilePhone before any request goes out.
                parentPhoneStr = parentPhone.getText().toString().trim();

                //取得电话号码
                if (TextUtils.isEmpty(parentPhoneStr)) {
                    alert("请输入手机号");
                } else if (!Valid.mobilePhone(parentPhoneStr)) {
                    alert("您输入的手机号格式不正确");
                } else {
                    // Register mode first asks the server about the number and sends the code only
                    // when that check returns status 1. Reset mode sends the code directly.
                    if (isRegister) {
                        checkPhone(parentPhoneStr);
                    } else {
                        resetpwdsendsmscode();
                    }
                }
            }
        });

        pwdVisible.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Switches between the visible-password and masked-password text variations and
                // swaps the icon. Because isVISIBLE starts true, the first click reveals the
                // password.
                if (isVISIBLE) {
                    isVISIBLE = false;
                    pwdVisible.setBackgroundResource(R.drawable.pwd_press);
                    parentPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    isVISIBLE = true;
                    pwdVisible.setBackgroundResource(R.drawable.pwd_nopress);
                    parentPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
            }
        });

        callTel.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // ACTION_CALL dials the number at once rather than opening the dialer.
                Intent phoneIntent = new Intent("android.intent.action.CALL", Uri.parse("tel:4000000000"));
                startActivity(phoneIntent);
            }
        });
    }

    /**
     * 验证码倒计时
     */
    private Handler mHander = new Handler() {
        // This runs on the main thread for each tick, since the Handler is created with the
        // activity; the Timer thread only posts an empty message. It shows the current count, then
        // at 0 restores the label, resets time to 45, cancels the timer and re-enables the button.
        // Otherwise it decrements time and keeps the button unclickable. Starting from 45, the
        // label runs 45s down to 1s, and the tick about 45 seconds after the first restores it.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            verification.setText(time + "s");
            if (time <= 0) {
                verification.setText(R.string.verification);
                time = 45;
                mTimer.cancel();
                verification.setClickable(true);
            } else {
                time--;
                verification.setClickable(false);
            }
        }
    };

    /**
     * 验证手机号是否注册
     *
     * @param phone 手机号
     */
    public void checkPhone(final String phone) {
        // A fresh GUID per request goes into both the signed text and the params. The signed text
        // is URL, app id, GUID, phone and app key concatenated and lowercased before MD5.
        String guid = UUID.randomUUID().toString();
        String signText = (Constant.CHECKPHONE_URL + Constant.U2AppId + guid + phone + Constant.U2AppKey).toLowerCase();

        String sign = MD5.md5(signText);
        Map<String, String> params = new HashMap<>();
        params.put("method", "CheckLoginV3App");
        params.put("appid", Constant.U2AppId);
        params.put("user", phone);
        params.put("guid", guid);
        params.put("sign", sign);

        HttpUtil.postWait(this, null, Constant.CHECKPHONE_URL, params, new IDataCallBack() {
            @Override
            public void onDBDataCallBack(Object object) {

            }

            @Override
            public void onServerDataCallBack(int statusCode, String message, Object object) {
                // Status 0 shows the server message and status 1 continues to sendsmscode. Other
                // codes and error callbacks do nothing here.
                if (statusCode == 0) {
                    alert(message);
                } else if (1 == statusCode) {
                    sendsmscode(phone);
                }
            }

            @Override
            public void onServerDataErrorCallBack(int errorCode, String errorMsg) {

            }
        });
    }

    /**
     * 发送验证码
     */
    public void sendsmscode(final String phone) {
        String guid = UUID.randomUUID().toString();
        // The signing scheme matches checkPhone's but uses SENDSMSCODE_URL, and the phone is sent
        // as "mobile" with isNewMobile set to "1".
        String signText = (Constant.SENDSMSCODE_URL + Constant.U2AppId + guid + phone + Constant.U2AppKey).toLowerCase();

        String sign = MD5.md5(signText);
        Map<String, String> params = new HashMap<>();
        params.put("method", "CheckLoginV3App");
        params.put("appid", Constant.U2AppId);
        params.put("isNewMobile", "1");
        params.put("guid", guid);
        params.put("sign", sign);
        params.put("mobile", phone);
        HttpUtil.postWait(this, null, Constant.SENDSMSCODE_URL, params, new IDataCallBack() {
            @Override
            public void onDBDataCallBack(Object object) {

            }

            @Override
            public void onServerDataCallBack(int statusCode, String message, Object object) {
                if (statusCode == 0) {
                    alert(message);
                } else if (1 == statusCode) {
                    alert("验证码已发送，请查收");
                    // Each tick posts to mHander. Delay 0 fires the first tick at once, so the
                    // label switches to the countdown immediately.
                    mTimer = new Timer();
                    mTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            mHander.sendEmptyMessage(0);
                        }
                    }, 0, 1000);
                }
            }

            @Override
            public void onServerDataErrorCallBack(int errorCode, String errorMsg) {
            }
        });
    }

    /**
     * 注册
     */
    private void register() {
        Map<String, String> params = new HashMap<>();
        String guid = UUID.randomUUID().toString();
        // The signed text is a query-like string of user, an empty nickName, password, code,
        // user_type, stu_num and app id, followed by the app key. The GUID is sent as a parameter
        // but is not part of this text.
        String signText = "user=" + parentPhoneStr +
                "&nickName=" +
                "&pwd=" + parentPwdStr +
                "&smsCode=" + verificationEtStr +
                "&user_type= 0" +
                "&stu_num=" + receiveBundle.getString("studentNumber") +
                "&appid=" + Constant.U2AppId +
                "&" + Constant.U2AppKey;

        // If MD5 throws, sign stays empty and the request is still sent with that value.
        String sign = "";
        try {
            sign = MD5.md5(signText);
        } catch (Exception e) {
            e.printStackTrace();
        }

        String schoolId = receiveBundle.getString("schoolId");

        params.put("user", parentPhoneStr);
        params.put("nickName", "");
        params.put("pwd", parentPwdStr);
        params.put("smsCode", verificationEtStr);
        // studentNumber and studentName are trimmed here, so the bundle from the previous step
        // must hold both. The signed text uses the untrimmed studentNumber.
        params.put("studentNumber", receiveBundle.getString("studentNumber").trim());
        params.put("appid", Constant.U2AppId);
        params.put("method", "CheckLoginV3App");
        params.put("guid", guid);
        params.put("sign", sign);
        params.put("schoolId", schoolId);
        //方法参数
        params.put("studentName", receiveBundle.getString("studentName").trim());

        HttpUtil.postWait(RegisterTwoActivity.this, null, Constant.REGISTER_URL, params, new IDataCallBack() {
            @Override
            public void onDBDataCallBack(Object object) {

            }

            @Override
            public void onServerDataCallBack(int statusCode, String message, Object object) {
                LogUtil.e("TAD", "statusCode:" + statusCode + "message:" + message);

                if (statusCode == 0) {
                    alert(message);
                } else if (1 == statusCode) {
                    alert(message);
                    // On success, the phone and password pass to LoginActivity through sendBundle
                    // with autoLogin set, and this screen closes.
                    sendBundle.putBoolean("autoLogin", true);
                    sendBundle.putString("user_name", parentPhoneStr);
                    sendBundle.putString("user_pwd", parentPwdStr);
                    pullInActivity(LoginActivity.class);
                    finish();
                }
            }

            @Override
            public void onServerDataErrorCallBack(int errorCode, String errorMsg) {

            }
        });

    }

    /*
  找回密码-发送验证码
   */
    private void resetpwdsendsmscode() {
        Map<String, String> params = new HashMap<>();
        String guid = UUID.randomUUID().toString();

        // Reset signing differs from register: it joins user, app id, key, then the GUID and the
        // method name with "&". The phone comes from parentPhoneStr as set by the verification
        // click.
        String signText = "user=" + parentPhoneStr +
                "&appid=" + Constant.U2AppId +
                "&" + Constant.U2AppKey +
                "&" + guid +
                "&CheckLoginV3App";

        String sign = "";
        try {
            sign = MD5.md5(signText);
        } catch (Exception e) {
            e.printStackTrace();
        }

        params.put("appid", Constant.U2AppId);
        params.put("method", "CheckLoginV3App");

        params.put("guid", guid);
        params.put("sign", sign);
        //方法参数
        params.put("user", parentPhoneStr);

        HttpUtil.postWait(RegisterTwoActivity.this, null, Constant.RESETPWDSENDSMSCODE_URL, params, new IDataCallBack() {
            @Override
            public void onDBDataCallBack(Object object) {

            }

            @Override
            public void onServerDataCallBack(int statusCode, String message, Object object) {
                // The server message is shown for every status. Status 1 adds the sent notice and
                // starts the same countdown as sendsmscode.
                alert(message);
                if (1 == statusCode) {
                    alert("验证码已发送，请查收");
                    mTimer = new Timer();
                    mTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            mHander.sendEmptyMessage(0);
                        }
                    }, 0, 1000);
                }
            }

            @Override
            public void onServerDataErrorCallBack(int errorCode, String errorMsg) {

            }
        });
    }

    /*
找回密码-提交
 */
    private void resetpwdsubmit() {
        Map<String, String> params = new HashMap<>();
        String guid = UUID.randomUUID().toString();

        // This uses the same order as resetpwdsendsmscode with code and newPwd inserted after
        // user. The param names match the keys in this text.
        String signText = "user=" + parentPhoneStr +
                "&code=" + verificationEtStr +
                "&newPwd=" + parentPwdStr +
                "&appid=" + Constant.U2AppId +
                "&" + Constant.U2AppKey +
                "&" + guid +
                "&CheckLoginV3App";

        String sign = "";
        try {
            sign = MD5.md5(signText);
        } catch (Exception e) {
            e.printStackTrace();
        }

        params.put("appid", Constant.U2AppId);
        params.put("method", "CheckLoginV3App");

        params.put("guid", guid);
        params.put("sign", sign);
        //方法参数
        params.put("user", parentPhoneStr);
        params.put("code", verificationEtStr);
        params.put("newPwd", parentPwdStr);

        HttpUtil.postWait(RegisterTwoActivity.this, null, Constant.RESETPWDSUBMIT_URL, params, new IDataCallBack() {
            @Override
            public void onDBDataCallBack(Object object) {

            }

            @Override
            public void onServerDataCallBack(int statusCode, String message, Object object) {
                // On status 1, LoginActivity opens without credentials and this screen closes;
                // other statuses only show the message.
                alert(message);
                if (1 == statusCode) {
                    pullInActivity(LoginActivity.class);
                    finish();
                }
            }

            @Override
            public void onServerDataErrorCallBack(int errorCode, String errorMsg) {

            }
        });
    }

    /**
     * 获取第一个5位连续数字
     *
     * @param str 短信内容
     * @return 找到的数字，没有则为空串
     */
    public static String getDynamicPass(String str) {
        // The lookbehind and lookahead reject a digit on either side, so only a run of exactly
        // five digits matches. In "code 12345, ref 987654" the result is "12345", while text whose
        // only number is "987654" gives "".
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
        super.onDestroy();
        // mTimer stays null until a code has been sent, hence the check. Removing handler messages
        // drops ticks already queued so none reach the views after destroy.
        if (mTimer != null) {
            mTimer.cancel();
        }
        mHander.removeCallbacksAndMessages(null);
        getContentResolver().unregisterContentObserver(content);
    }

    /**
     * 短信内容监听器
     */
    class SmsContent extends ContentObserver {
        /**
         * This holds the most recent query result and is replaced on each onChange.
         */
        private Cursor cursor = null;

        public SmsContent(Handler handler) {
            super(handler);
        }

        /**
         * Fires on any change under the SMS URI, including child URIs, because registration passed
         * true. It queries unread messages from one fixed sender, newest id first, and puts the
         * five-digit code from the first row's body into verificationEt. An empty result leaves
         * the field unchanged, and a body without such a code sets it to "".
         */
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);

            //按id倒序查询该号码的未读短信
            cursor = managedQuery(Uri.parse("content://sms/"),
                    new String[]{"_id", "address", "read", "body"},
                    " address=? and read=?", new String[]{"106900000000000", "0"}, "_id desc");

            if (cursor != null && cursor.getCount() > 0) {
                ContentValues values = new ContentValues();
                values.put("read", "1");
                cursor.moveToNext();
                int smsbodyColumn = cursor.getColumnIndex("body");
                String smsBody = cursor.getString(smsbodyColumn);
                verificationEt.setText(getDynamicPass(smsBody));
            }

            // managedQuery leaves the cursor under the activity's management; an explicit close
            // happens only below API level 14.
            if (Build.VERSION.SDK_INT < 14) {
                cursor.close();
            }
        }
    }
}

/*
 * Signs a user in with a phone number and password. verify checks the input, then login builds an
 * MD5 signature over the method name, app id, a random guid and the raw credentials, AES-encodes
 * the credentials and posts them. When the server accepts, the encoded credentials, sign and guid
 * go into preferences along with the selected student and vpsToken, and the tips or main tab
 * screen opens. initData pre-fills the phone number and can start a login at once when the
 * incoming bundle asks for auto login.
 */
package cn.drasato.vps.parents.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import cn.drasato.vps.parents.BaseActivity;
import cn.drasato.vps.parents.R;
import cn.drasato.vps.parents.VPSApp;
import cn.drasato.vps.parents.bean.StudentInfoBean;
import cn.drasato.vps.parents.bean.UserBean;
import cn.drasato.vps.parents.dao.BeanDao;
import cn.drasato.vps.parents.http.Constant;
import cn.drasato.vps.parents.http.HttpUtil;
import cn.drasato.vps.parents.http.IDataCallBack;
import cn.drasato.vps.parents.ui.ClearEditText;
import cn.drasato.vps.parents.utils.AESX3;
import cn.drasato.vps.parents.utils.MD5;
import cn.drasato.vps.parents.utils.SharePrefUtil;
import cn.drasato.vps.parents.utils.SynUtil;
import cn.drasato.vps.parents.utils.Valid;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class LoginActivity extends BaseActivity {

    @Bind(R.id.user_et)
    ClearEditText userEt;
    @Bind(R.id.pwd_et)
    ClearEditText pwdEt;
    @Bind(R.id.login)
    Button login;
    @Bind(R.id.register)
    TextView register;
    @Bind(R.id.updatePwd)
    TextView updatePwd;
    @Bind(R.id.logoLayout)
    LinearLayout logoLayout;
    @Bind(R.id.loginLogo)
    ImageView loginLogo;
    @Bind(R.id.logoTwo)
    ImageView logoTwo;

    /**
     * initData may start a login straight away, before initAction has attached the button
     * listeners.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_login);
        initData();
        initAction();
    }

    private void initAction() {
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields are trimmed, so surrounding spaces reach neither validation nor the
                // signature.
                String phone = userEt.getText().toString()
                        .trim();
                String password = pwdEt.getText().toString()
                        .trim();
                // verify returns true when there is an error, so login runs only when it returns
                // false.
                if (!verify(phone, password)) {
                    login(phone, password);
                }
            }
        });
        register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pullInActivity(NewRegisterActivity.class);
            }
        });

        updatePwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The next screen receives method updatePwd and whatever phone number is typed,
                // which may be empty.
                sendBundle.putString("method", "updatePwd");
                sendBundle.putString("phone", userEt.getText().toString().trim());
                pullInActivity(RegisterTwoActivity.class);
            }
        });
    }

    private void keyboradShow() {
        logoLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams logoPram = new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen.dp40), (int) getResources().getDimension(R.dimen.dp40));
        logoPram.leftMargin = (int) getResources().getDimension(R.dimen.dp18);
        loginLogo.setLayoutParams(logoPram);
        LinearLayout.LayoutParams logoPram1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        logoPram1.rightMargin = (int) getResources().getDimension(R.dimen.dp50);
        logoPram1.leftMargin = (int) getResources().getDimension(R.dimen.dp18);
        logoTwo.setLayoutParams(logoPram1);
    }

    private void keyboradHide() {
        logoLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams logoPram = new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen.dp80), (int) getResources().getDimension(R.dimen.dp80));
        logoPram.topMargin = (int) getResources().getDimension(R.dimen.dp18);
        loginLogo.setLayoutParams(logoPram);
        LinearLayout.LayoutParams logoPram1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        logoPram1.leftMargin = (int) getResources().getDimension(R.dimen.dp50);
        logoPram1.rightMargin = (int) getResources().getDimension(R.dimen.dp50);
        logoPram1.topMargin = (int) getResources().getDimension(R.dimen.dp30);
        logoTwo.setLayoutParams(logoPram1);
    }

    /**
     * Checks run in order and only the first failure is alerted: empty phone, then a phone that
     * fails Valid.mobilePhone, then empty password. isError starts true and becomes false only
     * when all three checks pass.
     */
    private boolean verify(String phone, String password) {
        boolean isError = true;
        if (Valid.isEmpty(phone)) {
            alert("请填写手机号");
        } else if (!Valid.mobilePhone(phone)) {
            alert("请输入正确的手机号");
        } else if (Valid.isEmpty(password)) {
            alert("请填写密码");
        } else {
            isError = false;
        }
        return isError;
    }

    /**
     * The sign is the MD5 of CheckLoginV3App, app id, guid, user name, password and app key,
     * joined in that order and lowercased as a whole. The password's case is therefore lost in the
     * sign but kept in the AES-encoded copy. A new guid is drawn for each attempt and is sent both
     * inside the sign and as its own parameter.
     */
    private void login(final String userName, String pwd) {
        final String guid = UUID.randomUUID().toString();
        String signL = "CheckLoginV3App" + Constant.U2AppId + guid
                + userName + pwd + Constant.U2AppKey;
        final String sign = MD5.md5(signL.toLowerCase());
        final String encodeUser = AESX3.Encode(userName, Constant.U2AESKey);
        final String encodePwd = AESX3.Encode(pwd, Constant.U2AESKey);
        Map<String, String> map = new HashMap<>();
        map.put("method", "CheckLoginV3App");
        map.put("appid", Constant.U2AppId);
        map.put("encodeUser", encodeUser);
        map.put("encodePwd", encodePwd);
        map.put("guid", guid);
        map.put("accessTokenOption", "1");
        map.put("sign", sign);
        map.put("aexEncodeFlag", "true");
        HttpUtil.postWait(LoginActivity.this, null, Constant.LOGIN_URL, map, new IDataCallBack() {

            @Override
            public void onServerDataCallBack(int statusCode, String errorDesc, Object data) {
                // Status 0 is the only failure case, and its description is shown as an alert. Any
                // other status is treated as success.
                if (statusCode == 0) {
                    alert(errorDesc);
                } else {
                    // These values are stored, and auto_login set, even when no user data came
                    // back.
                    SharePrefUtil.setBoolean("auto_login", true);
                    SharePrefUtil.setStr("encode_user", encodeUser);
                    SharePrefUtil.setStr("user_name", userName);
                    SharePrefUtil.setStr("encode_pwd", encodePwd);
                    SharePrefUtil.setStr("sign", sign);
                    SharePrefUtil.setStr("guid", guid);
                    // The rest needs a payload: a login event, SynUtil.Syn, then the selected
                    // student's number and school id and the vpsToken are saved.
                    if (data != null) {
                        //umeng统计登录事件
                        MobclickAgent.onEvent(LoginActivity.this, "login");
                        SynUtil.Syn(LoginActivity.this);
                        try {
                            UserBean userBean = (UserBean) data;
                            //保存学生档案至预配置文件
                            BeanDao studentInfoDao = new BeanDao(LoginActivity.this, StudentInfoBean.class);
                            StudentInfoBean studentInfoBean = studentInfoDao.getSelectStudent();
                            SharePrefUtil.setStr("isSelectSdudentNumMsg", studentInfoBean.getStudentNum());
                            SharePrefUtil.setStr("isSelectSchoolIdMsg", studentInfoBean.getSchoolId());
                            SharePrefUtil.setStr("vpsToken", userBean.getVpsToken());
                            // An empty tips URL goes straight to the main tab screen; otherwise
                            // the tips screen opens first. pullOutActivity follows in both cases.
                            if (TextUtils.isEmpty(userBean.getTipsurl())) {
                                pullInActivity(TabHostActivity.class);
                            } else {
                                pullInActivity(TipsActivity.class);
                            }
                            pullOutActivity();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            // Request errors get no handling on this screen.
            @Override
            public void onServerDataErrorCallBack(int statusCode, String errorDesc) {
            }

            @Override
            public void onDBDataCallBack(Object data) {
            }

        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        VPSApp.closeAllActivity();
    }

    /**
     * Puts the saved user name in the field with the cursor at its end. The password field is
     * cleared unless an earlier successful login set auto_login.
     */
    private void initData() {
        userEt.setText(SharePrefUtil.getStr("user_name"));
        userEt.setSelection(userEt.getText().toString().length());
        if (!SharePrefUtil.getBoolean("auto_login")) {
            pwdEt.setText("");
        }

        // When the caller passes autoLogin, the bundle's user name and password replace the fields
        // and login is sent at once, without going through verify.
        if (receiveBundle.getBoolean("autoLogin")) {
            userEt.setText(receiveBundle.getString("user_name"));
            pwdEt.setText(receiveBundle.getString("user_pwd"));
            String phone = userEt.getText().toString().trim();
            String password = pwdEt.getText().toString().trim();
            login(phone, password);
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}

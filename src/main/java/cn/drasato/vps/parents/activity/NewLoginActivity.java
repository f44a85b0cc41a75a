/*
 * Lets a parent sign in with a phone number and an SMS code. Tapping the code button checks the
 * number and posts a signed request for a code. On success, a once-a-second Timer feeds mHander,
 * which counts the button down and disables it until the count ends. Tapping login validates both
 * inputs and posts signed, AES-encoded credentials. On a result, it stores them and the token in
 * shared preferences, opens the next screen and leaves this one. onDestroy stops the timer and
 * drops pending messages.
 */
package cn.drasato.vps.parents.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;

import cn.drasato.vps.parents.BaseActivity;
import cn.drasato.vps.parents.R;
import cn.drasato.vps.parents.VPSApp;
import cn.drasato.vps.parents.bean.UserBean;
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
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

public class NewLoginActivity extends BaseActivity {

	@Bind(R.id.verification)TextView verification;
	@Bind(R.id.parent_phone)ClearEditText parentPhone;
	@Bind(R.id.verificationEt)ClearEditText verificationEt;
	@Bind(R.id.login)Button loginBt;
	/**
	 * Trimmed inputs, re-read from the fields on each tap; getValidationCode reads parentPhoneStr,
	 * so it must be set first.
	 */
	private String parentPhoneStr;
	private String verificationEtStr;
	private Timer  mTimer;
	/**
	 * Seconds left in the resend countdown; mHander lowers it and resets it to 45 at zero.
	 */
	private int time = 45;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_new_login);
		initAction();
	}
	
	private void initAction(){
		// 登录事件
		loginBt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				parentPhoneStr = parentPhone.getText().toString().trim();
				verificationEtStr = verificationEt.getText().toString().trim();
				boolean verification = verify(parentPhoneStr, verificationEtStr);
				// When verify returns true it has already shown an alert, so only valid input
				// reaches login.
				if (verification) {
				} else {
					login(parentPhoneStr, verificationEtStr);
				}
			}
		});
		
		// 获取验证码
		verification.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				parentPhoneStr = parentPhone.getText().toString().trim();
				if (TextUtils.isEmpty(parentPhoneStr)) {
					alert("\u8bf7\u8f93\u5165\u624b\u673a\u53f7");
				} else if (!Valid.mobilePhone(parentPhoneStr)) {
					alert("\u60a8\u8f93\u5165\u7684\u624b\u673a\u53f7\u683c\u5f0f\u4e0d\u6b63\u786e");
				} else {
					getValidationCode();
				}
			}
		});
	}
	
	private void getValidationCode() {
		Map<String, String> params = new HashMap<String, String>();
		String guid = UUID.randomUUID().toString();
		// The phone, app id, app key, a fresh guid and the method name are joined with '&' and
		// MD5-hashed; the same guid is sent as a parameter.
		String sign = "user=" + parentPhoneStr + "&appid="
				+ Constant.U2AppId + "&" + Constant.U2AppKey + "&" + guid
				+ "&" + "CheckLoginV3App";
		String md5sign = "";
		// If hashing throws, the request still goes out with an empty sign.
		try {
			md5sign = MD5.md5(sign);
		} catch (Exception e) {
			e.printStackTrace();
		}
		params.put("appid", Constant.U2AppId);
		params.put("method", "CheckLoginV3App");
		params.put("guid", guid);
		params.put("sign", md5sign);
		params.put("user", parentPhoneStr);
		HttpUtil.postWait(this, null, Constant.RESETPWDSENDSMSCODE_URL, params,
				new IDataCallBack() {

					@Override
					public void onServerDataCallBack(int code, String msg,
							Object result) {
						alert(msg);
						if (1 == code) {
							alert("\u9a8c\u8bc1\u7801\u5df2\u53d1\u9001\uff0c\u8bf7\u67e5\u6536");
							// 每秒刷新一次倒计时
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
					public void onDBDataCallBack(Object result) {

					}

					@Override
					public void onServerDataErrorCallBack(int code,
							String msg) {
						
					}
				});
	}
	
	/**
	 * Created without a looper, this handler uses the thread that builds the activity, so
	 * handleMessage can touch views.
	 */
	private Handler mHander = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// With time at 45, the first tick fires at once, shows 45s and lowers time to 44. The
			// tick that sees 0 shows 0s, then restores the label, resets time to 45 and cancels
			// the timer: 46 ticks about a second apart.
			verification.setText(time + "s");
			if (time <= 0) {
				verification.setText(R.string.verification);
				time = 45;
				mTimer.cancel();
				verification.setClickable(true);
			} else {
				--time;
				verification.setClickable(false);
			}
		};
	};
	
	private void login(final String parentPhoneStr, String verificationEtStr) {
		String guid = UUID.randomUUID().toString();
		// The method name, app id, guid, phone, code and app key are concatenated without
		// separators, lowercased, then MD5-hashed.
		String signStr = "CheckLoginV3App" + Constant.U2AppId + guid
				+ parentPhoneStr + verificationEtStr + Constant.U2AppKey;
		String sign = MD5.md5(signStr.toLowerCase());
		final String encode_user = AESX3.Encode(parentPhoneStr,
				Constant.U2AESKey);
		String encode_pwd = AESX3.Encode(verificationEtStr, Constant.U2AESKey);
		Map<String, String> params = new HashMap<String, String>();
		params.put("method", "CheckLoginV3App");
		params.put("appid", Constant.U2AppId);
		params.put("encodeUser", encode_user);// 用户名，即手机号
		params.put("encodePwd", encode_pwd);// 密码，即验证码
		params.put("guid", guid);
		params.put("accessTokenOption", "1");
		params.put("sign", sign);
		params.put("version", getVersionName());
		params.put("device", "android" + getDeviceId_2());
		params.put("deviceType", "android");
		params.put("systemVersion", getSysVerstion());
		params.put("aexEncodeFlag", "true");
		HttpUtil.postWait(NewLoginActivity.this, null, Constant.LOGIN_URL,
				params, new IDataCallBack() {

					@Override
					public void onServerDataCallBack(int code, String msg,
							Object result) {
						// A nonzero code with a non-null result counts as success. Code 0 shows
						// the server message. A nonzero code with a null result does nothing.
						if (code != 0) {
							if (result != null) {
								// 友盟统计
								MobclickAgent.onEvent(NewLoginActivity.this,
										"login");
								SynUtil.Syn(NewLoginActivity.this);
								SharePrefUtil.setBoolean(
										"auto_login", true);
								SharePrefUtil.setStr(
										"encode_user", encode_user);
								SharePrefUtil.setStr(
										"user_name", parentPhoneStr);
								SharePrefUtil.setStr(
										"encode_pwd", encode_pwd);
								SharePrefUtil.setStr("sign", sign);
								SharePrefUtil.setStr("guid", guid);
								try {
									// If result is not a UserBean, the cast throws and is only
									// printed: the preferences above are already saved, but no
									// screen change happens.
									UserBean u = (UserBean) result;
									SharePrefUtil.setStr("vpsToken", u.getVpsToken());
									// An empty tips URL opens TabHostActivity directly; otherwise
									// TipsActivity opens.
									if (TextUtils.isEmpty(u.getTipsurl())) {
										pullInActivity(TabHostActivity.class);
									} else {
										pullInActivity(TipsActivity.class);
									}
									pullOutActivity();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						} else {
							alert(msg);
						}
					}

					@Override
					public void onDBDataCallBack(Object result) {

					}

					@Override
					public void onServerDataErrorCallBack(int code,
							String msg) {
						
					}
				});
	}
	
	/**
	 * 校验，有误时提示并返回 true
	 */
	private boolean verify(String parentPhoneStr, String verificationEtStr) {
		if (Valid.isEmpty(parentPhoneStr)) {
			alert("\u8bf7\u586b\u5199\u624b\u673a\u53f7");
		} else if (!Valid.mobilePhone(parentPhoneStr)) {
			alert("\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u624b\u673a\u53f7");
		} else if (Valid.isEmpty(verificationEtStr)) {
			alert("\u8bf7\u8f93\u5165\u9a8c\u8bc1\u7801");
		} else {
			return false;
		}
		return true;
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		VPSApp.closeAllActivity();
	}
	
	@Override
	protected void onDestroy() {
		// mTimer stays null until a code has been sent. Cancelling it and clearing queued messages
		// stops ticks from reaching views after destruction.
		if (mTimer != null) {
			mTimer.cancel();
		}
		mHander.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	
	private void initData(){
	}
}

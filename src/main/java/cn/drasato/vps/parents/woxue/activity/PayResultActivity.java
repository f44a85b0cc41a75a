/*
 * Shows the amount of a finished payment and, when the confirm button is pressed, closes this
 * screen and every activity in the shared temporary list. On create it reads the order from intent
 * extras (a JSON string plus an amount) and falls back to the pay SDK's static order id. If the
 * stored login data is incomplete, it verifies the H5 access token with a signed POST, saves the
 * returned token and user fields in shared preferences, then polls the student lookup every five
 * seconds until a student code arrives. The timer, its task and requestCount are shared by
 * startTimer, stopTimer and the lookup callback. onDestroy sets a flag that blocks any new
 * polling.
 */
package cn.drasato.vps.parents.woxue.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.drasato.vps.parents.R;
import cn.drasato.vps.parents.activity.TabHostActivity;
import cn.drasato.vps.parents.http.Constant;
import cn.drasato.vps.parents.utils.LogUtil;
import cn.drasato.vps.parents.woxue.BaseActivity;
import cn.drasato.vps.parents.woxue.http.HttpUtils;
import cn.drasato.vps.parents.woxue.http.IRequestCallBack;
import cn.drasato.vps.parents.woxue.util.SharedPreferencesUtils;
import cn.drasato.vps.parents.woxue.util.Utils;
import cn.drasato.vps.parents.woxue.view.LoadingDialog;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.drasato.xdfpaysdk.external.JaJsOperate;
import com.drasato.xdfpaysdk.util.Logs;
import com.drasato.xdfpaysdk.util.StringUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付结果页
 */
public class PayResultActivity extends BaseActivity implements View.OnClickListener {
	/*文本支付总费用*/
	private TextView tvPayTotalFeeLabel;
	private TextView tvPayTotalFee;
	/*按钮返回课表*/
	private Button btnPayResultConfirm;
	/**
	 * Only toShareOrMainMessage creates the dialog, so the other callbacks dismiss it only when it
	 * is non-null.
	 */
	private LoadingDialog mDialog;

	/**
	 * Taken from the order JSON when present, otherwise from JaJsOperate.orderIdExternal.
	 */
	private String orderId;
	private String orderMoney;
	private String orderCode;

	private String isH5Next;
	private String accessTokenH5;
	private String isSourceM;
	private String userId;


	/**
	 * Token returned by the verification request; the polling task sends it with userId.
	 */
	private String accessTokenNew;
	private Timer timer = null;
	private TimerTask timerTask;
	/**
	 * Number of startTimer calls since the last stopTimer; 0 means the timer is not yet scheduled,
	 * so only the first call schedules it.
	 */
	private int requestCount = 0;
	private boolean isLoading = false;
	/**
	 * Set in onDestroy so that a late network callback cannot restart polling after the screen is
	 * gone.
	 */
	private boolean isDestroyedFlag = false;
    //临时Activity list
	public static List<Activity> uiListTemp = Utils.ACTIVE_LIST_TEMP;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_pay_result_1);
		initCommonTitle(false, R.string.payment);
		
		Log.i("tag", "PayResultActivity.");

		// initView must run before fillDataToView, which writes to the TextViews, and
		// getIntentData must run before it to supply orderMoney.
		initView();
		getIntentData();
		fillDataToView();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		tvPayTotalFeeLabel=(TextView) findViewById(R.id.tvPayTotalFeeLabel);
		tvPayTotalFee=(TextView) findViewById(R.id.tvPayTotalFee);
		
		btnPayResultConfirm=(Button) findViewById(R.id.btnPayResultConfirm);
		setBtnPayResultConfirmClick(true);
	}

	/**
	 * 普通按钮点击事件
	 */
	@Override
	@Instrumented
	public void onClick(View v)
	{
		VdsAgent.onClick(this, v);
		super.onClick(v);
		switch (v.getId())
		{
			case R.id.btnPayResultConfirm:
				btnPayResultConfirmOperate();
				break;
			default:
				break;
		}
	}

	/**
	 * 支付结果页面，确定按钮事件
	 */
	private void btnPayResultConfirmOperate()
	{
		LogUtil.d("tag", "btnPayResultConfirmOperate");
		// The screens are closed before the login check runs.
		finishActive();
		if (isLogin())
		{
		}
	}

	/**
	 * 关闭当前界面及临时列表中的界面
	 */
	private void finishActive()
	{
		LogUtil.d("tag", "finishActive");
		finish();
		if (null != uiListTemp)
		{
			// Entries are finished here and leave the list when they are destroyed.
			for (Activity activyt : uiListTemp)
			{
				if (activyt != null)
				{
					activyt.finish();
				}
			}
		}
	}

	/**
	 * 跳转到消息界面
	 */
	private void toMainMessage()
	{
		LogUtil.d("tag", "toMainMessage");
		Intent intent = new Intent(this, TabHostActivity.class);
		startActivity(intent);
	}

	private void toOldRecommendNewActive(String shareUrl,String title,String content,String teacherImgUrl)
	{
	}

	/**
	 * 使按钮可用/不可用，并设置好Listner
	 */
	private void setBtnPayResultConfirmClick(boolean isClick)
	{
		if (btnPayResultConfirm != null)
		{
			Log.i("xdf", "btnPayResultConfirm set enable and clickListener " + isClick);
			btnPayResultConfirm.setEnabled(isClick);
			// A disabled button also loses its listener; passing true restores this activity as
			// the listener.
			btnPayResultConfirm.setOnClickListener(isClick ? this : null);
		}
	}

	/**
	 * 获取上个界面的数据
	 */
	private void getIntentData()
	{
		Bundle bunde = this.getIntent().getExtras();
		if (null != bunde)
		{
			String orderInfoJson = bunde.getString("orderInfoBundle");

			// The bundle amount is used unless the order JSON also carries orderMoney, which
			// parseOrderInfo then writes over it.
			orderMoney = bunde.getString("orderMoney");
			
			Log.i("steve" ,">>orderMoney: "+orderMoney +" <OR>  from h5 json:"+orderInfoJson);

			if (null != orderInfoJson)
			{
				parseOrderInfo(orderInfoJson);
			}
			// If any of the four stored login values is empty, the H5 token is verified so that
			// the user and student data can be stored.
			if(isLogin()){
				Log.i("steve", "isLogin...");
			}else{
				Log.i("steve", "is no Login...");
				resetAccessTokenV6();
			}
		}
		// Runs even when there are no extras, so orderId can still come from the pay SDK.
		getOrderIdFromXdfPaySdk();
	}
	
	private void getOrderIdFromXdfPaySdk(){
		if(TextUtils.isEmpty(orderId)){
			//直接从支付SDK获取orderID
			orderId  = JaJsOperate.orderIdExternal;
			Log.i("steve", "getOrderIdFromXdfPaySdk orderId："+orderId) ;
		}
	}

	/**
	 * 解析json
	 */
	private void parseOrderInfo(String orderInfoJson)
	{
		try
		{
			// Keys that are absent leave their fields unchanged; a string that is not valid JSON
			// is logged and leaves every field as it was.
			JSONObject jsonObject = new JSONObject(orderInfoJson);
			if (jsonObject.has("orderId"))
			{
				orderId = jsonObject.getString("orderId");
			}
			if (jsonObject.has("orderMoney"))
			{
				orderMoney = jsonObject.getString("orderMoney");
			}
			if (jsonObject.has("orderCode"))
			{
				orderCode = jsonObject.getString("orderCode");
			}
			if (jsonObject.has("isH5Next"))
			{
				isH5Next = jsonObject.getString("isH5Next");
			}
			if (jsonObject.has("accessToken"))
			{
				accessTokenH5 = jsonObject.getString("accessToken");
			}
			if (jsonObject.has("userId"))
			{
				userId = jsonObject.getString("userId");
			}
			if (jsonObject.has("isSourceM"))
			{
				isSourceM = jsonObject.getString("isSourceM");
			}

		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * 填充数据
	 */
	private void fillDataToView()
	{
		try{
			// With "123.456" the view shows "￥123.46". With "abc" parseDouble throws, and the raw
			// text "￥abc" is shown. A null or empty amount leaves both views as the layout defines
			// them.
			if(!StringUtil.isNullOrEmpty(orderMoney)){
				tvPayTotalFee.setText("￥"+decimalTwo(Double.parseDouble(orderMoney)));
				tvPayTotalFee.setVisibility(View.VISIBLE);
				tvPayTotalFeeLabel.setVisibility(View.VISIBLE);
			}
			
		}catch(NumberFormatException e){
			e.printStackTrace();
			tvPayTotalFee.setText("￥"+orderMoney);
			tvPayTotalFee.setVisibility(View.VISIBLE);
			tvPayTotalFeeLabel.setVisibility(View.VISIBLE);
		}
		
	}
	
	/**
	 * 保存2位小数点
	 * @param value
	 * @return
	 */
	private double decimalTwo(double value) {
		// new BigDecimal(double) keeps the exact binary value, so 2.675 is held as 2.67499… and
		// rounds to 2.67, not 2.68.
		BigDecimal b = new BigDecimal(value);
		// Converting back to double drops trailing zeros: 10.50 becomes 10.5 and is shown as
		// "￥10.5".
		return b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	/**
	 * 根据新Token获取用户信息
	 */
	private void resetAccessTokenV6()
	{
		// A fresh guid per request goes both into the signature and into the body.
		String guid = UUID.randomUUID().toString();
		
		//验证U2AccessTokenKey
		String signText = "VerifyU2AccessTokenV6" + Constant.U2AppId + guid + accessTokenH5 + Constant.U2AppKey;
		// The whole string, the token included, is lowercased before the MD5, so the signature is
		// built from the lowercase form.
		signText = signText.toLowerCase();
		String sign = Utils.MD5(signText);

		RequestParams params = new RequestParams();
		params.addBodyParameter("method", "VerifyU2AccessTokenV6");
		params.addBodyParameter("appid", Constant.U2AppId);
		params.addBodyParameter("u2AccessToken", accessTokenH5);
		params.addBodyParameter("guid", guid);
		params.addBodyParameter("sign", sign);

		Log.i("xdf", "accessTokenH5 present: " + !TextUtils.isEmpty(accessTokenH5));

		HttpUtils http = new HttpUtils();
		http.HttpRequestByPost(this, getResources().getString(R.string.loading), Constant.U2_URL, params,
				new IRequestCallBack()
				{
					@Override
					public void onSuccess(String response)
					{
						LogUtil.d("HTTP", "resetAccessToken = " + response);
						try
						{
							JSONObject json = new JSONObject(response);
							// Only Status 1 continues. Any other status, or a JSON error, stores
							// nothing and starts no polling.
							if (json.getInt("Status") == 1)
							{
								// Data holds a nested JSON string that is parsed a second time.
								String data = json.getString("Data");
								JSONObject dataJSON = new JSONObject(data);
								accessTokenNew = dataJSON.getString("AccessToken");

								SharedPreferencesUtils.setPrefString(PayResultActivity.this, "ACCESSTOKEN", accessTokenNew);

								if (dataJSON.has("Mobile"))
								{
									SharedPreferencesUtils.setPrefString(PayResultActivity.this, "LOGIN_NAME",
											dataJSON.getString("Mobile"));
								}
								if (dataJSON.has("UserId"))
								{
									// The field is overwritten so that the polling task sends this
									// id rather than the one from the order JSON.
									userId = dataJSON.getString("UserId");
									SharedPreferencesUtils.setPrefString(PayResultActivity.this, "USERID",
											userId);
								}

								//轮询学生信息
								startTimer();
							}
						} catch (JSONException e)
						{
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException e, String s)
					{
						if (null != mDialog)
							mDialog.dismiss();
					}
				});
	}

	/**
	 * 根据用户id获取学生信息
	 */
	private void getStudentCodeByUserId(String userId, String token)
	{
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", userId);
		params.addBodyParameter("accessToken", token);
		params.addBodyParameter("appId", Constant.AppId);
		HttpUtils http = new HttpUtils();
		// The Timer thread calls this method each period; the response handling is posted to the
		// main thread because it changes the button.
		http.HttpRequestByPost(this, getResources().getString(R.string.logining), Constant.SEARCH_BY_USERID, params,
				new IRequestCallBack()
				{
					@Override
					public void onSuccess(final String response)
					{
						if (null != mDialog)
							mDialog.dismiss();
						Log.i("HTTP", "$U2Login getStudentId = " + response);

						runOnUiThread(new Runnable()
						{

							@Override
							public void run()
							{

								try
								{
									JSONObject json = new JSONObject(response);
									JSONArray array = json.getJSONArray("students");
									// A missing "students" key throws and is caught, and the timer
									// keeps running. Only the first student is read.
									if (null != array && array.length() > 0)
									{
										JSONObject jsonObject = array.getJSONObject(0);
										if (jsonObject.has("studentCode")
												&& !StringUtil.isNullOrEmpty(jsonObject.getString("studentCode")))
										{
											// The name, code, school id and school name are all
											// required; if one is missing, getString throws before
											// stopTimer, so polling goes on.
											SharedPreferencesUtils.setPrefString(PayResultActivity.this,
													"STUDENTNAME", jsonObject.getString("studentName"));
											SharedPreferencesUtils.setPrefString(PayResultActivity.this,
													"STUDENTCODE", jsonObject.getString("studentCode"));
											SharedPreferencesUtils.setPrefString(PayResultActivity.this,
													"SCHOOLID", jsonObject.getString("schoolId"));
											SharedPreferencesUtils.setPrefString(PayResultActivity.this,
													"SCHOOLNAME", jsonObject.getString("schoolName"));
											if (jsonObject.has("cardCode"))
											{
												SharedPreferencesUtils.setPrefString(PayResultActivity.this,
														"CARDCODE", jsonObject.getString("cardCode"));
											}
											if (jsonObject.has("signUrl"))
											{
												SharedPreferencesUtils.setPrefString(PayResultActivity.this,
														"SIGNURL", jsonObject.getString("signUrl"));
											}

											Log.i("xdf", "requestCount: " + requestCount);
											setBtnPayResultConfirmClick(true);
											// Resets the timer and the count, so a later
											// startTimer would schedule a new timer.
											stopTimer();
										} else
										{
											// With requestCount already above 0, this only
											// increments the count. For example, after the first
											// call (0→1) two empty codes leave it at 3, still with
											// one schedule.
											startTimer();
										}
									}

								} catch (JSONException e)
								{
									e.printStackTrace();
								}

							}

						});

					}

					@Override
					public void onFailure(HttpException e, String s)
					{
						Log.i("HTTP", "$s = " + s);
						if (null != mDialog)
							mDialog.dismiss();
					}
				});
	}

	/**
	 * 判断是否登录
	 */
	private boolean isLogin()
	{
		String schoolId = SharedPreferencesUtils.getPrefString(this, "SCHOOLID", "");
		String userId = SharedPreferencesUtils.getPrefString(this, "USERID", "");
		String accessToken = SharedPreferencesUtils.getPrefString(this, "ACCESSTOKEN", "");
		String studentCode = SharedPreferencesUtils.getPrefString(this, "STUDENTCODE", "");
		
		// All four values must be non-empty; a missing preference is read as "".
		if ("".equals(schoolId) || "".equals(userId) || "".equals(accessToken) || "".equals(studentCode))
		{
			return false;
		}else
			return true;
	}

	/**
	 * 请求订单的分享信息： <br/>
	 * 1.返回分享地址时跳转到推广界面 <br/>
	 * 2.否则或请求失败时跳转到主界面 <br/>
	 */
	private void toShareOrMainMessage()
	{
		// Marks a request in flight; both callbacks clear it.
		isLoading = true;
		mDialog = new LoadingDialog(this);
		mDialog.show(LoadingDialog.LoadingType.LOADING, getResources().getString(R.string.loading));
		String accessToken = SharedPreferencesUtils.getPrefString(PayResultActivity.this, "ACCESSTOKEN", "");
		String schoolId = SharedPreferencesUtils.getPrefString(PayResultActivity.this, "SCHOOLID", "");

		StringBuilder urlString = new StringBuilder(Constant.Share_OldRecommendNew);
		urlString.append("?accessToken=" + accessToken);
		urlString.append("&appId=" + Constant.U2AppId);
		urlString.append("&orderId=" + orderId);
		urlString.append("&schoolId=" + schoolId);
		Logs.i("shareCoupon: " + urlString.toString());
		
		HttpUtils http = new HttpUtils();
		http.HttpRequestByGet(this, getResources().getString(R.string.loading), urlString.toString(), new IRequestCallBack()
		{
			@Override
			public void onSuccess(String response)
			{
				isLoading = false;
				mDialog.dismiss();
				Logs.i("shareCoupon-response: " + response);
				// An empty body, a Status other than "1", an empty Url, any parse exception or a
				// failed request all end the same way: every screen is closed and the main tabs
				// are opened.
				if (TextUtils.isEmpty(response))
				{
					finishActive();
					toMainMessage();
					return;
				}
				try
				{
					JSONObject json = new JSONObject(response);
					String status = json.getString("Status");
					// Status is read as a string, so a numeric 1 in the JSON also matches "1".
					if ("1".equals(status))
					{
						String urlShare = json.getString("Url");
						if(!TextUtils.isEmpty(urlShare)){
							
							String content = json.getString("SubTitle");
							String title= json.getString("Title");
							String teacherImgUrl = json.getString("Pic");
							
							toOldRecommendNewActive(urlShare,title,content,teacherImgUrl);
							
						}else{
							finishActive();
							toMainMessage();
						}
					} else
					{
						finishActive();
						toMainMessage();
					}
				} catch (Exception e)
				{
					e.printStackTrace();
					finishActive();
					toMainMessage();
				}
			}

			@Override
			public void onFailure(HttpException e, String s)
			{
				isLoading = false;
				mDialog.dismiss();
				finishActive();
				toMainMessage();
			}
		});
	}
	
	@Override
	protected void onStop()
	{
		super.onStop();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// The flag is set before the timer stops, so any startTimer called from a pending callback
		// returns at once.
		isDestroyedFlag = true;
		stopTimer();
	}

	private void startTimer()
	{
		if (isDestroyedFlag)
			return;
		if (null == timer)
		{
			// Created lazily because stopTimer drops the reference; a cancelled Timer cannot
			// schedule again.
			timer = new Timer();
		}
		if (null == timerTask)
		{
			timerTask = new TimerTask()
			{
				@Override
				public void run()
				{
					Log.i("xdf", "requestCount(ing):" + requestCount);

					getStudentCodeByUserId(userId, accessTokenNew);
				}
			};
		}
		if (null != timer && timerTask != null)
		{
			// First run after 1 s, then every 5 s. Later calls while the timer is already running
			// do not schedule it again.
			if (requestCount == 0)
				timer.schedule(timerTask, 1000, 5*1000);
			requestCount++;
		}
	}

	private void stopTimer()
	{
		Log.i("xdf", "stopTimer...");
		if (timer != null)
		{
			// cancel stops future runs, but a run already in progress may still send its request.
			timer.cancel();
			timer = null;
		}
		if (timerTask != null)
		{
			timerTask = null;
		}
		
		// Back to 0 so that the next startTimer schedules a new timer.
		requestCount = 0;
	}

}

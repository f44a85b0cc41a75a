/*
 * Hosts a WebView that loads the URL passed in the launching Intent and connects its pages to
 * native screens. loadCourseWeb extends the user agent, puts a U2AT access-token cookie and an
 * accessToken query parameter on pages whose host matches Constant.BASE_URL, and registers three
 * JavaScript bridges: JsObject, JsFunction and a JaJsOperate payment object. Pages register
 * callback names through the bridges (photo, right button, cart, resetGet), and native code later
 * calls them back with loadUrl("javascript:..."). Payment outcomes arrive as mHandlerPay messages,
 * as a "pay_result" activity-result extra, or through the static payResultForWXTemp, and a
 * recognised success opens PayResultActivity and finishes. Camera photos are uploaded with
 * messageId, and the returned thumbnail URL is passed to the page's photo callback before a
 * homework broadcast is sent.
 */
package cn.drasato.vps.parents.woxue.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebHistoryItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.drasato.vps.parents.R;
import cn.drasato.vps.parents.VPSApp;
import cn.drasato.vps.parents.bean.StudentInfoBean;
import cn.drasato.vps.parents.bean.UserBean;
import cn.drasato.vps.parents.dao.BeanDao;
import cn.drasato.vps.parents.http.Constant;
import cn.drasato.vps.parents.utils.LogUtil;
import cn.drasato.vps.parents.utils.ShareUtil;
import cn.drasato.vps.parents.woxue.BaseActivity;
import cn.drasato.vps.parents.woxue.bean.UserInfoH5;
import cn.drasato.vps.parents.woxue.http.HttpUtils;
import cn.drasato.vps.parents.woxue.http.IRequestCallBack;
import cn.drasato.vps.parents.woxue.util.Bimp;
import cn.drasato.vps.parents.woxue.util.JsonUtil;
import cn.drasato.vps.parents.woxue.util.SharedPreferencesUtils;
import cn.drasato.vps.parents.woxue.util.Utils;
import cn.drasato.vps.parents.woxue.view.AlertPopupWindow;
import cn.drasato.vps.parents.woxue.view.CustomDialog;
import cn.drasato.vps.parents.woxue.view.HomeWorkDialog;
import cn.drasato.vps.parents.woxue.view.LinearLayoutView;
import cn.drasato.vps.parents.woxue.view.LoadingDialog;

import com.growingio.android.sdk.agent.VdsAgent;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;
import com.unionpay.uppay.PayActivity;
import com.drasato.xdfpaysdk.alipay.PayResult;
import com.drasato.xdfpaysdk.external.JaJsOperate;
import com.drasato.xdfpaysdk.util.Logs;
import com.drasato.xdfpaysdk.util.StringUtil;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * ViewUtils.inject in onCreate reads this annotation to set the layout, fill every ViewInject
 * field and bind the OnClick methods, so none of those views may be touched before that call.
 */
@ContentView(value = R.layout.activity_web_view)
public class WebViewActivity extends BaseActivity implements
		View.OnClickListener, LinearLayoutView.KeyBordStateListener {

	/**
	 * Camera captures are written here by getImageUri, which creates the folder with mkdir; mkdir
	 * makes only the last level, so VPSApp.ROOT_DIR has to exist already.
	 */
	public final static String PHOTO_SAVE_PATH = VPSApp.ROOT_DIR
			+ File.separator + "ZYPhoto" + File.separator;
	/**
	 * Static, so one value is shared by every instance. Each onResume passes it to
	 * payResultForWXAndUnionOperate, and onDestroy resets it to "wxpay". That value matches no
	 * branch there, so nothing happens until other code stores a real result.
	 */
	public static String payResultForWXTemp = "wxpay";

	@ViewInject(R.id.activity_web_content)
	private WebView webView;

	/**
	 * Made visible, with ll_webContent hidden, when onReceivedError reports a failed load.
	 */
	@ViewInject(R.id.activity_web_error)
	private LinearLayout ll_error;

	/**
	 * Besides holding the page, this is the anchor for the photo choice popup shown by
	 * photograph().
	 */
	@ViewInject(R.id.activity_web_content_ll)
	private LinearLayoutView ll_webContent;

	@ViewInject(R.id.activity_web_progress_bar)
	ProgressBar pb_progress;
	@ViewInject(R.id.sendEmailBtn)
	ImageView sendEmailBtn;// 发送至邮箱按钮
	@ViewInject(R.id.web_view_title)
	TextView tv_title;

	@ViewInject(R.id.web_view_comfirm)
	TextView tv_Right;
	@ViewInject(R.id.shopping_cart_number)
	TextView tv_shoppingCart;
	@ViewInject(R.id.shopping_cart_icon)
	ImageView iv_shoppingCart;
	@ViewInject(R.id.shopping_cart_fl)
	FrameLayout fl_shoppingCart;

	@ViewInject(R.id.web_view_back)
	ImageButton ib_back;

	@ViewInject(R.id.web_view_close)
	TextView tv_close;

	/**
	 * When this is "qrcode", loadCourseWeb adds no accessToken to the URL. onCreate replaces the
	 * default with "" if the extra is missing.
	 */
	private String fromFlag = "web";
	@ViewInject(R.id.rl_webview)
	ImageView rl_webview;
	@ViewInject(R.id.web_view_title_bar)
	RelativeLayout web_view_title_bar;
	/**
	 * Only the value "true" matters: it picks the first user-agent branch in loadCourseWeb and
	 * makes setXueBaHistoryStatus clear a preference after payment.
	 */
	String isNewbornEntrance = "";// 是否来自亲子体验

	/**
	 * "true" shows sendEmailBtn in loadCourseWeb, and any other value hides it.
	 */
	String isShowSendEmail = "";// 是否显示发送至邮箱
	String sendEmailFullPath = "";// 短信邮箱全地址
	String sendEmailContent = "";// 短信邮件的内容

	/**
	 * The page function named by the cbFn key passed to photograph(); cbFnPhoto calls it with the
	 * uploaded thumbnail URLs.
	 */
	private String photoFunName = "";
	private String voiceFunName = "";
	/**
	 * Sent with every photo upload and in the homework broadcast, so both refer to the message
	 * that opened this page.
	 */
	private String messageId = "";
	/**
	 * Set by getImageUri just before the camera starts and read when request 82 returns, so only
	 * one capture can be pending at a time.
	 */
	private String nowPhotoPath = "";

	/**
	 * forwardToPayResult passes this same id as both "totalFee" and "orderId".
	 */
	private String PayOrderId = null;
	private String orderMoney = null;
	/**
	 * Filled by the page through setOrderInfo, then forwarded to PayTypOneeActivity and
	 * PayResultActivity.
	 */
	private String orderInfoBundle = null;
	/**
	 * Set by the page through resetGet and called with no arguments on every onResume, not at the
	 * moment it is registered.
	 */
	private String resetGetFunctionName = null;

	private boolean isHighLight = false;

	PowerManager pm = null;
	private PowerManager.WakeLock mWakelock = null;
	/**
	 * A no-argument Handler binds to the looper of the thread that builds the activity, the main
	 * thread. Bridge methods run on the WebView's JavaScript thread, so they post view changes
	 * here. JaJsOperate also sends its payment messages to this handler.
	 */
	private Handler mHandlerPay = new Handler() {

		@SuppressWarnings("deprecation")
		@Override
		public void handleMessage(Message msg) {

			Logs.i("PAY OBJ:" + msg.obj);
			// Codes 1 to 5 and 701 report payment outcomes from JaJsOperate. Codes 666 and 667
			// show and hide the loading dialog. Any other code is ignored.
			switch (msg.what) {
			case 1:
				PayResult payResult = new PayResult((String) msg.obj);
				String resultStatus = payResult.getResultStatus();
				// Only status "9000" opens the result page. "8000" and "6001" show a toast and
				// leave the loading dialog up. "4000", "6002" and any other status show a toast
				// and close the dialog.
				if (TextUtils.equals(resultStatus, "9000")) {
					// 支付成功
					forwardToPayResult();

				} else if (TextUtils.equals(resultStatus, "8000")) {
					Toast.makeText(WebViewActivity.this, "支付结果确认中",
							Toast.LENGTH_SHORT).show();

				} else if (TextUtils.equals(resultStatus, "4000")) {
					Toast.makeText(WebViewActivity.this, "订单支付失败",
							Toast.LENGTH_SHORT).show();
					closeDialog();
				} else if (TextUtils.equals(resultStatus, "6001")) {
					Toast.makeText(WebViewActivity.this, "你已取消了本次订单的支付！",
							Toast.LENGTH_SHORT).show();
				} else if (TextUtils.equals(resultStatus, "6002")) {
					Toast.makeText(WebViewActivity.this, "网络连接出错",
							Toast.LENGTH_SHORT).show();
					closeDialog();
				} else {
					// 其他值
					Toast.makeText(WebViewActivity.this, "其他值就可以判断为支付失败",
							Toast.LENGTH_SHORT).show();
					closeDialog();
				}
				break;
			case 2:
				Toast.makeText(WebViewActivity.this, ">检查结果为：" + msg.obj,
						Toast.LENGTH_SHORT).show();
				break;
			case 3:
				Toast.makeText(WebViewActivity.this, "支付失败",
						Toast.LENGTH_SHORT).show();
				closeDialog();
				break;
			case 4:
				Toast.makeText(WebViewActivity.this, "支付失败",
						Toast.LENGTH_SHORT).show();
				closeDialog();
				break;
			case 5:
				Toast.makeText(WebViewActivity.this, "支付失败",
						Toast.LENGTH_SHORT).show();
				closeDialog();
				break;
			case 666:
				Log.i("steve", "显示dialog.");
				// mDialog is created in initView, so a show request that arrives before that is
				// ignored.
				if (mDialog != null) {
					mDialog.show(
							LoadingDialog.LoadingType.LOADING,
							WebViewActivity.this.getResources().getString(
									R.string.loading));
				}
				break;
			case 667:
				Log.i("steve", "关闭dialog.");
				closeDialog();
				break;
			case 701:
				Toast.makeText(WebViewActivity.this, "您的手机未安装微信，请使用其他方式支付",
						Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}

		}
	};

	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters here: injection fills the views, the stored token feeds the cookie and the
		// URL, and the extras must be read before initView uses them.
		super.onCreate(savedInstanceState);

		LogUtil.d("MHW", "webViewActivity oncreate");
		ViewUtils.inject(this);
		// accessToken is read here once and used later by the U2AT cookie, by
		// shouldOverrideUrlLoading and by getShoppingCartNumber.
		UserBean userBean = new BeanDao(this, UserBean.class).queryUser();
		accessToken = userBean.getAccessToken();
		// Registers this activity in a shared list; onDestroy removes it again.
		Utils.ACTIVE_LIST_TEMP.add(this);

		Bundle bunde = getIntent().getExtras();
		// If anything throws, for example when there are no extras, it is only logged. Fields
		// after the failing read keep their initial values.
		try {

			urlString = bunde.getString("UrlString");
			messageId = bunde.getString("MessageId", "");
			type = bunde.getString("Type");

			isHiddenTitle = bunde.getString("IsHiddenTitle", "");
			PayOrderId = bunde.getString("PayOrderId");
			orderMoney = bunde.getString("orderMoney");
			isNewbornEntrance = bunde.getString("IsNewbornEntrance", "");

			isShowSendEmail = bunde.getString("IsShowSendEmail", "");
			sendEmailFullPath = bunde.getString("SendEmailFullPath", "");
			sendEmailContent = bunde.getString("SendEmailContent", "");

			isHighLight = bunde.getBoolean("isHighLight", false);

			fromFlag = bunde.getString("fromFlag", "");

			Log.i("wxwv", "fromFlag:" + fromFlag + " ,orderMoney:" + orderMoney
					+ " , urlString>:" + urlString + " ,isHighLight:"
					+ isHighLight);

		} catch (Exception e) {
			Log.e("wxwv", "get bunde is error." + e);
		}
		// initView starts the load. The wake lock and the share popup are set up afterwards; the
		// popup is needed by share2 and onBackPressed.
		initView();
		screenHighLightInit();
		initPopuWindow();
	}

	String functionName;
	String accessToken;

	@Override
	protected void onRestart() {
		super.onRestart();
		// Uploads each picture queued in Bimp.drr, then clears the list so the same pictures are
		// not sent again on the next restart.
		for (int i = 0; i < Bimp.drr.size(); i++) {
			sendPictureHomeWorkToTeacher(Bimp.drr.get(i));
		}
		Bimp.drr.clear();
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();

		Log.i("wxwv", "onResume");

		// The static result is checked first, because a success finishes the activity. Then the
		// page's resetGet callback runs, and then the screen lock is taken again.
		payResultForWXAndUnionOperate(payResultForWXTemp);

		setResetGetToFunction();
		screenHighLightOpen();
	}

	/**
	 * 对微信支付或者银联支付结果进行解析处理
	 * 
	 * @param resultStr
	 *            标识微信或者银联支付结果的字符串
	 */
	private void payResultForWXAndUnionOperate(String resultStr) {
		// Both word and numeric codes are accepted, ignoring case: "success"/"0" opens the result
		// page, "fail"/"-1" shows a toast and closes the dialog, and "cancel"/"-2" only shows a
		// toast. Null, empty or any other value does nothing.
		try {
			if (!StringUtil.isNullOrEmpty(resultStr)) {
				// 判断支付状态
				if (resultStr.equalsIgnoreCase("success")
						|| resultStr.equalsIgnoreCase("0")) {
					forwardToPayResult();

				} else if (resultStr.equalsIgnoreCase("fail")
						|| resultStr.equalsIgnoreCase("-1")) {
					Toast.makeText(WebViewActivity.this, "支付失败！ ",
							Toast.LENGTH_SHORT).show();
					closeDialog();
				} else if (resultStr.equalsIgnoreCase("cancel")
						|| resultStr.equalsIgnoreCase("-2")) {
					Toast.makeText(WebViewActivity.this, "你已取消了本次订单的支付！ ",
							Toast.LENGTH_SHORT).show();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		screenHighLightClose();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.i("wxwv", "WebViewA... onActivityResult requestCode:"
				+ requestCode + " , resultCode:" + resultCode);
		// The camera writes to the file given in EXTRA_OUTPUT and may return no Intent. Request 82
		// therefore continues without data, while every other request without data returns here.
		if (data == null && requestCode != 82) {
			return;
		}

		// Every result, whatever its request code, is also checked for a "pay_result" extra, so
		// payment screens started for a result report through the same parser.
		Bundle extras = data != null ? data.getExtras() : null;
		String resultStr = extras != null ? extras.getString("pay_result") : null;
		payResultForWXAndUnionOperate(resultStr);

		switch (requestCode) {
		case 81:// 录音
			getRecordLocalData(data);// 录音处理

			break;

		case 82:// 拍照

			// The upload uses nowPhotoPath, which getImageUri set before the camera started; a
			// cancelled capture uploads nothing.
			if (resultCode == RESULT_OK) {
				sendPictureHomeWorkToTeacher(nowPhotoPath);

			}

			break;

		default:
			break;
		}

	}

	private void cbFnPhoto(String url) {
		List<String> urlList = new ArrayList<String>();
		urlList.add(url);
		cbFnPhoto(urlList);
	}

	/**
	 * Builds the callback argument by joining strings. With photoFunName "cb" and URLs a and b,
	 * the script is cb({"data":[{"url":"a"},{"url":"b"}]});. The homework broadcast then follows.
	 */
	private void cbFnPhoto(List<String> urlList) {
		String urlListStr = "";
		for (int i = 0; i < urlList.size(); i++) {
			if (i > 0) {
				urlListStr += ",";
			}
			urlListStr += "{\"url\":\"" + urlList.get(i) + "\"}";
		}
		String funStr = photoFunName + "({\"data\":[" + urlListStr + "]});";
		webView.loadUrl("javascript:" + funStr);
		homework_finish();
	}

	/**
	 * 回调h5通过resetGet设置的函数
	 */
	private void setResetGetToFunction() {
		// Empty until the page calls resetGet, so pages that never register a name get no call.
		if (!StringUtil.isNullOrEmpty(resetGetFunctionName)) {
			webView.loadUrl("javascript:" + resetGetFunctionName + "()");
		}
	}

	/**
	 * 获取录制的结果数据
	 * 
	 * @param getData
	 *            对应的IntentData的内容
	 */
	private void getRecordLocalData(Intent getData) {
		// Missing extras are skipped without a call. A missing "recordTimeLen" reads as 0.
		if (getData == null) {
			Log.e("woxue", getClass().getSimpleName() + " Intent data is null.");
			return;
		}
		Bundle bundle = getData.getExtras();
		if (bundle != null) {
			String recordPath = bundle.getString("recordPath");// 录音文件的路径
			int recordTimeLen = bundle.getInt("recordTimeLen");// 录音的时长
			Log.i("woxue", "recordPath:" + recordPath + " ,recordTimeLen:"
					+ recordTimeLen);
			sendVoiceHomeWorkToTeacher(recordPath, recordTimeLen);
		}

	}

	public void sendVoiceHomeWorkToTeacher(String recordPath, int recordTimeLen) {

	}

	/**
	 * 把对应的照片文件提交给老师，进行点评
	 * 
	 * @param picturePath
	 *            照片文件
	 */
	public void sendPictureHomeWorkToTeacher(String picturePath) {
		// The picture goes through Bimp with 2000 and is written back to the same path before
		// upload. An exception is only printed, and whatever file is at the path is then sent.
		try {
			Bitmap map = Bimp.revitionImageSize(picturePath, 2000);
			Bimp.saveBitmap2file(map, picturePath);

		} catch (Exception e) {
			e.printStackTrace();
		}

		// The uploading dialog is dismissed in every callback path below: success, parse error and
		// network failure.
		final HomeWorkDialog dialog = new HomeWorkDialog(this);
		dialog.show(HomeWorkDialog.DialogTye.Uploading);

		// Reads the token from the store again instead of using the field set in onCreate.
		UserBean userBean = new BeanDao(this, UserBean.class).queryUser();
		String accessToken = userBean.getAccessToken();

		RequestParams params = new RequestParams();
		params.addBodyParameter("accessToken", accessToken);
		params.addBodyParameter("messageId", messageId);
		params.addBodyParameter("pictures[]", new File(picturePath),
				"application/octet-stream");

		com.lidroid.xutils.HttpUtils http = new com.lidroid.xutils.HttpUtils();
		http.send(HttpRequest.HttpMethod.POST,
				Constant.SEND_HOMEWORK,
				params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {

					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.i("woxue", ">>>>>>" + responseInfo.result);
						dialog.dismiss();
						// Uses the last entry of AnswerList. A missing Status, AnswerList,
						// content, path, thumbUrl or id throws, and so does an empty list (index
						// -1); each case goes to the catch block and shows the same retry dialog.
						try {
							JSONObject jsonObject = new JSONObject(
									responseInfo.result);
							String Status = jsonObject.getString("Status");
							JSONArray answerList = jsonObject
									.getJSONArray("AnswerList");
							JSONObject contentObj = answerList.getJSONObject(
									answerList.length() - 1).getJSONObject(
									"content");

							// 返回数据缺少这些字段时按上传失败处理
							contentObj.getString("path");
							String thumbUrl = contentObj.getString("thumbUrl");
							answerList.getJSONObject(
									answerList.length() - 1).getString("id");
							// "submitTime" is optional: it is read only when present, so its
							// absence does not count as a failure.
							if (answerList.getJSONObject(
									answerList.length() - 1).has("submitTime")) {
								answerList.getJSONObject(
										answerList.length() - 1).getString(
										"submitTime");
							}
							// Only Status "1" hands thumbUrl to the page callback. Any other
							// status offers a retry, which calls this method again with the same
							// path.
							if (Status.equals("1")) {// 上传成功
								cbFnPhoto(thumbUrl);
							} else {// 上传失败
								new CustomDialog.Builder(WebViewActivity.this)
										.setTitle("提示")
										.setMessage("答案发送失败，请点击重试！")
										.setPositiveButton(
												"重试",
												new android.content.DialogInterface.OnClickListener() {

													@Override
													public void onClick(
															DialogInterface dialog,
															int which) {
														dialog.dismiss();
														sendPictureHomeWorkToTeacher(picturePath);
													}
												})
										.setNegativeButton(
												"取消",
												new android.content.DialogInterface.OnClickListener() {

													@Override
													public void onClick(
															DialogInterface dialog,
															int which) {
														dialog.dismiss();

													}
												}).create().show();
							}

						} catch (Exception e) {
							dialog.dismiss();
							new CustomDialog.Builder(WebViewActivity.this)
									.setTitle("提示")
									.setMessage("答案发送失败，请点击重试！")
									.setPositiveButton(
											"重试",
											new android.content.DialogInterface.OnClickListener() {

												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
													dialog.dismiss();
													sendPictureHomeWorkToTeacher(picturePath);
												}
											})
									.setNegativeButton(
											"取消",
											new android.content.DialogInterface.OnClickListener() {

												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
													dialog.dismiss();

												}
											}).create().show();
						}
					}

					// A network failure shows the same retry or cancel dialog as a bad response.
					@Override
					public void onFailure(HttpException error, String msg) {
						dialog.dismiss();

						new CustomDialog.Builder(WebViewActivity.this)
								.setTitle("提示")
								.setMessage("答案发送失败，请点击重试！")
								.setPositiveButton(
										"重试",
										new android.content.DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												dialog.dismiss();
												sendPictureHomeWorkToTeacher(picturePath);
											}
										})
								.setNegativeButton(
										"取消",
										new android.content.DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												dialog.dismiss();

											}
										}).create().show();

					}
				});

	}

	/**
	 * 选择拍照的弹窗
	 */
	private AlertPopupWindow menuWindow;
	/**
	 * The popup is dismissed first. Only the btnOrTitle button starts the camera; any other id
	 * just closes the popup.
	 */
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			menuWindow.dismiss();
			switch (v.getId()) {
			case R.id.btnOrTitle:

				// The camera is started only while external storage is mounted; otherwise a toast
				// is shown.
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					// 启动相机程序，拍照图片保存到指定的uri
					Intent intent = new Intent(
							"android.media.action.IMAGE_CAPTURE");
					// getImageUri sets nowPhotoPath as a side effect. It must run before
					// startActivityForResult so that request 82 finds the file.
					intent.putExtra(MediaStore.EXTRA_OUTPUT, getImageUri());
					intent.putExtra("android.intent.extra.videoQuality", 0);
					startActivityForResult(intent, 82);
				} else {
					Toast.makeText(WebViewActivity.this, "请插入sd卡",
							Toast.LENGTH_LONG).show();
				}
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Null-checked because payment results can come in before initView has created mDialog.
	 */
	private void closeDialog() {
		if (mDialog != null) {
			mDialog.dismiss();
		}
	}

	/**
	 * Runs only for the "true" entrance; it sets ISFIRSTHISTORY to false.
	 */
	private void setXueBaHistoryStatus() {
		if (isNewbornEntrance != null && isNewbornEntrance.equals("true")) {
			SharedPreferencesUtils.setPrefBoolean(this, "ISFIRSTHISTORY", false);
		}
	}

	/**
	 * 跳转到支付结果页面并关闭当前页面
	 */
	private void forwardToPayResult() {
		// Builds the extras for PayResultActivity from the fields filled by onCreate and
		// setOrderInfo.
		Intent intent = new Intent(this, PayResultActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("totalFee", PayOrderId);
		bundle.putString("orderId", PayOrderId);
		bundle.putString("orderInfoBundle", orderInfoBundle);
		bundle.putString("orderMoney", orderMoney);
		intent.putExtras(bundle);
		startActivity(intent);
		// The preference is updated before finish(), and finishing keeps back navigation from
		// returning to this payment page.
		setXueBaHistoryStatus();
		finish();
	}

	/**
	 * 把支付结果码回传给h5
	 */
	private void invokeH5js(String sCode) {
		// Maps a result word to the number passed to the page's xdfPayStatus. For example "cancel"
		// becomes xdfPayStatus(6001); any unknown word gives 4000, like "fail".
		String s;
		if (sCode.equals("success")) {
			s = "9999";
		} else if (sCode.equals("fail")) {
			s = "4000";
		} else if (sCode.equals("cancel")) {
			s = "6001";
		} else {
			s = "4000";
		}
		Log.i("steve", "sCode(Union,):" + s);
		webView.loadUrl("javascript:xdfPayStatus(" + s + ")");
	}

	/**
	 * onPageFinished compares the page title with these strings. A title containing any of the
	 * four pay strings leaves the header unchanged; the others choose a fixed replacement. title_a
	 * can be overwritten at run time.
	 */
	String payURL_t = "pay-test.example/Pay/Trade";
	String payURL_c = "pay.example/Pay/Trade";
	String payUrl_a = "https://mcashier.95516.com/mobile/views/phone/index.ht";
	String payUrl_b = "https://gateway.95516.com//gateway/api/frontTransReq.do";
	String mUrl = "m.example/course_search";
	String unionPay = "https://mcashier.95516.com";
	String learnHistory = "在新东方大家";
	String title_a = "李明老师的新东方课堂";
	String title_b = "开放续班报名，热报中，赶快报名吧。";
	String title_m = "新东方";
	String unionPay_t = "银联支付";

	private LoadingDialog mDialog;

	/**
	 * The page load starts before mDialog exists, which is why every use of mDialog checks for
	 * null.
	 */
	private void initView() {

		loadCourseWeb(urlString);
		mDialog = new LoadingDialog(this);
	}

	@OnClick(R.id.web_view_comfirm)
	private void clickRightFunction(View view) {
		calledFunction();
	}

	/**
	 * Once the user has gone back, the close button appears and the back icon changes. If the
	 * previous entry is an order page and two steps back exist, it is skipped: with history list,
	 * order, pay, back from pay lands on list.
	 */
	@OnClick(R.id.web_view_back)
	private void clickBack(View view) {
		if (webView.canGoBack()) {
			tv_close.setVisibility(View.VISIBLE);
			ib_back.setImageResource(R.drawable.ic_nvg_back_a);
			WebBackForwardList history = webView.copyBackForwardList();
			WebHistoryItem target = history.getItemAtIndex(history
					.getCurrentIndex() - 1);
			if (target != null && target.getUrl() != null
					&& target.getUrl().contains("/Mobile_BusinessHall_Order/order")
					&& webView.canGoBackOrForward(-2)) {
				webView.goBackOrForward(-2);
			} else {
				webView.goBack();
			}
		} else {

			// Without history, all cookies are cleared, not only this page's, and the activity
			// finishes.
			clearWebCache(this, webView);
			finish();
		}
	}

	@OnClick(R.id.web_view_close)
	private void clickClose(View view) {
		finish();
	}

	@OnClick(R.id.shopping_cart_fl)
	private void clickShoppingCart(View view) {

		// Either or both callbacks run: functionName is set by getFunctionParam and functionCartH5
		// by showFunctionCart.
		if (functionName != null && !functionName.equals(""))
			webView.loadUrl("javascript:" + functionName + "()");

		if (!StringUtil.isNullOrEmpty(functionCartH5))
			webView.loadUrl("javascript:" + functionCartH5 + "()");
	}

	private String functionCartH5;// 支持h5版本处理的

	private String functionShowTextH5;// h5功能处理的

	/**
	 * 对右上角的功能进行处理
	 */
	private void calledFunction() {
		// The right text button uses the same two-callback pattern as the cart, with showText's
		// name in place of the cart's.
		if (functionName != null && !functionName.equals("")) {
			webView.loadUrl("javascript:" + functionName + "()");

		}

		if (!StringUtil.isNullOrEmpty(functionShowTextH5)) {
			webView.loadUrl("javascript:" + functionShowTextH5 + "()");
		}
	}

	String urlString;
	String type;
	String isHiddenTitle;

	/**
	 * Builds the user agent from the WebView default plus app tokens. The "true" entrance puts the
	 * version code after XdfWoXueApp/ and skips the Ria tokens. It then sets up settings, cookies,
	 * bridges, clients and the URL token, and loads the page.
	 */
	private void loadCourseWeb(String url) {
		String ua = webView.getSettings().getUserAgentString();
		StringBuilder uaStr = new StringBuilder("WX-S-A ;");
		String appVersion = Utils.getVersionName(VPSApp.getInstance()
				.getApplicationContext());
		if (isNewbornEntrance.equals("true")) {
			uaStr.append(ua);
			uaStr.append("; XdfWoXueApp/");
			uaStr.append(Utils.getVersionCode(this));
			uaStr.append("; XdfWoXueStudent/true");

			uaStr.append(";XdfWoXueM/1.0");
		} else {
			uaStr.append(ua);
			uaStr.append("; XdfWoXueApp/");
			uaStr.append(appVersion);
			uaStr.append("; XdfWoXueStudent/");
			uaStr.append(appVersion);

			uaStr.append("; •XdfWoXueRia/");
			uaStr.append(Constant.h5Version);
		}
		uaStr.append(" ;XdfRia/2.5 ");
		uaStr.append(" ; XdfApp/woxueStudent; XdfVersion/" + appVersion
				+ " ;XdfVerCode/" + Utils.getVersionCode(this));

		// Adds the full-screen token and hides the native title bar; isHiddenTitle must not be
		// null here.
		if (isHiddenTitle.equals("true")) {
			uaStr.append(";XdfWoXueFullScreen/true");// 隐藏顶部栏
			web_view_title_bar.setVisibility(View.GONE);
		}

		uaStr.append(" ; xdfBridge/");
		uaStr.append(Constant.h5Version);

		uaStr.append(" ; xdfAppVer/");
		uaStr.append(appVersion);

		uaStr.append(" ; xdfAppName/woxue");

		uaStr.append(" ; xdfAppOther/student");

		if (isShowSendEmail.equals("true")) {
			sendEmailBtn.setVisibility(View.VISIBLE);
			sendEmailBtn.setOnClickListener(new View.OnClickListener() {

				@SuppressLint("NewApi")
				@TargetApi(Build.VERSION_CODES.HONEYCOMB)
				@Override
				public void onClick(View v) {

				}
			});

		} else {
			sendEmailBtn.setVisibility(View.GONE);
		}
		uaStr.append(";xdfpay/cn.drasato.woxue.student");

		webView.getSettings().setUserAgentString(uaStr.toString());
		WebSettings webSettings = webView.getSettings();

		webSettings.setLoadWithOverviewMode(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setJavaScriptEnabled(true);

		// Looked up by reflection and called only on API 16 or newer. If the lookup or the call
		// throws, the trace is printed and setup continues.
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				Class<?> clazz = webView.getSettings().getClass();
				Method method = clazz.getMethod(
						"setAllowUniversalAccessFromFileURLs", boolean.class);
				if (method != null) {
					method.invoke(webView.getSettings(), true);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		webSettings.setDomStorageEnabled(true);// h5存储功能打开

		// 先添加cookie
		CookieSyncManager.createInstance(this);
		// CookieSyncManager.createInstance just above must run before the pre-21 sync below calls
		// getInstance().
		CookieManager cookieManager = CookieManager.getInstance();

		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append("U2AT=" + accessToken);
		// The U2AT cookie is set only when the URL's host equals the BASE_URL host, so pages on
		// other hosts do not get the token cookie.
		if (isSameHost(url, Constant.BASE_URL)) {
			cookieManager.setCookie(url, stringBuffer.toString());
		}
		cookieManager.setAcceptCookie(true);
		/* 同步内存中的cookie */
		if (Build.VERSION.SDK_INT < 21) {
			// Pre-21 devices sync through CookieSyncManager and newer ones flush, so the cookie is
			// saved before loadUrl runs.
			CookieSyncManager.getInstance().sync();
		} else {
			CookieManager.getInstance().flush();
		}

		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		// Pages reach JsObject as injectedObjectOfWoxueStudentWebView, JsFunction as JsBridgeXdf,
		// and the payment object as PaymentFunction.
		webView.addJavascriptInterface(new JsObject(),
				"injectedObjectOfWoxueStudentWebView");
		webView.addJavascriptInterface(new JsFunction(), "JsBridgeXdf");

		if (Build.VERSION.SDK_INT >= 21) {
			webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}

		Logs.isLog = true;

		// 银联支付模式
		String unionPayMode = Constant.unionMode;

		// JaJsOperate gets this activity, the WebView and PayActivity, and reports back through
		// mHandlerPay set on the next lines.
		JaJsOperate jaJsOperate = new JaJsOperate(this, webView,
				PayActivity.class, unionPayMode);
		jaJsOperate.setPayForUnions(PayActivity.class, "", "", unionPayMode);
		jaJsOperate.setMhandler(mHandlerPay);

		webView.addJavascriptInterface(jaJsOperate, "PaymentFunction");
		webView.setWebViewClient(new MyWebViewClient());
		if (Build.VERSION.SDK_INT >= 21) {
			webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}
		webView.setWebChromeClient(new MyWebChromeClient());
		webView.requestFocus();
		// Re-reads the token for the query parameter; the cookie above used the field.
		String accessToken = new BeanDao(this, UserBean.class).queryUser()
				.getAccessToken();
		// 只给学校自己的页面带上accessToken
		if (!fromFlag.equals("qrcode") && isSameHost(url, Constant.BASE_URL)) {
			// 防止url中本身已带有参数的情况处理
			if (url.contains("?") || url.contains("%3F")) {// 带？
				// An encoded "%3F" also counts as an existing query. For example "/a?x=1" becomes
				// "/a?x=1&accessToken=T". A URL that already contains "accessToken=" is left as it
				// is.
				if (!url.contains("accessToken=")) {
					url += "&accessToken=" + accessToken;
				}
			} else {
				// 在url的尾部添加？的逻辑
				if (!url.contains("accessToken=")) {
					// With no query, "/a" becomes "/a?accessToken=T".
					url += "?accessToken=" + accessToken;
				}
			}
		}

		// 加载Web地址
		webView.loadUrl(url);

		// A back key press moves back in the WebView history and is consumed. Without history it
		// returns false, so the key reaches onBackPressed, which clears cookies and leaves.
		webView.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean visibility = false;
				if ((event.getAction() == KeyEvent.ACTION_DOWN)
						&& (keyCode == KeyEvent.KEYCODE_BACK)) {
					if (webView.canGoBack()) {
						webView.goBack();// 返回上一页面
						visibility = true;
					}
				}
				return visibility;
			}

		});
	}

	private class MyWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Log.i("woxuewv", "url> : " + url);

			// The header controls are set from the URL before the navigation is decided, so they
			// also apply to URLs handed to the system.
			if (url.contains(Constant.PHP_Shopping_Cart)) {// 购物车
				tv_Right.setVisibility(View.VISIBLE);
			} else {
				tv_Right.setVisibility(View.GONE);
			}
			if (url.contains(Constant.PHP_Course_Detail)
					&& VPSApp.shoppingcar != 0) {
				fl_shoppingCart.setVisibility(View.VISIBLE);
			} else {
				fl_shoppingCart.setVisibility(View.GONE);
			}
			// These schemes go to the system as ACTION_VIEW; for example "tel:123" opens the
			// dialer, and true stops the WebView from loading them.
			if (url.startsWith("mailto:") || url.startsWith("geo:")
					|| url.startsWith("tel:")) {// 交给系统处理
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				startActivity(intent);
				return true;
			} else if (url.contains("webview.close")
					|| url.contains(Constant.PHP_Business_Hall)) {// 关闭当前页面

				// Close markers finish the activity; returning false lets the WebView go on with
				// that URL while the activity closes.
				finish();

				return false;
			}
			// Shown here and hidden by onProgressChanged at 100, so the bar appears once per
			// navigation.
			pb_progress.setVisibility(View.VISIBLE);
			CookieManager cookieManager;
			cookieManager = CookieManager.getInstance();
			StringBuffer stringBuffer = new StringBuffer();
			stringBuffer.append("U2AT=" + accessToken);
			// The cookie is set again for each navigation, so a new URL on the base host also
			// sends U2AT.
			if (isSameHost(url, Constant.BASE_URL)) {
				cookieManager.setCookie(url, stringBuffer.toString());
			}
			cookieManager.setAcceptCookie(true);

			// The WebView loads the URL itself, and true tells it not to handle the same
			// navigation a second time.
			webView.loadUrl(url);

			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			Log.i("woxuewv", "onPageStarted url:" + url);

			// Both header controls are hidden at each page start, after any change made in
			// shouldOverrideUrlLoading. The page shows them again through showText,
			// showFunctionCart or getFunctionParam.
			tv_Right.setVisibility(View.GONE);
			fl_shoppingCart.setVisibility(View.GONE);

		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);

			// The header comes from the document title. A null title, or one containing any of the
			// pay strings, leaves the header unchanged.
			String titleString = view.getTitle();
			Log.i("woxuewv", "onPageFinished titleString:" + titleString);

			if (titleString != null && !titleString.contains(payUrl_a)
					&& !titleString.contains(payUrl_b)
					&& !titleString.contains(payURL_c)
					&& !titleString.contains(payURL_t)) {
				// The exact title_b text is replaced only when the page was opened with Type "1";
				// type must not be null here.
				if (titleString.equals(title_b) && type.equals("1")) {
					tv_title.setText(title_a);
				} else if (titleString.contains(mUrl)) {
					tv_title.setText(title_m);
				} else if (titleString.contains(unionPay)) {
					tv_title.setText(unionPay_t);
				} else if (titleString.contains(learnHistory)) {
					tv_title.setText("学霸历程");
				} else {
					// A title with this phrase is saved as title_a, which becomes the replacement
					// for later title_b pages.
					if (titleString.contains("新东方课堂")) {
						title_a = titleString;
					}
					// Titles longer than 6 characters are cut: "abcdefghij" becomes "abcdef...". A
					// 6-character title is shown whole.
					tv_title.setText(titleString.length() > 6 ? titleString
							.subSequence(0, 6) + "..." : titleString);
				}
			}

		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			// Posted to mHandlerPay so the error view replaces the page on the main thread.
			mHandlerPay.post(new Runnable() {

				@Override
				public void run() {

					ll_webContent.setVisibility(View.GONE);
					ll_error.setVisibility(View.VISIBLE);

				}
			});

		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			// Cancelling stops the load for any certificate error, so such a page is never shown.
			handler.cancel();
		}
	}

	final class MyWebChromeClient extends WebChromeClient {

		@Override
		public void onProgressChanged(WebView view, final int progress) {
			super.onProgressChanged(view, progress);
			mHandlerPay.post(new Runnable() {

				@Override
				public void run() {
					pb_progress.setProgress(progress);

				}
			});

			// Hides the bar at full progress; shouldOverrideUrlLoading shows it again for the next
			// navigation.
			if (progress == 100) {
				pb_progress.setVisibility(View.GONE);
			}

		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);

		}

		@Override
		public boolean onJsPrompt(WebView view, String url, String message,
				String defaultValue, JsPromptResult result) {
			Log.d("woxue", "onJsPrompt:" + message);
			// Logs the prompt text, then hands the prompt to WebChromeClient's default handling.
			return super.onJsPrompt(view, url, message, message, result);
		}

	}

	/**
	 * Methods exposed as JsBridgeXdf. They run on the WebView's JavaScript thread, so view work
	 * goes through runOnUiThread or mHandlerPay.
	 */
	private class JsFunction {

		@JavascriptInterface
		public void voice(String funJSON) {

		}

		@JavascriptInterface
		public void share2(String content) {

			try {

				// The parsed object is kept in mShareData, which the popup share buttons read
				// later.
				JSONObject jsonObj = new JSONObject(content.toString());
				mShareData = jsonObj;

				// On the two pages named by these constants, the share popup opens with a
				// transparent background; any other page shares at once through
				// ShareUtil.shareUrlbyWeiXin.
				if (urlString.contains(Constant.laodaixinTuijian)
						|| urlString.contains(Constant.myCoupone)) {

					ColorDrawable dw = new ColorDrawable(0);
					popuWindow.setBackgroundDrawable(dw);
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							VdsAgent.showAtLocation(popuWindow, webView, 0, 0, 0);
						}
					});
				} else {
					// Content and title are URL-decoded with the one-argument decode, which uses
					// the platform default charset; the url is passed on undecoded. A missing key
					// throws, and the error is only printed.
					String contentStr = URLDecoder.decode(jsonObj
							.getString("content"));
					String shareUrl = jsonObj.getString("url");

					URLDecoder.decode(jsonObj.getString("image"));
					String shareTitle = URLDecoder.decode(jsonObj
							.getString("title"));
					LogUtil.d("tag", shareUrl);
					ShareUtil shareUtil = new ShareUtil(WebViewActivity.this);
					shareUtil.shareUrlbyWeiXin(shareUrl, shareTitle, "",
							contentStr);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		@JavascriptInterface
		public void weiXinPay(String payOrderId) {
			Intent intent = new Intent(WebViewActivity.this,
					PayTypOneeActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("payOrderId", payOrderId);
			bundle.putInt("ShowPayTypeOne", 1);
			bundle.putInt("fromType", 902);
			bundle.putString("orderInfoBundle", orderInfoBundle);
			bundle.putString("orderMoney", orderMoney);
			intent.putExtras(bundle);
			startActivity(intent);
		}

		@JavascriptInterface
		public void goOrder(String schoolId, String classCodeList) {
			Log.d("classCodeList", "classCodeList : " + classCodeList + " : "
					+ schoolId);
			Bundle bundle = new Bundle();
			Intent intent = new Intent(WebViewActivity.this,
					ConfirmOrderActivity.class);
			bundle.putString("classCodeList", classCodeList);
			bundle.putString("Type", "3");
			intent.putExtras(bundle);
			startActivity(intent);
		}

		@JavascriptInterface
		public void goMessage(String accessToken) {
			Log.d("classCodeList", "classCodeList : " + accessToken);
		}

		@JavascriptInterface
		public void setOrderInfo(String orderInfo) {
			Log.i("xdf", "orderInfo:" + orderInfo);
			orderInfoBundle = orderInfo;
		}

		@JavascriptInterface
		public void photograph(String funJSON) {
			// 获取功能的dialog，选择相机
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					menuWindow = new AlertPopupWindow(
							WebViewActivity.this,
							itemsOnClick,
							"拍照",
							getResources().getColor(R.color.title_bg),
							"从手机相册中选择",
							getResources().getColor(R.color.title_bg),
							getResources().getColor(R.color.title_bg));
					VdsAgent.showAtLocation(
							menuWindow,
							ll_webContent,
							Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				}
			});
			try {
				JSONObject obj = new JSONObject(funJSON);
				photoFunName = obj.getString("cbFn");// cbFn对应的是js的函数名字
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		@JavascriptInterface
		public void homework_finish() {
			Intent intent = new Intent(
					"cn.drasato.woxue.student.GeTuiPushReceiver.message");
			Bundle localBundle = new Bundle();
			localBundle.putInt("action", -1002);
			localBundle.putString("messageId", messageId);
			intent.putExtras(localBundle);
			sendBroadcast(intent);
		}

		@JavascriptInterface
		public void getUserInfo(final String param) {
			Log.d("woxuewv", "testUserInfo : " + param);

			UserBean userBean = new BeanDao(WebViewActivity.this, UserBean.class)
					.queryUser();
			String accessToken = userBean.getAccessToken();
			final StringBuilder userinfoData = new StringBuilder();
			userinfoData.append("{\"accessToken\":");
			userinfoData.append("\"");
			userinfoData.append(accessToken);
			userinfoData.append("\"");
			userinfoData.append("}");

			final String userInfoJson = getJsonFromUserInfoH5();
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					if (userInfoJson != null) {
						Log.i("woxuewv", "userInfoJson ready");
						webView.loadUrl("javascript:" + param + "(" + userInfoJson + ")");

					} else {
						Log.i("woxuewv", "userinfoData(only accessToken)");
						webView.loadUrl("javascript:" + param + "("
								+ userinfoData.toString() + ")");

					}
				}
			});

		}

		@JavascriptInterface
		public void resetGet(String testRestGet) {
			Log.i("woxuewv", "testRestGet : " + testRestGet);
			resetGetFunctionName = testRestGet;
		}

		@JavascriptInterface
		public void goSearchIndex() {
			Log.i("woxuewv", "goSearchIndex...");
		}

		@JavascriptInterface
		public void goMoreCategory() {
			Log.i("woxuewv", "goMoreCategory is unrealized.");
		}

		@JavascriptInterface
		public void showText(final String functionName, final String text) {

			Log.i("woxuewv", "showText function:" + functionName
					+ " , functionName:" + text);
			functionShowTextH5 = functionName;
			mHandlerPay.postDelayed(new Runnable() {

				@Override
				public void run() {
					if (tv_Right.getVisibility() == View.GONE) {
						tv_Right.setVisibility(View.VISIBLE);
					}
					tv_Right.setText(text);
				}
			}, 30);

		}

		@JavascriptInterface
		public void showFunctionCart(final String function, final String number) {
			Log.i("woxuewv", "showFunctionCart function:" + function
					+ ",functionValue:" + number);
			functionCartH5 = function;
			mHandlerPay.postDelayed(new Runnable() {
				@Override
				public void run() {
					fl_shoppingCart.setVisibility(View.VISIBLE);
					tv_shoppingCart.setText(number);
				}
			}, 50);

		}

		@JavascriptInterface
		public void postShareData(String param) {
			Log.d("postShareData", "postShareData " + param.toString());

		}

		@JavascriptInterface
		public void share(String data) {
			Log.d("share data ", "share data " + data);
			shareShowList(data);

		}

		@JavascriptInterface
		public void goOrderList() {
			goOrderListActive();
		}

		@JavascriptInterface
		public void goBack() {
			Log.i("woxuewv", "goBack : ");
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					if (webView.canGoBack()) {
						WebViewActivity.this.webView.goBack();
					}
				}
			});

		}

		@JavascriptInterface
		public void closeWebview() {
			try {
				webView.canGoBack();
			} catch (Exception e) {
				e.printStackTrace();
			}
			finish();
		}

		@JavascriptInterface
		public void newWebview(String url) {
			Log.d("woxuewv", "wv newWebview:" + url);
			try {
				newWebViews(URLDecoder.decode(url, "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}

		@JavascriptInterface
		public void changeTitle(final String title) {
			Log.i("woxuewv", "changeTitle title:" + title);
			mHandlerPay.postDelayed(new Runnable() {

				@Override
				public void run() {
					tv_title.setText(title);
				}
			}, 30);

		}

		@JavascriptInterface
		public void goTeacherDetail(String teacherCode) {
		}

	}

	/**
	 * Methods exposed as injectedObjectOfWoxueStudentWebView; like JsFunction they run on the
	 * JavaScript thread.
	 */
	private class JsObject {

		@JavascriptInterface
		public void goBack() {

			Log.d("woxuewv", "goBack : ");
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					if (webView.canGoBack()) {
						webView.goBack();
					} else {
						finish();
					}
				}
			});

		}

		@JavascriptInterface
		public void XdfWoXueAction(String param) {
			Log.d("woxuewv", "XdfWoXueAction : " + param);
		}

		@JavascriptInterface
		public void addCart() {
			getShoppingCartNumber();
			mHandlerPay.post(new Runnable() {
				@Override
				public void run() {
					if (fl_shoppingCart.getVisibility() == View.GONE) {
						fl_shoppingCart.setVisibility(View.VISIBLE);
					}
				}
			});
		}

		@JavascriptInterface
		public String isWoXueApp() {
			return "true";
		}

		@JavascriptInterface
		public String isFull() { // APP api 的使用判定

			// Returns "true" when the Intent has no "webview" int extra or it is 0, and "false"
			// otherwise.
			return getIntent().getIntExtra("webview", 0) == 0 ? "true"
					: "false";
		}

		@JavascriptInterface
		public void postShareData(String param) {
			Log.d("woxuewv", "postShareData " + param.toString());

		}

		@JavascriptInterface
		public void share(String param) {
			Log.d("woxuewv", "share data " + param);
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
				}
			});
		}

		@JavascriptInterface
		public void getFunctionParam(String param) {

			Log.d("woxuewv", "getFunctionParam String : " + param);
			if (param != null && !param.equals("")) {
				// Expects "label,functionName". "购物车,openCart" switches to the cart badge;
				// "Save,doSave" shows a Save button that calls doSave. Both branches read
				// localString[1], so the text needs a comma.
				final String[] localString = param.split(",");
				mHandlerPay.post(new Runnable() {
					@Override
					public void run() {

						Log.d("woxuewv", "javascript : " + param);
						if ("购物车".equals(localString[0])) {// 购物车
							Log.d("woxuewv",
									"WoXueApplication.shoppingcar : "
											+ VPSApp.shoppingcar);
							// The badge appears only when the stored cart count is non-zero; the
							// count is then refreshed from the server.
							if (VPSApp.shoppingcar != 0) {
								fl_shoppingCart.setVisibility(View.VISIBLE);
								tv_Right.setVisibility(View.GONE);
							}
							functionName = localString[1];
							getShoppingCartNumber();
						} else {
							fl_shoppingCart.setVisibility(View.GONE);
							tv_Right.setVisibility(View.VISIBLE);
							tv_Right.setText(localString[0]);
							functionName = localString[1];
						}
					}
				});

			} else {

				// A null or empty parameter hides both header controls.
				mHandlerPay.post(new Runnable() {
					@Override
					public void run() {

						fl_shoppingCart.setVisibility(View.GONE);
						tv_Right.setVisibility(View.GONE);

					}
				});

			}
		}

		@JavascriptInterface
		public void closeWebview() {
			finish();

		}

	}

	/**
	 * Broadcasts action -1002 with messageId on the receiver action string; cbFnPhoto sends it
	 * after each successful photo callback.
	 */
	private void homework_finish() {
		Intent intent = new Intent(
				"cn.drasato.woxue.student.GeTuiPushReceiver.message");
		Bundle localBundle = new Bundle();
		localBundle.putInt("action", -1002);
		localBundle.putString("messageId", messageId);
		intent.putExtras(localBundle);
		sendBroadcast(intent);
	}

	/**
	 * Compares only hosts, ignoring case; scheme, port and path are not checked. A null URL, a
	 * null base or a URL without a host gives false.
	 */
	private static boolean isSameHost(String url, String baseUrl) {
		if (url == null || baseUrl == null) {
			return false;
		}
		String host = Uri.parse(url).getHost();
		return host != null && host.equalsIgnoreCase(Uri.parse(baseUrl).getHost());
	}

	// 创建一个以当前时间为名称的文件
	private Uri getImageUri() {
		// Creates the folder if missing, then names the file after the current milliseconds with
		// ".jpg". nowPhotoPath and the returned Uri point to the same file.
		File filePath = new File(PHOTO_SAVE_PATH);
		if (!filePath.exists()) {
			filePath.mkdir();
		}

		// 定义一个存放位置和命名方式
		String strDate = String.valueOf(System.currentTimeMillis());

		// 转换为uri
		nowPhotoPath = PHOTO_SAVE_PATH + strDate + ".jpg";
		Log.i("nowPhotoPath", "nowPhotoPath=" + nowPhotoPath);
		return Uri.fromFile(new File(PHOTO_SAVE_PATH, strDate + ".jpg"));
	}

	/**
	 * 
	 * @param data
	 *            json数据，其中url解码后"data="之后的部分作为回调参数
	 */
	private void shareShowList(final String data) {
		// Acts only on the two referral pages. It decodes "url" as UTF-8, keeps the text after the
		// first "data=" ("x?data=abc" gives "abc"), records an analytics event, and calls
		// registerCallBack; errors are ignored.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {

				if (urlString.contains(Constant.laodaixinTuijian)
						|| urlString.contains(Constant.myCoupone)) {
					try {

						Log.i("woxuewv", "share registerCallBack.");
						JSONObject obj = new JSONObject(data);
						String value = obj.getString("url");
						String mValue;
						mValue = URLDecoder.decode(value, "UTF-8");
						// Without "data=", indexOf gives -1 and the substring starts at index 4 of
						// the decoded URL.
						String str = mValue.substring(mValue.indexOf("data=")
								+ 5);
						Log.i("woxuewv", "share registerCallBack.data:" + str);

						MobclickAgent.onEvent(WebViewActivity.this,
								"tuijianlaoshi");

						registerCallBack(str);

					} catch (Exception e) {

					}

				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Utils.ACTIVE_LIST_TEMP.remove(this);
		// Stops and destroys the WebView after clearing its cache, history and form data; it can't
		// be used afterwards.
		webView.stopLoading();
		webView.clearCache(true);
		webView.clearHistory();
		webView.clearFormData();
		webView.destroyDrawingCache();
		webView.destroy();
		// Resets the shared result so a later instance does not act on this one's payment.
		payResultForWXTemp = "wxpay";
		screenHighLightClose();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void stateChange(int state) {
		switch (state) {
		default:
			break;
		}

	}

	/**
	 * CookieManager is shared by the whole process, so this removes every cookie, including U2AT.
	 * loadCourseWeb sets U2AT again when the page is opened next time.
	 */
	public static void clearWebCache(Context context, WebView webView) {

		CookieSyncManager.createInstance(context);
		CookieManager.getInstance().removeAllCookie();
		CookieManager.getInstance().removeSessionCookie();
		CookieSyncManager.getInstance().sync();
		CookieSyncManager.getInstance().startSync();

		webView.clearCache(true);
		webView.clearHistory();
	}

	private void getShoppingCartNumber() {

		// This local shadows the urlString field; the field keeps the page URL.
		String urlString = Constant.PHP_Shopping_Cart_Number;
		com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams();
		params.addBodyParameter("accessToken", accessToken);
		params.addBodyParameter("class", "");
		Log.d("woxuewv", "PHP_Shopping_Cart_Number : " + urlString);
		HttpUtils http = new HttpUtils();
		http.HttpRequestByPost(WebViewActivity.this,
				getResources().getString(R.string.loading), urlString, params,
				new IRequestCallBack() {
					@Override
					public void onSuccess(String response) {
						Log.d("woxuewv", "response : " + response);
						try {
							JSONObject json = new JSONObject(response);
							String status = json.getString("Status");
							// A Status other than "0", "false" or "true" is stored as the global
							// cart count and shown, for example "3" shows 3; those three values
							// hide the badge.
							if (status != null) {
								if (!status.equals("0") && !status.equals("false")
										&& !status.equals("true")) {
									VPSApp.shoppingcar = Integer.valueOf(status);
									tv_shoppingCart.setText("" + VPSApp.shoppingcar);
								} else {
									fl_shoppingCart.setVisibility(View.GONE);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
					}
				});
	}

	/**
	 * 请求服务端的注册回调接口
	 */
	private void registerCallBack(String data) {
		// 得到accessToken 和schoolId
		UserBean userBean = new BeanDao(this, UserBean.class).queryUser();
		// Double quotes are removed from data, and the GET URL is built from the token, the app
		// id, data and the selected student's school id; the response is only logged.
		String accessToken = userBean.getAccessToken();
		BeanDao dao = new BeanDao(this, StudentInfoBean.class);
		StudentInfoBean mStudent = dao.getSelectStudent();
		String schoolId = mStudent.getSchoolId();
		String urlString = Constant.RegisterCallBack + "?accessToken="
				+ accessToken + "&appId=" + Constant.AppId + "&data="
				+ data.replace("\"", "") + "&schoolId=" + schoolId;
		HttpUtils http = new HttpUtils();
		http.HttpRequestByGet(WebViewActivity.this, getResources().getString(
				R.string.loading), urlString, new IRequestCallBack() {

			@Override
			public void onSuccess(String response) {
				Log.d("woxuewv", "javascript : " + response);

			}

			@Override
			public void onFailure(HttpException error, String msg) {

				Log.d("woxuewv", "javascript : " + msg);
			}
		});
	}

	@Override
	public void onBackPressed() {
		// An open share popup is only closed; otherwise cookies and cache are cleared before the
		// default back action.
		if (popuWindow != null && popuWindow.isShowing()) {
			popuWindow.dismiss();
		} else {
			clearWebCache(this, webView);
			super.onBackPressed();
		}
	}

	private void newWebViews(String url) {
		Bundle localBundle = new Bundle();
		localBundle.putString("UrlString", url);
		// Only UrlString and Type "2" are passed, so the new instance gets defaults for every
		// other extra.
		localBundle.putString("Type", "2");
		Intent intent = new Intent(WebViewActivity.this, WebViewActivity.class);
		intent.putExtras(localBundle);
		startActivity(intent);
	}

	private void goOrderListActive() {
		try {
			// sendBundle and pullInActivity come from BaseActivity; Type "finished" is passed to
			// MyOrderActivity.
			sendBundle.putString("Type", "finished");
			pullInActivity(MyOrderActivity.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void screenHighLightInit() {
		if (isHighLight) {
			pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
			// A full wake lock that also wakes the screen is taken only when isHighLight and
			// acquired right away; onResume acquires it again and onPause releases it.
			mWakelock = pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP
					| PowerManager.FULL_WAKE_LOCK, "qrSign");
			mWakelock.acquire();
		}
	}

	private void screenHighLightOpen() {
		try {
			if (isHighLight && mWakelock != null) {
				mWakelock.acquire();
				// Along with the lock, the window brightness is set to 200 of 255 each time the
				// activity resumes.
				setLight(200);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void screenHighLightClose() {
		try {
			if (isHighLight && mWakelock != null) {
				mWakelock.release();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置当前窗口亮度
	 * 
	 * @param brightness
	 *            0-255
	 */
	private void setLight(int brightness) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// Converts 0–255 to the 0–1 window scale: 200 gives about 0.784, and 255 gives 1.0.
		lp.screenBrightness = brightness * (1f / 255f);
		getWindow().setAttributes(lp);
	}

	/**
	 * Display density from the current resources, for example 2.0 on a screen with 2 pixels per
	 * dp.
	 */
	public float getDensity() {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		return dm.density;
	}

	private PopupWindow popuWindow;
	private LinearLayout weixinBtn;
	private LinearLayout Circle;
	private LinearLayout QQ;
	private LinearLayout ablum;
	private JSONObject mShareData;

	private void initPopuWindow() {
		// 加载布局文件
		View view = LayoutInflater.from(this).inflate(R.layout.share_dialog2,
				null);
		// A full-screen popup; a tap on its background view closes it.
		popuWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置弹出窗体可点击
		popuWindow.setOutsideTouchable(true);
		// 定位加载布局文件中的控件
		weixinBtn = (LinearLayout) view.findViewById(R.id.weixin);
		Circle = (LinearLayout) view.findViewById(R.id.weixinCircle);
		QQ = (LinearLayout) view.findViewById(R.id.QQ);
		ablum = (LinearLayout) view.findViewById(R.id.ablumLayout);
		// INVISIBLE hides this option but keeps its space in the layout.
		ablum.setVisibility(View.INVISIBLE);
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popuWindow.dismiss();
			}
		});
		// Each share button reads mShareData, which share2 stored. Any exception, including a
		// missing key, is swallowed, and the popup is closed anyway.
		weixinBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {

					String contentStr = URLDecoder.decode(mShareData
							.getString("content"));
					String shareUrl = mShareData.getString("url");

					URLDecoder.decode(mShareData.getString("image"));
					String shareTitle = URLDecoder.decode(mShareData
							.getString("title"));
					LogUtil.d("tag", shareUrl);
					ShareUtil shareUtil = new ShareUtil(WebViewActivity.this);
					shareUtil.shareUrlbyWeiXin(shareUrl, shareTitle, "",
							contentStr);
				} catch (Exception e) {
				}
				if (popuWindow != null && popuWindow.isShowing()) {
					popuWindow.dismiss();
				}
			}
		});
		QQ.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {

					String contentStr = URLDecoder.decode(mShareData
							.getString("content"));
					String shareUrl = mShareData.getString("url");
					URLDecoder.decode(mShareData.getString("image"));
					String shareTitle = URLDecoder.decode(mShareData
							.getString("title"));
					LogUtil.d("tag", shareUrl);
					ShareUtil shareUtil = new ShareUtil(WebViewActivity.this);
					shareUtil.shareUrlbyQQ(shareUrl, shareTitle, "",
							contentStr);
				} catch (Exception e) {
				}
				if (popuWindow != null && popuWindow.isShowing()) {
					popuWindow.dismiss();
				}
			}
		});
		Circle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {

					String contentStr = URLDecoder.decode(mShareData
							.getString("content"));
					String shareUrl = mShareData.getString("url");

					URLDecoder.decode(mShareData.getString("image"));
					String shareTitle = URLDecoder.decode(mShareData
							.getString("title"));
					LogUtil.d("tag", shareUrl);
					ShareUtil shareUtil = new ShareUtil(WebViewActivity.this);
					shareUtil.shareUrlbyCircle(shareUrl, shareTitle, "",
							contentStr);
				} catch (Exception e) {

				}
				if (popuWindow != null && popuWindow.isShowing()) {
					popuWindow.dismiss();
				}
			}
		});

	}

	/**
	 * Fills UserInfoH5 from the stored user and the selected student and serialises it with
	 * JsonUtil. Any exception, for example when no student is selected, returns null, and
	 * getUserInfo then sends only the token.
	 */
	private String getJsonFromUserInfoH5() {
		try {
			UserInfoH5 u5 = new UserInfoH5();

			// 得到accessToken 和userId
			UserBean userBean = new BeanDao(this, UserBean.class).queryUser();
			String accessToken = userBean.getAccessToken();
			u5.accessToken = accessToken;
			String userId = userBean.getUserId();
			u5.userId = userId;
			BeanDao dao = new BeanDao(this, StudentInfoBean.class);
			StudentInfoBean mStudent = dao.getSelectStudent();
			String schoolId = mStudent.getSchoolId();
			u5.schoolId = schoolId;
			String studentCode = mStudent.getStudentNum();
			u5.studentCode = studentCode;
			String studentName = mStudent.getStudentName();
			u5.studentName = studentName;

			return JsonUtil.toJson(u5);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

	}

}

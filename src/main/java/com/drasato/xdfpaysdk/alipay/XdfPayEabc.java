package com.drasato.xdfpaysdk.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.drasato.xdfpaysdk.Contants;
import com.drasato.xdfpaysdk.services.BaseDataService;
import com.drasato.xdfpaysdk.services.GetPayInfoServices;
import com.drasato.xdfpaysdk.util.Logs;
import com.drasato.xdfpaysdk.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Requests pay info for an order asynchronously and reports failures to the caller's Handler, with
 * msg.what set to one of the flags below and msg.obj set to the server message.
 */
public class XdfPayEabc {

	public static final int SDK_PAY_FLAG = 1;
	public static final int SDK_CHECK_FLAG = 2;
	public static final int SDK_XDF_PAY_FLAG_FAIL = 3;//表示有xdfpay sdk启动失败的可能
	public static final int SDK_XDF_PAY_TOKEN_IS_NULL = 4;//可信支付，token为空.
	public static final int SDK_XDF_PAY_INFO_IS_NULL = 5;//支付信息为空
	public static final int SDK_XDF_PAY_WEIXIN_NOT_INSTALL = 701;//微信支付未安装
	public static final int DIALOG_SHOW = 666;//显示对话框
	public static final int DIALOG_DISMISS = 667;//隐藏对话框

	/**
	 * 支付宝支付方式.
	 */
	public static final String BANK_ID_ALIPAY = "13";

	/**
	 * 银联支付方式.
	 */
	public static final String BANK_ID_UNIONPAY = "20";
	public static final String BANK_ID_WEIXINPAY = "17";//微信支付

	/**
	 * Each response overwrites these fields, so one instance should serve one payment at a time.
	 */
	private String payOrderIdIs;
	private String platformId;
	private String token;

	public XdfPayEabc() {
	}

	/**
	 * 可信支付
	 * @param phoneNumber 电话号码
	 * @param payOrderId 缴费单号 
	 * @param bankId 支付渠道（支付宝13，银联20，微信17）
	 * @param eHandler Handler
	 * @param activity current activity
	 * @param pkg 支付包
	 * @param xdfPay XdfPayEabc of Alibay
	 * @param activityCls 支付宝支付完成后返回的Activity
	 * @param appId app id
	 * @param appKey app(公钥) RSA_PUBLIC
	 * @param mServerUrlMode 服务器环境（测试环境：1，仿真环境：2，生产环境：3）
	 * 说明：appId，appKey为“”时，mServerUrlMode为0。
	 * @param objs 其他参数
	 */
	public void toXdfPay(String phoneNumber, String payOrderId, String bankId,
			Handler eHandler, Activity activity, String pkg, XdfPayEabc xdfPay,Class<?> activityCls, 
			String appId, String appKey, String mServerUrlMode, Object ... objs)
			throws Exception {
		// Returns once the request is started; outcomes arrive later through eHandler. objs is not
		// forwarded.
		getPayInfo(phoneNumber, payOrderId, bankId, eHandler, activity, pkg, xdfPay, activityCls, appId, appKey, mServerUrlMode);

	}

	/**
	 * 支付宝支付或微信支付.
	 *
	 * @param payInfo toXdfPay传入的phoneNumber
	 * @param activity current activity
	 * @param pkg 支付包
	 * @param xdfPay XdfPayEabc of Alibay 
	 * @param activityCls 支付宝支付完成后返回的Activity
	 * @param appId Weixin App ID 
	 * @param appKey Weixin RSA_PUBLIC 
	 * @param mServerUrlMode 服务器环境（测试环境：1，仿真环境：2，生产环境：3）说明：appId，appKey为“”时，mServerUrlMode为0。
	 * @param token1  Payment information security calculation code
	 * @param objs Weixin payment pass some parameters
	 * @param eHandler Handler
	 */
	public void toPay(String payInfo,Handler eHandler, Activity activity, String pkg,
			XdfPayEabc xdfPay, Class<?> activityCls, String appId, String appKey,
			String mServerUrlMode, String token1, Map<String, Object> objs) {
		// Only posts DIALOG_DISMISS, and does nothing when eHandler is null.
		if(eHandler != null){
			eHandler.sendEmptyMessage(DIALOG_DISMISS);
		}
	}



	/**
	 * 根据缴费单号支付
	 *
	 * @param phoneNumber 电话号码
	 * @param payOrderId 缴费单号 
	 * @param bankId 支付渠道（支付宝13，银联20，微信17）
	 * @param eHandler Handler
	 * @param activity current activity
	 * @param pkg 支付包
	 * @param xdfPay XdfPayEabc of Alibay
	 * @param activityCls 支付宝支付完成后返回的Activity
	 * @param appId app id
	 * @param appKey app(公钥) RSA_PUBLIC
	 * @param mServerUrlMode 服务器环境（测试环境：1，仿真环境：2，生产环境：3）
	 * 说明：appId，appKey为“”时，mServerUrlMode为0。
	 * @param objs 微信支付其他参数
	 */
	private void getPayInfo(final String phoneNumber,
			final String payOrderId, final String bankId, final Handler eHandler,
			final Activity activity, final String pkg, final XdfPayEabc xdfPay,
                            final Class<?> activityCls, final String appId, final String appKey,
                            final String mServerUrlMode,final Object ... objs)
			throws Exception {
		Logs.i("xdfpayeabc getPayInfo.");
		// For example, BASEURL_PRODUCT plus "GetPayInfo" gives ".../AppPay/GetPayInfo".
		String url = Contants.BASEURL+ Contants.getPayInfo;
		String action = Contants.getPayInfo;
		// Only payOrderId and bankId are sent. The phone number and app credentials stay local.
		Map<String, Object> mRequestParams = new HashMap<String, Object>();
		mRequestParams.put("payOrderId", payOrderId);
		mRequestParams.put("bankId", bankId);
		
		GetPayInfoServices mPayInfoServices = new GetPayInfoServices(
				new BaseDataService.DataServiceResponder() {

					@Override
					public void onResult(BaseDataService.DataServiceResult result) {
						Logs.i(">result.result:"+(result.result != null ? "***" : null));
						try {
							// A null resultCode or bankId throws inside the try. It is reported as
							// SDK_XDF_PAY_INFO_IS_NULL, like any other failure.
							if(result.resultCode.equals(Contants.ResponseStatus.S_CODE_SUCCESS.code)){
								if(result.result != null){
									Map<String, Object> weixinPayMap = new HashMap<String, Object>();
									// Unchecked cast. If result.result is not a map, the
									// ClassCastException is caught and reported as
									// SDK_XDF_PAY_INFO_IS_NULL.
									Map<String, String> payInfoMap = (Map<String, String>) result.result;

									payOrderIdIs = payInfoMap.get("PayOrderId");
									platformId = payInfoMap.get("PlatformId");
									token = payInfoMap.get("Token");
									Logs.i(">payOrderIdIs:"+payOrderIdIs+" , platformId:" +
											""+platformId+" , token:"+(token != null ? "***" : null));

									if(bankId.equals(XdfPayEabc.BANK_ID_ALIPAY) ||
											bankId.equals(XdfPayEabc.BANK_ID_UNIONPAY)){
										// Only BANK_ID_ALIPAY and BANK_ID_UNIONPAY need a
										// non-empty Token; other bank ids skip this check.
										if(StringUtil.isNullOrEmpty(token)){//微信不需为空
											Logs.i("pay token not null.");
											payResultNotif(eHandler, SDK_XDF_PAY_TOKEN_IS_NULL, result.msg);
											return;
										}
									}else if(bankId.equals(XdfPayEabc.BANK_ID_WEIXINPAY)){//微信

										// Re-parses the string form of result.result, so that form
										// must be JSON text in which Token is an object. A string
										// Token throws JSONException.
										JSONObject weixinPayJson = new JSONObject(result.result+"");

										if(weixinPayJson.has("PayOrderId")){
											weixinPayMap.put("PayOrderId",
													weixinPayJson.getString("PayOrderId"));
										}
										if(weixinPayJson.has("PlatformId")){
											weixinPayMap.put("PlatformId",
													weixinPayJson.getString("PlatformId"));
										}

										JSONObject tokenWeixinJson = weixinPayJson.getJSONObject("Token");
										// Overwrites the shared Contants.APP_ID on every response
										// for this bank id.
										Contants.APP_ID = tokenWeixinJson.getString("appid");
										
										// appid, noncestr, package, partnerid, prepayid, sign and
										// timestamp are all required. A missing one throws
										// JSONException and ends this payment with
										// SDK_XDF_PAY_INFO_IS_NULL.
										weixinPayMap.put("appid",
												tokenWeixinJson.getString("appid"));
										weixinPayMap.put("noncestr",
												tokenWeixinJson.getString("noncestr"));
										weixinPayMap.put("package",
												tokenWeixinJson.getString("package"));

										weixinPayMap.put("partnerid",
												tokenWeixinJson.getString("partnerid"));
										weixinPayMap.put("prepayid",
												tokenWeixinJson.getString("prepayid"));

										weixinPayMap.put("sign",
												tokenWeixinJson.getString("sign"));
										weixinPayMap.put("timestamp",
												tokenWeixinJson.getString("timestamp"));

										if(tokenWeixinJson.has("extdata")){
											weixinPayMap.put("extdata",
													tokenWeixinJson.getString("extdata"));
										}else{
											// Falls back to the fixed text plus the current time
											// in milliseconds, so extdata is never absent.
											weixinPayMap.put("extdata",
													"xdfpay data.MS "+System.currentTimeMillis());
										}

									}


									// Reached on success for every bank id, including unlisted
									// ones. weixinPayMap stays empty unless bankId is
									// BANK_ID_WEIXINPAY, and phoneNumber is passed in the payInfo
									// slot.
									xdfPay.toPay(phoneNumber,eHandler, activity, pkg,
											xdfPay, activityCls, appId, appKey, mServerUrlMode, token, weixinPayMap);
								}else{

									Logs.i("未获得支付信息.");
									payResultNotif(eHandler, SDK_XDF_PAY_INFO_IS_NULL, result.msg);
								}

							}else{
								Logs.i("未获得支付信息.数据");
								payResultNotif(eHandler, SDK_XDF_PAY_INFO_IS_NULL, result.msg);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							Logs.i("支付订单异常.1");
							payResultNotif(eHandler, SDK_XDF_PAY_INFO_IS_NULL, result.msg);
						} catch (Exception e) {
							e.printStackTrace();
							Logs.i("支付订单异常.2");
							payResultNotif(eHandler, SDK_XDF_PAY_INFO_IS_NULL, result.msg);
						}
					}

					@Override
					public void onLoading() {
						Logs.i("支付");
					}
				}, url, action, mRequestParams,
				Contants.POST);
		mPayInfoServices.execute();
	}



	/**
	 * With a null handler the result is dropped silently.
	 */
	private void payResultNotif(Handler eHandler, int flag, Object obj){
		if(eHandler != null){
			Message msg = new Message();
			msg.what = flag;
			msg.obj = obj;
			eHandler.sendMessage(msg);
		}
	}

	private String objMsg(Object obj){
		return obj+"#$#Future Area#$#";//暂时不用，使用msg传递obj
	}

}

/*
 * Bridges a web page into the payment SDK. A VIEW intent link opens it, and it reads accessToken,
 * bankId and orderId from the URI query. It hands them to a pay object that the factory picks by
 * bankId. The SDK reports back through mHandlerPay, which turns message codes into toasts and then
 * posts code 911 one second later to finish the activity. onActivityResult separately reads a
 * "pay_result" extra and shows a success, fail or cancel toast.
 */
package cn.drasato.vps.parents.woxue.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.unionpay.uppay.PayActivity;
import com.drasato.xdfpaysdk.Contants;
import com.drasato.xdfpaysdk.alipay.PayResult;
import com.drasato.xdfpaysdk.alipay.XdfPayEabc;
import com.drasato.xdfpaysdk.alipay.XdfPayFactory;
import com.drasato.xdfpaysdk.util.Logs;

/**
 * 中转支付.
 * 从uri中取出拼装参数，调用支付SDK，结果以Toast提示后关闭本界面。
 */
public class HtToXdfPayActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 半透明的过渡界面，支付流程结束后finish掉
		TextView tvBg=new TextView(this);
		setContentView(tvBg);
		tvBg.setText("支付中......");
		tvBg.setGravity(Gravity.CENTER);
		tvBg.setAlpha(0.3f);
		tvBg.setBackgroundColor(Color.GRAY);
		tvBg.setTextColor(Color.WHITE);
		tvBg.setTextSize(20);
		
		// 获取参数 & 支付
		getIntentData();
		
	}
	
	/**
	 * 获取h5带过来的uri中的拼装参数属性.
	 * h5以scheme调用app,且传过来url
	 **/
	private void getIntentData(){
		try {
			Intent getIntent = getIntent();  
			// 只有VIEW方式（scheme链接）打开时才发起支付
		    if(getIntent.getAction().equals("android.intent.action.VIEW")){  
		        Uri uri = getIntent.getData();  
		        if (uri != null) {
		            String accessToken = uri.getQueryParameter("accessToken");  
		            String bankId = uri.getQueryParameter("bankId");
		            String orderId = uri.getQueryParameter("orderId");
					Log.i("payflow","HtToXdfPayActivity >> bankId:"+bankId+" , orderId:"+orderId);
		            // callXdfPay may throw; the catch below finishes the activity at once instead
		            // of waiting for a handler message.
		            callXdfPay(accessToken, bankId, orderId);
		        }
		    }
		} catch (Exception e) {
			e.printStackTrace();
			finish();
		}
	}
	
	/**
	 * 调用alipay和银联支付
	 * 
	 * @param sAccessToken
	 * @param sBankId
	 * @param sSourceCode   订单号
	 */
	private void callXdfPay(String sAccessToken,String sBankId,String sSourceCode) throws Exception {
		Logs.isLog = true;
		Contants.initUrl(1);
		String sUpayChannel = "01";
		// The factory decides which implementation handles the order from bankId alone; the same
		// bankId is also passed into toXdfPay.
		XdfPayEabc xdfPay = XdfPayFactory.getXdfPayFactory().createXdfPay(sBankId);
		// mHandlerPay is the channel through which every SDK result reaches this screen; the
		// UnionPay PayActivity class is passed so the SDK can start it.
		xdfPay.toXdfPay(sAccessToken, sSourceCode, sBankId, mHandlerPay,
				this, "", xdfPay, com.unionpay.uppay.PayActivity.class, null,
				null, sUpayChannel);
	}
		
	/**
	 * The no-argument Handler binds to the looper of the thread constructing the activity, so
	 * handleMessage runs there and may show toasts.
	 */
	private Handler mHandlerPay = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// For code 1, msg.obj must be a String; PayResult parses it to get the status
				// compared below.
				PayResult payResult = new PayResult((String) msg.obj);
				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为9000则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					Toast.makeText(HtToXdfPayActivity.this, "支付成功!", Toast.LENGTH_SHORT).show();
				} else {
					// Example: status "6002" fails the 9000, 8000, 4000 and 6001 checks and shows
					// the network error toast; any unlisted status gets the generic failure toast.
					if (TextUtils.equals(resultStatus, "8000")) {
						Toast.makeText(HtToXdfPayActivity.this, "支付结果确认中",
								Toast.LENGTH_SHORT).show();
					} else if (TextUtils.equals(resultStatus, "4000")) {
						Toast.makeText(HtToXdfPayActivity.this, "订单支付失败",
								Toast.LENGTH_SHORT).show();
					} else {
						// 用户中途取消 {resultStatus={6001}
						if (TextUtils.equals(resultStatus, "6001")) {
							Toast.makeText(HtToXdfPayActivity.this, "用户中途取消",
									Toast.LENGTH_SHORT).show();
						}
						// 如果 {resultStatus={6002}
						else if (TextUtils.equals(resultStatus, "6002")) {
							Toast.makeText(HtToXdfPayActivity.this, "网络连接出错",
									Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(HtToXdfPayActivity.this, "支付失败",
									Toast.LENGTH_SHORT).show();
						}

					}
				}
				break;
			case 2:
				Toast.makeText(HtToXdfPayActivity.this,
						">检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
				break;
			case 3:
				Toast.makeText(HtToXdfPayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
				break;
			case 4:
				Toast.makeText(HtToXdfPayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
				break;
			case 5:
				Toast.makeText(HtToXdfPayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
				break;
			// Codes 666 and 667 only log, but they still reach the close scheduling below.
			case 666:
				Log.i("payflow",HtToXdfPayActivity.this.getClass().getSimpleName()+">显示dialog.");
				break;
			case 667:
				Log.i("payflow",HtToXdfPayActivity.this.getClass().getSimpleName()+">关闭dialog.");
				break;
			case 911:
				HtToXdfPayActivity.this.finish();
				break;
			default:
				break;
			}

			// 一秒后关闭界面；关闭消息本身不再重复投递
			if (msg.what != 911) {
				// Every message except 911, including the dialog logs, queues its own delayed 911,
				// so several results can each trigger finish.
				mHandlerPay.sendEmptyMessageDelayed(911, 1000);
			}
		}
	};

	/**
	 * 把支付结果转成错误码并打印日志 sCode:支付结果
	 */
	private void invokeH5js(String sCode) {
		// Maps "success" to "9999" and "cancel" to "6001"; "fail" and any other value map to
		// "4000".
		Log.i("payflow","sCode(Union,):"+(sCode.equals("success") ? "9999" : (sCode
				.equals("fail") ? "4000" : (sCode.equals("cancel")?"6001":"4000"))));
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A null result intent shows nothing, and a pay_result other than the three matched values
		// shows nothing either.
		if (data != null) {
			Bundle extra = data.getExtras();
			String result = extra.getString("pay_result");
			if (result.equalsIgnoreCase("success")) {
				Toast.makeText(this, "支付成功！ ", Toast.LENGTH_SHORT).show();
			} else if (result.equalsIgnoreCase("fail")) {
				// 支付失败！
				Toast.makeText(this, "支付失败！ ", Toast.LENGTH_SHORT).show();
			} else if (result.equalsIgnoreCase("cancel")) {
				// 用户取消了支付
				Toast.makeText(this, "你已取消了本次订单的支付！ ", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
}

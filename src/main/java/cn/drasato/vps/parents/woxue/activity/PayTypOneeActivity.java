/*
 * Shows either a list of payment choices or a "have you paid?" result panel, chosen by the
 * ShowPayTypeOne extra (1 or 2). The WeChat choice builds a share JSON from the selected student
 * and the pay order id and shares the payment link through WeChat. After one second the handler
 * switches to the result panel. The Alipay and UnionPay choices close this screen and resume the
 * original payment: type 902 opens a web payment page, and other types are sent back by broadcast.
 * On the result panel, one button returns to the choices and the other closes the temporary
 * screens and opens the main tabs.
 */
package cn.drasato.vps.parents.woxue.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.drasato.vps.parents.R;
import cn.drasato.vps.parents.activity.TabHostActivity;
import cn.drasato.vps.parents.bean.StudentInfoBean;
import cn.drasato.vps.parents.bean.UserBean;
import cn.drasato.vps.parents.dao.BeanDao;
import cn.drasato.vps.parents.http.Constant;
import cn.drasato.vps.parents.utils.ShareUtil;
import cn.drasato.vps.parents.woxue.BaseActivity;
import cn.drasato.vps.parents.woxue.bean.ShareJsonObj;
import cn.drasato.vps.parents.woxue.util.JsonUtil;
import cn.drasato.vps.parents.woxue.util.Utils;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.drasato.xdfpaysdk.util.StringUtil;

import java.net.URLDecoder;

import org.json.JSONObject;

/**
 * 支付流程按钮列表
 */
@ContentView(R.layout.activity_pay_type_one)
public class PayTypOneeActivity extends BaseActivity
{
	/*根据模式不同显示相关布局*/
	private final int FUNCTION_TYPE_1 = 1;
	/**
	 * These values match the ShowPayTypeOne extra and the handler's message; any other value only
	 * shows a toast.
	 */
	private final int FUNCTION_TYPE_2 = 2;

	/* 点击跳转至微信支付又返回  */
	@ViewInject(R.id.rlPayWeixinArea)
	private RelativeLayout rlPayWeixinArea;
	/* 点击跳转至支付宝支付又返回这种效果 */
	@ViewInject(R.id.rlPayAlipayArea)
	private RelativeLayout rlPayAlipayArea;
	/* 跳转至银联侧 */
	@ViewInject(R.id.rlPayUnionArea)
	private RelativeLayout rlPayUnionArea;
	/*点击未支付按钮*/
	@ViewInject(R.id.btnPayGoOn)
	private Button btnPayGoOn;
	/*点击已支付完成按钮*/
	@ViewInject(R.id.btnPayFinish)
	private Button btnPayFinish;
	/*支付方式列表布局*/
	@ViewInject(R.id.llFunctionPayTypeListOne)
	private LinearLayout llFunctionPayTypeListOne;
	/*支付结果布局*/
	@ViewInject(R.id.llFunctionPayResOne)
	private LinearLayout llFunctionPayResOne;
	/*页面接收到传递过去的数据，接收页面参数*/
	private int fromType;
	/*界面接收到传递过来的订单信息*/
	private String orderInfoJson;
	/*订单金额*/
	private String orderMoney;
	/*支付订单id*/
	private String payOrderId;
	/*分享内容*/
	private String shareJsonObject;



	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// The xUtils injection that follows also sets the ContentView layout, and it must run
		// before intentData because showFunction changes the injected layouts.
		super.onCreate(savedInstanceState);
		/* 注入xUtils视图 */
		ViewUtils.inject(this);
		/* 获取intent传过来的数据，进行相关处理 */
		intentData();
		/* 点击事件 */
		onclick(rlPayWeixinArea, rlPayAlipayArea, rlPayUnionArea,btnPayGoOn,btnPayFinish);
		/* 请求数据，填写数据 */
		initData();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		
	}
	/**
	 * 获取intent传过来的数据，进行相关处理
	 */
	private void intentData()
	{
		Bundle bundle = this.getIntent().getExtras();
		if(null != bundle){
			try {
				//页面，界面接收，传递参数
				fromType = bundle.getInt("fromType"); 
				orderInfoJson = bundle.getString("orderInfoBundle");
				orderMoney = bundle.getString("orderMoney");
				if (null != orderInfoJson)  //转换Json解析为数据
				{
					// An orderMoney inside the JSON replaces the one from the bundle.
					parseOrderInfo(orderInfoJson);
				}
				shareJsonObject= bundle.getString("shareJsonObject");
				
				payOrderId = bundle.getString("payOrderId");
				//打开界面：1.选择支付方式;2.支付结果页
				int showPayTypeOne = bundle.getInt("ShowPayTypeOne");
				Log.d("woxue", "fromType:"+fromType+" , PayTypeOne orderMoney:" + orderMoney);
				// A missing ShowPayTypeOne reads as 0, which shows neither layout change and only
				// a toast.
				showFunction(showPayTypeOne);
			} catch (Exception e) {
				// An exception skips whatever steps remain after it, including showFunction.
				e.printStackTrace();
			}
			
		}
		
	}
	/**
	 * 根据intentData()中获取到的数据，进行相关数据操作，和请求操作
	 */
	private void initData()
	{
              //不使用
	}

	/****
	 * 解析json
	 */
	private void parseOrderInfo(String orderInfoJson)
	{
		try
		{
			JSONObject jsonObject = new JSONObject(orderInfoJson);
			if (jsonObject.has("orderMoney"))
			{
				orderMoney = jsonObject.getString("orderMoney");
			}

		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private String fillShareWeixinData( ){
		BeanDao dao = new BeanDao(this, StudentInfoBean.class);
		StudentInfoBean mStudent= dao.getSelectStudent();
		// With a null or empty name, the title uses "您".
		String name =mStudent.getStudentName();
		ShareJsonObj shareJsonObj = new ShareJsonObj();
		
		shareJsonObj.content="火速支付订单，避免课程被抢走";
				
		shareJsonObj.title=(StringUtil.isNullOrEmpty(name)?"您":name) +"的订单";
		// The link points to the pay trade page for this pay order.
		shareJsonObj.url=Constant.APP_PAY_BASE+"/Pay/Trade?payOrderId="+payOrderId+"&BankId=18";
		shareJsonObj.image=R.mipmap.ic_launcher;
		
		
	// Returned as JSON text that callPayGoToWeixin parses again.
	return JsonUtil.toJson(shareJsonObj);

	}
	private void callPayGoToWeixin(String data)
	{
		try
		{
			// content and title are URL-decoded and the url is passed as it is; any exception ends
			// the share with no message.
			JSONObject shareData = new JSONObject(data.toString());

			String content = URLDecoder.decode(shareData.getString("content"));
			String url = shareData.getString("url");
			URLDecoder.decode(shareData.getString("image"));
			String title = URLDecoder.decode(shareData.getString("title"));
			new ShareUtil(this).shareUrlbyWeiXin(url,title,"",content);

		} catch (Exception e)
		{
		}

	}
	
	@Override
	@Instrumented
	public void onClick(View v)
	{
		VdsAgent.onClick(this, v);
		super.onClick(v);
		/* 点击跳转至微信支付又返回  */
		switch (v.getId())
		{
		case R.id.rlPayWeixinArea:
			callPayGoToWeixin(fillShareWeixinData());
			
			// Message 101 switches to the result panel after 1000 ms, whatever the share did.
			handler.sendEmptyMessageDelayed(101, 1000);
			break;
		case R.id.rlPayAlipayArea:	/* 点击跳转至支付宝支付又返回这种效果 */
		case R.id.rlPayUnionArea:	/* 跳转至银联侧 */
			// This screen finishes first; the next screen or broadcast is still started from its
			// context.
			finish();
			goonOriginalPay(fromType);
			break;
			/*点击未支付按钮*/
		case R.id.btnPayGoOn:
			//显示原支付功能
			showFunction(FUNCTION_TYPE_1);
			break;
			/*点击已支付完成按钮*/
		case R.id.btnPayFinish:
			Utils.finishActive();
			toMainMessage();
			break;
		default:
			break;
		}
	}

	/**
	 * 延续原支付方式
	 * @param type 原支付方式
	 */
	private void goonOriginalPay(int type) {
		Log.d("woxue", "pay type:"+type);
		// 902 opens the web payment-mode page with the order id and the stored user's token.
		if(type == 902){ //902时打开网页支付方式页
			UserBean user = new BeanDao(this, UserBean.class).queryUser();
			String accessToken = user.getAccessToken();
			user.getAccessToken();
			
			StringBuffer stringBuffer=new StringBuffer();
			stringBuffer.append(Constant.APP_XDF_PAY+"PayMode?");
			stringBuffer.append("PayOrderId="+payOrderId);
			stringBuffer.append("&accessToken="+accessToken);
			
			Bundle intentBundle=new Bundle();
			Intent intent = new Intent(this, WebViewActivity.class);
			//设置参数传递地址：UrlString拼接字符串
			
			intentBundle.putString("UrlString", stringBuffer.toString());
			intentBundle.putString("PayOrderId", payOrderId);
			intentBundle.putString("orderMoney", orderMoney);
			intentBundle.putString("Type", "3");
			intent.putExtras(intentBundle);
			startActivity(intent);
			
		}else{
			Intent intentN = new Intent();
			//Set broadcast parameters
			Bundle bundle = new Bundle();
			bundle.putInt("type", fromType);
			// fromType travels under key "type" in this broadcast action.
			intentN.setAction("cn.drasato.woxue.student.paytypeone.rece");
			intentN.putExtras(bundle);
			sendBroadcast(intentN);
		}
	}

	/**
	 * 选择显示要操作功能模式
	 * @param type 要显示的模式
	 */
	private void showFunction(int type) {
		// Mode 1 shows the choices and hides the result panel; mode 2 does the reverse.
		if(type == FUNCTION_TYPE_1){
			//显示原支付功能
			llFunctionPayTypeListOne.setVisibility(View.VISIBLE);
			llFunctionPayResOne.setVisibility(View.GONE);
		}else if(type == FUNCTION_TYPE_2){
			//显示支付结果布局
			llFunctionPayTypeListOne.setVisibility(View.GONE);
			llFunctionPayResOne.setVisibility(View.VISIBLE);
		}else{
			Toast toast = Toast.makeText(this, "未设置功能模式", Toast.LENGTH_SHORT);
			VdsAgent.showToast(toast);
		}
	}


		/**
		 * Created as a field during construction, so it handles messages on the main thread's
		 * looper.
		 */
		private Handler handler = new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				super.handleMessage(msg);
				switch (msg.what)
				{
					case 101: showFunction(FUNCTION_TYPE_2);
					break;
				}
			}
		};
		
		
/*************************************共用********************************************************/
		private void toMainMessage()
		{
			// Opens the main tabs without finishing this screen; the caller closes screens
			// beforehand.
			Intent intent = new Intent(this, TabHostActivity.class);
			startActivity(intent);
		}

}

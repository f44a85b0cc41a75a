/*
 * A base activity that screens extend for shared setup, navigation and messaging. On creation it
 * builds a loading dialog, copies incoming extras into receiveBundle and registers in-process
 * receivers: a "finish" broadcast closes every live instance, and a "finishPullIn" broadcast
 * closes those opened through pullInActivity. The navigation helpers pass sendBundle as extras,
 * and pullInActivity sets the flag that the child reads back in initCommonData. alert posts to one
 * static Handler that shows a toast, and the lifecycle overrides report pages to Umeng analytics
 * and unregister the receivers.
 */
package cn.drasato.vps.parents.woxue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.drasato.vps.parents.R;
import cn.drasato.vps.parents.woxue.view.LoadingDialog;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.umeng.analytics.MobclickAgent;

import java.util.Timer;

public class BaseActivity extends FragmentActivity implements View.OnClickListener {
	public ImageButton mLeftBtn;
	public TextView mTitleTv;
	public LoadingDialog mDialog;
	/**
	 * Never null after onCreate: either the starting intent's extras or an empty Bundle.
	 */
	public Bundle receiveBundle;
	/**
	 * Values persist across calls, so once pullInActivity puts finishPullIn=true here, a later
	 * shiftActivity or pullOutActivity(int) also carries that flag.
	 */
	public Bundle sendBundle;
	private Timer timer;
	/**
	 * When true, the title bar's left button finishes the screen; a subclass sets it false to
	 * route the click to backElse instead.
	 */
	public boolean isBack = true;
	private BroadcastReceiver finishReceiver;
	private BroadcastReceiver finishPullInReceiver;

	/**
	 * 用于其他Activity发送消息到这里;给Toast用的
	 */
	private static Handler servletHandler;

	/**
	 * Static, so it is shared by every screen; holding the last toast lets the next message cancel
	 * it, which keeps at most one toast on screen.
	 */
	private static Toast alert;
	/**
	 * Cached from whichever instance first calls getWindowMaxH and reused by all later instances.
	 */
	private static WindowManager wm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initCommonData();
		initUmeng();
	}

	private void initUmeng() {
		MobclickAgent.setDebugMode(true);
		MobclickAgent.openActivityDurationTrack(false);
	}

	/**
	 * 初始化一些通用的用具
	 */
	private void initCommonData() {
		mDialog = new LoadingDialog(BaseActivity.this);
		// 创建Dialog对象
		receiveBundle = (getIntent() != null && getIntent().getExtras() != null ? getIntent()
				.getExtras() : new Bundle());
		sendBundle = new Bundle();

		// Created once per process; the no-argument Handler binds to the Looper of the thread
		// running onCreate, the main thread, so toasts are shown there.
		if (servletHandler == null) {
			servletHandler = createServletHandler(getApplicationContext());
		}

		// 注册一个监听器
		initLocalBroadcast("finish", finishReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				if ("finish".equals(intent.getAction())) {
					// Registered with the local broadcast manager, so it must be unregistered there too.
					// Unregistering before finish() means each receiver fires at most once.
					LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(this);
					finish();
				}
			}
		});

		// 如果当前接收到的消息中表明要通知其他子界面关闭，那就注册一下关闭子界面的监听器
		if (receiveBundle.getBoolean("finishPullIn")) {
			// Only children started with finishPullIn=true listen here, so closeAllPullIn leaves
			// screens opened in other ways open.
			initLocalBroadcast("finishPullIn", finishPullInReceiver = new BroadcastReceiver() {

				@Override
				public void onReceive(Context context, Intent intent) {
					if ("finishPullIn".equals(intent.getAction())) {
						LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(this);
						finish();
					}
				}
			});
		}

	}

	/**
	 * Static and given only the application context, so the long-lived handler holds no reference
	 * to any activity.
	 */
	private static Handler createServletHandler(final Context appContext) {
		return new Handler() {

			@Override
			public void handleMessage(Message msg) {
				Bundle b = msg.getData();
				String actionStr = b.getString("action");
				String msgStr = b.getString("msg");

				if ("msg".equals(actionStr)) {
					// 错误提示
					if (alert != null) {
						alert.cancel();
					}
					alert = Toast.makeText(appContext, msgStr, Toast.LENGTH_SHORT);

					if (!(alert instanceof Toast)) {
						alert.show();
					} else {
						VdsAgent.showToast(alert);
					}
				}
			}
		};
	}

	/**
	 * LocalBroadcastManager delivers only within this process; these receivers never see system
	 * broadcasts.
	 */
	private void initLocalBroadcast(String action, BroadcastReceiver broadcastReceiver) {
		LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(broadcastReceiver,
				new IntentFilter(action));
	}

	/**
	 * 初始化Common TitleBar
	 * 
	 * @param isShowLeftBtn
	 *            是否显示返回按钮
	 * @param titleId
	 *            标题文字
	 */
	public void initCommonTitle(boolean isShowLeftBtn, int titleId) {
		// The layout holding these ids must already be set through setContentView, otherwise
		// findViewById returns null and the next line throws.
		mLeftBtn = (ImageButton) findViewById(R.id.commom_left_btn);
		mTitleTv = (TextView) findViewById(R.id.common_text_tv);

		mLeftBtn.setVisibility(isShowLeftBtn ? View.VISIBLE : View.INVISIBLE);
		mTitleTv.setText(titleId);

		mLeftBtn.setOnClickListener(this);
	}

	/**
	 * 初始化Common TitleBar
	 * 
	 * @param isShowLeftBtn
	 *            是否显示返回按钮
	 * @param titleStr
	 *            标题文字
	 */
	public void initCommonTitle(boolean isShowLeftBtn, String titleStr) {
		mLeftBtn = (ImageButton) findViewById(R.id.commom_left_btn);
		mTitleTv = (TextView) findViewById(R.id.common_text_tv);

		mLeftBtn.setVisibility(isShowLeftBtn ? View.VISIBLE : View.INVISIBLE);
		mTitleTv.setText(titleStr);

		mLeftBtn.setOnClickListener(this);
	}

	/**
	 * Makes this activity the click listener for each given view; a subclass overriding onClick
	 * must call super for the back button to keep working.
	 */
	protected void onclick(View... views) {
		for (View v : views) {
			v.setOnClickListener(this);
		}
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		switch (v.getId()) {
		case R.id.commom_left_btn:
			if (isBack) {
				pullOutActivity();
			} else {
				backElse();
			}
			break;

		default:
			break;
		}
	}
	
	/**
	 * Empty hook that a subclass overrides when it sets isBack to false.
	 */
	public void backElse() {
		// back 事件不一样.
	}

	/**
	 * 新建一个广播监听器
	 * 
	 * @param action
	 *            广播标志
	 * @param broadcastReceiver
	 *            广播监听器
	 */
	public void initBroadcast(String action, BroadcastReceiver broadcastReceiver) {
		// Registers on the application context, not the local manager, so onDestroy does not
		// remove it; the caller must unregister it through the application context.
		IntentFilter filter = new IntentFilter();
		filter.addAction(action);
		getApplicationContext().registerReceiver(broadcastReceiver, filter);
	}

	/**
	 * 发送广播给各monitor
	 * 
	 * @param action
	 */
	public void doBroadcast(String action) {
		// Sent on both channels so that receivers registered with either initLocalBroadcast or
		// initBroadcast get it; setPackage limits the global copy to this app's package.
		Intent intent = new Intent(action);
		intent.setPackage(getPackageName());
		LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
		getApplicationContext().sendBroadcast(intent);
	}

	/**
	 * 发送广播给各monitor
	 * 
	 * @param intent
	 */
	protected void doBroadcast(Intent intent) {
		LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
		getApplicationContext().sendBroadcast(intent);
	}

	/**
	 * 关闭本程序中所有的Activity
	 */
	protected void closeApp() {
		// Every live BaseActivity registered a "finish" receiver in initCommonData, so all of them
		// close.
		doBroadcast("finish");
	}

	/**
	 * 关闭本程序中所有pull in的Activity
	 */
	protected void closeAllPullIn() {
		doBroadcast("finishPullIn");
	}

	/**
	 * 告警<br />
	 * 给不受View控制的子线程使用的提示消息方法
	 * 
	 * @param message
	 *            -- 给个提示消息就好了
	 */
	public void alert(String message) {
		// Works from any thread because it only posts a message; servletHandler is set by the
		// first onCreate, and the toast appears on the main thread.
		Bundle b = new Bundle();

		b.putString("action", "msg");
		b.putString("msg", message);

		Message msg = servletHandler.obtainMessage();
		msg.setData(b);

		servletHandler.sendMessage(msg);
	}

	/**
	 * 转入一个新的页面，并把旧的页面关闭
	 * 
	 * @param to
	 *            -- 到新界面
	 */
	public <TO> void shiftActivity(Class<TO> to) {
		// Replaces the current screen: the new one starts with sendBundle, then this one finishes.
		Intent intent = new Intent(BaseActivity.this, to);
		intent.putExtras(sendBundle);
		startActivity(intent);
		this.finish();
	}

	/**
	 * 转入to界面，并带上sendBundle
	 * 
	 * @param to
	 *            --被带过去的界面
	 */
	public <TO> void pullInActivity(Class<TO> to) {
		// 被from 监听器 带出去 brought 监听器
		Intent intent = new Intent(this, to);
		sendBundle.putBoolean("finishPullIn", true);
		intent.putExtras(sendBundle);
		startActivity(intent);
	}

	/**
	 * 关闭当前界面
	 */
	public void pullOutActivity() {
		finish();
	}

	/**
	 * 转入to界面，并带上sendBundle，等待返回结果
	 * 
	 * @param to
	 *            --被带过去的界面
	 * @param pullInCode
	 *            --请求码
	 */
	protected <TO> void pullInActivity(Class<TO> to, int pullInCode) {
		// 被from 监听器 带出去 brought 监听器
		Intent intent = new Intent(this, to);
		sendBundle.putBoolean("finishPullIn", true);
		intent.putExtras(sendBundle);
		// The child's pullOutActivity(int) result code and sendBundle come back to
		// onActivityResult with pullInCode.
		startActivityForResult(intent, pullInCode);
	}

	/**
	 * 关闭当前界面，并把sendBundle作为结果返回
	 */
	protected void pullOutActivity(int pullOutCode) {
		Intent intent = new Intent();
		intent.putExtras(sendBundle);
		// The code given here is the resultCode seen by the parent that used pullInActivity with a
		// request code.
		setResult(pullOutCode, intent);
		finish();
	}

	/**
	 * 隐藏软键盘
	 */
	public void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			// Uses the decor view's window token, so the keyboard hides whichever view in this
			// window has focus.
			imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
		}
	}

	/**
	 * 显示软键盘
	 */
	public void showSoftInput(View view) {
		view.requestFocus();
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
		// Toggles after the direct show request, forcing the keyboard open.
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		if (getClass().getName().contains("MessagePicturesActivity")) {
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Matches substrings of the fully qualified class name, so any class whose name contains
		// these words is skipped in page tracking; onPause uses the same test.
		if (!getClass().getName().contains("MainActivity")&&!getClass().getName().contains("MyOrderActivity")) {
			MobclickAgent.onPageStart(getClass().getName());
		}
		MobclickAgent.onResume(this);

		// Screens whose class names contain any of these words skip resetAccessToken.
		if (!getClass().getName().contains("LoginActivity")
				&& !getClass().getName().contains("SplashActivity")
				&& !getClass().getName().contains("CheckSMSActivity")
				&& !getClass().getName().contains("MoreInfoActivity")
				&& !getClass().getName().contains("WebViewActivity")
				&& !getClass().getName().contains("CropImageActivity")
				&& !getClass().getName().contains("PayResultActivity")) {
			resetAccessToken();
		}
	}

	private void resetAccessToken() {
	}

	public Integer getWindowMaxH() {
		if (null == wm) {
			wm = getWindowManager();
		}
		// Height in pixels of the default display.
		return wm.getDefaultDisplay().getHeight();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (!getClass().getName().contains("MainActivity")&&!getClass().getName().contains("MyOrderActivity")) {
			MobclickAgent.onPageEnd(getClass().getName());
		}
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getApplicationContext());
		// Each receiver may already have removed itself on receipt; LocalBroadcastManager does
		// nothing for a receiver it no longer holds.
		if (finishReceiver != null) {
			localBroadcastManager.unregisterReceiver(finishReceiver);
		}
		if (finishPullInReceiver != null) {
			localBroadcastManager.unregisterReceiver(finishPullInReceiver);
		}
	}
}

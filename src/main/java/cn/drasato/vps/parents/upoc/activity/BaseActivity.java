package cn.drasato.vps.parents.upoc.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;

import cn.drasato.vps.parents.ui.LoadingDialog;

import com.umeng.analytics.MobclickAgent;

/**
 * Base screen that tracks the resumed Activity in a static field, reports resume and pause to
 * MobclickAgent, and shares a lazily created LoadingDialog with subclasses. When
 * setScorl2back(true) is set, a rightward swipe finishes the screen. Subclasses may register one
 * broadcast action with regReceiver, and its intents reach onMyReceive. The receiver is
 * unregistered in onDestroy.
 */
public class BaseActivity extends FragmentActivity {
	
	/**
	 * 上下文
	 */
	protected Context context;
	
	/**
	 * loading对话框
	 */
	protected LoadingDialog loadingDialog;
	
	/**
	 * 是否正在显示LoadingDialog
	 */
	private boolean isShowLoading;

	/**
	 * Holds the Activity between onResume and onPause and is null at other times.
	 */
	public static BaseActivity activity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.context = this;
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// umeng 统计页面使用时间
		MobclickAgent.onResume(this);
		// Set after the analytics call, and cleared in onPause before it.
		activity = this;
	}

	@Override
	protected void onPause() {
		super.onPause();
		activity = null;
		MobclickAgent.onPause(this);
	}

	/**
	 * 显示loading对话框
	 */
	protected void showLoadingDialog() {
		if (loadingDialog == null) {
			// Created once per Activity and reused by later calls.
			loadingDialog = new LoadingDialog(context);
		}
		loadingDialog.show();
		isShowLoading = true;
	}
	/**
	 * 显示loading对话框
	 */
	protected void showLoadingDialog(boolean isShowBg) {
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(context);
		}
		loadingDialog.show();
		isShowLoading = true;
	}

	/**
	 * 隐藏loading对话框
	 */
	protected void dismissLoadingDialog() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
		isShowLoading = false;
	}
	/**
	 * 是否正在显示loading对话框
	 * @return true表示在显示，false反之
	 */
	protected boolean isShowLoading(){
		return isShowLoading ;
	}
	
	/**
	 * The default network callbacks only hide the loading dialog; subclasses override them to read
	 * the response.
	 */
	protected void onNetSuccess(int requestId,String response,Object transmitObject) {
		dismissLoadingDialog();
	};
	
	protected void onNetErr(int requestId,String err,Object transmitObject) {
		dismissLoadingDialog();
	};

	private boolean isScorl2back = false;
	private float x, y,x2,y2;

	public boolean isScorl2back() {
		return isScorl2back;
	}

	public void setScorl2back(boolean isScorl2back) {
		this.isScorl2back = isScorl2back;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (isScorl2back) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				x = event.getX();
				y = event.getY();
				break;
			case MotionEvent.ACTION_UP:

				// The end point comes from the last pointer. For example, a down at (100,500) and
				// an up at (250,540) give x2=150 and y2=40, so the Activity finishes and the up
				// event is consumed.
				x2 = event.getX(event.getPointerCount() - 1) - x;
				y2 = event.getY(event.getPointerCount() - 1) - y;

				// 向右滑动返回
				if (Math.abs(y2) < 80 && x2 > 80) {
					finish();
					return true;
				}
				break;
			default:
				break;
			}
		}
		return super.dispatchTouchEvent(event);
	}

	MyReceiver2 receiver2;

	class MyReceiver2 extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			onMyReceive(intent);
		}
	}

	protected void onMyReceive(Intent intent) {

	}

	protected void regReceiver(String action) {

		// Each call builds a new receiver and keeps it in receiver2.
		receiver2 = new MyReceiver2();
		IntentFilter filter = new IntentFilter();
		filter.addAction(action);
		context.registerReceiver(receiver2, filter);
	}

	@Override
	protected void onDestroy() {
		if (receiver2 != null) {
			try {
				// Any exception from unregistering is ignored, so onDestroy always reaches
				// super.onDestroy.
				unregisterReceiver(receiver2);
			} catch (Exception e) {
			}

		}
		super.onDestroy();
	}

}

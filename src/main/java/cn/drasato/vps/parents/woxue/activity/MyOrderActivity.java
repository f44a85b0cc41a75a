/*
 * Shows the order list by placing a MyOrderFragment in the framelayout container. It forwards the
 * "Type" string, which it reads from receiveBundle, as the fragment's argument. onCreate injects
 * views and sets the title before the fragment is added.
 */
package cn.drasato.vps.parents.woxue.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import cn.drasato.vps.parents.R;
import cn.drasato.vps.parents.woxue.BaseActivity;
import cn.drasato.vps.parents.woxue.fragment.MyOrderFragment;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 我的订单.
 **/
public class MyOrderActivity extends BaseActivity implements View.OnClickListener {

	@ViewInject(R.id.framelayout)
	private FrameLayout framelayout;

	// fragment
	private MyOrderFragment myOrderFragment;
	String type="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_order);
		ViewUtils.inject(this);
		initCommonTitle(true, R.string.order);
		try {
			// If reading receiveBundle throws, addFrameLayout is skipped and the container stays
			// empty.
			type=receiveBundle.getString("Type");
			addFrameLayout();
		}catch (Exception e){
			e.printStackTrace();
		}

	}

	private void addFrameLayout() {
		/** 动态添加fragment到framelayout */
		try {
			if (myOrderFragment == null) {
				myOrderFragment = new MyOrderFragment();
			}
			// The fragment gets a new Bundle under the same "Type" key, so it reads the value the
			// activity received.
			Bundle bundle =new Bundle();
			bundle.putString("Type",type);
			myOrderFragment.setArguments(bundle);
			// replace removes whatever fragment the container already holds before adding this
			// one.
			getSupportFragmentManager().beginTransaction().replace(R.id.framelayout, myOrderFragment).commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

/*
 * Loads a list of orders from the server and shows it in a ListView, or shows two empty-state text
 * views when the request fails or returns nothing. onResume starts a load unless one is already
 * pending, and setUserVisibleHint starts one the first time the page becomes visible with no data
 * yet. initData posts the request, and the callback parses the JSON envelope. On success it hands
 * the "data" string to initView, which deserializes it and binds the adapter. isSuccess is the
 * only place that switches between the list and the empty views.
 */
package cn.drasato.vps.parents.woxue.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.drasato.vps.parents.R;
import cn.drasato.vps.parents.bean.StudentInfoBean;
import cn.drasato.vps.parents.bean.UserBean;
import cn.drasato.vps.parents.dao.BeanDao;
import cn.drasato.vps.parents.http.Constant;
import cn.drasato.vps.parents.ui.LoadingDialog;
import cn.drasato.vps.parents.utils.LogUtil;
import cn.drasato.vps.parents.woxue.adapter.UnFinishedFragmentAdapter;
import cn.drasato.vps.parents.woxue.bean.MyOrderDescribe;
import cn.drasato.vps.parents.woxue.http.HttpUtils;
import cn.drasato.vps.parents.woxue.http.IRequestCallBack;
import cn.drasato.vps.parents.woxue.util.JsonUtil;

import com.google.gson.reflect.TypeToken;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

@Instrumented
public class UnFinishedFragment extends Fragment {
	private View parentView;
	/**
	 * Set true when initData starts a request and back to false in either callback, so onResume
	 * does not start a second request while one is pending.
	 */
	private boolean isLoading = false;
	protected ListView mListView;
	private UnFinishedFragmentAdapter mAdapter;
	/**
	 * Stays null until the first successful response is parsed; setUserVisibleHint treats null as
	 * "not loaded yet".
	 */
	List<MyOrderDescribe> dataList;
	private LoadingDialog mDialog;
	private StudentInfoBean mStudent;
	private TextView empty_data;
	private TextView empty_title_data;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		parentView = inflater.inflate(R.layout.fragment_order_listview, container, false);
		mListView = (ListView) parentView.findViewById(R.id.listview);
		// Blank 10-pixel header and footer views add spacing at both ends of the list.
		TextView headView = new TextView(getActivity());
		headView.setText(" ");
		headView.setHeight(10);
		mListView.addHeaderView(headView);
		TextView footView = new TextView(getActivity());
		footView.setText(" ");
		footView.setHeight(10);
		mListView.addFooterView(footView);
		empty_title_data = (TextView) parentView.findViewById(R.id.empty_title_data);
		empty_data = (TextView) parentView.findViewById(R.id.empty_data);
		return parentView;
	}

	@Override
	public void onResume() {
		VdsAgent.onFragmentResume(this);
		super.onResume();
		if (!isLoading) {
			initData();
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
		super.setUserVisibleHint(isVisibleToUser);
		Log.d("hidden", "isVisibleToUser : " + isVisibleToUser);
		// Only the first visible moment with no parsed data triggers a load here; once dataList is
		// set, later visibility changes rely on onResume to refresh.
		if (isVisibleToUser && dataList == null) {
			initData();
		}
	}

	/**
	 * Deserializes a JSON array string into MyOrderDescribe objects through the Gson type token. A
	 * null or empty list shows the empty views; otherwise a new adapter replaces any previous one.
	 */
	public void initView(String jsonarray) {
		Type retType = new TypeToken<ArrayList<MyOrderDescribe>>() {
		}.getType();
		dataList = (List<MyOrderDescribe>) JsonUtil.fromJson(jsonarray, retType);
		Log.d("tag", "dataList : " + dataList.size());
		if (dataList == null || dataList.size() == 0) {
			isSuccess(false);
		} else {
			mAdapter = new UnFinishedFragmentAdapter(getActivity(), dataList);
			mListView.setAdapter(mAdapter);
			isSuccess(true);

		}

	}

	/**
	 * Shows the loading dialog and reads the selected student and the stored user from local
	 * storage. It then posts the user's access token with state "0" to the order-list URL.
	 */
	private void initData() {
		isLoading = true;
		mDialog = new LoadingDialog(getActivity());
		mDialog.show(LoadingDialog.LoadingType.LOADING, getResources().getString(R.string.loading));
		BeanDao dao = new BeanDao(getActivity(), StudentInfoBean.class);
		mStudent = dao.getSelectStudent();
		BeanDao user = new BeanDao(getActivity(), UserBean.class);
		UserBean userBean = user.queryUser();
		String urlString = Constant.OrderGetList;
		com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams();
		params.addBodyParameter("accessToken", userBean.getAccessToken());
		LogUtil.d("tag", "accessToken=<ACCESS_TOKEN>");
		params.addBodyParameter("state", "0");
		HttpUtils http = new HttpUtils();
		// The five-argument overload passes isAlert as true, so a network failure also raises an
		// alert on the hosting activity.
		http.HttpRequestByPost(getActivity(), getResources().getString(R.string.loading), urlString, params,
				new IRequestCallBack() {

					@Override
					public void onSuccess(String response) {
						// Cleared before parsing, so a malformed response that lands in the catch
						// still leaves the fragment able to load again.
						isLoading = false;
						mDialog.dismiss();
						Log.d("UnFinishedFragment", "UnFinishedFragment : " + response);
						LogUtil.d("tag", "response" + response);
						try {
							JSONObject json = new JSONObject(response);
							String state = json.getString("state");
							// Only state "1" counts as success. Any other value shows the empty
							// views, as does a missing "state" key, because getString throws into
							// the catch.
							if ("1".equals(state)) {

								initView(json.getString("data"));
							} else {
								// The error text is read but not used; if the key is absent,
								// getString throws and the catch gives the same empty-view result.
								json.getString("error");
								isSuccess(false);
							}
						} catch (Exception e) {
							e.printStackTrace();
							isSuccess(false);
						}
					}

					@Override
					public void onFailure(HttpException e, String s) {
						isSuccess(false);
						isLoading = false;
						mDialog.dismiss();
					}

				});
	}

	/**
	 * true shows the list and hides both empty texts; false does the reverse.
	 */
	private void isSuccess(boolean b) {
		if (!b) {
			mListView.setVisibility(View.GONE);
			empty_title_data.setVisibility(View.VISIBLE);
			empty_data.setVisibility(View.VISIBLE);
		} else {
			mListView.setVisibility(View.VISIBLE);
			empty_title_data.setVisibility(View.GONE);
			empty_data.setVisibility(View.GONE);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mAdapter != null) {
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		VdsAgent.onFragmentHiddenChanged(this, hidden);

	}

	@Override
	public void onPause() {
		super.onPause();
		VdsAgent.onFragmentPause(this);
	}

}

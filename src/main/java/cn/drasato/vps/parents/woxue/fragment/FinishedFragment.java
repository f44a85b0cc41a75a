/*
 * Shows the orders requested with state "1" as a paged list. The first load starts when the
 * fragment becomes visible with an empty list, and each tap on a footer view asks for the next
 * page of ten. initDataPageMode posts the request under a loading dialog, stores the server's
 * count and passes the data array to initView, which creates the adapter on the first load and
 * hands later pages to it. pageIndex, totalCount and totalPage are shared between the footer
 * handler and the request callbacks, and isSuccess switches between the list and the empty-state
 * texts.
 */
package cn.drasato.vps.parents.woxue.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.drasato.vps.parents.R;
import cn.drasato.vps.parents.bean.UserBean;
import cn.drasato.vps.parents.dao.BeanDao;
import cn.drasato.vps.parents.http.Constant;
import cn.drasato.vps.parents.ui.LoadingDialog;
import cn.drasato.vps.parents.woxue.adapter.FinishedFragmentAdapter;
import cn.drasato.vps.parents.woxue.bean.MyOrderDescribe;
import cn.drasato.vps.parents.woxue.http.HttpUtils;
import cn.drasato.vps.parents.woxue.http.IRequestCallBack;
import cn.drasato.vps.parents.woxue.util.JsonUtil;

import com.google.gson.reflect.TypeToken;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/****
 * 课程已完成
 */
@Instrumented
public class FinishedFragment extends Fragment {

    protected ListView mListView;
    private FinishedFragmentAdapter mAdapter;
    /**
     * Backing list given to the adapter on the first load. Only that first page's rows are added
     * here, so it stays empty until a page arrives. setUserVisibleHint uses that emptiness to
     * decide whether to load.
     */
    List<MyOrderDescribe> dataList = new ArrayList<MyOrderDescribe>();
    private LoadingDialog mDialog;
    private View parentView;
    private TextView empty_title_data;
    private TextView empty_data;
    /**
     * 1-based page to send on the next request. The footer raises it before a fetch and a failed
     * fetch lowers it again, so it keeps matching the last page that loaded.
     */
    private int pageIndex = 1;
    /**
     * Total number of orders, taken from the response "count" on each successful page load. It
     * stays 0 until the first one.
     */
    private int totalCount = 0;
    private int pageSize = 10;
    /**
     * Recomputed from totalCount on every footer tap, so its initial value is never read by the
     * paging check.
     */
    private int totalPage = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        parentView = inflater.inflate(R.layout.fragment_order_listview, container, false);
        mListView = (ListView) parentView.findViewById(R.id.listview);
        // Footer built in code and placed below the rows. Tapping it pages forward, and its text
        // changes once the last page has been reached.
        final TextView textView = new TextView(getActivity());
        textView.setText("加载更多...");
        textView.setTextSize(16);
        textView.setGravity(Gravity.CENTER);
        textView.setHeight(70);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Ceiling division of totalCount by pageSize. For example, 25 orders give 25/10 +
                // 1 = 3 pages, 20 orders give exactly 2, and 0 orders give 0.
                if(totalCount%pageSize==0){
                    totalPage=totalCount/pageSize;
                }else{
                    totalPage=(totalCount/pageSize)+1;
                }
                Log.i("woxue","pageIndex:"+pageIndex+",totalPage:"+totalPage);
                // At or past the last page only the footer text changes and no request is sent.
                // With totalCount 0, totalPage is 0, so the first tap already lands here.
                if(pageIndex>= totalPage){
                    textView.setText("没有更多了");
                }else{
                    // Raised before the request so initDataPageMode sends the new page number.
                    // onFailure undoes this if the page cannot be fetched.
                    pageIndex++;
                    initDataPageMode();
                }
            }
        });
        mListView.addFooterView(textView);
        empty_title_data = (TextView) parentView.findViewById(R.id.empty_title_data);
        empty_data = (TextView) parentView.findViewById(R.id.empty_data);
        return parentView;
    }

    @Override
    public void onResume() {
        VdsAgent.onFragmentResume(this);
        super.onResume();
        Log.d("hidden", "hidden :" + "onResume ");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
        Log.d("hidden", "isVisibleToUser（Finished） : " + isVisibleToUser);
        // Loads only when the fragment is shown and no rows are held yet, so returning to this tab
        // after data has arrived does not refetch the first page.
        if(isVisibleToUser && dataList!=null && dataList.size()==0) {
            initDataPageMode();
        }

    }

    public void initView(String jsonarray) {
        // Parses the data array into order items. If the result is null, nothing changes,
        // including which of the list or empty-state views is visible.
        List<MyOrderDescribe> dataListSub = JsonUtil.fromJson(jsonarray, new TypeToken<ArrayList<MyOrderDescribe>>() {
        }.getType());
        if (dataListSub != null) {
            Log.i("woxue", "现在的列表长度为" + dataList.size());
            // On the first successful page, the rows are copied into dataList and a new adapter is
            // attached. Later pages go to the adapter's setMyOrderItems instead, followed by a
            // refresh, so dataList itself keeps only the first page's rows.
            if (mAdapter == null) {
                dataList.addAll(dataListSub);
                mAdapter = new FinishedFragmentAdapter(getActivity(), dataList);
                mListView.setAdapter(mAdapter);
            } else {
                mAdapter.setMyOrderItems(dataListSub);
                mAdapter.notifyDataSetChanged();
            }
            isSuccess(true);

        }
    }

    /*
        * 分页模式
        * */
    private void initDataPageMode() {
        // A new dialog is created for every request and kept in mDialog so that either callback
        // can dismiss it.
        mDialog = new LoadingDialog(getActivity());
        mDialog.show(LoadingDialog.LoadingType.LOADING, getResources().getString(R.string.loading));
        // The stored user supplies the access token. Together with state "1", it is posted on
        // every page request.
        UserBean userBean = new BeanDao(getActivity(), UserBean.class).queryUser();
        String urlString = Constant.OrderGetList;
        RequestParams params = new RequestParams();
        params.addBodyParameter("accessToken", userBean.getAccessToken());
        params.addBodyParameter("state", "1");
        // The first page sends only pageSize and omits pageIndex. Later pages send both, for
        // example pageSize 10 and pageIndex 2 on the first footer tap.
        if(pageIndex<=1){
            params.addBodyParameter("pageSize", pageSize+"");
        }else{
            params.addBodyParameter("pageSize", pageSize+"");
            params.addBodyParameter("pageIndex", pageIndex+"");
        }
        HttpUtils http = new HttpUtils();
        http.HttpRequestByPost(getActivity(), getResources().getString(R.string.loading), urlString, params,
                new IRequestCallBack() {

                    @Override
                    public void onSuccess(String response) {
                        mDialog.dismiss();
                        Log.d("FinishedFragment", "FinishedFragment : " + response);
                        try {
                            JSONObject json = new JSONObject(response);
                            // Only a state of "1" counts as success. count then replaces
                            // totalCount for the footer's page math; for example, "7" gives a
                            // single page, so the next tap shows the no-more text.
                            if ("1".equals(json.getString("state"))) {
                                totalCount = Integer.parseInt(json.getString("count"));
                                Log.i("woxue", "finished orderlist totalCount:" + totalCount);
                                initView(json.getString("data"));
                            } else {
                                isSuccess(false);
                            }
                        } catch (Exception e) {
                            // Reached for any exception while parsing, such as a missing field or
                            // a non-numeric count. The empty state is shown, even if earlier pages
                            // are already listed.
                            e.printStackTrace();
                            isSuccess(false);
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String msg) {
                        Log.d("UnFinishedFragment", "HttpException : " + e + " String: " + msg);
                        // A failed later page restores pageIndex, so the next footer tap retries
                        // the same page and the rows already listed stay visible. Only a failed
                        // first page switches to the empty state.
                        if (pageIndex > 1) {
                            pageIndex--;
                        } else {
                            isSuccess(false);
                        }
                        mDialog.dismiss();
                    }
                });
    }

    /**
     * 初始化数据
     */
    private void initData() {
        mDialog = new LoadingDialog(getActivity());
        mDialog.show(LoadingDialog.LoadingType.LOADING, getResources().getString(R.string.loading));
        UserBean userBean = new BeanDao(getActivity(), UserBean.class).queryUser();
        String urlString = Constant.OrderGetList;
        RequestParams params = new RequestParams();
        params.addBodyParameter("accessToken", userBean.getAccessToken());
        params.addBodyParameter("state", "1");
        Log.d("", "");
        HttpUtils http = new HttpUtils();
        http.HttpRequestByPost(getActivity(), getResources().getString(R.string.loading), urlString, params,
                new IRequestCallBack() {

                    @Override
                    public void onSuccess(String response) {
                        mDialog.dismiss();
                        Log.d("FinishedFragment", "FinishedFragment : " + response);
                        try {
                            JSONObject json = new JSONObject(response);
                            if ("1".equals(json.getString("state"))) {
                                initView(json.getString("data"));
                            } else {
                                isSuccess(false);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            isSuccess(false);
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String msg) {
                        Log.d("UnFinishedFragment", "HttpException : " + e + " String: " + msg);
                        isSuccess(false);
                        mDialog.dismiss();
                    }
                });
    }

    /**
     * On false: hides the list and shows both empty-state texts. On true: shows the list and
     * hides both empty-state texts again.
     */
    private void isSuccess(boolean isSu) {
        if (!isSu) {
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

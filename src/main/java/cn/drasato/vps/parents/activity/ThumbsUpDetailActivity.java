/*
 * Shows the students who liked a score entry. The entry arrives as a serialized ScoreRankBean in
 * the incoming bundle, and without it only the empty state is shown. With it, a pull-to-refresh
 * flow posts the entry's ids to the server. Each server or local-database callback then reloads
 * the rows from BeanDao into a list the adapter shares, and the list is redrawn. Both the title
 * back button and the system back key return RESULT_OK.
 */
package cn.drasato.vps.parents.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.drasato.vps.parents.BaseActivity;
import cn.drasato.vps.parents.R;
import cn.drasato.vps.parents.bean.ScoreRankBean;
import cn.drasato.vps.parents.bean.ThumbsUpDetailBean;
import cn.drasato.vps.parents.dao.BeanDao;
import cn.drasato.vps.parents.http.Constant;
import cn.drasato.vps.parents.http.HttpUtil;
import cn.drasato.vps.parents.http.IDataCallBack;
import cn.drasato.vps.parents.ui.CircleImageView;
import cn.drasato.vps.parents.ui.CommonTitleBar;
import cn.drasato.vps.parents.utils.DateStrUtil;
import cn.drasato.vps.parents.utils.PullToRefreshUtil;
import cn.drasato.vps.parents.utils.SharePrefUtil;
import cn.drasato.vps.parents.utils.Utils;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class ThumbsUpDetailActivity extends BaseActivity {
    @Bind(R.id.swipe_container)
    SwipeRefreshLayout mRefreshLayout;
    @Bind(R.id.listview)
    ListView listview;
    private SwipeRefreshLayout.OnRefreshListener mListener;
    private Context mContext;
    private MyAdapter adapter;
    /**
     * Shared with MyAdapter by reference, so it is only ever cleared and refilled in place;
     * assigning a new list would leave the adapter showing the old one.
     */
    private ArrayList<ThumbsUpDetailBean> thumbsUpDetailBeans = null;
    private ScoreRankBean mScoreRankBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_thumbsupdetail);
        mContext = this;
        initTitle();
        initData();
    }

    private void initData() {
        thumbsUpDetailBeans = new ArrayList<>();
        mScoreRankBean = (ScoreRankBean) receiveBundle.getSerializable("scoreRank");
        // Without the bean no adapter is created and no refresh starts, which keeps refresh() and
        // its adapter call from running with a null adapter.
        if (null == mScoreRankBean) {
            showNoData(thumbsUpDetailBeans, "");
        } else {
            adapter = new MyAdapter(mContext, thumbsUpDetailBeans);
            listview.setAdapter(adapter);
            // Called while the list is still empty, so the empty state shows until the first load
            // fills it.
            showNoData(thumbsUpDetailBeans, "");
            initRefresh();
        }
    }

    public void initTitle() {
        new CommonTitleBar(this)
                .setMidTitle("赞我的朋友")
                .setLeftBackVisible().setLeftBackOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                setResult(RESULT_OK);
                pullOutActivity();
            }
        });
    }

    private void initRefresh() {
        PullToRefreshUtil.initPullToRefresh(mContext, mRefreshLayout);
        mListener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getThumbsUpDetailData();
            }
        };
        mRefreshLayout.setOnRefreshListener(mListener);
        // Posting defers the spinner until the layout has run. setRefreshing(true) does not notify
        // the listener, so the load is started by calling onRefresh directly below.
        mRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mRefreshLayout.setRefreshing(true);
            }
        });
        mListener.onRefresh();
    }

    private void getThumbsUpDetailData() {
        Map<String, String> params = new HashMap<>();
        // The user id comes from shared preferences; the other four values identify the score
        // entry.
        params.put("userId", SharePrefUtil.getStr("user_id"));
        params.put("schoolId", mScoreRankBean.getSchoolId());
        params.put("classCode", mScoreRankBean.getClassCode());
        params.put("studentNumber", mScoreRankBean.getStudentNumber());
        params.put("scoreId", mScoreRankBean.getScoreId());

        HttpUtil.post(mContext, mRefreshLayout, Constant.LISTTHUMBSUPDETAIL, params, new IDataCallBack() {

            @Override
            public void onServerDataErrorCallBack(int statusCode, String responseString) {

            }

            @Override
            public void onServerDataCallBack(int statusCode, String msg, Object data) {
                // The response data is not read here: both callbacks reload the rows from the
                // local database, so the list shows what the DAO query returns after the request.
                refresh();
            }

            @Override
            public void onDBDataCallBack(Object data) {
                refresh();
            }
        });
    }

    private void refresh() {
        // Clearing and then calling addAll on the same instance keeps the adapter's reference
        // valid; the query filters by score id and by the entry's owner student number.
        thumbsUpDetailBeans.clear();
        BeanDao thumbsUpDetail = new BeanDao(mContext, ThumbsUpDetailBean.class);
        thumbsUpDetailBeans.addAll(thumbsUpDetail.querybyScoreId(mScoreRankBean.getScoreId(), mScoreRankBean.getOwerStudentnum()));
        showNoData(thumbsUpDetailBeans, "");
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        pullOutActivity();
    }

    public class MyAdapter extends BaseAdapter {
        private Context mContext;
        private ArrayList<ThumbsUpDetailBean> thumbsUpDetailBeans = null;

        public MyAdapter(Context context,
                         ArrayList<ThumbsUpDetailBean> thumbsUpDetailBeans) {
            mContext = context;
            this.thumbsUpDetailBeans = thumbsUpDetailBeans;
        }

        @Override
        public int getCount() {
            return thumbsUpDetailBeans.size();
        }

        @Override
        public Object getItem(int position) {
            return thumbsUpDetailBeans.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the id, so ids change whenever rows shift after a
            // reload.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A recycled row brings its holder in the tag, so only new rows are inflated and
            // bound, and every row is re-filled with this position's bean.
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                convertView = View.inflate(mContext,
                        R.layout.thumbsupdetail_item, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }
            ThumbsUpDetailBean thumbsUpDetailBean = thumbsUpDetailBeans.get(position);
            // The millisecond value is parsed with Long.parseLong, so a non-numeric updateTime
            // throws. The resulting Date is formatted as yyyy-MM-dd HH:mm:ss before being passed
            // to getMyworkTime.
            holder.studenName.setText(thumbsUpDetailBean.getStudentName());
            // updateTime is a millisecond timestamp
            holder.time.setText(DateStrUtil.getMyworkTime(DateStrUtil.dateToStr(new Date(Long.parseLong(thumbsUpDetailBean.getUpdateTime())), "yyyy-MM-dd HH:mm:ss")));
            Utils.setHead(mContext, holder.headerImg, thumbsUpDetailBean.getStudentHeadIcon(), thumbsUpDetailBean.getStudentName(), 0);
            return convertView;
        }

        class ViewHolder {
            @Bind(R.id.studentName)
            TextView studenName;
            @Bind(R.id.time)
            TextView time;
            @Bind(R.id.headerImg)
            CircleImageView headerImg;


            /**
             * Binding fills the three annotated fields from the row view through the ViewHolder
             * binder.
             */
            public ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }
}

/*
 * Lists a class's homework history as pinned-header expandable groups with pull-to-refresh. The
 * class comes from the incoming bundle, and rows are always read from the local database by
 * refresh into one nested list that the adapter shares. A network request (gethomeworkList) runs
 * on start, on pull and after a child screen returns OK; every reply, success or error, ends with
 * refresh and an adapter update. Tapping a row picks a detail screen by homework type and starts
 * it for a result.
 */
package cn.drasato.vps.parents.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;

import butterknife.Bind;

import cn.drasato.vps.parents.BaseActivity;
import cn.drasato.vps.parents.R;
import cn.drasato.vps.parents.adapter.PinnedHeaderExpandableAdapter;
import cn.drasato.vps.parents.bean.ClassBean;
import cn.drasato.vps.parents.bean.HomeworkHistoryBean;
import cn.drasato.vps.parents.dao.BeanDao;
import cn.drasato.vps.parents.http.Constant;
import cn.drasato.vps.parents.http.HttpUtil;
import cn.drasato.vps.parents.http.IDataCallBack;
import cn.drasato.vps.parents.ui.CommonTitleBar;
import cn.drasato.vps.parents.ui.PinnedHeaderExpandableListView;
import cn.drasato.vps.parents.utils.PullToRefreshUtil;
import cn.drasato.vps.parents.utils.SharePrefUtil;
import cn.drasato.vps.parents.utils.Utils;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class HomeworkHistoryActivity extends BaseActivity {

    @Bind(R.id.material_style_ptr_frame)
    SwipeRefreshLayout mPullLayout;
    @Bind(R.id.explistview)
    PinnedHeaderExpandableListView explistview;

    /**
     * Outer list is the groups and each inner list is that group's rows. The adapter holds this
     * same instance, so refresh must refill it in place and never replace it.
     */
    private ArrayList<ArrayList<HomeworkHistoryBean>> homeworkHistoryBean = null;
    private PinnedHeaderExpandableAdapter adapter;

    private SwipeRefreshLayout.OnRefreshListener mListener;
    /**
     * Read from the incoming bundle; row taps overwrite its homework fields before it is passed on
     * to the detail screen.
     */
    private ClassBean mClassBean;
    private final static int REQUEST = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_homeworklist);
        // Order matters: initData must come first because initTitle reads mClassBean, and the
        // request started in initRefresh calls adapter.notifyDataSetChanged in its callback.
        initData();
        initTitle();
        initRefresh();
        initAction();
    }

    private void initTitle() {
        new CommonTitleBar(this).setMidTitle(mClassBean.getClassName())
                .setLeftBackVisible()
                .setLeftBackOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pullOutActivity();
                    }
                });
    }

    private void initRefresh() {
        PullToRefreshUtil.initPullToRefresh(this, mPullLayout);
        mListener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                gethomeworkList();
            }
        };
        mPullLayout.setOnRefreshListener(mListener);
        // The spinner is turned on through post, so it runs on a later pass of the UI thread's
        // message loop rather than during onCreate.
        mPullLayout.post(new Runnable() {
            @Override
            public void run() {
                mPullLayout.setRefreshing(true);
            }
        });

        // Calling setRefreshing(true) does not fire the listener, so the first load is started by
        // hand.
        mListener.onRefresh();
    }

    public void gethomeworkList() {
        // Saves the current class code and student number under keys built as
        // Constant.HOMEWORKHISTORY + "classCode" and Constant.HOMEWORKHISTORY + "studentNumber".
        SharePrefUtil.setStr(Constant.HOMEWORKHISTORY + "classCode", mClassBean.getClassCode());
        SharePrefUtil.setStr(Constant.HOMEWORKHISTORY + "studentNumber", mClassBean.getStudentNumber());

        Map<String, String> params = new HashMap<>();
        params.put("userId", SharePrefUtil.getStr("user_id"));
        params.put("schoolId", mClassBean.getSchoolId());
        params.put("classCode", mClassBean.getClassCode());
        params.put("studentNumber", mClassBean.getStudentNumber());
        HttpUtil.post(this, mPullLayout, Constant.HOMEWORKHISTORY2,
                params, new IDataCallBack() {

                    @Override
                    public void onServerDataCallBack(int statusCode, String message,
                                                     Object obj) {
                        // Status 0 shows the server message, or "请求失败！" (request failed) when it
                        // is blank. Every status then reloads from the database rather than using
                        // obj.
                        if (statusCode == 0) {
                            if (TextUtils.isEmpty(message)) {
                                alert("请求失败！");
                            } else {
                                alert(message);
                            }
                        }
                        refresh();
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onServerDataErrorCallBack(int statusCode, String responseString) {
                        // On error the local rows are still reloaded, so earlier data stays on
                        // screen.
                        refresh();
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onDBDataCallBack(Object obj) {
                    }
                });
    }

    private void initData() {
        homeworkHistoryBean = new ArrayList<>();
        // The caller must put a ClassBean under "classBean"; title, queries and requests all rely
        // on it.
        mClassBean = (ClassBean) receiveBundle.getSerializable("classBean");
        // adapter is still null here, so this first refresh fills the list but skips the group
        // expansion.
        refresh();
        explistview.setHeaderView(getLayoutInflater().inflate(
                R.layout.group_head, explistview, false));
        adapter = new PinnedHeaderExpandableAdapter(homeworkHistoryBean,
                getApplicationContext(), explistview);
        explistview.setAdapter(adapter);
        explistview.setDivider(null);
    }

    /**
     * Rebuilds the list from the database rows for the current class code and updates the
     * empty-state view. Once an adapter exists, it expands every group; for example, 3 groups
     * expand indexes 0, 1 and 2.
     */
    public void refresh() {
        homeworkHistoryBean.clear();
        BeanDao homeworkHistoryDao = new BeanDao(this, HomeworkHistoryBean.class);
        homeworkHistoryBean.addAll(homeworkHistoryDao.queryHomeHistory(mClassBean.getClassCode()));
        showNoData(homeworkHistoryBean, "");
        if (null != adapter && !Utils.collectionIsEmpty(homeworkHistoryBean)) {
            for (int i = 0; i < homeworkHistoryBean.size(); i++) {
                explistview.expandGroup(i);
            }
        }
    }

    /**
     * Index of the group opened by GroupClickListener, or -1 when none is.
     */
    private int expandFlag = -1;

    private void initAction() {
        explistview.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {
                MobclickAgent.onEvent(HomeworkHistoryActivity.this,"historytoissubmit");
                // Group and child positions index straight into the nested list, which matches
                // what the adapter was given.
                HomeworkHistoryBean hb = homeworkHistoryBean.get(groupPosition).get(childPosition);
                mClassBean.setHomeworkID(hb.getHomeworkId());
                mClassBean.setHomeworkTeacherName(hb.getTeacherName());
                mClassBean.setStudentNumber(hb.getStudentNumber());
                sendBundle.putSerializable("classBean", mClassBean);
                sendBundle.putString("homeworkName", hb.getHomeworkName());
                // Type "1" goes to JDXKIsSubmitActivity, which also gets the isSubmit flag; every
                // other type goes to HomeworkIsSubmitActivity. Both are started with REQUEST, so
                // onActivityResult can reload afterwards.
                if (hb.getHomeworkType().equals("1")) {
                    sendBundle.putString("isSubmit", hb.getIsSubmit());
                    pullInActivity(JDXKIsSubmitActivity.class, REQUEST);
                } else {
                    pullInActivity(HomeworkIsSubmitActivity.class, REQUEST);
                }
                return false;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from a REQUEST launch reloads: local rows first, then the spinner and
        // a network fetch, as on start.
        if (resultCode == RESULT_OK && requestCode == REQUEST) {
            refresh();
            mPullLayout.post(new Runnable() {
                @Override
                public void run() {
                    mPullLayout.setRefreshing(true);
                }
            });
            mListener.onRefresh();
        }
    }

    /**
     * Keeps one group open at a time. From -1, tapping 2 expands and selects 2; tapping 2 again
     * collapses it and resets to -1; tapping 4 while 2 is open collapses 2 and opens 4. Returning
     * true consumes the tap, so the list's own expand and collapse toggling does not also run.
     */
    class GroupClickListener implements ExpandableListView.OnGroupClickListener {

        @Override
        public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition,
                                    long id) {
            if (expandFlag == -1) {
                explistview.expandGroup(groupPosition);
                explistview.setSelectedGroup(groupPosition);
                expandFlag = groupPosition;
            } else if (expandFlag == groupPosition) {
                explistview.collapseGroup(expandFlag);
                expandFlag = -1;
            } else {
                explistview.collapseGroup(expandFlag);
                explistview.expandGroup(groupPosition);
                explistview.setSelectedGroup(groupPosition);
                expandFlag = groupPosition;
            }
            return true;
        }
    }
}

/*
 * Shows a student's wrong-answer notebook as month groups of wrong topics, in an expandable list
 * with a pinned group header. onCreate reads the student number and a serialized ClassBean from
 * the incoming bundle and wires the adapter to the shared nested list. It then starts a refresh
 * that posts the class ids to the server. A server reply either shows its message (status 0) or
 * reloads the groups from the local database, while a database callback copies the groups it is
 * given. After each load every group is expanded, and tapping a topic opens
 * WrongTopicDetailActivity with the class and the topic.
 */
package cn.drasato.vps.parents.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import cn.drasato.vps.parents.BaseActivity;
import cn.drasato.vps.parents.R;
import cn.drasato.vps.parents.bean.ClassBean;
import cn.drasato.vps.parents.bean.WrongTopicBean;
import cn.drasato.vps.parents.dao.BeanDao;
import cn.drasato.vps.parents.http.Constant;
import cn.drasato.vps.parents.http.HttpUtil;
import cn.drasato.vps.parents.http.IDataCallBack;
import cn.drasato.vps.parents.ui.CommonTitleBar;
import cn.drasato.vps.parents.ui.PinnedHeaderExpandableListView;
import cn.drasato.vps.parents.utils.LogUtil;
import cn.drasato.vps.parents.utils.PullToRefreshUtil;
import cn.drasato.vps.parents.utils.SharePrefUtil;
import cn.drasato.vps.parents.utils.ToastUtil;
import cn.drasato.vps.parents.utils.Utils;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class WrongTopicActivity extends BaseActivity {
    @Bind(R.id.material_style_ptr_frame)
    SwipeRefreshLayout mPullLayout;
    @Bind(R.id.explistview)
    PinnedHeaderExpandableListView explistview;
    private WrongTopicAdapter adapter;
    private Context mContext;
    /**
     * The outer list holds one group per month and each inner list holds that month's topics. The
     * adapter holds this same instance, so loads clear and refill it rather than replace it.
     */
    private ArrayList<ArrayList<WrongTopicBean>> wrongTopicList = new ArrayList<>();
    private ClassBean mClassBean;
    private String studentNumber;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.fragment_wrongtopic);
        mContext = this;
        studentNumber = receiveBundle.getString("studentNum");
        mClassBean = (ClassBean) receiveBundle.getSerializable("classBean");
        // initData must come before initRefresh: the refresh is started at once, and its callbacks
        // call adapter.notifyDataSetChanged without a null check.
        showNoData(wrongTopicList, "");
        initData();
        initTitle();
        initRefresh();

    }

    public void initTitle() {
        new CommonTitleBar(this)
                .setMidTitle("错题本")
                .setLeftBackVisible().setLeftBackOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                pullOutActivity();

            }
        });
    }


    private void initRefresh() {
        PullToRefreshUtil.initPullToRefresh(mContext, mPullLayout);
        SwipeRefreshLayout.OnRefreshListener listener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getWrongTopicList();
            }
        };
        mPullLayout.setOnRefreshListener(listener);
        mPullLayout.post(new Runnable() {

            @Override
            public void run() {
                mPullLayout.setRefreshing(true);

            }
        });
        listener.onRefresh();
    }


    public void initData() {
        // The inflated group_head view is handed to the list as the pinned header, which
        // configureHeader fills with the month text.
        explistview.setHeaderView(getLayoutInflater().inflate(R.layout.group_head, explistview, false));
        explistview.setDivider(null);
        adapter = new WrongTopicAdapter(wrongTopicList, mContext, explistview);
        explistview.setAdapter(adapter);

    }

    public void getWrongTopicList() {
        // Saves the class code in shared preferences, under a key built from the endpoint constant
        // plus classcode, before the request is sent.
        SharePrefUtil.setStr(Constant.GETCLASSDATELIST + "classcode", mClassBean.getClassCode());
        Map<String, String> params = new HashMap<String, String>();
        params.put("schoolId", mClassBean.getSchoolId());
        params.put("studentNumber", mClassBean.getStudentNumber());
        params.put("teacherCodes", mClassBean.getTeacherCodes());
        params.put("classCode", mClassBean.getClassCode());
        HttpUtil.post(mContext, mPullLayout, Constant.GETCLASSDATELIST, params, new IDataCallBack() {
            @Override
            public void onServerDataCallBack(int statusCode, String msg, Object data) {
                // Status 0 only shows the server's message and leaves the list as it was; any
                // other status reloads from the database.
                if (statusCode == 0) {
                    ToastUtil.getInstance().showMyToast(msg);
                } else {
                    refresh();
                }
            }

            @Override
            public void onDBDataCallBack(Object data) {
                wrongTopicList.clear();
                // The callback's data must be a collection of WrongTopicBean lists. The cast is
                // unchecked, so a different element type only fails when a row is read.
                wrongTopicList.addAll((Collection<? extends ArrayList<WrongTopicBean>>) data);
                showNoData(wrongTopicList, "暂无错题");


                // Each group is expanded after every load so that all topics show. With an empty
                // list the loop is skipped and only the empty-state message appears.
                if (adapter != null && !Utils.collectionIsEmpty(wrongTopicList)) {
                    for (int i = 0; i < wrongTopicList.size(); i++) {
                        explistview.expandGroup(i);
                    }
                }
                adapter.notifyDataSetChanged();

            }

            @Override
            public void onServerDataErrorCallBack(int statusCode, String message) {

            }
        });
    }


    public void refresh() {
        wrongTopicList.clear();
        BeanDao dao = new BeanDao(mContext, WrongTopicBean.class);
        LogUtil.e("TAD", mClassBean.getStudentNumber());
        // The DAO query selects topics by the class code and the class bean's student number, not
        // by the studentNumber read from the bundle.
        wrongTopicList.addAll(dao.queryWrongTopicList(mClassBean.getClassCode(), mClassBean.getStudentNumber()));
        showNoData(wrongTopicList, "暂无错题");


        if (adapter != null && !Utils.collectionIsEmpty(wrongTopicList)) {
            for (int i = 0; i < wrongTopicList.size(); i++) {
                explistview.expandGroup(i);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Adapter
     */
    class WrongTopicAdapter extends BaseExpandableListAdapter implements PinnedHeaderExpandableListView.HeaderAdapter {
        /**
         * childrenData is the activity's wrongTopicList; groupStatusMap keeps the status the list
         * view records for each group position.
         */
        private LayoutInflater inflater;
        private ArrayList<ArrayList<WrongTopicBean>> childrenData;
        private SparseIntArray groupStatusMap = new SparseIntArray();
        private PinnedHeaderExpandableListView listView;

        private Context context;

        public WrongTopicAdapter(ArrayList<ArrayList<WrongTopicBean>> childrenData, Context context, PinnedHeaderExpandableListView listView) {
            this.childrenData = childrenData;
            this.context = context;
            this.listView = listView;
            inflater = LayoutInflater.from(this.context);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return childrenData.get(groupPosition).get(childPosition);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // Every child reports id 0 and hasStableIds is false, so the list does not rely on ids
            // to track rows.
            return 0;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                                 ViewGroup parent) {
            View view = null;
            if (convertView != null) {
                view = convertView;
            } else {
                view = createChildrenView();
            }
            final WrongTopicBean wrongTopicBean = childrenData.get(groupPosition).get(childPosition);

            // Views are reused without a holder, so each call looks up the three children by id
            // again.
            RelativeLayout idFront = (RelativeLayout) view.findViewById(R.id.id_front);
            TextView text = (TextView) view.findViewById(R.id.wrongtopic_name_tv);
            ImageView divider = (ImageView) view.findViewById(R.id.divider_view);

            text.setText(wrongTopicBean.getName());

            // Only the last topic of a group hides its divider: with 3 topics, child 2 hides it
            // and children 0 and 1 show it.
            if (childPosition == childrenData.get(groupPosition).size() - 1) {
                divider.setVisibility(View.GONE);


            } else {
                divider.setVisibility(View.VISIBLE);
            }


            // A new listener is set on every bind, so a recycled row opens the topic it currently
            // shows, which is captured in the final wrongTopicBean.
            idFront.setOnClickListener(new View.OnClickListener() {

                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // The inherited sendBundle is filled right before pullInActivity opens the
                    // detail screen.
                    sendBundle.putSerializable("classBean", mClassBean);
                    sendBundle.putString("classCode", mClassBean.getClassCode());
                    sendBundle.putSerializable("wrongTopicBean", wrongTopicBean);
                    ((BaseActivity) context).pullInActivity(WrongTopicDetailActivity.class);
                }
            });
            return view;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Guards against the whole list being empty, where get(groupPosition) would throw; for
            // an existing group it returns that group's size.
            return Utils.collectionIsEmpty(childrenData) ? 0 : childrenData.get(groupPosition).size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return childrenData.get(groupPosition);
        }

        @Override
        public int getGroupCount() {
            return childrenData.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            View view = null;
            if (convertView != null) {
                view = convertView;
            } else {
                view = createGroupView();
            }
            ImageView iv = (ImageView) view.findViewById(R.id.groupIcon);
            TextView text = (TextView) view.findViewById(R.id.grouptime_tv);
            // The group's label is the month of its first topic, so each group needs at least one
            // topic here.
            text.setText(childrenData.get(groupPosition).get(0).getMonth());
            // 根据isExpanded来设置组指示器
            if (isExpanded) {
                iv.setImageResource(R.drawable.triangledown);
            } else {
                iv.setImageResource(R.drawable.triangleright);

            }
            return view;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        private View createChildrenView() {
            return inflater.inflate(R.layout.item_child_wrongtopic, null);
        }

        private View createGroupView() {
            return inflater.inflate(R.layout.item_group_wrongtopic, null);
        }

        /**
         * childPosition -1 means the group row itself. For an empty group, childCount - 1 is also
         * -1, so the first branch returns PINNED_HEADER_PUSHED_UP before the collapsed checks are
         * reached.
         */
        @Override
        public int getHeaderState(int groupPosition, int childPosition) {
            // With 3 children, child 2 gives PINNED_HEADER_PUSHED_UP as the next header arrives.
            // The group row (-1) gives PINNED_HEADER_GONE when the group is collapsed or when it
            // is group 0. Any other row, such as child 0, keeps the header visible.
            int childCount = getChildrenCount(groupPosition);
            if (childPosition == childCount - 1) {
                return PINNED_HEADER_PUSHED_UP;
            } else if (childPosition == -1
                    && !listView.isGroupExpanded(groupPosition)) {
                return PINNED_HEADER_GONE;
            } else if (childPosition == -1 && groupPosition == 0) {
                return PINNED_HEADER_GONE;
            } else {
                return PINNED_HEADER_VISIBLE;
            }
        }

        @Override
        public void configureHeader(View header, int groupPosition, int childPosition, int alpha) {
            // The header shows the same first-topic month as the group row, so it follows
            // whichever group is at the top.
            String groupData = childrenData.get(groupPosition).get(0).getMonth();
            ((TextView) header.findViewById(R.id.groupto)).setText(groupData);
        }

        @Override
        public void setGroupClickStatus(int groupPosition, int status) {
            // Stores the status the list view sets for a group position, overwriting any earlier
            // one.
            groupStatusMap.put(groupPosition, status);
        }

        @Override
        public int getGroupClickStatus(int groupPosition) {
            // Groups that were never given a status read as 0.
            if (groupStatusMap.indexOfKey(groupPosition) >= 0) {
                return groupStatusMap.get(groupPosition);
            } else {
                return 0;
            }
        }
    }
}

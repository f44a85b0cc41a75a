/*
 * Shows a paged, pull-to-refresh list of the selected student's classes, filtered by a class
 * status passed in the fragment arguments. onCreateView runs initData, which builds the adapter
 * and issues the first request, and then initAction, which hooks refresh, load-more and item
 * clicks. Every request goes through getclassData, which reads the selected student from the
 * database and posts page mCurrentPage. Its callback either replaces mClassList for page 1 or
 * appends to it, then notifies MyClassAdapter, which renders rows straight from that shared list.
 * Tapping a row opens one of two activities, depending on whether the class is online.
 */
package cn.drasato.vps.parents.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.drasato.vps.parents.BaseActivity;
import cn.drasato.vps.parents.BaseFragment;
import cn.drasato.vps.parents.R;
import cn.drasato.vps.parents.activity.BukaListActivity;
import cn.drasato.vps.parents.activity.ClassContentActivity;
import cn.drasato.vps.parents.bean.ClassBean;
import cn.drasato.vps.parents.bean.StudentInfoBean;
import cn.drasato.vps.parents.dao.BeanDao;
import cn.drasato.vps.parents.http.Constant;
import cn.drasato.vps.parents.http.HttpUtil;
import cn.drasato.vps.parents.http.IDataCallBack;
import cn.drasato.vps.parents.utils.SharePrefUtil;
import cn.drasato.vps.parents.utils.ToastUtil;
import cn.drasato.vps.parents.utils.Utils;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyClassFragment extends BaseFragment {
    @Bind(R.id.listview)
    ListView mlv;

    @Bind(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    /**
     * Taken from the refresh layout's header in initData, so the layout's header must be a
     * MaterialHeader.
     */
    private MaterialHeader mMaterialHeader;

    // 初始化分页数据
    private int mCurrentPage = 1;
    /**
     * Each request asks for pagesize rows of page mCurrentPage; for example, the second load-more
     * sends pageSize 5 and pageIndex 3.
     */
    private int pagesize = 5;        //每页展示五条数据

    /**
     * Shared by the network callback, which fills it, the adapter, which reads it, and the click
     * listener, which indexes it by list position.
     */
    private List<ClassBean> mClassList = new ArrayList<ClassBean>();
    private MyClassAdapter mAdapter;
    private String classStatus;
    private String schoolId;
    private String studentNumber;
    //sql相关
    BeanDao dao;
    /**
     * Reloaded from the database at the start of every request, and read again by the item click
     * listener for the student name.
     */
    private StudentInfoBean mSelectStudent;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initData and initAction use the bound list and refresh layout, so they run only after
        // setFragmentView has produced the layout. The empty-state views inherited from
        // BaseFragment start hidden, and nodata is shown only when a first page comes back empty.
        View v = setFragmentView(inflater, container, R.layout.fragment_my_class);
        // 设置暂无班级相关
        nodata.setVisibility(View.GONE);
        rl_nolesson.setVisibility(View.GONE);
        initData();
        initAction();
        return v;
    }

    private void initAction() {
        // Refresh resets to page 1 so that the callback replaces the list; load-more advances the
        // page so that it appends. Both send the same request.
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                mCurrentPage++;
                getclassData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                mCurrentPage = 1;
                getclassData();
            }
        });

        mlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                // position indexes mClassList directly, which matches the adapter because getItem
                // reads the same list.
                ClassBean mclassBean = mClassList.get(position);
                // isOnLineClass is compared as the string "true". Online classes carry the student
                // number inside the bean; other classes pass it and the student name as separate
                // bundle entries for ClassContentActivity.
                if ("true".equals(mclassBean.getIsOnLineClass())) {
                    mclassBean.setStudentNumber(studentNumber);
                    ((BaseActivity) getActivity()).sendBundle.putSerializable("classBean", mclassBean);
                    ((BaseActivity) getActivity()).pullInActivity(BukaListActivity.class);
                } else {
                    //班级详情传递的参数有三个，班级Bean，StudentNumber，studentName
                    ((BaseActivity) getActivity()).sendBundle.putString("studentNumber", studentNumber);
                    ((BaseActivity) getActivity()).sendBundle.putString("studentName", mSelectStudent.getStudentName());
                    ((BaseActivity) getActivity()).sendBundle.putSerializable("classBean", mclassBean);
                    ((BaseActivity) getActivity()).pullInActivity(ClassContentActivity.class);
                }
            }
        });
    }

    private void initData() {

        // getArguments must include a classStatus string; it is sent unchanged with every request.
        dao = new BeanDao(getActivity(), StudentInfoBean.class);
        // 从上一界面获取班级状态
        classStatus = getArguments().getString("classStatus");
        mMaterialHeader = mRefreshLayout.getRefreshHeader();
        mRefreshLayout.setEnableFooterFollowWhenLoadFinished(false);//是否在加载完成时滚动列表显示新的内容
        mMaterialHeader.setColorSchemeColors(getResources().getColor(R.color.blue));

        // The adapter is attached before the first request, so the success callback's
        // notifyDataSetChanged has a list to refresh.
        mAdapter = new MyClassAdapter(getActivity());
        mlv.setAdapter(mAdapter);

        //加载网络数据
        getclassData();
    }

    /**
     * 刷新方法
     */
    public void refreshData() {
        //重置刷新状态
        SharePrefUtil.setBoolean("refreshMyClass", false);
        //触发一次下拉刷新
        mRefreshLayout.autoRefresh();
    }


    /**
     * 获取班级信息
     */
    private void getclassData() {


        // The selected student is looked up on each call, so a change of student is picked up by
        // the next refresh or load-more.
        mSelectStudent = dao.getSelectStudent();

        schoolId = mSelectStudent.getSchoolId();
        studentNumber = mSelectStudent.getStudentNum();
        // All values are sent as strings; the first load sends pageSize "5" and pageIndex "1".
        Map<String, String> params = new HashMap<String, String>();
        params.put("studentNumber", studentNumber);
        params.put("schoolId", schoolId);
        params.put("classStatus", classStatus);
        params.put("pageSize", pagesize + "");
        params.put("pageIndex", mCurrentPage + "");

        HttpUtil.post(getActivity(), null, Constant.MY_CLASS, params, new IDataCallBack() {

            @Override
            public void onDBDataCallBack(Object obj) {
                //不做操作

            }

            @Override
            public void onServerDataCallBack(int flag, String msg, Object object) {
                // flag 0 is the server reporting failure. Its message is toasted, and a load-more
                // page is rolled back (page 3 returns to 2, while page 1 stays 1). Both the
                // refresh and the load-more spinners are stopped, because either may be running.
                if (flag == 0) {
                    ToastUtil.getInstance().showMyToast(msg);
                    if (mCurrentPage > 1) {
                        mCurrentPage--;
                    }
                    if (mRefreshLayout != null) {
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.finishLoadMore();
                        //恢复上拉状态
                        mRefreshLayout.setNoMoreData(false);
                    }
                } else if (mCurrentPage == 1) {
                    // Page 1 replaces the list; a null payload leaves it empty, which shows the
                    // no-class image and text.
                    mClassList.clear();

                    if (object != null) {
                        mClassList.addAll((Collection<? extends ClassBean>) object);
                    }
                    if (mClassList.size() > 0) {
                        // Both empty-state views are hidden once rows exist.
                        rl_nolesson.setVisibility(View.GONE);
                        nodata.setVisibility(View.GONE);
                    } else {
                        // 没有数据的时候显示暂无班级
                        nodata.setVisibility(View.VISIBLE);
                        mEmptyIv.setImageResource(R.drawable.class_nodata);
                        mEmptyTv.setText("暂无班级");
                    }
                    if (mRefreshLayout != null) {
                        mRefreshLayout.finishRefresh();
                        //恢复上拉状态
                        mRefreshLayout.setNoMoreData(false);
                    }
                    mAdapter.notifyDataSetChanged();

                } else {
                    // Later pages append to the list. The spinner is stopped in either case, and
                    // the list is redrawn only if it holds rows.
                    if (object != null) {
                        mClassList.addAll((Collection<? extends ClassBean>) object);
                    }
                    if (Utils.collectionIsEmpty(mClassList)) {
                        if (mRefreshLayout != null) {
                            mRefreshLayout.finishLoadMore();
                        }
                    } else {
                        mAdapter.notifyDataSetChanged();
                        if (mRefreshLayout != null) {
                            mRefreshLayout.finishLoadMore();
                        }
                    }

                }

            }

            @Override
            public void onServerDataErrorCallBack(int flag, String error) {
                // Transport errors undo the page step for load-more. For example, a failed page 2
                // leaves mCurrentPage at 1, so the next load-more asks for page 2 again.
                if (1 == mCurrentPage) {
                    if (mRefreshLayout != null) {
                        mRefreshLayout.finishRefresh();
                        //恢复上拉状态
                        mRefreshLayout.setNoMoreData(false);
                    }
                } else {
                    mCurrentPage--;
                    if (mRefreshLayout != null) {
                        mRefreshLayout.finishLoadMore();
                    }
                }

            }
        });

    }

    /**
     * Reads mClassList from the enclosing fragment on every call rather than holding its own copy;
     * getItemId is just the position.
     */
    class MyClassAdapter extends BaseAdapter {
        private Context mContext;

        public MyClassAdapter(Context context) {
            mContext = context;
        }

        @Override
        public int getCount() {
            return mClassList.size();
        }

        @Override
        public Object getItem(int i) {
            return mClassList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            ViewHolder holder;
            View view;
            // Recycled rows keep their ViewHolder in the view tag, so views are looked up only
            // when a row is first inflated.
            if (convertView != null) {
                view = convertView;
                holder = (ViewHolder) view.getTag();

            } else {
                view = View.inflate(mContext, R.layout.item_my_class, null);
                holder = new ViewHolder(view);
                view.setTag(holder);
            }
            ClassBean classBean = mClassList.get(position);

            holder.nameTv.setText(classBean.getClassName().trim());


            holder.tv_teachername.setText("上课老师：" + classBean.getOwnerName());
            // The bean is updated as a side effect of rendering, so only rows that have been
            // displayed carry a teacherName when clicked.
            classBean.setTeacherName(classBean.getOwnerName());
            //下次进班级详情需要接收教师名称
            holder.address.setText("上课地点：" + classBean.getPrintAddress());           //显示详细地址
            // A non-empty lessonSubjectName is shown; otherwise the label falls back to
            // subjectName.
            if (TextUtils.isEmpty(classBean.getLessonSubjectName())) {
                holder.tv_subject.setText("班级科目：" + classBean.getSubjectName());              //学科可能为空
            } else {
                holder.tv_subject.setText("班级科目：" + classBean.getLessonSubjectName());              //学科可能为空
            }
            // Shows used lessons over total lessons; for example, 3 used of 20 prints 3/20 after
            // the label.
            holder.tv_usedlesson.setText("班级课次：" + classBean.getLessonUsed() + "/" + classBean.getLesson());

            holder.tv_item_classcode.setText("班级编号：" + classBean.getClassCode());
            holder.onlineTv.setVisibility("true".equals(classBean.getIsOnLineClass()) ? View.VISIBLE : View.GONE);
            holder.tv_class_date.setText(classBean.getBeginTime() + "-" + classBean.getEndTime());
            holder.tv_class_date1.setText(classBean.getPrintTime());

            // TextUtils.isEmpty covers both null and "", so a missing card code leaves just the
            // label and never prints "null".
            if (TextUtils.isEmpty(classBean.getCardCode())) {
                holder.tv_cardcode.setText("班级听课证号：");
            } else {
                holder.tv_cardcode.setText("班级听课证号：" + classBean.getCardCode());
            }


            return view;
        }


        /**
         * Each field is filled by the generated ViewHolder binder when the constructor calls
         * ButterKnife.bind on the inflated row.
         */
        class ViewHolder {
            @Bind(R.id.tv_item_classname)
            TextView nameTv;
            @Bind(R.id.tv_usedlesson)
            TextView tv_usedlesson;
            @Bind(R.id.tv_item_address)
            TextView address;
            @Bind(R.id.tv_teachername)
            TextView tv_teachername;
            @Bind(R.id.tv_item_classcode)
            TextView tv_item_classcode;
            @Bind(R.id.tv_cardcode)
            TextView tv_cardcode;
            @Bind(R.id.online_tv)
            TextView onlineTv;
            @Bind(R.id.class_item_layout)
            LinearLayout class_item_layout;
            @Bind(R.id.tv_subject)
            TextView tv_subject;
            @Bind(R.id.copy_classcode_tv)
            TextView copy_classcode_tv;
            @Bind(R.id.tv_class_date)
            TextView tv_class_date;
            @Bind(R.id.tv_class_date1)
            TextView tv_class_date1;

            public ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }
}

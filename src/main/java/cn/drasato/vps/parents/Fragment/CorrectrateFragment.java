/*
 * Shows a ranked list of a class's students who handed in one homework. initData reads the class
 * code, homework id and ranking type from the fragment arguments, then calls refresh. refresh
 * loads the submissions from BeanDao and passes them to sortList. sortList sorts a copy, switches
 * between the list and the no-data text, and hands the sorted copy to the adapter.
 */
package cn.drasato.vps.parents.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import cn.drasato.vps.parents.BaseFragment;
import cn.drasato.vps.parents.R;
import cn.drasato.vps.parents.adapter.JdxkSubmitRankAdapter;
import cn.drasato.vps.parents.bean.StudentSubmitBean;
import cn.drasato.vps.parents.dao.BeanDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 审批提交总分数、批改正确率
 */

public class CorrectrateFragment extends BaseFragment {
    @Bind(R.id.lv_rate)
    ListView mLv;
    private JdxkSubmitRankAdapter mAdatper;
    private String mClassCode;
    /**
     * Holds the sorted copy given to the adapter; it is cleared and refilled on each sortList
     * call, so the DAO result in lists keeps its loaded order.
     */
    private List<StudentSubmitBean> mSubmitRankBeanList = new ArrayList<>();
    private Context mContext;
    private int type;
    private BeanDao submitBeanDao;
    private String mHomeworkId;
    private List<StudentSubmitBean> lists = new ArrayList<>();
    @Bind(R.id.tv_nodata)
    TextView tv_nodata;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initData has to run after the layout is inflated, because refresh uses mLv and
        // tv_nodata.
        View view = setFragmentView(inflater, container, R.layout.fragment_correctrate_layout);
        initData();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initData() {
        mContext = getActivity();
        mClassCode = getArguments().getString("classcode");
        mHomeworkId = getArguments().getString("homeworkId");
        mAdatper = new JdxkSubmitRankAdapter(mContext, lists, type);
        type = getArguments().getInt("type");
        refresh();
    }

    //刷新界面
    public void refresh() {
        // With a null or empty class code, refresh does nothing.
        if (!TextUtils.isEmpty(mClassCode)) {
            submitBeanDao = new BeanDao(mContext, StudentSubmitBean.class);
            lists = submitBeanDao.getSubmitStudnet(mClassCode, mHomeworkId);
            showNoData(lists, "");
            mLv.setAdapter(mAdatper);
            mLv.setDivider(null);
            sortList(lists);
        }
    }

    /**
     * 排序规则 批改正确率 降序排列
     * 规则1：批改率都一样 提交时间早的在前面排
     * 规则2：批改率不一样 批改率高的在前面排
     */
    private void sortList(List<StudentSubmitBean> submitRankBeanList) {
        if (submitRankBeanList != null) {
            mSubmitRankBeanList.clear();
            mSubmitRankBeanList.addAll(submitRankBeanList);
            // Type 1 ranks by accuracy and, for an empty result, shows the no-data text and
            // returns before the adapter is updated. Any other type ranks only by hand-in time and
            // keeps the list visible even when it is empty.
            if (type == 1) {
                if (mSubmitRankBeanList.size() == 0) {
                    mLv.setVisibility(View.GONE);
                    tv_nodata.setVisibility(View.VISIBLE);
                    return;
                } else {
                    mLv.setVisibility(View.VISIBLE);
                    tv_nodata.setVisibility(View.GONE);
                    Collections.sort(mSubmitRankBeanList, new Comparator<StudentSubmitBean>() {
                        @Override
                        public int compare(StudentSubmitBean lhs, StudentSubmitBean rhs) {
                            // Accuracy and hand-in time are read as numeric strings; a value that
                            // Integer.valueOf or Long.valueOf cannot parse throws
                            // NumberFormatException out of the sort.
                            int lhsAccuracy = Integer.valueOf(lhs.getAccuracy());
                            int rhsAccuracy = Integer.valueOf(rhs.getAccuracy());
                            if (lhsAccuracy == rhsAccuracy) {
                                Long lhsTime = Long.valueOf(lhs.getHandHomeworkTime());
                                Long rhsTime = Long.valueOf(rhs.getHandHomeworkTime());
                                return lhsTime.compareTo(rhsTime);
                            }
                            // Higher accuracy comes first, and equal accuracy falls back to the
                            // earlier hand-in time. For example, accuracies 95 and 80 put 95
                            // first, while two entries at 80 with times 900 and 1000 put 900
                            // first.
                            return lhsAccuracy < rhsAccuracy ? 1 : -1;
                        }
                    });
                }
            } else {
                mLv.setVisibility(View.VISIBLE);
                tv_nodata.setVisibility(View.GONE);
                Collections.sort(mSubmitRankBeanList, new Comparator<StudentSubmitBean>() {
                    @Override
                    public int compare(StudentSubmitBean lhs, StudentSubmitBean rhs) {
                        Long lhsTime = Long.valueOf(lhs.getHandHomeworkTime());
                        Long rhsTime = Long.valueOf(rhs.getHandHomeworkTime());
                        return lhsTime.compareTo(rhsTime);
                    }
                });
            }
            // Reached only for a non-null list and, for type 1, a non-empty one.
            mAdatper.updataList(mSubmitRankBeanList, type);
        }
    }
}

/*
 * Shows a student's per-checkpoint accuracy list for one class, grouped by class with a header on
 * each group. When the page first becomes visible, it shows the refresh spinner and posts the
 * student and class codes to a checkpoint-analysis endpoint. A status-1 reply or a callback
 * delivering stored data replaces the list. A -1 error falls back to a local query. Each refresh
 * swaps in a new adapter and toggles the header and the no-data view. Rows draw a bar whose width
 * is the score's share of the screen width, coloured by comparison with the class average, plus a
 * dot placed at that average.
 */
package cn.drasato.vps.parents.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.drasato.vps.parents.BaseActivity;
import cn.drasato.vps.parents.BaseFragment;
import cn.drasato.vps.parents.R;
import cn.drasato.vps.parents.VPSApp;
import cn.drasato.vps.parents.activity.StudyInfoActivity;
import cn.drasato.vps.parents.bean.ClassBean;
import cn.drasato.vps.parents.bean.KnowledgeBean;
import cn.drasato.vps.parents.dao.BeanDao;
import cn.drasato.vps.parents.http.Constant;
import cn.drasato.vps.parents.http.HttpUtil;
import cn.drasato.vps.parents.http.IDataCallBack;
import cn.drasato.vps.parents.utils.PullToRefreshUtil;
import cn.drasato.vps.parents.utils.SharePrefUtil;


import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KnowledgeFragment extends BaseFragment {

    ListView mLv;
    SwipeRefreshLayout mPullLayout;
    /**
     * 1 until the first visible load has started, then 2, so initRefresh runs only once per
     * fragment instance.
     */
    private int isRefresh = 1;
    private String studentNumber, classCode;
    private ClassBean mClassBean;
    private MyAdapter myAdapter;
    private List<KnowledgeBean> mKnowledgeBeans = new ArrayList<KnowledgeBean>();
    /**
     * Static and set in initData. The static adapter reads these to size bars, so every instance
     * shares the latest screen values.
     */
    private static int ScrWidth;
    static float density;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // knowTitle must be assigned here because refresh toggles it. The view lookups must
        // precede initData, which uses mLv.
        View view = setFragmentView(inflater, container, R.layout.fragment_knowledge);
        knowTitle = (LinearLayout) view.findViewById(R.id.knowTitle);
        mLv = (ListView) view.findViewById(R.id.lv);
        mPullLayout = (SwipeRefreshLayout) view.findViewById(R.id.material_style_ptr_frame);
        initData();
        return view;
    }

    private void initRefresh() {
        SwipeRefreshLayout.OnRefreshListener pullListener = new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                getStudyData();

            }
        };
        mPullLayout.setOnRefreshListener(pullListener);
        // Posting defers the spinner until after layout, so it appears on the first frame.
        mPullLayout.post(new Runnable() {
            @Override
            public void run() {
                mPullLayout.setRefreshing(true);
            }
        });
        // Calling onRefresh directly starts the first load, because setRefreshing(true) shows the
        // spinner without invoking the listener.
        pullListener.onRefresh();
    }

    public void initData() {
        // Requires the host to be a BaseActivity whose receiveBundle carries these keys.
        // mClassBean is dereferenced later in getStudyData.
        studentNumber = ((BaseActivity) getActivity()).receiveBundle.getString("studentNumber");
        classCode = ((BaseActivity) getActivity()).receiveBundle.getString("classCode");
        mClassBean = (ClassBean) ((BaseActivity) getActivity()).receiveBundle.getSerializable("classBean");
        // The adapter holds the same list object that refresh clears and refills.
        myAdapter = new MyAdapter(getActivity(), mKnowledgeBeans);
        mLv.setAdapter(myAdapter);

        //根据屏幕的密度换算分析图的宽度
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Full width in pixels stands for 100% accuracy when bars are sized.
        ScrWidth = dm.widthPixels;
        density = dm.density;

        //构建下拉刷新
        PullToRefreshUtil.initPullToRefresh(getActivity(), mPullLayout);

    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // isAdded guards against the hint arriving before attachment, when getActivity would be
        // null. The host must be a StudyInfoActivity.
        if (isVisibleToUser && isAdded()) {
            ((StudyInfoActivity) getActivity()).initNoTitle();
            if (1 == isRefresh) {
                initRefresh();
                isRefresh = 2;
            }
        }
    }

    public void getStudyData() {

        Map<String, String> params = new HashMap<String, String>();
        params.put("studentNumber", studentNumber);
        params.put("classCode", classCode);

        // The request values are also saved under the endpoint name plus a field name. subjectCode
        // is final so the error callback can use it in the local query.
        SharePrefUtil.setStr(Constant.CHECKPOINTANALYSIS_STUDENT + "studentNumber", studentNumber);
        SharePrefUtil.setStr(Constant.CHECKPOINTANALYSIS_STUDENT + "classCode", classCode);
        final String subjectCode = mClassBean.getSubjectCode();
        SharePrefUtil.setStr(Constant.CHECKPOINTANALYSIS_STUDENT + "subjectCode", subjectCode);

        HttpUtil.post(getActivity(), mPullLayout, Constant.CHECKPOINTANALYSIS_STUDENT, params, new IDataCallBack() {
            @Override
            public void onDBDataCallBack(Object responseObject) {
                refresh((List<KnowledgeBean>) responseObject);
            }

            @Override
            public void onServerDataCallBack(int statusCode, String message, Object responseObject) {
                // Only statusCode 1 replaces the list; other codes leave it as it is.
                if (1 == statusCode) {
                    refresh((List<KnowledgeBean>) responseObject);
                }
            }

            @Override
            public void onServerDataErrorCallBack(int statusCode, String responseString) {
                // Only status -1 triggers the offline path: a local query filtered by student
                // number, subject code and the stored user id.
                if (statusCode == -1) {
                    Map<String, Object> map = new HashMap<String, Object>();
                    BeanDao<KnowledgeBean> dao = new BeanDao<KnowledgeBean>(VPSApp.getInstance(),
                            KnowledgeBean.class);
                    map.put("studentNumber", studentNumber);
                    map.put("subjectCode", subjectCode);
                    map.put("userId", SharePrefUtil.getStr("user_id"));
                    List<KnowledgeBean> Knowlist = dao.query(map);

                    refresh(Knowlist);

                }
            }
        });

    }
    LinearLayout knowTitle;
    /**
     * Rebuilds the list from knowledgeBeans. If it is null, addAll throws after the clear, the
     * catch leaves the list empty, the title is hidden, and the no-data state is shown.
     */
    public void refresh(List<KnowledgeBean> knowledgeBeans) {
        //更新listview的内容
        try {
            mKnowledgeBeans.clear();
            mKnowledgeBeans.addAll(knowledgeBeans);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mKnowledgeBeans != null && mKnowledgeBeans.size() > 0) {
            knowTitle.setVisibility(View.VISIBLE);
        }else {
            knowTitle.setVisibility(View.GONE);
        }
        try {
            // A fresh adapter is set on every refresh. Any exception here is ignored so showNoData
            // still runs.
            myAdapter = new MyAdapter(getActivity(), mKnowledgeBeans);
            mLv.setAdapter(myAdapter);
        }catch (Exception e){
        }
        showNoData(mKnowledgeBeans, "");

    }

    /**
     * Static so it holds no fragment reference. It reads the shared ScrWidth and density and the
     * list passed in, by reference.
     */
    public static class MyAdapter extends BaseAdapter {


        private Context context;
        private List<KnowledgeBean> mKnowledgeBeans;

        public MyAdapter(Context context, List<KnowledgeBean> classBeans) {
            super();
            this.context = context;
            this.mKnowledgeBeans = classBeans;

        }

        @Override
        public int getCount() {
            return mKnowledgeBeans.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position as an Integer, not the bean.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Recycled rows carry their holder in the tag. New rows inflate the layout and store
            // one.
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                convertView = View.inflate(context, R.layout.knowledge_item, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }

            KnowledgeBean bean = mKnowledgeBeans.get(position);
            holder.classType.setText(bean.getClassName());
            // The header shows on row 0 and wherever the trimmed class code differs from the
            // previous row. For example, codes A, A, B show, hide, then show. The list must be
            // ordered by class code for the groups to look right.
            if (position != 0) {
                if (!bean.getClassCode().trim().equals(mKnowledgeBeans.get(position - 1).getClassCode().trim())) {
                    holder.classType.setVisibility(View.VISIBLE);
                } else {
                    holder.classType.setVisibility(View.GONE);
                }
            } else {
                holder.classType.setVisibility(View.VISIBLE);
            }
            //没有数据时处理
            if ("1".equals(bean.getHaveDate().toString().trim())) {
                holder.classNoData.setVisibility(View.GONE);
                holder.cpName.setVisibility(View.VISIBLE);
                holder.star.setVisibility(View.VISIBLE);
                holder.know_content.setVisibility(View.VISIBLE);
                holder.knowLn.setVisibility(View.VISIBLE);
                holder.knowPoint.setVisibility(View.VISIBLE);
                holder.cpName.setText(bean.getCpName());
                //设置星级,如果无数据的时候，默认获取为空，这时星级为0
                holder.star.setRating(getparseFloat(bean.getStar()));
                holder.star.setStepSize(1);

                ImageView bgView = new ImageView(context);
                bgView.setBackgroundResource(R.drawable.knowledge_bg);

                Float accuracy = getparseFloat(bean.getScore());//正确率
                Float accuracyAverage = getparseFloat(bean.getClassAverage());//班级均值
                // A score equal to the average counts as not below, so it is drawn blue.
                if (accuracy < accuracyAverage) {
                    holder.knowLn.setBackgroundResource(R.drawable.knowledge_red);
                } else {
                    holder.knowLn.setBackgroundResource(R.drawable.knowledgeblue);
                }
                // Bar width is accuracy/100 × screen width. For example, 75 on a 1080 px screen
                // gives 810 px. Height is 28 dp and the top margin 7 dp.
                FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(
                        (int) (accuracy / 100 * ScrWidth),
                        (int) (28 * density));
                layoutParams2.topMargin = (int) (7 * density);
                holder.knowLn.setLayoutParams(layoutParams2);

                /******************班级均值的小圆点******************/
                FrameLayout.LayoutParams imgLayoutParams = new FrameLayout.LayoutParams(
                        (int) (28 * density),
                        (int) (42 * density));
                // The dot's left edge is the average's position minus 8 dp. With average 50, width
                // 1080 and density 3, that is 540 − 24 = 516 px.
                imgLayoutParams.leftMargin = (int) (accuracyAverage / 100 * ScrWidth - 8 * density);
                // At exactly 100 the offset becomes 31 dp (1080 − 93 = 987 px), so the 28 dp dot
                // stays on screen.
                if (accuracyAverage == 100) {
                    imgLayoutParams.leftMargin = (int) (accuracyAverage / 100 * ScrWidth - 31 * density);
                }
                holder.knowPoint.setLayoutParams(imgLayoutParams);

            } else {
                holder.classNoData.setVisibility(View.VISIBLE);
                holder.cpName.setVisibility(View.GONE);
                holder.star.setVisibility(View.GONE);
                holder.know_content.setVisibility(View.GONE);
                holder.knowLn.setVisibility(View.GONE);
                holder.knowPoint.setVisibility(View.GONE);
            }


            return convertView;
        }

        /**
         * Returns 0 for null or empty text, since TextUtils.isEmpty covers both, and for text that
         * fails to parse. For example, "85.5" gives 85.5 and "abc" gives 0.0.
         */
        public Float getparseFloat(String str) {
            Float flo;
            if (TextUtils.isEmpty(str)) {
                flo = (float) 0.0;
            } else {
                try {
                    flo = Float.parseFloat(str);
                } catch (Exception e) {
                    flo = (float) 0.0;
                }
            }
            return flo;
        }

        /**
         * The constructor's ButterKnife.bind fills these annotated fields from the inflated row.
         */
        static class ViewHolder {
            @Bind(R.id.classType)
            TextView classType;
            @Bind(R.id.cpName)
            TextView cpName;
            @Bind(R.id.star)
            RatingBar star;
            @Bind(R.id.knowBg)
            ImageView knowBg;
            @Bind(R.id.knowLn)
            ImageView knowLn;
            @Bind(R.id.knowPoint)
            ImageView knowPoint;
            @Bind(R.id.classNoData)
            TextView classNoData;
            @Bind(R.id.know_content)
            FrameLayout know_content;

            public ViewHolder(View rootView) {
                ButterKnife.bind(this, rootView);
            }
        }

    }
}

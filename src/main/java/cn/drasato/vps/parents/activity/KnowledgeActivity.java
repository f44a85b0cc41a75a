/*
 * Shows one student's per-knowledge-point scores for a class as a list grouped by class. onCreate
 * finds the views, and initData reads the student number and ClassBean from the incoming bundle.
 * It also attaches an adapter over a shared list and stores the screen width and density in static
 * fields that the static adapter uses for layout. initRefresh then turns on the spinner and calls
 * getStudyData. That method hands the list it gets to refresh, whether it comes from the server,
 * the DB callback or a local query after error code -1. refresh refills the list, toggles the
 * header and rebuilds the adapter.
 */
package cn.drasato.vps.parents.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.DisplayMetrics;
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
import cn.drasato.vps.parents.R;
import cn.drasato.vps.parents.VPSApp;
import cn.drasato.vps.parents.bean.ClassBean;
import cn.drasato.vps.parents.bean.KnowledgeBean;
import cn.drasato.vps.parents.dao.BeanDao;
import cn.drasato.vps.parents.http.Constant;
import cn.drasato.vps.parents.http.HttpUtil;
import cn.drasato.vps.parents.http.IDataCallBack;
import cn.drasato.vps.parents.ui.CommonTitleBar;
import cn.drasato.vps.parents.utils.PullToRefreshUtil;
import cn.drasato.vps.parents.utils.SharePrefUtil;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 知识点分析
 */
public class KnowledgeActivity extends BaseActivity {

    /**
     * These views are found with findViewById in onCreate, not bound by annotation, and must be
     * set before initData and initRefresh use them.
     */
    SwipeRefreshLayout mPullLayout;
    LinearLayout knowTitle;
    private Context mContext;
    private MyAdapter myAdapter;
    /**
     * refresh clears and refills this list in place; each adapter built here holds this same list
     * object.
     */
    private List<KnowledgeBean> mKnowledgeBeans = new ArrayList<>();
    ListView mLv;
    private ClassBean mClassBean;
    private String studentNumber;
    /**
     * Static so that the static MyAdapter can read them. initData sets them, and getView turns
     * scores into pixel widths and margins with them.
     */
    private static int ScrWidth;
    static float density;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.fragment_knowledge);
        mContext = this;
        knowTitle = (LinearLayout) findViewById(R.id.knowTitle);
        mLv = (ListView) findViewById(R.id.lv);
        mPullLayout = (SwipeRefreshLayout) findViewById(R.id.material_style_ptr_frame);

        // initData must run before initRefresh, because initRefresh calls getStudyData at once,
        // and that method needs studentNumber and mClassBean.
        initData();
        initTitle();
        initRefresh();
    }

    public void initTitle() {
        CommonTitleBar commonTitleBar = new CommonTitleBar(this);
        commonTitleBar.setMidTitle("知识点分析").setLeftBackVisible()
                .setLeftBackOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View view) {
                        VdsAgent.onClick(this, view);
                        pullOutActivity();
                    }
                });
    }

    private void initRefresh() {
        SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getStudyData();
            }
        };
        mPullLayout.setOnRefreshListener(onRefreshListener);
        // Posted so that the spinner is switched on once the layout is attached to the window.
        mPullLayout.post(new Runnable() {
            @Override
            public void run() {
                mPullLayout.setRefreshing(true);
            }
        });
        // The first load is started by calling the listener directly, because setRefreshing(true)
        // does not trigger onRefresh.
        onRefreshListener.onRefresh();
    }

    public void initData() {
        // receiveBundle is inherited from BaseActivity; both values are sent with every request.
        studentNumber = receiveBundle.getString("studentNumber");
        mClassBean = (ClassBean) receiveBundle.getSerializable("classBean");
        // The adapter is attached while the list is still empty, and rows appear once refresh
        // fills the list.
        myAdapter = new MyAdapter(mContext, mKnowledgeBeans);
        mLv.setAdapter(myAdapter);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        ScrWidth=screenWidth;
        density = dm.density;
        PullToRefreshUtil.initPullToRefresh(mContext, mPullLayout);

    }

    public void getStudyData() {
        // The request carries the student number and the class's code and school id.
        Map<String, String> params = new HashMap<String, String>();
        params.put("studentNumber", studentNumber);
        params.put("classCode", mClassBean.getClassCode());
        params.put("schoolId", mClassBean.getSchoolId());
        // Each preference key is the endpoint constant followed by the field name, for example the
        // constant plus "classCode".
        SharePrefUtil.setStr(Constant.CHECKPOINTANALYSIS_STUDENT+"studentNumber",studentNumber);
        SharePrefUtil.setStr(Constant.CHECKPOINTANALYSIS_STUDENT+"classCode",mClassBean.getClassCode());
        // Kept final so that the error callback can use it in its local query.
        final String subjectCode = mClassBean.getSubjectCode();
        SharePrefUtil.setStr(Constant.CHECKPOINTANALYSIS_STUDENT + "subjectCode", subjectCode);
        HttpUtil.post(mContext, mPullLayout, Constant.CHECKPOINTANALYSIS_STUDENT, params, new IDataCallBack() {
            @Override
            public void onDBDataCallBack(Object obj) {
                // Data returned from the app's database is shown without a code check.
                refresh((List<KnowledgeBean>) obj);
            }

            @Override
            public void onServerDataCallBack(int code, String message, Object obj) {
                // Only server code 1 updates the list; any other code leaves the current rows as
                // they are.
                if (1 == code) {
                    refresh((List<KnowledgeBean>) obj);
                }
            }

            @Override
            public void onServerDataErrorCallBack(int code, String message) {
                // Code -1 falls back to the local KnowledgeBean table, filtered by student number,
                // subject code and the stored user_id. Other error codes change nothing.
                if (code == -1) {
                    //读取本地数据库
                    Map<String, Object> where = new HashMap<>();
                    BeanDao<KnowledgeBean> db = new BeanDao<KnowledgeBean>(VPSApp.getInstance(), KnowledgeBean.class);
                    where.put("studentNumber", studentNumber);
                    where.put("subjectCode", subjectCode);
                    where.put("userId", SharePrefUtil.getStr("user_id"));
                    refresh(db.query(where));
                }
            }
        });
    }

    public void refresh(List<KnowledgeBean> beans) {
        // A null beans makes addAll throw; the catch leaves the list cleared, so the header is
        // hidden and the empty state is shown.
        try {
            mKnowledgeBeans.clear();
            mKnowledgeBeans.addAll(beans);
        } catch (Exception E) {
            E.printStackTrace();
        }
        // The column header above the list shows only when there is at least one row.
        if (mKnowledgeBeans!=null&&mKnowledgeBeans.size()>0){
            knowTitle.setVisibility(View.VISIBLE);
        }else {
            knowTitle.setVisibility(View.GONE);
        }
        try {
            // Each refresh sets a new adapter over the same list, so the ListView redraws all its
            // rows.
            myAdapter = new MyAdapter(mContext, mKnowledgeBeans);
            mLv.setAdapter(myAdapter);
        } catch (Exception e) {
        }

        // The inherited showNoData receives the refreshed list with an empty message.
        showNoData(mKnowledgeBeans, "");
    }

    /**
     * Draws one row per KnowledgeBean from the list it was given, reading that list directly.
     */
    public static class MyAdapter extends BaseAdapter {
        private Context context;
        private List<KnowledgeBean> mKnowledgeBeans;

        public MyAdapter(Context context, List<KnowledgeBean> beans) {
            this.context = context;
            this.mKnowledgeBeans = beans;
        }

        /**
         * Returning false for every position makes all rows non-clickable.
         */
        @Override
        public boolean isEnabled(int position) {
            return false;
        }

        @Override
        public int getCount() {
            return mKnowledgeBeans.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            //使用viewHolder 优化listView
            ViewHolder holder;
            // Recycled rows reuse the holder stored in their tag; new rows are inflated, bound
            // through the ViewHolder constructor and tagged.
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                convertView = View.inflate(context, R.layout.knowledge_item, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }

            final KnowledgeBean bean = mKnowledgeBeans.get(position);
            holder.classType.setText(bean.getClassName());
            // Rows after the first show the separator line. The class header appears only when the
            // trimmed classCode differs from the previous row's, so codes A, A, B put headers on
            // rows 0 and 2.
            if (position != 0) {
                holder.line.setVisibility(View.VISIBLE);
                holder.positionLine.setVisibility(View.GONE);
                if (!bean.getClassCode().trim().equals(mKnowledgeBeans.get(position - 1).getClassCode().trim())) {
                    holder.classType.setVisibility(View.VISIBLE);

                } else {
                    holder.classType.setVisibility(View.GONE);

                }
            } else {
                holder.line.setVisibility(View.GONE);
                // On the first row, positionLine shows only when that row has data, and the class
                // header always shows.
                if ("1".equals(bean.getHaveDate().toString().trim())) {
                    holder.positionLine.setVisibility(View.VISIBLE);
                }else {
                    holder.positionLine.setVisibility(View.GONE);
                }
                holder.classType.setVisibility(View.VISIBLE);
            }


            // haveDate "1" marks a row with scores. Visibilities are set explicitly in both
            // branches because a recycled row keeps the state of the row it last showed.
            if ("1".equals(bean.getHaveDate().toString().trim())) {

                holder.classNoData.setVisibility(View.GONE);
                holder.cpName.setVisibility(View.VISIBLE);
                holder.star.setVisibility(View.VISIBLE);
                holder.know_content.setVisibility(View.VISIBLE);
                holder.knowLn.setVisibility(View.VISIBLE);
                holder.knowPoint.setVisibility(View.VISIBLE);
                // knowPoint is the default marker; further down, knowPoint2 replaces it only when
                // the class average is exactly 100.
                holder.knowPoint2.setVisibility(View.GONE);
                holder.contentText.setVisibility(View.VISIBLE);
                holder.pointText.setVisibility(View.VISIBLE);
                holder.contentText.setText(bean.getScore()+"%");
                holder.cpName.setText(bean.getCpName());
                // getparseFloat turns a missing or malformed star or score into 0.
                holder.star.setRating(getparseFloat(bean.getStar()));
                holder.star.setStepSize(1.0f);
                ImageView knowBackground = new ImageView(context);
                knowBackground.setBackgroundResource(R.drawable.knowledge_bg);
                Float fraction = getparseFloat(bean.getScore());
                Float classAverage = getparseFloat(bean.getClassAverage());
                // The bar takes one color when the score is below the class average and the other
                // when it is equal or higher.
                if (fraction<classAverage){
                    holder.knowLn.setBackgroundResource(R.color.color_f79277);
                }else {
                    holder.knowLn.setBackgroundResource(R.color.color_7ed2c0);
                }
                int width = 0;
                int height = 0;
                int left = 0;
                // This compares the raw score text, so only exactly "100" or "0" gets the special
                // inset, and "100.0" takes the last branch. Width is the score fraction times the
                // screen width minus an inset. With a 1080 px screen, a 165 px inset and a score
                // of 50, that is 0.5 × 915 = 457 px.
                if ("100".equals(bean.getScore()+"")){
                    width = (int) ((fraction/100f) * ((ScrWidth - (int) context.getResources().getDimension(R.dimen.dp60))));
                    height = (int) context.getResources().getDimension(R.dimen.dp8);
                    FrameLayout.LayoutParams tempLayoutParams = new FrameLayout.LayoutParams(width, height);
                    holder.knowLn.setLayoutParams(tempLayoutParams);
                }else if ("0".equals(bean.getScore()+"")){
                    // A score of 0 gives a width of 0, whatever the inset.
                    width = (int) ((fraction/100f) * ((ScrWidth - (int) context.getResources().getDimension(R.dimen.dp48))));
                    height = (int) context.getResources().getDimension(R.dimen.dp8);
                    FrameLayout.LayoutParams tempLayoutParams = new FrameLayout.LayoutParams(width, height);
                    holder.knowLn.setLayoutParams(tempLayoutParams);
                }else {
                    width = (int) ((fraction/100f) * ((ScrWidth - (int) context.getResources().getDimension(R.dimen.dp55))));
                    height = (int) context.getResources().getDimension(R.dimen.dp8);
                    FrameLayout.LayoutParams tempLayoutParams = new FrameLayout.LayoutParams(width, height);
                    holder.knowLn.setLayoutParams(tempLayoutParams);
                }

                // The average label's left margin is the average's fraction of the reduced width
                // plus the dp40 offset. Example: if dp59 is 177 px and dp40 is 120 px, an average
                // of 80 on a 1080 px screen gives 0.8 × 903 + 120 = 842. At an average of exactly
                // 100, it adds 8 × density when the score is 100 and subtracts 8 or 14 × density
                // otherwise.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                if ("100".equals(bean.getScore()+"")){
                    if (classAverage==100f){
                        left = (int) ((classAverage/100f) * ((ScrWidth - (int) context.getResources().getDimension(R.dimen.dp70))) + 8*density +(int) context.getResources().getDimension(R.dimen.dp40));
                        params.leftMargin = left;
                    }else {
                        left = (int) ((classAverage/100f)*((ScrWidth - (int) context.getResources().getDimension(R.dimen.dp63))) + (int) context.getResources().getDimension(R.dimen.dp40));
                        params.leftMargin = left;
                    }
                }else if ("0".equals(bean.getScore()+"")){
                    if (classAverage==100f){
                        left = (int) ((classAverage/100f) * ((ScrWidth - (int) context.getResources().getDimension(R.dimen.dp62))) - 8*density + (int) context.getResources().getDimension(R.dimen.dp40));
                        params.leftMargin = left;
                    }else {
                        left = (int) ((classAverage/100f)*((ScrWidth - (int) context.getResources().getDimension(R.dimen.dp62))) + (int) context.getResources().getDimension(R.dimen.dp40));
                        params.leftMargin = left;
                    }
                }else {
                    if (classAverage==100f){
                        left = (int) ((classAverage/100f) * ((ScrWidth - (int) context.getResources().getDimension(R.dimen.dp55))) - 14*density +(int) context.getResources().getDimension(R.dimen.dp40));
                        params.leftMargin = left;
                    }else {
                        left = (int) ((classAverage/100f)*((ScrWidth - (int) context.getResources().getDimension(R.dimen.dp59))) + (int) context.getResources().getDimension(R.dimen.dp40));
                        params.leftMargin = left;
                    }
                }
                holder.pointText.setLayoutParams(params);
                // The label shows the class average text exactly as received.
                holder.pointText.setText(bean.getClassAverage());
                // The marker is a square whose side is the dp8 dimension.
                FrameLayout.LayoutParams tempLayoutParams = new FrameLayout.LayoutParams((int) context.getResources().getDimension(R.dimen.dp8), (int) context.getResources().getDimension(R.dimen.dp8));

                // An average of exactly 100 switches to knowPoint2 with no margin computed.
                // Otherwise the marker's left margin is the average's fraction of the screen width
                // minus a branch-specific inset.
                if ("100".equals(bean.getScore()+"")) {
                    if (classAverage==100f){
                        holder.knowPoint.setVisibility(View.GONE);
                        holder.knowPoint2.setVisibility(View.VISIBLE);
                    }else {
                        left = (int) ((classAverage/100f)*((ScrWidth - (int) context.getResources().getDimension(R.dimen.dp76))));
                        tempLayoutParams.leftMargin = left;
                        holder.knowPoint.setLayoutParams(tempLayoutParams);
                    }
                }else if ("0".equals(bean.getScore()+"")) {
                    if (classAverage==100f){
                        holder.knowPoint.setVisibility(View.GONE);
                        holder.knowPoint2.setVisibility(View.VISIBLE);
                    }else {
                        left = (int) ((classAverage/100f)*(ScrWidth - (int) context.getResources().getDimension(R.dimen.dp58)));
                        tempLayoutParams.leftMargin = left;
                        holder.knowPoint.setLayoutParams(tempLayoutParams);
                    }

                }else {
                    if (classAverage==100f){
                        holder.knowPoint.setVisibility(View.GONE);
                        holder.knowPoint2.setVisibility(View.VISIBLE);
                    }else {
                        left = (int) ((classAverage/100f)*((ScrWidth - (int) context.getResources().getDimension(R.dimen.dp67))));
                        tempLayoutParams.leftMargin = left;
                        holder.knowPoint.setLayoutParams(tempLayoutParams);
                    }

                }

            } else {
                // Rows without data show only the no-data text and hide the score widgets.
                holder.classNoData.setVisibility(View.VISIBLE);
                holder.cpName.setVisibility(View.GONE);
                holder.star.setVisibility(View.GONE);
                holder.know_content.setVisibility(View.GONE);
                holder.knowLn.setVisibility(View.GONE);
                holder.knowPoint.setVisibility(View.GONE);
                holder.contentText.setVisibility(View.GONE);
                holder.pointText.setVisibility(View.GONE);
            }

            return convertView;
        }

        /**
         * 判断分数时，空和异常处理
         */
        public Float getparseFloat(String i){
            // Null or empty text gives 0, and so does text that Float.parseFloat rejects; for
            // example "abc" gives 0 and "87.5" gives 87.5.
            Float iFloat = 0f;
            if (TextUtils.isEmpty(i)){
                iFloat = 0f;
            }else {
                try {
                    iFloat = Float.parseFloat(i);
                }catch (Exception e){
                    iFloat=0f;
                }
            }
            return iFloat;
        }

        /**
         * Holds one row's views, which the generated binder fills when the constructor calls
         * ButterKnife.bind; positionLine maps to R.id.line and line to R.id.sorce_line.
         */
        static class ViewHolder {
            @Bind(R.id.line)
            View positionLine;
            @Bind(R.id.classType)
            TextView classType;
            @Bind(R.id.sorce_line)
            View line;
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
            @Bind(R.id.knowPoint2)
            ImageView knowPoint2;
            @Bind(R.id.point_text)
            TextView pointText;
            @Bind(R.id.content_text)
            TextView contentText;
            public ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }
}

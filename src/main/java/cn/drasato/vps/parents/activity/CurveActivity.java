/*
 * Shows a student's score curves for the subject of the passed ClassBean, with one list row per
 * class, and lets the user share them. onCreate builds the share popup, reads the extras, wires up
 * the title bar and pull-to-refresh, then starts a fetch. The fetch posts to the score curve
 * endpoint, and its callbacks call refreshData, which rebuilds the shared AllcurveClassBeans list
 * from BeanDao and notifies MyAdapter, which draws each entry as a score-against-average chart.
 * Sharing either sends a link built from the student, class and school, or renders the current
 * class's curves off screen into a bitmap that is saved to the gallery.
 */
package cn.drasato.vps.parents.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.drasato.vps.parents.BaseActivity;
import cn.drasato.vps.parents.R;
import cn.drasato.vps.parents.adapter.ShareCurveAdapter;
import cn.drasato.vps.parents.bean.ClassBean;
import cn.drasato.vps.parents.bean.CurveClassBean;
import cn.drasato.vps.parents.bean.ScoreCurveClassBean;
import cn.drasato.vps.parents.dao.BeanDao;
import cn.drasato.vps.parents.http.Constant;
import cn.drasato.vps.parents.http.HttpUtil;
import cn.drasato.vps.parents.http.IDataCallBack;
import cn.drasato.vps.parents.ui.CommonTitleBar;
import cn.drasato.vps.parents.ui.MyMarkView;
import cn.drasato.vps.parents.utils.FileDirUtil;
import cn.drasato.vps.parents.utils.LogUtil;
import cn.drasato.vps.parents.utils.PullToRefreshUtil;
import cn.drasato.vps.parents.utils.SharePrefUtil;
import cn.drasato.vps.parents.utils.ShareUtil;
import cn.drasato.vps.parents.utils.Utils;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.YAxisValueFormatter;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CurveActivity extends BaseActivity {

    ListView mLv;
    SwipeRefreshLayout mPullLayout;
    RelativeLayout curveLayout;

    // 分享功能的相关变量
    private Context mContext;
    private ShareUtil mShareUtil;
    private PopupWindow popuWindow;

    private LinearLayout weixinBtn;
    private LinearLayout Circle;
    private LinearLayout QQ;
    private LinearLayout ablum;
    /**
     * Starts as a timestamped jpg path in the images dir, but the title share button replaces it
     * with the share link before the popup opens, and the three social buttons pass that link on.
     */
    private String filePath;
    private Bitmap tempBitmap;

    private BeanDao dao;
    /**
     * Backing list handed to MyAdapter by reference; refreshData clears and refills this same
     * instance, so reassigning it would leave the adapter drawing the old list.
     */
    private List<CurveClassBean> AllcurveClassBeans = new ArrayList<>();
    private String studentNumber;
    private String classCode;
    private MyAdapter myAdapter;
    private String studentName;

    /**
     * Class the screen was opened for; its subject code selects which curves load, and its class
     * code marks the entries placed first and shared.
     */
    private ClassBean mClassBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.fragment_curve2);

        mContext = this;
        mPullLayout = (SwipeRefreshLayout) findViewById(R.id.material_style_ptr_frame);
        mLv = (ListView) findViewById(R.id.lv);
        curveLayout = (RelativeLayout) findViewById(R.id.curve_layout);
        filePath = new FileDirUtil().getImagesDir2() + System.currentTimeMillis() + ".jpg";

        // Order matters: the popup buttons must exist before initAction attaches listeners and
        // before initTitle can show the popup, and initData must set the ids and adapter before
        // initRefresh starts the first fetch.
        initPopuWindow();
        initData();
        initTitle();
        initRefresh();
        initAction();
    }

    /**
     * The three social buttons log an analytics event, share filePath with the student's name and
     * the current class code, then close the popup. The album button instead renders the curves
     * into a bitmap and saves it, alerting when getShareBitmap returns null.
     */
    private void initAction() {
        weixinBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(mContext, "shareCurve");
                mShareUtil.shareUrlbyWeiXin(filePath, studentName + "的成绩曲线", mClassBean.getClassCode(),"cheng_ji_qu_xian");
                if (popuWindow != null && popuWindow.isShowing()) {
                    popuWindow.dismiss();
                }
            }
        });
        Circle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(mContext, "shareCurve");
                mShareUtil.shareUrlbyCircle(filePath, studentName + "的成绩曲线", mClassBean.getClassCode(),"cheng_ji_qu_xian");
                if (popuWindow != null && popuWindow.isShowing()) {
                    popuWindow.dismiss();
                }
            }
        });
        QQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(mContext, "shareCurve");
                mShareUtil.shareUrlbyQQ(filePath, studentName + "的成绩曲线", mClassBean.getClassCode(),"cheng_ji_qu_xian");
                if (popuWindow != null && popuWindow.isShowing()) {
                    popuWindow.dismiss();
                }
            }
        });
        ablum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tempBitmap = getShareBitmap();
                if (tempBitmap == null) {
                    alert("内容太多！无法分享！");
                } else {
                    MobclickAgent.onEvent(mContext, "shareScoreablum");
                    ShareUtil.saveImageToGallery(mContext, tempBitmap);
                    if (popuWindow != null && popuWindow.isShowing()) {
                        popuWindow.dismiss();
                    }
                }
            }
        });
    }

    /**
     * Renders the current class's curves, sorted as in the list, into one bitmap without showing
     * them. It inflates a separate layout with its own ListView and ShareCurveAdapter, measures it
     * at window width and at 70dp plus 280dp per curve, lays it out and reads the drawing cache;
     * two curves give dip2px(70) + 2 × dip2px(280) pixels.
     */
    private Bitmap getShareBitmap() {
        ArrayList<CurveClassBean> curveClassBeans = new ArrayList<>();
        curveClassBeans.addAll(dao.queryCurvebyClasscode(studentNumber,mClassBean.getSubjectCode(), mClassBean.getClassCode()));
        sortCurve(curveClassBeans);


        View v = LayoutInflater.from(mContext).inflate(R.layout.test_in, null);
        ListView mLv = (ListView) v.findViewById(R.id.lv);
        mLv.setDivider(null);
        ShareCurveAdapter shareCurveAdapter = new ShareCurveAdapter(curveClassBeans, mContext);
        mLv.setAdapter(shareCurveAdapter);
        LogUtil.e("TAD","height:"+(Utils.dip2px(mContext, 70) + Utils.dip2px(mContext,280) * curveClassBeans.size()));
        // Both specs are EXACTLY because a detached view has no parent to size it, and an
        // unmeasured view has zero size and nothing to draw.
        v.measure(View.MeasureSpec.makeMeasureSpec(getWindowMaxW(),View.MeasureSpec.EXACTLY),View.MeasureSpec.makeMeasureSpec(Utils.dip2px(mContext, 70) + Utils.dip2px(mContext,280) * curveClassBeans.size(), View.MeasureSpec.EXACTLY));
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
        // Dropping any old cache before enabling and building makes getDrawingCache reflect this
        // layout pass.
        v.destroyDrawingCache();
        v.setDrawingCacheEnabled(true);
        v.buildDrawingCache();
        Bitmap bitmap = v.getDrawingCache();
        // When no cache is produced, a bitmap of the same computed size is filled with the page
        // background colour and the list draws onto it directly.
        if (bitmap == null) {

            bitmap = Bitmap.createBitmap(getWindowMaxW(), Utils.dip2px(mContext, 70) + Utils.dip2px(mContext,280) * curveClassBeans.size(), Bitmap.Config.RGB_565);
            Canvas c = new Canvas(bitmap);
            c.drawColor(getResources().getColor(R.color.f5_bg));
            c.drawBitmap(bitmap, 0, Utils.dip2px(mContext, 70) + Utils.dip2px(mContext,280) * curveClassBeans.size(), new Paint());
            mLv.draw(c);
        }
        return bitmap;
    }


    private void initData() {
        mShareUtil = new ShareUtil(mContext);
        dao = new BeanDao(mContext, ScoreCurveClassBean.class);
        studentNumber = receiveBundle.getString("studentNumber");
        classCode = receiveBundle.getString("classCode");
        mClassBean = (ClassBean) receiveBundle.getSerializable("classBean");
        studentName = receiveBundle.getString("studentName");
        PullToRefreshUtil.initPullToRefresh(mContext, mPullLayout);
        nodata.setVisibility(View.GONE);
        myAdapter = new MyAdapter(mContext, AllcurveClassBeans);
        mLv.setAdapter(myAdapter);

    }


    /**
     * Posting setRefreshing(true) delays the spinner until the layout is attached. onRefresh is
     * called directly because setting refreshing from code does not invoke the listener, while
     * later pulls reach getStudyData through the same listener.
     */
    private void initRefresh() {
        SwipeRefreshLayout.OnRefreshListener listener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getStudyData();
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


    /**
     * Requests curve data for the student, class and school, sending the timestamp stored under
     * the endpoint URL key. subjectCode is captured first so the callbacks refresh the subject
     * that was requested, and the student number and subject code are stored under keys derived
     * from that URL.
     */
    public void getStudyData() {
        final Map<String, String> params = new HashMap<String, String>();
        params.put("studentNumber", studentNumber);
        params.put("timestamp", SharePrefUtil.getStr(Constant.SCORECURVE_URL));
        params.put("classCode", classCode);
        params.put("schoolId", mClassBean.getSchoolId());
        final String subjectCode = mClassBean.getSubjectCode();
        SharePrefUtil.setStr(Constant.SCORECURVE_URL + "studentNumber", studentNumber);
        SharePrefUtil.setStr(Constant.SCORECURVE_URL + "subjectCode", subjectCode);
        HttpUtil.post(mContext, mPullLayout, Constant.SCORECURVE_URL, params, new IDataCallBack() {
            @Override
            public void onServerDataCallBack(int statusCode, String message, Object obj) {
                // A server reply with status 0 skips the refresh, while the database callback
                // always refreshes; the error callback leaves the list unchanged.
                if (statusCode != 0) refreshData(subjectCode);
            }

            @Override
            public void onDBDataCallBack(Object obj) {
                refreshData(subjectCode);
            }

            @Override
            public void onServerDataErrorCallBack(int statusCode, String errorString) {
            }
        });
    }


    /**
     * Rebuilds AllcurveClassBeans in place from all of the student's curves for the subject, then
     * replaces the current class's entries with a class-specific query placed at the front, then
     * sorts. For current class A, [A1, B1, A2] with the class query returning [A1', A2'] becomes
     * [B1], then [A1', A2', B1]. A placeholder with a class name but no class code stands in when
     * nothing, or nothing for this class, is found, so MyAdapter shows its empty-class row.
     */
    public void refreshData(String subjectCode) {
        List<CurveClassBean> curveClassBeans = new ArrayList<>();
        AllcurveClassBeans.clear();
        curveClassBeans = dao.queryCurve2(studentNumber,subjectCode);
        if (!Utils.collectionIsEmpty(curveClassBeans)) {
            AllcurveClassBeans.addAll(curveClassBeans);
        }
        if (Utils.collectionIsEmpty(AllcurveClassBeans)) {
            CurveClassBean curveClassBean = new CurveClassBean();
            curveClassBean.setClassName(mClassBean.getClassName());
            AllcurveClassBeans.add(curveClassBean);
        } else {
            curveClassBeans.clear();
            curveClassBeans = dao.queryCurvebyClasscode(studentNumber,mClassBean.getSubjectCode(), mClassBean.getClassCode());
            if (!Utils.collectionIsEmpty(curveClassBeans)) {
                // The index steps back after each removal so the element shifted into slot i is
                // checked too; trimmed codes are compared, so surrounding spaces still match.
                for (int i = 0 ;i <AllcurveClassBeans.size(); i++){
                    if (AllcurveClassBeans.get(i).getClassCode().toString().trim().equals(mClassBean.getClassCode().toString().trim())){
                        AllcurveClassBeans.remove(i);
                        i--;
                    }
                }
                AllcurveClassBeans.addAll(0, curveClassBeans);
                sortCurve(AllcurveClassBeans);
            } else {
                CurveClassBean curveClassBean = new CurveClassBean();
                curveClassBean.setClassName(mClassBean.getClassName());
                // The placeholder goes first so the current class still leads, ahead of other
                // classes that have data.
                AllcurveClassBeans.add(0, curveClassBean);
            }
        }
        if (mContext != null) {
            if (myAdapter != null) {
                myAdapter.notifyDataSetChanged();
            } else {
                myAdapter = new MyAdapter(mContext, AllcurveClassBeans);
                mLv.setAdapter(myAdapter);
            }
        }
    }


    /**
     * Sorts in place. Entries of different classes compare equal, and because Collections.sort is
     * stable they keep their relative order. Within one class, entries are ordered by the integer
     * parsed from Utils.getInteger's result, ascending; an empty test type counts as -2, so it
     * comes before a type that parses to 1.
     */
    private void sortCurve(List<CurveClassBean> AllcurveClassBeans) {
        Collections.sort(AllcurveClassBeans, new Comparator<Object>() {
            @Override
            public int compare(Object lhs, Object rhs) {
                int i = 0;
                if (((CurveClassBean) lhs).getClassCode().equals(((CurveClassBean) rhs).getClassCode())) {
                    String testTypeLhs = TextUtils.isEmpty(((CurveClassBean) lhs).getTestType()) ? "-2" : Utils.getInteger(((CurveClassBean) lhs).getTestType());
                    String testTypeRhs = TextUtils.isEmpty(((CurveClassBean) rhs).getTestType()) ? "-2" : Utils.getInteger(((CurveClassBean) rhs).getTestType());
                    i = Integer.parseInt(testTypeLhs) - Integer.parseInt(testTypeRhs);
                }
                return i;
            }
        });
    }


    /**
     * The back button leaves through pullOutActivity. The share icon opens the popup only when the
     * first entry has a class code, that is, when it is not a placeholder.
     */
    public void initTitle() {
        CommonTitleBar commonTitleBar = new CommonTitleBar(this);
        commonTitleBar.setMidTitle("成绩曲线").setLeftBackVisible()
                .setLeftBackOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pullOutActivity();
                    }
                }).setRightIcon(R.drawable.share, 0).setRightIconOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(mContext, "shareCurve");

                if (AllcurveClassBeans.isEmpty() || TextUtils.isEmpty(AllcurveClassBeans.get(0).getClassCode())) {
                    alert("暂无分享内容");
                } else {
                    // Share link built from the student, the class code from the bundle and the
                    // school id; it overwrites filePath so the social buttons share this URL.
                    filePath = Constant.CURVESHARE + "?studentNumber=" + studentNumber + "&classCode=" + classCode+ "&schoolId=" + mClassBean.getSchoolId();

                    ColorDrawable cd = new ColorDrawable(Color.TRANSPARENT);
                    popuWindow.setBackgroundDrawable(cd);
                    // Puts the popup at the bottom: the y offset is the window height minus the
                    // popup's own 90dp height.
                    popuWindow.showAtLocation(curveLayout, Gravity.NO_GRAVITY, 0, getWindowMaxH() - (int) (90 * getDensity()));
                    popuWindow.update();
                }
            }
        });
    }

    /**
     * Inflated once and reused. Its height is 90 density-scaled pixels, the same value used for
     * the offset when it is shown.
     */
    private void initPopuWindow() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.share_dialog, null);
        popuWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, (int) (90 * getDensity()));
        popuWindow.setOutsideTouchable(true);

        weixinBtn = (LinearLayout) view.findViewById(R.id.weixin);
        Circle = (LinearLayout) view.findViewById(R.id.weixinCircle);
        QQ = (LinearLayout) view.findViewById(R.id.QQ);
        ablum = (LinearLayout) view.findViewById(R.id.ablumLayout);
        ablum.setVisibility(View.VISIBLE);
    }

    /**
     * Renders each CurveClassBean as a row with the class title, last test date, a chart and an
     * exam caption, or shows a no-scores message when the entry has no class code. It reads the
     * passed list directly, so changes to it appear after notifyDataSetChanged.
     */
    public static class MyAdapter extends BaseAdapter {


        private Context context;
        private List<CurveClassBean> classNames;

        public MyAdapter(Context context, List<CurveClassBean> classNames) {
            this.context = context;
            this.classNames = classNames;

        }

        @Override
        public int getCount() {
            return classNames.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the bean.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Recycled rows carry their ViewHolder as the tag, while new rows inflate curve_item
            // and bind through ButterKnife.
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                convertView = View.inflate(context, R.layout.curve_item, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }
            CurveClassBean curveClassBean = classNames.get(position);
            LogUtil.e("TAD",curveClassBean.toString());
            // Uses the last scoreDate entry: its third comma-separated field is split on '-', and
            // the second and third parts give the month and day, so a field Y-M-D shows as M月D日.
            // Each such entry therefore needs at least three comma fields, and the third needs at
            // least three dash parts.
            if (!Utils.collectionIsEmpty(curveClassBean.getScoreDate())) {
                String scoreDate = curveClassBean.getScoreDate().get(curveClassBean.getScoreDate().size() - 1);

                if (!TextUtils.isEmpty(scoreDate)) {
                    String[] date = scoreDate.split(",")[2].split("-");
                    holder.testDateTv.setText(date[1] + "月" + date[2] + "日");
                }
            }
            if (TextUtils.isEmpty(curveClassBean.getClassCode())) {
                holder.nullTv.setVisibility(View.VISIBLE);
                holder.curveLayout.setVisibility(View.GONE);
                holder.enterText.setVisibility(View.GONE);
                holder.titleCurve.setVisibility(View.GONE);
                holder.testDateTv.setText("");
                holder.nullTv.setText("该班级还没有测试成绩");
            } else {
                holder.nullTv.setVisibility(View.GONE);
                holder.curveLayout.setVisibility(View.VISIBLE);
                holder.enterText.setVisibility(View.VISIBLE);
                holder.titleCurve.setVisibility(View.VISIBLE);
            }
            initChart(context, holder.chart1, curveClassBean.getScore(), curveClassBean.getAverage(), curveClassBean.getScoreDate(), curveClassBean.getAveragDate());
            holder.enterText.setText(curveClassBean.getExamName() + "成绩曲线");
            holder.classTv.setText(curveClassBean.getClassName());

            return convertView;
        }


        /**
         * Configures one row chart: marker view, touch, drag, pinch zoom and highlight are
         * enabled, the legend is hidden, data is set, and then the axes are styled, with the left
         * axis fixed from 0 to 100 and the right axis disabled.
         */
        private void initChart(Context context, LineChart chart, List<String> scores, List<String> averages, List<String> scoreDates, List<String> averageDates) {

            chart.setExtraOffsets(0.f, 0.f, 17.f, 0.f);
            MyMarkView myMarkView = new MyMarkView(context);
            chart.setMarkerView(myMarkView);
            chart.setDescription("");
            chart.setNoDataTextDescription("You need to provide data for the chart.");

            chart.setHighlightEnabled(true);

            // enable touch
            chart.setTouchEnabled(true);

            // enable scaling and dragging
            chart.setDragDecelerationFrictionCoef(0.9f);
            chart.setDragEnabled(true);
            chart.setScaleEnabled(true);
            chart.setDrawGridBackground(false);
            chart.setHighlightPerDragEnabled(true);

            // if disabled, scaling can be done on x- and y-axis separately
            chart.setPinchZoom(true);

            Legend l = chart.getLegend();
            l.setEnabled(false);
            setData(scores, averages, scoreDates, averageDates, chart, context, l);

            chart.animateX(250);

            XAxis xAxis = chart.getXAxis();

            xAxis.setTextSize(9f);
            xAxis.setTextColor(context.getResources().getColor(R.color.color_6b6b6b));//不要忘了XY轴的颜色还有Line,点和文字的点击后颜色要区分开
            xAxis.setDrawGridLines(false);
            xAxis.setDrawAxisLine(true);
            xAxis.setSpaceBetweenLabels(1);
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

            YAxis leftAxis = chart.getAxisLeft();
            leftAxis.setTextColor(context.getResources().getColor(R.color.color_6b6b6b));//不要忘了XY轴的颜色还有Line,点和文字的点击后颜色要区分开
            leftAxis.setAxisMaxValue(100f);
            leftAxis.setDrawGridLines(false);
            leftAxis.setStartAtZero(true);

            // Formats axis labels with no decimals and with grouping separators, so 50.0 shows as
            // 50.
            YAxisValueFormatter custom = new YAxisValueFormatter() {

                @Override
                public String getFormattedValue(float value, YAxis yAxis) {
                    DecimalFormat decimalFormat = new DecimalFormat("###,###,###,##0");
                    String s = decimalFormat.format(value);
                    return s;
                }
            };

            leftAxis.setValueFormatter(custom);

            chart.getAxisRight().setEnabled(false);
        }


        /**
         * Builds two line sets over the same x positions, labelled "1" to "n" for n scores:
         * student scores carrying their scoreDates as entry data, and averages carrying
         * averageDates. The average lists are read by score index, so they need at least as many
         * items as scores, and every score and average string must parse as a float.
         */
        private void setData(List<String> scores, List<String> averages, List<String> scoreDates, List<String> averageDates, LineChart chart, Context
                context, Legend l) {
            ArrayList<String> xVals = new ArrayList<String>();
            for (int i = 1; i <= scores.size(); i++) {
                xVals.add((i) + "");
            }

            ArrayList<Entry> yVals1 = new ArrayList<Entry>();

            for (int i = 0; i < scores.size(); i++) {

                float val = Float.parseFloat(scores.get(i));
                yVals1.add(new Entry(val, i, scoreDates.get(i)));
            }

            // create a dataset and give it a type
            LineDataSet set1 = new LineDataSet(yVals1, "学生得分");
            set1.setAxisDependency(YAxis.AxisDependency.LEFT);//设置YX显示在左右面
            set1.setColor(context.getResources().getColor(R.color.color_91e3c4));
            set1.setCircleColor(context.getResources().getColor(R.color.white));
            set1.setLineWidth(2f);
            set1.setCircleSize(3f);
            l.setTextColor(context.getResources().getColor(R.color.full_name_color));//设置这名字颜色
            set1.setHighLightColor(context.getResources().getColor(R.color.color_91e3c4));

            //这下面是拐角上的链点
            set1.setDrawCircleHole(true);
            set1.setCircleColorHole(context.getResources().getColor(R.color.color_24c789));
            set1.setFillAlpha(155);

            set1.setFillColor(Color.parseColor("#e9f9f3"));

            set1.setDrawFilled(true); // 设置曲线填充
            //  set2
            ArrayList<Entry> yVals2 = new ArrayList<Entry>();

            for (int i = 0; i < scores.size(); i++) {

                float val = Float.parseFloat(averages.get(i));

                // Appends ",p" to a point's data when the average string equals the score string.
                // Score "80" with average "80" is marked, but "80" with "80.0" is not, because the
                // strings are compared rather than the values.
                String str = averages.get(i).equals(scores.get(i)) ? averageDates.get(i) + ",p" : averageDates.get(i);

                yVals2.add(new Entry(val, i, str));
            }

            // create a dataset and give it a type

            LineDataSet set2 = new LineDataSet(yVals2, "平均分");
            set2.setAxisDependency(YAxis.AxisDependency.LEFT);
            set2.setColor(context.getResources().getColor(R.color.color_FEB744));
            set2.setCircleColor(context.getResources().getColor(R.color.white));
            set2.setLineWidth(2f);
            set2.setCircleSize(3f);
            set2.setDrawCircleHole(false);
            set2.setHighLightColor(context.getResources().getColor(R.color.color_FEB744));


            //这下面是拐角上的链点
            set2.setDrawCircleHole(true);
            set2.setCircleColorHole(context.getResources().getColor(R.color.color_F5A623));


            set2.setFillAlpha(155);

            set2.setFillColor(Color.parseColor("#fff8ec"));

            set2.setDrawFilled(true); // 设置曲线填充


            ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
            dataSets.add(set2); // add the datasets
            dataSets.add(set1); // add the datasets

            // create a data object with the datasets
            LineData data = new LineData(xVals, dataSets);
            // Transparent value text keeps point values from being printed on the lines.
            data.setValueTextColor(Color.TRANSPARENT);
            data.setValueTextSize(9f);//这是上面的值显示大小

            // set data
            chart.setData(data);
        }

        /**
         * Holds one row's views, filled by the generated ViewBinder when the holder is
         * constructed.
         */
        static class ViewHolder {
            @Bind(R.id.class_tv)
            TextView classTv;
            @Bind(R.id.chart1)
            LineChart chart1;
            @Bind(R.id.enterText)
            TextView enterText;
            @Bind(R.id.curve_in_layout)
            RelativeLayout curveLayout;
            @Bind(R.id.title_curve)
            RelativeLayout titleCurve;
            @Bind(R.id.null_tv)
            TextView nullTv;
            @Bind(R.id.testDate_tv)
            TextView testDateTv;

            public ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }


    }


}

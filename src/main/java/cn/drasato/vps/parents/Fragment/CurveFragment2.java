/*
 * Shows one student's score curves as a list of line charts, one row per curve, with the currently
 * selected class placed first. The first time the fragment becomes visible, it starts a
 * pull-to-refresh that posts to the score-curve endpoint. Every result callback ends in a reload
 * from the local database and a call to refreshData. refreshData rebuilds the shared
 * AllcurveClassBeans list, orders it with sortCurve and notifies MyAdapter, which holds that same
 * list. The title bar's share icon renders the selected class's curves off-screen into a bitmap
 * and hands it to the host activity.
 */
package cn.drasato.vps.parents.Fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.drasato.vps.parents.BaseActivity;
import cn.drasato.vps.parents.BaseFragment;
import cn.drasato.vps.parents.R;
import cn.drasato.vps.parents.activity.StudyInfoActivity;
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
import cn.drasato.vps.parents.utils.LogUtil;
import cn.drasato.vps.parents.utils.PullToRefreshUtil;
import cn.drasato.vps.parents.utils.SharePrefUtil;
import cn.drasato.vps.parents.utils.Utils;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CurveFragment2 extends BaseFragment {

  /**
   * This list is handed to MyAdapter by reference, so it must be modified in place and followed by
   * notifyDataSetChanged, not replaced.
   */
  private List<CurveClassBean> AllcurveClassBeans = new ArrayList<>();
  ListView mLv;
  SwipeRefreshLayout                            mPullLayout;
  private MyAdapter  myAdapter;
  private String     studentNumber;
  private String     classCode;
  private ClassBean  mClassBean;
  private String     studentName;
  private int   isRefresh = 1;//1 没有刷新 2 刷新过了

  /**
   * The title is rebuilt every time the page becomes visible. The network load only runs the first
   * time, after which isRefresh becomes 2. isAdded() guards against the hint arriving before the
   * fragment is attached.
   */
  @Override public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    if (isVisibleToUser && isAdded()) {
      initTitle();
      if (1 == isRefresh) {
        initRefresh();
        isRefresh = 2;
      }
    }
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The views must be looked up before initData, which uses mPullLayout and mLv.
    View view = setFragmentView(inflater, container, R.layout.fragment_curve2);
    mPullLayout = (SwipeRefreshLayout) view.findViewById(R.id.material_style_ptr_frame);
    mLv = (ListView) view.findViewById(R.id.lv);
    initData();
    return view;
  }

  /**
   * Expects arguments under the keys studentNum, classCode, classBean and studentName. mClassBean
   * must not be null, because later code reads its class and subject codes. nodata is a view
   * inherited from the base fragment and is hidden here.
   */
  private void initData() {
    studentNumber = getArguments().getString("studentNum");
    classCode = getArguments().getString("classCode");
    mClassBean = (ClassBean) getArguments().getSerializable("classBean");

    studentName = getArguments().getString("studentName");
    PullToRefreshUtil.initPullToRefresh(getActivity(), mPullLayout);

    nodata.setVisibility(View.GONE);
    myAdapter = new MyAdapter(getActivity(), AllcurveClassBeans);
    mLv.setAdapter(myAdapter);
  }

  /**
   * setRefreshing(true) is posted so the spinner shows once the layout is ready. Calling the
   * listener directly is needed because SwipeRefreshLayout does not invoke its listener when
   * refreshing is set in code.
   */
  private void initRefresh() {
    final SwipeRefreshLayout.OnRefreshListener listener = new SwipeRefreshLayout.OnRefreshListener() {
      @Override public void onRefresh() {
        getStudyData();
      }
    };

    mPullLayout.setOnRefreshListener(listener);
    mPullLayout.post(new Runnable() {
      @Override public void run() {
        mPullLayout.setRefreshing(true);
      }
    });
    listener.onRefresh();
  }

  public void getStudyData() {
    Map<String, String> params = new HashMap<String, String>();
    params.put("studentNumber", studentNumber);
    // The timestamp sent is whatever string is stored in preferences under the endpoint URL itself
    // as key.
    params.put("timestamp", SharePrefUtil.getStr(Constant.SCORECURVE_URL));
    params.put("classCode", classCode);
    final String subjectCode = mClassBean.getSubjectCode();
    // The student number and subject code are saved under the URL plus a suffix, so other code can
    // read the current query from preferences.
    SharePrefUtil.setStr(Constant.SCORECURVE_URL + "studentNumber", studentNumber);
    SharePrefUtil.setStr(Constant.SCORECURVE_URL + "subjectCode", subjectCode);

    HttpUtil.post(getActivity(), mPullLayout, Constant.SCORECURVE_URL, params, new IDataCallBack() {

      // All three callbacks rebuild the list from the database rather than from obj. A local
      // result always triggers this, a server response only when statusCode is not 0, and an error
      // only when statusCode is -1.
      @Override public void onDBDataCallBack(Object obj) {
        BeanDao dao = new BeanDao(getActivity(), ScoreCurveClassBean.class);
        AllcurveClassBeans.clear();
        AllcurveClassBeans.addAll(dao.queryCurve2(studentNumber, subjectCode));
        refreshData(AllcurveClassBeans);
      }

      @Override public void onServerDataCallBack(int statusCode, String message, Object obj) {
        if( statusCode != 0 ) {
          BeanDao dao = new BeanDao(getActivity(), ScoreCurveClassBean.class);
          AllcurveClassBeans.clear();
          AllcurveClassBeans.addAll(dao.queryCurve2(studentNumber, subjectCode));
          refreshData(AllcurveClassBeans);
        }
      }

      @Override public void onServerDataErrorCallBack(int statusCode, String responseString) {
        if (statusCode == -1) {
          BeanDao dao = new BeanDao(getActivity(), ScoreCurveClassBean.class);
          AllcurveClassBeans.clear();
          AllcurveClassBeans.addAll(dao.queryCurve2(studentNumber, subjectCode));
          refreshData(AllcurveClassBeans);
        }
      }
    });
  }

  /**
   * The parameter shadows the field, and the callbacks pass the field itself, so every change here
   * lands in the adapter's list. The check on getActivity() skips the adapter update once the
   * fragment has been detached before a callback returns.
   */
  public void refreshData(List<CurveClassBean> AllcurveClassBeans) {

    //原数据删除之前选中的对应一科  然后一科从数据库统一取出来再添加进去
    for (int i = 0; i < AllcurveClassBeans.size(); i++) {
      if (AllcurveClassBeans.get(i).getClassCode().toString().trim().equals(mClassBean.getClassCode().toString().trim())) {
        // i-- offsets the shift after removal. For codes [A, X, A] with A selected, index 0 is
        // removed, i returns to 0 and keeps X, then the A at index 1 is removed.
        AllcurveClassBeans.remove(i);
        i--;
      }
    }

    ArrayList<CurveClassBean> curveClassBeans = new ArrayList<>();
    BeanDao dao = new BeanDao(getActivity(), ScoreCurveClassBean.class);
    curveClassBeans.addAll(dao.queryCurvebyClasscode(studentNumber, mClassBean.getSubjectCode(), mClassBean.getClassCode()));
    // The selected class's rows, read fresh by class code, go to the front. Because sortCurve
    // orders classes by first appearance, they stay first after sorting.
    AllcurveClassBeans.addAll(0, curveClassBeans);

    if (AllcurveClassBeans != null && AllcurveClassBeans.size() > 0) {
      sortCurve(AllcurveClassBeans);
      //选中的班级没有曲线数据时在最前面加一条占位
      if (!mClassBean.getClassCode().toString().trim().equals(AllcurveClassBeans.get(0).getClassCode().toString().trim())) {
        CurveClassBean curveClassBean = new CurveClassBean();
        curveClassBean.setClassName(mClassBean.getClassName());
        AllcurveClassBeans.add(0, curveClassBean);
      }
      mLv.setVisibility(View.VISIBLE);
    } else {
      //添加临时数据
      CurveClassBean curveClassBean = new CurveClassBean();
      curveClassBean.setClassName(mClassBean.getClassName());
      AllcurveClassBeans.add(curveClassBean);
      mLv.setVisibility(View.VISIBLE);
    }

    if (getActivity() != null) {
      if (myAdapter != null) {
        myAdapter.notifyDataSetChanged();
      } else {
        myAdapter = new MyAdapter(getActivity(), AllcurveClassBeans);
        mLv.setAdapter(myAdapter);
      }
    }
  }

  /**
   * Entries with different class codes keep the order in which their class first appears, so this
   * sort only orders entries within one class code, by ascending test type. An empty test type
   * counts as -2, which places it before any type whose parsed value is above -2.
   */
  private void sortCurve(List<CurveClassBean> AllcurveClassBeans) {
    // Each class code maps to the index of its first appearance. For codes [B, A, B], B gets 0 and
    // A gets 1, so the result is [B, B, A].
    final Map<String, Integer> classOrder = new HashMap<String, Integer>();
    for (CurveClassBean bean : AllcurveClassBeans) {
      if (!classOrder.containsKey(bean.getClassCode())) {
        classOrder.put(bean.getClassCode(), classOrder.size());
      }
    }
    //同一classCode下按测试类型升序
    Collections.sort(AllcurveClassBeans, new Comparator<Object>() {
      @Override public int compare(Object lhs, Object rhs) {
        if (((CurveClassBean) lhs).getClassCode().equals(((CurveClassBean) rhs).getClassCode())) {

          // The test type goes through Utils.getInteger and then Integer.parseInt, so that string
          // must be numeric. For example, lhs "3" against an empty rhs gives 3 - (-2) = 5, which
          // puts rhs first.
          return Integer.parseInt(TextUtils.isEmpty(((CurveClassBean) lhs).getTestType()) ? "-2" : Utils.getInteger(((CurveClassBean) lhs).getTestType()))
              - Integer.parseInt(TextUtils.isEmpty(((CurveClassBean) rhs).getTestType()) ? "-2" : Utils.getInteger(((CurveClassBean) rhs).getTestType()));

        }
        return classOrder.get(((CurveClassBean) lhs).getClassCode()) - classOrder.get(((CurveClassBean) rhs).getClassCode());
      }
    });
  }

  public void initTitle() {
    // The share handler casts the host to StudyInfoActivity, so this fragment only works inside
    // that activity.
    new CommonTitleBar(getActivity()).setMidTitle(studentName)
        .setLeftBackVisible()
        .setLeftBackOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
            ((BaseActivity) getActivity()).pullOutActivity();
          }
        })
        .setRightIcon(R.drawable.share, 0)
        .setRightIconOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View view) {
            MobclickAgent.onEvent(getActivity(), "shareCurve");

            // Only the selected class's curves are shared, read fresh from the database. When
            // there are none, an alert is shown and nothing is shared.
            ArrayList<CurveClassBean> curveClassBeans = new ArrayList<>();
            BeanDao dao = new BeanDao(getActivity(), ScoreCurveClassBean.class);
            curveClassBeans.addAll(dao.queryCurvebyClasscode(studentNumber, mClassBean.getSubjectCode(), mClassBean.getClassCode()));

            if (curveClassBeans == null || curveClassBeans.size() == 0) {
              ((StudyInfoActivity) getActivity()).alert("暂无分享内容");
              return;
            }
            sortCurve(curveClassBeans);

            // The inflated layout is never attached to a window. It is measured exactly to the
            // window width and a height of dip2px(70) plus dip2px(280) per curve; with 3 curves
            // that is the 70 dp value plus three times the 280 dp value.
            View v = LayoutInflater.from(getActivity()).inflate(R.layout.test_in, null);
            ListView mLv = (ListView) v.findViewById(R.id.lv);
            mLv.setDivider(null);
            ShareCurveAdapter shareCurveAdapter = new ShareCurveAdapter(curveClassBeans, getActivity());
            mLv.setAdapter(shareCurveAdapter);
            LogUtil.e("TAD",
                "height:"
                    + (Utils.dip2px(getActivity(), 70)
                    + Utils.dip2px(getActivity(), 280) * curveClassBeans.size())
            );
            v.measure(
                View.MeasureSpec.makeMeasureSpec(((StudyInfoActivity) getActivity()).getWindowMaxW(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(
                    Utils.dip2px(getActivity(), 70) + Utils.dip2px(getActivity(), 280) * curveClassBeans.size(),
                    View.MeasureSpec.EXACTLY)
            );

            // A manual layout is needed before the drawing cache can be built from an unattached
            // view. destroyDrawingCache comes first so an earlier bitmap is not reused.
            v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
            v.destroyDrawingCache();
            v.setDrawingCacheEnabled(true);
            v.buildDrawingCache();
            Bitmap bitmap = v.getDrawingCache();
            // When getDrawingCache returns null, an RGB_565 bitmap of the same measured size is
            // made instead. It is filled with the f5_bg colour and the list is drawn onto it.
            if (bitmap == null) {
              bitmap = Bitmap.createBitmap(
                  ((StudyInfoActivity) getActivity()).getWindowMaxW(),
                  Utils.dip2px(getActivity(), 70) + Utils.dip2px(getActivity(), 280) * curveClassBeans.size(),
                  Bitmap.Config.RGB_565);
              final Canvas c = new Canvas(bitmap);
              c.drawColor(getResources().getColor(R.color.f5_bg));
              c.drawBitmap(bitmap, 0, Utils.dip2px(getActivity(), 70) + Utils.dip2px(getActivity(), 280) * curveClassBeans.size(), new Paint());
              mLv.draw(c);
            }
            ((StudyInfoActivity) getActivity()).setShareContent(bitmap, "cheng_ji_qu_xian");
          }
        });
  }

  /**
   * Rows read straight from the list the fragment passed in. getItem returns the position itself,
   * not the bean.
   */
  public static class MyAdapter extends BaseAdapter {

    private Context             context;
    private List<CurveClassBean> classNames;

    public MyAdapter(Context context, List<CurveClassBean> classNames) {
      super();
      this.context = context;
      this.classNames = classNames;
    }

    @Override public int getCount() {
      return classNames.size();
    }

    @Override public Object getItem(int position) {
      return position;
    }

    @Override public long getItemId(int position) {
      return position;
    }

    @Override public View getView(final int position, View convertView, ViewGroup parent) {
      final ViewHolder holder;
      // Recycled rows carry their ViewHolder in the view tag, so binding only happens when a row
      // is first inflated.
      if (convertView != null) {
        holder = (ViewHolder) convertView.getTag();
      } else {
        convertView = View.inflate(context, R.layout.curve_item, null);
        holder = new ViewHolder(convertView);
        convertView.setTag(holder);
      }

      CurveClassBean curveClassBean = classNames.get(position);

      // The pass layout appears only on the last row of the first class group when another group
      // follows it. For codes [A, A, B], only position 1 qualifies: position 0's next row is still
      // A, and position 2 has no next row.
      if ((position + 1 < classNames.size()) && classNames.get(position + 1).getClassCode().equals(curveClassBean.getClassCode()) == false && curveClassBean.getClassCode()
          .equals(classNames.get(0).getClassCode())) {
        holder.passTv.setVisibility(View.VISIBLE);
      } else {
        holder.passTv.setVisibility(View.GONE);
      }

      // Rows that continue the previous row's class hide their date and dot with INVISIBLE, not
      // GONE, so they keep their space and stay aligned.
      if (position != 0 && curveClassBean.getClassCode().equals(classNames.get(position - 1).getClassCode())) {
        holder.dateLayout.setVisibility(View.INVISIBLE);
        holder.dot.setVisibility(View.INVISIBLE);
      } else {
        holder.dateLayout.setVisibility(View.VISIBLE);
        holder.dot.setVisibility(View.VISIBLE);
      }

      if (TextUtils.isEmpty(curveClassBean.getClassCode())) {
        holder.text1.setVisibility(View.VISIBLE);
        holder.curveLayout.setVisibility(View.GONE);
      } else {
        holder.text1.setVisibility(View.GONE);
        holder.curveLayout.setVisibility(View.VISIBLE);
      }

      // The chart is rebuilt on every bind, including recycled rows, so it never shows another
      // row's data. getScore must not be null, both here and for the enterLayout check.
      initChart(context, holder.chart1, curveClassBean.getScore(), curveClassBean.getAverage(), curveClassBean.getScoreDate(), curveClassBean.getAveragDate());

      holder.enterLayout.setVisibility(curveClassBean.getScore().size() <= 0 ? View.GONE : View.VISIBLE);
      holder.enterText.setText(curveClassBean.getExamName() + "成绩曲线");
      int width = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
      int height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
      // The card height is half of getWindowMaxH() minus dip2px(50). With a max height of 1920 and
      // dip2px giving 150, that is 960 - 150 = 810 px. leftMargin is 8 raw pixels.
      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
          ((BaseActivity) context).getWindowMaxH() / 2 - Utils.dip2px(context, 50));
      params.leftMargin = 8;
      holder.enterLayout.setLayoutParams(params);
      // The green timeline line gets the same height as the card, 4 px wide, by changing its
      // existing layout params in place.
      RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.greenLine.getLayoutParams();
      layoutParams.width = 4;
      layoutParams.height = ((BaseActivity) context).getWindowMaxH() / 2 - Utils.dip2px(context, 50);
      holder.classTv.setText(curveClassBean.getClassName());
      return convertView;
    }

    private void initChart(Context context, LineChart chart, List<String> scores, List<String> averages, List<String> scoreDates, List<String> averageDates) {
      MyMarkView myMarkView = new MyMarkView(context);
      chart.setMarkerView(myMarkView);
      chart.setDescription("");
      chart.setNoDataTextDescription("You need to provide data for the chart.");
      chart.setHighlightEnabled(true);   //在曲线图中点击的效果
      chart.setTouchEnabled(true);
      chart.setDragDecelerationFrictionCoef(0.9f);
      chart.setDragEnabled(true);
      chart.setScaleEnabled(true);
      chart.setDrawGridBackground(false);
      chart.setHighlightPerDragEnabled(true);
      chart.setPinchZoom(true);
      Legend l = chart.getLegend();
      l.setEnabled(false);

      // Data is set before the axes are styled. The left axis is then fixed to start at 0 and end
      // at 100, and the right axis is turned off.
      setData(scores, averages, scoreDates, averageDates, chart, context, l);
      chart.animateX(2500);
      XAxis xAxis = chart.getXAxis();
      xAxis.setTextSize(9);
      xAxis.setTextColor(context.getResources().getColor(R.color.full_name_color));
      xAxis.setDrawGridLines(false);
      xAxis.setDrawAxisLine(true);
      xAxis.setSpaceBetweenLabels(1);
      xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

      YAxis leftAxis = chart.getAxisLeft();
      leftAxis.setTextColor(ColorTemplate.getHoloBlue());
      leftAxis.setAxisMaxValue(100f);
      leftAxis.setDrawGridLines(false);
      leftAxis.setStartAtZero(true);
      YAxis rightAxis = chart.getAxisRight();
      rightAxis.setEnabled(false);
    }

    /**
     * The x labels are "1" to "n" for n scores. Each entry stores its date string as the entry's
     * data object, which is what MyMarkView receives when a point is tapped.
     */
    private void setData(List<String> scores, List<String> averages, List<String> scoreDates, List<String> averageDates, LineChart chart, Context context, Legend l) {

      ArrayList<String> xVals = new ArrayList<String>();
      for (int i = 1; i <= scores.size(); i++) {
        xVals.add((i) + "");
      }

      //学生得分数据
      ArrayList<Entry> yVals1 = new ArrayList<Entry>();
      for (int i = 0; i < scores.size(); i++) {
        // Float.parseFloat throws on a non-numeric score. The average loop also indexes averages
        // and averageDates up to scores.size(), so both lists need at least that many items.
        float val = Float.parseFloat(scores.get(i));
        yVals1.add(new Entry(val, i, scoreDates.get(i)));
      }

      LineDataSet set1;
      set1 = new LineDataSet(yVals1, "学生得分");
      set1.setAxisDependency(YAxis.AxisDependency.LEFT);
      set1.setColor(context.getResources().getColor(R.color.tv_green_bg));
      set1.setCircleColor(context.getResources().getColor(R.color.tv_green_bg));
      set1.setLineWidth(2f);
      set1.setCircleSize(3f);
      set1.setFillAlpha(65);
      l.setTextColor(context.getResources().getColor(R.color.full_name_color));
      set1.setFillColor(ColorTemplate.getHoloBlue());
      set1.setHighLightColor(context.getResources().getColor(R.color.tv_green_bg));
      set1.setDrawCircleHole(false);
      //平均分数据
      ArrayList<Entry> yVals2 = new ArrayList<Entry>();
      for (int i = 0; i < scores.size(); i++) {
        float val = Float.parseFloat(averages.get(i));
        yVals2.add(new Entry(val, i, averageDates.get(i)));
      }
      LineDataSet set2;
      set2 = new LineDataSet(yVals2, "平均分");
      set2.setAxisDependency(YAxis.AxisDependency.LEFT);
      set2.setColor(context.getResources().getColor(R.color.e8_bg));
      set2.setCircleColor(context.getResources().getColor(R.color.e8_bg));
      set2.setLineWidth(2f);
      set2.setCircleSize(3f);
      set2.setFillAlpha(65);
      set2.setFillColor(context.getResources().getColor(R.color.e8_bg));
      set2.setDrawCircleHole(false);
      set2.setHighLightColor(Color.rgb(244, 117, 117));

      ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
      // The average set is added before the student set, so the student line is drawn over it.
      dataSets.add(set2);
      dataSets.add(set1);

      LineData data = new LineData(xVals, dataSets);
      // A colour of 0 is fully transparent, which hides the value labels on the points.
      data.setValueTextColor(0);
      data.setValueTextSize(9f);
      chart.setData(data);
    }

    /**
     * Fields are package-private so the generated ViewBinder can assign them. ButterKnife.bind
     * fills every one of them, or fails if a required id is missing from curve_item.
     */
    static class ViewHolder {
      @Bind(R.id.class_tv) TextView classTv;
      @Bind(R.id.pass_layout) RelativeLayout passTv;
      @Bind(R.id.date_layout) RelativeLayout dateLayout;
      @Bind(R.id.chart1) LineChart           chart1;
      @Bind(R.id.green_line) View            greenLine;
      @Bind(R.id.dot) View                   dot;
      @Bind(R.id.curve_layout) LinearLayout  curveLayout;
      @Bind(R.id.text1) LinearLayout         text1;
      @Bind(R.id.enter_layout) RelativeLayout enterLayout;
      @Bind(R.id.enterText) TextView      enterText;

      public ViewHolder(View view) {
        ButterKnife.bind(this, view);
      }
    }
  }
}

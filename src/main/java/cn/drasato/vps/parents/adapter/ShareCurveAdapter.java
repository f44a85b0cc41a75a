/*
 * Builds the rows of a score-curve list. Each row draws a line chart comparing a student's scores
 * with the average scores over a run of tests. getView fills in the class name and the exam title,
 * then passes the row's chart and the bean's score and average lists to initChart. initChart sets
 * up gestures and axes and calls setData, which turns each list into a filled line.
 */
package cn.drasato.vps.parents.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.drasato.vps.parents.R;
import cn.drasato.vps.parents.bean.CurveClassBean;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.YAxisValueFormatter;
import com.github.mikephil.charting.utils.ColorTemplate;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 成绩曲线
 */
public class ShareCurveAdapter extends BaseAdapter {
    /**
     * The empty list is replaced by the caller's list in the constructor, so the adapter shows the
     * caller's live list.
     */
    private ArrayList<CurveClassBean> curveClassBeans = new ArrayList<>();
    private Context mContext;

    public ShareCurveAdapter(ArrayList<CurveClassBean> curveClassBeans, Context mContext) {
        this.curveClassBeans = curveClassBeans;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return curveClassBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return curveClassBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.share_curve, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        CurveClassBean curveClassBean = curveClassBeans.get(position);
        // Only the first row shows the class name, so it acts as a header for the whole list.
        viewHolder.className.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        viewHolder.className.setText(curveClassBean.getClassName());
        viewHolder.enterTest.setText(curveClassBean.getExamName() + "成绩曲线");
        // The chart is configured and its data replaced on every call, so a recycled row never
        // shows the previous row's curve.
        initChart(mContext, viewHolder.chart1, curveClassBean.getScore(), curveClassBean.getAverage());
        return convertView;
    }

    class ViewHolder {
        @Bind(R.id.className)
        TextView className;
        @Bind(R.id.enterTest)
        TextView enterTest;
        @Bind(R.id.chart1)
        LineChart chart1;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * 初始化图表
     */
    private void initChart(Context context, LineChart chart, List<String> scores, List<String> averages) {
        // no description text
        chart.setDescription("");
        chart.setNoDataTextDescription("You need to provide data for the chart.");

        // enabled highlighting
        chart.setHighlightEnabled(true);

        // enable touch gestures
        chart.setTouchEnabled(true);
        // A friction of 0.9 lets a fling coast for a while before it stops.
        chart.setDragDecelerationFrictionCoef(0.9f);

        // enable scaling and dragging
        chart.setDragEnabled(true);
        chart.setScaleEnabled(true);
        chart.setDrawGridBackground(false);
        chart.setHighlightPerDragEnabled(true);

        // if disabled, scaling can be done on x- and y-axis separately
        chart.setPinchZoom(true);

        Legend l = chart.getLegend();
        l.setEnabled(false);
        // The legend is passed in only so its text colour can be set, although it was disabled
        // just above.
        setData(scores, averages, chart, context, l);

        // A zero duration draws the chart immediately with no visible animation.
        chart.animateX(0);
        XAxis xAxis = chart.getXAxis();
        xAxis.setTextSize(9f);
        xAxis.setTextColor(context.getResources().getColor(R.color.color_6b6b6b));
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(true);
        // A spacing of 1 allows labels on consecutive x positions, so each test number can be
        // shown.
        xAxis.setSpaceBetweenLabels(1);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setTextColor(context.getResources().getColor(R.color.color_6b6b6b));
        // The left axis runs from 0 to 100, which suits both scores and averages on the same
        // scale.
        leftAxis.setAxisMaxValue(100f);
        leftAxis.setDrawGridLines(false);
        leftAxis.setStartAtZero(true);

        YAxisValueFormatter f = new YAxisValueFormatter() {

            @Override
            public String getFormattedValue(float v, YAxis yAxis) {
                // Axis labels are whole numbers with grouping separators. For example, 87.6 is
                // shown as "88".
                DecimalFormat mFormat = new DecimalFormat("###,###,###,##0");
                return mFormat.format(v);
            }
        };
        leftAxis.setValueFormatter(f);
        // Only the left axis is shown, and both data sets are plotted against it.
        chart.getAxisRight().setEnabled(false);
    }

    /**
     * 设置要显示的数据
     */
    private void setData(List<String> scores, List<String> averages, LineChart chart, Context context, Legend l) {

        // The x labels are "1" to "n", one per score, so three scores give "1", "2", "3".
        ArrayList<String> xVals = new ArrayList<>();

        for (int i = 1; i <= scores.size(); i++) {
            xVals.add(i + "");
        }

        ArrayList<Entry> yVals1 = new ArrayList<>();
        // Each entry's x index is its list position. A value that cannot be parsed throws
        // NumberFormatException.
        for (int i = 0; i < scores.size(); i++) {
            float val = Float.parseFloat(scores.get(i));
            yVals1.add(new Entry(val, i));
        }

        LineDataSet set1 = new LineDataSet(yVals1, "学生得分");
        set1.setAxisDependency(YAxis.AxisDependency.LEFT);
        set1.setColor(context.getResources().getColor(R.color.color_91e3c4));
        set1.setCircleColor(context.getResources().getColor(R.color.white));
        set1.setLineWidth(2f);
        set1.setCircleSize(3f);
        set1.setFillAlpha(65);
        l.setTextColor(context.getResources().getColor(R.color.color_91e3c4));
        set1.setFillColor(ColorTemplate.getHoloBlue());
        set1.setHighLightColor(context.getResources().getColor(R.color.tv_green_bg));
        set1.setDrawCircleHole(true);
        set1.setCircleColorHole(context.getResources().getColor(R.color.color_24c789));
        // This later alpha and fill colour replace the ones set above, so the line is filled with
        // the parsed colour at alpha 155.
        set1.setFillAlpha(155);
        set1.setFillColor(Color.parseColor("#e9f9f3"));
        set1.setDrawFilled(true);
        ArrayList<Entry> yVals2 = new ArrayList<>();
        // The loop is bounded by the number of scores, so averages must hold at least as many
        // items or get throws IndexOutOfBoundsException.
        for (int i = 0; i < scores.size(); i++) {
            float val = Float.parseFloat(averages.get(i));
            yVals2.add(new Entry(val, i));
        }
        LineDataSet set2 = new LineDataSet(yVals2, "平均分");
        set2.setAxisDependency(YAxis.AxisDependency.LEFT);
        set2.setColor(context.getResources().getColor(R.color.color_FEB744));
        set2.setCircleColor(context.getResources().getColor(R.color.white));
        set2.setLineWidth(2f);
        set2.setCircleSize(3f);
        set2.setDrawCircleHole(true);
        set2.setCircleColorHole(context.getResources().getColor(R.color.color_F5A623));
        set2.setFillAlpha(155);
        set2.setFillColor(Color.parseColor("#fff8ec"));
        set2.setDrawFilled(true);
        set2.setHighLightColor(context.getResources().getColor(R.color.color_FEB744));
        // create a data object with the datasets
        ArrayList<LineDataSet> dataSets = new ArrayList<>();
        // Data sets are drawn in list order, so the student line is painted over the average line.
        dataSets.add(set2);
        dataSets.add(set1);

        LineData data = new LineData(xVals, dataSets);
        // Transparent value text hides the numbers above each point while keeping the points
        // visible.
        data.setValueTextColor(Color.TRANSPARENT);
        data.setValueTextSize(9f);
        // set data
        chart.setData(data);
    }
}

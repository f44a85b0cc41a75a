/*
 * Copies the seven views that a curve list row holder needs out of an inflated row into that
 * holder's fields, and clears them again on unbind. bind runs when the holder is constructed for a
 * new row view. unbind nulls the same fields so the holder no longer references the views.
 */
package cn.drasato.vps.parents.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.drasato.vps.parents.R;

import com.github.mikephil.charting.charts.LineChart;

public class CurveActivity$MyAdapter$ViewHolder$$ViewBinder<T extends CurveActivity.MyAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.class_tv, "field 'classTv'");
    target.classTv = finder.castView(view, R.id.class_tv, "field 'classTv'");
    view = finder.findRequiredView(source, R.id.chart1, "field 'chart1'");
    target.chart1 = finder.castView(view, R.id.chart1, "field 'chart1'");
    view = finder.findRequiredView(source, R.id.enterText, "field 'enterText'");
    target.enterText = finder.castView(view, R.id.enterText, "field 'enterText'");
    view = finder.findRequiredView(source, R.id.curve_in_layout, "field 'curveLayout'");
    target.curveLayout = finder.castView(view, R.id.curve_in_layout, "field 'curveLayout'");
    view = finder.findRequiredView(source, R.id.title_curve, "field 'titleCurve'");
    target.titleCurve = finder.castView(view, R.id.title_curve, "field 'titleCurve'");
    view = finder.findRequiredView(source, R.id.null_tv, "field 'nullTv'");
    target.nullTv = finder.castView(view, R.id.null_tv, "field 'nullTv'");
    view = finder.findRequiredView(source, R.id.testDate_tv, "field 'testDateTv'");
    target.testDateTv = finder.castView(view, R.id.testDate_tv, "field 'testDateTv'");
  }

  @Override
  public void unbind(T target) {
    target.classTv = null;
    target.chart1 = null;
    target.enterText = null;
    target.curveLayout = null;
    target.titleCurve = null;
    target.nullTv = null;
    target.testDateTv = null;
  }
}

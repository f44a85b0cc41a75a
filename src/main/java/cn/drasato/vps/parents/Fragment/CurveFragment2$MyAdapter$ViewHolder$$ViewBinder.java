/*
 * Looks up each of the ten widgets that the adapter's ViewHolder in CurveFragment2 declares with
 * @Bind, by resource id inside a row view, and stores them in the holder's fields. unbind clears
 * those same fields again. ButterKnife runs bind when the ViewHolder constructor calls
 * ButterKnife.bind(this, view).
 */
package cn.drasato.vps.parents.Fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.drasato.vps.parents.R;

import com.github.mikephil.charting.charts.LineChart;

public class CurveFragment2$MyAdapter$ViewHolder$$ViewBinder<T extends cn.drasato.vps.parents.Fragment.CurveFragment2.MyAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * For each field, findRequiredView fails with the quoted field name if the id is absent from
   * source. castView then converts the found view to the field's declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.class_tv, "field 'classTv'");
    target.classTv = finder.castView(view, R.id.class_tv, "field 'classTv'");
    // The id pass_layout goes into the field named passTv, which is declared as a RelativeLayout
    // rather than a TextView.
    view = finder.findRequiredView(source, R.id.pass_layout, "field 'passTv'");
    target.passTv = finder.castView(view, R.id.pass_layout, "field 'passTv'");
    view = finder.findRequiredView(source, R.id.date_layout, "field 'dateLayout'");
    target.dateLayout = finder.castView(view, R.id.date_layout, "field 'dateLayout'");
    view = finder.findRequiredView(source, R.id.chart1, "field 'chart1'");
    target.chart1 = finder.castView(view, R.id.chart1, "field 'chart1'");
    // greenLine and dot are declared as plain View, so the found view is assigned without
    // castView.
    view = finder.findRequiredView(source, R.id.green_line, "field 'greenLine'");
    target.greenLine = view;
    view = finder.findRequiredView(source, R.id.dot, "field 'dot'");
    target.dot = view;
    view = finder.findRequiredView(source, R.id.curve_layout, "field 'curveLayout'");
    target.curveLayout = finder.castView(view, R.id.curve_layout, "field 'curveLayout'");
    view = finder.findRequiredView(source, R.id.text1, "field 'text1'");
    target.text1 = finder.castView(view, R.id.text1, "field 'text1'");
    view = finder.findRequiredView(source, R.id.enter_layout, "field 'enterLayout'");
    target.enterLayout = finder.castView(view, R.id.enter_layout, "field 'enterLayout'");
    view = finder.findRequiredView(source, R.id.enterText, "field 'enterText'");
    target.enterText = finder.castView(view, R.id.enterText, "field 'enterText'");
  }

  /**
   * Sets all ten bound fields to null, so the holder keeps no reference to the row's views after
   * unbinding.
   */
  @Override public void unbind(T target) {
    target.classTv = null;
    target.passTv = null;
    target.dateLayout = null;
    target.chart1 = null;
    target.greenLine = null;
    target.dot = null;
    target.curveLayout = null;
    target.text1 = null;
    target.enterLayout = null;
    target.enterText = null;
  }
}

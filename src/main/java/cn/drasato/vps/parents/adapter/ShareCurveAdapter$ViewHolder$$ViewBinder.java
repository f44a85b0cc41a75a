/*
 * Binds the three widgets of a score-curve row (class name, exam title and line chart) by id, and
 * sets them back to null on unbind. Each lookup fails if the layout lacks the id or the view has
 * the wrong type.
 */
package cn.drasato.vps.parents.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.drasato.vps.parents.R;

import com.github.mikephil.charting.charts.LineChart;

public class ShareCurveAdapter$ViewHolder$$ViewBinder<T extends cn.drasato.vps.parents.adapter.ShareCurveAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.className, "field 'className'");
    target.className = (TextView) finder.castView(view, R.id.className, "field 'className'");
    view = (View) finder.findRequiredView(source, R.id.enterTest, "field 'enterTest'");
    target.enterTest = (TextView) finder.castView(view, R.id.enterTest, "field 'enterTest'");
    view = (View) finder.findRequiredView(source, R.id.chart1, "field 'chart1'");
    target.chart1 = (LineChart) finder.castView(view, R.id.chart1, "field 'chart1'");
  }

  @Override public void unbind(T target) {
    target.className = null;
    target.enterTest = null;
    target.chart1 = null;
  }
}

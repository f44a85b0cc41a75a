package cn.drasato.vps.parents.ui;

import android.content.Context;
import android.widget.TextView;

import cn.drasato.vps.parents.R;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.Utils;

/**
 * Custom implementation of the MarkerView.
 */
public class MyMarkView extends MarkerView  {

    private TextView tvMarkText;

    public MyMarkView(Context context) {
        super(context, R.layout.mark_view);

        tvMarkText = (TextView) findViewById(R.id.tvMarkText);

    }

    // callbacks everytime the MarkerView is redrawn, can be used to update the
    // content (user-interface)
    @Override
    public void refreshContent(Entry e, Highlight highlight) {

        // Candle entries show only the high value, with no decimals and with thousands separators.
        if(e instanceof CandleEntry) {
            CandleEntry ce = (CandleEntry) e;
            tvMarkText.setText(""+ Utils.formatNumber(ce.getHigh(), 0, true));
        } else {
            // Other entries need String data of at least three comma-separated fields, the third a
            // "YYYY-MM-DD" style date shown as "MM/DD". Null or non-String data throws here.
            String[] date = ((String) e.getData()).split(",");
            // With four fields, "平均" in the first field is shown as "得分".
            if(date.length==4){
                tvMarkText.setText(date[2].split("-")[1] + "/" + date[2].split("-")[2] + "\n" + date[0].replace("平均","得分") + "\n满分" + date[1]);
            }else {
                tvMarkText.setText(date[2].split("-")[1] + "/" + date[2].split("-")[2] + "\n" + date[0] + "\n满分" + date[1]);
            }
        }
    }

    @Override
    public int getXOffset() {
        // this will center the marker-view horizontally
        return -(getWidth() / 2);
    }

    /**
     * Raised by its height less 4 px, so its bottom edge overlaps the selected point by 4 px.
     */
    @Override
    public int getYOffset() {
        // this will cause the marker-view to be above the selected value
        return -getHeight()+4;
    }
}

/*
 * Shows a date picker capped at the current time, starts it at a date passed in the bundle, and
 * returns the chosen date to the caller. The incoming text must put 年, 月 and 日 after the year,
 * month and day. The right title button returns the selection under the key date with RESULT_OK;
 * the left button leaves without setting a result.
 */
package cn.drasato.vps.parents.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;

import butterknife.Bind;

import cn.drasato.vps.parents.BaseActivity;
import cn.drasato.vps.parents.R;
import cn.drasato.vps.parents.ui.CommonTitleBar;
import cn.drasato.vps.parents.utils.DateStrUtil;
import cn.drasato.vps.parents.utils.LogUtil;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.Date;

public class DatePickActivity extends BaseActivity {

    @Bind(R.id.date_picker)
    DatePicker mDatePicker;

    /**
     * Incoming text that sets the picker's starting date.
     */
    private String mCurrentDate;
    /**
     * Chosen date text; it is null until the picker's change listener runs.
     */
    private String mDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_date_pick);
        initTitle();
        intiData();
    }

    private void intiData() {
        mCurrentDate = receiveBundle.getString("currentDate");
        // Capping at the current time keeps future days from being chosen.
        mDatePicker.setMaxDate(System.currentTimeMillis());
        // Keeps the picker's inner fields from taking focus, so the date cannot be typed in
        // through them.
        mDatePicker.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
        // Year, month and day come from splitting on 年, 月 and 日. Text without those markers, or
        // with non-numeric parts, throws here or in Integer.valueOf below.
        String year = mCurrentDate.split("年")[0];
        String monthOfYear = mCurrentDate.split("年")[1].split("月")[0];
        String dayOfMonth = mCurrentDate.split("年")[1].split("月")[1].split("日")[0];
        LogUtil.d("JML","year = " + year + "   monthOfYear = " + monthOfYear + "   dayOfMonth = " + dayOfMonth + "   mCurrentDate = " + mCurrentDate);
        // DatePicker counts months from 0, so the month from the text is reduced by one. The
        // listener adds the one back when it builds the text.
        mDatePicker.init(Integer.valueOf(year), Integer.valueOf(monthOfYear) - 1, Integer.valueOf(dayOfMonth), new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // Written without zero padding (for example 3月5日), the same form as the fallback
                // below.
                mDate = year + "年" + (monthOfYear + 1) + "月" + dayOfMonth + "日";
            }
        });
    }

    private void initTitle() {
        new CommonTitleBar(this).setMidTitle("选择时间")
                .setLeftText(getRes(R.string.cancel))
                .setLeftTextOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        pullOutActivity();
                    }
                })
                .setRightText(getRes(R.string.ok1))
                .setRightTextOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // mDate is set only by the change listener. If the user never moves the
                        // picker, the date the picker currently shows is returned.
                        mDate = TextUtils.isEmpty(mDate) ? mDatePicker.getYear() + "年" + (mDatePicker.getMonth() + 1) + "月" + mDatePicker.getDayOfMonth() + "日" : mDate;
                        // The caller reads the chosen text from the key date.
                        setResult(RESULT_OK, new Intent().putExtra("date",mDate));
                        pullOutActivity();
                    }
                });
    }
}

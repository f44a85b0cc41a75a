/*
 * Draws a CalendarManager's current month or week as rows of day cells and relays each change
 * back. The prev and next buttons and a day tap first change the manager; populateLayout then
 * rebuilds every row from the manager's state, and the date listener then hears the selected day.
 * Nothing redraws by itself after setHm or after a change made directly on the manager, so
 * populateLayout must be called. populateLayout is also where a switch between month and week is
 * noticed and passed to the toggle listener.
 */
package com.it.xiaoma.mylibrary.calendar;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.it.xiaoma.mylibrary.R;
import com.it.xiaoma.mylibrary.calendar.manager.CalendarManager;
import com.it.xiaoma.mylibrary.calendar.manager.Day;
import com.it.xiaoma.mylibrary.calendar.manager.Month;
import com.it.xiaoma.mylibrary.calendar.manager.Week;
import com.it.xiaoma.mylibrary.calendar.widget.PointView;

import org.joda.time.LocalDate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A calendar that shows the month or, collapsed, the week of its CalendarManager: a header with the
 * month and the previous and next buttons, the weekday names, and a row of day cells per week.
 * Each day shows the count of setHm's map under its "yyyy-MM-dd" as dots; a tap on a day of the
 * shown month or week selects it.
 */
public class CollapseCalendarView extends LinearLayout {

    public interface OnDateSelect {
        void onDateSelected(LocalDate date);
    }

    public interface OnToggleView {
        /** The calendar changed between month and week. */
        void onToggleViewed();
    }

    private CalendarManager mManager;
    private final View mHeader;
    private final TextView mTitleView;
    private final TextView mPrevView;
    private final TextView mNextView;
    private final LinearLayout mWeeksView;
    /**
     * Starts empty so cells show no dots before setHm; dayView also accepts a null map.
     */
    private HashMap<String, Integer> mHm = new HashMap<>();
    private OnDateSelect mDateSelectListener;
    private OnToggleView mToggleListener;
    /**
     * The state at the last draw; populateLayout compares it with the manager's state to notice a
     * switch.
     */
    private CalendarManager.State mLastState;
    private boolean mShowChinaDay = true;

    public CollapseCalendarView(Context context) {
        this(context, null);
    }

    public CollapseCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Attaches the layout to this view; the lookups below need its header, title, buttons,
        // weeks and week-name ids.
        LayoutInflater.from(context).inflate(R.layout.calendar_layout, this, true);
        mHeader = findViewById(R.id.calendar_header);
        mTitleView = (TextView) findViewById(R.id.calendar_title);
        mPrevView = (TextView) findViewById(R.id.calendar_prev);
        mNextView = (TextView) findViewById(R.id.calendar_next);
        mWeeksView = (LinearLayout) findViewById(R.id.calendar_weeks);
        LinearLayout weekNames = (LinearLayout) findViewById(R.id.calendar_week_names);
        for (String name : getResources().getStringArray(R.array.calendar_week_names)) {
            TextView nameView = new TextView(context);
            nameView.setText(name);
            nameView.setGravity(Gravity.CENTER);
            nameView.setTextColor(getResources().getColor(R.color.calendar_week_name));
            // A width of 0 with a weight of 1 shares the row equally. Each day cell gets the same
            // params, so the names line up over their columns.
            weekNames.addView(nameView, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        mPrevView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                prev();
            }
        });
        mNextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                next();
            }
        });
    }

    /**
     * Remembers the manager's state so the first draw is not reported as a toggle; until init
     * runs, populateLayout draws nothing.
     */
    public void init(CalendarManager manager) {
        mManager = manager;
        mLastState = manager.getState();
        populateLayout();
    }

    public void hideHeader() {
        mHeader.setVisibility(GONE);
    }

    /** Whether to show the lunar day under each date; the cells here show no lunar days. */
    public void showChinaDay(boolean showChinaDay) {
        mShowChinaDay = showChinaDay;
    }

    public void setHm(HashMap<String, Integer> hm) {
        // Only stored; the dots change at the next populateLayout.
        mHm = hm;
    }

    public void setDateSelectListener(OnDateSelect listener) {
        mDateSelectListener = listener;
    }

    public void setToggleView(OnToggleView listener) {
        mToggleListener = listener;
    }

    /** Goes to the month or week before and selects its day there. */
    public void prev() {
        // At the earliest month or week the manager returns false, and neither a redraw nor the
        // listener follows.
        if (mManager.prev()) {
            populateLayout();
            notifyDateSelected();
        }
    }

    /** Goes to the month or week after and selects its day there. */
    public void next() {
        if (mManager.next()) {
            populateLayout();
            notifyDateSelected();
        }
    }

    private void notifyDateSelected() {
        if (mDateSelectListener != null) {
            mDateSelectListener.onDateSelected(mManager.getSelectedDay());
        }
    }

    /** Draws the manager's month or week again, and tells the toggle listener when that changed. */
    public void populateLayout() {
        if (mManager == null) {
            return;
        }
        boolean monthView = mManager.getState() == CalendarManager.State.MONTH;
        mTitleView.setText(mManager.getUnits().getHeaderText());
        mPrevView.setText(monthView ? R.string.calendar_prev_month : R.string.calendar_prev_week);
        mNextView.setText(monthView ? R.string.calendar_next_month : R.string.calendar_next_week);
        mPrevView.setEnabled(mManager.hasPrev());
        mNextView.setEnabled(mManager.hasNext());
        // A week view wraps its single Week in a list, so both views draw through the same loop.
        List<Week> weeks;
        if (monthView) {
            weeks = ((Month) mManager.getUnits()).getWeeks();
        } else {
            weeks = new ArrayList<>();
            weeks.add((Week) mManager.getUnits());
        }
        // Every call throws the old rows away and inflates fresh cells, so nothing from the
        // previous draw is reused.
        mWeeksView.removeAllViews();
        for (Week week : weeks) {
            LinearLayout row = new LinearLayout(getContext());
            row.setOrientation(HORIZONTAL);
            for (Day day : week.getDays()) {
                row.addView(dayView(day), new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            }
            mWeeksView.addView(row, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // Only the state at this draw counts: toggling twice between draws leaves it unchanged,
        // and nothing is reported.
        if (mLastState != mManager.getState()) {
            mLastState = mManager.getState();
            if (mToggleListener != null) {
                mToggleListener.onToggleViewed();
            }
        }
    }

    private View dayView(Day day) {
        final LocalDate date = day.getDate();
        View cell = LayoutInflater.from(getContext()).inflate(R.layout.calendar_day_layout, mWeeksView, false);
        TextView text = (TextView) cell.findViewById(R.id.calendar_day_text);
        PointView points = (PointView) cell.findViewById(R.id.calendar_day_points);
        text.setText(String.valueOf(date.getDayOfMonth()));
        // In a month view this is false for the leading and trailing days from the months around
        // it; in a week view all seven days pass.
        boolean inUnit = mManager.getUnits().contains(date);
        boolean selected = date.equals(mManager.getSelectedDay());
        int color;
        // Selected is checked first, so the selected day gets the circle even outside the unit,
        // and today's colour shows only for an unselected day in the unit.
        if (selected) {
            color = R.color.calendar_selected_text;
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(getResources().getColor(R.color.color_31ADFF));
            text.setBackgroundDrawable(circle);
        } else if (!inUnit) {
            color = R.color.calendar_other_month_text;
        } else if (date.equals(mManager.getToday())) {
            color = R.color.color_31ADFF;
        } else {
            color = R.color.calendar_day_text;
        }
        text.setTextColor(getResources().getColor(color));
        // Counts are keyed by the date's text, so 2026-03-08 looks up "2026-03-08"; no map or no
        // key gives zero dots.
        Integer count = mHm == null ? null : mHm.get(date.toString("yyyy-MM-dd"));
        points.setCount(count == null ? 0 : count);
        // Cells outside the unit or outside the min and max dates get no click listener, so
        // tapping them does nothing.
        if (inUnit && mManager.isSelectable(date)) {
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The manager checks the day again; only on success is the grid redrawn and
                    // the listener told.
                    if (mManager.selectDay(date)) {
                        populateLayout();
                        notifyDateSelected();
                    }
                }
            });
        }
        return cell;
    }
}

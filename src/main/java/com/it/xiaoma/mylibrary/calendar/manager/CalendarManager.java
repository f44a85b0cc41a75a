package com.it.xiaoma.mylibrary.calendar.manager;

import org.joda.time.LocalDate;

/**
 * The calendar's state: the selected day, whether a month or a week is shown and which one, and
 * the earliest and latest days it may go to.
 */
public class CalendarManager {

    public enum State {
        MONTH, WEEK
    }

    public interface OnMonthChangeListener {
        /** The month page changed with no day selected; month is its header text, e.g. "2026年12月". */
        void monthChange(String month, LocalDate mSelected);
    }

    private State mState;
    private RangeUnit mUnit;
    private LocalDate mSelected;
    private final LocalDate mToday;
    private final LocalDate mMinDate;
    private final LocalDate mMaxDate;
    private OnMonthChangeListener mMonthChangeListener;

    public CalendarManager(LocalDate selected, State state, LocalDate minDate, LocalDate maxDate) {
        mToday = LocalDate.now();
        mSelected = selected;
        mState = state;
        mMinDate = minDate;
        mMaxDate = maxDate;
        mUnit = unitFor(selected);
    }

    private RangeUnit unitFor(LocalDate date) {
        return mState == State.MONTH ? new Month(date) : new Week(date);
    }

    public State getState() {
        return mState;
    }

    /** The Month or Week shown. */
    public RangeUnit getUnits() {
        return mUnit;
    }

    public LocalDate getSelectedDay() {
        return mSelected;
    }

    public LocalDate getToday() {
        return mToday;
    }

    public boolean isSelectable(LocalDate date) {
        return !date.isBefore(mMinDate) && !date.isAfter(mMaxDate);
    }

    public void setMonthChangeListener(OnMonthChangeListener listener) {
        mMonthChangeListener = listener;
    }

    public boolean hasPrev() {
        return mUnit.prev(mMinDate) != null;
    }

    public boolean hasNext() {
        return mUnit.next(mMaxDate) != null;
    }

    /**
     * Goes to the month or week before. In a month the selection moves to its first day, in a
     * week to the same weekday. Returns false at the earliest one.
     */
    public boolean prev() {
        RangeUnit unit = mUnit.prev(mMinDate);
        if (unit == null) {
            return false;
        }
        moveTo(unit, mState == State.MONTH ? unit.getFrom() : mSelected.minusWeeks(1));
        return true;
    }

    /** Goes to the month or week after, like prev. Returns false at the latest one. */
    public boolean next() {
        RangeUnit unit = mUnit.next(mMaxDate);
        if (unit == null) {
            return false;
        }
        moveTo(unit, mState == State.MONTH ? unit.getFrom() : mSelected.plusWeeks(1));
        return true;
    }

    /**
     * A move selects a day of the new unit, which the date listener then loads; it is no bare
     * month change, so the month change listener is not told.
     */
    private void moveTo(RangeUnit unit, LocalDate selected) {
        mUnit = unit;
        mSelected = selected.isBefore(mMinDate) ? mMinDate : (selected.isAfter(mMaxDate) ? mMaxDate : selected);
    }

    /** Selects a day of the shown unit; returns false for a day outside it or the bounds. */
    public boolean selectDay(LocalDate date) {
        if (!mUnit.contains(date) || !isSelectable(date)) {
            return false;
        }
        mSelected = date;
        return true;
    }

    /** Switches between the month and the week that hold the selected day. */
    public void toggleView() {
        mState = mState == State.MONTH ? State.WEEK : State.MONTH;
        mUnit = unitFor(mSelected);
    }
}

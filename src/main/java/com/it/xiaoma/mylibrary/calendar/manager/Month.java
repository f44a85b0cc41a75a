package com.it.xiaoma.mylibrary.calendar.manager;

import org.joda.time.LocalDate;

import java.util.ArrayList;
import java.util.List;

/**
 * A month as the whole weeks that hold its days (four to six rows, with days of the months
 * before and after at the ends).
 */
public class Month extends RangeUnit {

    private final List<Week> weeks = new ArrayList<>();

    /** The month that holds the date. */
    public Month(LocalDate date) {
        super(date.withDayOfMonth(1), date.dayOfMonth().withMaximumValue());
        LocalDate day = getFrom();
        while (!day.isAfter(getTo())) {
            Week week = new Week(day);
            weeks.add(week);
            day = week.getTo().plusDays(1);
        }
    }

    public List<Week> getWeeks() {
        return weeks;
    }

    @Override
    public Month prev(LocalDate minDate) {
        LocalDate before = getFrom().minusDays(1);
        return before.isBefore(minDate) ? null : new Month(before);
    }

    @Override
    public Month next(LocalDate maxDate) {
        LocalDate after = getTo().plusDays(1);
        return after.isAfter(maxDate) ? null : new Month(after);
    }
}

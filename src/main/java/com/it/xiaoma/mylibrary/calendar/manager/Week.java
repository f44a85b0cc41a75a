/*
 * Builds the Monday-to-Sunday week around a date and steps to the neighbouring week, giving null
 * for a step that lies wholly past a bound.
 */
package com.it.xiaoma.mylibrary.calendar.manager;

import org.joda.time.DateTimeConstants;
import org.joda.time.LocalDate;

import java.util.ArrayList;
import java.util.List;

/**
 * Seven days, Monday to Sunday.
 */
public class Week extends RangeUnit {

    private final List<Day> days = new ArrayList<>();

    /** The week that holds the date. */
    public Week(LocalDate date) {
        // Joda-Time's ISO weeks start on Monday, so Sunday 2026-03-08 gives a week from 2026-03-02
        // to 2026-03-08.
        super(date.withDayOfWeek(DateTimeConstants.MONDAY), date.withDayOfWeek(DateTimeConstants.SUNDAY));
        for (int i = 0; i < DateTimeConstants.DAYS_PER_WEEK; i++) {
            days.add(new Day(getFrom().plusDays(i)));
        }
    }

    public List<Day> getDays() {
        return days;
    }

    @Override
    public Week prev(LocalDate minDate) {
        LocalDate before = getFrom().minusDays(1);
        // Only the last day of the earlier week is checked, so with a minDate of 2026-03-01 the
        // week from 2026-02-23 to 2026-03-01 is still returned.
        return before.isBefore(minDate) ? null : new Week(before);
    }

    @Override
    public Week next(LocalDate maxDate) {
        LocalDate after = getTo().plusDays(1);
        return after.isAfter(maxDate) ? null : new Week(after);
    }
}

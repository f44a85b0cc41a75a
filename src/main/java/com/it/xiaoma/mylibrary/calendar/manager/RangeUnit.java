package com.it.xiaoma.mylibrary.calendar.manager;

import org.joda.time.LocalDate;

/**
 * What the calendar shows at one time: a month or a week, from its first to its last day.
 */
public abstract class RangeUnit {

    private final LocalDate from;
    private final LocalDate to;

    protected RangeUnit(LocalDate from, LocalDate to) {
        this.from = from;
        this.to = to;
    }

    public LocalDate getFrom() {
        return from;
    }

    public LocalDate getTo() {
        return to;
    }

    public boolean contains(LocalDate date) {
        return !date.isBefore(from) && !date.isAfter(to);
    }

    /** The unit before this one, or null when it lies wholly before minDate. */
    public abstract RangeUnit prev(LocalDate minDate);

    /** The unit after this one, or null when it lies wholly after maxDate. */
    public abstract RangeUnit next(LocalDate maxDate);

    /** The header text, e.g. "2026年12月". */
    public String getHeaderText() {
        return from.toString("yyyy年MM月");
    }
}

package com.it.xiaoma.mylibrary.calendar.manager;

import org.joda.time.LocalDate;

/**
 * One day cell of the calendar.
 */
public class Day {

    private final LocalDate date;

    public Day(LocalDate date) {
        this.date = date;
    }

    public LocalDate getDate() {
        return date;
    }
}

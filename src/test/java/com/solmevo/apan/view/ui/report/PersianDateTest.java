/*
 * Checks the PersianCalendar conversions that the report date pickers use, in both directions.
 * gregorian sets a Persian date and reads the Gregorian fields; persian sets Gregorian fields and
 * reads the Persian ones. Cases cover the first day of 1400, the last day of a common year and of
 * a leap year, a winter date, and month lengths.
 */
package com.solmevo.apan.view.ui.report;

import org.junit.Test;

import java.util.Calendar;

import ir.hamsaa.persiandatepicker.util.PersianCalendar;

import static org.junit.Assert.assertEquals;

/** The report screens' date picker: Persian dates to Gregorian and back, leap Esfand included. */
public class PersianDateTest {

    private static String gregorian(int persianYear, int persianMonth, int persianDay) {
        PersianCalendar c = new PersianCalendar();
        c.setPersianDate(persianYear, persianMonth, persianDay);
        // Calendar.MONTH is zero-based, so 1 is added to get the usual month number.
        return c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DAY_OF_MONTH);
    }

    private static String persian(int year, int month, int day) {
        PersianCalendar c = new PersianCalendar();
        // month - 1 gives Calendar's zero-based month, while the Persian getters count months from
        // 1, as 1400/1/1 shows.
        c.set(year, month - 1, day);
        return c.getPersianYear() + "/" + c.getPersianMonth() + "/" + c.getPersianDay();
    }

    @Test
    public void convertsBothWays() {
        assertEquals("2021-3-21", gregorian(1400, 1, 1));
        assertEquals("1400/1/1", persian(2021, 3, 21));
        // 1402 is a common year: its Esfand ends on the 29th, which is 19 March 2024, so 20 March
        // is 1403/1/1.
        assertEquals("2024-3-19", gregorian(1402, 12, 29));
        assertEquals("1403/1/1", persian(2024, 3, 20));
        // 1403 is a leap year, so it has a 30 Esfand, which falls on 20 March 2025.
        assertEquals("2025-3-20", gregorian(1403, 12, 30));
        assertEquals("1403/12/30", persian(2025, 3, 20));
        assertEquals("1396/10/11", persian(2018, 1, 1));
        assertEquals("2018-1-1", gregorian(1396, 10, 11));
    }

    @Test
    public void esfandHasThirtyDaysOnlyInLeapYears() {
        assertEquals(30, PersianCalendar.getDaysInPersianMonth(1403, 12));
        assertEquals(29, PersianCalendar.getDaysInPersianMonth(1402, 12));
        // The first six Persian months have 31 days and the next five have 30, so month 6 gives 31
        // and month 7 gives 30.
        assertEquals(31, PersianCalendar.getDaysInPersianMonth(1402, 6));
        assertEquals(30, PersianCalendar.getDaysInPersianMonth(1402, 7));
    }
}

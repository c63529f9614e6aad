/*
 * Checks Gregorian-to-Persian conversion on both sides of the Persian new year and across a
 * Gregorian year change. It also checks that DateFormatter parses with the caller's pattern and
 * falls back to the raw text.
 */
package com.solmevo.apan.infrastracture.date;

import org.junit.Test;

import java.util.GregorianCalendar;

import static org.junit.Assert.assertEquals;

public class PersianDateTest {

    @Test
    public void gregorianDatesConvertToPersian() {
        // GregorianCalendar months start at 0, so 2 means March. 20 March 2024 is the first day of
        // 1403.
        assertEquals("1403/1/1", PersianDate.formatPersianDate(new GregorianCalendar(2024, 2, 20).getTime()));
        assertEquals("1402/1/1", PersianDate.formatPersianDate(new GregorianCalendar(2023, 2, 21).getTime()));
        assertEquals("1378/10/11", PersianDate.formatPersianDate(new GregorianCalendar(2000, 0, 1).getTime()));
        assertEquals("1379/1/1", PersianDate.formatPersianDate(new GregorianCalendar(2000, 2, 20).getTime()));
        assertEquals(1403, PersianDate.getPersianYear(new GregorianCalendar(2024, 2, 20).getTime()));
    }

    @Test
    public void formatterReadsTheCallersPatternAndShowsPersianDate() {
        assertEquals("14:30 1403/1/1", DateFormatter.formatDate("2024-03-20T14:30:00", "yyyy-MM-dd'T'HH:mm:ss"));
        // Text the pattern cannot parse comes back unchanged, not null.
        assertEquals("not a date", DateFormatter.formatDate("not a date", "yyyy-MM-dd'T'HH:mm:ss"));
    }
}

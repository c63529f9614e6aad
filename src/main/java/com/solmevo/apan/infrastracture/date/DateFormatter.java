package com.solmevo.apan.infrastracture.date;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Turns a server date string (parsed with the given SimpleDateFormat pattern, e.g.
 * "yyyy-MM-dd'T'HH:mm:ss") into Persian (Jalali) date text with PersianDate. A string that does
 * not match the pattern is returned as it is by the formatting helpers; parseDate gives null.
 */
public class DateFormatter {

    public static Date parseDate(String date, String pattern) {
        if (date == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(pattern, Locale.US).parse(date);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Time and Persian date, "H:mm yyyy/M/d".
     */
    public static String formatDate(String date, String pattern) {
        Date d = parseDate(date, pattern);
        return d == null ? date : PersianDate.formatPersianDateTime(d);
    }

    public static String format(String date, String pattern) {
        return formatDate(date, pattern);
    }

    public static String formatDateString(String date, String pattern) {
        return formatDate(date, pattern);
    }

    public static String formatWithPattern(String date, String pattern) {
        return formatDate(date, pattern);
    }

    /**
     * Persian date only, "yyyy/M/d".
     */
    public static String getDate(String date, String pattern) {
        Date d = parseDate(date, pattern);
        return d == null ? date : PersianDate.formatPersianDate(d);
    }

    public static String toPersianDateString(String date, String pattern) {
        return getDate(date, pattern);
    }

    /**
     * Time only, "H:mm".
     */
    public static String getTime(String date, String pattern) {
        Date d = parseDate(date, pattern);
        return d == null ? date : PersianDate.formatTime(d);
    }
}

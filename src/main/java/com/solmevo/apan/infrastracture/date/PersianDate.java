/*
 * Converts Gregorian dates to Persian year, month and day with floating-point arithmetic.
 * dayOfYearOf turns the date into a day index, and the public methods add the days of all earlier
 * Gregorian years plus a fixed offset to get a running day count. That count divided by the
 * tropical year length yields a year number and a fraction of the year. monthOfDayOfYear and
 * dayOfMonth map the fraction, scaled to 365 days, onto six 31-day months followed by 30-day
 * months. The formatting methods join this date with the hour and minute read from the library's
 * PersianCalendar, and no method writes any static field.
 */
package com.solmevo.apan.infrastracture.date;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class PersianDate implements Serializable {
    /**
     * TROPICAL_YEAR divides the running day count. GREGORIAN_YEAR multiplied by the number of
     * whole Gregorian years gives the days before the input year.
     */
    private static double TROPICAL_YEAR = 365.24219879;
    private static double GREGORIAN_YEAR = 365.2425; /* Gregorian calendar*/
    private static double EPOCH_OFFSET = 629964;
    private static String[] naMonth = {
            "","Jan","Feb","Mar","Apr","May","June","Jul","A ug","Sep", "Oct","Nov","Dec"
    };

    /**
     * Takes a Gregorian year, a one-based month and a day, and returns "year/month/day" with no
     * zero padding, so month one prints as "1".
     */
    public static String toPersianDateString(int year, int month, int day) {
        double dbDayOfYear = dayOfYearOf((double)year,(double) month, (double) day);
        // Running day count: rounded-up days in all earlier years, plus the offset, plus the day
        // index within this year.
        double dbPersianDay = Math.ceil(PersianDate.GREGORIAN_YEAR * (year - 1)) + PersianDate.EPOCH_OFFSET + dbDayOfYear ;
        // Fractional part in [0, 1): how far through the current year the count lies.
        double dbPersianDayOfYear = (dbPersianDay / PersianDate.TROPICAL_YEAR) - Math.floor(dbPersianDay / PersianDate.TROPICAL_YEAR) ;
        // Math.ceil counts a partly elapsed year as a whole one before the fixed subtraction.
        double dbPersianYear = Math.ceil( dbPersianDay / PersianDate.TROPICAL_YEAR) - 2346;
        // Scaling by 365 and adding 1 gives a one-based day of year. A fraction of 0.1 gives
        // floor(36.5) + 1 = 37, which maps to month ceil(37/31) = 2 and day 37 - 31 = 6.
        double dbPersianMonthOfDayOfYear = monthOfDayOfYear((int) Math.floor(dbPersianDayOfYear * 365) + 1);
        double dbPersianDayOfMonth = dayOfMonth((int) Math.floor(dbPersianDayOfYear * 365) +1);

        StringBuffer sbPersianDate = new StringBuffer();
        sbPersianDate.append((int)dbPersianYear);
        sbPersianDate.append("/");
        sbPersianDate.append((int) dbPersianMonthOfDayOfYear);
        sbPersianDate.append("/");
        sbPersianDate.append((int) dbPersianDayOfMonth);
        return sbPersianDate.toString();
    }

    /**
     * Returns "H:mm year/month/day". The hour is not padded, so 9:05 prints as "9:05".
     */
    public static String formatPersianDateTime(Date g)
    {
        GregorianCalendar gc = new GregorianCalendar();
        gc.setTime(g);
        int year = gc.get(Calendar.YEAR);

        GregorianCalendar pcg = new ir.hamsaa.persiandatepicker.util.PersianCalendar(g.getTime());
        return pcg.get(Calendar.HOUR_OF_DAY) + ":" +
                (pcg.get(Calendar.MINUTE) > 9 ? pcg.get(Calendar.MINUTE) : "0" + pcg.get(Calendar.MINUTE)) + " " +
                toPersianDateString(year, gc.get(Calendar.MONTH) + 1, gc.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Returns only the Persian date string for g, with no time part.
     */
    public static String formatPersianDate(Date g)
    {
        GregorianCalendar gc = new GregorianCalendar();
        gc.setTime(g);
        int year = gc.get(Calendar.YEAR);

        GregorianCalendar pcg = new ir.hamsaa.persiandatepicker.util.PersianCalendar(g.getTime());
        String time = pcg.get(Calendar.HOUR_OF_DAY) + ":" +
                (pcg.get(Calendar.MINUTE) > 9 ? pcg.get(Calendar.MINUTE) : "0" + pcg.get(Calendar.MINUTE));
        return toPersianDateString(year, gc.get(Calendar.MONTH) + 1, gc.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Repeats the pipeline of toPersianDateString and returns only the day of the month.
     * getPersianMonth and getPersianYear repeat the same steps, so a formula change must be made
     * in all four places.
     */
    public static int getPersianDay(Date date) {
        GregorianCalendar gc = new GregorianCalendar();
        gc.setTime(date);
        int year = gc.get(Calendar.YEAR);
        int month = gc.get(Calendar.MONTH) + 1;
        int day = gc.get(Calendar.DATE);
        double dbDayOfYear = dayOfYearOf((double)year,(double) month, (double) day);
        double dbPersianDay = Math.ceil(PersianDate.GREGORIAN_YEAR * (year - 1)) + PersianDate.EPOCH_OFFSET + dbDayOfYear ;
        double dbPersianDayOfYear = (dbPersianDay / PersianDate.TROPICAL_YEAR) - Math.floor(dbPersianDay / PersianDate.TROPICAL_YEAR) ;
        double dbPersianYear = Math.ceil( dbPersianDay / PersianDate.TROPICAL_YEAR) - 2346;
        double dbPersianMonthOfDayOfYear = monthOfDayOfYear((int) Math.floor(dbPersianDayOfYear * 365) + 1);
        double dbPersianDayOfMonth = dayOfMonth((int) Math.floor(dbPersianDayOfYear * 365) +1);
        return (int) dbPersianDayOfMonth;
    }

    public static int getPersianMonth(Date date) {
        GregorianCalendar gc = new GregorianCalendar();
        gc.setTime(date);
        int year = gc.get(Calendar.YEAR);
        int month = gc.get(Calendar.MONTH) + 1;
        int day = gc.get(Calendar.DATE);
        double dbDayOfYear = dayOfYearOf((double)year,(double) month, (double) day);
        double dbPersianDay = Math.ceil(PersianDate.GREGORIAN_YEAR * (year - 1)) + PersianDate.EPOCH_OFFSET + dbDayOfYear ;
        double dbPersianDayOfYear = (dbPersianDay / PersianDate.TROPICAL_YEAR) - Math.floor(dbPersianDay / PersianDate.TROPICAL_YEAR) ;
        double dbPersianYear = Math.ceil( dbPersianDay / PersianDate.TROPICAL_YEAR) - 2346;
        // month of the preceding day; corrected below when the day is the first of a month
        double dbPersianMonthOfDayOfYear = monthOfDayOfYear((int) Math.floor(dbPersianDayOfYear * 365));
        double dbPersianDayOfMonth = dayOfMonth((int) Math.floor(dbPersianDayOfYear * 365) +1);
        int persianDay = getPersianDay(date);
        if (persianDay == 1)
        {
            dbPersianMonthOfDayOfYear = dbPersianMonthOfDayOfYear + 1;
        }
        return (int) dbPersianMonthOfDayOfYear;
    }

    public static int getPersianYear(Date date) {
        GregorianCalendar gc = new GregorianCalendar();
        gc.setTime(date);
        int year = gc.get(Calendar.YEAR);
        int month = gc.get(Calendar.MONTH) + 1;
        int day = gc.get(Calendar.DATE);
        double dbDayOfYear = dayOfYearOf((double)year,(double) month, (double) day);
        double dbPersianDay = Math.ceil(PersianDate.GREGORIAN_YEAR * (year - 1)) + PersianDate.EPOCH_OFFSET + dbDayOfYear ;
        double dbPersianDayOfYear = (dbPersianDay / PersianDate.TROPICAL_YEAR) - Math.floor(dbPersianDay / PersianDate.TROPICAL_YEAR) ;
        double dbPersianYear = Math.ceil( dbPersianDay / PersianDate.TROPICAL_YEAR) - 2346;
        double dbPersianMonthOfDayOfYear = monthOfDayOfYear((int) Math.floor(dbPersianDayOfYear * 365) + 1);
        double dbPersianDayOfMonth = dayOfMonth((int) Math.floor(dbPersianDayOfYear * 365) +1);
        return (int) dbPersianYear;
    }

    /**
     * Days up to 185 fall in 31-day months: 31 gives month 1 and 32 gives month 2. Day 186 gives 6
     * + 0 = 6, days 187 to 216 give month 7, and 365 gives 12. An input of 0 yields month 0.
     */
    private static double monthOfDayOfYear(double dayOfYear) {
        if (dayOfYear < 186) {
            return Math.ceil(dayOfYear / 31);
        }
        else {
            return 6 + Math.ceil((dayOfYear - 186) / 30);
        }
    }

    /**
     * Subtracts the days of earlier months. Day 186 gives 186 - 155 = 31 in month 6, day 187 gives
     * day 1 of month 7, and day 216 gives day 30.
     */
    private static double dayOfMonth(double dayOfYear) {
        double month = monthOfDayOfYear(dayOfYear);
        if (month <= 6) {
            return dayOfYear - 31 * (month - 1);
        }
        else {
            return (dayOfYear - 186) - 30 * (double)(((int)month) - 7);
        }
    }

    /**
     * Sums the lengths of the months before month and adds day minus 2. January 1 gives -1, and
     * March 1 gives 58 in 2021 or 59 in 2020.
     */
    private static double dayOfYearOf(double yearOf,double month, double day) {
        int[] monthDays = {0,31,28,31,30,31,30,31,31,30,31,30,31};
        int mDays = 0;
        // A year is leap if divisible by 4 but not by 100, or if divisible by 400, so 2000 is leap
        // and 1900 is not.
        boolean action = (yearOf % 4 == 0 && yearOf % 100 != 0) || yearOf % 400 == 0 ;
        if (action) {
            monthDays[2] = 29;
        }
        for (int i = 0; i < (int)month; i += 1)
            mDays = mDays + monthDays[i];
        return mDays + day - 2;
    }


    /**
     * Returns only "H:mm", with the hour and minute taken from the PersianCalendar built from g's
     * instant.
     */
    public static String formatTime(Date g)
    {
        GregorianCalendar gc = new GregorianCalendar();
        gc.setTime(g);
        int year = gc.get(Calendar.YEAR);

        GregorianCalendar pcg = new ir.hamsaa.persiandatepicker.util.PersianCalendar(g.getTime());
        return pcg.get(Calendar.HOUR_OF_DAY) + ":" +
                (pcg.get(Calendar.MINUTE) > 9 ? pcg.get(Calendar.MINUTE) : "0" + pcg.get(Calendar.MINUTE));
    }
    /**
     * Returns a Calendar whose fields are set to the Persian year, month and day computed for c.
     * One is subtracted from the month because Calendar months count from 0. The time of day stays
     * at the current time from getInstance.
     */
    public static Calendar toGregorianCalendar(Calendar c)
    {
        Calendar ogc = Calendar.getInstance();

        ogc.set(
                PersianDate.getPersianYear(c.getTime()),
                PersianDate.getPersianMonth(c.getTime()) - 1,
                PersianDate.getPersianDay(c.getTime())
        );
        return ogc;
    }

}

// Stand-in for PersianCalendar of the Persian date picker (com.github.aliab:Persian-Date-Picker-Dialog,
// ir.hamsaa.persiandatepicker.util.PersianCalendar): a GregorianCalendar that also gives the Persian
// (Jalali) year, month (1-12) and day of its time. Only the members the app calls.
package ir.hamsaa.persiandatepicker.util;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class PersianCalendar extends GregorianCalendar {

    public PersianCalendar() {
        super();
    }

    public PersianCalendar(long millis) {
        super();
        setTimeInMillis(millis);
    }

    public int getPersianYear() {
        return toPersian()[0];
    }

    public int getPersianMonth() {
        return toPersian()[1];
    }

    public int getPersianDay() {
        return toPersian()[2];
    }

    /**
     * Moves this calendar to the given Persian (Jalali) date (month 1-12), keeping the time of day.
     * Inverse of the conversion used by the getters (same 33-year cycle arithmetic).
     */
    public void setPersianDate(int persianYear, int persianMonth, int persianDay) {
        long jy = persianYear + 1595;
        long days = -355668 + (365 * jy) + ((jy / 33) * 8) + (((jy % 33) + 3) / 4) + persianDay
                + ((persianMonth < 7) ? (persianMonth - 1) * 31 : ((persianMonth - 7) * 30) + 186);
        long gy = 400 * (days / 146097);
        days %= 146097;
        if (days > 36524) {
            gy += 100 * (--days / 36524);
            days %= 36524;
            if (days >= 365) {
                days++;
            }
        }
        gy += 4 * (days / 1461);
        days %= 1461;
        if (days > 365) {
            gy += (days - 1) / 365;
            days = (days - 1) % 365;
        }
        long gd = days + 1;
        boolean leap = (gy % 4 == 0 && gy % 100 != 0) || (gy % 400 == 0);
        int[] monthLengths = {31, leap ? 29 : 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
        int gm = 0;
        while (gm < 11 && gd > monthLengths[gm]) {
            gd -= monthLengths[gm];
            gm++;
        }
        set((int) gy, gm, (int) gd);
    }

    /** Days in a Persian month: 31 in the first six, 30 in the next five, 29 or 30 in Esfand. */
    public static int getDaysInPersianMonth(int persianYear, int persianMonth) {
        if (persianMonth <= 6) {
            return 31;
        }
        if (persianMonth <= 11) {
            return 30;
        }
        PersianCalendar lastDay = new PersianCalendar();
        lastDay.setPersianDate(persianYear, 12, 30);
        return lastDay.getPersianMonth() == 12 ? 30 : 29;
    }

    /**
     * Gregorian date of this calendar to {year, month, day} of the Jalali calendar (33-year cycle
     * arithmetic).
     */
    private int[] toPersian() {
        int gy = get(Calendar.YEAR);
        int gm = get(Calendar.MONTH) + 1;
        int gd = get(Calendar.DAY_OF_MONTH);
        int[] daysBeforeMonth = {0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334};
        int gy2 = (gm > 2) ? (gy + 1) : gy;
        long days = 355666 + (365L * gy) + ((gy2 + 3) / 4) - ((gy2 + 99) / 100) + ((gy2 + 399) / 400)
                + gd + daysBeforeMonth[gm - 1];
        long jy = -1595 + (33 * (days / 12053));
        days %= 12053;
        jy += 4 * (days / 1461);
        days %= 1461;
        if (days > 365) {
            jy += (days - 1) / 365;
            days = (days - 1) % 365;
        }
        int jm;
        int jd;
        if (days < 186) {
            jm = 1 + (int) (days / 31);
            jd = 1 + (int) (days % 31);
        } else {
            jm = 7 + (int) ((days - 186) / 30);
            jd = 1 + (int) ((days - 186) % 30);
        }
        return new int[]{(int) jy, jm, jd};
    }
}

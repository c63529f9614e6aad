// Stand-in for PersianDatePickerDialog of the Persian date picker (com.github.aliab:Persian-Date-Picker-Dialog,
// ir.hamsaa.persiandatepicker.PersianDatePickerDialog): an AlertDialog with year, month and day
// wheels of the Persian (Jalali) calendar, starting at today. The positive button hands the picked
// date to the Listener as a PersianCalendar (time of day: now); the negative button or cancelling
// calls onDismissed. Only the members the app calls.
package ir.hamsaa.persiandatepicker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import ir.hamsaa.persiandatepicker.util.PersianCalendar;

public class PersianDatePickerDialog {

    private static final String[] MONTH_NAMES = {"فروردین", "اردیبهشت", "خرداد", "تیر", "مرداد", "شهریور",
            "مهر", "آبان", "آذر", "دی", "بهمن", "اسفند"};
    /** As in the library, the years offered default to this many either side of the current year. */
    private static final int YEAR_RANGE = 10;

    private final Context context;
    private String positiveButtonString = "باشه";
    private String negativeButtonString = "بیخیال";
    private int minYear = -1;
    private int maxYear = -1;
    private Listener listener;

    public PersianDatePickerDialog(Context context) {
        this.context = context;
    }

    public PersianDatePickerDialog setPositiveButtonString(String positiveButtonString) {
        this.positiveButtonString = positiveButtonString;
        return this;
    }

    public PersianDatePickerDialog setNegativeButton(String negativeButtonString) {
        this.negativeButtonString = negativeButtonString;
        return this;
    }

    public PersianDatePickerDialog setMinYear(int minYear) {
        this.minYear = minYear;
        return this;
    }

    public PersianDatePickerDialog setMaxYear(int maxYear) {
        this.maxYear = maxYear;
        return this;
    }

    public PersianDatePickerDialog setListener(Listener listener) {
        this.listener = listener;
        return this;
    }

    public void show() {
        PersianCalendar today = new PersianCalendar();
        int thisYear = today.getPersianYear();
        int from = minYear > 0 ? minYear : thisYear - YEAR_RANGE;
        int to = maxYear > 0 ? maxYear : thisYear + YEAR_RANGE;
        if (to < from) {
            to = from;
        }

        final NumberPicker yearPicker = new NumberPicker(context);
        yearPicker.setMinValue(from);
        yearPicker.setMaxValue(to);
        yearPicker.setValue(Math.max(from, Math.min(to, thisYear)));
        yearPicker.setWrapSelectorWheel(false);

        final NumberPicker monthPicker = new NumberPicker(context);
        monthPicker.setMinValue(1);
        monthPicker.setMaxValue(12);
        monthPicker.setDisplayedValues(MONTH_NAMES);
        monthPicker.setValue(today.getPersianMonth());

        final NumberPicker dayPicker = new NumberPicker(context);
        dayPicker.setMinValue(1);
        dayPicker.setMaxValue(PersianCalendar.getDaysInPersianMonth(yearPicker.getValue(), monthPicker.getValue()));
        dayPicker.setValue(Math.min(today.getPersianDay(), dayPicker.getMaxValue()));

        NumberPicker.OnValueChangeListener monthLength = (picker, oldVal, newVal) ->
                dayPicker.setMaxValue(PersianCalendar.getDaysInPersianMonth(yearPicker.getValue(), monthPicker.getValue()));
        yearPicker.setOnValueChangedListener(monthLength);
        monthPicker.setOnValueChangedListener(monthLength);

        LinearLayout wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        wheels.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
        wheels.addView(yearPicker, params);
        wheels.addView(monthPicker, params);
        wheels.addView(dayPicker, params);

        new AlertDialog.Builder(context)
                .setView(wheels)
                .setPositiveButton(positiveButtonString, (dialog, which) -> {
                    PersianCalendar picked = new PersianCalendar();
                    picked.setPersianDate(yearPicker.getValue(), monthPicker.getValue(), dayPicker.getValue());
                    if (listener != null) {
                        listener.onDateSelected(picked);
                    }
                })
                .setNegativeButton(negativeButtonString, (dialog, which) -> {
                    if (listener != null) {
                        listener.onDismissed();
                    }
                })
                .setOnCancelListener((DialogInterface dialog) -> {
                    if (listener != null) {
                        listener.onDismissed();
                    }
                })
                .show();
    }
}

// Stand-in for Listener of the Persian date picker (com.github.aliab:Persian-Date-Picker-Dialog,
// ir.hamsaa.persiandatepicker.Listener): told of the date picked, or that the dialog was closed
// without one.
package ir.hamsaa.persiandatepicker;

import ir.hamsaa.persiandatepicker.util.PersianCalendar;

public interface Listener {

    void onDateSelected(PersianCalendar persianCalendar);

    void onDismissed();
}

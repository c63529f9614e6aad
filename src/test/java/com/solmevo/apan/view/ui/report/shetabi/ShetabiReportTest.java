/*
 * Robolectric tests of the full report screen, each on a new phone started in start and stopped in
 * stop. Before each test, Card2CardJobTest's logIn and inquire steps run, and a chain of actions
 * then ends on the report screen opened from the drawer. pick drives the date dialog's three
 * wheels to a day counted back from now. The first test sets a three-day range and opens the
 * listed transfer's details; the second checks the two refusal messages.
 */
package com.solmevo.apan.view.ui.report.shetabi;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.solmevo.apan.view.ui.card2card.Card2CardJobTest;
import com.solmevo.apan.view.ui.report.transaction_details.TransactionDetailsActiviy;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import ir.hamsaa.persiandatepicker.util.PersianCalendar;
import standin.phone.Phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Full report over a range: a card transfer made before is listed and opens its details; bad ranges are refused. */
@RunWith(RobolectricTestRunner.class)
public class ShetabiReportTest {
    private final Phone phone = new Phone(System.out);

    @Before
    public void start() throws Exception {
        phone.start();
        Card2CardJobTest.logIn(phone);
        Card2CardJobTest.inquire(phone);
        // Actions run in order, each on whatever screen the one before left, so reordering them
        // would click on the wrong screen; the chain ends on the report screen.
        phone.actions("click btnRetry", "back", "back", "click main_activity_btn_show_drawer", "click گزارش کامل");
    }

    @After
    public void stop() {
        phone.stop();
    }

    /** Opens the picker of one end of the range, sets its wheels to daysAgo days before today and confirms. */
    public static void pick(Phone phone, String button, int daysAgo) throws Exception {
        phone.actions("click " + button);
        // Days are turned into milliseconds at 86,400,000 per day, and the long literal keeps the
        // product from overflowing int; for example, daysAgo 3 moves back 259,200,000 ms from the
        // current wall-clock time.
        PersianCalendar date = new PersianCalendar(System.currentTimeMillis() - daysAgo * 86_400_000L);
        List<NumberPicker> wheels = new ArrayList<>();
        // The code takes the first three pickers found as year, month and day, so it depends on
        // the depth-first order in which wheels collects them.
        wheels(phone.dialog().getWindow().getDecorView(), wheels);
        wheels.get(0).setValue(date.getPersianYear());
        wheels.get(1).setValue(date.getPersianMonth());
        // The day wheel's maximum is set to the target month's length before its value, so a day
        // such as 31 is not cut down by a smaller maximum left over from another month.
        wheels.get(2).setMaxValue(PersianCalendar.getDaysInPersianMonth(date.getPersianYear(), date.getPersianMonth()));
        wheels.get(2).setValue(date.getPersianDay());
        phone.actions("button positive");
    }

    private static void wheels(View view, List<NumberPicker> found) {
        // A NumberPicker is added without searching its own children; other ViewGroups are
        // searched child by child, in index order.
        if (view instanceof NumberPicker) found.add((NumberPicker) view);
        else if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) wheels(((ViewGroup) view).getChildAt(i), found);
    }

    private String text(String id) {
        return ((TextView) phone.find(id)).getText().toString();
    }

    @Test
    public void listsTheTransferInTheRangeAndOpensItsDetails() throws Exception {
        pick(phone, "activity_report_btn_from_date", 3);
        pick(phone, "activity_report_btn_to_date", 0);
        phone.find("انتقال کارت به کارت");
        phone.actions("click transaction_list_btn_detail");
        assertTrue(phone.top() instanceof TransactionDetailsActiviy);
        assertEquals("انتقال کارت به کارت", text("transaction_transaction_title_value"));
        assertEquals("50,000 ریال", text("transaction_detail_price_value"));
    }

    @Test
    public void refusesARangeOverSixtyDaysOrEndingBeforeItStarts() throws Exception {
        // A start 61 days back and an end of today exceed the 60-day limit in the message; back
        // then closes that message before the next range is picked.
        pick(phone, "activity_report_btn_from_date", 61);
        pick(phone, "activity_report_btn_to_date", 0);
        assertEquals("بازه انتخابی نباید بیشتر از 60 روز باشد", text("text"));
        phone.actions("back");
        // The start is today and the end is three days back, so the end comes before the start.
        pick(phone, "activity_report_btn_from_date", 0);
        pick(phone, "activity_report_btn_to_date", 3);
        assertEquals("تاریخ انتها کمتر از تاریخ ابتدا می باشد", text("text"));
    }
}

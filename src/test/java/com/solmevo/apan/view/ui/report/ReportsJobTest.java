package com.solmevo.apan.view.ui.report;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.solmevo.apan.R;

import com.solmevo.apan.view.ui.card2card.Card2CardJobTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.phone.Phone;

import static com.solmevo.apan.view.ui.report.shetabi.ShetabiReportTest.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** One wallet's history: a top-up of the main wallet made before is listed for a range ending today. */
@RunWith(RobolectricTestRunner.class)
public class ReportsJobTest {
    private final Phone phone = new Phone(System.out);

    @Before
    public void start() throws Exception {
        phone.start();
        Card2CardJobTest.logIn(phone);
    }

    @After
    public void stop() {
        phone.stop();
    }

    private String row() {
        View list = phone.top().findViewById(R.id.activity_reports_report_recycler_view);
        assertEquals(1, ((RecyclerView) list).getAdapter().getItemCount());
        return ((TextView) list.findViewById(R.id.transaction_list_type)).getText().toString();
    }

    @Test
    public void listsAWalletTopUpInTheRange() throws Exception {
        phone.actions("click کیف پول", "click کیف پول اصلی", "click شارژ کیف پول",
                "type editAmount 50000", "click editCardNumber", "type editCardNumber 6273811234567896",
                "click qr_detail_btn_ok", "type editCvv2 123", "type editMonth 12", "type editYear 05",
                "type editSecondPassword 123456", "click btnLogin");
        phone.actions("click btn_factor_return"); // back to the wallet list
        // the wallet's operations and the card forms are still open over it: closed as a user would
        for (android.app.Dialog d; (d = phone.dialog()) != null; ) phone.actions("back");
        phone.actions("click کیف پول اصلی", "click گزارش تراکنش");
        assertTrue(phone.top() instanceof ReportsActivity);
        assertEquals("شارژ کیف پول", row()); // first page, no range yet
        pick(phone, "activity_report_btn_from_date", 1);
        pick(phone, "activity_report_btn_to_date", 0);
        assertEquals("شارژ کیف پول", row());
    }
}

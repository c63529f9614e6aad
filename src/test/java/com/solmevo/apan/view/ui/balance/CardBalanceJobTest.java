/*
 * Checks the card balance flow. After Card2CardJobTest.logIn, it types the seed card into the card
 * chooser, then fills the balance dialog's CVV2, expiry and second password through that dialog's
 * own views and submits it. The result screen must show موفق, the label موجودی and ۵,۰۰۰,۰۰۰ as
 * the seed card's balance.
 */
package com.solmevo.apan.view.ui.balance;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.phone.Phone;

import static com.solmevo.apan.view.ui.pay.PaymentTestSteps.keys;
import static com.solmevo.apan.view.ui.card2card.Card2CardJobTest.logIn;

/** Card balance: the stand-in's balance of the seed card is shown. */
@RunWith(RobolectricTestRunner.class)
public class CardBalanceJobTest {
    private final Phone phone = new Phone(System.out);

    @Before
    public void start() throws Exception {
        phone.start();
        logIn(phone);
    }

    @After
    public void stop() {
        phone.stop();
    }

    @Test
    public void showsTheCardsBalance() throws Exception {
        phone.actions("click مانده حساب", "screen", "click editCardNumber", "screen");
        keys(phone, "editCardNumber", "6273811234567896");
        phone.actions("click qr_detail_btn_ok");
        // the phone sees only the latest dialog (the closed chooser), so the balance dialog's fields are reached directly
        android.app.Dialog form = null;
        // Scans the top activity's framework fragments. If several CardBalanceDialog instances are
        // present, the last one found wins; if there is none, form stays null and the first
        // setText below throws NullPointerException.
        for (android.app.Fragment f : phone.top().getFragmentManager().getFragments())
            if (f instanceof CardBalanceDialog) form = ((CardBalanceDialog) f).getDialog();
        ((android.widget.TextView) form.findViewById(com.solmevo.apan.R.id.editCvv2)).setText("123");
        ((android.widget.TextView) form.findViewById(com.solmevo.apan.R.id.editMonth)).setText("12");
        ((android.widget.TextView) form.findViewById(com.solmevo.apan.R.id.editYear)).setText("05");
        ((android.widget.TextView) form.findViewById(com.solmevo.apan.R.id.editSecondPassword)).setText("123456");
        // The click goes to the dialog's own button because its fields were filled directly on
        // that dialog rather than through phone.actions.
        form.findViewById(com.solmevo.apan.R.id.btnLogin).performClick();
        // Three seconds lets the balance request finish before the result screen is read.
        phone.actions("wait 3000");
        org.junit.Assert.assertEquals("موفق", ((android.widget.TextView) phone.find("factor_result_text")).getText().toString());
        org.junit.Assert.assertEquals("موجودی", ((android.widget.TextView) phone.find("textPropertis")).getText().toString());
        // The balance is written in Persian digits with comma groups; unlike the payment receipts,
        // no ریال follows it.
        org.junit.Assert.assertEquals("۵,۰۰۰,۰۰۰", ((android.widget.TextView) phone.find("textValues")).getText().toString());
    }
}

/*
 * Gives to the charity shown behind a menu item. The test opens نیکوکاری, types a 20,000 rial
 * amount, confirms, fills the card form and pays, then checks that the receipt shows موفق.
 */
package com.solmevo.apan.view.ui.charity;

import com.solmevo.apan.view.ui.login.LoginJobTest;

import android.widget.TextView;

import com.solmevo.apan.view.ui.factor.ChargeBuyFactorActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.phone.Phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


/** Give to the charity of a menu item by card, through the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CharityJobTest {
    private final Phone phone = new Phone(System.out);

    @Before
    public void start() throws Exception {
        phone.start();
        phone.actions(LoginJobTest.LOG_IN);
    }

    @After
    public void stop() {
        phone.stop();
    }

    @Test
    public void givesToTheCharityByCardAndEndsOnTheReceipt() throws Exception {
        // The waits let the charity screen and then the confirmation dialog open before they are
        // used; editCardNumber is clicked before it is filled.
        phone.actions("click نیکوکاری", "wait 1000", "type editAmount 20000", "click پرداخت", "wait 1000",
                "click dialog_btn_ok", "wait 1500", "click editCardNumber");
        TextView card = (TextView) phone.find("editCardNumber");
        // The card number is appended one character at a time, as in the bill payment flow, rather
        // than set as a whole string.
        for (char c : "6273811234567896".toCharArray()) card.append(String.valueOf(c));
        phone.actions("click qr_detail_btn_ok", "type editCvv2 123", "type editYear 05", "type editMonth 12",
                "type editSecondPassword 123456", "click پرداخت", "wait 3000");
        // Only the receipt screen and its result text are checked; no amount or balance is
        // compared here.
        assertTrue(phone.top() instanceof ChargeBuyFactorActivity);
        assertEquals("موفق", ((TextView) phone.find("factor_result_text")).getText().toString());
    }
}

/*
 * Pays a bill end to end. The bill id and payment id lead to a detail dialog showing ۱۵۰,۰۰۰ریال,
 * and two confirmations then open the card form. The card number, CVV2, expiry and second password
 * are entered before paying, and the receipt must show موفق with the type پرداخت قبض برق.
 */
package com.solmevo.apan.view.ui.bill;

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

/** Pay a bill by its bill id and payment id with a bank card, through the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BillJobTest {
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
    public void paysATypedBillByCardAndEndsOnTheReceipt() throws Exception {
        phone.actions("click پرداخت قبض", "type editBillId 1234567890125", "type editPayId 15001200", "click btn_pay");
        // The amount is checked on the detail dialog, before confirming, so a wrong amount fails
        // here rather than later on the receipt.
        assertEquals("۱۵۰,۰۰۰ریال", ((TextView) phone.find("bill_detail_bill_amount_value")).getText().toString());
        // The waits give each dialog time to open before its OK button is clicked; editCardNumber
        // is clicked before its text is filled below.
        phone.actions("click bill_detail_bill_btn_ok", "wait 1000", "click dialog_btn_ok", "wait 1500", "click editCardNumber");
        // the card field rebuilds its text from single keys, so the number is typed key by key
        TextView card = (TextView) phone.find("editCardNumber");
        for (char c : "6273811234567896".toCharArray()) card.append(String.valueOf(c));
        // qr_detail_btn_ok accepts the card number that was appended key by key; the remaining
        // fields are typed as whole strings.
        phone.actions("click qr_detail_btn_ok", "type editCvv2 123", "type editYear 05", "type editMonth 12",
                "type editSecondPassword 123456", "click پرداخت", "wait 3000");
        assertTrue(phone.top() instanceof ChargeBuyFactorActivity);
        assertEquals("موفق", ((TextView) phone.find("factor_result_text")).getText().toString());
        assertEquals("پرداخت قبض برق", ((TextView) phone.find("type_transaction")).getText().toString());
    }
}

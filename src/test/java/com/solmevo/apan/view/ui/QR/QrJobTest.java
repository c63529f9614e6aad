/*
 * Drives a full QR payment on a Robolectric phone. It logs in, opens the QR screen, feeds a
 * scanned code and an amount, confirms the dialogs and enters card details on the pre-pay screen,
 * then pays. It finally checks that the receipt screen shows the result text موفق and the amount.
 */
package com.solmevo.apan.view.ui.QR;

import android.widget.TextView;

import com.solmevo.apan.view.ui.factor.ChargeBuyFactorActivity;
import com.solmevo.apan.view.ui.pay.PrePayActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.phone.Phone;

import static com.solmevo.apan.view.ui.pay.PaymentTestSteps.enterCard;
import static com.solmevo.apan.view.ui.pay.PaymentTestSteps.logIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Pay a shop by scanning its QR, by card, through the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class QrJobTest {
    private final Phone phone = new Phone(System.out);

    @After
    public void stop() {
        phone.stop();
    }

    @Test
    public void paysAScannedShopByCardAndEndsOnTheReceipt() throws Exception {
        logIn(phone);
        // the camera is missing: the scan is handed to the scanner's result handler as the library would
        phone.actions("click QR", "click خواندن بارکد", "scan 5e9d3a7bshop0001",
                "type editAmount 100000", "click dialog_btn_ok", "click qr_detail_btn_ok", "click dialog_btn_ok");
        // The dialog clicks must leave PrePayActivity on top before enterCard runs, because card
        // entry happens on that screen.
        assertTrue(phone.top() instanceof PrePayActivity);
        enterCard(phone, "6273811234567896", "123", "12", "05", "123456");
        phone.actions("click پرداخت");
        assertTrue(phone.top() instanceof ChargeBuyFactorActivity);
        assertEquals("موفق", ((TextView) phone.find("factor_result_text")).getText().toString());
        // The typed 100000 comes back as ۱۰۰,۰۰۰ریال, written in Persian digits with comma groups
        // of three and with the currency word attached without a space.
        assertEquals("۱۰۰,۰۰۰ریال", ((TextView) phone.find("transaction_price_vlue")).getText().toString());
    }
}

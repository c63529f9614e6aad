package com.solmevo.apan.view.ui.QR;

import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.solmevo.apan.R;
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
import static org.junit.Assert.assertNotNull;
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
        phone.actions("click QR", "click خواندن بارکد");
        // the camera is missing: the scan is handed to the scanner's result handler as the library would
        ((ScannerActivity) phone.top()).handleResult(new Result("5e9d3a7bshop0001", null, null, BarcodeFormat.QR_CODE));
        phone.actions("wait 200", "type editAmount 100000", "click dialog_btn_ok", "click qr_detail_btn_ok", "click dialog_btn_ok");
        // The amount and the shop's details stay open on the QR screen, now covered by the pay
        // screen (the phone stand-in still counts a covered activity's dialogs as on top).
        assertTrue(phone.top() instanceof PrePayActivity);
        assertNotNull(phone.dialog().findViewById(R.id.qr_detail_shop_name_value));
        while (phone.dialog() != null) phone.dialog().dismiss();
        enterCard(phone, "6273811234567896", "123", "12", "05", "123456");
        phone.actions("click پرداخت");
        assertTrue(phone.top() instanceof ChargeBuyFactorActivity);
        assertEquals("موفق", ((TextView) phone.find("factor_result_text")).getText().toString());
        assertEquals("۱۰۰,۰۰۰ریال", ((TextView) phone.find("transaction_price_vlue")).getText().toString());
    }
}

/*
 * Checks that a scanned web address which is not a shop leaves the user on the QR screen, with no
 * amount field. The scanner is driven by hand: the QR screen is kept as the caller and a Result is
 * passed to ScannerActivity.handleResult. Robolectric shadows then deliver the scanner's result
 * code and intent back to that caller, as a finished activity would.
 */
package com.solmevo.apan.view.ui.QR;

import com.solmevo.apan.view.ui.login.LoginJobTest;

import android.app.Activity;
import android.widget.TextView;

import com.solmevo.apan.view.ui.factor.ChargeBuyFactorActivity;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.phone.Phone;

import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


/** A scanned QR that is not a shop is refused: no amount is asked, nothing is paid. */
@RunWith(RobolectricTestRunner.class)
public class QrNotAShopTest {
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
    public void aQrThatIsNotAShopIsRefused() throws Exception {
        phone.actions("click QR");
        // Saved before the scanner opens, because after that top() returns the scanner, yet the
        // scan result must go back to this screen.
        Activity caller = phone.top();
        phone.actions("click خواندن بارکد");
        // the camera is missing: the scan is handed to the scanner's result handler as the library would
        ScannerActivity scanner = (ScannerActivity) phone.top();
        scanner.handleResult(new Result("https://example.com/menu", null, null, BarcodeFormat.QR_CODE));
        // The caller gets the scanner's own launch intent, together with the result code and data
        // that handleResult set, as a real return from the scanner would give it.
        shadowOf(caller).receiveResult(scanner.getIntent(), shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        // Gives the QR screen time to act on the delivered result before the checks run.
        phone.actions("wait 1000");
        assertTrue(phone.top() instanceof QRActivity);
        // The test treats an IllegalArgumentException from find as the sign that no amount field
        // exists; reaching the throw below means one was shown.
        try {
            phone.find("editAmount");
            throw new AssertionError("an amount was asked for a QR that is not a shop");
        } catch (IllegalArgumentException expected) {
        }
    }
}

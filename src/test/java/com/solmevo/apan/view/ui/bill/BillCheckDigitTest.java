/*
 * Types a bill id that differs only in its last digit from the one BillJobTest pays (1234567890124
 * against 1234567890125). It checks that the device refuses the id: no dialog opens and editBillId
 * carries an error.
 */
package com.solmevo.apan.view.ui.bill;

import com.solmevo.apan.view.ui.login.LoginJobTest;

import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.phone.Phone;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** A bill id whose check digit is wrong is refused on the device: no details, no payment. */
@RunWith(RobolectricTestRunner.class)
public class BillCheckDigitTest {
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
    public void aBillIdWithAWrongCheckDigitIsRefused() throws Exception {
        phone.actions("click پرداخت قبض", "type editBillId 1234567890124", "type editPayId 15001200", "click btn_pay");
        // A null dialog means the flow stopped before any bill detail dialog appeared.
        assertNull(phone.dialog());
        assertNotNull(((EditText) phone.find("editBillId")).getError());
    }
}

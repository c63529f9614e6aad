/*
 * Tests the mobile top-up screen, opened from the home menu in setup after logIn. One test buys a
 * top-up by card and checks the receipt, the server-side card balance and the tracking code. One
 * checks that a short number or an operator with no product is refused, with no dialog opened. The
 * last checks that the operator follows the number's prefix. ChargeActivity.providerId is static,
 * so its value is shared across screens and tests.
 */
package com.solmevo.apan.view.ui.charge;

import android.widget.TextView;

import com.solmevo.apan.view.ui.factor.ChargeBuyFactorActivity;
import com.solmevo.apan.view.ui.pay.PrePayActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.phone.Phone;

import static com.solmevo.apan.view.ui.pay.PaymentTestSteps.enterCard;
import static com.solmevo.apan.view.ui.pay.PaymentTestSteps.logIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Buying a mobile top-up from the home menu, and the rules of the top-up screen. */
@RunWith(RobolectricTestRunner.class)
public class ChargeJobTest {
    private final Phone phone = new Phone(System.out);

    @Before
    public void start() throws Exception {
        logIn(phone);
        phone.actions("click خرید شارژ");
    }

    @After
    public void stop() {
        phone.stop();
    }

    private String text(String id) {
        return ((TextView) phone.find(id)).getText().toString();
    }

    @Test
    public void buysATopUpByCardEndingOnTheReceiptWithTheServersTrackingCode() throws Exception {
        // Picks entry 2 of chargeSpinner for a 0912 number; the receipt check below expects that
        // top-up to cost 50,000 rial.
        phone.actions("type editPhoneNumber 09121234567", "pick chargeSpinner 2", "click پرداخت", "wait 1000",
                "click dialog_btn_ok", "wait 500");
        assertTrue(phone.top() instanceof PrePayActivity);
        enterCard(phone, "6273811234567896", "123", "12", "05", "123456");
        phone.actions("click پرداخت", "wait 3000");
        assertTrue(phone.top() instanceof ChargeBuyFactorActivity);
        assertEquals("موفق", text("factor_result_text"));
        assertEquals("۵۰,۰۰۰ریال", text("transaction_price_vlue"));
        // The seed card holds 5,000,000 rial before the purchase, as the balance test shows;
        // 5,000,000 − 50,000 = 4,950,000, so the card was debited exactly the top-up amount.
        assertEquals(4_950_000L, phone.server().bank.card("6273811234567896").balance);
        // The tracking code comes from the server's answer and is shown in Persian digits.
        assertEquals("۷۰۰۰۰۰۱۰۰", text("tracking_code_value"));
    }

    @Test
    public void refusesAnInvalidNumberOrAnAmountWithNoProduct() throws Exception {
        // 0912123 has only seven digits, so the number is rejected with a field error before any
        // dialog opens.
        phone.actions("type editPhoneNumber 0912123", "click پرداخت");
        assertEquals("شماره تلفن همراه معتبر وارد کنید", String.valueOf(((TextView) phone.find("editPhoneNumber")).getError()));
        assertNull(phone.dialog());
        // Taliya sells no product for any amount.
        phone.actions("type editPhoneNumber 09121234567", "click charge_activity_taliya_btn", "click پرداخت");
        assertEquals("نوع شارژ برای این اپراتور معتبر نیست", String.valueOf(((TextView) phone.find("editPhoneNumber")).getError()));
        assertNull(phone.dialog());
        // Both refusals leave ChargeActivity on top.
        assertTrue(phone.top() instanceof ChargeActivity);
    }

    @Test
    public void takesTheOperatorFromTheNumbersPrefix() throws Exception {
        phone.actions("type editPhoneNumber 09351112233");
        // providerId is updated as the number is typed: 0935 gives "1", 0922 gives "3" and 0990
        // gives "2".
        assertEquals("1", ChargeActivity.providerId);
        phone.actions("type editPhoneNumber 09221112233");
        assertEquals("3", ChargeActivity.providerId);
        // For provider 3 the spinner lists six entries.
        assertEquals(6, ((android.widget.Spinner) phone.find("chargeSpinner")).getCount());
        phone.actions("type editPhoneNumber 09901112233");
        assertEquals("2", ChargeActivity.providerId);
    }
}

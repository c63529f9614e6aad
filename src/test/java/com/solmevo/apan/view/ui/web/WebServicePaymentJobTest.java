/*
 * Robolectric test of a payment started inside a web page. PaymentTestSteps.logIn prepares the
 * phone, the web service page is opened, and a script calls the page's bridge with the amount,
 * service URL and title as JSON. The payment is then confirmed, a card is entered and paid, and
 * the test checks the receipt screen and the card's balance on the server.
 */
package com.solmevo.apan.view.ui.web;

import android.webkit.WebView;
import android.widget.TextView;

import com.solmevo.apan.R;
import com.solmevo.apan.view.ui.factor.ChargeBuyFactorActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


import standin.phone.Phone;

import static com.solmevo.apan.view.ui.pay.PaymentTestSteps.enterCard;
import static com.solmevo.apan.view.ui.pay.PaymentTestSteps.logIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Paying inside a web service page: the page hands the payment to the app's "app" bridge. */
@RunWith(RobolectricTestRunner.class)
public class WebServicePaymentJobTest {
    private final Phone phone = new Phone(System.out);

    @After
    public void stop() {
        phone.stop();
    }

    @Test
    public void thePagesPaymentIsPaidByCardAndEndsOnTheReceipt() throws Exception {
        logIn(phone);
        phone.actions("click پرداخت وب سرویس");
        WebView page = phone.top().findViewById(R.id.activity_url_wv_browser);
        // Robolectric's shadow keeps the extra headers of the last URL load; the token header sent
        // with the page has to start with "1,".
        assertTrue(shadowOf(page).getLastAdditionalHttpHeaders().get("token").startsWith("1,"));
        // The page's pay button calls the bridge, as the stand-in's payment page does
        phone.actions("script app.WebServicePaymentDirection {\"Amount\":\"30000\",\"MobileServiceUrl\":\"/WebServices/CityToll\",\"Title\":\"عوارض شهری\"}");
        phone.actions("click dialog_btn_ok");
        enterCard(phone, "6273811234567896", "123", "12", "05", "123456");
        phone.actions("click پرداخت");
        assertTrue(phone.top() instanceof ChargeBuyFactorActivity);
        assertEquals("موفق", ((TextView) phone.find("factor_result_text")).getText().toString());
        // 4,970,000 is 30,000, the Amount in the script, below 5,000,000.
        assertEquals(4_970_000L, phone.server().bank.card("6273811234567896").balance);
    }
}

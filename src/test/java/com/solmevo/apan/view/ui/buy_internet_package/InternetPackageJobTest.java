/*
 * Tests the internet package screen, which setup opens from the home menu after logIn and a 1.5
 * second wait. One test buys a package by card and checks the receipt. Another checks that the
 * first package title changes with the mobile number's prefix. A third checks that paying with no
 * package chosen shows a message and keeps the screen open.
 */
package com.solmevo.apan.view.ui.buy_internet_package;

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
import static org.junit.Assert.assertTrue;

/** Buying an internet package from the home menu, and the package list per operator. */
@RunWith(RobolectricTestRunner.class)
public class InternetPackageJobTest {
    private final Phone phone = new Phone(System.out);

    @Before
    public void start() throws Exception {
        logIn(phone);
        // The wait lets the screen finish opening before each test types a number.
        phone.actions("click بسته اینترنت", "wait 1500");
    }

    @After
    public void stop() {
        phone.stop();
    }

    @Test
    public void buysAPackageByCardEndingOnTheReceipt() throws Exception {
        // display_list_text opens the package list and btnSelectPackage takes a package; the
        // receipt check below expects that package to cost 50,000 rial.
        phone.actions("type editPhoneNumber 09121234567", "click display_list_text", "click btnSelectPackage",
                "click پرداخت", "wait 1000", "click dialog_btn_ok", "wait 500");
        assertTrue(phone.top() instanceof PrePayActivity);
        enterCard(phone, "6273811234567896", "123", "12", "05", "123456");
        phone.actions("click پرداخت", "wait 3000");
        assertTrue(phone.top() instanceof ChargeBuyFactorActivity);
        assertEquals("موفق", ((TextView) phone.find("factor_result_text")).getText().toString());
        assertEquals("۵۰,۰۰۰ریال", ((TextView) phone.find("transaction_price_vlue")).getText().toString());
    }

    /**
     * Types the number and opens the list, then reads the package_title that find returns. It
     * closes the list with closeBtn so that the next call starts again from the package screen.
     */
    private String firstPackageFor(String mobile) throws Exception {
        phone.actions("type editPhoneNumber " + mobile, "click display_list_text");
        String title = ((TextView) phone.find("package_title")).getText().toString();
        phone.actions("click closeBtn");
        return title;
    }

    @Test
    public void theListFollowsTheNumbersOperator() throws Exception {
        // Each prefix gives its own package set: 0912 gives the (4) title, 0935 the (2) title and
        // 0921 the (9) title.
        assertEquals("بسته یک گیگ روزانه (4)", firstPackageFor("09121234567"));
        assertEquals("بسته یک گیگ روزانه (2)", firstPackageFor("09351112233"));
        assertEquals("بسته یک گیگ روزانه (9)", firstPackageFor("09211112233"));
    }

    @Test
    public void refusesToPayWithNoPackageChosen() throws Exception {
        phone.actions("type editPhoneNumber 09121234567", "click پرداخت");
        // The refusal message shows in a dialog's text view while InternetPackageActivity stays on
        // top.
        assertEquals("لطفا یک بسته انتخاب کنید", ((TextView) phone.find("text")).getText().toString());
        assertTrue(phone.top() instanceof InternetPackageActivity);
    }
}

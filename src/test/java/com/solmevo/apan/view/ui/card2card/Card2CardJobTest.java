package com.solmevo.apan.view.ui.card2card;

import com.solmevo.apan.view.ui.login.LoginJobTest;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

import standin.phone.Phone;

import static com.solmevo.apan.view.ui.pay.PaymentTestSteps.keys;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Card to card: the inquiry shows the destination owner's name, the transfer ends on the receipt. */
@RunWith(RobolectricTestRunner.class)
public class Card2CardJobTest {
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

    public static void logIn(Phone phone) throws IOException {
        phone.actions(LoginJobTest.LOG_IN);
    }

    /** From the home menu: 50,000 rial from the seed card to Ali Rezaei's card, up to the confirm dialog. */
    public static void inquire(Phone phone) throws IOException {
        phone.actions("click کارت به کارت", "click editSourceCardNumber");
        keys(phone, "editCardNumber", "6273811234567896");
        phone.actions("click qr_detail_btn_ok"); // a full source number moves on to the destination chooser
        keys(phone, "editCardNumber", "6037991234567893");
        phone.actions("click qr_detail_btn_ok", "type editAmount 50000", "type editCvv2 123",
                "type editMonth 12", "type editYear 05", "type editSecondPassword 123456",
                "click btnLogin", "wait 3000");
    }

    private String text(String id) {
        return ((TextView) phone.find(id)).getText().toString();
    }

    @Test
    public void showsTheOwnersNameThenTransfersAndShowsTheReceipt() throws Exception {
        inquire(phone);
        assertEquals("نام و نام خانوادگی: علی رضایی", text("text_name"));
        phone.actions("click btnRetry", "wait 3000");
        assertEquals("انتقال با موفقیت انجام شد", text("textStatus"));
        assertEquals("50,000 ریال ", text("textAmount"));
        assertEquals(1, ((RecyclerView) phone.find("factorRecyclerView")).getAdapter().getItemCount());
        assertEquals(2_050_000L, phone.server().bank.card("6037991234567893").balance);
    }

    /** Turned while the card chooser is open, the chooser (which no longer knows its field) closes. */
    @Test
    public void theCardChooserClosesWhenTheScreenTurns() throws Exception {
        phone.actions("click کارت به کارت", "click editSourceCardNumber", "rotate");
        assertNull(phone.dialog());
    }
}

/*
 * Exercises the payment screen as reached from a top-up: setup logs in and fills a top-up up to
 * the payment-type chooser. Tests cover a lost server reply that the app polls for, wallet and
 * 20-digit card payments checked against balances held in phone.server().bank, the chooser closing
 * on rotation, and the refusal of a bad card number or an empty second password with no money
 * moved. The polling test swaps server endpoints by reflection and wraps them in proxies built by
 * answering.
 */
package com.solmevo.apan.view.ui.pay;

import android.widget.TextView;

import com.solmevo.apan.view.ui.factor.ChargeBuyFactorActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import standin.phone.Phone;
import standin.server.PaymentsServer;

import static com.solmevo.apan.view.ui.pay.PaymentTestSteps.enterCard;
import static com.solmevo.apan.view.ui.pay.PaymentTestSteps.keys;
import static com.solmevo.apan.view.ui.pay.PaymentTestSteps.logIn;
import static com.solmevo.apan.view.ui.pay.PaymentTestSteps.topUpUntilPaymentType;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The payment core, reached as the program reaches it: from the top-up screen. */
@RunWith(RobolectricTestRunner.class)
public class PrePayActivityTest {
    private final Phone phone = new Phone(System.out);

    @Before
    public void start() throws Exception {
        logIn(phone);
        topUpUntilPaymentType(phone);
    }

    @After
    public void stop() {
        phone.stop();
    }

    /** The server takes the payment but its reply is lost; the app asks for the outcome until it has one. */
    @Test
    public void pollsAPendingOutcomeUntilItSettles() throws Exception {
        // Gets the server's private endpoint map by reflection; putting new entries into it
        // changes how later requests are answered.
        Map<String, Object> endpoints = endpoints();
        Object recharge = endpoints.get("api/Services/Recharge"), outcome = endpoints.get("api/Transactions/ReturnTransactionResponse");
        AtomicInteger polls = new AtomicInteger();
        // Recharge always does its work and then fails, so the top-up is charged but the app gets
        // no reply.
        endpoints.put("api/Services/Recharge", answering(recharge, () -> true));
        // The outcome endpoint fails on polls 1 and 2, whose counts are below 3, and answers on
        // poll 3, so exactly three polls are expected.
        endpoints.put("api/Transactions/ReturnTransactionResponse", answering(outcome, () -> polls.incrementAndGet() < 3));
        phone.actions("click dialog_btn_ok", "wait 500");
        enterCard(phone, "6273811234567896", "123", "12", "05", "123456");
        // Two seconds after paying the app still waits on PrePayActivity; the 12 s wait below
        // gives the polls time to run.
        phone.actions("click پرداخت", "wait 2000");
        assertTrue(phone.top() instanceof PrePayActivity);
        phone.actions("wait 12000");
        assertEquals(3, polls.get());
        assertTrue(phone.top() instanceof ChargeBuyFactorActivity);
        // The tracking code is compared as the receipt shows it, in Persian digits.
        assertEquals("۷۰۰۰۰۰۱۰۰", ((TextView) phone.find("tracking_code_value")).getText().toString());
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> endpoints() throws Exception {
        // getDeclaredField reaches the private field, and setAccessible lets get read it.
        Field field = PaymentsServer.class.getDeclaredField("endpoints");
        field.setAccessible(true);
        return (Map<String, Object>) field.get(phone.server());
    }

    /** The stand-in's endpoint, answering with an HTTP 500 after its work while lost says so. */
    private static Object answering(Object endpoint, java.util.function.BooleanSupplier lost) throws Exception {
        Class<?> type = Class.forName("standin.server.PaymentsServer$Endpoint");
        // Relies on Endpoint declaring a single method, since getDeclaredMethods returns methods
        // in no set order.
        Method answer = type.getDeclaredMethods()[0];
        answer.setAccessible(true);
        // Each call first runs the wrapped endpoint, so its effects on the bank happen before lost
        // is asked and the reply may be dropped.
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            Object reply = answer.invoke(endpoint, args);
            if (lost.getAsBoolean()) throw new IllegalStateException("reply lost");
            return reply;
        });
    }

    @Test
    public void paysByWalletAndTheWalletsBalanceDropsByTheAmount() throws Exception {
        // Picks the second payment type, the wallet, and confirms with the wallet password.
        phone.actions("pick payment_type_recyclerView 1", "click dialog_btn_ok", "click پرداخت",
                "type wallet_password_dialog_fragment_editText 1234", "click wallet_password_dialog_fragment_btn_ok");
        assertTrue(phone.top() instanceof ChargeBuyFactorActivity);
        assertEquals("موفق", ((TextView) phone.find("factor_result_text")).getText().toString());
        // 990,000 is the wallet's balance less the 10,000 top-up, so the wallet started at
        // 1,000,000.
        assertEquals(990_000L, phone.server().bank.wallet(standin.server.Seed.WALLET).balance);
    }

    /** A 20-digit card, typed straight into the focused field, pays and ends on the receipt. */
    @Test
    public void paysWithATwentyDigitCardAndShowsTheReceipt() throws Exception {
        // The card starts at 100,000 and the 10,000 top-up leaves 90,000; cvv2 123, expiry 0512
        // (year then month) and pin 123456 match what is typed below.
        phone.server().bank.addCard("62738112345678901234", "کارت بیست رقمی", "123", "0512", "123456", 100_000L);
        phone.actions("click dialog_btn_ok", "wait 500");
        // Typed without clicking editCardNumber first, so no card dialog is opened, unlike in
        // enterCard.
        keys(phone, "editCardNumber", "62738112345678901234");
        phone.actions("type editCvv2 123", "type editMonth 12", "type editYear 05", "type editSecondPassword 123456",
                "click پرداخت", "wait 2000");
        assertTrue(phone.top() instanceof ChargeBuyFactorActivity);
        assertEquals(90_000L, phone.server().bank.card("62738112345678901234").balance);
    }

    /** Turned while the payment chooser is open, the chooser (which no longer knows its screen) closes. */
    @Test
    public void thePaymentChooserClosesWhenTheScreenTurns() throws Exception {
        // The chooser that setup left open is still up when the screen turns.
        phone.actions("rotate");
        assertNull(phone.dialog());
    }

    @Test
    public void refusesABadCardNumberOrSecondPasswordBeforeSending() throws Exception {
        phone.actions("click dialog_btn_ok", "wait 500", "click editCardNumber");
        keys(phone, "editCardNumber", "6273811234567890"); // fails the check digit
        phone.actions("click qr_detail_btn_ok");
        assertNotNull(((TextView) phone.find("editCardNumber")).getError());
        phone.actions("back");
        // A valid number with an empty second password as the last argument.
        enterCard(phone, "6273811234567896", "123", "12", "05", "");
        phone.actions("click پرداخت", "wait 1000");
        assertNotNull(((TextView) phone.find("editSecondPassword")).getError());
        assertTrue(phone.top() instanceof PrePayActivity);
        // The card's balance is still 5,000,000, so nothing was charged.
        assertEquals(5_000_000L, phone.server().bank.card("6273811234567896").balance);
    }
}

/*
 * Drives the wallet screens end to end through the Phone harness and its server. Each test logs in
 * with LoginJobTest.LOG_IN, opens the wallet list, picks the main wallet and an operation, and
 * fills dialogs by view id. It then checks both the screen and the server's Bank and subscriber
 * records. The flows covered are listing, top-up from a card, changing and resetting the PIN,
 * becoming a customer, credit transfer, and blocking and activating the wallet.
 */
package com.solmevo.apan.view.ui.Ewallet;

import com.solmevo.apan.view.ui.login.LoginJobTest;

import android.app.Dialog;
import android.widget.TextView;

import com.solmevo.apan.view.ui.factor.ChargeBuyFactorActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import standin.phone.Phone;
import standin.server.Bank;
import standin.server.Seed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The e-wallet jobs from the home screen's wallet button, through the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class EWalletJobTest {
    private final Phone phone = new Phone(System.out);

    @Before
    public void start() throws Exception {
        phone.start();
    }

    @After
    public void stop() {
        // Closes the dialogs left open, so their fragments leave the app's event bus before the next test.
        for (Dialog shown : ShadowDialog.getShownDialogs()) if (shown.isShowing()) shown.dismiss();
        // A short settle lets the dismissals take effect before the phone stops.
        phone.settle(100);
        phone.stop();
    }

    private void logIn() throws Exception {
        phone.actions(LoginJobTest.LOG_IN);
    }

    /** Logs in, opens the wallet list and clicks operation op of the main wallet. */
    private void operation(String op) throws Exception {
        logIn();
        // The 1500 ms wait lets the wallet list load from the server before the main wallet is
        // clicked, and the 500 ms wait lets the chosen operation's dialog open.
        phone.actions("click کیف پول", "wait 1500", "click کیف پول اصلی", "click " + op, "wait 500");
    }

    /** Types key by key, as the card fields' watchers expect one character per change. */
    private void keys(String id, String text) {
        // Appending one character at a time gives each text watcher a separate change; the
        // 16-digit number in the refusal test makes 16 changes.
        for (char c : text.toCharArray()) ((TextView) phone.find(id)).append(String.valueOf(c));
        phone.settle(100);
    }

    /** Brings the last dialog still showing back to the front once the one over it has closed. */
    private void front() {
        // Walks the shown dialogs from the most recent backwards and re-shows the first one still
        // showing, then stops; if none is showing it does nothing.
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--)
            if (shown.get(i).isShowing()) { shown.get(i).show(); return; }
    }

    private Bank.Wallet wallet(long number) {
        // Reads live balances, PINs and active flags from the server's bank, so the assertions see
        // what the app's requests changed.
        return phone.server().bank.wallet(number);
    }

    private String message() {
        return ((TextView) phone.find("text")).getText().toString();
    }

    private String receipt(String id) {
        return ((TextView) phone.find(id)).getText().toString();
    }

    @Test
    public void listsMyWalletsAndOpensTheOperationsOfOne() throws Exception {
        logIn();
        phone.actions("click کیف پول", "wait 1500");
        assertTrue(phone.top() instanceof EWalletListActivity);
        phone.find("کیف پول هدیه");
        phone.actions("click کیف پول اصلی");
        assertEquals("کیف پول اصلی", ((TextView) phone.find("main_ewallet_name5")).getText().toString());
        phone.find("انتقال اعتبار");
    }

    @Test
    public void topsUpTheWalletFromACard() throws Exception {
        operation("شارژ کیف پول");
        phone.actions("type editAmount 50000", "click editCardNumber");
        keys("editCardNumber", Seed.CARD);
        phone.actions("click qr_detail_btn_ok", "wait 500");
        front();
        phone.actions("type editCvv2 123", "type editMonth 12", "type editYear 05",
                "type editSecondPassword 123456", "click btnLogin", "wait 3000");
        assertTrue(phone.top() instanceof ChargeBuyFactorActivity);
        // Top-up of 50,000 on a wallet holding 1,000,000, the balance the refused-transfer test
        // shows untouched, gives 1,050,000.
        assertEquals(1_050_000L, wallet(Seed.WALLET).balance);
    }

    @Test
    public void changesTheWalletPin() throws Exception {
        operation("عملیات رمز");
        phone.actions("type wallet_current_password_dialog_fragment_editText 1234",
                "type wallet_new_password_dialog_editText 5678",
                "type wallet_repeat_new_password_dialog_editText 5678", "click btnOk", "wait 1500");
        assertEquals("5678", wallet(Seed.WALLET).pin);
    }

    @Test
    public void aNewPinAndARepeatThatDifferAreRefused() throws Exception {
        operation("عملیات رمز");
        phone.actions("type wallet_current_password_dialog_fragment_editText 1234",
                "type wallet_new_password_dialog_editText 5678",
                "type wallet_repeat_new_password_dialog_editText 5679", "click btnOk", "wait 1500");
        // The mismatched repeat 5679 is caught on the device: the field shows an error and the
        // server PIN stays Seed.WALLET_PIN.
        assertNotNull(((TextView) phone.find("wallet_repeat_new_password_dialog_editText")).getError());
        assertEquals(Seed.WALLET_PIN, wallet(Seed.WALLET).pin);
    }

    @Test
    public void resetsAForgottenPinWithTheNationalCode() throws Exception {
        operation("فراموشی رمز");
        phone.actions("type editAmount " + Seed.NATIONAL_CODE, "click btnOk", "wait 1500");
        // The reset leaves the server's PIN null rather than setting a new one.
        assertNull(wallet(Seed.WALLET).pin);
    }

    /** The screen turns while the reset is under way: its reply finds no dialog to show on, and the app goes on. */
    @Test
    public void aResetReplyAfterTheScreenTurnsIsDropped() throws Exception {
        operation("فراموشی رمز");
        phone.actions("type editAmount " + Seed.NATIONAL_CODE);
        // The click is made directly and the rotation follows at once, so the request is still
        // under way while the screen is rebuilt; the server still applies the reset.
        phone.find("btnOk").performClick();
        phone.actions("rotate", "wait 1500");
        assertNull(wallet(Seed.WALLET).pin);
    }

    @Test
    public void becomesACustomerWithACardAndANationalCode() throws Exception {
        // With no customer id on the server, the wallet button is followed by btnRetry and the
        // customer form.
        phone.server().subscriber(Seed.MOBILE).eNidCustomer = null;
        logIn();
        phone.actions("click کیف پول", "click btnRetry", "wait 500");
        keys("editCardNumber", Seed.CARD);
        phone.actions("type editNationalCode " + Seed.NATIONAL_CODE, "type editUserName sara", "type editPassword pass1",
                "click btnOk", "wait 1500");
        assertNotNull(phone.server().subscriber(Seed.MOBILE).eNidCustomer);
    }

    @Test
    public void anInvalidCardOrNationalCodeIsRefusedOnTheDevice() throws Exception {
        phone.server().subscriber(Seed.MOBILE).eNidCustomer = null;
        logIn();
        phone.actions("click کیف پول", "click btnRetry", "wait 500");
        // Both this card number and 0012345678 are expected to fail the device-side checks, so
        // both fields show errors and the server's customer id stays null.
        keys("editCardNumber", "6273811234567890");
        phone.actions("type editNationalCode 0012345678", "type editUserName sara", "type editPassword pass1",
                "click btnOk", "wait 1500");
        assertNotNull(((TextView) phone.find("editCardNumber")).getError());
        assertNotNull(((TextView) phone.find("editNationalCode")).getError());
        assertNull(phone.server().subscriber(Seed.MOBILE).eNidCustomer);
    }

    @Test
    public void sendsCreditToAnotherWalletAndShowsTheReceipt() throws Exception {
        operation("انتقال اعتبار");
        // The transfer dialog reuses the PIN dialog's view ids: the current-password field takes
        // the destination wallet number and the repeat field takes the PIN.
        phone.actions("type wallet_current_password_dialog_fragment_editText " + Seed.OTHER_WALLET,
                "type editAmount 100000", "type wallet_repeat_new_password_dialog_editText 1234", "click btnOk");
        assertTrue(phone.top() instanceof ChargeBuyFactorActivity);
        assertEquals("موفق", receipt("factor_result_text"));
        // A 100,000 transfer: 1,000,000 drops to 900,000, and the other wallet rises from 200,000
        // to 300,000.
        assertEquals(900_000L, wallet(Seed.WALLET).balance);
        assertEquals(300_000L, wallet(Seed.OTHER_WALLET).balance);
    }

    @Test
    public void aWrongPinReturnsToTheTransferAndAShortBalanceIsRefused() throws Exception {
        operation("انتقال اعتبار");
        phone.actions("type wallet_current_password_dialog_fragment_editText " + Seed.OTHER_WALLET,
                "type editAmount 100000", "type wallet_repeat_new_password_dialog_editText 9999", "click btnOk");
        assertEquals("ناموفق", receipt("factor_result_text"));
        phone.actions("click btn_factor_return");
        assertTrue(phone.top() instanceof EWalletListActivity);
        // After returning, the amount is retyped as 2,000,000, twice the 1,000,000 balance, with
        // the correct PIN, and the receipt shows the refusal text.
        phone.actions("type editAmount 2000000", "type wallet_repeat_new_password_dialog_editText 1234", "click btnOk");
        assertTrue(phone.top() instanceof ChargeBuyFactorActivity);
        assertEquals("مبلغ درخواستی از حداقل موجودی حساب کمتر است.", receipt("transaction_description_value"));
        // Neither attempt moved money: the wallets keep 1,000,000 and 200,000.
        assertEquals(1_000_000L, wallet(Seed.WALLET).balance);
        assertEquals(200_000L, wallet(Seed.OTHER_WALLET).balance);
    }

    @Test
    public void blocksAndActivatesTheWallet() throws Exception {
        operation("انسداد کیف");
        phone.actions("type wallet_password_dialog_fragment_editText 1234", "click wallet_password_dialog_fragment_btn_ok");
        // Blocking with PIN 1234 clears the server's active flag; then addFilter, the main wallet
        // and the activation item are clicked, and the same PIN sets it back.
        assertFalse(wallet(Seed.WALLET).active);
        phone.actions("click addFilter", "click کیف پول اصلی", "click فعالسازی کیف",
                "type wallet_password_dialog_fragment_editText 1234", "click wallet_password_dialog_fragment_btn_ok");
        assertTrue(wallet(Seed.WALLET).active);
    }
}

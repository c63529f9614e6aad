/*
 * Drives the dynamic second password feature end to end after a login done in setup.
 * activateWithPattern sets a pattern, feeds a QR payload through the scanner as the camera would,
 * fills the activation fields and submits, so later tests reopen the feature and meet the pattern
 * lock. Helpers find the visible lock view or the last view with an id, synthesize touches and
 * read the clipboard. The tests check the stored secret and pin, the copied code against
 * OtpGenerator, the lockout after five wrong patterns, the settings screens and replacing the pin.
 */
package com.solmevo.apan.view.ui.otp;

import com.solmevo.apan.view.ui.login.LoginJobTest;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.amnix.materiallockview.MaterialLockView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.solmevo.apan.view.AppController;
import com.solmevo.apan.view.ui.QR.ScannerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import standin.phone.Phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The dynamic second password (رمز دوم پویا) from the home menu: activate, show and copy, lockout, settings. */
@RunWith(RobolectricTestRunner.class)
public class OtpJobTest {
    /**
     * JSON the scanner hands back; %s is filled by String.format, giving the token "tk-p" for
     * activation.
     */
    private static final String QR = "{\"cif\":\"1001\",\"token\":\"tk-%s\",\"pinLength\":4,\"tokenGeneratedTime\":1}";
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

    /** Draws a pattern on the lock view as touches over its 3x3 grid (cells numbered 1..9). */
    private void draw(int... cells) {
        MaterialLockView view = lockView();
        // A lock view that was never laid out has width 0, which would put every touch at (0,0),
        // so it is measured and laid out at 900x900, making each cell 300 px.
        if (view.getWidth() == 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, 900, 900);
        }
        float w = view.getWidth() / 3f, h = view.getHeight() / 3f;
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < cells.length; i++) {
            // The first touch goes down, the last goes up and those between move; a one-cell
            // pattern sends only ACTION_DOWN, because i == 0 is tested first.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == cells.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Cells run row by row from 1: cell 6 gives column (5 % 3) = 2 and row 5 / 3 = 1, so x
            // = 2.5 * 300 = 750 and y = 1.5 * 300 = 450, the centre of that cell.
            float x = ((cells[i] - 1) % 3 + 0.5f) * w, y = ((cells[i] - 1) / 3 + 0.5f) * h;
            // All events share down time t and are spaced 20 ms apart in event time, so the view
            // sees one continuous gesture.
            MotionEvent event = MotionEvent.obtain(t, t + i * 20, action, x, y, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
        // Lets the main looper run the view's callbacks for the finished pattern before the next
        // step reads any state.
        phone.settle(300);
    }

    /** The lock view a finger reaches: the last one shown. */
    private MaterialLockView lockView() {
        // When phone.dialog() returns a dialog, its window is searched; otherwise the top
        // activity's window is.
        return topmost(phone.dialog() != null ? phone.dialog().getWindow().getDecorView() : phone.top().getWindow().getDecorView());
    }

    /**
     * Searches depth first and keeps the last lock view found in child order, so a later sibling,
     * drawn above the others, wins. A view that is not VISIBLE hides its whole subtree, and null
     * is returned when there is no match.
     */
    private static MaterialLockView topmost(View view) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof MaterialLockView) return (MaterialLockView) view;
        MaterialLockView found = null;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                MaterialLockView v = topmost(group.getChildAt(i));
                if (v != null) found = v;
            }
        }
        return found;
    }

    /** Hands the scanner's result back to the OTP screen, as the camera would after reading the bank's QR. */
    private void scan(String text) throws Exception {
        // Kept before the scan, so the result goes to the OTP screen and not to the scanner that
        // opens on top of it.
        Activity otp = phone.top();
        phone.actions("click btn_QR_reader");
        ScannerActivity scanner = (ScannerActivity) phone.top();
        // handleResult is the scanner's own decode callback, so the result code and intent it sets
        // are the ones the app builds.
        scanner.handleResult(new Result(text, null, null, BarcodeFormat.QR_CODE));
        // Hands the scanner's result code and intent to the OTP screen through its shadow, as the
        // framework does when the scanner finishes.
        shadowOf(otp).receiveResult(scanner.getIntent(), shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        phone.settle(300);
    }

    private void activateWithPattern() throws Exception {
        phone.actions("click رمز دوم پویا");
        // The same pattern is drawn twice: once to set it and once to confirm it.
        draw(1, 2, 3, 6);
        draw(1, 2, 3, 6);
        scan(String.format(QR, "p"));
        // The 1234 typed into editBillId1 is the pin that the first test later finds stored beside
        // the secret.
        phone.actions("type editBillId 123456", "type editBillId1 1234", "click btn_pay", "wait 1500");
    }

    private String clipboard() {
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // Throws NullPointerException if nothing has been copied yet, because getPrimaryClip then
        // returns null.
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    /** Back on the shown code (as the back key does) and open رمز دوم پویا again: the pattern lock. */
    private void reopen() throws Exception {
        // Calls the dialog's own back handling directly, then waits before opening the feature
        // again.
        phone.dialog().onBackPressed();
        phone.actions("wait 500", "click رمز دوم پویا");
    }

    @Test
    public void activatesWithAPatternAndTheBanksQrAndKeepsTheSecret() throws Exception {
        activateWithPattern();
        SecretKeyStorModel stored = AppController.getService().getSecretKey();
        // Only the stored secret's length, 40 characters, is checked, not its value.
        assertEquals(40, stored.getSecretKey().length());
        assertEquals("1234", stored.getPinCode());
        assertTrue(AppController.getPreferences().isOtpEnabled());
        assertNotNull(phone.find("textOtp"));
    }

    @Test
    public void unlocksWithThePatternThenShowsAndCopiesTheTimeBasedCode() throws Exception {
        activateWithPattern();
        reopen();
        draw(1, 2, 3, 6);
        phone.actions("click textOtp");
        SecretKeyStorModel stored = AppController.getService().getSecretKey();
        OtpInfo info = new OtpInfo();
        // Rebuilds the expected code with a 30 s period and 6 digits from the stored secret and
        // pin; it equals the clipboard only when the app uses the same settings and no 30 s step
        // boundary falls between the copy and this call.
        info.setOtpPeriod(30);
        info.setOtpLength(6);
        info.setPeriodOtpSecondPin(stored.getSecretKey());
        info.setSecretKey(stored.getPinCode());
        assertEquals(new OtpGenerator().generateOtp(info), clipboard());
    }

    @Test
    public void fiveWrongPatternsLockForThreeHundredSeconds() throws Exception {
        activateWithPattern();
        reopen();
        // Five draws of 1-4-7-8, which differs from the 1-2-3-6 pattern set during activation.
        for (int i = 0; i < 5; i++) draw(1, 4, 7, 8);
        MaterialLockView lock = lockView();
        assertFalse(lock.isInputEnabled());
        // the app reads the wall clock: 300 s pass by moving the stored failure time back
        AppController.getPreferences().setPatternTime(System.currentTimeMillis() / 1000 - 300);
        // After one more second of looper time the input is still off; only after a further 1.5 s
        // of settling is it back on, with the failure count reset to 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(lock.isInputEnabled());
        phone.settle(1500);
        assertTrue(lock.isInputEnabled());
        assertEquals(0, AppController.getPreferences().getNumberPattern());
    }

    @Test
    public void settingsSetTheLockIntervalChangeThePatternAndActivateAgain() throws Exception {
        activateWithPattern();
        reopen();
        draw(1, 2, 3, 6);
        // Opens settings, picks the first entry, chooses 90 seconds and confirms; the preference
        // stores the label with Latin digits, as the next assertion shows.
        phone.actions("click imageView10", "pick recyclerView 0", "click ۹۰ ثانیه", "button تایید");
        assertEquals("90 ثانیه", AppController.getPreferences().getOtpLockTime());
        String pattern = AppController.getPreferences().getPattern();
        // The second entry changes the pattern: first the current 1-2-3-6, then the new 1-4-7-8
        // twice.
        phone.actions("pick recyclerView 1");
        draw(1, 2, 3, 6);
        draw(1, 4, 7, 8);
        draw(1, 4, 7, 8);
        assertNotEquals(pattern, AppController.getPreferences().getPattern());
        // The third entry with btnRetry turns OTP off and goes back to the unactivated OTP screen,
        // where the QR reader button shows again.
        phone.actions("pick recyclerView 2", "click btnRetry");
        assertFalse(AppController.getPreferences().isOtpEnabled());
        assertTrue(phone.top() instanceof OTPActivity);
        assertNotNull(phone.find("btn_QR_reader"));
    }

    /** The last view with that id in the open dialog: the fragment added last (lock and set screens share ids). */
    private View last(String id) {
        // Turns the id name into a resource id in the app's package, then searches the open
        // dialog's window.
        return lastWithId(phone.dialog().getWindow().getDecorView(), phone.top().getResources().getIdentifier(id, "id", phone.top().getPackageName()));
    }

    /**
     * Searches depth first and lets each later match in child order replace an earlier one; unlike
     * topmost, it does not skip invisible views.
     */
    private static View lastWithId(View view, int id) {
        View found = view.getId() == id ? view : null;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View v = lastWithId(group.getChildAt(i), id);
                if (v != null) found = v;
            }
        }
        return found;
    }

    private void setPin(String current, String pin) {
        ((EditText) last("editCurrentPassword")).setText(current);
        ((EditText) last("editNewPassword")).setText(pin);
        ((EditText) last("editRepeatNewPassword")).setText(pin);
        // Clicks the view that last returns, which is the one in the fragment added last.
        last("btn_password_ok").performClick();
        phone.settle(300);
    }

    @Test
    public void aStoredPinIsReplacedOnlyWithTheCurrentPin() throws Exception {
        activateWithPattern();
        reopen();
        draw(1, 2, 3, 6);
        phone.actions("click imageView10", "pick recyclerView 1");
        draw(1, 2, 3, 6);
        phone.actions("click btnPin");
        // With no pin stored yet, an empty current pin is accepted, and what is kept is the md5 of
        // the new pin.
        setPin("", "abcd1234");
        String pin = AppController.getPreferences().getOtpPinHashed();
        assertEquals(AppController.getPreferences().md5("abcd1234"), pin);
        phone.actions("pick recyclerView 1");
        ((EditText) last("editNewPassword")).setText("abcd1234");
        last("btn_password_ok").performClick();
        phone.actions("wait 300", "click btnPin");
        // A wrong current pin leaves the stored hash unchanged and puts an error on the
        // current-pin field; the same form then takes the right pin and stores the md5 of
        // efgh5678.
        setPin("wxyz9876", "efgh5678");
        assertEquals(pin, AppController.getPreferences().getOtpPinHashed());
        assertNotNull(((EditText) last("editCurrentPassword")).getError());
        setPin("abcd1234", "efgh5678");
        assertEquals(AppController.getPreferences().md5("efgh5678"), AppController.getPreferences().getOtpPinHashed());
    }
}

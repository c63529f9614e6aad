/*
 * Tests logging in with a mobile number and an SMS code, and shares LOG_IN, the step list that the
 * other tests replay to reach the home menu. The tests cover a normal log-in, a lock after four
 * wrong codes, the lock's end and an unknown number. The lock is read and shifted through
 * AppController preferences, and a code was sent exactly when the server's lastLoginCode changes.
 */
package com.solmevo.apan.view.ui.login;

import com.solmevo.apan.view.AppController;
import com.solmevo.apan.view.ui.home.MainActivity;
import com.solmevo.apan.view.ui.register.RegisterActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.phone.Phone;
import standin.server.Seed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Log in from the launcher with a mobile number and the SMS code, through the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {
    /** From the first launch to the home menu, as the seed subscriber. */
    public static final String[] LOG_IN = {"click btnIntroductionStart", "click btnPreLoginLogin",
            "type editPhoneNumber 09121234567", "click btnLogin", "wait 1500",
            "type editPhoneNumber $sms", "click btnLogin", "wait 2000"};

    private final Phone phone = new Phone(System.out);

    @Before
    public void start() throws Exception {
        phone.start();
    }

    @After
    public void stop() {
        phone.stop();
    }

    @Test
    public void logsInWithTheSmsCodeAndEndsOnTheHomeMenu() throws Exception {
        phone.actions(LOG_IN);
        assertTrue(phone.top() instanceof MainActivity);
        assertTrue(AppController.getPreferences().isLoggedIn());
        // The token stored on the device must equal the one the server issued for the seed mobile.
        assertEquals(phone.server().subscriber(Seed.MOBILE).sessionToken, AppController.getPreferences().getTokenId());
        assertTrue(AppController.getService().getRootMenuItems().size() > 0);
    }

    /** Asks for a code, then submits four wrong ones on the same login screen. */
    private void enterFourWrongCodes() throws Exception {
        // Asks for a code once, so the four rounds below all run against that single request.
        phone.actions("click btnIntroductionStart", "click btnPreLoginLogin",
                "type editPhoneNumber 09121234567", "click btnLogin", "wait 1500");
        // Each round types 000000, submits, waits for the answer and presses back before the next
        // round.
        for (int i = 0; i < 4; i++)
            phone.actions("type editPhoneNumber 000000", "click btnLogin", "wait 1500", "back");
    }

    @Test
    public void fourWrongCodesLockTheLoginForFiveMinutes() throws Exception {
        enterFourWrongCodes();
        // A nonzero time marks the lock; 0 means the login is unlocked, as the checks below rely
        // on.
        long lockedAt = AppController.getPreferences().getActivationInvalidTime();
        assertNotEquals(0, lockedAt);
        // the lock outlives the screen: a new attempt sends no code
        String code = phone.server().lastLoginCode();
        phone.actions("back", "click btnPreLoginLogin", "type editPhoneNumber 09121234567", "click btnLogin", "wait 1500");
        assertNotNull(phone.dialog());
        // An unchanged last code proves the server sent no new code while the lock held.
        assertEquals(code, phone.server().lastLoginCode());

        // five minutes later the lock ends and a new code is sent
        AppController.getPreferences().setActivationInvalidTime(lockedAt - 5 * 60 * 1000 - 1000);
        phone.actions("back", "type editPhoneNumber 09121234567", "click btnLogin", "wait 1500");
        assertNotEquals(code, phone.server().lastLoginCode());
        // When the lock has ended, the stored time is reset to 0.
        assertEquals(0, AppController.getPreferences().getActivationInvalidTime());
    }

    @Test
    public void whenTheLockEndsTheSameScreenTakesTheNumberAndOneWrongCodeDoesNotLockAgain() throws Exception {
        enterFourWrongCodes();
        // This uses the same 301,000 ms shift, so the lock has already expired when the number is
        // typed.
        AppController.getPreferences().setActivationInvalidTime(AppController.getPreferences().getActivationInvalidTime() - 5 * 60 * 1000 - 1000);
        String code = phone.server().lastLoginCode();
        // The number is typed on the screen left open by the wrong codes, without pressing back
        // first.
        phone.actions("type editPhoneNumber 09121234567", "click btnLogin", "wait 1500");
        assertNotEquals(code, phone.server().lastLoginCode());
        phone.actions("type editPhoneNumber 000000", "click btnLogin", "wait 1500");
        // A single wrong code after the lock leaves the time at 0, because locking takes four
        // wrong codes.
        assertEquals(0, AppController.getPreferences().getActivationInvalidTime());
    }

    @Test
    public void anUnknownNumberOpensSignUp() throws Exception {
        phone.actions("click btnIntroductionStart", "click btnPreLoginLogin",
                "type editPhoneNumber 09130001122", "click btnLogin", "wait 1500");
        // A number the server does not know opens RegisterActivity instead of the code step.
        assertTrue(phone.top() instanceof RegisterActivity);
    }
}

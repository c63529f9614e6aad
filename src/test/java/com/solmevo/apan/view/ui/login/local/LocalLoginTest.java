/*
 * Checks unlocking the app with its local password, on a fresh Phone started before each test and
 * stopped after it. The test logs in over the network, stores a local password in the app
 * preferences and restarts the app so that it asks for the password. A wrong entry must keep the
 * password screen up and raise a toast. The right entry must reach the home screen.
 */
package com.solmevo.apan.view.ui.login.local;

import com.solmevo.apan.view.AppController;
import com.solmevo.apan.view.ui.home.MainActivity;
import com.solmevo.apan.view.ui.login.LoginJobTest;

import com.solmevo.apan.view.ui.register.local.LocalPasswordOperationsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.phone.Phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Unlocking the app with its local password at start. */
@RunWith(RobolectricTestRunner.class)
public class LocalLoginTest {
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
    public void refusesAWrongPasswordAndUnlocksWithTheRightOne() throws Exception {
        phone.actions(LoginJobTest.LOG_IN);
        // Stored before the restart, so the restarted app opens on the local password screen that
        // the next assertion expects.
        AppController.getPreferences().setLocalPassword("1357");
        phone.actions("restart");

        phone.actions("type editPassword 2468", "click btnLogin");
        assertTrue(phone.top() instanceof LocalPasswordOperationsActivity);
        assertEquals("رمز عبور اشتباه می باشد", ShadowToast.getTextOfLatestToast());

        // The wait gives the unlock time to move on to MainActivity before the top activity is
        // checked.
        phone.actions("type editPassword 1357", "click btnLogin", "wait 1000");
        assertTrue(phone.top() instanceof MainActivity);
    }
}

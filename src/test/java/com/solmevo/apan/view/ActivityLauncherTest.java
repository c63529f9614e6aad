/*
 * Walks ActivityLauncher's routing through the Phone harness as one sequence. A fresh start shows
 * the introduction, and its start button leads to pre-login. After logging in, a relaunch opens
 * MainActivity. Once a local password is stored, a relaunch opens LocalPasswordOperationsActivity
 * with type local_login.
 */
package com.solmevo.apan.view;

import android.content.Intent;

import com.solmevo.apan.view.ui.helper.IntroductionActivity;
import com.solmevo.apan.view.ui.home.MainActivity;
import com.solmevo.apan.view.ui.login.LoginJobTest;

import com.solmevo.apan.view.ui.pre_login.PreLoginActivity;
import com.solmevo.apan.view.ui.register.local.LocalPasswordOperationsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import standin.phone.Phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** ActivityLauncher's routes: introduction, pre-login, home, app lock. */
@RunWith(RobolectricTestRunner.class)
public class ActivityLauncherTest {
    private final Phone phone = new Phone(System.out);

    @Before
    public void start() throws Exception {
        phone.start();
    }

    @After
    public void stop() {
        phone.stop();
    }

    /**
     * Starts ActivityLauncher again from the current top activity and lets the phone run 1500 ms,
     * so the screen it routes to is on top before the assertion.
     */
    private void relaunch() {
        phone.top().startActivity(new Intent(phone.top(), ActivityLauncher.class));
        phone.settle(1500);
    }

    @Test
    public void routesToIntroductionThenPreLoginThenHomeThenAppLock() throws Exception {
        assertTrue(phone.top() instanceof IntroductionActivity);
        phone.actions("click btnIntroductionStart");
        assertTrue(phone.top() instanceof PreLoginActivity);

        phone.actions(Arrays.copyOfRange(LoginJobTest.LOG_IN, 1, LoginJobTest.LOG_IN.length));
        relaunch();
        assertTrue(phone.top() instanceof MainActivity);

        // Storing a local password in preferences is all that changes before the next relaunch,
        // which then opens the lock screen.
        AppController.getPreferences().setLocalPassword("1357");
        relaunch();
        assertTrue(phone.top() instanceof LocalPasswordOperationsActivity);
        assertEquals("local_login", phone.top().getIntent().getStringExtra("type"));
    }
}

/*
 * Checks the two ways a session ends, starting from the shared logged-in state. In the first, the
 * server ends all sessions and the app is restarted. In the second, the user logs out from the
 * drawer. Both must land on PreLoginActivity with the device logged out, and the drawer log-out
 * must also clear the server's session token.
 */
package com.solmevo.apan.view.ui.home;


import com.solmevo.apan.view.AppController;
import com.solmevo.apan.view.ui.login.LoginJobTest;

import com.solmevo.apan.view.ui.pre_login.PreLoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.phone.Phone;
import standin.server.Seed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The session ends on a -3 answer (SessionHelper.logout) and from the drawer's log out. */
@RunWith(RobolectricTestRunner.class)
public class SessionEndTest {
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

    @Test
    public void aMinus3AnswerWipesTheSessionAndOpensPreLogin() throws Exception {
        // the operators end the session: at the next launch the home screen's CheckApplicationStatus answers -3
        phone.actions("server end-sessions", "restart", "wait 1000");
        // Every piece of local session state must be cleared: the login flag is off, the token is
        // empty and the cached root menu is empty.
        assertTrue(phone.top() instanceof PreLoginActivity);
        assertFalse(AppController.getPreferences().isLoggedIn());
        assertEquals("", AppController.getPreferences().getTokenId());
        assertTrue(AppController.getService().getRootMenuItems().isEmpty());
    }

    @Test
    public void logOutFromTheDrawerEndsTheSessionOnTheServerToo() throws Exception {
        // exit_text starts the log-out and btnRetry confirms it; the wait covers the server's
        // answer.
        phone.actions("click main_activity_btn_show_drawer", "click exit_text", "click btnRetry", "wait 2000");
        assertTrue(phone.top() instanceof PreLoginActivity);
        assertFalse(AppController.getPreferences().isLoggedIn());
        // A null sessionToken on the server shows that the log-out reached the server and did not
        // only change local preferences.
        assertNull(phone.server().subscriber(Seed.MOBILE).sessionToken);
    }
}

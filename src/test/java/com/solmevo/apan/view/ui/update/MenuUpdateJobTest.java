/*
 * Robolectric test of menu updates. There is no @Before, so the test starts the phone and logs in
 * itself, while @After still stops it. The server's menu version is raised to 2 before a menu item
 * is clicked, which leads to MenuUpdateActivity. After a wait, the test checks the stored version,
 * the return to MainActivity and the root menu size.
 */
package com.solmevo.apan.view.ui.update;

import com.solmevo.apan.view.ui.login.LoginJobTest;

import com.solmevo.apan.view.AppController;
import com.solmevo.apan.view.ui.home.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.phone.Phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The menu and profile are fetched again when the server's menu version changes. */
@RunWith(RobolectricTestRunner.class)
public class MenuUpdateJobTest {
    private final Phone phone = new Phone(System.out);

    @After
    public void stop() {
        phone.stop();
    }

    @Test
    public void aNewMenuVersionRefreshesTheMenuAndReturnsHome() throws Exception {
        phone.start();
        phone.actions(LoginJobTest.LOG_IN);
        // The root menu size is taken before the update, to compare with the size after it.
        int menuItems = AppController.getService().getRootMenuItems().size();
        phone.actions("server menu 2", "click نیکوکاری");
        assertTrue(phone.top() instanceof MenuUpdateActivity);
        // 4000 ms is the time allowed for the update screen to finish and return; the checks below
        // assume it did so within that time.
        phone.actions("wait 4000");
        // The float version is compared with zero tolerance, which works because 2 is exactly
        // representable.
        assertEquals(2f, AppController.getPreferences().getCurrentVersionMenu(), 0f);
        assertTrue(phone.top() instanceof MainActivity);
        assertEquals(menuItems, AppController.getService().getRootMenuItems().size()); // replaced, not added again
    }
}

/*
 * Robolectric test of the app password, on a new phone per test that is logged in with
 * LoginJobTest.LOG_IN and opens settings from the drawer twice. After each save, the stored local
 * password in AppController's preferences is checked, and the activity on top shows whether the
 * save was accepted.
 */
package com.solmevo.apan.view.ui.setting.password;

import com.solmevo.apan.view.AppController;
import com.solmevo.apan.view.ui.home.MainActivity;
import com.solmevo.apan.view.ui.login.LoginJobTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.phone.Phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Setting and changing the app password in the settings screen, opened from the drawer. */
@RunWith(RobolectricTestRunner.class)
public class PasswordSettingTest {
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
    public void setsThenChangesTheAppPassword() throws Exception {
        phone.actions(LoginJobTest.LOG_IN);
        phone.actions("click main_activity_btn_show_drawer", "click تنظیمات");
        assertTrue(phone.top() instanceof SettingActivity);
        // On the first setting only the new and repeat fields are filled; an accepted save returns
        // to MainActivity.
        phone.actions("type editNewPassword 1357", "type editRepeatNewPassword 1357", "click btn_password_ok");
        assertEquals("1357", AppController.getPreferences().getLocalPassword());
        assertTrue(phone.top() instanceof MainActivity);

        // a wrong current password is refused; the right one changes it
        phone.actions("click main_activity_btn_show_drawer", "click تنظیمات", "type editCurrentPassword 0000",
                "type editNewPassword 2468", "type editRepeatNewPassword 2468", "click btn_password_ok");
        // Staying on SettingActivity with 1357 still stored shows that the wrong current password
        // 0000 was refused.
        assertTrue(phone.top() instanceof SettingActivity);
        assertEquals("1357", AppController.getPreferences().getLocalPassword());
        // 2468 is not typed again here; only the current password is corrected before saving.
        phone.actions("type editCurrentPassword 1357", "click btn_password_ok");
        assertEquals("2468", AppController.getPreferences().getLocalPassword());
    }
}

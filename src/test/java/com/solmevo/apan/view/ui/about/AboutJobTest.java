/*
 * Opens About from the home drawer after the shared log-in steps. It checks only that the version
 * line starts with نسخه, so the exact version number is never compared.
 */
package com.solmevo.apan.view.ui.about;

import com.solmevo.apan.view.ui.login.LoginJobTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.phone.Phone;

import static org.junit.Assert.*;

/** About, from the drawer. */
@RunWith(RobolectricTestRunner.class)
public class AboutJobTest {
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

    /**
     * Reads the current text of a view by its id name; the cast fails if that id names a view that
     * is not a TextView.
     */
    private String text(String id) {
        return ((android.widget.TextView) phone.find(id)).getText().toString();
    }

    @Test
    public void aboutShowsTheVersion() throws Exception {
        phone.actions("click main_activity_btn_show_drawer", "click درباره ما");
        assertTrue(phone.top() instanceof AboutActivity);
        assertTrue(text("activity_about_version_text").startsWith("نسخه"));
    }
}

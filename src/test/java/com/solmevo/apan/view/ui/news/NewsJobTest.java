/*
 * Checks the news screen after a login done in setup. Opening it from the drawer must show
 * NewsActivity and put the expected news title into newsTitle.
 */
package com.solmevo.apan.view.ui.news;

import com.solmevo.apan.view.ui.login.LoginJobTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.phone.Phone;

import static org.junit.Assert.*;

/** The news, opened from the drawer, through ReturnNews. */
@RunWith(RobolectricTestRunner.class)
public class NewsJobTest {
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

    private String text(String id) {
        return ((android.widget.TextView) phone.find(id)).getText().toString();
    }

    @Test
    public void newsOpensFromTheDrawerAndListsTheServerNews() throws Exception {
        // The drawer has to be opened first, so that its entry can be clicked by its label.
        phone.actions("click main_activity_btn_show_drawer", "click اخبار");
        assertTrue(phone.top() instanceof NewsActivity);
        assertEquals("راه اندازی کیف پول", text("newsTitle"));
    }
}

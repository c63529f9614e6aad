/*
 * Checks the inbox after a login done in setup: the unread count shown on the home screen, opening
 * the message list from the drawer, and opening one message's detail from that list.
 */
package com.solmevo.apan.view.ui.message;

import com.solmevo.apan.view.ui.login.LoginJobTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.phone.Phone;

import static org.junit.Assert.*;

/** The inbox: the unread count on the home screen, the list and a message's detail. */
@RunWith(RobolectricTestRunner.class)
public class MessageJobTest {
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
     * Looks the view up by its id name through phone.find and casts it to TextView, so a name that
     * resolves to another kind of view throws ClassCastException.
     */
    private String text(String id) {
        return ((android.widget.TextView) phone.find(id)).getText().toString();
    }

    @Test
    public void unreadCountReachesTheHomeScreenAndAMessageOpens() throws Exception {
        // The count is compared as Persian digits, as the home screen shows it, with two unread
        // messages expected right after login.
        assertEquals("۲", text("textViewNumOfMessage"));
        phone.actions("click main_activity_btn_show_drawer", "click پیام‌ها");
        assertTrue(phone.top() instanceof MessageActivity);
        assertEquals("خوش آمدید", text("messageDetails"));
        // Picks the first row, and the wait lets the detail screen open before its body is looked
        // up by its shown text.
        phone.actions("pick newsRecyclerView 0", "wait 1000");
        assertNotNull(phone.find("به سامانه پرداخت خوش آمدید."));
    }
}

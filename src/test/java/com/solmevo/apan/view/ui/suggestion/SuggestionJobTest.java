/*
 * Robolectric tests of the suggestion form, opened from the drawer after logging in. One test
 * sends a title and description and checks both the success text and what the server stored. The
 * other leaves the description empty and checks that the field shows an error.
 */
package com.solmevo.apan.view.ui.suggestion;

import com.solmevo.apan.view.ui.login.LoginJobTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.phone.Phone;

import static org.junit.Assert.*;

/** Sending a suggestion through InsertSuggestionItem; empty text refused. */
@RunWith(RobolectricTestRunner.class)
public class SuggestionJobTest {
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
    public void aSuggestionIsSent() throws Exception {
        phone.actions("click main_activity_btn_show_drawer", "click انتقادات و پیشنهادات");
        phone.actions("type suggestionTitle سرعت", "type suggestionDescription لطفا سریع تر شود",
                "click btnInsertSuggestion");
        assertNotNull(phone.find("با موفقیت ثبت شد"));
        // Index 0 is read, so this has to be the first suggestion the server holds; its
        // description is read as a string from the stored JSON element.
        assertEquals("لطفا سریع تر شود", phone.server().bank.suggestions.get(0).get("description").getAsString());
    }

    @Test
    public void anEmptyDescriptionIsRefused() throws Exception {
        phone.actions("click main_activity_btn_show_drawer", "click انتقادات و پیشنهادات");
        // The wait gives the screen a second to react, so the null dialog checked below means no
        // dialog came up in that time, not merely that none had come up yet.
        phone.actions("type suggestionTitle سرعت", "click btnInsertSuggestion", "wait 1000");
        assertNotNull(((android.widget.EditText) phone.find("suggestionDescription")).getError());
        assertNull(phone.dialog());
    }
}

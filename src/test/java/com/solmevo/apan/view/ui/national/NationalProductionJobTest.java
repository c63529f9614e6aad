/*
 * Checks the national production catalogue after a login done in setup: tapping its home menu
 * entry and picking the first group must open NationalProductionActivity with a known item on
 * screen.
 */
package com.solmevo.apan.view.ui.national;

import com.solmevo.apan.view.ui.login.LoginJobTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.phone.Phone;

import static org.junit.Assert.*;

/** The national production catalogue, from the home menu: static groups and their items. */
@RunWith(RobolectricTestRunner.class)
public class NationalProductionJobTest {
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
    public void aGroupShowsItsItems() throws Exception {
        // Picks the group at position 0; phone.find below looks the item up by its shown text, so
        // the item has to be visible in that group's list.
        phone.actions("click حمایت از کالای ملی", "pick national_total_group_recyclerView 0");
        assertTrue(phone.top() instanceof NationalProductionActivity);
        assertNotNull(phone.find("ارج"));
    }
}

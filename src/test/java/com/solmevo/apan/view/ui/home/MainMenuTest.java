package com.solmevo.apan.view.ui.home;

import android.view.View;

import com.solmevo.apan.view.ui.charge.ChargeActivity;
import com.solmevo.apan.view.ui.login.LoginJobTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.phone.Phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The home menu: an item opens its screen with its service id; a mandatory update blocks it. */
@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {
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
    public void aMenuItemOpensItsScreenWithItsServiceId() throws Exception {
        phone.actions(LoginJobTest.LOG_IN);
        phone.actions("click خرید شارژ");
        assertTrue(phone.top() instanceof ChargeActivity);
        // the stand-in's menu lists خرید شارژ with ServiceID 2 (MenuID 2 is kept as the item's sort order)
        assertEquals(2L, phone.top().getIntent().getLongExtra("destServiceId", -1));
    }

    @Test
    public void aMandatoryUpdateBlocksTheMenu() throws Exception {
        phone.actions("server update mandatory نسخه جدید");
        phone.actions(LoginJobTest.LOG_IN);
        phone.actions("click خرید شارژ");
        assertTrue(phone.top() instanceof MainActivity);
        assertNotNull(phone.dialog());
        assertEquals("نسخه جدید", ((android.widget.TextView) phone.find("text")).getText().toString());
        assertEquals(View.GONE, phone.find("addFilter").getVisibility());
    }
}

/*
 * Tests the transfer of loyalty points from the drawer. A mobile number and an amount lead to a
 * confirm dialog showing the receiver's names, and confirming moves the points on the server. An
 * empty mobile field is refused with an error.
 */
package com.solmevo.apan.view.ui.exchange_scores;

import com.solmevo.apan.view.ui.login.LoginJobTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.phone.Phone;

import static org.junit.Assert.*;

/** Transferring loyalty points: GetSubscriberInfoByMobile shows the receiver, then TransferScore; an empty mobile is refused. */
@RunWith(RobolectricTestRunner.class)
public class TransferScoreJobTest {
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
    public void pointsGoToAnotherMobile() throws Exception {
        phone.actions("click main_activity_btn_show_drawer", "click انتقال امتیاز");
        phone.actions("type editPhoneNumber 09351112233", "type editAmount 100", "click btnOk");
        // The receiver's first and last names appear in the views whose ids are
        // qr_detail_shop_name_value and qr_detail_tel_value.
        assertEquals("رضا", text("qr_detail_shop_name_value"));
        assertEquals("کریمی", text("qr_detail_tel_value"));
        phone.actions("click qr_detail_btn_ok");
        // After 100 points move, the server holds 400 for the sender 09121234567 and 200 for the
        // receiver 09351112233.
        assertEquals(400, phone.server().subscriber("09121234567").score);
        assertEquals(200, phone.server().subscriber("09351112233").score);
        // Here find is given the confirmation message text rather than an id.
        assertNotNull(phone.find("100 امتیاز به رضا کریمی منتقل شد"));
        phone.actions("click addFilter");
        // advantage_value shows the sender's 400 points, matching the server.
        assertEquals("400", text("advantage_value"));
    }

    @Test
    public void anEmptyMobileIsRefused() throws Exception {
        phone.actions("click main_activity_btn_show_drawer", "click انتقال امتیاز");
        // No mobile is typed; the wait gives the screen time to answer before the phone field's
        // error is checked.
        phone.actions("type editAmount 100", "click btnOk", "wait 1000");
        assertNotNull(((android.widget.EditText) phone.find("editPhoneNumber")).getError());
    }
}

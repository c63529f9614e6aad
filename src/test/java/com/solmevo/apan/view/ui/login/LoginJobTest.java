package com.solmevo.apan.view.ui.login;

import com.solmevo.apan.view.ui.home.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.phone.Phone;

import static org.junit.Assert.assertTrue;

/** Log in from the launcher with a mobile number and the SMS code, through the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {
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
    public void logsInWithTheSmsCodeAndEndsOnTheHomeMenu() throws Exception {
        phone.actions("click btnIntroductionStart", "click btnPreLoginLogin",
                "type editPhoneNumber 09121234567", "click btnLogin",
                "type editPhoneNumber $sms", "click btnLogin");
        assertTrue(phone.top() instanceof MainActivity);
    }
}

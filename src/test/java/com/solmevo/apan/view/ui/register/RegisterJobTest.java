/*
 * Walks through sign-up on a fresh Phone. It goes from the introduction screen to the registration
 * form and submits the form with the contract box ticked. It then checks that the server holds the
 * new subscriber and logs in with the new number to reach MainActivity.
 */
package com.solmevo.apan.view.ui.register;

import com.solmevo.apan.view.ui.home.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.phone.Phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Sign up from the pre-login screen, then log in with the code sent to the new number. */
@RunWith(RobolectricTestRunner.class)
public class RegisterJobTest {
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
    public void signsUpAndLogsInWithTheNewNumber() throws Exception {
        // The wait of 2500 ms gives the registration request time to finish before the server
        // record is read.
        phone.actions("click btnIntroductionStart", "click ثبت نام",
                "type editRegisterFirstName Reza", "type editRegisterLastName Karimi",
                "type editRegisterMobile 09130001122", "type editRegisterNationalCode 0012345679",
                "click checkRegisterContract", "click btnRegister", "wait 2500");
        assertEquals("Reza", phone.server().subscriber("09130001122").firstName);
        // The 2 s wait lets the login complete before the top activity is checked.
        phone.actions("type editPhoneNumber $sms", "click btnLogin", "wait 2000");
        assertTrue(phone.top() instanceof MainActivity);
    }
}

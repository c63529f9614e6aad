/*
 * Checks profile editing after a login done in setup. From the drawer, a new first name is
 * submitted and must show the success message and reach the server's record for that number. A
 * province chosen with the city picker closed must leave an error on the city field.
 */
package com.solmevo.apan.view.ui.profile;

import com.solmevo.apan.view.ui.login.LoginJobTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.phone.Phone;

import static org.junit.Assert.*;

/** Editing my profile from the drawer through SubmitSubscriber; a province picked without a city is refused. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobTest {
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
     * Looks the view up by its id name and casts it to TextView to read its shown text.
     */
    private String text(String id) {
        return ((android.widget.TextView) phone.find(id)).getText().toString();
    }

    @Test
    public void theEditedNameIsSaved() throws Exception {
        phone.actions("click main_activity_btn_show_drawer", "click ویرایش مشخصات");
        phone.actions("type editName مریم", "click btnOk");
        assertNotNull(phone.find("اطلاعات با موفقیت ثبت شد"));
        // Reads the subscriber straight from phone.server() by mobile number, so the check does
        // not depend on what the screen shows.
        assertEquals("مریم", phone.server().subscriber("09121234567").firstName);
    }

    @Test
    public void aProvinceWithoutACityIsRefused() throws Exception {
        phone.actions("click main_activity_btn_show_drawer", "click ویرایش مشخصات");
        // Opens the province list, picks the first one, and closes the picker without choosing a
        // city before saving.
        phone.actions("click text", "pick selectInternetPackagerecyclerView 0", "click closeBtn", "click btnOk");
        // The province stays filled in, so the error checked next comes from the missing city
        // alone.
        assertFalse(text("text").isEmpty());
        assertNotNull(((android.widget.EditText) phone.find("text_switch")).getError());
    }
}

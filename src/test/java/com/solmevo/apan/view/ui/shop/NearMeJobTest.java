/*
 * Robolectric test of nearby shops: after logging in, the device location is set, the screen is
 * opened from the drawer and a shop type is picked. The map's markers are then read from the
 * activity's private googleMap field by reflection.
 */
package com.solmevo.apan.view.ui.shop;

import com.solmevo.apan.view.ui.login.LoginJobTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.phone.Phone;

import static org.junit.Assert.*;

/** Nearby shops: shop types, then the shops around the device location as markers on the map. */
@RunWith(RobolectricTestRunner.class)
public class NearMeJobTest {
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
    public void shopsOfATypeAroundTheDeviceGoOnTheMap() throws Exception {
        phone.actions("location 35.7575 51.41", "click main_activity_btn_show_drawer", "click فروشگاه‌های نزدیک");
        phone.actions("click سوپرمارکت");
        // googleMap is private, so it is read by reflection from the activity on top; the map's
        // getMarkers returns a copy of its marker list.
        java.lang.reflect.Field field = NearMeActivity.class.getDeclaredField("googleMap");
        field.setAccessible(true);
        assertFalse(((com.google.android.gms.maps.GoogleMap) field.get(phone.top())).getMarkers().isEmpty());
    }
}

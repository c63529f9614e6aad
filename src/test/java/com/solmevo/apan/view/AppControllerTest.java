/*
 * Checks the objects AppController sets up at startup under Robolectric: the UserPrefs from
 * getPreferences, the DataStore from getService, and the shared EventBus. Each test writes through
 * one of them and reads back through the same object. Together they cover login flags, the hashed
 * pattern, menu version, destination cards, saved cards, the menu tree, the profile and the OTP
 * secret key.
 */
package com.solmevo.apan.view;

import com.solmevo.apan.view.ui.otp.SecretKeyStorModel;
import com.squareup.otto.Subscribe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.localstore.DataStore;
import app.localstore.MenuItem2;
import app.localstore.UserProfile;
import app.main.core.event.EventBus;
import app.main.core.feature.item.ParcelItem;
import app.main.core.feature.item.RecordItem;
import app.mapper.EntityMapper;
import app.prefs.UserPrefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The app's start (AppController, as the manifest names it) and the stores it sets up. */
@RunWith(RobolectricTestRunner.class)
public class AppControllerTest {

    @Test
    public void startSetsUpPreferencesThatKeepWhatTheyAreGiven() {
        // Robolectric builds the application class the manifest names, so this confirms
        // AppController is the one started.
        assertTrue(RuntimeEnvironment.getApplication() instanceof AppController);
        UserPrefs prefs = AppController.getPreferences();
        assertFalse(prefs.isLoggedIn());
        prefs.markLoggedIn();
        assertTrue(prefs.isLoggedIn());
        prefs.markLoggedOut();
        assertFalse(prefs.isLoggedIn());

        prefs.setPatternHashed("1234");
        // The pattern is kept hashed: getPattern returns md5 of the input, a 32-character string,
        // not the raw 1234.
        assertEquals(prefs.md5("1234"), prefs.getPattern());
        assertEquals(32, prefs.getPattern().length());

        prefs.setCurrentVersionMenu(2.5f);
        assertEquals(2.5f, prefs.getCurrentVersionMenu(), 0f);

        ParcelItem card = new ParcelItem();
        card.setTitle("6037991234567893");
        ArrayList<ParcelItem> cards = new ArrayList<>();
        cards.add(card);
        prefs.saveDestinationCards(cards);
        assertEquals("6037991234567893", prefs.getDestinationCards().get(0).getTitle());
    }

    @Test
    public void storeKeepsCardsMenusProfileAndSecretKey() {
        DataStore store = AppController.getService();

        ParcelItem parcel = new ParcelItem();
        parcel.setTitle("6037991234567893");
        parcel.setDescription("12");
        // Cards are stored as RecordItem, mapped from the ParcelItem the screens use, and the card
        // number in the title is what findCardByNumber matches.
        RecordItem card = EntityMapper.toSavedDestination(parcel);
        store.saveCard(card);
        RecordItem saved = store.findCardByNumber("6037991234567893");
        assertEquals("12", saved.getDescription());
        store.deleteCard(saved);
        assertNull(store.findCardByNumber("6037991234567893"));

        // Cleared first so menu items already in the store cannot change the root count.
        store.clearMenuItems();
        store.saveMenuItem(menuItem(1, 0, "root"));
        store.saveMenuItem(menuItem(2, 1, "child"));
        // Item 1 has parent 0 and item 2 has parent 1, so only item 1 counts as a root.
        assertEquals(1, store.getRootMenuItems().size());
        List<MenuItem2> children = store.getChildMenuItems(1);
        assertEquals("child", children.get(0).getTitle());
        assertEquals("root", store.findMenuItem(1).getTitle());

        UserProfile profile = new UserProfile();
        profile.setMobile("09121234567");
        // saveProfile is expected to return 1, while insertSecretKey and updateSecretKey are each
        // expected to return 0.
        assertEquals(1, store.saveProfile(profile));
        assertEquals("09121234567", store.getProfile().getMobile());
        store.clearProfile();
        assertNull(store.getProfile());

        SecretKeyStorModel key = new SecretKeyStorModel();
        key.setSecretKey("abc");
        key.setPinCode("1111");
        assertEquals(0, store.insertSecretKey(key));
        key.setPinCode("2222");
        assertEquals(0, store.updateSecretKey(key));
        assertEquals("2222", store.getSecretKey().getPinCode());
        store.clearSecretKey();
        assertNull(store.getSecretKey());
    }

    @Test
    public void postedEventReachesItsSubscriber() {
        final List<String> got = new ArrayList<>();
        Object subscriber = new Object() {
            @Subscribe
            public void onText(String text) {
                got.add(text);
            }
        };
        EventBus.getInstance().register(subscriber);
        EventBus.getInstance().post("otp;123456");
        EventBus.getInstance().unregister(subscriber);
        EventBus.getInstance().post("after");
        // After unregister the second post reaches no one, so exactly one string was received.
        assertEquals(1, got.size());
        assertEquals("otp;123456", got.get(0));
    }

    /**
     * Sets only the id, parent id and title; in these tests parent 0 marks a root item.
     */
    private static MenuItem2 menuItem(long id, long parent, String title) {
        MenuItem2 item = new MenuItem2();
        item.setMenuId(id);
        item.setParentMenuId(parent);
        item.setTitle(title);
        return item;
    }
}

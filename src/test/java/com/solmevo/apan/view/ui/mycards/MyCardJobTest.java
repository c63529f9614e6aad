/*
 * Checks saving a card under my cards. Setup logs in through Card2CardJobTest's helper and opens
 * the add-card form from the drawer, so each test starts on that form. One test saves a number
 * that passes the checksum and then finds it offered in the card-to-card source chooser. The other
 * changes only the last digit and expects an error on the number field.
 */
package com.solmevo.apan.view.ui.mycards;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.phone.Phone;

import static com.solmevo.apan.view.ui.card2card.Card2CardJobTest.logIn;
import static org.junit.Assert.assertEquals;

/** My cards: a card is saved on the device and offered in a payment's card chooser; a bad checksum is refused. */
@RunWith(RobolectricTestRunner.class)
public class MyCardJobTest {
    private final Phone phone = new Phone(System.out);

    @Before
    public void start() throws Exception {
        phone.start();
        logIn(phone);
        phone.actions("click main_activity_btn_show_drawer", "click کارت‌های من", "click addCardFab");
    }

    @After
    public void stop() {
        phone.stop();
    }

    /**
     * Counts a RecyclerView's items through its adapter, so the list must already have an adapter
     * or this throws NullPointerException.
     */
    private int items(String list) {
        return ((RecyclerView) phone.find(list)).getAdapter().getItemCount();
    }

    @Test
    public void savesACardThatTheCardChooserOffers() throws Exception {
        phone.actions("type editCardNumber 6037991234567893", "type editExpMonth 08", "type editExpYear 04",
                "click btnOk");
        assertEquals(1, items("cardRecyclerView"));
        phone.actions("back", "back", "click کارت به کارت", "click editSourceCardNumber"); // the second back closes the drawer
        assertEquals(1, items("recyclerView"));
    }

    @Test
    public void refusesACardWhoseChecksumFails() throws Exception {
        // Same number as the saving test except that the last digit goes from 3 to 4, which on its
        // own breaks the check digit.
        phone.actions("type editCardNumber 6037991234567894", "type editExpMonth 08", "type editExpYear 04",
                "click btnOk");
        assertEquals("شماره کارت نامعتبر است", ((TextView) phone.find("editCardNumber")).getError().toString());
    }
}

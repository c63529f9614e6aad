/*
 * Makes the charity screen presenter a TransferCallback that can also verify a terminal by its
 * hash.
 */
package com.solmevo.apan.view.ui.charity;

import android.content.Context;

import com.solmevo.apan.view.transfer.TransferCallback;

public interface CharityScreen extends TransferCallback {
    void verifyTerminal(Context context, String terminalHash);

}

/*
 * Declares the QR screen's presenter: the transfer callbacks plus starting a terminal lookup by
 * its code.
 */
package com.solmevo.apan.view.ui.QR;

import android.content.Context;

import com.solmevo.apan.view.transfer.TransferCallback;

public interface QrPresenter extends TransferCallback {

    void startTerminalRequest(Context context, String terminalCode);
}

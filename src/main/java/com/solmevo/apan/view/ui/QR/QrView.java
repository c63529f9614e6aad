/*
 * Callbacks that the QR screen implements to receive a looked-up terminal, or an error code and
 * message.
 */
package com.solmevo.apan.view.ui.QR;

import com.solmevo.apan.model.terminal.TerminalInfoModel;
import com.solmevo.apan.view.charge.ChargeListView;

public interface QrView extends ChargeListView {
    public void onTerminalInfo(TerminalInfoModel terminalInfoModel);

    void onError(String errorCode, String errorMessage);
}

/*
 * Declares the charity presenter's contract: the payment callbacks, plus verifyTerminal to look up
 * a terminal by its hash. CharityListener is the view side; it adds an error dialog and a
 * terminal-loaded hook to ChargeView.
 */
package com.solmevo.apan.view.ui.charity;

import android.content.Context;

import com.solmevo.apan.model.terminal.TerminalInfoModel;
import com.solmevo.apan.view.payment.ChargeView;
import com.solmevo.apan.view.payment.PaymentCallback;

public interface CharityActions extends PaymentCallback {

    void verifyTerminal(Context context, String terminalHash);

    interface CharityListener extends ChargeView {
        void showErrorDialog(String title, String message);

        void onTerminalLoaded(TerminalInfoModel terminalInfoModel);
    }
}

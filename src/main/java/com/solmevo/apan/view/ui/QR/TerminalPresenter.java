/*
 * Terminal presenter contract: payment callbacks plus a lookup by terminal code. TerminalView is
 * the charge view that also receives the found terminal, or an error code and message.
 */
package com.solmevo.apan.view.ui.QR;

import android.content.Context;

import com.solmevo.apan.model.terminal.TerminalInfoModel;
import com.solmevo.apan.view.payment.ChargeView;
import com.solmevo.apan.view.payment.PaymentCallback;

public interface TerminalPresenter extends PaymentCallback {

    void fetchTerminalInfo(Context context, String terminalCode);

     interface TerminalView extends ChargeView {
       void showTerminalInfo(TerminalInfoModel terminalInfoModel);
       void showError(String errorCode, String errorMessage);
    }
}

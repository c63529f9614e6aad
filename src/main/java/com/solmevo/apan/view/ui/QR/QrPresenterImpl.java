/*
 * Bridges the QR screen and the terminal presenter. It builds a TerminalPresenterImpl with itself
 * as that presenter's view. Start, progress and terminal lookup calls are passed down to it. The
 * list, loading, coded error and terminal-info callbacks that come back are relayed up to the
 * QrView. The single-message, data and no-argument error callbacks are received but not passed on.
 */
package com.solmevo.apan.view.ui.QR;

import android.content.Context;

import com.solmevo.apan.model.EWalletModels.apiResponseModel.DataModel;
import com.solmevo.apan.model.chargeModel.PaymentMethodModel;
import com.solmevo.apan.model.terminal.TerminalInfoModel;
import com.solmevo.apan.view.payment.ChargeView;

import java.util.List;

public class QrPresenterImpl implements
        QrPresenter,
        ChargeView,
        TerminalPresenter.TerminalView {

    private QrView view;
    private TerminalPresenter terminalPresenter;


    public QrPresenterImpl(QrView view) {
        this.view = view;
        // Passing this means every result of the terminal presenter goes through the methods below
        // before it reaches the QR view.
        this.terminalPresenter = new TerminalPresenterImpl(this);
    }

    @Override
    public void onStart(Context context) {
        terminalPresenter.onStart(context);
    }

    @Override
    public void showMessage(String message) {

    }

    @Override
    public void showList(List<PaymentMethodModel> paymentMethodModels, String message) {
        view.showList(paymentMethodModels, message);
    }

    @Override
    public void showData(DataModel dataModel) {

    }

    @Override
    public void showLoading() {
        view.showLoading();
    }

    @Override
    public void hideLoading() {
        view.hideLoading();
    }

    @Override
    public void onProgress(Context context, Long accountNumber, Long terminalId) {
        terminalPresenter.onProgress(context, accountNumber, terminalId);
    }

    @Override
    public void showError() {

    }

    @Override
    public void startTerminalRequest(Context context, String terminalCode) {
        // The lookup runs asynchronously, and its outcome returns later through showTerminalInfo
        // or showError.
        terminalPresenter.fetchTerminalInfo(context, terminalCode);
    }
    @Override
    public void showError(String errorCode, String errorMessage) {
        // Terminal lookup failures arrive here with the server's code and text, and both go to
        // QrView.onError unchanged.
        view.onError(errorCode, errorMessage);
    }

    @Override
    public void showTerminalInfo(TerminalInfoModel terminalInfoModel) {
        view.onTerminalInfo(terminalInfoModel);
    }
}

/*
 * Drives three asynchronous requests for one TerminalView. onStart loads payment methods,
 * onProgress loads customer accounts for an account number and terminal id, and fetchTerminalInfo
 * looks up a terminal by its code. The presenter passes itself as the callback to each request and
 * turns each reply into the matching view call. Results therefore reach the view only through
 * these methods.
 */
package com.solmevo.apan.view.ui.QR;

import android.content.Context;

import app.ewallet.request.SubscriberApiRequest;

import com.solmevo.apan.model.EWalletModels.apiResponseModel.DataModel;
import com.solmevo.apan.model.chargeModel.PaymentMethodModel;
import com.solmevo.apan.model.terminal.TerminalInfoModel;
import com.solmevo.apan.view.ui.charge.PaymentMethodsApi;

import java.util.List;

public class TerminalPresenterImpl implements TerminalPresenter,
        PaymentMethodsApi.PaymentMethodsCallback,
        SubscriberApiRequest.AccountCallback,
        TerminalInfoRequest.TerminalInfoCallback {

    TerminalView view;

    public TerminalPresenterImpl(TerminalView view) {
        this.view = view;
    }

    @Override
    public void onStart(Context context) {
        PaymentMethodsApi.requestPaymentMethods(context, this);
    }

    @Override
    public void onPaymentMethodsLoaded(List<PaymentMethodModel> paymentMethodModels, String message) {
        view.showList(paymentMethodModels, message);
    }

    @Override
    public void onFailure2() {
        view.showError();
    }

    /**
     * A failed request shows and then immediately hides the loading state, so the view always ends
     * with loading hidden.
     */
    @Override
    public void onRequestFailed() {
        view.showLoading();
        view.hideLoading();
    }

    @Override
    public void onOperationFailed() {
        view.hideLoading();
    }

    @Override
    public void onProgress(Context context, Long accountNumber, Long terminalId) {
        SubscriberApiRequest.returnCustomerAccounts(context, accountNumber, terminalId, this);
    }

    @Override
    public void onSuccess(DataModel dataModel) {
        view.showData(dataModel);
    }

    /**
     * The account request reports a single-message error, which becomes a plain view message. This
     * is kept separate from the terminal lookup's coded errors further down.
     */
    @Override
    public void onError(String message) {
        view.showMessage(message);
    }

    @Override
    public void onEmpty() {

    }

    @Override
    public void fetchTerminalInfo(Context context, String terminalCode) {
        TerminalInfoRequest.requestTerminalInfo(context, terminalCode, this);
    }

    @Override
    public void onError(String errorCode, String errorMessage) {
        view.showError(errorCode, errorMessage);
    }

    @Override
    public void onTerminalInfo(TerminalInfoModel terminalInfoModel) {
        view.showTerminalInfo(terminalInfoModel);
    }
}

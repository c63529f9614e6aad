/*
 * Connects the charity screen's view to three network helpers and turns each helper's callback
 * into one CharityListener call. verifyTerminal goes through TerminalInfoRequest and comes back as
 * onTerminalLoaded or showErrorDialog. onStart goes through PaymentMethodsApi and comes back as
 * showList, showLoading or hideLoading. onProgress goes through SubscriberApiRequest and comes
 * back as showData, showMessage or showError.
 */
package com.solmevo.apan.view.ui.charity;

import android.content.Context;

import app.ewallet.request.SubscriberApiRequest;

import com.solmevo.apan.model.EWalletModels.apiResponseModel.DataModel;
import com.solmevo.apan.model.chargeModel.PaymentMethodModel;
import com.solmevo.apan.model.terminal.TerminalInfoModel;
import com.solmevo.apan.view.ui.QR.TerminalInfoRequest;
import com.solmevo.apan.view.ui.charge.PaymentMethodsApi;

import java.util.List;

public class CharityPresenter implements CharityActions, TerminalInfoRequest.TerminalInfoCallback, PaymentMethodsApi.PaymentMethodsCallback, SubscriberApiRequest.AccountCallback {
    private CharityListener view;

    public CharityPresenter(CharityListener view) {
        this.view = view;
    }

    @Override
    public void onStart(Context context) {
        PaymentMethodsApi.requestPaymentMethods(context, this);
    }

    @Override
    public void onPaymentMethodsLoaded(List<PaymentMethodModel> paymentMethodModels, String gatewayRefId) {
        view.showList(paymentMethodModels, gatewayRefId);
    }

    @Override
    public void onRequestFailed() {
        // PaymentMethodsApi reports transport, non-200 and setup failures here, and they reach the
        // view as showLoading.
        view.showLoading();
    }

    @Override
    public void onOperationFailed() {
        // Server error codes and unreadable payment-method replies reach the view as hideLoading.
        view.hideLoading();
    }

    @Override
    public void onProgress(Context context, Long amount, Long costPlan) {
        SubscriberApiRequest.returnCustomerAccounts(context, amount, costPlan, this);
    }

    @Override
    public void verifyTerminal(Context context, String terminalHash) {
        TerminalInfoRequest.requestTerminalInfo(context, terminalHash, this);
    }

    @Override
    public void onFailure2() {
        view.showError();
    }

    /**
     * An empty account result is dropped and the view is not told.
     */
    @Override
    public void onEmpty() {

    }

    @Override
    public void onTerminalInfo(TerminalInfoModel terminal) {
        view.onTerminalLoaded(terminal);
    }

    @Override
    public void onSuccess(DataModel dataModel) {
        view.showData(dataModel);
    }

    /**
     * This two-argument overload comes from the terminal lookup and shows a dialog with a title
     * and a message.
     */
    @Override
    public void onError(String s, String s1) {
        view.showErrorDialog(s, s1);
    }

    /**
     * This one-argument overload comes from the account request and passes the text to
     * showMessage.
     */
    @Override
    public void onError(String s) {
        view.showMessage(s);
    }
}

/*
 * Routes bill-screen requests to the network helpers and turns their callbacks into presenter
 * calls. onStart asks for payment methods and onProgress asks for customer accounts, each passing
 * this router as the listener. Loaded methods go to showList and a failed request goes to
 * showLoading; other outcomes go to the matching presenter methods.
 */
package com.solmevo.apan.view.ui.bill;

import android.content.Context;

import app.ewallet.request.SubscriberApiRequest;

import com.solmevo.apan.model.EWalletModels.apiResponseModel.DataModel;
import com.solmevo.apan.model.chargeModel.PaymentMethodModel;
import com.solmevo.apan.view.ui.charge.PaymentMethodsApi;

import java.util.List;

public class BillCallbackRouter implements BillContract, PaymentMethodsApi.PaymentMethodsCallback, SubscriberApiRequest.AccountCallback {

    /**
     * BillPresenter here is the nested type of BillContract, which this class implements.
     */
    private BillPresenter billPresenter;

    public BillCallbackRouter(BillPresenter presenter) {
        this.billPresenter=presenter;
    }

    @Override
    public void onOperationFailed() {
        billPresenter.hideLoading();
    }

    @Override
    public void onRequestFailed() {
        billPresenter.showLoading();
    }

    @Override
    public void onStart(Context context) {
        PaymentMethodsApi.requestPaymentMethods(context, this);
    }

    @Override
    public void onEmpty() {
    }

    @Override
    public void onPaymentMethodsLoaded(List<PaymentMethodModel> payTypeArray, String gatewayerRefId) {
        billPresenter.showList(payTypeArray, gatewayerRefId);
    }

    @Override
    public void onFailure2() {
        billPresenter.showError();
    }

    @Override
    public void onProgress(Context context, Long destServiceId, Long amount) {
        // The boxed destServiceId and amount are passed on unchanged; the reply returns to
        // onSuccess or onError below.
        SubscriberApiRequest.returnCustomerAccounts(context, destServiceId, amount, this);
    }

    @Override
    public void onSuccess(DataModel data) {
        billPresenter.showData(data);
    }

    @Override
    public void onError(String error) {
        billPresenter.showMessage(error);
    }
}

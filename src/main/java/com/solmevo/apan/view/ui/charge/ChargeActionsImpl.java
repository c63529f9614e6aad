/*
 * Passes charge-screen events between the network helpers and a ChargeView. onStart asks
 * PaymentMethodsApi for the payment methods, and onProgress asks SubscriberApiRequest for customer
 * accounts. Both calls pass this object as the callback. Each callback result is then turned into
 * a single call on the view.
 */
package com.solmevo.apan.view.ui.charge;

import android.content.Context;

import app.ewallet.request.SubscriberApiRequest;

import com.solmevo.apan.model.EWalletModels.apiResponseModel.DataModel;
import com.solmevo.apan.model.chargeModel.PaymentMethodModel;
import com.solmevo.apan.view.payment.ChargeView;

import java.util.List;

public class ChargeActionsImpl implements ChargeActions, SubscriberApiRequest.AccountCallback, PaymentMethodsApi.PaymentMethodsCallback {

    /**
     * The view that every result is forwarded to; it is set once in the constructor.
     */
    private ChargeView view;

    public ChargeActionsImpl(ChargeView view) {
        this.view = view;
    }

    @Override
    public void onStart(Context context) {
        PaymentMethodsApi.requestPaymentMethods(context,this);
    }

    @Override
    public void onPaymentMethodsLoaded(List<PaymentMethodModel> paymentMethodModels,String gatewayRefId) {
        view.showList(paymentMethodModels,gatewayRefId);
    }

    @Override
    public void onRequestFailed() {
        // PaymentMethodsApi reports transport, non-200 and request-setup failures here, and they
        // reach the view as showLoading.
        view.showLoading();
    }

    @Override
    public void onOperationFailed() {
        // Server error codes and unreadable replies from PaymentMethodsApi reach the view as
        // hideLoading.
        view.hideLoading();
    }

    @Override
    public void onProgress(Context context, Long amount, Long costPlan) {
        SubscriberApiRequest.returnCustomerAccounts(context, amount, costPlan, this);
    }

    @Override
    public void onSuccess(DataModel dataModel) {
        view.showData(dataModel);
    }

    @Override
    public void onError(String s) {
        view.showMessage(s);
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
}

/*
 * Sits between the presenter and three network helpers: it starts the payment-method, package and
 * customer-account requests and forwards each result to the one InteractorCallback given at
 * construction. Account requests start in onProgress and answer through onSuccess or onError,
 * package fetches through onPackagesLoaded, onError2 or onRequestFailed2. The only state it keeps
 * is that callback, so every call passes straight through and results arrive whenever a helper
 * calls back.
 */
package com.solmevo.apan.view.ui.buy_internet_package;

import android.content.Context;

import app.ewallet.request.SubscriberApiRequest;

import com.solmevo.apan.model.EWalletModels.apiResponseModel.DataModel;
import com.solmevo.apan.model.chargeModel.PaymentMethodModel;
import com.solmevo.apan.model.internet_package_model.InternetPack;
import com.solmevo.apan.view.ui.charge.PaymentMethodsApi;

import java.util.List;

public class BuyInternetPackageInteractorImpl implements BuyInternetPackageInteractor,
        InternetPackageApi.InternetPackageCallback2, PaymentMethodsApi.PaymentMethodsCallback
        ,SubscriberApiRequest.AccountCallback {

    /**
     * Set once in the constructor and read by every result method, so it must not be null before a
     * request completes.
     */
    private InteractorCallback callback;

    public BuyInternetPackageInteractorImpl(InteractorCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onStart(Context context) {
        PaymentMethodsApi.requestPaymentMethods(context, this);
    }

    @Override
    public void fetchPackages(Context context) {
        InternetPackageApi.fetchInternetPackages(context, this);
    }

    @Override
    public void onPaymentMethodsLoaded(List<PaymentMethodModel> paymentMethodModelList, String defaultPanNo) {
        callback.showList(paymentMethodModelList, defaultPanNo);
    }

    @Override
    public void onPackagesLoaded(List<InternetPack> packages) {
        callback.showPackages(packages);
    }

    @Override
    public void onRequestFailed2() {
        callback.showLoadError();
    }

    @Override
    public void onFailure2() {
        callback.showError();
    }

    @Override
    public void onRequestFailed() {
        callback.showLoading();
    }

    @Override
    public void onOperationFailed() {
        callback.hideLoading();
    }

    @Override
    public void onSuccess(DataModel data) {
        callback.showData(data);
    }

    @Override
    public void onError(String message) {
        callback.showMessage(message);
    }

    /**
     * Package-fetch failures arrive here from InternetPackageApi with ready-made text and stay
     * apart from onError, which serves the account request.
     */
    @Override
    public void onError2(String message) {
        callback.showMessage2(message);
    }

    @Override
    public void onEmpty() {

    }

    @Override
    public void onProgress(Context context, Long phone, Long imei) {
        // Passes itself as listener, so the account result comes back through onSuccess or onError
        // on this object.
        SubscriberApiRequest.returnCustomerAccounts(context, phone, imei, this);
    }
}

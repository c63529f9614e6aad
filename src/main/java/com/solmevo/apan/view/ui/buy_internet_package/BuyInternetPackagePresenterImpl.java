/*
 * Presenter that builds its own interactor and registers itself as that interactor's callback.
 * Calls from the view go down through the interactor, and results come back here before they reach
 * the BuyInternetPackageView. Package lists, package error text, load errors, the payment-method
 * list and showLoading are passed on to the view.
 */
package com.solmevo.apan.view.ui.buy_internet_package;

import android.content.Context;

import com.solmevo.apan.model.EWalletModels.apiResponseModel.DataModel;
import com.solmevo.apan.model.chargeModel.PaymentMethodModel;
import com.solmevo.apan.model.internet_package_model.InternetPack;

import java.util.List;

public class BuyInternetPackagePresenterImpl implements BuyInternetPackagePresenter
, BuyInternetPackageInteractor.InteractorCallback {

    private BuyInternetPackageView view;
    private BuyInternetPackageInteractor interactor;

    public BuyInternetPackagePresenterImpl(BuyInternetPackageView view) {
        this.view = view;
        // Created here rather than injected, with this presenter as its listener; the interactor
        // holds that reference for its whole life.
        interactor = new BuyInternetPackageInteractorImpl(this);
    }

    @Override
    public void onStart(Context context) {
        interactor.onStart(context);
    }

    @Override
    public void fetchPackages(Context context) {
        interactor.fetchPackages(context);
    }

    @Override
    public void showPackages(List<InternetPack> list) {
        view.showPackages(list);
    }

    @Override
    public void showMessage2(String message) {
        // Error text from a failed package fetch reaches the view's showMessage through this
        // method.
        view.showMessage(message);
    }

    @Override
    public void showLoadError() {
        view.showLoadError();
    }

    @Override
    public void showList(List<PaymentMethodModel> paymentMethodModelList, String defaultPanNo) {
        view.showList(paymentMethodModelList, defaultPanNo);
    }

    @Override
    public void onProgress(Context context, Long phone, Long imei) {
        interactor.onProgress(context, phone, imei);
    }

    @Override
    public void showLoading() {
        view.showLoading();
    }

    @Override
    public void showError() {

    }

    @Override
    public void showMessage(String message) {

    }

    @Override
    public void showData(DataModel data) {

    }

    @Override
    public void hideLoading() {

    }
}

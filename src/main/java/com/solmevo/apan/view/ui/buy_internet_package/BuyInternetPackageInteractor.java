/*
 * Declares the internet-package interactor, which starts package fetches and inherits payment
 * steps from PaymentCallback. InteractorCallback is the listener it reports packages, fetch error
 * text and load failures to, alongside the charge-view methods.
 */
package com.solmevo.apan.view.ui.buy_internet_package;

import android.content.Context;

import com.solmevo.apan.model.internet_package_model.InternetPack;
import com.solmevo.apan.view.payment.ChargeView;
import com.solmevo.apan.view.payment.PaymentCallback;

import java.util.List;

public interface BuyInternetPackageInteractor extends PaymentCallback {

    void fetchPackages(Context context);

    interface InteractorCallback extends ChargeView{

        void showPackages(List<InternetPack> list);

        void showMessage2(String message);

        void showLoadError();

    }
}

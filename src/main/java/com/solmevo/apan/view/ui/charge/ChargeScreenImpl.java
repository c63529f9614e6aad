/*
 * Sits between a screen-level ChargeView and a ChargeActionsImpl. Calls from the screen (onStart,
 * onProgress) go down to the actions object. The actions object reports back to this class, which
 * passes showList, showLoading and hideLoading on to the view. Account results (showData,
 * showError, showMessage) stop here and reach no one.
 */
package com.solmevo.apan.view.ui.charge;

import android.content.Context;

import com.solmevo.apan.model.EWalletModels.apiResponseModel.DataModel;
import com.solmevo.apan.model.chargeModel.PaymentMethodModel;
import com.solmevo.apan.view.payment.ChargeView;

import java.util.List;

public class ChargeScreenImpl implements ChargeScreen, ChargeView {

    private ChargeActions actions;
    /**
     * This package's ChargeView, which receives the forwarded calls. It is a different type from
     * the payment ChargeView that this class itself implements.
     */
    private com.solmevo.apan.view.ui.charge.ChargeView view;

    public ChargeScreenImpl(com.solmevo.apan.view.ui.charge.ChargeView view) {
        this.view = view;
        // Passing this means the actions object reports its results back to this class, not
        // straight to the view.
        actions = new ChargeActionsImpl(this);
    }

    @Override
    public void onStart(Context context) {
        actions.onStart(context);
    }

    @Override
    public void showList(List<PaymentMethodModel> paymentMethodModels,String gatewayRefId) {
        view.showList(paymentMethodModels,gatewayRefId);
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
    public void onProgress(Context context, Long amount, Long costPlan) {
        actions.onProgress(context, amount, costPlan);
    }

    /**
     * Account data from onProgress is dropped here.
     */
    @Override
    public void showData(DataModel dataModel) {
    }

    @Override
    public void showError() {

    }

    @Override
    public void showMessage(String s) {

    }

}

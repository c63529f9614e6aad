/*
 * Front object that screens talk to. Each pay call is passed unchanged to a PaymentPresenter that
 * it creates itself. That presenter's success, error and failure callbacks come back here and are
 * forwarded to the PaymentListener given at construction. Control runs screen, facade, presenter
 * and then SubscriberApiRequest, and results return presenter, facade and then listener.
 */
package com.solmevo.apan.view.ui.pay;

import android.content.Context;

import com.solmevo.apan.model.adapter.transaction.finalModel.ServiceContentResult;
import com.solmevo.apan.model.bill.BillParameterModel;
import com.solmevo.apan.model.chargeModel.ChargeModel;
import com.solmevo.apan.model.internet_package_model.InternetPackModel;
import com.solmevo.apan.model.terminal.CreditCardModel;
import com.solmevo.apan.model.terminal.TransactionModel;

import java.util.List;

public class PaymentFacade implements PaymentScreen, PaymentActions.PaymentCallback {

    private PaymentActions actions;
    private PaymentListener listener;

    /**
     * Passing this as the presenter's callback routes the presenter's results back through
     * onSuccess, onError and onFailure3 below. The presenter reads the token and profile values at
     * this moment, so a facade built before a login or profile change keeps the old values.
     */
    public PaymentFacade(PaymentListener listener) {
        this.listener = listener;
        this.actions = new PaymentPresenter(this);
    }

    @Override
    public void payCharge(
            Context context,
            ChargeModel model,
            CreditCardModel creditCardModel,
            Long accountNumber, String accountPin,
            boolean hasService) {
        // The screen's hasService flag fills the slot that PaymentActions names useShopDiscount.
        actions.payCharge(context, model, creditCardModel, accountNumber, accountPin, hasService);
    }

    @Override
    public void onError(String errorDescription, String errorCode) {
        listener.onError(errorDescription, errorCode);
    }

    @Override
    public void onFailure3() {
        listener.onFailure3();
    }

    @Override
    public void payBill(Context context, BillParameterModel model, CreditCardModel creditCardModel, Long accountNumber, String accountPin, boolean hasService) {
        actions.payBill(context, model, creditCardModel, accountNumber, accountPin, hasService);
    }

    @Override
    public void payTransaction(Context context, TransactionModel transactionModel, CreditCardModel creditCardModel, Long accountNumber, String accountPin, boolean hasService, boolean useShopDiscount) {
        // The only call that passes both flags, and it passes them in the same order.
        actions.payTransaction(context, transactionModel, creditCardModel, accountNumber, accountPin, hasService, useShopDiscount);
    }

    @Override
    public void payInternetPack(Context context, InternetPackModel model, CreditCardModel creditCardModel, Long accountNumber, String accountPin, boolean hasService) {
        actions.payInternetPack(context, model, creditCardModel, accountNumber, accountPin, hasService);
    }

    @Override
    public void payOnlineService(Context context, TransactionModel transaction, CreditCardModel creditCardModel, String accountPin, String serviceJson, String extraParameter) {
        actions.payOnlineService(context, transaction, creditCardModel, accountPin, serviceJson, extraParameter);
    }

    @Override
    public void onSuccess(PaymentResult paymentResult, List<ServiceContentResult> serviceContentResults) {
        listener.onSuccess(paymentResult, serviceContentResults);
    }

}

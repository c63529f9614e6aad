/*
 * Contract for the payment operations a presenter carries out, with one method per payment kind:
 * bill, charge, internet pack, terminal transaction and online service. Each method takes either a
 * credit card or an account number with a PIN, and results come back through PaymentCallback.
 */
package com.solmevo.apan.view.ui.pay;

import android.content.Context;

import com.solmevo.apan.model.Api.SubscriberApiRequest;
import com.solmevo.apan.model.bill.BillParameterModel;
import com.solmevo.apan.model.chargeModel.ChargeModel;
import com.solmevo.apan.model.internet_package_model.InternetPackModel;
import com.solmevo.apan.model.terminal.CreditCardModel;
import com.solmevo.apan.model.terminal.TransactionModel;

public interface PaymentActions {

    /**
     * The final flag is named useShopDiscount here, while PaymentScreen and PaymentPresenter name
     * this slot hasService.
     */
    void payBill(Context context, BillParameterModel billParameterModel,
                 CreditCardModel creditCardModel, Long accountNumber, String accountPin, boolean useShopDiscount);

    void payCharge(Context context, ChargeModel chargeModel,
                   CreditCardModel creditCardModel, Long accountNumber, String accountPin, boolean useShopDiscount);

    void payInternetPack(Context context, InternetPackModel internetPackModel, CreditCardModel creditCardModel, Long accountNumber, String accountPin, boolean useShopDiscount);

    void payTransaction(Context context, TransactionModel transactionModel, CreditCardModel creditCardModel,
                        Long accountNumber, String accountPin, boolean hasService, boolean useShopDiscount);

    void payOnlineService(Context context, TransactionModel transactionModel,
                          CreditCardModel creditCardModel, String accountPin,
                          String serviceJson, String eNidService);

    /**
     * Adds nothing to the subscriber API transaction callback; it only gives presenters a type to
     * report onSuccess, onError and onFailure3 to.
     */
    interface PaymentCallback extends SubscriberApiRequest.TransactionCallback {
    }
}

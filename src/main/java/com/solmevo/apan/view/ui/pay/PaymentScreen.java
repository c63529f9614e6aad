/*
 * Entry points a screen calls to start a payment. PaymentFacade implements them by passing each
 * call straight on to PaymentActions. A non-null credit card selects online card payment, and the
 * account number is then cleared.
 */
package com.solmevo.apan.view.ui.pay;

import android.content.Context;

import com.solmevo.apan.model.bill.BillParameterModel;
import com.solmevo.apan.model.chargeModel.ChargeModel;
import com.solmevo.apan.model.internet_package_model.InternetPackModel;
import com.solmevo.apan.model.terminal.CreditCardModel;
import com.solmevo.apan.model.terminal.TransactionModel;

public interface PaymentScreen {

    /**
     * The PIN is named cardPin here, but it is encrypted and sent as the account PIN.
     */
    void payBill(
            Context context,
            BillParameterModel model,
            CreditCardModel creditCardModel,
            Long accountNumber,
            String cardPin,
            boolean hasService);

    void payCharge(
            Context context,
            ChargeModel model,
            CreditCardModel creditCardModel,
            Long accountNumber,
            String cardPin,
            boolean hasService);

    void payInternetPack(
            Context context,
            InternetPackModel model,
            CreditCardModel creditCardModel,
            Long accountNumber, String accountPin,
            boolean hasService);

    /**
     * In PaymentPresenter, hasService decides whether a service parameter block is attached and
     * which request kind is sent.
     */
    void payTransaction(
            Context context,
            TransactionModel transactionModel,
            CreditCardModel creditCardModel,
            Long accountNumber, String accountPin,
            boolean hasService,
            boolean useShopDiscount);

    /**
     * serviceJson must be JSON text, since the presenter parses it. extraParameter is passed to
     * the request call unchanged.
     */
    void payOnlineService(
            Context context,
            TransactionModel transaction,
            CreditCardModel creditCardModel,
            String accountPin,
            String serviceJson,
            String extraParameter);

}

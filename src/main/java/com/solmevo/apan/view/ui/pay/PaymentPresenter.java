/*
 * Builds a request model for each payment kind and sends it through
 * SubscriberApiRequest.sendPaymentRequest, naming itself as the transaction callback. The outcome
 * comes back to its onSuccess, onError or onFailure3 and is passed on to the PaymentCallback given
 * at construction. The token id, the customer value (taken from the profile's getAddress) and the
 * mobile number are read once in the constructor and copied into every request. A non-null credit
 * card marks a payment as online, and the PIN is AES-encrypted with the stored pin key before it
 * goes on the transaction.
 */
package com.solmevo.apan.view.ui.pay;

import android.content.Context;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.solmevo.apan.infrastracture.CryptoUtil;
import com.solmevo.apan.infrastracture.TextFormatter;
import com.solmevo.apan.model.Api.BasePaymentModel;
import com.solmevo.apan.model.Api.SubscriberApiRequest;
import com.solmevo.apan.model.adapter.transaction.finalModel.ServiceContentResult;
import com.solmevo.apan.model.bill.BillParameterModel;
import com.solmevo.apan.model.bill.MobileBillServiceModel;
import com.solmevo.apan.model.chargeModel.ChargeModel;
import com.solmevo.apan.model.chargeModel.MobileChargeServiceModel;
import com.solmevo.apan.model.internet_package_model.InternetPackModel;
import com.solmevo.apan.model.internet_package_model.MobileInternetPackServiceModel;
import com.solmevo.apan.model.terminal.CreditCardModel;
import com.solmevo.apan.model.terminal.MobileTransactionModel;
import com.solmevo.apan.model.terminal.PaymentServiceParameterModel;
import com.solmevo.apan.model.terminal.TransactionModel;
import com.solmevo.apan.view.AppController;
import com.solmevo.apan.view.ui.web.OnlineWbServiceModel;

import java.lang.reflect.Type;
import java.util.Date;
import java.util.List;

public class PaymentPresenter implements PaymentActions, SubscriberApiRequest.TransactionCallback {

    private PaymentCallback callback;
    private String tokenId;
    private String eNidCustomer;
    private String mobile;
    /**
     * Taken once in the constructor. Charge, bill and internet-pack calls derive their time fields
     * and order id from it, so repeated calls on one presenter carry identical values; for example
     * 12,345,678 ms gives 12,345 seconds every time.
     */
    private long timeInMillis;

    /**
     * Holds the model built by the latest charge, bill or internet-pack call and is overwritten on
     * each of them.
     */
    private TransactionModel transaction = null;

    public PaymentPresenter(PaymentCallback callback) {
        this.tokenId = AppController.getPreferences().getTokenId();
        eNidCustomer = AppController.getService().getProfile().getAddress();
        mobile = AppController.getService().getProfile().getMobile();
        this.callback = callback;
        timeInMillis = System.currentTimeMillis();
    }

    /**
     * Returns null when either the PIN or the stored pin key is null, so no encrypted PIN is sent
     * in that case. The pin key is read from preferences on every call rather than cached.
     */
    private String accountPinEncrypted(String accountPin) {
        String token = AppController.getPreferences().getPinKey();

        String encryptedPin = null;
        if (accountPin != null && token != null) {

            encryptedPin = CryptoUtil.encryptAes(accountPin, CryptoUtil.toAesKey(token));
        }
        return encryptedPin;
    }

    @Override
    public void payCharge(
            Context context,
            ChargeModel chargeModel,
            CreditCardModel creditCardModel,
            Long accountNumber,
            String accountPin,
            boolean hasService
    ) {
        // A card means online payment, so the account number is cleared and only the card
        // identifies the payer.
        boolean isOnlinePayment = creditCardModel != null;
        if (isOnlinePayment) {
            accountNumber = null;
        }
        // Both the seconds value and the Date come from the constructor's timestamp, not from the
        // time of this call.
        transaction = new TransactionModel(
                eNidCustomer,
                timeInMillis / 1000,
                0L,
                "",
                new Date(timeInMillis),
                accountNumber,
                accountPinEncrypted(accountPin),
                0L
        );
        transaction.setCreditCardModel(creditCardModel);
        transaction.setIsOnlinePayment(isOnlinePayment);

        BasePaymentModel chargeServiceModel = new MobileChargeServiceModel(chargeModel);
        chargeServiceModel.setTransactionModel(transaction);

        chargeServiceModel.setTokenId(tokenId);
        chargeServiceModel.seteNidCustomer(eNidCustomer);
        chargeServiceModel.setMobile(mobile);

        // Passes request kind 0. Bill passes 1, online service 2, internet pack 3, a plain
        // transaction 4 and a transaction with a service 5. The fifth argument is null here; only
        // payOnlineService passes a value in that slot.
        SubscriberApiRequest.sendPaymentRequest(context, 1, chargeServiceModel, 0, null, PaymentPresenter.this);
    }

    @Override
    public void onError(String errorDescription, String errorCode) {
        callback.onError(errorDescription, errorCode);
    }

    @Override
    public void onFailure3() {
        callback.onFailure3();
    }

    @Override
    public void payBill(
            Context context,
            BillParameterModel billParameterModel,
            CreditCardModel creditCardModel,
            Long accountNumber,
            String accountPin,
            boolean hasService
    ) {

        boolean isOnlinePayment = creditCardModel != null;
        Long userOrderId;
        if (isOnlinePayment) {
            accountNumber = null;
        }
        // The order id is the constructor time in seconds, for example 12,345,678 ms gives
        // "12345". It is written onto the caller's bill model, so the caller's object changes.
        userOrderId = timeInMillis / 1000;
        billParameterModel.setUserOrderId(String.valueOf(userOrderId));
        transaction = new TransactionModel(
                eNidCustomer,
                timeInMillis / 1000,
                0L,
                "",
                new Date(timeInMillis),
                accountNumber,
                accountPinEncrypted(accountPin),
                0L
        );
        transaction.setCreditCardModel(creditCardModel);
        transaction.setIsOnlinePayment(isOnlinePayment);

        BasePaymentModel billServiceModel = new MobileBillServiceModel(billParameterModel);
        billServiceModel.setTransactionModel(transaction);

        billServiceModel.setTokenId(tokenId);
        billServiceModel.seteNidCustomer(eNidCustomer);
        billServiceModel.setMobile(mobile);

        SubscriberApiRequest.sendPaymentRequest(context, 1, billServiceModel, 1, null, PaymentPresenter.this);
    }

    @Override
    public void payTransaction(
            Context context,
            TransactionModel transactionModel,
            CreditCardModel creditCardModel,
            Long accountNumber,
            String accountPin,
            boolean hasService,
            boolean useShopDiscount
    ) {
        // Changes the caller's model in place. The terminal code is normalized, and the customer,
        // encrypted PIN, card, current time and discount flag are all written onto it.
        transactionModel.setDestCodeTerminal(TextFormatter.normalize(transactionModel.getDestCodeTerminal()));

        transactionModel.seteNidCustomer(eNidCustomer);
        transactionModel.setAccountPin(accountPinEncrypted(accountPin));
        transactionModel.setCreditCardModel(creditCardModel);
        // Unlike the other payment kinds, this time is taken at the moment of this call, not at
        // construction.
        transactionModel.setTransactionDateTime(new Date(System.currentTimeMillis()));
        transactionModel.setUseShopDiscount(useShopDiscount);


        boolean isOnlinePayment = creditCardModel != null;

        // For a card, the account number is cleared both locally and on the model, so the
        // MobileTransactionModel below is built with null.
        if (isOnlinePayment) {
            accountNumber = null;
            transactionModel.setIsOnlinePayment(true);
            transactionModel.setAccountNumber(null);

        } else {
            transactionModel.setIsOnlinePayment(false);
        }

        MobileTransactionModel mobileTransactionModel = new MobileTransactionModel(accountNumber);
        mobileTransactionModel.setTransactionModel(transactionModel);
        mobileTransactionModel.setTokenId(tokenId);
        mobileTransactionModel.seteNidCustomer(eNidCustomer);
        mobileTransactionModel.setMobile(mobile);

        // Amount, date and order id are copied after the updates above, so the payment date equals
        // the time just set on the transaction.
        PaymentServiceParameterModel paymentServiceParameterModel = new PaymentServiceParameterModel();
        paymentServiceParameterModel.setAmount(transactionModel.getAmountOfTransaction());
        paymentServiceParameterModel.setDescription("xgxsgsg");
        paymentServiceParameterModel.setPaymentDate(transactionModel.getTransactionDateTime());
        paymentServiceParameterModel.setUserOrderId(transactionModel.getDeviceTransactionId() + "");

        // With a service, the parameter block takes the service id from preferences and is sent as
        // kind 5. Without one, the block is set to null and kind 4 is sent.
        if (hasService) {
            paymentServiceParameterModel.seteNidService(AppController.getPreferences().getEnIdService());
            mobileTransactionModel.setServiceModel(paymentServiceParameterModel);
            SubscriberApiRequest.sendPaymentRequest(context, 1, mobileTransactionModel, 5, null, PaymentPresenter.this);

        } else {
            mobileTransactionModel.setServiceModel(null);
            SubscriberApiRequest.sendPaymentRequest(context, 1, mobileTransactionModel, 4, null, PaymentPresenter.this);
        }
    }

    @Override
    public void payInternetPack(
            Context context,
            InternetPackModel internetPackModel,
            CreditCardModel creditCardModel,
            Long accountNumber,
            String accountPin,
            boolean hasService
    ) {
        boolean isOnlinePayment = creditCardModel != null;

        if (isOnlinePayment) {
            accountNumber = null;
        }
        // Passes null in three slots that charge and bill fill with zero values and an empty
        // string.
        transaction = new TransactionModel(
                eNidCustomer,
                timeInMillis / 1000,
                null,
                null,
                new Date(timeInMillis),
                accountNumber,
                accountPinEncrypted(accountPin),
                null
        );

        MobileInternetPackServiceModel internetPackServiceModel = new MobileInternetPackServiceModel();
        transaction.setCreditCardModel(creditCardModel);
        transaction.setIsOnlinePayment(isOnlinePayment);

        internetPackServiceModel.seteNidCustomer(eNidCustomer);
        internetPackServiceModel.setInternetPackModel(internetPackModel);
        internetPackServiceModel.setMobile(mobile);
        internetPackServiceModel.setTokenId(tokenId);
        internetPackServiceModel.setTransactionModel(transaction);
        SubscriberApiRequest.sendPaymentRequest(context, 1, internetPackServiceModel, 3, null, PaymentPresenter.this);
    }

    @Override
    public void payOnlineService(
            Context context,
            TransactionModel transactionModel,
            CreditCardModel creditCardModel,
            String accountPin,
            String serviceJson,
            String eNidService
    ) {

        // No account number is set here; only the card, if any, and the encrypted PIN identify the
        // payer.
        OnlineWbServiceModel onlineWbServiceModel = new OnlineWbServiceModel();
        boolean isOnlinePayment = creditCardModel != null;
        onlineWbServiceModel.setTokenId(tokenId);
        onlineWbServiceModel.setMobile(mobile);
        onlineWbServiceModel.seteNidCustomer(eNidCustomer);

        transactionModel.setAccountPin(accountPinEncrypted(accountPin));
        transactionModel.seteNidCustomer(eNidCustomer);
        transactionModel.setCreditCardModel(creditCardModel);
        transactionModel.setIsOnlinePayment(isOnlinePayment);

        onlineWbServiceModel.setTransactionModel(transactionModel);

        Object serviceObject = parseJson(serviceJson);
        onlineWbServiceModel.setServiceModel(serviceObject);
        // eNidService goes in the slot that every other payment kind leaves null.
        SubscriberApiRequest.sendPaymentRequest(context, 1, onlineWbServiceModel, 2, eNidService, PaymentPresenter.this);
    }

    /**
     * Parses into Gson's generic form of maps, lists, strings, Double numbers and booleans. A null
     * input yields null, and malformed JSON makes Gson throw JsonSyntaxException.
     */
    private Object parseJson(String jsonString) {
        Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE).create();
        Type type = new TypeToken<Object>() {
        }.getType();
        return gson.fromJson(jsonString, type);
    }

    /**
     * Forwards the result unchanged, as onError and onFailure3 do.
     */
    @Override
    public void onSuccess(PaymentResult paymentResult, List<ServiceContentResult> serviceContentResults) {
        callback.onSuccess(paymentResult, serviceContentResults);
    }

}

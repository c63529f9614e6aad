/*
 * Gson fills three lists from the JSON keys named in the annotations: payment methods, keys and
 * transaction start infos. The class has no setters or constructor of its own, and a key absent
 * from the JSON leaves its list null.
 */
package com.solmevo.apan.model.chargeModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solmevo.apan.model.EWalletModels.apiResponseModel.Keys;

import java.util.List;

public class ChargeConfigModel {
    @SerializedName("PaymentMethods")
    @Expose
    private List<PaymentMethodModel> paymentMethods = null;
    @SerializedName("Keys")
    @Expose
    private List<Keys> keys = null;
    @SerializedName("TransactionStartInfo")
    @Expose
    private List<TransactionStartInfo> transactionStartInfos = null;

    public List<Keys> getKeys() {
        return keys;
    }

    public List<PaymentMethodModel> getPaymentMethods() {
        return paymentMethods;
    }

    public List<TransactionStartInfo> getTransactionStartInfos() {
        return transactionStartInfos;
    }
}

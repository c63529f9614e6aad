/*
 * Mutable payment request holder carrying a token id, a mobile number, a TransactionModel and
 * eNidCustomer through plain getters and setters; every field stays null until set, and the class
 * is marked @DontObsfcate.
 */
package com.solmevo.apan.model.Api;

import com.solmevo.apan.global.DontObsfcate;
import com.solmevo.apan.model.terminal.TransactionModel;

@DontObsfcate
public class BasePaymentModel {
    private String tokenId;

    private String mobile;

    public String getMobile() {
        return mobile;
    }

    public String getTokenId() {
        return tokenId;
    }

    /**
     * Returns the stored reference itself, so changes made through it show in this object.
     */
    public TransactionModel getTransactionModel() {
        return transactionModel;
    }

    public String geteNidCustomer() {
        return eNidCustomer;
    }

    private TransactionModel transactionModel;
    private String eNidCustomer;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    public void setTransactionModel(TransactionModel transactionModel) {
        this.transactionModel = transactionModel;
    }

    public void seteNidCustomer(String eNidCustomer) {
        this.eNidCustomer = eNidCustomer;
    }
}

/*
 * Holds the data for a mobile transaction request. It extends the shared API request base and adds
 * a customer identifier string and a transaction model. Each field has a plain getter and setter
 * with no checks, so null values pass through unchanged.
 */
package com.solmevo.apan.view.ui.balance;

import com.solmevo.apan.global.DontObsfcate;
import com.solmevo.apan.model.Api.BaseRequestApiModel;
import com.solmevo.apan.model.terminal.TransactionModel;

@DontObsfcate
public class MobileTransactionModel extends BaseRequestApiModel {

    private String eNidCustomer;
    private TransactionModel transactionModel;

    public TransactionModel getTransactionModel() {
        return transactionModel;
    }

    public String geteNidCustomer() {
        return eNidCustomer;
    }

    public void setTransactionModel(TransactionModel transactionModel) {
        this.transactionModel = transactionModel;
    }

    public void seteNidCustomer(String eNidCustomer) {
        this.eNidCustomer = eNidCustomer;
    }
}

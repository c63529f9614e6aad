/*
 * Request body that adds a TransactionModel and the eNidCustomer string to BaseRequestApiModel's
 * fields, with a plain getter and setter for each.
 */
package com.solmevo.apan.view.ui.Ewallet;

import com.solmevo.apan.global.DontObsfcate;
import com.solmevo.apan.model.Api.BaseRequestApiModel;
import com.solmevo.apan.model.terminal.TransactionModel;

@DontObsfcate
public class ChargeEwalletModel extends BaseRequestApiModel {
    /**
     * Both fields stay null until their setters run.
     */
    private TransactionModel transactionModel;
    private String eNidCustomer;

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

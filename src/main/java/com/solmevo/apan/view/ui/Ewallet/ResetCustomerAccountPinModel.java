/*
 * Request body for a PIN reset. It carries the account number, the national code and eNidCustomer
 * on top of BaseRequestApiModel's fields, with a plain getter and setter for each.
 */
package com.solmevo.apan.view.ui.Ewallet;

import com.solmevo.apan.global.DontObsfcate;
import com.solmevo.apan.model.Api.BaseRequestApiModel;

@DontObsfcate
public class ResetCustomerAccountPinModel extends BaseRequestApiModel {
    /**
     * A boxed Long, so it stays null until setAccountNumber runs.
     */
    private Long accountNumber;
    private String nationalCode;
    private String eNidCustomer;

    public Long getAccountNumber() {
        return accountNumber;
    }

    public String getNationalCode() {
        return nationalCode;
    }

    public String geteNidCustomer() {
        return eNidCustomer;
    }

    public void setAccountNumber(Long accountNumber) {
        this.accountNumber = accountNumber;
    }

    public void setNationalCode(String nationalCode) {
        this.nationalCode = nationalCode;
    }

    public void seteNidCustomer(String eNidCustomer) {
        this.eNidCustomer = eNidCustomer;
    }
}

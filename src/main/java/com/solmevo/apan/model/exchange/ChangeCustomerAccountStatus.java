/*
 * Request body that carries a customer identifier, an account number and an account PIN. It
 * extends BaseRequestApiModel, so it goes out together with whatever that base class holds.
 */
package com.solmevo.apan.model.exchange;

import com.solmevo.apan.global.DontObsfcate;
import com.solmevo.apan.model.Api.BaseRequestApiModel;

@DontObsfcate
public class ChangeCustomerAccountStatus extends BaseRequestApiModel {

    private String eNidCustomer;

    /**
     * A boxed Long, so the account number may be null rather than 0.
     */
    private Long accountNumber;

    private String accountPin;

    public ChangeCustomerAccountStatus(String eNidCustomer, Long accountNumber, String accountPin) {
        this.eNidCustomer = eNidCustomer;
        this.accountNumber = accountNumber;
        this.accountPin = accountPin;
    }

    public Long getAccountNumber() {
        return accountNumber;
    }

    public String getAccountPin() {
        return accountPin;
    }

    /**
     * The accessor names keep the field's lowercase first letter as geteNidCustomer and
     * seteNidCustomer instead of capitalising it.
     */
    public String geteNidCustomer() {
        return eNidCustomer;
    }

    public void setAccountNumber(Long accountNumber) {
        this.accountNumber = accountNumber;
    }

    public void setAccountPin(String accountPin) {
        this.accountPin = accountPin;
    }

    public void seteNidCustomer(String eNidCustomer) {
        this.eNidCustomer = eNidCustomer;
    }
}

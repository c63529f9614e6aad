/*
 * Request body for changing an account PIN. It carries eNidCustomer, the account number, and the
 * old and new PIN strings on top of BaseRequestApiModel's fields.
 */
package com.solmevo.apan.view.ui.Ewallet;

import com.solmevo.apan.global.DontObsfcate;
import com.solmevo.apan.model.Api.BaseRequestApiModel;

@DontObsfcate
public class UpdateCustomerAccountPinModel extends BaseRequestApiModel {
    private String eNidCustomer;
    private Long accountNumber;
    /**
     * The old and new PINs are held as plain strings and can be replaced later through their
     * setters.
     */
    private String accountPinOld;
    private String accountPinNew;

    /**
     * Sets all four fields at once, in the order eNidCustomer, account number, old PIN, new PIN.
     * Swapping the two PIN arguments still compiles, since both are String.
     */
    public UpdateCustomerAccountPinModel(String eNidCustomer, Long accountNumber, String accountPinOld, String accountPinNew) {
        this.eNidCustomer = eNidCustomer;
        this.accountNumber = accountNumber;
        this.accountPinOld = accountPinOld;
        this.accountPinNew = accountPinNew;
    }

    public Long getAccountNumber() {
        return accountNumber;
    }

    public String getAccountPinNew() {
        return accountPinNew;
    }

    public String getAccountPinOld() {
        return accountPinOld;
    }

    public String geteNidCustomer() {
        return eNidCustomer;
    }

    public void setAccountNumber(Long accountNumber) {
        this.accountNumber = accountNumber;
    }

    public void setAccountPinNew(String accountPinNew) {
        this.accountPinNew = accountPinNew;
    }

    public void setAccountPinOld(String accountPinOld) {
        this.accountPinOld = accountPinOld;
    }

    public void seteNidCustomer(String eNidCustomer) {
        this.eNidCustomer = eNidCustomer;
    }
}

/*
 * Bundles a token id, mobile number, customer identifier and account number. The constructor sets
 * all four together, and each setter replaces one of them.
 */
package com.solmevo.apan.model.exchange;

import com.solmevo.apan.global.DontObsfcate;

@DontObsfcate
public class CustomerExchangeScoresModel {
    private String tokenId;

    private String mobile;

    /**
     * This field is spelled enIdCustomer, while ChangeCustomerAccountStatus spells its customer
     * identifier eNidCustomer, so the accessor names differ between the two classes.
     */
    private String enIdCustomer;

    /**
     * A boxed Long, so a missing account number can be held as null instead of 0.
     */
    private Long accountNumber;

    public CustomerExchangeScoresModel(String tokenId, String mobile, String enIdCustomer, Long accountNumber) {
        this.tokenId = tokenId;
        this.mobile = mobile;
        this.enIdCustomer = enIdCustomer;
        this.accountNumber = accountNumber;
    }

    public Long getAccountNumber() {
        return accountNumber;
    }

    public String getEnIdCustomer() {
        return enIdCustomer;
    }

    public String getMobile() {
        return mobile;
    }

    public String getTokenId() {
        return tokenId;
    }

    public void setAccountNumber(Long accountNumber) {
        this.accountNumber = accountNumber;
    }

    public void setEnIdCustomer(String enIdCustomer) {
        this.enIdCustomer = enIdCustomer;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }
}

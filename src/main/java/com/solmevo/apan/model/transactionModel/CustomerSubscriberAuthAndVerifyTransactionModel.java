/*
 * Carries the four values for authenticating a subscriber against one transaction: token id,
 * mobile number, eNidCustomer and nidTransaction. The constructor sets all of them and the setters
 * replace them one at a time.
 */
package com.solmevo.apan.model.transactionModel;

import com.solmevo.apan.global.DontObsfcate;

@DontObsfcate
public class CustomerSubscriberAuthAndVerifyTransactionModel {

    private String tokenId;
    private String mobile;
    private String eNidCustomer;
    /**
     * nidTransaction is a boxed Long and may be null, so callers must check it before unboxing;
     * the other three fields are Strings.
     */
    private Long nidTransaction;

    public CustomerSubscriberAuthAndVerifyTransactionModel(String tokenId, String mobile, String eNidCustomer, Long nidTransaction) {

        this.tokenId = tokenId;
        this.mobile = mobile;
        this.eNidCustomer = eNidCustomer;
        this.nidTransaction = nidTransaction;
    }

    public String getMobile() { return mobile; }

    public Long getNidTransaction() { return nidTransaction; }

    public String getTokenId() { return tokenId; }

    /**
     * The accessors keep the field's lowercase e, as in geteNidCustomer and seteNidCustomer, so
     * any code that finds them by name must use this spelling.
     */
    public String geteNidCustomer() { return eNidCustomer; }

    public void setMobile(String mobile) { this.mobile = mobile; }

    public void setNidTransaction(Long nidTransaction) { this.nidTransaction = nidTransaction; }

    public void setTokenId(String tokenId) { this.tokenId = tokenId; }

    public void seteNidCustomer(String eNidCustomer) { this.eNidCustomer = eNidCustomer; }
}

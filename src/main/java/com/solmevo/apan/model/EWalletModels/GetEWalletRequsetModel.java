/*
 * Request body for fetching a customer's e-wallet. It adds a customer identifier string, a
 * transaction amount and a service id to the BaseRequestApiModel fields, and every value can be
 * changed later through setters.
 */
package com.solmevo.apan.model.EWalletModels;

import com.solmevo.apan.global.DontObsfcate;
import com.solmevo.apan.model.Api.BaseRequestApiModel;

@DontObsfcate
public class GetEWalletRequsetModel extends BaseRequestApiModel {

    public String geteNidCustomer() {
        return eNidCustomer;
    }

    private String eNidCustomer;

    /**
     * Parameters come as identifier, then amount, then service id, which differs from the field
     * order; both trailing arguments are Longs, so swapping them still compiles.
     */
    public GetEWalletRequsetModel(String eNidCustomer, Long transactionAmount, Long idService) {
        this.eNidCustomer = eNidCustomer;
        this.idService = idService;
        this.transactionAmount = transactionAmount;
    }

    public Long getIdService() {
        return idService;
    }

    public Long getTransactionAmount() {
        return transactionAmount;
    }

    public void setIdService(Long idService) {
        this.idService = idService;
    }

    public void setTransactionAmount(Long transactionAmount) {
        this.transactionAmount = transactionAmount;
    }

    public void seteNidCustomer(String eNidCustomer) {
        this.eNidCustomer = eNidCustomer;
    }

    private Long idService;
    private Long transactionAmount;


}

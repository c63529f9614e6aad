/*
 * Request body for looking up a customer's accounts by a hashed customer identifier and a service
 * id, on top of the BaseRequestApiModel fields; the constructor sets both and setters can replace
 * them.
 */
package com.solmevo.apan.model.EWalletModels;

import com.solmevo.apan.global.DontObsfcate;
import com.solmevo.apan.model.Api.BaseRequestApiModel;

@DontObsfcate
public class ReturnCustomerAccountsByHashIdModel extends BaseRequestApiModel {
    public ReturnCustomerAccountsByHashIdModel(String idHashCustomer, Long idService) {
        this.idHashCustomer = idHashCustomer;
        this.idService = idService;
    }

    public String getIdHashCustomer() {
        return idHashCustomer;
    }

    public Long getIdService() {
        return idService;
    }

    public void setIdHashCustomer(String idHashCustomer) {
        this.idHashCustomer = idHashCustomer;
    }

    public void setIdService(Long idService) {
        this.idService = idService;
    }

    private String idHashCustomer;

    private Long idService;
}

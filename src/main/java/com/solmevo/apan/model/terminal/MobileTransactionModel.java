/*
 * Payment request for a mobile transaction: BasePaymentModel fields plus an account number and a
 * nested service parameter model.
 */
package com.solmevo.apan.model.terminal;

import com.solmevo.apan.global.DontObsfcate;
import com.solmevo.apan.model.Api.BasePaymentModel;

@DontObsfcate
public class MobileTransactionModel extends BasePaymentModel {
    /**
     * Boxed Long, so null is allowed.
     */
    private Long accountNumber;
    /**
     * Stays null after construction until setServiceModel is called; the constructor fills only
     * accountNumber.
     */
    private PaymentServiceParameterModel serviceModel;

    public MobileTransactionModel(Long accountNumber) {
        this.accountNumber = accountNumber;
    }

    public Long getAccountNumber() {
        return accountNumber;
    }

    public PaymentServiceParameterModel getServiceModel() {
        return serviceModel;
    }

    public void setAccountNumber(Long accountNumber) {
        this.accountNumber = accountNumber;
    }

    public void setServiceModel(PaymentServiceParameterModel serviceModel) {
        this.serviceModel = serviceModel;
    }
}

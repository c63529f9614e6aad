/*
 * Wraps a bill's parameters in a subclass of BasePaymentModel, so they can go wherever that base
 * payment type is accepted. The constructor stores the given object by reference.
 */
package com.solmevo.apan.model.bill;

import com.solmevo.apan.global.DontObsfcate;
import com.solmevo.apan.model.Api.BasePaymentModel;

@DontObsfcate
public class MobileBillServiceModel extends BasePaymentModel {
    private BillParameterModel billModel;

    public MobileBillServiceModel(BillParameterModel billModel) {
        this.billModel = billModel;
    }

    public BillParameterModel getBillModel() {
        return billModel;
    }

    public void setBillModel(BillParameterModel billModel) {
        this.billModel = billModel;
    }
}

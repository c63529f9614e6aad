/*
 * Wraps a charge request in a subclass of BasePaymentModel, so it can go wherever that base
 * payment type is accepted. The constructor stores the given object by reference.
 */
package com.solmevo.apan.model.chargeModel;

import com.solmevo.apan.global.DontObsfcate;
import com.solmevo.apan.model.Api.BasePaymentModel;

@DontObsfcate
public class MobileChargeServiceModel extends BasePaymentModel {

    private ChargeModel chargeModel;

    public MobileChargeServiceModel(ChargeModel chargeModel) {
        this.chargeModel = chargeModel;
    }

    public ChargeModel getChargeModel() {
        return chargeModel;
    }

    public void setChargeModel(ChargeModel chargeModel) {
        this.chargeModel = chargeModel;
    }
}

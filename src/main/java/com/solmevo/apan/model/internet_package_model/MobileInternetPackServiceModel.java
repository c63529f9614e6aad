/*
 * Adds one InternetPackModel to whatever BasePaymentModel already holds; the field stays null
 * until setInternetPackModel is called.
 */
package com.solmevo.apan.model.internet_package_model;

import com.solmevo.apan.global.DontObsfcate;
import com.solmevo.apan.model.Api.BasePaymentModel;

@DontObsfcate
public class MobileInternetPackServiceModel extends BasePaymentModel {

    private InternetPackModel internetPackModel;

    public InternetPackModel getInternetPackModel() {
        return internetPackModel;
    }

    public void setInternetPackModel(InternetPackModel internetPackModel) {
        this.internetPackModel = internetPackModel;
    }
}

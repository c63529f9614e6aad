package com.solmevo.apan.view.ui.web;

import com.solmevo.apan.global.DontObsfcate;
import com.solmevo.apan.model.Api.BasePaymentModel;

/**
 * Payment request body for an online web service: the common payment fields plus the service's
 * own parameters, parsed from the page's JSON into a generic object.
 */
@DontObsfcate
public class OnlineWbServiceModel extends BasePaymentModel {
    private Object serviceModel;

    public Object getServiceModel() {
        return serviceModel;
    }

    public void setServiceModel(Object serviceModel) {
        this.serviceModel = serviceModel;
    }
}

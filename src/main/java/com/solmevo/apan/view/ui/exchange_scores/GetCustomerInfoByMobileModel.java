/*
 * Request body for finding a subscriber by mobile number. TransferScoreDialog builds one from the
 * number that validateInputs stored and passes it to SubscriberApiRequest.loadTransferInfo, both
 * on the first try and on retries.
 */
package com.solmevo.apan.view.ui.exchange_scores;

import com.solmevo.apan.global.DontObsfcate;
import com.solmevo.apan.model.Api.BaseRequestApiModel;

@DontObsfcate
public class GetCustomerInfoByMobileModel extends BaseRequestApiModel {

    public GetCustomerInfoByMobileModel(String destinationMobile) {
        this.destinationMobile = destinationMobile;
    }

    private String destinationMobile;

    public String getDestinationMobile() {
        return destinationMobile;
    }

    public void setDestinationMobile(String destinationMobile) {
        this.destinationMobile = destinationMobile;
    }

}

/*
 * Adds the reply's TrainTicketResult object to the shared transaction header. A class with the
 * same shape also exists in the web_service package, so the import decides which one Gson fills.
 */
package com.solmevo.apan.model.url;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solmevo.apan.global.DontObsfcate;
import com.solmevo.apan.model.url.web_service.TrainTicketResult;

@DontObsfcate
public class WebServicePaymentResultModel extends TranscationBaseResultModel {

    /**
     * Null when the reply has no TrainTicketResult key or it is JSON null.
     */
    @SerializedName("TrainTicketResult")
    @Expose
    private TrainTicketResult trainTicketResult;

    public TrainTicketResult getTrainTicketResult() {
        return trainTicketResult;
    }

    public void setTrainTicketResult(TrainTicketResult trainTicketResult) {
        this.trainTicketResult = trainTicketResult;
    }

}

/*
 * Extends the shared transaction reply header with the TrainTicketResult object read from the
 * reply's TrainTicketResult key. The getter and setter only hold the reference; null means the
 * reply had no such object.
 */
package com.solmevo.apan.model.url.web_service;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solmevo.apan.global.DontObsfcate;
import com.solmevo.apan.model.url.TranscationBaseResultModel;

@DontObsfcate
public class WebServicePaymentResultModel extends TranscationBaseResultModel {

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

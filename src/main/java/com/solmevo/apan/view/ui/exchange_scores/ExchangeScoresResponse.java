/*
 * Gson-mapped response from the score exchange lookup, with a "DataModel" list of
 * SubscriberInfoResponse and a "MessageModel" list. Both lists start as null and stay null when
 * their key is missing from the JSON.
 */
package com.solmevo.apan.view.ui.exchange_scores;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solmevo.apan.entity.user.MessageModel;

import java.util.List;

public class ExchangeScoresResponse {

    @SerializedName("DataModel")
    @Expose
    private List<SubscriberInfoResponse> dataModels = null;
    @SerializedName("MessageModel")
    @Expose
    private List<MessageModel> messageModels = null;

    public List<SubscriberInfoResponse> getDataModels() {
        return dataModels;
    }

    public List<MessageModel> getMessageModels() {
        return messageModels;
    }

}

/*
 * Wraps the "SubscriberInfo" JSON array. It is the element type of ExchangeScoresResponse's
 * DataModel list, and the array is null when the key is missing.
 */
package com.solmevo.apan.view.ui.exchange_scores;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SubscriberInfoResponse {

    @SerializedName("SubscriberInfo")
    @Expose
    private List<SubscriberInfo> subscriberInfos = null;

    public List<SubscriberInfo> getSubscriberInfos() {
        return subscriberInfos;
    }


}

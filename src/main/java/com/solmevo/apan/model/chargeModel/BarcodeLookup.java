/*
 * Gson fills this class from a response with a "DataModel" list of charge configurations and a
 * "MessageModel" list of messages. A list stays null when its key is absent from the JSON, so
 * callers must check before use.
 */
package com.solmevo.apan.model.chargeModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solmevo.apan.entity.user.MessageModel;

import java.util.List;

public class BarcodeLookup {
    @SerializedName("DataModel")
    @Expose
    private List<ChargeConfigModel> dataModels = null;
    @SerializedName("MessageModel")
    @Expose
    private List<MessageModel> messageModels = null;

    public List<ChargeConfigModel> getDataModels() {
        return dataModels;
    }

    public List<MessageModel> getMessageModels() {
        return messageModels;
    }
}

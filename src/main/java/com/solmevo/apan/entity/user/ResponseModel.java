/*
 * Top-level response envelope that Gson fills with LoginDataModel entries under DataModel and
 * MessageModel entries under MessageModel; each list is null if its key is missing.
 */
package com.solmevo.apan.entity.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResponseModel {

    @SerializedName("DataModel")
    @Expose
    private List<LoginDataModel> dataModel = null;
    /**
     * Public field, so callers can read or replace it directly as well as through the getter.
     */
    @SerializedName("MessageModel")
    @Expose
    public List<MessageModel> messageModel = null;

    public List<LoginDataModel> getDataModel() {
        return dataModel;
    }

    public List<MessageModel> getMessageModel() {
        return messageModel;
    }


}

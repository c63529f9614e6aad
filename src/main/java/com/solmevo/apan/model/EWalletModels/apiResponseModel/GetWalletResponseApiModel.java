/*
 * Top-level Gson model of the wallet response. It holds a list of DataModel entries carrying
 * accounts, scores and keys, plus a list of MessageModel entries.
 */
package com.solmevo.apan.model.EWalletModels.apiResponseModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solmevo.apan.entity.user.MessageModel;
import com.solmevo.apan.global.DontObsfcate;

import java.util.List;

@DontObsfcate
public class GetWalletResponseApiModel {
    /**
     * Both lists start null and stay null if the JSON omits their keys, so callers must check
     * before iterating.
     */
    @SerializedName("DataModel")
    @Expose
    private List<DataModel> dataModel = null;
    @SerializedName("MessageModel")
    @Expose
    private List<MessageModel> messageModel = null;

    public List<DataModel> getDataModel() {
        return dataModel;
    }

    public List<MessageModel> getMessageModel() {
        return messageModel;
    }

    public void setDataModel(List<DataModel> dataModel) {
        this.dataModel = dataModel;
    }

    public void setMessageModel(List<MessageModel> messageModel) {
        this.messageModel = messageModel;
    }
}

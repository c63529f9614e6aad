/*
 * Terminal lookup reply: parallel lists from JSON keys "DataModel" and "MessageModel", each null
 * when its key is absent; terminal details sit two levels down, in each TerminalDataModel's
 * TerminalInfo list.
 */
package com.solmevo.apan.model.terminal;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solmevo.apan.entity.user.MessageModel;

import java.util.List;

public class TerminalResponseModel {
    @SerializedName("DataModel")
    @Expose
    private List<TerminalDataModel> dataModels = null;
    @SerializedName("MessageModel")
    @Expose
    private List<MessageModel> messageModels = null;

    public List<TerminalDataModel> getDataModels() {
        return dataModels;
    }

    public List<MessageModel> getMessageModels() {
        return messageModels;
    }
}

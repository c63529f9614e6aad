/*
 * Top-level shape of a messages reply, filled by SubscriberToJson from the decrypted JSON:
 * MessageModel entries carry the status code and DataModel entries carry the news, and
 * SubscriberApiRequest reads only the first entry of each list.
 */
package com.solmevo.apan.view.ui.message;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solmevo.apan.global.DontObsfcate;

import java.util.List;

@DontObsfcate
public class AppMessageModels {

    /**
     * Gson fills both lists by these JSON keys; a key missing from the reply leaves its list null.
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

    public void setDataModel(List<DataModel> dataModel) {
        this.dataModel = dataModel;
    }

    public List<MessageModel> getMessageModel() {
        return messageModel;
    }

    public void setMessageModel(List<MessageModel> messageModel) {
        this.messageModel = messageModel;
    }

}

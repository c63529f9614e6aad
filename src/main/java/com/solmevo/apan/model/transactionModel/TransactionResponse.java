/*
 * Models a transaction reply: DataModel becomes a list of TransactionResultData and MessageModel a
 * list of messages, both null when absent. These fields carry no Expose, so Gson fills them only
 * when it does not require that annotation.
 */
package com.solmevo.apan.model.transactionModel;

import com.google.gson.annotations.SerializedName;
import com.solmevo.apan.entity.user.MessageModel;

import java.util.List;

public class TransactionResponse {

    @SerializedName("DataModel")
    private List<TransactionResultData> dataModels = null;

    @SerializedName("MessageModel")
    private List<MessageModel> messages = null;

    public List<TransactionResultData> getDataModels() {
        return dataModels;
    }

    public List<MessageModel> getMessages() {
        return messages;
    }
}

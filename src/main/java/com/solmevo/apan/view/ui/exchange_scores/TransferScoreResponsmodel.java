/*
 * Gson-mapped response to a score transfer, with a "MessageModel" list and a "ScoreModel" list.
 * Both start as null and stay null unless the JSON has the key or a setter is called.
 */
package com.solmevo.apan.view.ui.exchange_scores;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solmevo.apan.entity.user.MessageModel;
import com.solmevo.apan.global.DontObsfcate;
import com.solmevo.apan.model.subscriber.ScoreModel;

import java.util.List;

@DontObsfcate
public class TransferScoreResponsmodel {

    @SerializedName("MessageModel")
    @Expose
    private List<MessageModel> messageModel = null;
    /**
     * Holds ScoreModel entries from the response. A missing key leaves it null rather than empty.
     */
    @SerializedName("ScoreModel")
    @Expose
    private List<ScoreModel> scoreModel = null;

    public List<MessageModel> getMessageModel() {
        return messageModel;
    }

    public List<ScoreModel> getScoreModel() {
        return scoreModel;
    }

    public void setMessageModel(List<MessageModel> messageModel) {
        this.messageModel = messageModel;
    }

    public void setScoreModel(List<ScoreModel> scoreModel) {
        this.scoreModel = scoreModel;
    }
}

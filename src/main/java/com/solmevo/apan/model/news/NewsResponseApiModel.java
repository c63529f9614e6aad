/*
 * Top-level news response that Gson fills from two keys: MessageModel, a list of messages, and
 * DataModel, a list of NewsDataModel. The news items are nested two levels deep, so the first item
 * is reached through getNewsDataModel().get(0).getResult().get(0).
 */
package com.solmevo.apan.model.news;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solmevo.apan.entity.user.MessageModel;
import com.solmevo.apan.global.DontObsfcate;

import java.util.List;

@DontObsfcate
public class NewsResponseApiModel {
    /**
     * Null, not empty, when the response has no MessageModel key.
     */
    @SerializedName("MessageModel")
    @Expose
    private List<MessageModel> messageModel = null;
    /**
     * Each element holds its own Result list, so a response can spread its items across several
     * NewsDataModel entries.
     */
    @SerializedName("DataModel")
    @Expose
    private List<NewsDataModel> newsDataModel = null;

    public List<MessageModel> getMessageModel() {
        return messageModel;
    }

    public List<NewsDataModel> getNewsDataModel() {
        return newsDataModel;
    }

    public void setMessageModel(List<MessageModel> messageModel) {
        this.messageModel = messageModel;
    }

    public void setNewsDataModel(List<NewsDataModel> newsDataModel) {
        this.newsDataModel = newsDataModel;
    }
}

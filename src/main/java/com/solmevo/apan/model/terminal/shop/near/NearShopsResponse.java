/*
 * Models the nearby-shops reply: DataModel becomes NearShopsData entries, each with its own
 * NearShops list, and MessageModel becomes messages. A shop is reached through getData and then
 * getNearShops, and either may return null.
 */
package com.solmevo.apan.model.terminal.shop.near;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solmevo.apan.entity.user.MessageModel;

import java.util.List;

public class NearShopsResponse {

    @SerializedName("DataModel")
    @Expose
    private List<NearShopsData> data = null;
    @SerializedName("MessageModel")
    @Expose
    private List<MessageModel> messages = null;

    public List<NearShopsData> getData() {
        return data;
    }

    public List<MessageModel> getMessages() {
        return messages;
    }
}

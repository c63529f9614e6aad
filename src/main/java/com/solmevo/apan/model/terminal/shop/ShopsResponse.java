/*
 * Models a reply whose DataModel array holds ShopTypesData and whose MessageModel array holds
 * messages, so shop types sit two lists deep and either level may be null.
 */
package com.solmevo.apan.model.terminal.shop;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solmevo.apan.entity.user.MessageModel;

import java.util.List;

public class ShopsResponse {

    @SerializedName("DataModel")
    @Expose
    private List<ShopTypesData> shops = null;
    @SerializedName("MessageModel")
    @Expose
    private List<MessageModel> messages = null;

    public List<ShopTypesData> getShops() { return shops;}

    public List<MessageModel> getMessages() { return messages; }
}

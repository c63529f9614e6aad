/*
 * Wraps the profile update reply: JSON key "MessageModel" maps to a list of ProfileInfoModel, each
 * carrying its own "Info" customer list.
 */
package com.solmevo.apan.model.profile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solmevo.apan.global.DontObsfcate;

import java.util.List;

@DontObsfcate
public class UpdateProfileResponseModel {
    @SerializedName("MessageModel")
    @Expose
    private List<ProfileInfoModel> messageModel = null;

    public List<ProfileInfoModel> getMessageModel() {
        return messageModel;
    }

    public void setMessageModel(List<ProfileInfoModel> messageModel) {
        this.messageModel = messageModel;
    }
}

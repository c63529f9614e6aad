/*
 * Profile reply: MessageModel plus a customer list mapped from JSON key "Info".
 */
package com.solmevo.apan.model.profile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solmevo.apan.entity.user.CustomerInfoModel;
import com.solmevo.apan.entity.user.MessageModel;

import java.util.List;

public class ProfileInfoModel extends MessageModel {
    @SerializedName("Info")
    @Expose
    private List<CustomerInfoModel> customerInfoModels = null;

    /**
     * Returns the stored list itself; it is null when "Info" was absent.
     */
    public List<CustomerInfoModel> getInfo() {
        return customerInfoModels;
    }
}

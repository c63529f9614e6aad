/*
 * Maps one shop-type entry from JSON, pairing the numeric Code key with its Title; either is null
 * when its key is missing.
 */
package com.solmevo.apan.model.terminal.shop;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ShopTypeItem {

    @SerializedName("Code")
    @Expose
    private Integer code;

    @SerializedName("Title")
    @Expose
    private String title;

    public Integer getCode() {
        return code;
    }

    public String getTitle() {
        return title;
    }


}

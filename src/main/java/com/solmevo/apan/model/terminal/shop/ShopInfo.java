/*
 * Holds one shop as Gson reads it from JSON, with each field bound to the capitalised key in its
 * SerializedName, such as Title or Latitude. It has only getters, and a key missing from the JSON
 * leaves its field null, so callers must check before use, above all before unboxing the
 * coordinates.
 */
package com.solmevo.apan.model.terminal.shop;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ShopInfo {

    @SerializedName("Title")
    @Expose
    private String title;
    @SerializedName("ShopType")
    @Expose
    private String shopType;
    @SerializedName("Tel")
    @Expose
    private String tel;
    @SerializedName("Address")
    @Expose
    private String address;
    @SerializedName("Latitude")
    @Expose
    private Double latitude;
    @SerializedName("Longitude")
    @Expose
    private Double longitude;

    public String getAddress() { return address; }

    public Double getLatitude() { return latitude; }

    public Double getLongitude() { return longitude; }

    public String getShopType() { return shopType; }

    public String getTel() { return tel; }

    public String getTitle() { return title; }
}

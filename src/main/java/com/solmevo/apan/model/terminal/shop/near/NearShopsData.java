/*
 * Wraps the NearShops JSON array as a list of ShopInfo, leaving it null rather than empty when the
 * key is missing.
 */
package com.solmevo.apan.model.terminal.shop.near;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solmevo.apan.model.terminal.shop.ShopInfo;

import java.util.List;

public class NearShopsData {

    @SerializedName("NearShops")
    @Expose
    private List<ShopInfo> nearShops = null;

    public List<ShopInfo> getNearShops() {
        return nearShops;
    }
}

/*
 * Wraps the ShopsType JSON array as a list of ShopTypeItem; the list stays null, not empty, when
 * the key is absent.
 */
package com.solmevo.apan.model.terminal.shop;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ShopTypesData {

    @SerializedName("ShopsType")
    @Expose
    private List<ShopTypeItem> shopsType = null;

    public List<ShopTypeItem> getShopsType() {
        return shopsType;
    }
}

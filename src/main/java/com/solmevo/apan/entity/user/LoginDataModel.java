/*
 * Describes one entry of ResponseModel's DataModel list, which Gson fills from the keys named in
 * @SerializedName. Besides the token, URL and key strings, it nests the customer profile list
 * (CustomerInfoModel), the account score lists (ScoresModel) and two menu lists (MenuModel and
 * MenuItemModel). Gson matches fields by name, so the fields declared after the getters
 * deserialize the same way as the rest.
 */
package com.solmevo.apan.entity.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LoginDataModel {

    @SerializedName("TokenId")
    @Expose
    private String tokenId;
    @SerializedName("Url")
    @Expose
    private String url;
    @SerializedName("NewMacKey")
    @Expose
    private String newMacKey;
    @SerializedName("NewPinKey")
    @Expose
    private String newPinKey;
    /**
     * The list fields start as null and stay null when their key is absent, so callers must check
     * before iterating; each getter returns the stored list itself, not a copy.
     */
    @SerializedName("Info")
    @Expose
    private List<CustomerInfoModel> info = null;
    @SerializedName("CustomerAccounts")
    @Expose
    private List<ScoresModel> customerAccounts = null;
    @SerializedName("Menu")
    @Expose
    private List<MenuModel> menu = null;
    @SerializedName("CustomerMenu")
    @Expose
    private List<MenuItemModel> customerMenu = null;

    public List<ScoresModel> getCustomerAccounts() {
        return customerAccounts;
    }

    public List<MenuItemModel> getCustomerMenu() {
        return customerMenu;
    }

    public List<CustomerInfoModel> getInfo() {
        return info;
    }

    public List<MenuModel> getMenu() {
        return menu;
    }

    public String getNewMacKey() {
        return newMacKey;
    }

    public String getNewPinKey() {
        return newPinKey;
    }

    public String getTokenId() {
        return tokenId;
    }

    public String getUrl() {
        return url;
    }
    @SerializedName("EncKey")
    @Expose
    private String encKey;
    @SerializedName("XorKey")
    @Expose
    private String xorKey;
    @SerializedName("ServerIp")
    @Expose
    private String serverIp;
    @SerializedName("ClientTokenId")
    @Expose
    private String clientTokenId;

    public String getEncKey() {
        return encKey;
    }

    public String getXorKey() {
        return xorKey;
    }

    public String getServerIp() {
        return serverIp;
    }

    public String getClientTokenId() {
        return clientTokenId;
    }
}

/*
 * One entry of the login response's CustomerMenu list, read by Gson from the keys in
 * @SerializedName. It has the same keys as MenuModel except ENidService. Entries point to one
 * another through MenuID and ParentMenuID.
 */
package com.solmevo.apan.entity.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MenuItemModel {

    @SerializedName("ServiceID")
    @Expose
    private Long serviceId;
    @SerializedName("ServiceTypeID")
    @Expose
    private Integer serviceTypeId;
    @SerializedName("ServiceRouteID")
    @Expose
    private Integer serviceRouteId;
    @SerializedName("MenuID")
    @Expose
    private Integer menuId;
    /**
     * ParentMenuID is a primitive long, unlike the boxed ids around it, so an absent key leaves 0
     * and callers cannot tell a missing parent from a parent id of 0.
     */
    @SerializedName("ParentMenuID")
    @Expose
    private long parentMenuId;
    @SerializedName("Title")
    @Expose
    private String title;
    @SerializedName("Description")
    @Expose
    private String description;
    @SerializedName("Icon")
    @Expose
    private String icon;
    /**
     * Url is typed Object, so Gson chooses the Java type from the JSON value: a string gives
     * String, a number gives Double, an object gives a map, and null stays null; callers must
     * check the type before casting.
     */
    @SerializedName("Url")
    @Expose
    private Object url;
    @SerializedName("Controller")
    @Expose
    private String controller;
    @SerializedName("Action")
    @Expose
    private String action;
    @SerializedName("SourceMenuID")
    @Expose
    private Integer sourceMenuId;
    @SerializedName("IdHashMerchantTerminal")
    @Expose
    private String idHashMerchantTerminal;

    public String getAction() {
        return action;
    }

    public String getController() {
        return controller;
    }

    public String getDescription() {
        return description;
    }

    public String getIcon() {
        return icon;
    }

    public String getIdHashMerchantTerminal() {
        return idHashMerchantTerminal;
    }

    public Integer getMenuId() {
        return menuId;
    }

    public long getParentMenuId() {
        return parentMenuId;
    }

    public Long getServiceId() {
        return serviceId;
    }

    public Integer getServiceRouteId() {
        return serviceRouteId;
    }

    public Integer getServiceTypeId() {
        return serviceTypeId;
    }

    public Integer getSourceMenuId() {
        return sourceMenuId;
    }

    public String getTitle() {
        return title;
    }

    public Object getUrl() {
        return url;
    }
}

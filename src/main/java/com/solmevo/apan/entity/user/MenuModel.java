/*
 * One entry of the login response's Menu list, read by Gson from the keys in @SerializedName. It
 * repeats MenuItemModel field for field and adds ENidService. The two classes share no supertype,
 * so code that handles both must treat them separately.
 */
package com.solmevo.apan.entity.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MenuModel {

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
     * As in MenuItemModel, this primitive long becomes 0 when ParentMenuID is missing, while the
     * boxed ids become null.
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
     * Gson fills an Object field with String, Double, a map or null depending on the JSON value,
     * so getUrl() needs a type check before use.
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
    /**
     * ENidService exists only in this class and, like the other String fields, is null when its
     * key is absent.
     */
    @SerializedName("ENidService")
    @Expose
    private String eNidService;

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

    public String getENidService() {
        return eNidService;
    }
}

/*
 * Holds one internet package entry as Gson reads it from a response, with each field filled from
 * the JSON key named in its @SerializedName. The class has only getters, so callers can read an
 * entry but not change it after parsing. Every field is a boxed type, so a key missing from the
 * JSON leaves that getter returning null rather than 0 or false.
 */
package com.solmevo.apan.model.internet_package_model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class InternetPack {

    @SerializedName("Id")
    @Expose
    private Integer id;
    @SerializedName("Name")
    @Expose
    private String name;
    @SerializedName("Price")
    @Expose
    private Integer price;
    @SerializedName("IsActive")
    @Expose
    private Boolean isActive;
    @SerializedName("IsObsolete")
    @Expose
    private Boolean isObsolete;
    @SerializedName("DurationInHours")
    @Expose
    private Integer durationInHours;
    @SerializedName("SimTypeId")
    @Expose
    private Integer simTypeId;

    public Integer getDurationInHours() {
        return durationInHours;
    }

    public Integer getId() {
        return id;
    }

    public Boolean getIsActive() {
        return isActive;
    }

    public Boolean getIsObsolete() {
        return isObsolete;
    }

    public String getName() {
        return name;
    }

    public Integer getPrice() {
        return price;
    }

    public Integer getSimTypeId() {
        return simTypeId;
    }
}

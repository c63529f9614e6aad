/*
 * Wraps a package-list response: an error code string next to the list of InternetPack entries,
 * both filled by Gson from the named keys.
 */
package com.solmevo.apan.model.internet_package_model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class InternetPackListResponseModel {

    @SerializedName("ErrorCode")
    @Expose
    private String errorCode;
    /**
     * Stays null, not empty, when the response has no InternetPackListResult key, so callers must
     * null-check before iterating.
     */
    @SerializedName("InternetPackListResult")
    @Expose
    private List<InternetPack> internetPackListResult = null;

    public String getErrorCode() {
        return errorCode;
    }

    public List<InternetPack> getInternetPackListResult() {
        return internetPackListResult;
    }
}

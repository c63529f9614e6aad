/*
 * Status part of a reply: SubscriberApiRequest reads errorCode of the first entry, treating -3 as
 * logout, 8 as success and any other value as an error.
 */
package com.solmevo.apan.view.ui.message;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solmevo.apan.global.DontObsfcate;

@DontObsfcate
public class MessageModel {

    /**
     * Boxed, so a missing ErrorCode key leaves it null, and the int comparisons in
     * SubscriberApiRequest then throw into their catch blocks.
     */
    @SerializedName("ErrorCode")
    @Expose
    private Integer errorCode;
    @SerializedName("ErrorString")
    @Expose
    private String errorString;
    @SerializedName("Ver")
    @Expose
    private Double ver;

    public Integer getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(Integer errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorString() {
        return errorString;
    }

    public void setErrorString(String errorString) {
        this.errorString = errorString;
    }

    public Double getVer() {
        return ver;
    }

    public void setVer(Double ver) {
        this.ver = ver;
    }

}

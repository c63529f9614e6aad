/*
 * Carries one status entry from ResponseModel's MessageModel list: ErrorCode, ErrorString and Ver.
 * Unlike the other models it has setters, so code can also build or change one directly.
 */
package com.solmevo.apan.entity.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solmevo.apan.global.DontObsfcate;

/**
 * DontObsfcate is kept in the class file but cannot be read through reflection at run time.
 */
@DontObsfcate
public class MessageModel {

    @SerializedName("ErrorCode")
    @Expose
    private Integer errorCode;
    @SerializedName("ErrorString")
    @Expose
    private String errorString;
    @SerializedName("Ver")
    @Expose
    private Float ver;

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

    public Float getVer() {
        return ver;
    }

    public void setVer(Float ver) {
        this.ver = ver;
    }

}

/*
 * Carries the ErrorCode and ErrorString pair from a JSON result, both kept as the strings Gson
 * reads and null when a key is missing.
 */
package com.solmevo.apan.model.adapter.transaction.finalModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solmevo.apan.global.DontObsfcate;

@DontObsfcate
public class MessageModel {

    @SerializedName("ErrorCode")
    @Expose
    private String errorCode;

    @SerializedName("ErrorString")
    @Expose
    private String errorString;

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorString() {
        return errorString;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorString(String errorString) {
        this.errorString = errorString;
    }
}

/*
 * Gson-filled holder for two strings read from the response under the JSON keys PinKey and MacKey.
 */
package com.solmevo.apan.model.EWalletModels.apiResponseModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solmevo.apan.global.DontObsfcate;

@DontObsfcate
public class Keys {
    /**
     * Both default to null, which is what the getters return when the JSON omits a key.
     */
    @SerializedName("PinKey")
    @Expose
    private String pinKey = null;
    @SerializedName("MacKey")
    @Expose
    private String macKey = null;

    public String getMacKey() {
        return macKey;
    }

    public String getPinKey() {
        return pinKey;
    }

    public void setMacKey(String macKey) {
        this.macKey = macKey;
    }

    public void setPinKey(String pinKey) {
        this.pinKey = pinKey;
    }
}

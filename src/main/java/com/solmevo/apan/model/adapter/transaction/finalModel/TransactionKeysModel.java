/*
 * Maps the Keys object of a transaction result, holding the NewMacKey and NewPinKey values as the
 * strings Gson reads, null when absent, with no conversion or checks.
 */
package com.solmevo.apan.model.adapter.transaction.finalModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solmevo.apan.global.DontObsfcate;

@DontObsfcate
public class TransactionKeysModel {

    @SerializedName("NewMacKey")
    @Expose
    private String newMacKey;
    @SerializedName("NewPinKey")
    @Expose
    private String newPinKey;

    public String getNewMacKey() {
        return newMacKey;
    }

    public String getNewPinKey() {
        return newPinKey;
    }

    public void setNewMacKey(String newMacKey) {
        this.newMacKey = newMacKey;
    }

    public void setNewPinKey(String newPinKey) {
        this.newPinKey = newPinKey;
    }
}

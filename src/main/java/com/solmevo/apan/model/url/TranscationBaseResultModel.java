/*
 * Maps a transaction reply from the server onto plain fields. Gson reads each field from the JSON
 * key named in its @SerializedName, and @Expose also lets a Gson instance that only handles
 * annotated fields see it. The two payment result subclasses add their nested result to this
 * shared header. Getters and setters only store and return values; nothing here checks, converts
 * or defaults them.
 */
package com.solmevo.apan.model.url;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solmevo.apan.global.DontObsfcate;

@DontObsfcate
public class TranscationBaseResultModel {
    /**
     * deviceTransactionID and nidTransaction are boxed Long, so a key missing from the JSON leaves
     * null rather than 0; unboxing one without a null check throws.
     */
    @SerializedName("DeviceTransactionID")
    @Expose
    private Long deviceTransactionID;
    @SerializedName("ErrorCode")
    @Expose
    private String errorCode;
    @SerializedName("ErrorString")
    @Expose
    private String errorString;
    /**
     * NewMacKey and NewPinKey are kept exactly as the reply sent them; this class neither decodes
     * nor checks them.
     */
    @SerializedName("NewMacKey")
    @Expose
    private String newMacKey;
    @SerializedName("NewPinKey")
    @Expose
    private String newPinKey;
    @SerializedName("NidTransaction")
    @Expose
    private Long nidTransaction;
    /**
     * Stored as the raw string from the reply; no date parsing happens here, so any format
     * handling falls to the caller.
     */
    @SerializedName("TransactionDateTime")
    @Expose
    private String transactionDateTime;

    public Long getDeviceTransactionID() {
        return deviceTransactionID;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorString() {
        return errorString;
    }

    public String getNewMacKey() {
        return newMacKey;
    }

    public String getNewPinKey() {
        return newPinKey;
    }

    public Long getNidTransaction() {
        return nidTransaction;
    }

    public String getTransactionDateTime() {
        return transactionDateTime;
    }

    public void setDeviceTransactionID(Long deviceTransactionID) {
        this.deviceTransactionID = deviceTransactionID;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorString(String errorString) {
        this.errorString = errorString;
    }

    public void setNewMacKey(String newMacKey) {
        this.newMacKey = newMacKey;
    }

    public void setNewPinKey(String newPinKey) {
        this.newPinKey = newPinKey;
    }

    public void setNidTransaction(Long nidTransaction) {
        this.nidTransaction = nidTransaction;
    }

    public void setTransactionDateTime(String transactionDateTime) {
        this.transactionDateTime = transactionDateTime;
    }
}

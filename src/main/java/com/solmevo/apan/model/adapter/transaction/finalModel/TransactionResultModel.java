/*
 * Maps the details of one completed transaction from a JSON result: a device transaction ID, a
 * transaction ID, the destination owner's name, a date-time, the amount and the account amount.
 * Every field is a wrapper or String type, so any key missing from the JSON leaves its field null
 * rather than zero.
 */
package com.solmevo.apan.model.adapter.transaction.finalModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solmevo.apan.global.DontObsfcate;

@DontObsfcate
public class TransactionResultModel {

    @SerializedName("DeviceTransactionID")
    @Expose
    private Long deviceTransactionID;

    @SerializedName("NidTransaction")
    @Expose
    private Long nidTransaction;

    @SerializedName("DestOwnerName")
    @Expose
    private String destOwnerName;

    /**
     * Kept as the raw string from the JSON; nothing here parses it, so its format is whatever the
     * response sends.
     */
    @SerializedName("DateTime")
    @Expose
    private String dateTime;

    @SerializedName("Amount")
    @Expose
    private Long amount;

    @SerializedName("AccountAmount")
    @Expose
    private Long accountAmount;

    public Long getAccountAmount() {
        return accountAmount;
    }

    public Long getAmount() {
        return amount;
    }

    public String getDateTime() {
        return dateTime;
    }

    public String getDestOwnerName() {
        return destOwnerName;
    }

    public Long getDeviceTransactionID() {
        return deviceTransactionID;
    }

    public Long getNidTransaction() {
        return nidTransaction;
    }

    public void setAccountAmount(Long accountAmount) {
        this.accountAmount = accountAmount;
    }

    public void setAmount(Long amount) {
        this.amount = amount;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public void setDestOwnerName(String destOwnerName) {
        this.destOwnerName = destOwnerName;
    }

    public void setDeviceTransactionID(Long deviceTransactionID) {
        this.deviceTransactionID = deviceTransactionID;
    }

    public void setNidTransaction(Long nidTransaction) {
        this.nidTransaction = nidTransaction;
    }
}

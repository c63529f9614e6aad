/*
 * Maps one account entry of a JSON transaction result through Gson, each field bound to its
 * capitalised JSON key by @SerializedName, with plain getters and setters.
 */
package com.solmevo.apan.model.adapter.transaction.finalModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solmevo.apan.global.DontObsfcate;

@DontObsfcate
public class AccountsModel {

    @SerializedName("Amount")
    @Expose
    private Long amount;

    /**
     * A primitive long, so an account with no AccountNumber key reads as 0 rather than null,
     * unlike the wrapper-typed amount, type and pin fields.
     */
    @SerializedName("AccountNumber")
    @Expose
    private long accountNumber;

    @SerializedName("NidAccountType")
    @Expose
    private Integer nidAccountType;

    @SerializedName("Title")
    @Expose
    private String title;

    @SerializedName("IsActivePin")
    @Expose
    private Boolean isActivePin;

    public long getAccountNumber() {
        return accountNumber;
    }

    /**
     * Returns null, not false, when IsActivePin was absent from the JSON.
     */
    public Boolean getActivePin() {
        return isActivePin;
    }

    public Long getAmount() {
        return amount;
    }

    public Integer getNidAccountType() {
        return nidAccountType;
    }

    public String getTitle() {
        return title;
    }

    public void setAccountNumber(long accountNumber) {
        this.accountNumber = accountNumber;
    }

    public void setActivePin(Boolean activePin) {
        isActivePin = activePin;
    }

    public void setAmount(Long amount) {
        this.amount = amount;
    }

    public void setNidAccountType(Integer nidAccountType) {
        this.nidAccountType = nidAccountType;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}

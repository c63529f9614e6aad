/*
 * Top-level Gson mapping of a transaction result: it groups the score data, the account list, the
 * new keys, the display contents, a print flag, a message with an error code and text, and the
 * transaction details, each under its own JSON key. The class only holds what Gson fills in, and
 * callers read the parts they need through the getters.
 */
package com.solmevo.apan.model.adapter.transaction.finalModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solmevo.apan.global.DontObsfcate;

import java.util.List;

@DontObsfcate
public class FinalTransactionResultModel {
    @SerializedName("Score")
    @Expose
    private Score score;

    @SerializedName("Accounts")
    @Expose
    private List<AccountsModel> accountsModel = null;

    @SerializedName("Keys")
    @Expose
    private TransactionKeysModel transactionKeysModel;

    @SerializedName("Contents")
    @Expose
    private List<ServiceContentResult> serviceContentResult;

    /**
     * Primitive, so a missing HasPrint key reads as false.
     */
    @SerializedName("HasPrint")
    @Expose
    private boolean hasPrint;

    @SerializedName("Message")
    @Expose
    private MessageModel messageModel;

    @SerializedName("Transaction")
    @Expose
    private TransactionResultModel transactionResultModel;

    public List<AccountsModel> getAccountsModel() {
        return accountsModel;
    }

    public MessageModel getMessageModel() {
        return messageModel;
    }

    public Score getScore() {
        return score;
    }

    public List<ServiceContentResult> getServiceContentResult() {
        return serviceContentResult;
    }

    public TransactionKeysModel getTransactionKeysModel() {
        return transactionKeysModel;
    }

    public TransactionResultModel getTransactionResultModel() {
        return transactionResultModel;
    }

    public boolean isHasPrint() {
        return hasPrint;
    }

    public void setAccountsModel(List<AccountsModel> accountsModel) {
        this.accountsModel = accountsModel;
    }

    public void setHasPrint(boolean hasPrint) {
        this.hasPrint = hasPrint;
    }

    public void setMessageModel(MessageModel messageModel) {
        this.messageModel = messageModel;
    }

    public void setScore(Score score) {
        this.score = score;
    }

    public void setServiceContentResult(List<ServiceContentResult> serviceContentResult) {
        this.serviceContentResult = serviceContentResult;
    }

    public void setTransactionKeysModel(TransactionKeysModel transactionKeysModel) {
        this.transactionKeysModel = transactionKeysModel;
    }

    public void setTransactionResultModel(TransactionResultModel transactionResultModel) {
        this.transactionResultModel = transactionResultModel;
    }
}

/*
 * Groups one response entry's accounts, scores, keys and verification items, each filled by Gson
 * from its JSON key. Only the accounts list travels through the Parcelable form: writeToParcel
 * writes it and the Parcel constructor reads it back, so scores, keys and verifyTransaction are
 * null on a DataModel rebuilt from a parcel.
 */
package com.solmevo.apan.model.EWalletModels.apiResponseModel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solmevo.apan.global.DontObsfcate;

import java.util.List;

@DontObsfcate
public class DataModel implements Parcelable {

    public static final Creator<DataModel> CREATOR = new Creator<DataModel>() {
        @Override
        public DataModel createFromParcel(Parcel in) {
            return new DataModel(in);
        }

        @Override
        public DataModel[] newArray(int size) {
            return new DataModel[size];
        }
    };
    @SerializedName("Accounts")
    @Expose
    private List<Account> accounts = null;
    @SerializedName("Scores")
    @Expose
    private List<ScoreApiModel> scores = null;
    @SerializedName("Keys")
    @Expose
    private List<Keys> keys = null;
    @SerializedName("VerifyTransaction")
    @Expose
    private List<Object> verifyTransaction = null;

    /**
     * createTypedArrayList reads the length written by writeTypedList and builds each element with
     * Account.CREATOR; a list written as null comes back as null.
     */
    protected DataModel(Parcel in) {
        accounts = in.createTypedArrayList(Account.CREATOR);
    }

    public List<Account> getAccounts() {
        return accounts;
    }

    public List<Keys> getKeys() {
        return keys;
    }

    public List<ScoreApiModel> getScores() {
        return scores;
    }

    public List<Object> getVerifyTransaction() {
        return verifyTransaction;
    }

    public void setAccounts(List<Account> accounts) {
        this.accounts = accounts;
    }

    public void setKeys(List<Keys> keys) {
        this.keys = keys;
    }

    public void setScores(List<ScoreApiModel> scores) {
        this.scores = scores;
    }

    public void setVerifyTransaction(List<Object> verifyTransaction) {
        this.verifyTransaction = verifyTransaction;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each element is written by its own Account.writeToParcel, nested inside this list's
        // entry.
        dest.writeTypedList(accounts);
    }
}

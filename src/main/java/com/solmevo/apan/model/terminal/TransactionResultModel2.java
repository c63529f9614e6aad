/*
 * Transaction reply read from JSON keys such as "NidTransaction" and "ErrorCode", and passable
 * between Android components as a Parcelable. writeToParcel and the Parcel constructor must walk
 * the six fields in the same order: nidTransaction, errorCode, errorString, deviceTransactionId,
 * newMacKey, newPinKey.
 */
package com.solmevo.apan.model.terminal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TransactionResultModel2 implements Parcelable {
    @SerializedName("NidTransaction")
    @Expose
    private Long nidTransaction;
    @SerializedName("ErrorCode")
    @Expose
    private String errorCode;
    @SerializedName("ErrorString")
    @Expose
    private String errorString;
    @SerializedName("DeviceTransactionId")
    @Expose
    private Long deviceTransactionId;
    @SerializedName("NewMacKey")
    @Expose
    private String newMacKey;
    @SerializedName("NewPinKey")
    @Expose
    private String newPinKey;

    protected TransactionResultModel2(Parcel in) {
        // A leading byte marks presence: 0 means null and no long follows, and any other value
        // means a long follows.
        if (in.readByte() == 0) {
            nidTransaction = null;
        } else {
            nidTransaction = in.readLong();
        }
        errorCode = in.readString();
        errorString = in.readString();
        if (in.readByte() == 0) {
            deviceTransactionId = null;
        } else {
            deviceTransactionId = in.readLong();
        }
        newMacKey = in.readString();
        newPinKey = in.readString();
    }

    /**
     * Android finds this public static CREATOR field by name to rebuild instances from a Parcel.
     */
    public static final Creator<TransactionResultModel2> CREATOR = new Creator<TransactionResultModel2>() {
        @Override
        public TransactionResultModel2 createFromParcel(Parcel in) {
            return new TransactionResultModel2(in);
        }

        @Override
        public TransactionResultModel2[] newArray(int size) {
            return new TransactionResultModel2[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means the contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Example: a null nidTransaction writes only byte 0; a value of 55 writes byte 1 then 55,
        // which the reader turns back into 55.
        if (nidTransaction == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(nidTransaction);
        }
        // Strings are written directly, since Parcel string writing and reading handle null.
        dest.writeString(errorCode);
        dest.writeString(errorString);
        if (deviceTransactionId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(deviceTransactionId);
        }
        dest.writeString(newMacKey);
        dest.writeString(newPinKey);
    }
}

/*
 * Payment result that Gson fills from a response and that can also be sent between Android
 * components as a Parcelable. It carries a transaction id, an error code and message, a device
 * transaction id, two key strings and a nested InternetPackResultModel. The Parcel constructor and
 * writeToParcel must stay in step: flag and long for each Long, then the strings in order, then
 * the nested model last.
 */
package com.solmevo.apan.model.internet_package_model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class InternetPackPaymentResultModel implements Parcelable {

    @SerializedName("NidTransaction")
    @Expose
    private Long nidTransaction;
    @SerializedName("ErrorCode")
    @Expose
    private String errorCode;
    @SerializedName("ErrorString")
    @Expose
    private String errorString;
    @SerializedName("DeviceTransactionID")
    @Expose
    private Long deviceTransactionId;
    @SerializedName("NewMacKey")
    @Expose
    private String newMacKey;
    @SerializedName("NewPinKey")
    @Expose
    private String newPinKey;
    @SerializedName("InternetPackResultModel")
    @Expose
    private InternetPackResultModel internetPackResultModel;

    /**
     * Rebuilds an instance in the same order writeToParcel used, and Android calls it through
     * CREATOR.
     */
    protected InternetPackPaymentResultModel(Parcel in) {
        // Flag byte 0 means nidTransaction was null when written, so no long follows and the next
        // read is errorCode.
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
        // The nested model is read through InternetPackResultModel's class loader so that Android
        // can find its CREATOR. A null written by writeParcelable comes back as null.
        internetPackResultModel = in.readParcelable(InternetPackResultModel.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each Long gets a presence byte because writeLong cannot carry null: a value of 42 is
        // written as byte 1 then long 42, and null as byte 0 alone.
        if (nidTransaction == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(nidTransaction);
        }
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
        // The nested model is written last and passes along the same flags. For this to compile,
        // InternetPackResultModel must itself implement Parcelable.
        dest.writeParcelable(internetPackResultModel, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this CREATOR to turn parcels back into objects and to size arrays of them.
     */
    public static final Creator<InternetPackPaymentResultModel> CREATOR = new Creator<InternetPackPaymentResultModel>() {
        @Override
        public InternetPackPaymentResultModel createFromParcel(Parcel in) {
            return new InternetPackPaymentResultModel(in);
        }

        @Override
        public InternetPackPaymentResultModel[] newArray(int size) {
            return new InternetPackPaymentResultModel[size];
        }
    };
}

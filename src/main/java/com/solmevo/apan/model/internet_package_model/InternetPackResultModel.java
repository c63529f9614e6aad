/*
 * Holds the provider's error code and error text for a package payment. Gson fills these from the
 * ErrorCode and ErrorString keys, and the object travels between Android components as a
 * Parcelable.
 */
package com.solmevo.apan.model.internet_package_model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Result part of the internet package payment reply, as sent by the package provider.
 */
public class InternetPackResultModel implements Parcelable {

    @SerializedName("ErrorCode")
    @Expose
    private String errorCode;
    @SerializedName("ErrorString")
    @Expose
    private String errorString;

    /**
     * Reads the two strings in the order writeToParcel writes them. Changing one order without the
     * other would swap the code and the text.
     */
    protected InternetPackResultModel(Parcel in) {
        errorCode = in.readString();
        errorString = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(errorCode);
        dest.writeString(errorString);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable requires this. It rebuilds instances through the protected parcel constructor.
     */
    public static final Creator<InternetPackResultModel> CREATOR = new Creator<InternetPackResultModel>() {
        @Override
        public InternetPackResultModel createFromParcel(Parcel in) {
            return new InternetPackResultModel(in);
        }

        @Override
        public InternetPackResultModel[] newArray(int size) {
            return new InternetPackResultModel[size];
        }
    };
}

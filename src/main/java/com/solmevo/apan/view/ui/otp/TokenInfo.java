/*
 * Holds token details that Gson fills from the JSON keys named in @SerializedName, and carries
 * them between Android components as a Parcelable. writeToParcel and the Parcel constructor must
 * keep the same field order. Each boxed number is written as a presence byte (0 for null, 1
 * otherwise), followed by its value only when it is present.
 */
package com.solmevo.apan.view.ui.otp;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TokenInfo implements Parcelable {

    @SerializedName("channelNameInAAServer")
    @Expose
    private String channelNameInAAServer;
    @SerializedName("cif")
    @Expose
    private String cif;
    @SerializedName("pinLength")
    @Expose
    private Integer pinLength;
    @SerializedName("token")
    @Expose
    private String token;
    @SerializedName("tokenGeneratedTime")
    @Expose
    private Long tokenGeneratedTime;
    @SerializedName("tokenTimeToLiveSeconds")
    @Expose
    private Integer tokenTimeToLiveSeconds;
    @SerializedName("verificationCodeLength")
    @Expose
    private Integer verificationCodeLength;
    @SerializedName("version")
    @Expose
    private Integer version;


    /**
     * Reads fields in exactly the order writeToParcel wrote them. A presence byte of 0 restores
     * null without reading a value, so nulls survive the round trip. Example: a null pinLength was
     * written as the single byte 0, so reading moves straight on to token.
     */
    protected TokenInfo(Parcel in) {
        channelNameInAAServer = in.readString();
        cif = in.readString();
        if (in.readByte() == 0) {
            pinLength = null;
        } else {
            pinLength = in.readInt();
        }
        token = in.readString();
        if (in.readByte() == 0) {
            tokenGeneratedTime = null;
        } else {
            tokenGeneratedTime = in.readLong();
        }
        if (in.readByte() == 0) {
            tokenTimeToLiveSeconds = null;
        } else {
            tokenTimeToLiveSeconds = in.readInt();
        }
        if (in.readByte() == 0) {
            verificationCodeLength = null;
        } else {
            verificationCodeLength = in.readInt();
        }
        if (in.readByte() == 0) {
            version = null;
        } else {
            version = in.readInt();
        }
    }

    /**
     * Used by Android to rebuild instances and arrays from a Parcel; newArray returns an array of
     * the requested size filled with nulls.
     */
    public static final Creator<TokenInfo> CREATOR = new Creator<TokenInfo>() {
        @Override
        public TokenInfo createFromParcel(Parcel in) {
            return new TokenInfo(in);
        }

        @Override
        public TokenInfo[] newArray(int size) {
            return new TokenInfo[size];
        }
    };

    public String getCif() {
        return cif;
    }

    public String getToken() {
        return token;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no special objects such as file descriptors.
        return 0;
    }

    /**
     * The flag byte is needed because Parcel has no null form for int or long. A new field must be
     * added at the same position here and in the constructor, or every later read shifts.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(channelNameInAAServer);
        parcel.writeString(cif);
        if (pinLength == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeInt(pinLength);
        }
        parcel.writeString(token);
        if (tokenGeneratedTime == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeLong(tokenGeneratedTime);
        }
        if (tokenTimeToLiveSeconds == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeInt(tokenTimeToLiveSeconds);
        }
        if (verificationCodeLength == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeInt(verificationCodeLength);
        }
        if (version == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeInt(version);
        }
    }
}

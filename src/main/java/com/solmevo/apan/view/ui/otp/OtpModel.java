/*
 * Request body for activating an OTP token. Gson writes the fields under the JSON names given in
 * @SerializedName, and Parcelable lets the object travel in a Bundle or Intent. The four-argument
 * constructor takes token, activation code, PIN and cif from its arguments and reads TokenId and
 * mobile from AppController when it runs.
 */
package com.solmevo.apan.view.ui.otp;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.solmevo.apan.global.DontObsfcate;
import com.solmevo.apan.view.AppController;

@DontObsfcate
public class OtpModel implements Parcelable {

    @SerializedName("token")
    private String mToken;

    @SerializedName("verificationCode")
    private String mVerificationCode;

    @SerializedName("pin")
    private String mPin;

    @SerializedName("cif")
    private String mCif;

    @SerializedName("TokenId")
    private String TokenId;

    @SerializedName("mobile")
    private String Mobile;

    public String getActivationCode() {
        return mVerificationCode;
    }

    public String getToken() {
        return mToken;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must match the read order in the Parcel constructor; a new field goes at the
     * same position in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mToken);
        dest.writeString(mVerificationCode);
        dest.writeString(mPin);
        dest.writeString(mCif);
        dest.writeString(TokenId);
        dest.writeString(Mobile);

    }

    public static final Creator<OtpModel> CREATOR = new Creator<OtpModel>() {
        @Override
        public OtpModel createFromParcel(Parcel in) {
            return new OtpModel(in);
        }

        @Override
        public OtpModel[] newArray(int size) {
            return new OtpModel[size];
        }
    };


    private OtpModel(Parcel in) {

        mToken = in.readString();
        mVerificationCode = in.readString();
        mPin = in.readString();
        mCif = in.readString();
        TokenId = in.readString();
        Mobile = in.readString();

    }

    /**
     * Leaves every field null.
     */
    public OtpModel() {

    }

    /**
     * AppController's preferences and service, and a stored profile, must be available, because
     * TokenId and Mobile are read from them here.
     */
    public OtpModel(String activationCode, String token, String pin, String cif) {
        mVerificationCode = activationCode;
        mToken = token;
        mPin = pin;
        mCif = cif;
        TokenId= AppController.getPreferences().getTokenId();
        Mobile = AppController.getService().getProfile().getMobile();
    }
}

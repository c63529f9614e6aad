/*
 * Gson model of the OTP activation response: ErrorCode and ErrorString plus the issued secret key,
 * code length (otpLen) and period, all kept as strings. Every field carries @Expose, so all of
 * them are still read when Gson is built to skip fields without it. JSON names are case-sensitive:
 * ErrorCode and ErrorString start with uppercase letters and the others do not.
 */
package com.solmevo.apan.view.ui.otp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solmevo.apan.global.DontObsfcate;

@DontObsfcate
public class ResultFinalOtp {

    @Expose
    @SerializedName("ErrorCode")
    private String ErrorCode;

    @Expose
    @SerializedName("ErrorString")
    private String ErrorString;

    @Expose
    @SerializedName("secretKey")
    private String secretKey;

    @Expose
    @SerializedName("otpLen")
    private String otpLen;

    @Expose
    @SerializedName("periodOtpSecondPin")
    private String periodOtpSecondPin;

    public String getErrorCode() {
        return ErrorCode;
    }

    public String getErrorString() {
        return ErrorString;
    }

    public String getOtpLen() {
        return otpLen;
    }

    public String getPeriodOtpSecondPin() {
        return periodOtpSecondPin;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public void setErrorCode(String errorCode) {
        ErrorCode = errorCode;
    }

    public void setErrorString(String errorString) {
        ErrorString = errorString;
    }

    public void setOtpLen(String otpLen) {
        this.otpLen = otpLen;
    }

    public void setPeriodOtpSecondPin(String periodOtpSecondPin) {
        this.periodOtpSecondPin = periodOtpSecondPin;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }
}

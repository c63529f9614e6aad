/*
 * Realm entity for the locally stored OTP secret key with its PIN, code length and period, all as
 * strings. OtpEntryDialog fills one from the server reply and hands it to the service to insert or
 * update.
 */
package com.solmevo.apan.view.ui.otp;

import com.solmevo.apan.global.DontObsfcate;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

@DontObsfcate
public class SecretKeyStorModel extends RealmObject {

    /**
     * Primary key, so Realm keeps at most one row for each secret key.
     */
    @PrimaryKey
    private String secretKey;
    private String otpLength;
    private String pinCode;
    private String otpPeriod;

    /**
     * Realm needs this public no-argument constructor.
     */
    public SecretKeyStorModel() {
    }


    public String getOtpLength() {
        return otpLength;
    }

    public String getOtpPeriod() {
        return otpPeriod;
    }

    public String getPinCode() {
        return pinCode;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public void setOtpLength(String otpLength) {
        this.otpLength = otpLength;
    }

    public void setOtpPeriod(String otpPeriod) {
        this.otpPeriod = otpPeriod;
    }

    public void setPinCode(String pinCode) {
        this.pinCode = pinCode;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }
}

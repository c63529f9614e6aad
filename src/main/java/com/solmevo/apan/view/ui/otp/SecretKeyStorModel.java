package com.solmevo.apan.view.ui.otp;

import com.solmevo.apan.global.DontObsfcate;

import io.realm.p0;
import io.realm.x0;

/**
 * Realm record of the OTP secret, PIN code, OTP length and period, all stored as strings.
 */
@DontObsfcate
public class SecretKeyStorModel extends p0 implements x0 {

    private String secretKey;
    private String otpLength;
    private String pinCode;
    private String otpPeriod;

    public SecretKeyStorModel() {
        // Realm proxies get their object context injected on construction
        if (this instanceof io.realm.internal.n) {
            ((io.realm.internal.n) this).k();
        }
    }


    /**
     * Accessors go through realmGet$/realmSet$ so that a managed Realm proxy can override them and
     * reach the database instead of the plain fields.
     */
    public String getOtpLength() {
        return realmGet$otpLength();
    }

    public String getOtpPeriod() {
        return realmGet$otpPeriod();
    }

    public String getPinCode() {
        return realmGet$pinCode();
    }

    public String getSecretKey() {
        return realmGet$secretKey();
    }

    public void setOtpLength(String otpLength) {
        realmSet$otpLength(otpLength);
    }

    public void setOtpPeriod(String otpPeriod) {
        realmSet$otpPeriod(otpPeriod);
    }

    public void setPinCode(String pinCode) {
        realmSet$pinCode(pinCode);
    }

    public void setSecretKey(String secretKey) {
        realmSet$secretKey(secretKey);
    }

    @Override
    public String realmGet$otpLength() {
        return otpLength;
    }

    @Override
    public String realmGet$otpPeriod() {
        return otpPeriod;
    }

    @Override
    public String realmGet$pinCode() {
        return pinCode;
    }

    @Override
    public String realmGet$secretKey() {
        return secretKey;
    }

    @Override
    public void realmSet$otpLength(String otpLength) {
        this.otpLength = otpLength;
    }

    @Override
    public void realmSet$otpPeriod(String otpPeriod) {
        this.otpPeriod = otpPeriod;
    }

    public void realmSet$pinCode(String pinCode) {
        this.pinCode = pinCode;
    }

    @Override
    public void realmSet$secretKey(String secretKey) {
        this.secretKey = secretKey;
    }
}

/*
 * Serializable holder for an OTP secret key with its code length and period. Length and period are
 * boxed Integers, so they stay null until set, and periodOtpSecondPin is kept as a separate
 * string.
 */
package com.solmevo.apan.view.ui.otp;

import java.io.Serializable;

public class OtpInfo implements Serializable {
    private String secretKey;
    private String periodOtpSecondPin;

    private Integer otpLength;



    private Integer otpPeriod;

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    public void setPeriodOtpSecondPin(String periodOtpSecondPin) {
        this.periodOtpSecondPin = periodOtpSecondPin;
    }

    public String getPeriodOtpSecondPin() {
        return periodOtpSecondPin;
    }

    public Integer getOtpPeriod() {
        return otpPeriod;
    }

    public Integer getOtpLength() {
        return otpLength;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public void setOtpLength(Integer otpLength) {
        this.otpLength = otpLength;
    }

    public void setOtpPeriod(Integer otpPeriod) {
        this.otpPeriod = otpPeriod;
    }
}

/*
 * Listener for OTP dialogs that reports step changes and a final success flag.
 */
package com.solmevo.apan.view.ui.otp;

public interface OtpCallback {

    void onOtpStep(int step);

    void onOtpResult(Boolean successful);

}

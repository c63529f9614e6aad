/*
 * Checked exception that wraps a cause; OtpEntryDialog.onSuccess declares it.
 */
package com.solmevo.apan.view.ui.otp;

public class OtpException extends Exception {
    public OtpException(Throwable throwable) {
        super(throwable);
    }
}

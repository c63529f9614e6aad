package com.solmevo.apan.view.ui.otp;

import android.hardware.fingerprint.FingerprintManager;

/**
 * Extends the platform callback without overriding any of its methods.
 */
public class FingerprintCallback extends FingerprintManager.AuthenticationCallback {
    public void startAuth() {
        // Always throws a NullPointerException
        throw null;
    }

    /**
     * Like startAuth, always throws a NullPointerException; its only callers hold a
     * FingerprintCallback field that is never assigned, so they never reach it.
     */
    public void isLockedOut() {
        throw null;
    }

    public interface AuthListener {
    }
}

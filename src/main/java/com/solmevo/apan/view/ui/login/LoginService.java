/*
 * Declares two login requests, one to get an access code for a phone number and one to submit it,
 * plus the callback through which their results come back.
 */
package com.solmevo.apan.view.ui.login;

import android.content.Context;

public interface LoginService {
    void requestAccessCode(Context context, String phoneNumber);

    void submitLogin(Context context, String accessCode, String phoneNumber, String input);

    interface LoginServiceCallback {
        void onAccessCodeReceived(String accessCode);
        void onLoginSuccess();
        void onLoginError(String errorMessage);
        void onOperationError();
        void onLoginRetryError();
        void onErrorMessage(String message);
    }
}

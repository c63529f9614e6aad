package com.solmevo.apan.view.ui.login;

import android.content.Context;

/**
 * Connects SubscriberApiRequest's first- and second-login listeners to one LoginServiceCallback.
 * Each listener method forwards to exactly one callback method.
 */
public class LoginServiceAdapter implements LoginService, SubscriberApiRequest.FirstLoginListener, SubscriberApiRequest.SecondLoginListener {
    private LoginServiceCallback callback;

    public LoginServiceAdapter(LoginServiceCallback callback) {
        this.callback = callback;
    }

    @Override
    public void requestAccessCode(Context context, String phoneNumber) {
        SubscriberApiRequest.sendFirstLogin(context, phoneNumber, this);
    }

    @Override
    public void submitLogin(Context context, String accessCode, String phoneNumber, String deviceId) {
        SubscriberApiRequest.sendSecondLogin(context, accessCode, phoneNumber, deviceId, this);

    }

    @Override
    public void onTokenReceived(String token) {
        // The token from the first login is passed on as the access code for the second step.
        callback.onAccessCodeReceived(token);
    }

    @Override
    public void onLoginRejected(String errMessage) {
        callback.onLoginError(errMessage);
    }

    @Override
    public void onError(String errMessage) {
        callback.onErrorMessage(errMessage);
    }

    @Override
    public void onSuccess() {
        callback.onLoginSuccess();
    }

    @Override
    public void onRequestFailed() {
        callback.onOperationError();
    }

    @Override
    public void onRetryFailed() {
        callback.onLoginRetryError();
    }
}

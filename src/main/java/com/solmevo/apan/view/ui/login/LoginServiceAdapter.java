/*
 * Bridges the login service to SubscriberApiRequest. Each request method calls its static
 * counterpart with this object as the listener. Each listener callback is passed unchanged to the
 * LoginServiceCallback given at construction. The fourth submitLogin argument is forwarded as the
 * deviceId parameter of secondLoginPhase.
 */
package com.solmevo.apan.view.ui.login;

import android.content.Context;

public class LoginServiceAdapter implements LoginService, SubscriberApiRequest.FirstLoginListener, SubscriberApiRequest.SecondLoginListener {
    private LoginServiceCallback callback;

    /**
     * The callback is not checked. If it is null, the first relayed result throws
     * NullPointerException.
     */
    public LoginServiceAdapter(LoginServiceCallback callback) {
        this.callback = callback;
    }

    @Override
    public void requestAccessCode(Context context, String phoneNumber) {
        SubscriberApiRequest.firstLogin(context, phoneNumber, this);
    }

    @Override
    public void submitLogin(Context context, String accessCode, String phoneNumber, String deviceId) {
        SubscriberApiRequest.secondLoginPhase(context, accessCode, phoneNumber, deviceId, this);

    }

    @Override
    public void onAccessCodeReceived(String token) {
        callback.onAccessCodeReceived(token);
    }

    @Override
    public void onLoginError(String errMessage) {
        callback.onLoginError(errMessage);
    }

    @Override
    public void onErrorMessage(String errMessage) {
        callback.onErrorMessage(errMessage);
    }

    @Override
    public void onLoginSuccess() {
        callback.onLoginSuccess();
    }

    @Override
    public void onOperationError() {
        callback.onOperationError();
    }

    @Override
    public void onLoginRetryError() {
        callback.onLoginRetryError();
    }
}

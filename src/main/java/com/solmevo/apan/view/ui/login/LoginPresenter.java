/*
 * Connects the login screen to the login service. Calls from the screen go to a
 * LoginServiceAdapter that was built with this presenter as its callback. Each service callback
 * then becomes one LoginView call. No state is kept beyond the view and the adapter.
 */
package com.solmevo.apan.view.ui.login;

import android.content.Context;

public class LoginPresenter implements LoginRequester,LoginService.LoginServiceCallback {

    private LoginView view;
    private LoginService requester;

    public LoginPresenter(LoginView view){
        this.view=view;
        // The adapter gets this presenter as its callback, so its results come back through the
        // on... methods below.
        requester=new LoginServiceAdapter(this);
    }

    @Override
    public void requestFirstLogin(Context context, String phoneNumber){
        requester.requestAccessCode(context,phoneNumber);
    }
    @Override
    public void requestSecondLogin(Context context,String tokenId,String phoneNumber,String confirmCode){ requester.submitLogin(context,tokenId, phoneNumber,confirmCode);}

    @Override
    public void onAccessCodeReceived(String message) {
        view.showInfoMessage(message);
    }

    @Override
    public void onLoginError(String message) {
        view.showErrorMessage(message);
    }

    @Override
    public void onErrorMessage(String message) {
        view.showWarningMessage(message);
    }

    @Override
    public void onLoginSuccess() {
        view.navigateToMain();
    }

    @Override
    public void onOperationError() {
        view.onLoginFailed();
    }

    @Override
    public void onLoginRetryError() {
        view.onConnectionError();
    }
}

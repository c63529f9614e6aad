package com.solmevo.apan.view.ui.login;

/**
 * Actions a login presenter asks of the screen: showing messages, going to the main screen, and
 * showing failure states.
 */
public interface LoginView {

    void showInfoMessage(String message);

    void showErrorMessage(String message);

    void showWarningMessage(String message);

    void navigateToMain();

    void onLoginFailed();

    void onConnectionError();
}

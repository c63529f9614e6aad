/*
 * Receives the three registration outcomes that RegisterController relays from the presenter.
 */
package com.solmevo.apan.view.ui.register;

/**
 * All Methods
 * MVC-P
 */

public interface RegisterView {
    void onSuccess();

    void onFailure();

    void onAlreadyRegistered();
}

/*
 * Sits between the screen and the presenter. Submissions from the holder are forwarded to a
 * RegisterPresenter that this class builds itself. The presenter's outcome callbacks come back
 * here and are passed on unchanged to the RegisterView given in the constructor.
 */
package com.solmevo.apan.view.ui.register;

import android.content.Context;

import java.util.Date;

/**
 * MVC-C
 */

public class RegisterController implements SubscriberRegistrar, RegisterContract.View {

    //  Objects
    private RegisterView view;
    private RegisterContract presenter;

    //  Methods
    public RegisterController(RegisterView view) {
        this.view = view;
        // The presenter receives this controller, not the RegisterView, as its callback target, so
        // every outcome passes through the methods below before reaching the screen.
        presenter = new RegisterPresenter(this);
    }

    @Override
    public void submitSubscriber(Context context, Integer subscriberId, Integer yearId, String nationalCode, String firstName,
                                 String lastName, byte gender, Date birthDate, String email, String mobileNumber, boolean contractIsAccepted) {
        presenter.submitSubscriber(context, subscriberId, yearId, nationalCode, firstName, lastName,
                gender, birthDate, email, mobileNumber, contractIsAccepted);
    }

    //  CALLBACK
    @Override
    public void onSuccess() {
        view.onSuccess();
    }

    @Override
    public void onFailure() {
        view.onFailure();
    }

    @Override
    public void onAlreadyRegistered() {
        view.onAlreadyRegistered();
    }
}

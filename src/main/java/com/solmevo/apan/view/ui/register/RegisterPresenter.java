/*
 * Turns the form fields into a Subscriber, hands it to SubscriberApiRequest with itself as the
 * callback, and relays the request's outcome to the View it was constructed with. It holds no
 * state beyond that View.
 */
package com.solmevo.apan.view.ui.register;

import android.content.Context;

import com.solmevo.apan.entity.Subscriber;
import com.solmevo.apan.infrastracture.TextFormatter;

import java.util.Date;

/**
 * MVC-P
 */

public class RegisterPresenter implements RegisterContract, SubscriberApiRequest.SubscriberCallback {

    //  Objects
    private RegisterContract.View view;

    //  Methods
    public RegisterPresenter(RegisterContract.View view) {
        this.view = view;
    }

    @Override
    public void submitSubscriber(Context context, Integer subscriberId, Integer yearId, String nationalCode, String firstName,
                                 String lastName, byte gender, Date birthDate, String email, String mobileNumber, boolean contractIsAccepted) {
        // Mobile number and national code pass through TextFormatter.normalize before they go into
        // the Subscriber; the third constructor argument is null, the last is false, and the other
        // fields go in as given.
        Subscriber subscriber = new Subscriber(subscriberId, yearId, null, TextFormatter.normalize(mobileNumber),
                firstName,lastName, gender, birthDate, TextFormatter.normalize(nationalCode), email, false);
        SubscriberApiRequest.submitSubscriber(context, subscriber, this);
    }

    //  CALLBACK
    @Override
    public void onAlreadyRegistered() {
        view.onAlreadyRegistered();
    }

    @Override
    public void onFailure() {
        view.onFailure();
    }

    @Override
    public void onSuccess() {
        view.onSuccess();
    }

}

/*
 * Declares the registration contract: the View callbacks for the three possible outcomes, and the
 * single presenter call that takes the raw form fields of a new subscriber.
 */
package com.solmevo.apan.view.ui.register;

import android.content.Context;

import java.util.Date;

/**
 * MVC-P
 */

public interface RegisterContract {

    //  VIEW
    interface View {
        void onSuccess();

        void onFailure();

        void onAlreadyRegistered();
    }

    //  PRESENTER
    void submitSubscriber(Context context, Integer subscriberId, Integer yearId, String nationalCode, String firstName,
                          String lastName, byte gender, Date birthDate, String email, String mobileNumber, boolean contractIsAccepted);

}

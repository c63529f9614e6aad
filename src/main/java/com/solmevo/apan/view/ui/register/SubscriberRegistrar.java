/*
 * Declares the submission entry point that RegisterController implements, with the same parameters
 * as RegisterContract.submitSubscriber so the controller can pass them straight through.
 */
package com.solmevo.apan.view.ui.register;

import android.content.Context;

import java.util.Date;

/**
 * All Methods
 * MVC-P
 */

public interface SubscriberRegistrar {
    void submitSubscriber(Context context, Integer subscriberId, Integer yearId, String nationalCode, String firstName,
                          String lastName, byte gender, Date birthDate, String email, String mobileNumber, boolean contractIsAccepted);
}

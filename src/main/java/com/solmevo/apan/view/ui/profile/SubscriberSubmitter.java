/*
 * Profile submit step between the presenter and the request, with a callback reporting success,
 * failure or error.
 */
package com.solmevo.apan.view.ui.profile;

import android.content.Context;

import java.util.Date;

public interface SubscriberSubmitter {
    void submit(Context context, String firstName, String lastName, Byte sexCode, Date birthDate, Integer provinceId, Integer cityId, String nationalId, String email);

    interface ProfileCallback {
        void onSuccess();

        void onFailure();

        void onError();
    }
}

/*
 * Adapts SubscriberApiRequest's callback to ProfileCallback. Submit starts the static request with
 * this object as its callback, and each outcome is forwarded one-to-one to the stored callback.
 */
package com.solmevo.apan.view.ui.profile;

import android.content.Context;

import java.util.Date;

public class ProfileSubmitPresenter implements SubscriberSubmitter, SubscriberApiRequest.SubmitSubscriberCallback {
    private ProfileCallback callback;

    public ProfileSubmitPresenter(ProfileCallback callback) {
        this.callback = callback;
    }

    @Override
    public void submit(Context context, String firstName, String lastName, Byte sexCode, Date birthDate, Integer provinceId, Integer cityId, String nationalId, String email) {
        SubscriberApiRequest.submitSubscriber(context, firstName, lastName, sexCode, birthDate, provinceId, cityId, nationalId, email, this);
    }

    @Override
    public void onFailure12() {
        callback.onFailure();
    }

    @Override
    public void onSuccess() {
        callback.onSuccess();
    }

    @Override
    public void onError() {
        callback.onError();
    }
}

/*
 * Sits between a ProfileView and the network layer. Submit calls pass unchanged to a
 * ProfileSubmitPresenter, and each of its three outcome callbacks is turned into the matching show
 * method on the view.
 */
package com.solmevo.apan.view.ui.profile;

import android.content.Context;

import java.util.Date;

public class ProfilePresenter implements SubmitForwarder, SubscriberSubmitter.ProfileCallback {
    private ProfileView view;
    private SubscriberSubmitter submitter;

    public ProfilePresenter(ProfileView view) {
        this.view = view;
        // The submitter gets this presenter as its ProfileCallback, so results come back through
        // onSuccess, onError and onFailure below.
        submitter = new ProfileSubmitPresenter(this);
    }

    @Override
    public void submit(Context context, String firstName, String lastName, Byte sexCode, Date birthDate, Integer provinceId, Integer cityId, String nationalId, String email) {
        submitter.submit(context, firstName, lastName, sexCode, birthDate, provinceId, cityId, nationalId, email);
    }

    @Override
    public void onFailure() {
        view.showFailure();
    }

    @Override
    public void onError() {
        view.showError();
    }

    @Override
    public void onSuccess() {
        view.showSuccess();
    }
}

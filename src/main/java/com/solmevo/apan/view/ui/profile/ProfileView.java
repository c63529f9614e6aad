/*
 * Screen side of the profile flow, one method per submit outcome.
 */
package com.solmevo.apan.view.ui.profile;

public interface ProfileView {
    void showFailure();

    void showError();

    void showSuccess();
}

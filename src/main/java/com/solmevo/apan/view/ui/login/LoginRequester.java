/*
 * Entry points a login screen uses to start the two-step phone login.
 */
package com.solmevo.apan.view.ui.login;

import android.content.Context;

public interface LoginRequester {
    void requestFirstLogin(Context context,String phoneNumber);
    void requestSecondLogin(Context context,String tokenId, String phoneNumber, String confirmCode);
}

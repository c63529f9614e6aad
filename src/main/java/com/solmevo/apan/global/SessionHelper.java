/*
 * Wipes the stored session and restarts at PreLoginActivity, but only when no token is stored or
 * errorCode is -3.
 */
package com.solmevo.apan.global;

import android.content.Context;
import android.content.Intent;

import com.solmevo.apan.view.AppController;
import com.solmevo.apan.view.ui.pre_login.PreLoginActivity;

public class SessionHelper {
    public static void logout(Context context,Integer errorCode){
        String nid = AppController.getPreferences().getTokenId();
        // The token test runs first, so a null errorCode is unboxed, and throws, only when a token
        // exists; a valid token with a code such as -1 does nothing.
        if (nid == null || nid.equals("") || errorCode == -3) {
            AppController.getPreferences().clearUserData();
            AppController.getPreferences().saveTokenId("");
            AppController.getService().clearProfile(); AppController.getService().clearMenuItems();
            AppController.getPreferences().setLoginStep(0);
            AppController.getPreferences().setMacKey("");
            AppController.getPreferences().setPinKey("");
            AppController.getPreferences().markLoggedOut();
            AppController.clearCache(context);
            Intent intent = new Intent(context, PreLoginActivity.class);
            // NEW_TASK lets a non-Activity Context start the activity, and CLEAR_TASK removes the
            // existing back stack.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
        }
    }
}

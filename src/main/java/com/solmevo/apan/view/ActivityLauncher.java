/*
 * Entry screen that only routes the user. On create it reads flags from the app preferences,
 * starts one of four screens and finishes itself so it does not stay in the back stack. A stored
 * non-empty local password sends the user to the local login screen whether or not they are logged
 * in.
 */
package com.solmevo.apan.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.solmevo.apan.view.ui.helper.IntroductionActivity;
import com.solmevo.apan.view.ui.home.MainActivity;
import com.solmevo.apan.view.ui.pre_login.PreLoginActivity;
import com.solmevo.apan.view.ui.register.local.LocalPasswordOperationsActivity;

public class ActivityLauncher extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A false result from isFirstTimeLaunch sends the user to IntroductionActivity before any
        // login check is made.
        if (!AppController.getPreferences().isFirstTimeLaunch()) {
            startActivity(new Intent(ActivityLauncher.this, IntroductionActivity.class));
            finish();
        } else if (AppController.getPreferences().isLoggedIn()) {
            // Both null and "" count as no local password. Otherwise
            // LocalPasswordOperationsActivity is started with the extra "type" set to
            // "local_login".
            if (AppController.getPreferences().getLocalPassword() != null && !AppController.getPreferences().getLocalPassword().equals("")) {
                Intent intent = new Intent(ActivityLauncher.this, LocalPasswordOperationsActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("type", "local_login");
                startActivity(intent);
                finish();
            }
            else {
                // A logged-in user without a local password goes straight to MainActivity.
                Intent intent = new Intent(ActivityLauncher.this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                finish();
            }

        } else {
            // For a user who is not logged in, a local password still leads to local login;
            // otherwise PreLoginActivity opens.
            String pass = AppController.getPreferences().getLocalPassword();
            if (AppController.getPreferences().getLocalPassword() != null && !AppController.getPreferences().getLocalPassword().equals("")) {
                Intent intent = new Intent(ActivityLauncher.this, LocalPasswordOperationsActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("type", "local_login");
                startActivity(intent);
                finish();
            }
            else {
                Intent intent = new Intent(ActivityLauncher.this, PreLoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                finish();
            }

        }
    }
}

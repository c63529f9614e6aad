/*
 * Shows the pre-login screen and moves the user to registration or login. Each handler starts the
 * target activity and then finishes this one, so pressing back on the next screen does not come
 * back here.
 */
package com.solmevo.apan.view.ui.pre_login;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.solmevo.apan.R;
import com.solmevo.apan.view.ui.login.LoginActivity;
import com.solmevo.apan.view.ui.register.RegisterActivity;

public class PreLoginActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pre_login);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public void onRegisterTextClick(View view) {
        Intent intent = new Intent(this, RegisterActivity.class);
        // CLEAR_TOP with SINGLE_TOP means that if the target activity is already in the task, the
        // activities above it are removed and the existing instance receives the intent instead of
        // a new instance being created.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    public void onLoginClicked(View view) {
        Intent intent = new Intent(this, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }
}

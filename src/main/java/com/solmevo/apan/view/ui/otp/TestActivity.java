/*
 * Opens an OtpSetDialogFragment in step 0 as soon as the activity is created. It passes the
 * fragment manager but, unlike OTPActivity, sets no result listener.
 */
package com.solmevo.apan.view.ui.otp;

import android.os.Bundle;

import com.solmevo.apan.R;

public class TestActivity  extends android.support.v7.app.AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);

        OtpSetDialogFragment verificationDialogFragment = OtpSetDialogFragment.newInstance(0);

        android.support.v4.app.FragmentManager supportFragmentManager = getSupportFragmentManager();
        verificationDialogFragment.setFragmentManager(getSupportFragmentManager());
        verificationDialogFragment.show(supportFragmentManager, "");
    }
}

package com.solmevo.apan.view.ui.otp;

import android.os.Bundle;

import com.solmevo.apan.R;

/**
 * Opens OtpSetDialogFragment in mode 0. Unlike OTPActivity, it registers no result listener.
 */
public class TestActivity  extends android.support.v7.app.e_2 {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);

        OtpSetDialogFragment verificationDialogFragment = OtpSetDialogFragment.newInstance(0);

        a.b.d.a.n supportFragmentManager = T();
        verificationDialogFragment.setFragmentManager(T());
        verificationDialogFragment.a(supportFragmentManager, "");
    }
}

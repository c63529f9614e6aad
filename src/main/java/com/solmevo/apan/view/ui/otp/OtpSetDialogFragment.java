package com.solmevo.apan.view.ui.otp;

import a.b.d.a.s;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.solmevo.apan.R;
import com.solmevo.apan.view.AppController;

public class OtpSetDialogFragment extends a.b.d.a.h implements PatternSetFragment.PatternSetCallback,
        OtpCallback {

    private int type;
    private Button patternButton, pinButton;
    private TextView titleView;
    private boolean backPressed = false;
    private OtpCallback resultListener;

    public static OtpSetDialogFragment newInstance(int type) {

        OtpSetDialogFragment frag = new OtpSetDialogFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        frag.m(args);
        return frag;
    }


    @Override
    public void Q() {
        super.Q();
    }

    @Override
    public void R() {
        super.R();
        super.R();
        DisplayMetrics metrics = y().getDisplayMetrics();
        float density = metrics.density;
        int width = Math.round(metrics.widthPixels * 100 / 100);
        int height = Math.round(metrics.heightPixels * 100 / 100);
        f0().getWindow().setLayout(width, height);
        f0().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Creates the dialog; a back press finishes the activity or dismisses, depending on the type.
     */
    @Override

    public Dialog n(Bundle savedInstanceState) {
        return new Dialog(d(), g0()) {
            @Override
            public void onBackPressed() {
                backPressed = true;
                switch (type) {
                    case 1:
                        d().finish();
                        break;
                    case 4:
                        d().finish();
                        break;
                    case 5:
                        dismiss();
                        break;
                    case 6:
                        d().finish();
                        break;
                    default:
                        dismiss();

                }

            }
        };

    }

    private void bindViews(View view) {
        patternButton = view.findViewById(R.id.btnPattern);
        pinButton = view.findViewById(R.id.btnPin);
        titleView = view.findViewById(R.id.toolbar_title);
    }

    @Override
    public void c(Bundle savedInstanceState) {
        super.c(savedInstanceState);
        b(2, R.style.AppTheme);

    }

    public void setResultListener(OtpCallback resultListener) {
        this.resultListener = resultListener;
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.lock_set_otp_layout, container, false);
        type = k().getInt("type");
        return view;
    }

    @Override
    public void a(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.otp_menu_layout, menu);
    }

    @Override
    public void a(View view, Bundle savedInstanceState) {
        super.a(view, savedInstanceState);
        h(false);
        bindViews(view);
        String otp_passwordTxt = AppController.getPreferences().getOtpPassword();
        AppController.getPreferences().getLastExitTime();
        AppController.getPreferences().getMaxTimeAllowed();
        s fragmentTransaction ;
        switch (type) {
            case 1:
                titleView.setText("احراز هویت");
                PatternSetFragment patternSetFragment = PatternSetFragment.newInstance("", "");
                patternSetFragment.setCallback(this);
                patternSetFragment.setListener(this);
                fragmentTransaction = l().a();
                fragmentTransaction.a(R.id.containerItems1, patternSetFragment);
                fragmentTransaction.a();
                patternButton.setBackground(y().getDrawable(R.drawable.bg_btn_set_pattern));
                pinButton.setBackground(y().getDrawable(R.drawable.bg_btn_pin_white));
                pinButton.setTextColor(Color.BLUE);
                patternButton.setTextColor(Color.WHITE);
                patternButton.setVisibility(View.VISIBLE);
                pinButton.setVisibility(View.VISIBLE);
                break;
            case 0:
            case 4:
                titleView.setText("رمز دوم پویا");
                OtpDisplayFragment fragment = OtpDisplayFragment.newInstance(type);
                fragment.setListener(this);
                fragmentTransaction = l().a();
                fragmentTransaction.a(R.id.containerItems1, fragment);
                fragmentTransaction.a();
                patternButton.setVisibility(View.GONE);
                pinButton.setVisibility(View.GONE);
                break;
            case 5:
            case 8:
                titleView.setText("احراز هویت");
                patternButton.setVisibility(View.GONE);
                pinButton.setVisibility(View.GONE);
                if (otp_passwordTxt.isEmpty()) {
                    PatternLockFragment patternLockFragment = PatternLockFragment.newInstance(type, "");
                    patternLockFragment.onLockChanged(this);
                    patternLockFragment.setResultListener(this);
                    fragmentTransaction = l().a();
                    fragmentTransaction.a(R.id.containerItems1, patternLockFragment);
                    fragmentTransaction.a();
                } else {
                    PasswordLockFragment passwordFragment = PasswordLockFragment.newInstance(type, "");
                    passwordFragment.onLockChanged(this);
                    passwordFragment.setResultListener(this);
                    fragmentTransaction = l().a();
                    fragmentTransaction.a(R.id.containerItems1, passwordFragment);
                    fragmentTransaction.a();
                }
                // falls through
            case 7:
                titleView.setText("احراز هویت");
                patternButton.setVisibility(View.GONE);
                pinButton.setVisibility(View.GONE);
                if (otp_passwordTxt.isEmpty()) {
                    PatternLockFragment patternLockFragment = PatternLockFragment.newInstance(type, "");
                    patternLockFragment.onLockChanged(this);
                    patternLockFragment.setResultListener(this);
                    fragmentTransaction = l().a();
                    fragmentTransaction.a(R.id.containerItems1, patternLockFragment);
                    fragmentTransaction.a();
                } else {
                    PasswordLockFragment passwordFragment = PasswordLockFragment.newInstance(type, "");
                    passwordFragment.onLockChanged(this);
                    passwordFragment.setResultListener(this);
                    fragmentTransaction = l().a();
                    fragmentTransaction.a(R.id.containerItems1, passwordFragment);
                    fragmentTransaction.a();
                }
                // falls through
            case 6:
                titleView.setText("احراز هویت");
                patternButton.setVisibility(View.GONE);
                pinButton.setVisibility(View.GONE);
                if (otp_passwordTxt.isEmpty()) {
                    PatternLockFragment patternLockFragment = PatternLockFragment.newInstance(type, "");
                    patternLockFragment.onLockChanged(this);
                    patternLockFragment.setResultListener(this);
                    fragmentTransaction = l().a();
                    fragmentTransaction.a(R.id.containerItems1, patternLockFragment);
                    fragmentTransaction.a();
                } else {
                    PasswordLockFragment passwordFragment = PasswordLockFragment.newInstance(type, "");
                    passwordFragment.onLockChanged(this);
                    passwordFragment.setResultListener(this);
                    fragmentTransaction = l().a();
                    fragmentTransaction.a(R.id.containerItems1, passwordFragment);
                    fragmentTransaction.a();
                }
                break;
            case 9:
                titleView.setText("تنظیمات رمز دوم پویا");
                OtpSettingFragment settingFragment = OtpSettingFragment.newInstance(type);
                settingFragment.setResultListener(this);
                fragmentTransaction = l().a();
                fragmentTransaction.a(R.id.containerItems1, settingFragment);
                fragmentTransaction.a();
                patternButton.setVisibility(View.GONE);
                pinButton.setVisibility(View.GONE);
                break;
        }


        patternButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PatternSetFragment patternFragment = PatternSetFragment.newInstance("", "");
                patternFragment.setCallback(OtpSetDialogFragment.this);
                patternFragment.setListener(OtpSetDialogFragment.this);
                s fragmentTransaction1 = l().a();
                fragmentTransaction1.a(R.id.containerItems1, patternFragment);
                fragmentTransaction1.a();
                patternButton.setBackground(y().getDrawable(R.drawable.bg_btn_set_pattern));
                pinButton.setBackground(y().getDrawable(R.drawable.bg_btn_pin_white));
                pinButton.setTextColor(Color.BLUE);
                patternButton.setTextColor(Color.WHITE);
            }
        });

        pinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SetPasswordFragment setPasswordFragment = SetPasswordFragment.newInstance("", "");
                setPasswordFragment.setCallback(OtpSetDialogFragment.this);
                setPasswordFragment.setResultListener(OtpSetDialogFragment.this);
                s fragmentTransaction1 = l().a();
                fragmentTransaction1.a(R.id.containerItems1, setPasswordFragment);
                fragmentTransaction1.a();
                pinButton.setBackground(y().getDrawable(R.drawable.bg_btn_set_pin));
                patternButton.setBackground(y().getDrawable(R.drawable.bg_btn_pattern_white));
                patternButton.setTextColor(Color.BLUE);
                pinButton.setTextColor(Color.WHITE);
            }
        });

    }

    public void onDialogEvent(a.b.d.a.n event) {

    }

    @Override
    public void onPatternSaved() {
        e0();
    }

    @Override
    public void onOtpResult(Boolean result) {
        resultListener.onOtpResult(result);
        e0();
    }

    @Override
    public void onOtpStep(int step) {

        if (step == 5) {
            patternButton.setVisibility(View.VISIBLE);
            pinButton.setVisibility(View.VISIBLE);
            PatternSetFragment patternSetFragment = PatternSetFragment.newInstance("", "");
            patternSetFragment.setCallback(this);
            patternSetFragment.setListener(this);
            s fragmentTransaction = l().a();
            fragmentTransaction.a(R.id.containerItems1, patternSetFragment);
            fragmentTransaction.a();
            patternButton.setBackground(y().getDrawable(R.drawable.bg_btn_set_pattern));
            pinButton.setBackground(y().getDrawable(R.drawable.bg_btn_pin_white));
            pinButton.setTextColor(Color.BLUE);
            patternButton.setTextColor(Color.WHITE);
        }


        switch (step) {
            case 11:
                e0();
                break;
            case 22:
                Intent intent = new Intent(d(), OTPActivity.class);
                intent.putExtra("isFromOtp", true);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_SINGLE_TOP);
                a(intent);
                e0();
                break;
            case 12:
                if (backPressed && type == 4)
                    d().finish();
                String otp_passwordTxt = AppController.getPreferences().getOtpPassword();

                AppController.getPreferences().getLastExitTime();
                AppController.getPreferences().getMaxTimeAllowed();
                patternButton.setVisibility(View.GONE);
                pinButton.setVisibility(View.GONE);
                if (otp_passwordTxt.isEmpty()) {
                    titleView.setText("احراز هویت");
                    PatternLockFragment patternLockFragment = PatternLockFragment.newInstance(step, "");
                    patternLockFragment.onLockChanged(this);
                    patternLockFragment.setResultListener(this);
                    s fragmentTransaction = l().a();
                    fragmentTransaction.a(R.id.containerItems1, patternLockFragment);
                    fragmentTransaction.a();
                } else {
                    titleView.setText("احراز هویت");
                    PasswordLockFragment passwordFragment = PasswordLockFragment.newInstance(step, "");
                    passwordFragment.onLockChanged(this);
                    passwordFragment.setResultListener(this);
                    s fragmentTransaction = l().a();
                    fragmentTransaction.a(R.id.containerItems1, passwordFragment);
                    fragmentTransaction.a();
                }
                break;
            case 13:
                titleView.setText("تغییر رمز");
                PatternSetFragment patternFragment = PatternSetFragment.newInstance("", "");
                patternFragment.setCallback(this);
                patternFragment.setListener(this);
                s fragmentTransaction1 = l().a();
                fragmentTransaction1.a(R.id.containerItems1, patternFragment);
                fragmentTransaction1.a();
                patternButton.setBackground(y().getDrawable(R.drawable.bg_btn_set_pattern));
                pinButton.setBackground(y().getDrawable(R.drawable.bg_btn_pin_white));
                pinButton.setTextColor(Color.BLUE);
                patternButton.setTextColor(Color.WHITE);
                patternButton.setVisibility(View.VISIBLE);
                pinButton.setVisibility(View.VISIBLE);
                break;
            case 10:
                if (type == 8) {
                    titleView.setText("رمز پویا");
                    OtpDisplayFragment fragmentShowForChangPass = OtpDisplayFragment.newInstance(8);
                    fragmentShowForChangPass.setListener(this);
                    s fragmentTransactionChangPass = l().a();
                    fragmentTransactionChangPass.a(R.id.containerItems1, fragmentShowForChangPass);
                    fragmentTransactionChangPass.a();
                } else {
                    titleView.setText("رمز پویا");
                    OtpDisplayFragment fragmentShow1 = OtpDisplayFragment.newInstance(step);
                    fragmentShow1.setListener(this);
                    s fragmentTransactionShow1 = l().a();
                    fragmentTransactionShow1.a(R.id.containerItems1, fragmentShow1);
                    fragmentTransactionShow1.a();
                }
                break;
        }
        backPressed = false;
    }
}

/*
 * Collects a new PIN through three fields: current, new and repeat. When the input is valid it
 * stores the PIN as the OTP PIN, clears the stored pattern and turns PIN mode on. The parent sets
 * resultListener and callback through setters before the user can press OK. The OK button calls
 * submitNewPassword, which reports to both of them in turn on success.
 */
package com.solmevo.apan.view.ui.otp;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.solmevo.apan.R;
import com.solmevo.apan.infrastracture.validation.InputValidators;
import com.solmevo.apan.view.AppController;

public class SetPasswordFragment extends android.support.v4.app.Fragment {

    private EditText etCurrentPassword, etNewPassword, etRepeatNewPassword;
    private OtpCallback resultListener;
    private Button okButton;
    private TextInputLayout layoutCurrentPassword, layoutNewPassword, layoutRepeatPassword;
    private PatternSetFragment.PatternSetCallback callback;


    private void bindViews(View view) {

        // Loaded from the app's assets on each bindViews call and applied to the three input
        // layouts.
        Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "irsans.ttf");

        etCurrentPassword = (EditText) view.findViewById(R.id.editCurrentPassword);
        etNewPassword = (EditText) view.findViewById(R.id.editNewPassword);
        etRepeatNewPassword = (EditText) view.findViewById(R.id.editRepeatNewPassword);

        layoutNewPassword = (TextInputLayout) view.findViewById(R.id.textInputLayoutPassword);
        layoutNewPassword.setTypeface(tf);

        layoutRepeatPassword = (TextInputLayout) view.findViewById(R.id.textInputLayoutRepeatPassword);
        layoutRepeatPassword.setTypeface(tf);

        layoutCurrentPassword = (TextInputLayout) view.findViewById(R.id.textInputLayoutNewRepeatPassword);
        layoutCurrentPassword.setTypeface(tf);

        okButton =view.findViewById(R.id.btn_password_ok);

    }


    /**
     * Returns true only after a new PIN is saved; each failure sets an error on the failing field
     * and returns false. The checks run in this order: current PIN (only when one is stored), new
     * PIN not empty, the InputValidators format rule, repeat not empty, and repeat equal to the
     * new PIN. Example: with no stored PIN and an empty new field, it stops at the empty-PIN error
     * before the format check runs.
     */
    private boolean submitNewPassword() {
        String savedPassword = AppController.getPreferences().getOtpPinHashed();
        // All three inputs are trimmed, so leading or trailing spaces never count toward the PIN
        // or the match.
        String strCurrentPassword = etCurrentPassword.getText().toString().trim();
        String strNewPassword = etNewPassword.getText().toString().trim();
        String strRepeatPassword = etRepeatNewPassword.getText().toString().trim();

        // A stored password is replaced only when the current one is entered.
        if (!savedPassword.isEmpty() && !savedPassword.equals(AppController.getPreferences().md5(strCurrentPassword))) {
            etCurrentPassword.setError("رمز فعلی اشتباه است");
            return false;
        }
        if (!strNewPassword.equals("") && !strNewPassword.isEmpty()) {
            if (!InputValidators.isValidPassword(strNewPassword)) {
                etNewPassword.setError("رمز باید شامل حداقل 8 کارکتر و یک عدد باشد");
                return false;
            } else if (strRepeatPassword.equals("") || strRepeatPassword.isEmpty()) {
                etRepeatNewPassword.setError("تکرار رمز نمی تواند خالی باشد");
                return false;
            } else {
                if (!strNewPassword.equals(strRepeatPassword)) {
                    etRepeatNewPassword.setError("رمز بدرستی تکرار نشده است");
                    return false;
                } else if (strNewPassword.equals(strRepeatPassword)) {
                    // Clearing the pattern hash at the same time leaves only the PIN set.
                    // OtpSetDialogFragment picks the password lock whenever the PIN hash is not
                    // empty, so later lock screens ask for this PIN.
                    AppController.getPreferences().setOtpPinHashed(strNewPassword);
                    AppController.getPreferences().setPatternHashed("");
                    AppController.getPreferences().setOtpPinEnabled(true);
                    Toast.makeText(getActivity(), "ثبت رمز با موفقیت انجام شد", Toast.LENGTH_SHORT).show();
                    // Both listeners must be set before OK is pressed. The result is reported
                    // first, as false, and then callback is told the secret was saved.
                    resultListener.onOtpResult(false);
                    callback.onPatternSaved();
                }
            }
        } else {
            etNewPassword.setError("رمز نمی تواند خالی باشد");
            return false;
        }
        return true;
    }

    /**
     * Both parameters are ignored and the arguments bundle stays empty.
     */
    public static SetPasswordFragment newInstance(String param1, String param2) {
        SetPasswordFragment fragment = new SetPasswordFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.pin_set_otp_layout, container, false);
    }


    public void setCallback(PatternSetFragment.PatternSetCallback callback) {
        this.callback = callback;
    }

    public void setResultListener(OtpCallback resultListener) {
        this.resultListener = resultListener;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        bindViews(view);

        // The boolean from submitNewPassword is not used here; feedback reaches the user through
        // the field errors and the toast.
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitNewPassword();
            }
        });


    }
}

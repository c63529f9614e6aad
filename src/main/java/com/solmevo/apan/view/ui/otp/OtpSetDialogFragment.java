/*
 * Hosts the one-time-password flow in a full-screen, non-cancelable dialog whose screen is chosen
 * by the integer type passed to newInstance. onViewCreated maps that type to a child fragment
 * added to containerItems1: pattern setup, OTP display, pattern or password lock, or settings. It
 * registers this dialog as that child's listener. Children then drive the flow back through three
 * calls: onOtpStep swaps in the next child by step number, onOtpResult forwards the result to
 * resultListener and closes, and onPatternSaved closes. The type and the backPressed flag, shared
 * with the custom dialog, decide what a back press and step 12 do.
 */
package com.solmevo.apan.view.ui.otp;

import android.support.v4.app.FragmentTransaction;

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

/**
 * Implements both child-facing callback interfaces so that every child it creates can be given
 * this same instance as its callback and its listener.
 */
public class OtpSetDialogFragment extends android.support.v4.app.DialogFragment implements PatternSetFragment.PatternSetCallback,
        OtpCallback {

    /**
     * Copied from the "type" argument in onCreateView and 0 until then; read afterwards by the
     * switch in onViewCreated, the back-press handler and steps 10 and 12 in onOtpStep.
     */
    private int type;
    /**
     * Toggles between pattern setup and PIN setup. Each click adds a new setup child and swaps the
     * two buttons' backgrounds and text colours so the chosen one looks selected.
     */
    private Button patternButton, pinButton;
    private TextView titleView;
    /**
     * Set by the dialog's back handler and cleared at the end of every onOtpStep call, so step 12
     * only sees a back press made since the previous step.
     */
    private boolean backPressed = false;
    /**
     * Receiver for the final OTP result. It must be set through setResultListener before any child
     * reports a result, because onOtpResult calls it with no null check.
     */
    private OtpCallback resultListener;

    /**
     * Keeps type in the arguments bundle rather than a field, so the value survives the system
     * recreating the fragment.
     */
    public static OtpSetDialogFragment newInstance(int type) {

        OtpSetDialogFragment frag = new OtpSetDialogFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        frag.setArguments(args);
        return frag;
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Runs each time the dialog becomes visible, after the dialog window exists. Setting the
     * layout here makes the window span the full display width and height. The transparent
     * background replaces the default dialog frame so only the layout's own drawing shows.
     */
    @Override
    public void onStart() {
        super.onStart();
        super.onStart();
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        float density = metrics.density;
        int width = Math.round(metrics.widthPixels * 100 / 100);
        int height = Math.round(metrics.heightPixels * 100 / 100);
        getDialog().getWindow().setLayout(width, height);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Creates the dialog; a back press finishes the activity or dismisses, depending on the type.
     */
    @Override

    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The dialog subclass reads type when back is pressed rather than when it is created, so
        // it sees the value set in onCreateView.
        return new Dialog(getActivity(), getTheme()) {
            @Override
            public void onBackPressed() {
                // Recorded before acting so that a later step 12 can tell a back press happened.
                // Types 1, 4 and 6 finish the whole host activity, while 5 and every other value
                // only dismiss this dialog. Because the override does not call super, it still
                // runs while setCancelable(false) is in force.
                backPressed = true;
                switch (type) {
                    case 1:
                        getActivity().finish();
                        break;
                    case 4:
                        getActivity().finish();
                        break;
                    case 5:
                        dismiss();
                        break;
                    case 6:
                        getActivity().finish();
                        break;
                    default:
                        dismiss();

                }

            }
        };

    }

    /**
     * Must run before the type switch in onViewCreated, which sets text and visibility on these
     * three views.
     */
    private void bindViews(View view) {
        patternButton = view.findViewById(R.id.btnPattern);
        pinButton = view.findViewById(R.id.btnPin);
        titleView = view.findViewById(R.id.toolbar_title);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called in onCreate so that getTheme(), used when onCreateDialog builds the dialog,
        // already returns AppTheme.
        setStyle(2, R.style.AppTheme);

    }

    public void setResultListener(OtpCallback resultListener) {
        this.resultListener = resultListener;
    }

    /**
     * The fragment manager the caller shows this dialog on; kept for the caller, not read here.
     */
    private android.support.v4.app.FragmentManager fragmentManager;

    public void setFragmentManager(android.support.v4.app.FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.lock_set_otp_layout, container, false);
        // Read here, before onViewCreated runs, so the switch there can choose the screen.
        type = getArguments().getInt("type");
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.otp_menu_layout, menu);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Blocks cancelling by a touch outside and the default back handling; back presses reach
        // only the override in onCreateDialog.
        setCancelable(false);
        bindViews(view);
        // An empty stored PIN hash is what picks the pattern lock over the password lock, both in
        // the lock cases below and in step 12 of onOtpStep.
        String otp_passwordTxt = AppController.getPreferences().getOtpPinHashed();
        AppController.getPreferences().getPatternTime();
        AppController.getPreferences().getOtpLockTime();
        FragmentTransaction fragmentTransaction ;
        // Each case adds exactly one child to containerItems1. A type that matches no case, such
        // as 2 or 3, adds nothing and leaves the buttons as the layout defines them.
        switch (type) {
            // Type 1 opens pattern setup with the pattern toggle highlighted, and shows both
            // toggles so the user can switch to PIN.
            case 1:
                titleView.setText("احراز هویت");
                PatternSetFragment patternSetFragment = PatternSetFragment.newInstance("", "");
                patternSetFragment.setCallback(this);
                patternSetFragment.setListener(this);
                fragmentTransaction = getChildFragmentManager().beginTransaction();
                fragmentTransaction.add(R.id.containerItems1, patternSetFragment);
                fragmentTransaction.commit();
                patternButton.setBackground(getResources().getDrawable(R.drawable.bg_btn_set_pattern));
                pinButton.setBackground(getResources().getDrawable(R.drawable.bg_btn_pin_white));
                pinButton.setTextColor(Color.BLUE);
                patternButton.setTextColor(Color.WHITE);
                patternButton.setVisibility(View.VISIBLE);
                pinButton.setVisibility(View.VISIBLE);
                break;
            // Types 0 and 4 show the OTP itself, hide both toggles and pass the type on to the
            // display fragment.
            case 0:
            case 4:
                titleView.setText("رمز دوم پویا");
                OtpDisplayFragment fragment = OtpDisplayFragment.newInstance(type);
                fragment.setListener(this);
                fragmentTransaction = getChildFragmentManager().beginTransaction();
                fragmentTransaction.add(R.id.containerItems1, fragment);
                fragmentTransaction.commit();
                patternButton.setVisibility(View.GONE);
                pinButton.setVisibility(View.GONE);
                break;
            // Types 5, 8, 7 and 6 all open a lock screen: a pattern lock when no PIN hash is
            // stored, a password lock otherwise, with type passed on. They differ only in what a
            // back press does and, for type 8, in what step 10 shows.
            case 5:
            case 8:
                titleView.setText("احراز هویت");
                patternButton.setVisibility(View.GONE);
                pinButton.setVisibility(View.GONE);
                if (otp_passwordTxt.isEmpty()) {
                    PatternLockFragment patternLockFragment = PatternLockFragment.newInstance(type, "");
                    patternLockFragment.onLockChanged(this);
                    patternLockFragment.setResultListener(this);
                    fragmentTransaction = getChildFragmentManager().beginTransaction();
                    fragmentTransaction.add(R.id.containerItems1, patternLockFragment);
                    fragmentTransaction.commit();
                } else {
                    PasswordLockFragment passwordFragment = PasswordLockFragment.newInstance(type, "");
                    passwordFragment.onLockChanged(this);
                    passwordFragment.setResultListener(this);
                    fragmentTransaction = getChildFragmentManager().beginTransaction();
                    fragmentTransaction.add(R.id.containerItems1, passwordFragment);
                    fragmentTransaction.commit();
                }
                break;
            // Same lock choice as types 5 and 8, with the type value passed to the child.
            case 7:
                titleView.setText("احراز هویت");
                patternButton.setVisibility(View.GONE);
                pinButton.setVisibility(View.GONE);
                if (otp_passwordTxt.isEmpty()) {
                    PatternLockFragment patternLockFragment = PatternLockFragment.newInstance(type, "");
                    patternLockFragment.onLockChanged(this);
                    patternLockFragment.setResultListener(this);
                    fragmentTransaction = getChildFragmentManager().beginTransaction();
                    fragmentTransaction.add(R.id.containerItems1, patternLockFragment);
                    fragmentTransaction.commit();
                } else {
                    PasswordLockFragment passwordFragment = PasswordLockFragment.newInstance(type, "");
                    passwordFragment.onLockChanged(this);
                    passwordFragment.setResultListener(this);
                    fragmentTransaction = getChildFragmentManager().beginTransaction();
                    fragmentTransaction.add(R.id.containerItems1, passwordFragment);
                    fragmentTransaction.commit();
                }
                break;
            // Same lock choice again; a back press in this type finishes the activity instead of
            // dismissing.
            case 6:
                titleView.setText("احراز هویت");
                patternButton.setVisibility(View.GONE);
                pinButton.setVisibility(View.GONE);
                if (otp_passwordTxt.isEmpty()) {
                    PatternLockFragment patternLockFragment = PatternLockFragment.newInstance(type, "");
                    patternLockFragment.onLockChanged(this);
                    patternLockFragment.setResultListener(this);
                    fragmentTransaction = getChildFragmentManager().beginTransaction();
                    fragmentTransaction.add(R.id.containerItems1, patternLockFragment);
                    fragmentTransaction.commit();
                } else {
                    PasswordLockFragment passwordFragment = PasswordLockFragment.newInstance(type, "");
                    passwordFragment.onLockChanged(this);
                    passwordFragment.setResultListener(this);
                    fragmentTransaction = getChildFragmentManager().beginTransaction();
                    fragmentTransaction.add(R.id.containerItems1, passwordFragment);
                    fragmentTransaction.commit();
                }
                break;
            // Type 9 opens OTP settings with both toggles hidden.
            case 9:
                titleView.setText("تنظیمات رمز دوم پویا");
                OtpSettingFragment settingFragment = OtpSettingFragment.newInstance(type);
                settingFragment.setResultListener(this);
                fragmentTransaction = getChildFragmentManager().beginTransaction();
                fragmentTransaction.add(R.id.containerItems1, settingFragment);
                fragmentTransaction.commit();
                patternButton.setVisibility(View.GONE);
                pinButton.setVisibility(View.GONE);
                break;
        }


        // Opens pattern setup on demand, with this dialog as both callback and listener, and
        // highlights the pattern toggle.
        patternButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PatternSetFragment patternFragment = PatternSetFragment.newInstance("", "");
                patternFragment.setCallback(OtpSetDialogFragment.this);
                patternFragment.setListener(OtpSetDialogFragment.this);
                FragmentTransaction fragmentTransaction1 = getChildFragmentManager().beginTransaction();
                // add, unlike replace, keeps earlier children in containerItems1, so each click
                // places a new child over what is already there.
                fragmentTransaction1.add(R.id.containerItems1, patternFragment);
                fragmentTransaction1.commit();
                patternButton.setBackground(getResources().getDrawable(R.drawable.bg_btn_set_pattern));
                pinButton.setBackground(getResources().getDrawable(R.drawable.bg_btn_pin_white));
                pinButton.setTextColor(Color.BLUE);
                patternButton.setTextColor(Color.WHITE);
            }
        });

        // Opens PIN setup. Because this dialog is both callback and listener, a saved PIN reaches
        // onOtpResult and then onPatternSaved here.
        pinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SetPasswordFragment setPasswordFragment = SetPasswordFragment.newInstance("", "");
                setPasswordFragment.setCallback(OtpSetDialogFragment.this);
                setPasswordFragment.setResultListener(OtpSetDialogFragment.this);
                FragmentTransaction fragmentTransaction1 = getChildFragmentManager().beginTransaction();
                fragmentTransaction1.add(R.id.containerItems1, setPasswordFragment);
                fragmentTransaction1.commit();
                pinButton.setBackground(getResources().getDrawable(R.drawable.bg_btn_set_pin));
                patternButton.setBackground(getResources().getDrawable(R.drawable.bg_btn_pattern_white));
                patternButton.setTextColor(Color.BLUE);
                pinButton.setTextColor(Color.WHITE);
            }
        });

    }

    public void onDialogEvent(android.support.v4.app.FragmentManager event) {

    }

    /**
     * Called by the pattern and PIN setup children after saving; it closes the dialog without
     * calling resultListener.
     */
    @Override
    public void onPatternSaved() {
        dismiss();
    }

    /**
     * Passes the child's result straight to resultListener, then closes the dialog.
     */
    @Override
    public void onOtpResult(Boolean result) {
        resultListener.onOtpResult(result);
        dismiss();
    }

    /**
     * Lets a child request the next screen by number. Step 5 is handled before the switch and
     * matches no case in it. Any number that is neither 5 nor a case changes nothing on screen,
     * but still clears backPressed.
     */
    @Override
    public void onOtpStep(int step) {

        if (step == 5) {
            patternButton.setVisibility(View.VISIBLE);
            pinButton.setVisibility(View.VISIBLE);
            PatternSetFragment patternSetFragment = PatternSetFragment.newInstance("", "");
            patternSetFragment.setCallback(this);
            patternSetFragment.setListener(this);
            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.containerItems1, patternSetFragment);
            fragmentTransaction.commit();
            patternButton.setBackground(getResources().getDrawable(R.drawable.bg_btn_set_pattern));
            pinButton.setBackground(getResources().getDrawable(R.drawable.bg_btn_pin_white));
            pinButton.setTextColor(Color.BLUE);
            patternButton.setTextColor(Color.WHITE);
        }


        switch (step) {
            case 11:
                dismiss();
                break;
            case 22:
                // Step 22 returns to OTPActivity with isFromOtp set. CLEAR_TOP with SINGLE_TOP
                // reuses an instance already on the back stack and removes the activities above
                // it, instead of starting a new copy.
                Intent intent = new Intent(getActivity(), OTPActivity.class);
                intent.putExtra("isFromOtp", true);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                dismiss();
                break;
            case 12:
                // Finishes the host activity only when back was pressed since the last step and
                // the dialog was opened as type 4. The lock child below is still added in either
                // case.
                if (backPressed && type == 4)
                    getActivity().finish();
                String otp_passwordTxt = AppController.getPreferences().getOtpPinHashed();

                AppController.getPreferences().getPatternTime();
                AppController.getPreferences().getOtpLockTime();
                patternButton.setVisibility(View.GONE);
                pinButton.setVisibility(View.GONE);
                if (otp_passwordTxt.isEmpty()) {
                    titleView.setText("احراز هویت");
                    // Passes the step value 12 rather than type, so the lock child receives the
                    // same number whichever type led to this step.
                    PatternLockFragment patternLockFragment = PatternLockFragment.newInstance(step, "");
                    patternLockFragment.onLockChanged(this);
                    patternLockFragment.setResultListener(this);
                    FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
                    fragmentTransaction.add(R.id.containerItems1, patternLockFragment);
                    fragmentTransaction.commit();
                } else {
                    titleView.setText("احراز هویت");
                    PasswordLockFragment passwordFragment = PasswordLockFragment.newInstance(step, "");
                    passwordFragment.onLockChanged(this);
                    passwordFragment.setResultListener(this);
                    FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
                    fragmentTransaction.add(R.id.containerItems1, passwordFragment);
                    fragmentTransaction.commit();
                }
                break;
            case 13:
                // Step 13 reopens pattern setup under a different title, with both toggles shown
                // and the pattern toggle highlighted.
                titleView.setText("تغییر رمز");
                PatternSetFragment patternFragment = PatternSetFragment.newInstance("", "");
                patternFragment.setCallback(this);
                patternFragment.setListener(this);
                FragmentTransaction fragmentTransaction1 = getChildFragmentManager().beginTransaction();
                fragmentTransaction1.add(R.id.containerItems1, patternFragment);
                fragmentTransaction1.commit();
                patternButton.setBackground(getResources().getDrawable(R.drawable.bg_btn_set_pattern));
                pinButton.setBackground(getResources().getDrawable(R.drawable.bg_btn_pin_white));
                pinButton.setTextColor(Color.BLUE);
                patternButton.setTextColor(Color.WHITE);
                patternButton.setVisibility(View.VISIBLE);
                pinButton.setVisibility(View.VISIBLE);
                break;
            case 10:
                // Step 10 shows the OTP. A dialog opened as type 8 passes 8 to the display child,
                // and any other type passes the step value 10.
                if (type == 8) {
                    titleView.setText("رمز پویا");
                    OtpDisplayFragment fragmentShowForChangPass = OtpDisplayFragment.newInstance(8);
                    fragmentShowForChangPass.setListener(this);
                    FragmentTransaction fragmentTransactionChangPass = getChildFragmentManager().beginTransaction();
                    fragmentTransactionChangPass.add(R.id.containerItems1, fragmentShowForChangPass);
                    fragmentTransactionChangPass.commit();
                } else {
                    titleView.setText("رمز پویا");
                    OtpDisplayFragment fragmentShow1 = OtpDisplayFragment.newInstance(step);
                    fragmentShow1.setListener(this);
                    FragmentTransaction fragmentTransactionShow1 = getChildFragmentManager().beginTransaction();
                    fragmentTransactionShow1.add(R.id.containerItems1, fragmentShow1);
                    fragmentTransactionShow1.commit();
                }
                break;
        }
        // Reset after every step so that an older back press cannot affect a later step 12.
        backPressed = false;
    }
}

/*
 * Gates OTP access behind a password by comparing the MD5 of the entered text, from the
 * preferences md5 method, with the stored hashed PIN. Failures are counted in the same preference
 * counter and timestamp that PatternLockFragment uses. A counter above 4 disables input and starts
 * a countdown that ticks every second until 300 seconds have passed since the stored failure time.
 * On success the counter and timestamp are reset and resultListener gets step 13 when OTP is
 * enabled and the type is 7, step 10 when OTP is enabled otherwise, and step 11 when it is
 * disabled. The lockout lives entirely in preferences, so reopening the screen resumes it from the
 * stored time.
 */
package com.solmevo.apan.view.ui.otp;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TextInputLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.solmevo.apan.R;
import com.solmevo.apan.infrastracture.TextFormatter;
import com.solmevo.apan.view.AppController;

public class PasswordLockFragment extends android.support.v4.app.Fragment implements FingerprintCallback.AuthListener {


    private TextView statusText;
    private EditText passwordField;
    private Button confirmButton;
    /**
     * A handler created in onViewCreated that runs countdownTask on the thread that created it.
     */
    private Handler handler;

    /**
     * Replaced each time startCountdown runs. onDestroyView removes the instance currently held.
     */
    private Runnable countdownTask;
    /**
     * Read from the "type" argument. A value of 7 turns a successful OTP-enabled login into step
     * 13 instead of 10.
     */
    private int fragmentType;
    private OtpCallback resultListener;
    private FingerprintCallback lockController;
    private boolean lockedOut = false;

    // Keeps input disabled for 300 seconds after the fifth wrong attempt
    private void startCountdown() {
        countdownTask = new Runnable() {
            @Override
            public void run() {
                // diffTime is the number of seconds since the stored failure time. With a failure
                // 120 seconds ago, the text shows 180 remaining and the check runs again after a
                // second.
                Long lastFailDate = AppController.getPreferences().getPatternTimeValue();
                Long diffTime = System.currentTimeMillis() / 1000 - lastFailDate;
                // At exactly 300 the counter is reset and input is enabled here. The else branch
                // below then disables it again and shows 0 remaining, and the tick at 301 enables
                // it for good.
                if (diffTime >= 300) {
                    AppController.getPreferences().setNumberPattern(0);
                    passwordField.setEnabled(true);
                    confirmButton.setEnabled(true);

                }
                if (diffTime > 300) {
                    statusText.setText("لطفا رمز خود را وارد کنید");
                    passwordField.setEnabled(true);
                    confirmButton.setEnabled(true);

                } else {
                    passwordField.setEnabled(false);
                    confirmButton.setEnabled(false);
                    statusText.setText(TextFormatter.localizeDigits("بدلیل پنج بار اشتباه وارد کردن رمز تا " + (300 - diffTime) + " ثانیه دیگر نمی توانید وارد شوید"));
                }
                // Keeps rescheduling every 1000 ms until diffTime passes 300; after that the task
                // stops.
                if (diffTime <= 300) {
                    handler.postDelayed(this, 1000);
                }
            }
        };
        // post runs the first tick as soon as the handler's looper processes it, without the
        // one-second delay.
        handler.post(countdownTask);
    }

    public PasswordLockFragment() {
        // Required empty public constructor
    }
    /**
     * Only pageType is stored; the password argument is not kept.
     */
    public static PasswordLockFragment newInstance(int pageType, String password) {
        PasswordLockFragment fragment = new PasswordLockFragment();
        Bundle args = new Bundle();
        args.putInt("type", pageType);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            FingerprintCallback lockController = this.lockController;
            if (lockController != null && lockedOut) {
                lockController.isLockedOut();
                throw null;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // Drops the pending countdown tick so it cannot touch views after they are destroyed.
        // handler is null if no view was ever created.
        if (handler != null) {
            handler.removeCallbacks(countdownTask);
        }
        super.onDestroyView();
    }


    private void bindViews(View view) {
        passwordField = (EditText) view.findViewById(R.id.editNewPassword);
        confirmButton = (Button) view.findViewById(R.id.btn_password_ok);
        statusText = (TextView) view.findViewById(R.id.textPatternOperation);
        ImageView image = (ImageView) view.findViewById(R.id.imageView11);
        TextInputLayout inputLayout = (TextInputLayout) view.findViewById(R.id.textInputLayoutRepeatPassword);
        // Loads the irsans.ttf asset on each bind and applies it to the input layout.
        Typeface iransanslight = Typeface.createFromAsset(getActivity().getAssets(), "irsans.ttf");
        inputLayout.setTypeface(iransanslight);
    }

    public void onLockChanged(PatternSetFragment.PatternSetCallback callback) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.lock_show_layout, container, false);
    }

    public void setResultListener(OtpCallback resultListener) {
        this.resultListener = resultListener;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Hides the soft keyboard as soon as the view appears.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);

        Bundle bundle = getArguments();

        fragmentType = bundle.getInt("type");
        bindViews(view);
        handler = new Handler();

        AppController.getPreferences().getOtpPinHashed();

        int failNo = AppController.getPreferences().getNumberPattern();

        // A counter above 4 or below 0 means a lockout. After the fifth failure the counter is 5,
        // so input starts disabled and the countdown resumes from the stored time.
        if (failNo > 4 || failNo < 0) {
            passwordField.setEnabled(false);
            confirmButton.setEnabled(false);
            startCountdown();
        } else {
            passwordField.setEnabled(true);
            confirmButton.setEnabled(true);

        }
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                        Activity.INPUT_METHOD_SERVICE);
                // Hides the keyboard before checking, so the status text is not covered.
                imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
                checkPassword();
            }
        });


    }

    /**
     * Empty input only sets a field error and does not count as a failed attempt.
     */
    private void checkPassword() {
        String enteredPassword = passwordField.getText().toString();
        if (enteredPassword.equals("") || enteredPassword.isEmpty()) {
            passwordField.setError("رمز عبور نمی تواند خالی باشد");
        } else {
            passwordField.setError(null);
            String change_password = AppController.getPreferences().md5(enteredPassword);
            int failNo = AppController.getPreferences().getNumberPattern();
            // The counter is read again, so a lockout that started after the screen opened
            // restarts the countdown instead of checking the password.
            if (failNo > 4 || failNo < 0) {
                startCountdown();
            } else {
                String savedPassword = AppController.getPreferences().getOtpPinHashed();

                // An empty stored hash never matches, so if no PIN is stored every attempt counts
                // as a failure.
                if (!savedPassword.equals("") && savedPassword.equals(change_password)) {
                    // On success the counter returns to 0 and the pattern time is set to 0, then
                    // stamped with the current epoch seconds.
                    AppController.getPreferences().setNumberPattern(0);
                    AppController.getPreferences().savePatternTime(Long.valueOf(0L));
                    AppController.getPreferences().setPatternTime(Long.valueOf(System.currentTimeMillis() / 1000));
                    if (AppController.getPreferences().isOtpEnabled()) {
                        if (fragmentType == 7) {
                            resultListener.onOtpStep(13);
                        } else {
                            resultListener.onOtpStep(10);
                        }
                    } else {
                        resultListener.onOtpStep(11);
                    }
                } else {
                    // If the counter is 3 it becomes 4 and the text shows 1 remaining. If it is 4
                    // it becomes 5, shows 0 remaining and starts the lockout below.
                    int failt_no = AppController.getPreferences().getNumberPattern() + 1;
                    AppController.getPreferences().setNumberPattern(failt_no);

                    statusText.setText("رمز  وارد شده اشتباه می باشد تعداد دفعات باقیمانده " + TextFormatter.localizeDigits("" + (5 - failt_no)));
                    if (failt_no > 4 || failt_no < 0) {
                        AppController.getPreferences().savePatternTime(Long.valueOf(0L));
                        // This timestamp starts the 300-second window that startCountdown measures
                        // from.
                        AppController.getPreferences().setPatternTime(Long.valueOf(System.currentTimeMillis() / 1000));
                        startCountdown();
                    }
                }

            }

        }
    }


}

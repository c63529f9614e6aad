/*
 * Gates OTP access behind a drawn pattern on a MaterialLockView. The string that the view passes
 * to its listener is MD5-hashed and compared with the stored pattern value, which is read once
 * when the listener is set up. Failed attempts use the same preference counter and timestamp as
 * PasswordLockFragment. A counter above 4 starts a one-second countdown that keeps the view
 * disabled until 300 seconds after the stored failure time. On success the counter resets and
 * resultListener gets step 13, 10 or 11, depending on whether OTP is enabled and whether the type
 * is 7.
 */
package com.solmevo.apan.view.ui.otp;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solmevo.apan.R;
import com.solmevo.apan.infrastracture.TextFormatter;
import com.solmevo.apan.view.AppController;

import java.util.List;
import com.amnix.materiallockview.MaterialLockView;

public class PatternLockFragment extends android.support.v4.app.Fragment implements FingerprintCallback.AuthListener {


    private TextView statusText;
    private Runnable countdownTask;
    /**
     * Created in onViewCreated before setupPatternListener, which may start the countdown at once.
     */
    private Handler handler;
    private MaterialLockView patternView;
    private OtpCallback resultListener;
    private FingerprintCallback lockController;
    /**
     * Read from the "type" argument. A value of 7 selects step 13 on an OTP-enabled success.
     */
    private int fragmentType;
    private boolean lockedOut = false;

    // Keeps the pattern view disabled for 300 seconds after the fifth wrong attempt
    private void startCountdown() {
        countdownTask = new Runnable() {
            @Override
            public void run() {
                Long lastFailDate = AppController.getPreferences().getPatternTimeValue();
                // Seconds since the stored failure time. For example, 250 elapsed shows 50
                // remaining and the check runs again a second later.
                Long diffTime = System.currentTimeMillis() / 1000 - lastFailDate;
                // Once 300 seconds have passed the counter is reset and the pattern is cleared. At
                // exactly 300 the else branch still disables input, and the tick at 301 re-enables
                // it.
                if (diffTime >= 300) {
                    AppController.getPreferences().setNumberPattern(0);
                    patternView.disableInput();
                    patternView.enableInput();
                    patternView.clearPattern();
                }
                if (diffTime > 300) {
                    patternView.enableInput();
                    statusText.setText("لطفا الگوی خود را وارد کنید");
                } else {
                    patternView.clearPattern();
                    statusText.setText(TextFormatter.localizeDigits("بدلیل پنج بار اشتباه وارد کردن الگو تا " + (300 - diffTime) + " ثانیه دیگر نمی توانید وارد شوید"));
                    patternView.disableInput();
                }
                // Reschedules every 1000 ms while diffTime is 300 or less.
                if (diffTime <= 300) {
                    handler.postDelayed(this, 1000);
                }
            }
        };
        handler.post(countdownTask);
    }

    private void setupPatternListener() {

        // The stored pattern is captured once, so a pattern changed while this view is alive is
        // not seen until the listener is set up again.
        final String savedPattern = AppController.getPreferences().getPattern();
        final int failNo = AppController.getPreferences().getNumberPattern();
        // Resumes a lockout that is still recorded in preferences when the screen opens.
        if (failNo > 4 || failNo < 0) {
            startCountdown();
        }

        patternView.setOnPatternListener(new MaterialLockView.OnPatternListener() {
            @Override
            public void onPatternDetected(List<MaterialLockView.Cell> list, String hashed) {
                // Hashes the string the lock view reports, so it can be compared with the stored
                // hashed pattern.
                String enterdPattern = AppController.getPreferences().md5(hashed);
                int failNo = AppController.getPreferences().getNumberPattern();
                // The counter is read on every attempt, so a lockout reached from another screen
                // still takes effect here.
                if (failNo > 4 || failNo < 0) {
                    startCountdown();
                } else {
                    // An empty stored pattern never matches, so every attempt fails when none is
                    // saved.
                    if (!savedPattern.equals("") && enterdPattern.equals(savedPattern)) {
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
                        // Marks the drawing as wrong, then increments the counter. For example, a
                        // counter of 2 becomes 3 and the text shows 2 remaining.
                        patternView.setDisplayMode(MaterialLockView.DisplayMode.Wrong);
                        int failt_no = AppController.getPreferences().getNumberPattern() + 1;
                        AppController.getPreferences().setNumberPattern(failt_no);
                        patternView.clearPattern();

                        statusText.setText("الگوی وارد شده اشتباه می باشد تعداد دفعات باقیمانده " + (TextFormatter.localizeDigits("" + (5 - failt_no))));
                        // The fifth failure takes the counter to 5, which records the current time
                        // and starts the 300-second lockout.
                        if (failt_no > 4 || failt_no < 0) {
                            AppController.getPreferences().savePatternTime(Long.valueOf(0L));
                            AppController.getPreferences().setPatternTime(Long.valueOf(System.currentTimeMillis() / 1000));
                            startCountdown();
                        }
                    }
                }
            }
        });
    }

    public PatternLockFragment() {
        // Required empty public constructor
    }

    /**
     * Only pageType is stored in the arguments; mobileNumber is not kept.
     */
    public static PatternLockFragment newInstance(int pageType, String mobileNumber) {
        PatternLockFragment fragment = new PatternLockFragment();
        Bundle args = new Bundle();
        args.putInt("type", pageType);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onDestroyView() {
        if (handler != null) {
            // Passing null removes every pending callback and message on this handler, including
            // queued countdown ticks.
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroyView();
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

    private void bindViews(View view) {
        patternView = (MaterialLockView) view.findViewById(R.id.pattern);
        statusText = (TextView) view.findViewById(R.id.textPatternOperation);
        ImageView imageVerification = (ImageView) view.findViewById(R.id.imageView11);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pattern_show_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();

        // getArguments() must be non-null, which holds when the fragment is built through
        // newInstance.
        fragmentType = bundle.getInt("type");
        bindViews(view);
        statusText.setText("لطفا الگوی خود را وارد کنید");
        // The handler must exist before setupPatternListener runs, because that method may call
        // startCountdown straight away.
        handler = new Handler();
        setupPatternListener();

    }

    /**
     * Must be set before a correct pattern is drawn, since a success calls onOtpStep on it.
     */
    public void setResultListener(OtpCallback resultListener) {
        this.resultListener = resultListener;
    }

    public void onLockChanged(PatternSetFragment.PatternSetCallback callback) {

    }
}

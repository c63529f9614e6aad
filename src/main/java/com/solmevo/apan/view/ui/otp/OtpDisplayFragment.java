/*
 * Shows a time-based one-time code and regenerates it every second from key material read through
 * AppController's service, while a circular bar counts down the seconds left in the current
 * period. onViewCreated reads the key, renders the first code and starts a once-per-second handler
 * loop that moves the bar, picks its colour and redraws the code. onResume starts a second loop
 * that compares the stored lock time with the seconds since the stored pattern time and reports
 * step 12 to the listener when they match. Tapping the code, its area or the clipboard icon copies
 * the digits without spaces; for display type 8 it also posts them on the event bus, stops both
 * loops and reports step 11. setListener has to be called before the fragment pauses or is tapped,
 * because those paths call the listener directly.
 */
package com.solmevo.apan.view.ui.otp;

import android.animation.ObjectAnimator;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import app.main.core.event.EventBus;

import com.solmevo.apan.R;
import com.solmevo.apan.infrastracture.TextFormatter;
import com.solmevo.apan.view.AppController;

public class OtpDisplayFragment extends android.support.v4.app.Fragment implements OtpCallback {
    /**
     * Static, so the value computed from the system animator scale in onViewCreated is shared by
     * every instance.
     */
    public static long animatorDuration = 1000;
    /**
     * Receives step 11 after a type-8 copy and step 12 on pause or when the lock time is reached;
     * it is set only through setListener.
     */
    private OtpCallback listener;
    /**
     * Raw strings taken from the service's secret key in onViewCreated; otpPeriod is in
     * milliseconds, since buildOtpRequest divides it by 1000.
     */
    private String pinCode, otpLength, otpPeriod;
    /**
     * Read from the "type" argument; the value 8 turns on the event-bus branch in all three copy
     * listeners.
     */
    private int otpType = 0;
    /**
     * Shared by the three copy listeners, so the toast appears only on the first copy made through
     * any of them.
     */
    private int copyCount = 0;
    private Runnable progressRunnable, countdownRunnable;
    private ImageView clipboardIcon;
    private ImageView qrIcon;
    private View copyArea;
    private TextView otpText, otpSecondText;
    private ProgressBar progressBar;
    /**
     * Created in onViewCreated and shared by the progress loop and the countdown loop; onDestroy
     * clears everything queued on it.
     */
    private Handler handler;
    private boolean timerActive = false;

    /**
     * handler must already be assigned (onViewCreated sets it) before this runs, or the post
     * throws NullPointerException.
     */
    private void startCountdown() {
        countdownRunnable = new Runnable() {
            @Override
            public void run() {
                // Calculate elapsed time in seconds
                Long otpTime = AppController.getPreferences().getPatternTimeValue();
                Long elapsedTime = ((System.currentTimeMillis() / 1000) - otpTime);
                // Stays 30 when the stored label matches none of the four cases, because index -1
                // matches no case in the second switch.
                int maxTime = 30;
                int otpCount = AppController.getPreferences().getNumberPattern();
                String otpPeriod = AppController.getPreferences().getOtpLockTime();
                int periodIndex;
                // Maps the stored lock-time label for 30, 60, 90 or 120 seconds to an index; any
                // other text gives -1.
                switch (otpPeriod) {
                    case "30 ثانیه":
                        periodIndex = 0;
                        break;
                    case "60 ثانیه":
                        periodIndex = 1;
                        break;
                    case "90 ثانیه":
                        periodIndex = 2;
                        break;
                    case "120 ثانیه":
                        periodIndex = 3;
                        break;
                    default:
                        periodIndex = -1;

                }
                switch (periodIndex) {
                    case 0:
                        maxTime = 30;
                        break;
                    case 1:
                        maxTime = 60;
                        break;
                    case 2:
                        maxTime = 90;
                        break;
                    case 3:
                        maxTime = 120;
                        break;
                }
                // When the stored pattern count is outside 0..4, the loop only reschedules itself
                // and never checks the elapsed time.
                if (otpCount > 4 || otpCount < 0) {
                    handler.postDelayed(this, 1000);
                } else {
                    // The test is equality, so step 12 fires only on the tick where the elapsed
                    // seconds equal maxTime; for example, with maxTime 60 and pattern time 100 it
                    // fires at second 160 and not on later ticks.
                    if (elapsedTime == maxTime) {
                        listener.onOtpStep(12);
                    }
                    if (elapsedTime <= maxTime && timerActive) {
                    }
                    // Reschedules on every tick, so the loop runs until onPause or onDestroy
                    // removes it.
                    handler.postDelayed(this, 1000);
                }
            }
        };
        handler.post(countdownRunnable);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A null token removes every pending callback and message on this handler, which stops
        // both loops.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only the countdown loop is removed here; the progress loop keeps ticking while paused.
        // Every pause also reports step 12.
        handler.removeCallbacks(countdownRunnable);
        listener.onOtpStep(12);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Builds a new countdown runnable on each resume; onPause removed the previous one, so
        // only one countdown stays queued.
        startCountdown();
    }

    private void bindViews(View view) {
        otpText = view.findViewById(R.id.textOtp);
        clipboardIcon = view.findViewById(R.id.imgClipBoard);
        progressBar = view.findViewById(R.id.progressBar);
        otpSecondText = view.findViewById(R.id.textOtpSecond);
        TextView patternOperation;
        patternOperation = view.findViewById(R.id.textPatternOperation);
        Button qrReaderButton = view.findViewById(R.id.btn_QR_reader);
        Button qrReaderButton2 = view.findViewById(R.id.btn_QR_reader2);
        qrIcon = view.findViewById(R.id.imageView10);
        copyArea = view.findViewById(R.id.view27);
    }

    public static OtpDisplayFragment newInstance(int otpDisplayType) {
        OtpDisplayFragment fragment = new OtpDisplayFragment();
        Bundle args = new Bundle();
        // onViewCreated reads this key back, with 0 as the default.
        args.putInt("type", otpDisplayType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new Handler();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.generation_otp_layout, container, false);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        otpType = getArguments().getInt("type", 0);
        qrIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final OtpSetDialogFragment nextDialog = OtpSetDialogFragment.newInstance(9);
                // The cast requires the host activity to be an AppCompatActivity, otherwise it
                // throws ClassCastException.
                final android.support.v4.app.FragmentManager fragmentManagerHolder = ((android.support.v7.app.AppCompatActivity) getActivity()).getSupportFragmentManager();
                nextDialog.setFragmentManager(fragmentManagerHolder);
                nextDialog.setResultListener(OtpDisplayFragment.this);
                nextDialog.show(fragmentManagerHolder, "");
            }
        });
        final String secret = AppController.getService().getSecretKey().getSecretKey();
        pinCode = AppController.getService().getSecretKey().getPinCode();
        otpLength = AppController.getService().getSecretKey().getOtpLength();
        otpPeriod = AppController.getService().getSecretKey().getOtpPeriod();
        // Converts the stored period from milliseconds to seconds, so "30000" gives 30; a value
        // below 1000 gives 0, and the modulo in the loop then throws ArithmeticException.
        final Long period = Long.parseLong(AppController.getService().getSecretKey().getOtpPeriod()) / 1000;
        showOtp(secret);
        float durationScale = Settings.Global.getFloat(getActivity().getContentResolver(), Settings.Global.ANIMATOR_DURATION_SCALE, 0.0f);
        // Android multiplies animator durations by this scale, so dividing by it keeps each tick's
        // animation near one real second; scale 0.5 gives 2000 ms, and 0 (animations off) is
        // treated as 1.
        animatorDuration = (long) (1000 / (durationScale == 0.0f ? 1f : durationScale));
        // Assigned here, before onResume runs startCountdown, so that loop finds the handler
        // already set.
        handler = new Handler();
        progressRunnable = new Runnable() {
            @Override
            public void run() {
                // Seconds left in the current period, counted from the epoch; with period 30 at
                // epoch second 65, 65 % 30 = 5 and the result is 25. The range is 1 to period.
                int currentSecond = (int) (period - ((System.currentTimeMillis() / 1000) % period));
                progressBar.setProgress(currentSecond);
                otpSecondText.setText(TextFormatter.toDisplayText(currentSecond + ""));
                // Animates from the current value down by one over animatorDuration, so the bar
                // slides smoothly until the next tick sets it again.
                ObjectAnimator animation = ObjectAnimator.ofInt(progressBar, "progress", currentSecond - 1);
                animation.setDuration(animatorDuration);
                animation.setInterpolator(new LinearInterpolator());
                animation.start();

                // With period 60, values 31 to 60 use the normal drawable and 1 to 30 the red one;
                // with period 90, values 31 to 45 match neither branch and keep the last drawable
                // set.
                if (currentSecond <= period && currentSecond > period / 2) {
                    progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.circular));
                } else if (currentSecond <= 30 && currentSecond >= 0) {
                    progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.circular_red));
                }
                // The code is regenerated on every tick, so the display changes as soon as the
                // period rolls over.
                showOtp(secret);
                handler.postDelayed(this, 1000);
            }
        };

        handler.post(progressRunnable);
        clipboardIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Strips the spaces that showOtp puts between the digits.
                String copyOtpText = otpText.getText().toString().replace(" ", "");
                if (otpType == 8) {
                    EventBus.getInstance().post(TextFormatter.toPlainText("otp;" + copyOtpText));
                    // Stops both loops before reporting step 11; the copy to the clipboard below
                    // still runs.
                    handler.removeCallbacksAndMessages(null);
                    listener.onOtpStep(11);
                }
                ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(getActivity().CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("رمز دوم یکبار مصرف", TextFormatter.toPlainText(copyOtpText));
                clipboard.setPrimaryClip(clip);
                copyCount++;
                // After the first copy, the clipboard is still updated but no toast is shown.
                if (copyCount >= 2) {
                    return;
                }
                Toast.makeText(getContext(), "رمز شما با موفقیت کپی شد", Toast.LENGTH_LONG).show();
            }
        });
        // Does the same as the clipboard icon listener, so a tap on the surrounding area also
        // copies the code.
        copyArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String copyOtpText = otpText.getText().toString().replace(" ", "");
                if (otpType == 8) {
                    EventBus.getInstance().post(TextFormatter.toPlainText("otp;" + copyOtpText));
                    handler.removeCallbacksAndMessages(null);
                    listener.onOtpStep(11);
                }
                ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(getActivity().CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("رمز دوم یکبار مصرف", TextFormatter.toPlainText(copyOtpText));
                clipboard.setPrimaryClip(clip);
                copyCount++;
                if (copyCount >= 2) {
                    return;
                }
                Toast.makeText(getContext(), "رمز شما با موفقیت کپی شد", Toast.LENGTH_LONG).show();
            }
        });
        // Same behaviour again, for a tap on the code text itself.
        otpText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String copyOtpText = otpText.getText().toString().replace(" ", "");
                if (otpType == 8) {
                    EventBus.getInstance().post(TextFormatter.toPlainText("otp;" + copyOtpText));
                    handler.removeCallbacksAndMessages(null);
                    listener.onOtpStep(11);
                }
                ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(getActivity().CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("رمز دوم یکبار مصرف", TextFormatter.toPlainText(copyOtpText));
                clipboard.setPrimaryClip(clip);
                copyCount++;
                if (copyCount >= 2) {
                    return;
                }
                Toast.makeText(getContext(), "رمز شما با موفقیت کپی شد", Toast.LENGTH_LONG).show();
            }
        });
    }

    private void showOtp(String secret) {
        OtpInfo otpInfo = buildOtpRequest(secret, pinCode, otpPeriod, otpLength);
        OtpGenerator otpGenerator = new OtpGenerator();
        try {
            // Throws OtpException when generation fails; the catch below then leaves the previous
            // text on screen.
            String otp = otpGenerator.generateOtp(otpInfo);
            String otpFormat = "";
            char[] otpCharArray = otp.toCharArray();
            // Joins the digits with single spaces and no trailing space, so "123456" becomes "1 2
            // 3 4 5 6".
            for (int i = 0; i < otpCharArray.length; i++) {
                if (i == otpCharArray.length - 1) {
                    otpFormat += otpCharArray[i];
                } else {
                    otpFormat += otpCharArray[i] + " ";
                }
            }
            otpText.setText(TextFormatter.toDisplayText(otpFormat));
        } catch (OtpException e) {
            e.printStackTrace();
        }
    }

    public void setListener(OtpCallback otpCallback) {
        listener = otpCallback;
    }

    /**
     * This fragment is the result listener of the QR dialog, so calls from that dialog land here
     * and have no effect.
     */
    @Override
    public void onOtpStep(int value) {
    }

    @Override
    public void onOtpResult(Boolean success) {
    }

    private OtpInfo buildOtpRequest(String secret, String pinCode, String otpPeriod, String otpLenght) {
        OtpInfo otpInfo = new OtpInfo();
        // Integer division turns milliseconds into seconds; a non-numeric period or length throws
        // NumberFormatException out of showOtp, which catches only OtpException.
        otpInfo.setOtpPeriod(Integer.parseInt(otpPeriod) / 1000);
        otpInfo.setOtpLength(Integer.parseInt(otpLenght));
        // The arguments go to the setters as written: pinCode into setSecretKey and secret into
        // setPeriodOtpSecondPin.
        otpInfo.setSecretKey(pinCode);
        otpInfo.setPeriodOtpSecondPin(secret);
        return otpInfo;
    }
}

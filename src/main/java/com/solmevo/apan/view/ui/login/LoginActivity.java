/*
 * Runs a two-step phone login screen. The user types a mobile number and the presenter requests an
 * access code; the same input field then takes that code, which is sent with the stored code and
 * the number. loginStep drives the flow: 0 is number entry, 1 is code entry and 2 means the code
 * expired. The button handler, the presenter callbacks, a background countdown thread and the
 * reset method all read or change it. The countdown allows about two minutes for the code before
 * switching the button to a resend state. Submitted codes are counted, and once the count passes
 * three a lock time is saved in preferences that blocks login for five minutes.
 */
package com.solmevo.apan.view.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.solmevo.apan.R;
import com.solmevo.apan.global.DialogHelper;
import com.solmevo.apan.infrastracture.TextFormatter;
import com.solmevo.apan.infrastracture.error.ServerRequests;
import com.solmevo.apan.infrastracture.validation.InputValidators;
import com.solmevo.apan.view.AppController;
import com.solmevo.apan.view.dialog.GlobalMessageDialogFragment;
import com.solmevo.apan.view.ui.home.MainActivity;
import com.solmevo.apan.view.ui.pre_login.PreLoginActivity;
import com.solmevo.apan.view.ui.register.RegisterActivity;

import java.util.Date;

public class LoginActivity extends AppCompatActivity implements LoginView, ServerRequests.SessionListener {

    /**
     * Created once in onCreate with this activity passed in. requestFirstLogin and
     * requestSecondLogin are the only calls made on it here.
     */
    private LoginRequester presenter;
    /**
     * phoneNumber comes from the launching intent and is overwritten from the field on each click
     * at step 0. It is the number sent in both steps and in retries. message is only toasted once,
     * at start.
     */
    private String phoneNumber, message;
    private Button loginButton;
    private EditText phoneNumberInput;
    private TextView minutesText, secondsText, titleText;
    /**
     * 0 means the field takes a phone number, 1 means it takes the access code after one was
     * issued, and 2 means the countdown ran out and the next click resends the request. It is
     * written both from the UI thread and from the countdown thread.
     */
    private int loginStep = 0;
    /**
     * Access codes submitted so far. It is incremented before each second-step request and reset
     * only in isLoginAllowed, when the five-minute lock has run out.
     */
    private int attemptCount = 0;
    /**
     * Value handed to showInfoMessage after the first step, sent back unchanged with the typed
     * code in the second step.
     */
    private String accessCode = null;
    private TextInputLayout inputLayout;
    private CountdownThread countdownThread;
    private TextWatcher inputWatcher;
    /**
     * Filters the field had at start, kept so resetLoginButton can remove the six-character limit
     * the text watcher adds while the code is typed.
     */
    private InputFilter[] defaultFilters;

    /**
     * Ticks once per second from 120 down to 0 and posts each value to the timer views. The
     * display lags one second because each sleep comes before its update. If loginStep returns to
     * 0 it resets the screen and stops early. If it runs to the end during a code step, it sets
     * step 2 and shows the resend state.
     */
    class CountdownThread extends Thread {
        private volatile boolean cancelled = false;

        /**
         * The flag must be set before interrupting: the interrupt wakes sleep, and the catch block
         * returns only when the flag is already set.
         */
        void cancel() {
            cancelled = true;
            interrupt();
        }

        @Override
        public void run() {
            super.run();
            // 121 iterations, about two minutes. Each i is the number of seconds left when its
            // tick is shown.
            for (int i = 120; i >= 0; i--) {
                try {
                    sleep(1000);
                    if (cancelled)
                        return;
                    // Copied to a final local so the posted Runnable sees this tick's value after
                    // i has moved on.
                    final int finalI = i;
                    secondsText.post(new Runnable() {
                        @Override
                        public void run() {
                            // Example: 75 gives minutes 1 and seconds 15, shown as 1: and 15. 5
                            // gives 00: and 05. 120 gives 2: and 00.
                            String minutes = Integer.toString(finalI / 60);
                            String seconds = Integer.toString(finalI % 60);

                            seconds = finalI % 60 < 10 ? "0" + seconds : seconds;
                            minutes = finalI / 60 == 0 ? "00" : minutes;

                            seconds = finalI % 60 == 0 ? "00" : seconds;

                            secondsText.setText(TextFormatter.formatNumbers(seconds));
                            minutesText.setText(TextFormatter.formatNumbers(minutes + ":"));
                        }
                    });
                    // Checked after posting, so a step reset made elsewhere still lets this tick's
                    // time show before the screen is reset and the loop ends.
                    if (loginStep == 0) {
                        resetLoginButton();
                        break;
                    }
                } catch (InterruptedException e) {
                    // A cancelled countdown stops here. Any other interrupt only skips this tick's
                    // display. The loop goes on and i still counts down.
                    if (cancelled)
                        return;
                    e.printStackTrace();
                    ServerRequests.sendErrorLog(LoginActivity.this, AppController.getPreferences().getTokenId(), e, CountdownThread.class.getName(), "CounterAccessCodeWait");
                }

            }
            // Skipped after an early break at step 0 and after cancel, so only a countdown that
            // expired during a code step moves to step 2.
            if (loginStep != 0 && !cancelled) {
                loginStep = 2;
                showLoginError();
            }
        }
    }

    /**
     * Returns the screen to phone-number entry. Both parts are posted to the views' queues, so the
     * countdown thread can call it. loginStep only becomes 0 when the first posted Runnable runs,
     * not when this method returns.
     */
    private void resetLoginButton() {
        try {
            loginButton.post(new Runnable() {
                @Override
                public void run() {
                    loginButton.setBackground(getResources().getDrawable(R.drawable.login_botton_shape));
                    loginButton.setText(getResources().getString(R.string.preLogin_login_text));
                    titleText.setText("آپان");
                    inputLayout.setHint(getResources().getString(R.string.login_number_text));
                    secondsText.setText("");
                    minutesText.setText("");
                    loginStep = 0;
                }
            });
        } catch (final Exception e) {
            showMessageDialog(GlobalMessageDialogFragment.newInstanceWithRetry("خطا", e.getMessage(), null, null, null, null));
            ServerRequests.sendErrorLog(this, AppController.getPreferences().getTokenId(), e, LoginActivity.class.getName(), "changeBtnLoginStatusToDefault_ btnLogin.post");
        }
        try {
            phoneNumberInput.post(new Runnable() {
                @Override
                public void run() {
                    // Drops the six-character limit that the text watcher sets during code entry.
                    phoneNumberInput.setFilters(defaultFilters);
                    phoneNumberInput.setText("");
                }
            });
        } catch (final Exception e) {
            showMessageDialog(GlobalMessageDialogFragment.newInstanceWithRetry("خطا", e.getMessage(), null, null, null, null));
            ServerRequests.sendErrorLog(this, AppController.getPreferences().getTokenId(), e, LoginActivity.class.getName(), "changeBtnLoginStatusToDefault_editPhoneNumber.post");
        }
    }

    /**
     * Posted to the UI thread because the countdown thread calls it when time runs out. At step 2
     * the next click resends the access-code request.
     */
    private void showLoginError() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    loginButton.setBackground(getResources().getDrawable(R.drawable.login_btn_err));
                    loginButton.setText(getResources().getString(R.string.send_access_code_again));

                } catch (Exception e) {
                    ServerRequests.sendErrorLog(LoginActivity.this, AppController.getPreferences().getTokenId(), e, getClass().getName(), "changeBtnLoginStatusToError");
                }
            }
        });
    }

    /**
     * Runs on a successful first step: clears the field for the code and switches the title and
     * hint. It cancels and replaces any running countdown, so only one thread updates the timer.
     */
    private void showAccessCodeState() {
        DialogHelper.LoadingDialog.dismiss();
        try {
            phoneNumberInput.setText("");
            titleText.setText("فعالسازی برنامه");
            inputLayout.setHint(getResources().getString(R.string.access_code_text));
            if (countdownThread != null)
                countdownThread.cancel();
            countdownThread = new CountdownThread();
            countdownThread.start();
        } catch (Exception e) {
            ServerRequests.sendErrorLog(this, AppController.getPreferences().getTokenId(), e, LoginActivity.class.getName(), "changeLoginBtnStatusForAccessCode");
        }
    }

    /**
     * First step. The loading dialog stays up until a presenter callback dismisses it.
     */
    private void requestAccessCode() {
        DialogHelper.LoadingDialog.show(this, getResources().getString(R.string.processing));
        presenter.requestFirstLogin(this, phoneNumber);
    }

    private void submitAccessCode() {
        DialogHelper.LoadingDialog.show(this, getResources().getString(R.string.processing));
        // Sends the stored access code, the phone number and the typed code after
        // TextFormatter.normalizeNumbers. The retry in onConnectionError repeats the same call.
        presenter.requestSecondLogin(this, accessCode, phoneNumber, TextFormatter.normalizeNumbers(phoneNumberInput.getText().toString()));
    }

    /**
     * When the activity was opened with a phone number, the first step starts at once, with no
     * click and no loading dialog. The extra message is shown only in that case.
     */
    private void showIntentMessage() {
        if (phoneNumber != null) {
            presenter.requestFirstLogin(this, phoneNumber);
            if (message != null) {
                Toast.makeText(this, "" + message, Toast.LENGTH_LONG).show();
            }
        }
    }

    private void initViews() {
        try {
            loginButton = findViewById(R.id.btnLogin);
            phoneNumberInput = findViewById(R.id.editPhoneNumber);
            // Read right after the field is found, before any watcher can add the six-character
            // filter.
            defaultFilters = phoneNumberInput.getFilters();
            inputLayout = findViewById(R.id.textInputLayoutPersonName);
            secondsText = findViewById(R.id.login_activity_text_timer);
            minutesText = findViewById(R.id.login_activity_text_timer2);
            titleText = findViewById(R.id.preLoginLogoText);
        } catch (Exception e) {
            showMessageDialog(GlobalMessageDialogFragment.newInstanceWithRetry("خطا", e.getMessage(), null, null, null, null));
            ServerRequests.sendErrorLog(this, AppController.getPreferences().getTokenId(), e, LoginActivity.class.getName(), "initViews");
        }
    }

    /**
     * Returns true unless the current step's input is rejected, in which case the error is shown
     * on the field. Step 0 checks the number read in onLoginClicked, after normalization. Step 1
     * needs at least six characters. Step 2 always passes.
     */
    private boolean isInputValid() {
        boolean proceedToNext = true;
        try {
            if (loginStep == 0 && (phoneNumber.equals("") || !InputValidators.isValidMobile(TextFormatter.normalizeNumbers(phoneNumber)))) {
                proceedToNext = false;
                phoneNumberInput.setError(getResources().getString(R.string.blank_phoneNumber));
            } else if (loginStep == 1 && (phoneNumberInput.getText().length() < 6 || phoneNumberInput.getText().equals("") || phoneNumberInput.getText() == null)) {
                proceedToNext = false;
                phoneNumberInput.setError(getResources().getString(R.string.blank_accessCode));
            }

        } catch (Exception e) {
            showMessageDialog(GlobalMessageDialogFragment.newInstanceWithRetry("خطا", e.getMessage(), null, null, null, null));
            ServerRequests.sendErrorLog(this, AppController.getPreferences().getTokenId(), e, LoginActivity.class.getName(), "loginValidation");
        }
        return proceedToNext;
    }

    /**
     * Whole minutes left in the five-minute lock, counted from the lock time stored in
     * preferences. Example: a lock set 2 min 30 s ago gives a difference of 2 after integer
     * division, so 3 remain. At 5 minutes or more it returns 0, and a stored 0 gives a huge
     * difference and so also 0.
     */
    private long getRemainTimeForNextLogin() {
        long currentTime = System.currentTimeMillis();
        long remainTime = 0;
        long timeDifference = 0;
        try {
            long lastTime = AppController.getPreferences().getActivationInvalidTime();
            Date d1 = new Date(currentTime);
            Date d2 = new Date(lastTime);

            timeDifference = (d1.getTime() - d2.getTime()) / 1000 / 60;
            if (timeDifference < 5) {
                remainTime = 5 - timeDifference;
            }
        } catch (Exception e) {
            DialogHelper.LoadingDialog.dismiss();
            ServerRequests.sendErrorLog(this, AppController.getPreferences().getTokenId(), e, LoginActivity.class.getName(), "remainTimeForNextLogin");
        }
        return remainTime;
    }

    @Override
    public void navigateToMain() {
        DialogHelper.LoadingDialog.dismiss();
        ServerRequests.sendLogWithVersionCheck(this, AppController.getPreferences().getTokenId(), new Exception("ورود به برنامه"), "ورود", "ورود به برنامه", LoginActivity.this);
        try {
            if (AppController.getPreferences().isLoggedIn()) {
                AppController.getPreferences().markLoggedIn();
                AppController.getPreferences().refreshLastActivity();
                Intent mapsActivity = new Intent(LoginActivity.this, MainActivity.class);
                mapsActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(mapsActivity);
                // finish leads to onDestroy, which cancels any countdown still running.
                finish();

            } else {
                AppController.getPreferences().markLoggedIn();
                AppController.getPreferences().refreshLastActivity();
                loginStep = 2;
                Intent mapsActivity = new Intent(LoginActivity.this, MainActivity.class);
                mapsActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(mapsActivity);
                finish();
            }
        } catch (Exception e) {
            ServerRequests.sendErrorLog(LoginActivity.this, AppController.getPreferences().getTokenId(), e, LoginActivity.class.getName(), "onSecondLoginSuccesed");
        }
    }

    @Override
    public void onLoginFailed() {
        DialogHelper.LoadingDialog.dismiss();
        // The retry repeats the first step with the stored number, without showing the loading
        // dialog.
        showMessageDialog(GlobalMessageDialogFragment.newInstanceWithRetry("خطا", getResources().getString(R.string.error_in_operation), null, null, null, () -> {
            presenter.requestFirstLogin(this, phoneNumber);
        }));
    }

    @Override
    public void onConnectionError() {
        DialogHelper.LoadingDialog.dismiss();
        showMessageDialog(GlobalMessageDialogFragment.newInstanceWithRetry("خطا", getResources().getString(R.string.error_in_operation), null, null, null, () -> {
            // The retry repeats the second step with the field's current text, so the typed code
            // must still be there.
            presenter.requestSecondLogin(LoginActivity.this, accessCode, phoneNumber, TextFormatter.normalizeNumbers(phoneNumberInput.getText().toString()));
        }));
    }

    @Override
    public void onBackPressed() {
        // By default super finishes this activity, and PreLoginActivity is then started in its
        // place.
        super.onBackPressed();
        Intent intent = new Intent(this, PreLoginActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Keeps a presenter that already exists on this instance.
        if (presenter == null)
            presenter = new LoginPresenter(this);
        Intent intent = getIntent();
        phoneNumber = intent.getStringExtra("phone_number");
        message = intent.getStringExtra("message");
        initViews();
        showIntentMessage();
    }

    /**
     * Runs the lock check first at every step and shows the remaining minutes if login is locked.
     * It then dispatches on loginStep: 0 requests an access code for the typed number, 1 counts an
     * attempt and submits the code, and 2 resets the screen and requests a new code.
     */
    public void onLoginClicked(View view) {
        if (!isLoginAllowed(attemptCount)) {
            DialogHelper.LoadingDialog.dismiss();
            resetLoginButton();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showMessageDialog(GlobalMessageDialogFragment.newInstance("خطا", TextFormatter.formatNumbers(getResources().getString(R.string.deactivated_account) + getRemainTimeForNextLogin() + " دقیقه"), null, null));
                }
            });
            return;
        }
        // Only at step 0 does the field hold a phone number. Later it holds the code, and
        // phoneNumber must keep the number already sent.
        if (loginStep == 0)
            phoneNumber = String.valueOf(phoneNumberInput.getText());

        if (!isInputValid())
            return;

        if (isInputValid() && loginStep == 0) {
            requestAccessCode();

        } else if (isInputValid() && loginStep == 1) {
            // Counted before the request, so the check on the next click sees every submitted
            // code. Example: clicks at counts 0 to 3 pass and submit codes 1 to 4. The next check
            // sees 4, stores the lock time and refuses.
            attemptCount++;
            submitAccessCode();

        } else if (loginStep == 2) {
            // Clears the expired state before asking for a new code. The request reuses the stored
            // phoneNumber.
            resetLoginButton();
            requestAccessCode();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so it no longer posts to this screen's views or switches the step
        // after the activity is gone.
        if (countdownThread != null)
            countdownThread.cancel();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with the register in onResume, so the bus holds this activity only while it is in
        // the foreground.
        app.main.core.event.EventBus.getInstance().unregister(this);
        // Removes the watcher added in onResume so the next resume's new watcher does not stack on
        // top of it.
        if (inputWatcher != null)
            phoneNumberInput.removeTextChangedListener(inputWatcher);
    }

    @Override
    protected void onResume() {
        super.onResume();
        app.main.core.event.EventBus.getInstance().register(this);
        try {
            // After each change, reformats the text through TextFormatter.formatNumbers. It hides
            // the keyboard once the input reaches full length: 11 characters for a phone number,
            // or 6 for the code at step 1, which also caps the field at 6.
            phoneNumberInput.addTextChangedListener(inputWatcher = new TextWatcher() {
                // Last text this watcher wrote. A change that already equals it is not reformatted
                // again.
                private String prevText = "";

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    try {
                        // Detached while it calls setText, which would otherwise fire
                        // afterTextChanged again from inside itself. It is added back afterwards.
                        phoneNumberInput.removeTextChangedListener(this);
                        if (!phoneNumberInput.getText().toString().trim().equals("")) {
                            if (!s.toString().equals(prevText)) {
                                String formatted = TextFormatter.formatNumbers(s.toString());
                                prevText = formatted;
                                phoneNumberInput.setText(formatted);
                                // Moves the cursor to the end, since replacing the text resets it.
                                phoneNumberInput.setSelection(formatted.length());
                                if (formatted.length() == 11) {
                                    View view = getCurrentFocus();
                                    if (view != null) {
                                        InputMethodManager inputMethodManager = (InputMethodManager) LoginActivity.this.getSystemService(Activity.INPUT_METHOD_SERVICE);
                                        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                                    }

                                } else if (loginStep == 1 && formatted.length() == 6) {
                                    phoneNumberInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
                                    View view = getCurrentFocus();
                                    if (view != null) {
                                        InputMethodManager inputMethodManager = (InputMethodManager) LoginActivity.this.getSystemService(Activity.INPUT_METHOD_SERVICE);
                                        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                                    }
                                }
                            }
                        }
                        phoneNumberInput.addTextChangedListener(this);
                    } catch (Exception e) {
                        ServerRequests.sendErrorLog(LoginActivity.this, AppController.getPreferences().getTokenId(), e, getClass().getName(), "editPhoneNumber.addTextChangedListener btnLogin.post");
                    }
                }
            });

        } catch (final Exception e) {
            showMessageDialog(GlobalMessageDialogFragment.newInstanceWithRetry("خطا", e.getMessage(), null, null, null, null));
            ServerRequests.sendErrorLog(this, AppController.getPreferences().getTokenId(), e, LoginActivity.class.getName(), "editPhoneNumber.addTextChangedListener btnLogin.post");
        }

    }

    // After more than three entered access codes, login is locked for five minutes.
    private boolean isLoginAllowed(int attemptNumberOfEnteredActivationCode) {
        boolean accessGranted = false;
        long currentTime = System.currentTimeMillis();
        long ts = 0;
        try {
            ts = AppController.getPreferences().getActivationInvalidTime();

        } catch (Exception e) {
            ServerRequests.sendErrorLog(this, AppController.getPreferences().getTokenId(), e, LoginActivity.class.getName(), "checkNumberOfEnteredActivationCode");
        }
        // A stored 0 means no lock is active. Up to three counted attempts then pass, and a higher
        // count starts the lock and refuses.
        if (ts == 0) {
            if (attemptNumberOfEnteredActivationCode <= 3) {
                accessGranted = true;
            } else {
                try {
                    // Once the lock starts, later calls take the else branch, where
                    // getRemainTimeForNextLogin first returns 5.
                    AppController.getPreferences().setActivationInvalidTime(currentTime);
                } catch (Exception e) {
                    DialogHelper.LoadingDialog.dismiss();
                    ServerRequests.sendErrorLog(this, AppController.getPreferences().getTokenId(), e, LoginActivity.class.getName(), "checkNumberOfEnteredActivationCode");
                }
            }
        } else {
            // When the five minutes are over, the counter and the stored time are cleared, so the
            // next call starts a fresh round of attempts. The second call then sees a 0 time,
            // returns 0 and grants access.
            if (getRemainTimeForNextLogin() == 0) {
                attemptCount = 0;
                try {
                    AppController.getPreferences().setActivationInvalidTime(0);
                } catch (Exception e) {
                    DialogHelper.LoadingDialog.dismiss();
                    ServerRequests.sendErrorLog(this, AppController.getPreferences().getTokenId(), e, LoginActivity.class.getName(), "checkNumberOfEnteredActivationCode");
                }
            }
            if (getRemainTimeForNextLogin() < 1)
                accessGranted = true;
        }
        return accessGranted;
    }

    @Override
    public void showInfoMessage(String message) {

        DialogHelper.LoadingDialog.dismiss();
        accessCode = message;
        showAccessCodeState();
        loginStep = 1;
    }

    @Override
    public void showErrorMessage(String message) {
        // The code -2 opens RegisterActivity and finishes this screen instead of showing a dialog.
        if (message.equals("-2")) {
            startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
            finish();
            return;
        }

        DialogHelper.LoadingDialog.dismiss();
        showMessageDialog(GlobalMessageDialogFragment.newInstanceWithRetry("خطا", message, null, null, null, null));
    }

    @Override
    public void showWarningMessage(String message) {
        DialogHelper.LoadingDialog.dismiss();
        if (!isLoginAllowed(attemptCount)) {
            DialogHelper.LoadingDialog.dismiss();
            resetLoginButton();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showMessageDialog(GlobalMessageDialogFragment.newInstance(null, TextFormatter.formatNumbers(getResources().getString(R.string.deactivated_account) + getRemainTimeForNextLogin() + getString(R.string.minute)), null, null));
                }
            });
            return;
        }
        showMessageDialog(GlobalMessageDialogFragment.newInstance(null, message, null, null));
    }

    @Override
    public void onSessionExpired() {

    }

    /**
     * Shown through the activity's fragment manager with an empty tag.
     */
    private void showMessageDialog(GlobalMessageDialogFragment messageDialogFragment) {
        messageDialogFragment.show(getFragmentManager(), "");
    }
}

/*
 * Reads the sign-up form, checks it locally and hands the subscriber to a SubscriberRegistrar. The
 * result comes back through the RegisterView callbacks onSuccess, onFailure and
 * onAlreadyRegistered. submit shows a loading dialog before the call, and each of these callbacks
 * dismisses it, so the registrar must end every request in one of them. The checked mobile number
 * waits in a field between submit and onSuccess so the login screen can receive it.
 */
package com.solmevo.apan.view.ui.register;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Toast;

import com.solmevo.apan.R;
import com.solmevo.apan.global.DialogHelper;
import com.solmevo.apan.infrastracture.TextFormatter;
import com.solmevo.apan.infrastracture.validation.InputValidators;
import com.solmevo.apan.view.ui.login.LoginActivity;
import com.solmevo.apan.view.ui.pre_login.PreLoginActivity;

/**
 * Sign-up screen. The typed subscriber goes through RegisterController to
 * api/Applications/SubmitSubscriber; on success the login screen opens with the mobile number, so
 * the access code is requested at once.
 */
public class RegisterActivity extends AppCompatActivity implements RegisterView {

    /**
     * Created in onCreate with this activity as the view it reports back to.
     */
    private SubscriberRegistrar registrar;
    private EditText firstNameInput, lastNameInput, mobileInput, nationalCodeInput;
    private RadioButton maleRadio;
    private CheckBox contractCheck;
    private String mobileNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        registrar = new RegisterController(this);
        firstNameInput = findViewById(R.id.editRegisterFirstName);
        lastNameInput = findViewById(R.id.editRegisterLastName);
        mobileInput = findViewById(R.id.editRegisterMobile);
        nationalCodeInput = findViewById(R.id.editRegisterNationalCode);
        maleRadio = findViewById(R.id.radioMale);
        contractCheck = findViewById(R.id.checkRegisterContract);
        Button registerButton = findViewById(R.id.btnRegister);
        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        String firstName = firstNameInput.getText().toString().trim();
        String lastName = lastNameInput.getText().toString().trim();
        // Converted to Latin digits before validation. A number typed as ۰۹۱۲… is then checked and
        // sent the same way as 0912….
        String mobile = TextFormatter.normalizeNumber(mobileInput.getText().toString().trim());
        String nationalCode = nationalCodeInput.getText().toString().trim();
        // The names and the contract box are required. The national code is not checked here and
        // may be sent empty.
        if (firstName.isEmpty() || lastName.isEmpty() || !contractCheck.isChecked()) {
            Toast.makeText(this, getString(R.string.register_invalid), Toast.LENGTH_SHORT).show();
            return;
        }
        if (!InputValidators.isValidMobile(mobile)) {
            mobileInput.setError(getString(R.string.blank_phoneNumber));
            return;
        }
        // Stored only after validation, so onSuccess forwards the same number that was submitted.
        mobileNumber = mobile;
        // 1 when male is checked and 0 otherwise, including when no radio button is selected.
        byte gender = maleRadio.isChecked() ? (byte) 1 : (byte) 0;
        DialogHelper.LoadingDialog.show(this, getString(R.string.processing));
        // The last argument is the contract box state, which is always true here because an
        // unchecked box returned earlier.
        registrar.submitSubscriber(this, null, null, nationalCode, firstName, lastName, gender, null,
                null, mobile, contractCheck.isChecked());
    }

    @Override
    public void onSuccess() {
        DialogHelper.LoadingDialog.dismiss();
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("phone_number", mobileNumber);
        intent.putExtra("message", getString(R.string.register_success));
        // CLEAR_TOP with SINGLE_TOP reuses a LoginActivity that is already in the back stack and
        // delivers these extras through onNewIntent, instead of stacking a second login screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        // Finishing removes the form, so pressing back on the login screen does not return to it.
        finish();
    }

    @Override
    public void onFailure() {
        DialogHelper.LoadingDialog.dismiss();
        Toast.makeText(this, getString(R.string.error_in_operation), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onAlreadyRegistered() {
        DialogHelper.LoadingDialog.dismiss();
        Toast.makeText(this, getString(R.string.register_already), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onBackPressed() {
        // The default handling finishes this screen, then the pre-login screen is started
        // explicitly. Back always lands there, even when it is not below this screen in the stack.
        super.onBackPressed();
        startActivity(new Intent(this, PreLoginActivity.class));
        finish();
    }
}

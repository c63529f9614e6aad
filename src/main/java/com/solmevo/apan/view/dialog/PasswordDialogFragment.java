/*
 * Dialog that asks for a password and hands it on through the app EventBus. The verify button
 * rejects an empty field with an inline error. Otherwise it posts the text as a String event,
 * hides the keyboard and dismisses. Cancel dismisses this dialog and the shared loading dialog.
 * onStart sizes the window to three quarters of the screen width.
 */
package com.solmevo.apan.view.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.solmevo.apan.R;
import com.solmevo.apan.global.DialogHelper;
import app.main.core.event.EventBus;

public class PasswordDialogFragment extends DialogFragment {
    private EditText passwordInput;


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);

    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (getDialog().getWindow() != null)
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Inflate the layout to use as dialog or embedded fragment
        return inflater.inflate(R.layout.ewallet_password_dialog_fragment_layout, container);
    }

    /**
     * The dialog window exists by this point, so setLayout here replaces its default width.
     */
    @Override
    public void onStart() {
        super.onStart();

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int height = displayMetrics.heightPixels;
        float dpi = displayMetrics.density;
        int width = displayMetrics.widthPixels;
        int heightPercent = Math.round((height * 40) / 100); // percentage
        // The same integer truncation as in the error dialog applies: a screen 1080 px wide gives
        // 810.
        float widthPercent = Math.round((displayMetrics.widthPixels * 75) / 100); // percentage
        getDialog().getWindow().setLayout((int) widthPercent, WindowManager.LayoutParams.WRAP_CONTENT);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public static PasswordDialogFragment newInstance(String title) {
        PasswordDialogFragment frag = new PasswordDialogFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Get field from view
        super.onViewCreated(view, savedInstanceState);
        passwordInput = (EditText) view.findViewById(R.id.wallet_password_dialog_fragment_editText);
        TextInputLayout textInputLayoutPassword = (TextInputLayout) view.findViewById(R.id.textInputLayoutPassword);
        // The font is loaded from the app assets on every view creation and applied to the input's
        // layout.
        Typeface face = Typeface.createFromAsset(getActivity().getAssets(), "irsans.ttf");
        textInputLayoutPassword.setTypeface(face);
        passwordInput.requestFocus();
        Button verifyButton = (Button) view.findViewById(R.id.wallet_password_dialog_fragment_btn_ok);
        verifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text is compared with "" without trimming, so a single space passes and is
                // posted.
                String inputPass = passwordInput.getText().toString();
                if (passwordInput.getText().toString().equals("")) {
                    passwordInput.setError("رمز عبور نمی تواند خالی باشد");
                } else {
                    // The raw text is posted unchanged on the shared EventBus, before the keyboard
                    // is hidden.
                    EventBus.getInstance().post(inputPass);
                    // The keyboard is hidden only when the activity has a focused view. The token
                    // comes from the clicked button's window.
                    if (getActivity().getCurrentFocus() != null) {
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                    // Dismissed only after a non-empty password has been posted.
                    getDialog().dismiss();
                }
            }
        });

        Button cancelButton = (Button) view.findViewById(R.id.wallet_password_dialog_fragment_btn_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getDialog().dismiss();
                // Cancel also dismisses the shared loading dialog, so no loading indicator remains
                // after the prompt closes.
                DialogHelper.LoadingDialog.dismiss();
            }
        });
    }
}

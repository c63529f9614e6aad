/*
 * Full-screen dialog in which the user resets an account's wallet PIN by entering a national ID.
 * The account arrives through newInstance, the typed text is reformatted on each change, and OK
 * validates it before calling EwalletSubscriberApi.resetCustomerAccountPin with this dialog as the
 * callback. Each callback first dismisses the loading dialog that OK showed, then shows a message
 * if the dialog is still attached. On success, that message leads on to SetEWalletPasswordDialog
 * for choosing a new PIN.
 */
package com.solmevo.apan.view.ui.Ewallet;

import android.support.v4.app.DialogFragment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.solmevo.apan.R;
import com.solmevo.apan.global.DialogHelper;
import com.solmevo.apan.infrastracture.TextFormatter;
import com.solmevo.apan.infrastracture.error.ServerRequests;
import com.solmevo.apan.infrastracture.validation.InputValidators;
import com.solmevo.apan.model.EWalletModels.apiResponseModel.Account;
import com.solmevo.apan.view.AppController;
import com.solmevo.apan.view.dialog.GlobalMessageDialogFragment;
import com.solmevo.apan.view.ui.Ewallet.password.SetEWalletPasswordDialog;

/**
 * reset existed customer account pin fragment
 */
public class ResetAccountPinFragment extends DialogFragment implements EwalletSubscriberApi.EwalletResultCallback {
    /**
     * Read from the "accountNumber" argument in onViewCreated. It holds the whole Account, not
     * just a number.
     */
    private Account account;

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            // Uses the full screen: 100 / 100 keeps a 1080 by 1920 screen at 1080 by 1920.
            int height = Math.round(displayMetrics.heightPixels * 100 / 100);
            int density = Math.round(displayMetrics.density);
            int width = Math.round(displayMetrics.widthPixels * 100 / 100);
            dialog.getWindow().setLayout(width, height);
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Override
    public void onSuccess() {
        // Dismissed before the attached check so the loading dialog closes even when no message
        // can be shown; the two callbacks below follow the same order.
        DialogHelper.LoadingDialog.dismiss();
        // A reply that arrives after this dialog was closed or recreated has no screen to show on.
        if (!isAdded())
            return;
        showDialog(GlobalMessageDialogFragment.newInstance("پیغام", "رمز کیف پول با موفقیت بازیابی شد لطفا رمز جدیدی برای کیف پول خود انتخاب کنید", "ایجاد رمز جدید", () -> {
            showNewPinDialog();
        }));
    }

    private void showNewPinDialog(){
        // The flag is set to 0 on the account object that is then handed, with an empty title, to
        // SetEWalletPasswordDialog.
        account.setIsActivePin(0);
        SetEWalletPasswordDialog.newInstance("", account).show(getActivity().getFragmentManager(), "");
    }

    @Override
    public void onNetworkFailure() {
        DialogHelper.LoadingDialog.dismiss();
        if (!isAdded())
            return;
        showDialog(GlobalMessageDialogFragment.newInstance("خطا", getString(R.string.server_connection_error), null, null));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 2 is DialogFragment.STYLE_NO_FRAME, so the AppTheme layout shows without the dialog
        // frame.
        setStyle(2, R.style.AppTheme);
    }

    @Override
    public void onError(String msg) {
        DialogHelper.LoadingDialog.dismiss();
        if (!isAdded())
            return;
        showDialog(GlobalMessageDialogFragment.newInstance("خطا", msg, null, null));
    }

    public static ResetAccountPinFragment newInstance(Account account) {
        ResetAccountPinFragment f = new ResetAccountPinFragment();
        Bundle b = new Bundle();
        // Must match the key that onViewCreated reads. Changing one without the other leaves
        // account null.
        b.putParcelable("accountNumber", account);
        f.setArguments(b);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_reset_account_pin, container, false);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        account = getArguments().getParcelable("accountNumber");
        EditText editAmount = (EditText) view.findViewById(R.id.editAmount);
        Button btnOk = (Button) view.findViewById(R.id.btnOk);
        editAmount.addTextChangedListener(new TextWatcher() {
            // The last text this watcher wrote, so a change equal to it is not formatted again.
            private String prv = "";

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                try {
                    // Removing the watcher before setText stops that write from calling
                    // afterTextChanged again in a loop. The watcher is added back at the end.
                    editAmount.removeTextChangedListener(this);
                    // Blank input is left as typed, without formatting.
                    if (!editAmount.getText().toString().trim().equals("")) {
                        if (!editable.toString().equals(prv)) {
                            String str = TextFormatter.formatText(editable.toString());
                            prv = str;
                            editAmount.setText(str);
                            // Moves the cursor to the end, because replacing the text would
                            // otherwise move it.
                            editAmount.setSelection(str.length());
                        }
                    }
                    // Once the field holds ten or more characters, counting any the formatter
                    // added, the keyboard is hidden.
                    if (editable.length() >= 10) {
                        if (getActivity().getCurrentFocus() != null) {
                            InputMethodManager inputMethodManager = ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE));
                            inputMethodManager.hideSoftInputFromWindow(getView().getWindowToken(), 0);
                        }
                    }
                    editAmount.addTextChangedListener(this);
                } catch (Exception e) {
                    // Errors inside the watcher are sent to the server error log along with the
                    // session token instead of propagating.
                    ServerRequests.sendErrorLog(getActivity(), AppController.getPreferences().getTokenId(), e,getClass().getName(), "  editNationalCode.addTextChangedListener");
                }
            }
        });


        btnOk.setOnClickListener(v -> {
            String code = editAmount.getText().toString();
            // The raw text is only checked for being empty, so a whitespace-only entry goes on to
            // the validator.
            if (code.equals("")) {
                editAmount.setError("کد ملی خالی می باشد");
            } else if (!InputValidators.isValidNationalId(TextFormatter.normalizeDigits(editAmount.getText().toString()))) {
                editAmount.setError(getActivity().getResources().getString(R.string.blank_melliNumber));
            } else {
                DialogHelper.LoadingDialog.show(getActivity(), getResources().getString(R.string.processing));
                // The loading dialog stays up until one of the three callbacks dismisses it.
                EwalletSubscriberApi.resetCustomerAccountPin(getActivity(), account, TextFormatter.normalizeDigits(code), this);
            }
        });
    }

    private void showDialog(GlobalMessageDialogFragment dialogFragment) {
        // Shown on the activity's framework fragment manager, not on this support fragment's own
        // manager.
        dialogFragment.show(getActivity().getFragmentManager(), "");
    }
}

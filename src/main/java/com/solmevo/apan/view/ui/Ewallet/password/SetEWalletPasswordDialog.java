/*
 * Shows a sized dialog that sets or changes the PIN of one e-wallet account passed in the
 * arguments. It displays the account's title, balance and number, and its isActivePin value picks
 * the flow: with 1 the current PIN is required, otherwise only a new PIN is sent, with null as the
 * current one. Both flows call EwalletSubscriberApi.updateCustomerAccountPin with this dialog as
 * the MessageCallback. Its showError and showMessage close the loading dialog, post true on the
 * EventBus and show the result, and the success message leads on to EWalletListActivity.
 */
package com.solmevo.apan.view.ui.Ewallet.password;

import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import app.main.core.event.EventBus;

import com.solmevo.apan.R;
import com.solmevo.apan.global.DialogHelper;
import com.solmevo.apan.infrastracture.TextFormatter;
import com.solmevo.apan.model.EWalletModels.apiResponseModel.Account;
import com.solmevo.apan.view.dialog.GlobalMessageDialogFragment;
import com.solmevo.apan.view.ui.Ewallet.EWalletListActivity;
import com.solmevo.apan.view.ui.Ewallet.EwalletSubscriberApi;

public class SetEWalletPasswordDialog extends DialogFragment implements EwalletSubscriberApi.MessageCallback {
    private String currentPassword;
    private String newPassword;
    /**
     * Read in onCreate and used by every later step: the labels, the flow choice and the request.
     */
    private Account account;

    public SetEWalletPasswordDialog() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       // Expects arguments holding an "account" entry, as newInstance puts them.
       account=getArguments().getParcelable("account");
       String accountNumber=account.getAccountNumber()+"";
    }


    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        View view = inflater.inflate(R.layout.set_ewallet_password_layout
                , container, false);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int height = displayMetrics.heightPixels;
        float density = displayMetrics.density;
        int width = displayMetrics.widthPixels;
        // The dialog takes 70% of the screen height and 90% of its width, computed in integer
        // arithmetic. Example: a 1080 x 1920 screen gives 972 x 1344 pixels.
        float maxH = Math.round((height * 70) / 100);
        float maxW = Math.round((displayMetrics.widthPixels * 90) / 100);
        getDialog().getWindow().setLayout((int) maxW, (int) maxH);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        EditText currentPasswordEditText, newPasswordEditText, repeatPasswordEditText;
        // The three password layouts use a font loaded from the irsans.ttf asset.
        Typeface face = Typeface.createFromAsset(getActivity().getAssets(), "irsans.ttf");
        TextInputLayout repeatNewPasswordLayout = view.findViewById(R.id.textInputLayoutrepeatnewPassword);
        repeatNewPasswordLayout.setTypeface(face);
        TextInputLayout newPasswordLayout = view.findViewById(R.id.textInputLayoutnewPassword);
        newPasswordLayout.setTypeface(face);
        final TextInputLayout passwordLayout = view.findViewById(R.id.textInputLayoutPassword);
        passwordLayout.setTypeface(face);
        // An account with no PIN yet gets its current-PIN layout disabled, since that flow sends
        // no current PIN.
        if (account.getIsActivePin() == 0) {
            passwordLayout.setEnabled(false);
        }
        currentPasswordEditText = view.findViewById(R.id.wallet_current_password_dialog_fragment_editText);
        newPasswordEditText = view.findViewById(R.id.wallet_new_password_dialog_editText);
        repeatPasswordEditText = view.findViewById(R.id.wallet_repeat_new_password_dialog_editText);
        TextView eWalletTitle = view.findViewById(R.id.ewallet_list_text);
        eWalletTitle.setText(account.getTitle());

        TextView eWalletAmount = view.findViewById(R.id.main_ewallet_name);
        // Balance and account number pass through TextFormatter.formatForDisplay before display.
        eWalletAmount.setText("موجودی : " + TextFormatter.formatForDisplay(account.getAmount()) + " ریال");
        TextView eWalletAccountNumber = view.findViewById(R.id.main_ewallet_account_number);
        eWalletAccountNumber.setText(getString(R.string.transaction_account_number) + " : "
                + TextFormatter.formatForDisplay(account.getAccountNumber() + ""));
        TextView okTextView = view.findViewById(R.id.btnOk);
        TextView cancelTextView = view.findViewById(R.id.btnCancel);
        okTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentPassword = currentPasswordEditText.getText().toString();
                newPassword = newPasswordEditText.getText().toString();
                String repeatNewPassword = repeatPasswordEditText.getText().toString();
                // The checks stop at the first failing field, in the order current, new, repeat,
                // and each needs at least four characters. Only after that are new and repeat
                // compared, and the request is sent only when all of them pass.
                if(account.getIsActivePin()==1){
                    if (currentPassword.equals("") || currentPassword.length() < 4) {
                        currentPasswordEditText.setError("طول رمز باید بین 4 تا 12 رقم باشد");

                    } else {
                        if (newPassword.equals("") || newPassword.length() < 4) {
                            newPasswordEditText.setError("طول رمز باید بین 4 تا 12 رقم باشد");
                        } else {
                            if (repeatNewPassword.equals("") || repeatNewPassword.length() < 4) {
                                repeatPasswordEditText.setError("طول رمز باید بین 4 تا 12 رقم باشد");
                            } else {
                                if (newPassword.equals(repeatNewPassword)) {
                                    DialogHelper.LoadingDialog.show(getActivity(), getString(R.string.processing));
                                    // The loading dialog shown just before is closed by showError
                                    // or showMessage.
                                    EwalletSubscriberApi.updateCustomerAccountPin(getActivity().getApplicationContext(), account.getAccountNumber(), currentPassword,newPassword, SetEWalletPasswordDialog.this);
                                } else {
                                    repeatPasswordEditText.setError("رمز عبور جدید بدرستی تکرار نشده است");
                                }
                            }
                        }
                    }
                }else {
                    // No PIN set yet, so only the new PIN is sent
                    passwordLayout.setEnabled(false);
                    // Uses the same new and repeat checks as above; any isActivePin value other
                    // than 1 lands in this branch.
                    if (newPassword.equals("") || newPassword.length() < 4) {
                        newPasswordEditText.setError("طول رمز باید بین 4 تا 12 رقم باشد");
                    } else {
                        if (repeatNewPassword.equals("") || repeatNewPassword.length() < 4) {
                            repeatPasswordEditText.setError("طول رمز باید بین 4 تا 12 رقم باشد");
                        } else {
                            if (newPassword.equals(repeatNewPassword)) {
                                DialogHelper.LoadingDialog.show(getActivity(), getString(R.string.processing));
                                EwalletSubscriberApi.updateCustomerAccountPin(getActivity().getApplicationContext(), account.getAccountNumber(),null,newPassword, SetEWalletPasswordDialog.this);

                            } else {
                                repeatPasswordEditText.setError("رمز عبور جدید بدرستی تکرار نشده است");
                            }
                        }
                    }
                }
            }
        });
        cancelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // Closes only this dialog; no request is made.
                    getDialog().dismiss();

            }
        });

    }


    /**
     * The account goes under "account", the key onCreate reads, and headerTitle goes under
     * "title".
     */
    public static SetEWalletPasswordDialog newInstance(String headerTitle, Account account) {
        SetEWalletPasswordDialog fragment = new SetEWalletPasswordDialog();
        Bundle bundle = new Bundle();
        bundle.putString("title", headerTitle);
        bundle.putParcelable("account", account);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void showError(String errorMessage, int type) {
        DialogHelper.LoadingDialog.dismiss();
        // Posts Boolean true on the EventBus, which Otto passes to any subscriber that takes a
        // Boolean. The message is then shown with no button text and no action, so unlike
        // showMessage it does not lead to the wallet list.
        EventBus.getInstance().post(true);
        GlobalMessageDialogFragment dialog = GlobalMessageDialogFragment
                .newInstance("خطا", errorMessage, null, null);
        showDialog(dialog);
    }

    private void showDialog(GlobalMessageDialogFragment dialog) {
        // Needs this fragment to be attached, since the fragment manager comes from getActivity().
        dialog.show(getActivity().getFragmentManager(), "");

    }

    @Override
    public void showMessage(String message, int type) {
        DialogHelper.LoadingDialog.dismiss();
        EventBus.getInstance().post(true);
        GlobalMessageDialogFragment dialog = GlobalMessageDialogFragment.newInstance("پیغام", message, "باشه",
                () -> goToEWalletList());
        showDialog(dialog);
    }

    /**
     * Starts EWalletListActivity with FLAG_ACTIVITY_CLEAR_TOP and finishes the host activity, so
     * the screen that showed this dialog closes.
     */
    private void goToEWalletList() {
        Intent intent = new Intent(getActivity(), EWalletListActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        getActivity().finish();
    }
}

/*
 * Shows a full-screen form that sends a customer request for the signed-in user. The phone field
 * is filled from the stored profile and locked. The card number is kept in cardDigits and redrawn
 * with dashes on every edit, and the national code is reformatted as it is typed. On OK every
 * field is checked, and if all of them pass, an AddCustomerModel goes to
 * CustomerApiRequest.changeToCustomer with this dialog as the callback. The callbacks close the
 * loading dialog and show a message, and the success paths set customer status 1 and open
 * MainActivity; while resumed, an Integer event on the EventBus does the same.
 */
package com.solmevo.apan.view.ui.Ewallet.customer;

import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.squareup.otto.Subscribe;
import app.main.core.event.EventBus;

import com.solmevo.apan.R;
import com.solmevo.apan.global.DialogHelper;
import com.solmevo.apan.infrastracture.TextFormatter;
import com.solmevo.apan.infrastracture.error.ServerRequests;
import com.solmevo.apan.infrastracture.validation.InputValidators;
import com.solmevo.apan.model.customer.AddCustomerModel;
import com.solmevo.apan.view.AppController;
import com.solmevo.apan.view.dialog.GlobalMessageDialogFragment;
import com.solmevo.apan.view.ui.home.MainActivity;
import com.solmevo.apan.view.ui.register.customer.CustomerApiRequest;

import java.util.ArrayList;

public class CustomerRegisterDialog extends DialogFragment implements CustomerApiRequest.CustomerCallback {
    private String phoneNumber;
    private String cardNumber;
    private String nationalCode;
    private String userName;
    private String password;
    private AddCustomerModel customerModel;
    /**
     * Card characters in the order typed, one per entry and without dashes. onTextChanged edits
     * this list and afterTextChanged rebuilds the field text from it, so the list, not the visible
     * text, holds the card number.
     */
    ArrayList<String> cardDigits=new ArrayList<>();
    public CustomerRegisterDialog() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses a frameless style with the app theme; the window background and size are set later,
        // in onCreateView and onStart.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.AppTheme);
    }


    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // A transparent window background lets only the inflated layout's own background show.
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int height = displayMetrics.heightPixels;
        float density = displayMetrics.density;
        int width = displayMetrics.widthPixels;
        float maxH = Math.round((height * 100) / 100);
        float maxW = Math.round((displayMetrics.widthPixels * 100) / 100);
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        View view = inflater.inflate(R.layout.customer_register_layuot, container, false);
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregistering here pairs with the register in onResume, so the @Subscribe method below
        // only runs while this dialog is in the foreground.
        EventBus.getInstance().unregister(this);

    }

    @Override
    public void onResume() {
        super.onResume();
        EventBus.getInstance().register(this);
    }


    @Override
    public void onStart() {
        super.onStart();
        // The full-screen size is applied again here, once the dialog's window is being shown.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final EditText editPhoneNumber = view.findViewById(R.id.editPhoneNumber);
        final EditText editCardNumber = view.findViewById(R.id.editCardNumber);
        final EditText editNationalCode = view.findViewById(R.id.editNationalCode);
        final EditText editUserName = view.findViewById(R.id.editUserName);
        final EditText editPassword = view.findViewById(R.id.editPassword);
        final Button btnOk = view.findViewById(R.id.btnOk);
        final ImageView imageViewHelp=view.findViewById(R.id.imageViewHelp);
imageViewHelp.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View view) {
        // Closes any open loading dialog before showing the help text in a
        // GlobalMessageDialogFragment.
        DialogHelper.LoadingDialog.dismiss();
        showDialog(GlobalMessageDialogFragment
                .newInstance("راهنما", "کلیه حسابهای کیف پولی شما به شماره کارتی که در این قسمت وارد میکنید متصل میشود.", "باشه", null));
    }
});
        editCardNumber.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {

                // The listener is detached while setText runs, because rewriting the text would
                // otherwise call this watcher again and loop; it is added back at the end.
                editCardNumber.removeTextChangedListener(this);
                // Rebuilds the text from the stored digits in dash-separated groups of four
                String formattingNumber = "";
                for (int i = 0; i < cardDigits.size(); i++) {
                    // Up to 16 digits fill four groups and end at length 19. After that, the first
                    // extra digit gets a dash in front of it and any further digits are appended
                    // with none. Example: 16 digits give "1111-2222-3333-4444" (19 chars), and a
                    // 17th digit makes the length 21.
                    if (formattingNumber.length() != 19) {
                        formattingNumber += TextFormatter.formatCardDigit(cardDigits.get(i));
                    } else {
                        formattingNumber += "-" + TextFormatter.formatCardDigit(cardDigits.get(i));
                    }
                    // A dash follows the 4th, 8th and 12th digit, that is, when the text reaches
                    // length 4, 9 and 14.
                    switch (formattingNumber.length()) {
                        case 4:
                        case 9:
                        case 14:
                            formattingNumber += "-";
                            break;
                    }
                }
                editCardNumber.setText(formattingNumber);
                // The cursor is always moved to the end.
                editCardNumber.setSelection(editCardNumber.getText().length());
                editCardNumber.addTextChangedListener(this);
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only a single-character delete, insert or replacement changes cardDigits.
                // Pasting or deleting several characters at once leaves the list as it was, and
                // afterTextChanged then puts the old digits back.
                if (before == 1) {
                    // Maps the position in the dashed text to the index in cardDigits
                    switch (start) {
                        // Positions 0 to 3 are the first group and match the list index directly.
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                            cardDigits.remove(start);
                            break;
                        // Each group of cases subtracts the dashes that come before the position.
                        // The dash itself, at 4, 9, 14 or 19, maps to the digit just before it, so
                        // deleting a dash removes that digit. Example: in "1234-5678", deleting at
                        // start 4 removes index 3, the "4", and deleting at start 6 removes index
                        // 5, the "6".
                        case 4:
                        case 5:
                        case 6:
                        case 7:
                            cardDigits.remove(start - 1);
                            break;
                        case 9:
                        case 10:
                        case 11:
                        case 12:
                        case 13:
                            cardDigits.remove(start - 2);
                            break;
                        case 14:
                        case 15:
                        case 16:
                        case 17:
                        case 18:
                            cardDigits.remove(start - 3);
                            break;
                        case 19:
                        case 20:
                        case 21:
                        case 22:
                            cardDigits.remove(start - 4);
                            break;
                        case 23:
                        case 24:
                        case 25:
                        case 26:
                            cardDigits.remove(start - 5);
                            break;
                        // Positions without a case, such as 8 (the last digit of the second
                        // group), fall here and use start - 1.
                        default:
                            cardDigits.remove(start - 1);
                            break;
                    }
                }
                // This runs for a one-character insert and also for a one-character replacement,
                // after the removal above. The index is capped at the list size so add never goes
                // past the end. Example: typing at start 5 in "1234-" counts 4 digits before it
                // and inserts at index 4.
                if (count == 1 && before < 2) {
                    // The typed character goes in at the index matching its position in the text.
                    cardDigits.add(Math.min(digitsBefore(s, start), cardDigits.size()), s.charAt(start) + "");
                }
            }
        });
        editNationalCode.addTextChangedListener(new TextWatcher() {
            // Holds the last text this watcher wrote; when afterTextChanged sees that same text
            // again, it skips formatting.
            private String lastFormatted = "";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // The watcher is detached during setText so the rewrite does not call it
                    // again.
                    editNationalCode.removeTextChangedListener(this);
                    // Blank or whitespace-only input is left as it is.
                    if (!editNationalCode.getText().toString().trim().equals("")) {
                        if (!s.toString().equals(lastFormatted)) {
                            String cleanString = s.toString();
                            String formatted = TextFormatter.formatForDisplay(cleanString);
                            lastFormatted = formatted;
                            editNationalCode.setText(formatted);
                            editNationalCode.setSelection(formatted.length());
                        }

                    }
                    editNationalCode.addTextChangedListener(this);
                } catch (Exception ex) {
                    // Any exception here goes to ServerRequests.sendErrorLog, with the stored
                    // token id and this class's name, instead of being thrown.
                    ServerRequests.sendErrorLog(getActivity(), AppController.getPreferences().getTokenId(),
                            ex, getClass().getName(), " " +
                                    " editNationalCode.addTextChangedListener");
                }

            }
        });
        // The phone number comes from the stored profile and the field is disabled, so the user
        // cannot edit it; its text is still read back and normalized on OK.
        editPhoneNumber.setText(TextFormatter.formatForDisplay(AppController.getService().getProfile().getMobile()));
        editPhoneNumber.setEnabled(false);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phoneNumber = TextFormatter.normalizeInput(editPhoneNumber.getText().toString());
                cardNumber = TextFormatter.normalizeInput(editCardNumber.getText().toString());
                // The dashes added by the card watcher are stripped so only the digits are
                // validated and sent.
                cardNumber=cardNumber.replace("-","");
                nationalCode = TextFormatter.normalizeInput(editNationalCode.getText().toString());
                userName = editUserName.getText().toString();
                password = editPassword.getText().toString();
                // Each check runs on its own and sets its field's error, so one press flags every
                // invalid field rather than only the first.
                boolean validator = true;
                if (!InputValidators.isValidCardNumber(TextFormatter.normalizeInput(cardNumber))) {
                    editCardNumber.setError(getActivity().getResources().getString(R.string.blank_cardNumber));
                    validator = false;
                }
                if (!InputValidators.isValidNationalId(TextFormatter.normalizeInput(nationalCode))) {
                    editNationalCode.setError(getActivity().getResources().getString(R.string.blank_melliNumber));
                    validator = false;
                }
                // Username and password only need to be non-empty; they are not normalized or
                // trimmed.
                if (userName.equals("")) {
                    editUserName.setError(getActivity().getResources().getString(R.string.blank_username));
                    validator = false;
                }
                if (password.equals("")) {
                    editPassword.setError(getActivity().getResources().getString(R.string.blank_password));
                    validator = false;
                }
                if (validator) {
                    // The phone number is passed for two of the model's arguments.
                    customerModel = new AddCustomerModel("", phoneNumber, cardNumber, nationalCode, phoneNumber, userName, password);
                    DialogHelper.LoadingDialog.show(getActivity(), getResources().getString(R.string.processing));
                    // The loading dialog shown above is closed by onAlreadyExists, onFailure or
                    // onErrorMessage.
                    CustomerApiRequest.changeToCustomer(getActivity(), customerModel, CustomerRegisterDialog.this);
                }
            }
        });

    }

    /**
     * Otto delivers any Integer posted on the EventBus while this dialog is registered; the value
     * itself is not read. It sets customer status 1 and starts MainActivity with
     * FLAG_ACTIVITY_CLEAR_TOP and FLAG_ACTIVITY_NO_HISTORY. Unlike goToMainActivity, it does not
     * finish the host activity.
     */
    @Subscribe
    public void updateUserAccountAndServices(Integer value) {
        AppController.getPreferences().setCustomerStatus(1);

        Intent mainActivity = new Intent(getActivity(), MainActivity.class);
        mainActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mainActivity.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        startActivity(mainActivity);
    }


    /**
     * Stores the title under the "title" key; the form itself reads no arguments.
     */
    public static CustomerRegisterDialog newInstance(String title) {
        CustomerRegisterDialog frag = new CustomerRegisterDialog();
        Bundle args = new Bundle();
        args.putString("title", title);
        frag.setArguments(args);
        return frag;
    }

    /**
     * Sets customer status 1 right away and again in goToMainActivity, which runs only when the
     * message's button is pressed.
     */
    @Override
    public void onAlreadyExists() {
        DialogHelper.LoadingDialog.dismiss();
        AppController.getPreferences().setCustomerStatus(1);
        showDialog(GlobalMessageDialogFragment.newInstance(
                null,
                "با موفقیت انجام شد",
                "بروزرسانی",
                () -> goToMainActivity()));

    }

    /**
     * Finishes the host activity after starting MainActivity, so the screen that opened this
     * dialog closes too.
     */
    private void goToMainActivity() {
        AppController.getPreferences().setCustomerStatus(1);
        final Intent intent = new Intent(getActivity(), MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        startActivity(intent);
        getActivity().finish();
    }

    /**
     * Shows a fixed error text, while onErrorMessage shows the text passed in from the request.
     */
    @Override
    public void onFailure() {
        DialogHelper.LoadingDialog.dismiss();
        showDialog(GlobalMessageDialogFragment.newInstance("خطا",
                "خطا در انجام عملیات", "باشه", null));
    }

    @Override
    public void onErrorMessage(String errorMessage) {
        DialogHelper.LoadingDialog.dismiss();
        showDialog(GlobalMessageDialogFragment.newInstance(
                "خطا", errorMessage, "باشه", null));

    }

    /**
     * Counts the characters before end that are not dashes, which gives the cardDigits index for
     * position end. Example: "1234-56" with end 6 gives 5.
     */
    private static int digitsBefore(CharSequence s, int end) {
        int digits = 0;
        for (int i = 0; i < end; i++) {
            if (s.charAt(i) != '-') {
                digits++;
            }
        }
        return digits;
    }

    /**
     * Shows the message on the activity's fragment manager with an empty tag; this needs the
     * fragment to be attached, since it calls getActivity().
     */
    private void showDialog(GlobalMessageDialogFragment dialogFragment) {
        dialogFragment.show(getActivity().getFragmentManager(), "");

    }
}

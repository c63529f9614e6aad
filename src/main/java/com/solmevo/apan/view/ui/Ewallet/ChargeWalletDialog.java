/*
 * Shows a full-screen dialog fragment that charges an e-wallet account from a bank card. The
 * account arrives through the newInstance arguments. The user enters an amount, card number, CVV2,
 * expiry and second password, while text watchers format the amount, insert dashes into the card
 * number and move focus from field to field. The charge button runs validateInputs, which also
 * stores the cleaned values in fields, and then calls EwalletSubscriberApi.chargeEwallet with this
 * fragment as the callback. Card picks come back through onCardSelected, and a one-time code can
 * arrive on the Otto event bus while the fragment is resumed.
 */
package com.solmevo.apan.view.ui.Ewallet;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.otto.Subscribe;
import app.main.core.event.EventBus;
import app.main.core.feature.item.ParcelItem;

import com.solmevo.apan.R;
import com.solmevo.apan.global.DialogHelper;
import com.solmevo.apan.infrastracture.TextFormatter;
import com.solmevo.apan.infrastracture.date.DateFormatter;
import com.solmevo.apan.infrastracture.date.PersianDate;
import com.solmevo.apan.infrastracture.error.ServerRequests;
import com.solmevo.apan.model.EWalletModels.apiResponseModel.Account;
import com.solmevo.apan.model.adapter.transaction.finalModel.ServiceContentResult;
import com.solmevo.apan.model.terminal.CreditCardModel;
import com.solmevo.apan.view.AppController;
import com.solmevo.apan.view.dialog.GlobalMessageDialogFragment;
import com.solmevo.apan.view.ui.balance.SubscriberApiRequest;
import com.solmevo.apan.view.ui.card2card.InsertOrSelectCardDialog;
import com.solmevo.apan.view.ui.factor.ChargeBuyFactorActivity;
import com.solmevo.apan.view.ui.home.MainActivity;
import com.solmevo.apan.view.ui.otp.OtpCallback;
import com.solmevo.apan.view.ui.otp.OtpSetDialogFragment;
import com.solmevo.apan.view.ui.pay.PaymentResult;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Acts as the callback for both the charge request and the card picker, so the fragment must stay
 * attached until those answers come back.
 */
public class ChargeWalletDialog extends DialogFragment implements SubscriberApiRequest.RechargeCallback, InsertOrSelectCardDialog.CardSelectionListener {

    private EditText monthInput,yearInput,secondPasswordInput,amountInput,cvv2Input;
    /**
     * Filled by validateInputs on each press of the charge button and read later by the click
     * handler and fillPaymentResult. cardNumber has its dashes stripped and amount has its
     * grouping separators stripped and its digits normalized.
     */
    private String amount, cvv2, month, year, secondPassword, cardNumber;
    private CreditCardModel card;
    private Account account;
    /**
     * Copied from the account in onCreate and sent as the target of the charge request.
     */
    private Long accountNumber;
    private AutoCompleteTextView cardNumberInput;
    private ImageView otpImage;
    /**
     * Holds the card number one digit per entry, with no dashes. The card watcher keeps it in step
     * with each single-character edit and rebuilds the visible dashed text from it, so it, not the
     * field text, decides what is shown.
     */
    ArrayList<String> digits = new ArrayList<>();
    /**
     * Set by showBankLogo when a prefix matches, and cleared by the card watcher at any text
     * length other than seven. This stops the logo lookup from running again while the text stays
     * at that length.
     */
    private boolean bankRecognized = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // STYLE_NO_FRAME together with the app theme, plus the MATCH_PARENT layout in onStart,
        // makes the dialog cover the whole screen.
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.AppTheme);

        // The caller must supply an Account under "account", as newInstance does. Otherwise the
        // call on the next line throws.
        account = getArguments().getParcelable("account");
        accountNumber = account.getAccountNumber();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // A transparent window background lets the inflated layout supply the visible background
        // itself.
        if (getDialog().getWindow() != null)
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        return inflater.inflate(R.layout.charge_ewallet_layout, container, false);
    }

    /**
     * Otto delivers every String posted on the bus to this method, but only between onResume and
     * onPause. The text is split on ';' and the second field becomes the second password. For
     * example, "code;12345" fills in 12345, while a message with no ';' is ignored.
     */
    @Subscribe
    public void onGetOtp(String message) {

        String[] stringArray = message.split(";");
        if (stringArray.length > 1)
            secondPasswordInput.setText(stringArray[1]);

    }


    @Override
    public void onPause() {
        super.onPause();
        // Unregistering here pairs with the register in onResume, so bus messages never reach this
        // fragment while it is paused.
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
        Dialog dialog = getDialog();
        if (dialog != null) {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            // Applied in onStart because the dialog window exists only after the dialog has been
            // created.
            dialog.getWindow().setLayout(width, height);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Typeface.createFromAsset(getActivity().getAssets(), "irsans.ttf");

        cardNumberInput = view.findViewById(R.id.editCardNumber);
        secondPasswordInput = view.findViewById(R.id.editSecondPassword);
        cvv2Input = view.findViewById(R.id.editCvv2);

        monthInput = view.findViewById(R.id.editMonth);
        yearInput = view.findViewById(R.id.editYear);

        otpImage = view.findViewById(R.id.imageViewOtp);
        try {
            AppController.getService().getSecretKey().getSecretKey();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The OTP image stays hidden until showBankLogo recognises a prefix that calls
        // configureOtpButton.
        hideOtpButton();

        cvv2Input.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                // A CVV2 can be three or four digits, but focus jumps to the month only at four.
                // After three digits the user moves on by hand.
                if (s.length() == 4) {
                    monthInput.requestFocus();
                }
            }
        });

        monthInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                // Two month digits move focus to the year. The month's range is checked only
                // later, in validateInputs.
                if (s.length() == 2) {
                    yearInput.requestFocus();
                }
            }
        });

        yearInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                // Once the year has two characters, the keyboard is hidden, because the year is
                // the last field in the entry order.
                if (s.length() > 1) {
                    View view = getActivity().getCurrentFocus();
                    if (view != null) {
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                }
            }
        });

        amountInput = view.findViewById(R.id.editAmount);
        amountInput.requestFocus();

        amountInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The listener removes itself before calling setText and adds itself back at the
                // end. Without that, its own setText would call afterTextChanged again without
                // end.
                amountInput.removeTextChangedListener(this);
                DecimalFormat formatter = new DecimalFormat("#,###");
                try {
                    int length = amountInput.getText().length();
                    DecimalFormat df = new DecimalFormat("0.000");
                    char groupingSeparator = df.getDecimalFormatSymbols().getGroupingSeparator();
                    // Grouping separators for the default locale are removed before parsing. An
                    // empty field makes parse throw ParseException, which is logged, and the text
                    // is left as it is.
                    Number number = df.parse(s.toString().replace(String.valueOf(groupingSeparator), ""));
                    int selectionStart = amountInput.getSelectionStart();
                    // The number is regrouped with "#,###" and shown in Persian digits.
                    amountInput.setText(TextFormatter.toPersianDigits(formatter.format(number) + ""));
                    // Moves the caret by the change in length so it stays next to the same digit.
                    // For example, typing the fourth zero of "1000" grows the text from four to
                    // five characters, so a caret at 4 moves to 5.
                    selectionStart += amountInput.getText().length() - length;
                    // A caret outside the new text is moved to just before the last character
                    // instead.
                    if (selectionStart > 0 && selectionStart <= amountInput.getText().length())
                        amountInput.setSelection(selectionStart);
                    else amountInput.setSelection(amountInput.getText().length() - 1);

                } catch (NumberFormatException nfe) {

                    ServerRequests.sendErrorLog(getActivity(), AppController.getPreferences().getTokenId(), nfe, getClass().getName(), "editAmount.addTextChangedListener");
                } catch (ParseException e) {
                    ServerRequests.sendErrorLog(getActivity(), AppController.getPreferences().getTokenId(), e, getClass().getName(), "editAmount.addTextChangedListener");
                }
                amountInput.addTextChangedListener(this);
            }
        });

        TextView txt_ewalletName = view.findViewById(R.id.ewallet_list_text);
        TextView txt_accountTitle = view.findViewById(R.id.main_ewallet_name);
        TextView txt_ewalletNumber = view.findViewById(R.id.main_ewallet_account_number);
        TextView chargeButton = view.findViewById(R.id.btnLogin);

        txt_ewalletName.setText(account.getTitle());
        // Shows the account number and the balance in Persian digits.
        txt_ewalletNumber.setText(TextFormatter.toPersianDigits(getString(R.string.transaction_account_number) + " : " + account.getAccountNumber()));
        txt_accountTitle.setText("موجودی: " + TextFormatter.toPersianDigits(account.getAmount()));

        // Gaining focus opens the same card picker as a click, so moving into the field by
        // keyboard also brings up the picker. Exceptions while showing it are ignored.
        cardNumberInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    try {
                        InsertOrSelectCardDialog insertOrSelectCardDialog = InsertOrSelectCardDialog.newInstance();
                        insertOrSelectCardDialog.show(getFragmentManager(), "");
                        // Type 0 and the current text are passed in, and this fragment receives
                        // the result in onCardSelected.
                        insertOrSelectCardDialog.configure(0, cardNumberInput.getText().toString(), ChargeWalletDialog.this);
                    } catch (Exception e) {

                    }
                }
            }
        });


        cardNumberInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    InsertOrSelectCardDialog insertOrSelectCardDialog = InsertOrSelectCardDialog.newInstance();
                    insertOrSelectCardDialog.show(getFragmentManager(), "");
                    insertOrSelectCardDialog.configure(0, cardNumberInput.getText().toString(), ChargeWalletDialog.this);
                } catch (Exception e) {

                }
            }
        });


        cardNumberInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

                // A deletion of one character arrives with before == 1, and start is its position
                // in the dashed text. Dashes sit at 4, 9, 14 and 19, so each dash before start
                // lowers the digit index by one. For example, deleting position 11 in
                // "1234-5678-9012-3456" removes digit index 9, the '0'.
                if (before == 1) {
                    // map the position in the dashed text back to the index in the digit list
                    switch (start) {
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                            digits.remove(start);
                            break;
                        case 4:
                        case 5:
                        case 6:
                        case 7:
                            digits.remove(start - 1);
                            break;
                        case 9:
                        case 10:
                        case 11:
                        case 12:
                        case 13:
                            digits.remove(start - 2);
                            break;
                        case 14:
                        case 15:
                        case 16:
                        case 17:
                        case 18:
                            digits.remove(start - 3);
                            break;
                        case 19:
                        case 20:
                        case 21:
                        case 22:
                        case 23:
                            digits.remove(start - 4);
                            break;
                        case 24:
                        case 25:
                        case 26:
                            digits.remove(start - 5);
                            break;
                        default:
                            // Any position not listed, such as 8, falls back to start - 1.
                            digits.remove(start - 1);

                    }
                } else if (count == 1) {
                    // Any other change, such as a paste or a full replacement through setText,
                    // leaves digits as it is, and afterTextChanged rebuilds the text from the
                    // list.
                    digits.add(charSequence.charAt(start) + "");
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {

                    String cardSt = "";
                    // The listener is removed so that the setText below does not call
                    // onTextChanged again and change digits a second time.
                    cardNumberInput.removeTextChangedListener(this);
                    for (int i = 0; i < digits.size(); i++) {


                        // A dash goes after the 4th, 8th and 12th digits. Once the text reaches 19
                        // characters, a 17th digit gets a leading dash. For example, 16 digits
                        // give "1234-5678-9012-3456", and a 20-digit number ends "-3456-7890".
                        if (cardSt.length() != 19) {
                            // Each digit is converted to English digits, so the field always shows
                            // Latin digits even when the input was Persian.
                            cardSt += TextFormatter.toEnglishDigits(digits.get(i));
                        } else {
                            cardSt += "-" + TextFormatter.toEnglishDigits(digits.get(i));
                        }
                        if (cardSt.length() == 4 || cardSt.length() == 9 || cardSt.length() == 14) {
                            cardSt += "-";
                        }

                    }

                    cardNumberInput.setText(cardSt);

                    cardNumberInput.setSelection(cardNumberInput.getText().length());

                    // Seven characters in dashed form hold the first six digits, which is enough
                    // for showBankLogo to match a prefix. showBankLogo strips the dash before
                    // matching.
                    if (s.length() == 7) {
                        if (!bankRecognized) {
                            showBankLogo(TextFormatter.normalizeDigits(s.toString()), cardNumberInput);
                        }
                    } else if (s.length() == 0) {
                        bankRecognized = false;
                        cardNumberInput.setCompoundDrawables(null, null, null, null);
                    } else {
                        bankRecognized = false;
                    }

                    // Nineteen characters is a complete 16-digit card, so focus moves on to the
                    // second password.
                    if (s.length() == 19) {
                        secondPasswordInput.requestFocus();
                    }
                    cardNumberInput.addTextChangedListener(this);
                } catch (Exception e) {
                    ServerRequests.sendErrorLog(getActivity(), AppController.getPreferences().getTokenId(), e, getClass().getName(), "editFirstCardNumber.addTextChangedListener_afterChanged");
                }

            }
        });

        chargeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // validateInputs fills the cardNumber, amount, cvv2, month, year and
                // secondPassword fields, so the request below must be built only after it returns
                // true.
                if (validateInputs(cardNumberInput, amountInput, secondPasswordInput, cvv2Input, monthInput, yearInput)) {

                    //api call
                    card = new CreditCardModel(TextFormatter.normalizeDigits(cardNumber), null, cvv2, year + month, secondPassword);
                    DialogHelper.LoadingDialog.show(getActivity(), getResources().getString(R.string.processing));
                    // The result comes back through onSuccess, onError or onFailure4, and each of
                    // them dismisses this loading dialog.
                    EwalletSubscriberApi.chargeEwallet(getActivity(), 1, card, accountNumber, Long.parseLong(amount), ChargeWalletDialog.this);
                }
            }
        });

    }

    @Override
    public void onFailure4() {
        DialogHelper.LoadingDialog.dismiss();
        showMessageDialog(GlobalMessageDialogFragment.newInstance("خطا", getString(R.string.server_error), null, null));
    }

    private void hideOtpButton() {
        otpImage.setVisibility(View.GONE);
        otpImage.setEnabled(false);
    }

    @Override
    public void onSuccess(PaymentResult paymentResult, List<ServiceContentResult> serviceContentResult) {

        DialogHelper.LoadingDialog.dismiss();
        try {

            ArrayList<ServiceContentResult> list = (ArrayList<ServiceContentResult>) serviceContentResult;

            Intent intent = new Intent(getActivity(), ChargeBuyFactorActivity.class);
            // Must run before the extras are added, because it fills in fee, amount, description
            // and message on the object that is sent. It also needs the fields stored by
            // validateInputs.
            fillPaymentResult(paymentResult);
            intent.putExtra("resultForShow", paymentResult);
            intent.putExtra("service_id", 6);
            intent.putExtra("isShetabiPayment", true);
            ParcelItem saveCardModel = new ParcelItem();
            // The receipt screen gets the card as shown (with dashes), plus month and year, in the
            // same ParcelItem fields that onCardSelected reads back. So it can hand the card back
            // in that form.
            saveCardModel.setTitle(cardNumberInput.getText().toString());
            saveCardModel.setDescription(month);
            saveCardModel.setSubtitle(year);
            intent.putExtra("saveCardModel", saveCardModel);

            // The service content list, when present, is sent as "result". Otherwise the activity
            // starts with only the payment result.
            if (serviceContentResult != null) {
                intent.putParcelableArrayListExtra("result", list);
                startActivity(intent);
            } else if (paymentResult == null) {
                DialogHelper.LoadingDialog.dismiss();
                showMessageDialog(GlobalMessageDialogFragment.newInstanceWithRetry("خطا",
                        getResources().getString(R.string.error_in_operation), null, null, null, null));
            } else {
                startActivity(intent);
            }

        } catch (Exception ex) {
            DialogHelper.LoadingDialog.dismiss();
            showMessageDialog(GlobalMessageDialogFragment.newInstanceWithRetry("خطا", getResources().getString(R.string.error_in_operation), null, null, null, null));
            ServerRequests.sendErrorLog(getActivity(), AppController.getPreferences().getTokenId(), ex, ChargeWalletDialog.class.getName(), "onRechargeSuccessed");
        }

    }

    @Override
    public void onError(String apiName, String response) {

        DialogHelper.LoadingDialog.dismiss();
        // The server's response text is shown, and the dialog's last argument runs returnToHome,
        // which sends the user back to the main screen.
        showMessageDialog(GlobalMessageDialogFragment.newInstance("خطا", response, null, () -> returnToHome()));
    }

    /**
     * The title and account go into one Bundle. The account is added after setArguments, but it is
     * the same Bundle object, so onCreate still finds it under "account".
     */
    public static ChargeWalletDialog newInstance(String title, Account account) {
        ChargeWalletDialog fragment = new ChargeWalletDialog();

        Bundle args = new Bundle();
        args.putString("title", title);
        fragment.setArguments(args);
        args.putParcelable("account", account);

        return fragment;
    }

    /**
     * Shows the OTP button only when the service returns a non-empty secret key. A lookup that
     * throws leaves the key empty, so the button stays hidden.
     */
    private void configureOtpButton() {
        String secretKey = "";
        try {
            secretKey = AppController.getService().getSecretKey().getSecretKey();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!secretKey.equals("")) {
            otpImage.setVisibility(View.VISIBLE);
            otpImage.setEnabled(true);
            otpImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the OTP dialog with the support fragment manager, so the host activity
                    // must be an AppCompatActivity or the cast throws. Both callbacks do nothing,
                    // and any code reaches the second password field only through onGetOtp.
                    OtpSetDialogFragment otpDialog = OtpSetDialogFragment.newInstance(8);

                    FragmentManager fragmentManager = ((AppCompatActivity) getActivity()).getSupportFragmentManager();
                    otpDialog.setFragmentManager(fragmentManager);
                    OtpCallback otpCallback = new OtpCallback() {
                        @Override
                        public void onOtpStep(int step) {

                        }

                        @Override
                        public void onOtpResult(Boolean success) {

                        }
                    };
                    otpDialog.setResultListener(otpCallback);
                    otpDialog.show(fragmentManager, "");
                }
            });
            otpImage.setVisibility(View.VISIBLE);
            otpImage.setEnabled(true);
        } else {
            otpImage.setVisibility(View.GONE);
            otpImage.setEnabled(false);
        }
    }

    /**
     * Reads and cleans every field into the member fields before checking anything. Every check
     * runs, so all invalid fields show their errors at once.
     */
    private boolean validateInputs(EditText ertFirstCardNumber, EditText amount, EditText secondPass, EditText cv2, EditText month, EditText year) {

        cardNumber = ertFirstCardNumber.getText().toString();
        cardNumber = cardNumber.replace("-","");
        this.amount = amount.getText().toString();
        // Removes commas and U+066C, the Arabic thousands separator, then normalizes the digits so
        // the amount can be parsed as a long.
        this.amount = TextFormatter.normalizeDigits(TextFormatter.normalizeDigits(this.amount.replace(",", "")).replace("\u066c", ""));
        cvv2 = cv2.getText().toString();
        secondPassword = secondPass.getText().toString();
        this.month = TextFormatter.normalizeDigits(month.getText().toString());
        this.year = TextFormatter.normalizeDigits(year.getText().toString());
        boolean valid = true;


        // Accepts only 16 or 20 digits once the dashes are removed.
        if (cardNumber.equals("") || !(cardNumber.length() == 16||cardNumber.length() == 20)) {
            ertFirstCardNumber.setError("شماره کارت باید 16 رقم باشد");
            valid = false;
        } else {
            ertFirstCardNumber.setError(null);
        }

        // Accepts amounts from 10,000 to 500,000,000 inclusive. For example, 9,999 and 500,000,001
        // are rejected. Text that is not digits makes parseLong throw a NumberFormatException
        // here.
        if (this.amount.equals("") || Long.parseLong(this.amount) == 0 || Long.parseLong(this.amount) < 10000 || Long.parseLong(this.amount) > 500000000) {
            amount.setError("حداقل مبلغ شارژ 10,000 و حداکثر 500,000,000 ریال باشد");
            valid = false;
        }

        // Allows a CVV2 of three or four characters, which matches the four-character focus jump
        // in the CVV2 watcher.
        if (cvv2.equals("") || cvv2.length() < 3 || cvv2.length() > 4) {
            cv2.setError("cvv2 باید 3 یا 4 رقمی باید");
            valid = false;
        } else {
            cv2.setError(null);
        }

        if (secondPassword.equals("") || secondPassword.length() < 5) {
            secondPass.setError("رمز دوم نباید کمتر از 5 رقم باشد");
            valid = false;
        } else {
            secondPass.setError(null);
        }

        if (this.year.equals("") || this.year.length() < 2) {
            year.setError("سال باید دو رقمی باشد");
            valid = false;
        } else {
            year.setError(null);
        }

        // Requires at least two characters and a value from 1 to 12, so "00" and "13" are
        // rejected. A month that is not a number makes parseInt throw.
        if (this.month.equals("") || this.month.length() < 2 || Integer.parseInt(this.month) > 12 || Integer.parseInt(this.month)==0) {
            month.setError("سال باید دو رقمی و بین 01 تا 12 باشد");
            valid = false;
        } else {
            month.setError(null);
        }
        return valid;
    }

    private void returnToHome() {

        // CLEAR_TASK together with NEW_TASK-less start replaces nothing by itself, so the host
        // activity is finished explicitly after startActivity.
        Intent intent = new Intent(getActivity(), MainActivity.class);
        // clear the back stack
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        getActivity().finish();
    }

    /**
     * Matches the first six digits of the card against a fixed table of prefixes. On a match it
     * sets a 65 by 65 logo at the start of the field and sets bankRecognized. It returns a bank
     * name that neither caller uses.
     */
    private String showBankLogo(String prefix, AutoCompleteTextView spinner) {

        String bankName = "";

        // Normalizes the digits and removes dashes, so callers may pass either dashed or plain
        // text.
        prefix = TextFormatter.normalizeDigits(prefix).replace("-", "");
        switch (prefix) {
            case "603799":
                Drawable bankIcon = getResources().getDrawable(R.mipmap.b_meli_logo);
                bankIcon.setBounds(0, 0, 65, 65);
                spinner.setCompoundDrawables(bankIcon, null, null, null);
                bankName = "ملی ایران";
                bankRecognized = true;
                hideOtpButton();
                break;
            case "627760":
                bankIcon = getResources().getDrawable(R.mipmap.postbank_logo);
                bankIcon.setBounds(0, 0, 65, 65);
                spinner.setCompoundDrawables(bankIcon, null, null, null);
                bankName = "پست بانک ایران";
                bankRecognized = true;
                hideOtpButton();
                break;
            case "627412":
                bankIcon = getResources().getDrawable(R.mipmap.egh_n_logo);
                bankIcon.setBounds(0, 0, 65, 65);
                spinner.setCompoundDrawables(bankIcon, null, null, null);
                bankName = "اقتصاد نوین";
                bankRecognized = true;
                hideOtpButton();
                break;
            case "502908":
                bankIcon = getResources().getDrawable(R.mipmap.totavon_logo);
                bankIcon.setBounds(0, 0, 65, 65);
                spinner.setCompoundDrawables(bankIcon, null, null, null);
                bankName = "توسعه تعاون";
                bankRecognized = true;
                hideOtpButton();
                break;
            case "627353":
                bankIcon = getResources().getDrawable(R.mipmap.tejarat_logo);
                bankIcon.setBounds(0, 0, 65, 65);
                spinner.setCompoundDrawables(bankIcon, null, null, null);
                bankName = "تجارت";
                bankRecognized = true;
                hideOtpButton();
                break;
            case "589210":
                bankIcon = getResources().getDrawable(R.mipmap.sepah_logo);
                bankIcon.setBounds(0, 0, 65, 65);
                spinner.setCompoundDrawables(bankIcon, null, null, null);
                bankName = "سپه";
                bankRecognized = true;
                hideOtpButton();
                break;
            case "502229":
            case "639347":
                bankIcon = getResources().getDrawable(R.mipmap.pasargad_logo);
                bankIcon.setBounds(0, 0, 65, 65);
                spinner.setCompoundDrawables(bankIcon, null, null, null);
                bankName = "پاسارگاد";
                bankRecognized = true;
                hideOtpButton();
                break;
            case "505416":
                bankIcon = getResources().getDrawable(R.mipmap.gardeshgari_logo);
                bankIcon.setBounds(0, 0, 65, 65);
                spinner.setCompoundDrawables(bankIcon, null, null, null);
                bankName = "گردشگری";
                bankRecognized = true;
                hideOtpButton();
                break;
            case "636214":
                bankIcon = getResources().getDrawable(R.mipmap.ayande_logo);
                bankIcon.setBounds(0, 0, 65, 65);
                spinner.setCompoundDrawables(bankIcon, null, null, null);
                bankName = "آینده";
                bankRecognized = true;
                hideOtpButton();
                break;
            case "606373":
                bankIcon = getResources().getDrawable(R.mipmap.mehr_q_logo);
                bankIcon.setBounds(0, 0, 65, 65);
                spinner.setCompoundDrawables(bankIcon, null, null, null);
                bankName = "قرض الحسنه مهر ایران";
                bankRecognized = true;
                hideOtpButton();
                break;
            case "589463":
                bankIcon = getResources().getDrawable(R.mipmap.refah_logo);
                bankIcon.setBounds(0, 0, 65, 65);
                spinner.setCompoundDrawables(bankIcon, null, null, null);
                bankName = "رفاه کارگران";
                bankRecognized = true;
                hideOtpButton();
                break;
            case "505801":
                bankIcon = getResources().getDrawable(R.mipmap.m_kosar_logo);
                bankIcon.setBounds(0, 0, 65, 65);
                spinner.setCompoundDrawables(bankIcon, null, null, null);
                bankName = "موسسه اعتباری کوثر";
                bankRecognized = true;
                hideOtpButton();
                break;
            case "639607":
                bankIcon = getResources().getDrawable(R.mipmap.sarmaye_logo);
                bankIcon.setBounds(0, 0, 65, 65);
                spinner.setCompoundDrawables(bankIcon, null, null, null);
                bankName = "سرمایه";
                bankRecognized = true;
                hideOtpButton();
                break;
            case "622106":
            case "627884":
            case "639194":
                bankIcon = getResources().getDrawable(R.mipmap.parsian_logo);
                bankIcon.setBounds(0, 0, 65, 65);
                spinner.setCompoundDrawables(bankIcon, null, null, null);
                bankName = "پارسیان";
                bankRecognized = true;
                hideOtpButton();
                break;
            case "621986":
                bankIcon = getResources().getDrawable(R.mipmap.saman_logo);
                bankIcon.setBounds(0, 0, 65, 65);
                spinner.setCompoundDrawables(bankIcon, null, null, null);
                bankName = "سامان";
                bankRecognized = true;
                hideOtpButton();
                break;
            case "505785":
                bankIcon = getResources().getDrawable(R.mipmap.iranz_logo);
                bankIcon.setBounds(0, 0, 65, 65);
                spinner.setCompoundDrawables(bankIcon, null, null, null);
                bankName = "ایران زمین";
                bankRecognized = true;
                hideOtpButton();
                break;
            case "603770":
            case "639217":
                bankIcon = getResources().getDrawable(R.mipmap.keshavarzi_logo);
                bankIcon.setBounds(0, 0, 65, 65);
                spinner.setCompoundDrawables(bankIcon, null, null, null);
                bankName = "کشاورزی";
                bankRecognized = true;
                hideOtpButton();
                break;
            case "628023":
                bankIcon = getResources().getDrawable(R.mipmap.maskan_logo);
                bankIcon.setBounds(0, 0, 65, 65);
                spinner.setCompoundDrawables(bankIcon, null, null, null);
                bankName = "مسکن";
                bankRecognized = true;
                hideOtpButton();
                break;
            case "627648":
            case "207177":
                bankIcon = getResources().getDrawable(R.mipmap.to_saderat_logo);
                bankIcon.setBounds(0, 0, 65, 65);
                spinner.setCompoundDrawables(bankIcon, null, null, null);
                bankName = "توسعه صادرات ایران";
                bankRecognized = true;
                hideOtpButton();
                break;
            case "502806":
            case "504706":
                bankIcon = getResources().getDrawable(R.mipmap.shahr_logo);
                bankIcon.setBounds(0, 0, 65, 65);
                spinner.setCompoundDrawables(bankIcon, null, null, null);
                bankName = "شهر";
                bankRecognized = true;
                hideOtpButton();
                break;
            // This case sets only the name. It draws no logo and does not set bankRecognized, so
            // the watcher may look it up again.
            case "502938":
                bankName = "دی";
                hideOtpButton();

                break;
            case "502910":
            case "627488":
                bankIcon = getResources().getDrawable(R.mipmap.karafrin_logo);
                bankIcon.setBounds(0, 0, 65, 65);
                spinner.setCompoundDrawables(bankIcon, null, null, null);
                bankName = "کارآفرین";
                bankRecognized = true;
                hideOtpButton();
                break;
            case "639346":
                bankIcon = getResources().getDrawable(R.mipmap.sina_logo);
                bankIcon.setBounds(0, 0, 65, 65);
                spinner.setCompoundDrawables(bankIcon, null, null, null);
                bankName = "سینا";
                bankRecognized = true;
                hideOtpButton();
                break;
            case "636949":
                bankIcon = getResources().getDrawable(R.mipmap.hekmat_ir_logo);
                bankIcon.setBounds(0, 0, 65, 65);
                spinner.setCompoundDrawables(bankIcon, null, null, null);
                bankName = "حکمت ایرانیان";
                bankRecognized = true;
                hideOtpButton();
                break;
            case "639370":
                bankIcon = getResources().getDrawable(R.mipmap.mehr_eghtsad);
                bankIcon.setBounds(0, 0, 65, 65);
                spinner.setCompoundDrawables(bankIcon, null, null, null);
                bankName = "مهر اقتصاد";
                bankRecognized = true;
                hideOtpButton();
                break;
            case "627381":
                bankIcon = getResources().getDrawable(R.drawable.ic_ansar_bank);
                bankIcon.setBounds(0, 0, 65, 65);
                spinner.setCompoundDrawables(bankIcon, null, null, null);
                bankName = "انصار";
                bankRecognized = true;
                // The only case that calls configureOtpButton. Every other branch hides the OTP
                // button.
                configureOtpButton();
                break;
            // This case clears the logo but still counts as recognized.
            case "628157":
                bankName = "موسسه اعتباری توسعه";
                spinner.setCompoundDrawables(null, null, null, null);
                bankRecognized = true;
                hideOtpButton();
                break;
            case "627961":
                bankIcon = getResources().getDrawable(R.mipmap.sanat_m_logo);
                bankIcon.setBounds(0, 0, 65, 65);
                spinner.setCompoundDrawables(bankIcon, null, null, null);
                bankName = "صنعت و معدن";
                bankRecognized = true;
                hideOtpButton();
                break;
            case "610433":
            case "991975":
                bankIcon = getResources().getDrawable(R.mipmap.melat_logo);
                bankIcon.setBounds(0, 0, 65, 65);
                spinner.setCompoundDrawables(bankIcon, null, null, null);
                bankName = "ملت";
                bankRecognized = true;
                hideOtpButton();
                break;
            case "636795":
                bankIcon = getResources().getDrawable(R.mipmap.markazi_logo);
                bankIcon.setBounds(0, 0, 65, 65);
                spinner.setCompoundDrawables(bankIcon, null, null, null);
                bankName = "مرکزی";
                bankRecognized = true;
                hideOtpButton();
                break;
            case "639599":
                bankIcon = getResources().getDrawable(R.mipmap.qavamin_logo);
                bankIcon.setBounds(0, 0, 65, 65);
                spinner.setCompoundDrawables(bankIcon, null, null, null);
                bankName = "قوامین";
                bankRecognized = true;
                hideOtpButton();
                break;
            case "603769":
                bankIcon = getResources().getDrawable(R.mipmap.saderat_logo);
                bankIcon.setBounds(0, 0, 65, 65);
                spinner.setCompoundDrawables(bankIcon, null, null, null);
                bankName = "صادرات ایران";
                bankRecognized = true;
                hideOtpButton();
                break;
            // An unknown prefix clears the logo and leaves bankRecognized unchanged.
            default:
                spinner.setCompoundDrawables(null, null, null, null);
                bankName = "بانک نامشخص";
                hideOtpButton();
                break;
        }
        return bankName;
    }

    /**
     * Fills the result with the values kept by validateInputs. cardNumber and amount must already
     * hold digit-only strings, or parseLong throws. A 20-digit card number doesn't fit in a long,
     * so its fee stays null.
     */
    private void fillPaymentResult(PaymentResult paymentResult) {
        paymentResult.setFee(cardNumber.length() < 20 ? Long.parseLong(cardNumber) : null);
        paymentResult.setAmount(Long.parseLong(amount));
        paymentResult.setDescription("شارژ کیف پول");
        // A message returned by the server is reformatted with the given pattern. Without one, the
        // current time is formatted as a Persian date-time and stored with its characters
        // reversed.
        if (paymentResult.getMessage() != null) {
            paymentResult.setMessage(DateFormatter.formatDate(paymentResult.getMessage(), "yyyy-MM-dd'T'HH:mm:ss"));
        } else {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(System.currentTimeMillis());
            String formattedDate = PersianDate.formatPersianDateTime(c.getTime());
            paymentResult.setMessage(new StringBuilder(formattedDate).reverse().toString());
        }
    }

    @Override
    public void onCardSelected(ParcelItem selectedCard, int cardType) {

        if (cardType == 0) {
            String cardTitleWithDash = selectedCard.getTitle();
            String cardTitle = cardTitleWithDash.replaceAll("-", "");
            // digits is refilled before setText so that it matches the new card. The text watcher
            // neither adds nor removes digits on a multi-character replacement, so it rebuilds the
            // dashed text from this list.
            digits.clear();
            for (int i = 0; i < cardTitle.length(); i++) {
                digits.add(cardTitle.charAt(i) + "");
            }
            cardNumberInput.setText(selectedCard.getTitle());
            monthInput.setText(selectedCard.getDescription());
            yearInput.setText(selectedCard.getSubtitle());
            // The first six digits of the dash-free title pick the logo. A title shorter than six
            // characters makes substring throw.
            showBankLogo(cardTitle.substring(0, 6), cardNumberInput);
            secondPasswordInput.requestFocus();
        }

    }

    private void showMessageDialog(GlobalMessageDialogFragment dialog) {
        // Uses the activity's platform fragment manager, because GlobalMessageDialogFragment is
        // shown through it here rather than through the support manager.
        dialog.show(getActivity().getFragmentManager(), "");
    }
}

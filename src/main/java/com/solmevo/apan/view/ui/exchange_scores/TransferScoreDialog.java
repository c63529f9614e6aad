/*
 * A dialog fragment that sends score from the user's balance to another subscriber found by mobile
 * number. onViewCreated sets up text watchers that reformat the phone and amount fields. The OK
 * button validates both fields, parses the amount, shows a loader and starts the lookup. A found
 * subscriber opens a confirmation AlertDialog whose OK button starts the transfer. On success the
 * confirmation is closed, MainActivity refreshes the score, and a message's action posts bus event
 * 110, which dismisses this fragment. The fields amount, mobileNumber, destinationENid and dialog
 * carry data between these steps, and the retry lambdas read them again.
 */
package com.solmevo.apan.view.ui.exchange_scores;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.main.core.event.EventBus;

import com.solmevo.apan.R;
import com.solmevo.apan.global.DialogHelper;
import com.solmevo.apan.infrastracture.TextFormatter;
import com.solmevo.apan.infrastracture.error.ServerRequests;
import com.solmevo.apan.infrastracture.validation.InputValidators;
import com.solmevo.apan.view.AppController;
import com.solmevo.apan.view.dialog.GlobalMessageDialogFragment;
import com.solmevo.apan.view.ui.home.MainActivity;
import com.solmevo.apan.view.ui.profile.SubscriberApiRequest;

import java.text.DecimalFormat;
import java.text.ParseException;

/**
 * Implements both request callbacks. onSuccess(SubscriberInfo), onError4 and onFailure9 handle the
 * lookup, and the two error callbacks retry loadTransferInfo. onError and onFailure8 retry
 * transferScore, and onSuccess(String) ends the flow.
 */
public class TransferScoreDialog extends DialogFragment implements SubscriberApiRequest.TransferInfoCallback, SubscriberApiRequest.TransferScoreCallback {
    /**
     * Loaded in onCreate and applied to every label and button in the confirmation dialog that
     * showUserInfo builds.
     */
    private Typeface typeface;

    public TransferScoreDialog() {
        // Required empty public constructor
    }


    /**
     * Puts the title into the argument Bundle, which Android keeps when the fragment is recreated,
     * unlike constructor arguments.
     */
    public static TransferScoreDialog newInstance(String title) {
        TransferScoreDialog f = new TransferScoreDialog();
        Bundle args = new Bundle();
        args.putString("title", title);
        f.setArguments(args);

        return f;
    }

    /**
     * Runs from the success message's action. The post reaches closeScoreTransferDialog only while
     * this fragment is registered on the bus, between onResume and onPause.
     */
    private void postCloseEvent() {
        // 110 is the event id handled by closeScoreTransferDialog
        EventBus.getInstance().post(110);
    }

    /**
     * Otto calls this for every Integer posted on the shared bus while the fragment is registered.
     * Only 110 dismisses the dialog, and other values are ignored.
     */
    @com.squareup.otto.Subscribe
    public void closeScoreTransferDialog(Integer evt) {
        if (evt == 110)
            getDialog().dismiss();
    }

    /**
     * The score to send, parsed from the amount field when OK is clicked. It is shown in the
     * confirmation and narrowed with intValue for the transfer request.
     */
    private Long amount;
    /**
     * Set by validateInputs on every OK click, even when validation fails. The lookup call and its
     * retry lambdas read it when they run.
     */
    private String mobileNumber;
    /**
     * Stored on a successful lookup so that the transfer retry lambdas can rebuild the request
     * without the SubscriberInfo object.
     */
    private String destinationENid;

    /**
     * Lookup error: closes the loader and offers a retry that calls loadTransferInfo again. The
     * lambda reads mobileNumber when the retry is tapped, not when the message is created.
     */
    @Override
    public void onError4(String msg) {
        DialogHelper.LoadingDialog.dismiss();
        GlobalMessageDialogFragment globalMSG = GlobalMessageDialogFragment.newInstanceWithRetry("خطا", msg, null, null, null, () -> SubscriberApiRequest.loadTransferInfo(getActivity(), new GetCustomerInfoByMobileModel(mobileNumber), this));
        showDialog(globalMSG);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // showUserInfo uses this field; onViewCreated loads its own local copy for the amount
        // input layout.
        typeface = Typeface.createFromAsset(getActivity().getAssets(), "irsans.ttf");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (getDialog().getWindow() != null) {
            // requestFeature only works before the dialog's content view is set, so the title bar
            // is removed here, before the inflated view is returned.
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        return inflater.inflate(R.layout.transfer_score_layout, container, false);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with the register call in onResume, so bus events reach this fragment only while
        // it is in the foreground.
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
        DisplayMetrics display = getResources().getDisplayMetrics();

        int pixelsHeight = display.heightPixels;
        float density = display.density;
        int pixelsWidth = display.widthPixels;

        // Sizes the window to 80% of the screen width and 65% of the height. For example,
        // 1080x1920 pixels gives 864x1248.
        float w = (float) (display.widthPixels * 80) / 100;
        float h = (float) (pixelsHeight * 65) / 100;
        int width = (int) w;
        int height = (int) h;

        // super.onStart has already shown the dialog, so the size applies to its live window.
        getDialog().getWindow().setLayout(width, height);

        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "irsans.ttf");

        // The user's score balance. validateInputs also parses it with Long.parseLong to check the
        // amount against it.
        final String wallet_balance_text = AppController.getPreferences().getUserAdvantage();
        final String wallet_number_text = AppController.getPreferences().getWalletNumber();
        final EditText editAmount = (EditText) view.findViewById(R.id.editAmount);
        final EditText editPhoneNumber = (EditText) view.findViewById(R.id.editPhoneNumber);

        TextView tvCurrentAccountNumber = view.findViewById(R.id.main_ewallet_account_number);
        // The stored wallet number must be a decimal string that fits in a long, or parseLong
        // throws here before the view is fully set up.
        tvCurrentAccountNumber.setText("" + TextFormatter.formatNumber(Long.valueOf(Long.parseLong(wallet_number_text))));
        TextView tvCurrentEName = view.findViewById(R.id.main_ewallet_name);
        tvCurrentEName.setText(TextFormatter.toPersianDigits(wallet_balance_text));

        TextInputLayout textInputLayoutEditAmount = view.findViewById(R.id.textInputLayoutnewPassword);
        textInputLayoutEditAmount.setTypeface(typeface);

        // Rewrites the phone field through TextFormatter.toPersianDigits as the user types. The
        // watcher removes itself before setText and adds itself back afterwards, so its own edit
        // does not trigger it again. If anything throws before the re-add, the error is logged and
        // the watcher stays detached.
        editPhoneNumber.addTextChangedListener(new TextWatcher() {
                                                   private String lastValue = "";

                                                   @Override
                                                   public void afterTextChanged(Editable s) {
                                                       try {
                                                           editPhoneNumber.removeTextChangedListener(this);
                                                           // A blank field is skipped, so clearing the number
                                                           // does not rewrite the text.
                                                           if (!editPhoneNumber.getText().toString().trim().equals("")) {
                                                               // lastValue holds the text this watcher last wrote.
                                                               // Each new keystroke makes s differ from it, while
                                                               // text equal to it is not rewritten again.
                                                               if (!s.toString().equals(lastValue)) {
                                                                   String value = TextFormatter.toPersianDigits(s.toString());
                                                                   lastValue = value;
                                                                   editPhoneNumber.setText(value);
                                                                   editPhoneNumber.setSelection(value.length());
                                                                   // Eleven characters counts as a complete number:
                                                                   // once the eleventh digit is typed, the soft
                                                                   // keyboard is hidden.
                                                                   if (value.length() == 11) {
                                                                       //hide keyboard
                                                                       View view_ = getActivity().getCurrentFocus();
                                                                       if (view_ != null) {
                                                                           InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                                                                           imm.hideSoftInputFromWindow(view_.getWindowToken(), 0);
                                                                       }
                                                                   }
                                                               }
                                                           }
                                                           editPhoneNumber.addTextChangedListener(this);
                                                       } catch (Exception e) {
                                                           ServerRequests.sendErrorLog(getActivity(), AppController.getPreferences().getTokenId(), e, getClass().getName(), "editAccountNumber.addTextChangedListener");
                                                       }
                                                   }

                                                   @Override
                                                   public void beforeTextChanged(CharSequence s, int start,
                                                                                 int count, int after) {

                                                   }

                                                   @Override
                                                   public void onTextChanged(CharSequence s, int start,
                                                                             int before, int count) {

                                                   }

                                               }

        );

        // Reformats the amount with grouping separators and Persian-digit conversion, then puts
        // the cursor back. The watcher is detached during the rewrite so setText does not call it
        // again.
        editAmount.addTextChangedListener(new TextWatcher() {


            @Override
            public void afterTextChanged(Editable s) {
                editAmount.removeTextChangedListener(this);
                DecimalFormat formatter = new DecimalFormat("#,###");
                try {
                    int inilen, endlen;
                    inilen = editAmount.getText().length();

                    DecimalFormat mDecimalFormat = new DecimalFormat("0.000");
                    // Only the default locale's grouping separator is removed before parsing. An
                    // empty field makes parse throw ParseException, which is logged below and
                    // leaves the text unchanged.
                    String MonImp1 = s.toString().replace(String.valueOf(mDecimalFormat.getDecimalFormatSymbols().getGroupingSeparator()), "");

                    Number n1 = mDecimalFormat.parse(MonImp1);
                    int cp = editAmount.getSelectionStart();

                    editAmount.setText(TextFormatter.toPersianDigits("" + formatter.format(n1)));

                    endlen = editAmount.getText().length();
                    // Moves the cursor by however much the text length changed. For example, with
                    // the cursor at 4, if the text grows by one character when four digits gain a
                    // separator, the cursor moves to 5.
                    int sel = (cp + (endlen - inilen));
                    // If the shifted position is zero, negative or past the end, the cursor goes
                    // one character before the end instead.
                    if (sel > 0 && sel <= editAmount.getText().length()) {
                        editAmount.setSelection(sel);
                    } else {
                        editAmount.setSelection(editAmount.getText().length() - 1);
                    }
                } catch (NumberFormatException nfe) {
                    ServerRequests.sendErrorLog(getActivity(), AppController.getPreferences().getTokenId(), nfe, getClass().getName(), "editAmount.addTextChangedListener");

                } catch (ParseException e) {
                    ServerRequests.sendErrorLog(getActivity(), AppController.getPreferences().getTokenId(), e, getClass().getName(), "editAmount.addTextChangedListener");

                }
                // Re-attached outside the try block, so the watcher comes back even after a logged
                // parse failure.
                editAmount.addTextChangedListener(this);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

        });

        // Validates the input, parses the amount, shows the loader and starts the subscriber
        // lookup. validateInputs must run first because it sets mobileNumber, which the lookup
        // request below reads.
        TextView btnOk = (TextView) view.findViewById(R.id.btnOk);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v != null) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
                if (validateInputs(editPhoneNumber, editAmount)) {
                    editAmount.setError(null);
                    editPhoneNumber.setError(null);
                    //hide keyboard
                    View view = getActivity().getCurrentFocus();
                    if (view != null) {
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                    // Removes commas, converts digits with TextFormatter.toEnglishDigits and
                    // removes U+066C, the Arabic thousands separator, so that Long.parseLong gets
                    // plain ASCII digits. validateInputs already parsed the same text in the same
                    // way, so this step expects digits only.
                    String amountString = editAmount.getText().toString().replace(",", "");
                    amountString = TextFormatter.toEnglishDigits(amountString);
                    amountString = amountString.replace("\u066c", "");
                    amountString = TextFormatter.toEnglishDigits(amountString);
                    amount = Long.parseLong(amountString);

                    DialogHelper.LoadingDialog.show(getActivity(), getResources().getString(R.string.processing));

                    // The result arrives at onSuccess(SubscriberInfo), or at onError4 or
                    // onFailure9.
                    SubscriberApiRequest.loadTransferInfo(getActivity(), new GetCustomerInfoByMobileModel(mobileNumber), TransferScoreDialog.this);
                }
            }
        });
    }

    /**
     * The confirmation dialog. It stays null until the first successful lookup, and each later
     * lookup replaces it. onSuccess(String) and the cancel button dismiss it.
     */
    private Dialog dialog;

    /**
     * Builds and shows the confirmation with the subscriber's first and last name, the typed
     * mobile number and the amount. Its OK button sends the transfer to this subscriber's
     * ENidCustomerDestination.
     */
    private void showUserInfo(SubscriberInfo data) {
        LayoutInflater li = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = li.inflate(R.layout.user_info_transfer_layout, null);

        TextView tvShopNameTitle = (TextView) dialogView.findViewById(R.id.textView13);
        tvShopNameTitle.setTypeface(typeface);
        TextView tvShopTelTitle = (TextView) dialogView.findViewById(R.id.textView131);
        tvShopTelTitle.setTypeface(typeface);
        TextView tvAddressTitle = (TextView) dialogView.findViewById(R.id.textView14);
        tvAddressTitle.setTypeface(typeface);
        TextView tvShopDetailTitle = (TextView) dialogView.findViewById(R.id.textView15);
        tvShopDetailTitle.setTypeface(typeface);

        TextView tvShopName = (TextView) dialogView.findViewById(R.id.qr_detail_shop_name_value);
        tvShopName.setTypeface(typeface);
        TextView tvShopTel = (TextView) dialogView.findViewById(R.id.qr_detail_tel_value);
        tvShopTel.setTypeface(typeface);
        TextView tvShopAddress = (TextView) dialogView.findViewById(R.id.qr_detail_address_value);
        tvShopAddress.setTypeface(typeface);
        TextView tvShopDetail = (TextView) dialogView.findViewById(R.id.shop_detail_value);
        tvShopDetail.setTypeface(typeface);

        // String concatenation turns a null name into the text "null" instead of throwing.
        tvShopName.setText(TextFormatter.toPersianDigits("" + data.getFirstName()));
        tvShopTel.setText(TextFormatter.toPersianDigits("" + data.getLastName()));
        tvShopAddress.setText(TextFormatter.toPersianDigits("" + mobileNumber));
        tvShopDetail.setText(TextFormatter.toPersianDigits("" + amount));

        Button btnOk = (Button) dialogView.findViewById(R.id.qr_detail_btn_ok);
        btnOk.setTypeface(typeface);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.LoadingDialog.show(getActivity(), getResources().getString(R.string.processing));
                // amount.intValue() keeps only the low 32 bits, so an amount above
                // Integer.MAX_VALUE wraps. For example, 3000000000 becomes -1294967296.
                // validateInputs limits the amount only by the balance.
                SubscriberApiRequest.transferScore(getActivity(), new TransferScoreModel(data.getENidCustomerDestination(), amount.intValue()), TransferScoreDialog.this);
            }
        });

        Button cancel = (Button) dialogView.findViewById(R.id.bill_detail_btn_cancel);
        cancel.setTypeface(typeface);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });

        AlertDialog.Builder dialogBuilder_ = new AlertDialog.Builder(getActivity());

        dialogBuilder_.setView(dialogView);
        dialog = dialogBuilder_.create();
        dialog.show();
        // Keeps the screen on while the user reads and confirms the transfer.
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        DisplayMetrics display = getResources().getDisplayMetrics();

        int pixelsHeight = display.heightPixels;
        float density = display.density;
        int pixelsWidth = display.widthPixels;

        // 85% of the width and 55% of the height, applied after show(). For example, 1080x1920
        // pixels gives 918x1056.
        float w = (float) (display.widthPixels * 85) / 100;
        float h = (float) (pixelsHeight * 55) / 100;
        int width = (int) w;
        int height = (int) h;

        dialog.getWindow().setLayout(width, height);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Checks the fields in order and stops at the first failure, which it marks on its field. The
     * order is: an empty or "0" amount, an amount of zero or above the balance, an invalid mobile
     * number, and the user's own number. mobileNumber is stored before any check, even when the
     * method returns false.
     */
    private boolean validateInputs(EditText editPhoneNumber, EditText editAmount) {
        mobileNumber = TextFormatter.normalize(editPhoneNumber.getText().toString());
        String editAmountString = TextFormatter.normalize(editAmount.getText().toString());
        String ownExchangeNumber = AppController.getService().getProfile().getMobile();

        // Text that is not literally "0" but still parses to zero is caught by the amount == 0
        // check below.
        if (editAmountString.equals("") || editAmountString.equals("0")) {
            editAmount.setError(getActivity().getResources().getString(R.string.invalid_text));
            return false;
        }
        long balance = Long.parseLong(AppController.getPreferences().getUserAdvantage());
        String amountString = editAmount.getText().toString().replace(",", "");
        amountString = TextFormatter.toEnglishDigits(amountString);
        amountString = amountString.replace("\u066c", "");
        amountString = TextFormatter.toEnglishDigits(amountString);
        long amount = Long.parseLong(amountString);

        // For example, with a balance of 500, an amount of 1,000 parses to 1000, which is larger
        // than 500, so the field shows the not-enough-score error.
        if (amount == 0 || balance < amount) {
            editAmount.setError("امتیاز شما برای انجام این عملیات کافی نمی باشد");
            return false;
        }

        // The number is checked in its English-digit form, because the phone watcher may have
        // rewritten the field's digits.
        if (mobileNumber.equals("") || !InputValidators.isValidMobile(TextFormatter.toEnglishDigits(mobileNumber))) {
            editPhoneNumber.setError(getActivity().getResources().getString(R.string.invalid_text));
            return false;
        }
        // Stops a transfer to yourself. A match needs the profile mobile to be stored in the same
        // digit form.
        if (TextFormatter.toEnglishDigits(mobileNumber).equals(ownExchangeNumber)) {
            editPhoneNumber.setError("شماره همراه مبدا و مقصد یکی می باشد");
            return false;
        }
        return true;
    }

    /**
     * Null data means no subscriber has this number, and a plain message is shown with no retry.
     * Otherwise the ENid is saved for transfer retries before the confirmation opens.
     */
    @Override
    public void onSuccess(SubscriberInfo data) {
        if (data != null) {
            destinationENid = data.getENidCustomerDestination();
            DialogHelper.LoadingDialog.dismiss();
            showUserInfo(data);
        } else {
            DialogHelper.LoadingDialog.dismiss();

            GlobalMessageDialogFragment globalMSG = GlobalMessageDialogFragment.newInstance("پیغام", "کاربری با این شماره یافت نشد", null, null);
            showDialog(globalMSG);
        }

    }

    /**
     * Transfer error: shows a generic error text and offers a retry that rebuilds the request from
     * destinationENid and amount.
     */
    @Override
    public void onError(String msg) {
        DialogHelper.LoadingDialog.dismiss();
        GlobalMessageDialogFragment globalMSG = GlobalMessageDialogFragment.newInstanceWithRetry("خطا", getString(R.string.error_in_operation), null, null, null, () -> SubscriberApiRequest.transferScore(getActivity(), new TransferScoreModel(destinationENid, amount.intValue()), this));
        showDialog(globalMSG);
    }

    /**
     * Lookup failure: shows the server's message and offers a retry of the lookup with the current
     * mobileNumber.
     */
    @Override
    public void onFailure9(String msg) {
        DialogHelper.LoadingDialog.dismiss();
        GlobalMessageDialogFragment globalMSG = GlobalMessageDialogFragment.newInstanceWithRetry("خطا", msg, null, null, null, () -> SubscriberApiRequest.loadTransferInfo(getActivity(), new GetCustomerInfoByMobileModel(mobileNumber), this));
        showDialog(globalMSG);

    }

    /**
     * Transfer failure: shows the server error string and offers a retry of transferScore from the
     * stored fields.
     */
    @Override
    public void onFailure8() {
        DialogHelper.LoadingDialog.dismiss();
        GlobalMessageDialogFragment globalMSG = GlobalMessageDialogFragment.newInstanceWithRetry("خطا", getString(R.string.server_error), null, null, null, () -> SubscriberApiRequest.transferScore(getActivity(), new TransferScoreModel(destinationENid, amount.intValue()), this));
        showDialog(globalMSG);
    }

    private void showDialog(GlobalMessageDialogFragment globalMSG) {
        // Uses the activity's framework fragment manager, which matches this
        // android.app.DialogFragment.
        globalMSG.show(getActivity().getFragmentManager(), "");
    }


    /**
     * Transfer succeeded. dialog is non-null here because the transfer can only start from the
     * confirmation's OK button. The cast requires the host activity to be MainActivity.
     */
    @Override
    public void onSuccess(String msg) {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        ((MainActivity) getActivity()).refreshAdvantage();
        DialogHelper.LoadingDialog.dismiss();

        // The message's action posts event 110, which closes this fragment once the user
        // acknowledges the result.
        GlobalMessageDialogFragment globalMSG = GlobalMessageDialogFragment.newInstance("پیغام", msg, null, () -> postCloseEvent());
        showDialog(globalMSG);
    }
}

/*
 * Shows a dialog for moving credit from one wallet account, passed in through newInstance, to
 * another account number. The destination is typed by hand or found by scanning a QR code. A scan,
 * either from ScannerActivity or from an Otto event, looks up accounts by hash id and lists them
 * in an AccountSelectDialog, and the chosen account fills the destination field. The OK button
 * checks the inputs, stores amount, amountValue and transactionModel in fields, and starts
 * SubscriberApiRequest.transferTransaction. The callbacks either open ChargeBuyFactorActivity with
 * the filled PaymentResult or show an error with a retry that reuses those stored fields.
 */
package com.solmevo.apan.view.ui.Ewallet.v;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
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
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.otto.Subscribe;
import app.ewallet.request.SubscriberApiRequest;
import app.ui.select.AccountAdapter;
import app.charge.adapter.PayTypeAdapter;

import com.solmevo.apan.R;
import com.solmevo.apan.global.DialogHelper;
import com.solmevo.apan.model.EWalletModels.apiResponseModel.Account;
import com.solmevo.apan.model.EWalletModels.apiResponseModel.DataModel;
import com.solmevo.apan.model.adapter.transaction.finalModel.ServiceContentResult;
import com.solmevo.apan.model.terminal.TransactionModel;
import com.solmevo.apan.model.terminal.TransactionResultModel2;
import com.solmevo.apan.infrastracture.TextFormatter;
import com.solmevo.apan.infrastracture.date.DateFormatter;
import com.solmevo.apan.infrastracture.date.PersianDate;
import com.solmevo.apan.infrastracture.error.ServerRequests;
import com.solmevo.apan.view.AppController;
import com.solmevo.apan.view.dialog.ErrorDialogFragment;
import com.solmevo.apan.view.dialog.GlobalMessageDialogFragment;
import com.solmevo.apan.view.ui.Ewallet.AccountSelectDialog;
import com.solmevo.apan.view.ui.pay.PaymentResult;
import com.solmevo.apan.view.ui.QR.ScannerActivity;
import com.solmevo.apan.view.ui.factor.ChargeBuyFactorActivity;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class EwalletTransferDialog extends DialogFragment implements SubscriberApiRequest.TransferCallback, SubscriberApiRequest.AccountCallback, PayTypeAdapter.PayTypeClickListener, AccountAdapter.OnAccountClickListener {

    /**
     * Destination field; onAccountSelected writes into it, so it must be bound in onViewCreated
     * before an account list can come back.
     */
    private EditText accountNumberEditText;
    /**
     * Read again at retry time, so the password field's current text is what each retried transfer
     * sends.
     */
    private EditText passwordEditText;
    /**
     * Source account from the "account" argument; it supplies the title, balance, transfer
     * permission and the number the destination must differ from.
     */
    private Account account;
    /**
     * Source account number; it is passed as the account argument of transferTransaction and also
     * stored as the fee in fillResultForShow.
     */
    private Long accountNumber;
    private TransactionModel transactionModel;
    /**
     * Transfer amount parsed on OK, later copied into the PaymentResult by fillResultForShow.
     */
    private Long amount;
    /**
     * Holds the number parsed from the destination field on OK, not the amount, and is sent as the
     * last value argument of transferTransaction.
     */
    private long amountValue;
    /**
     * Last hash id returned by ScannerActivity.
     */
    private String barcode;
    /**
     * Kept as a field so the permission explanation's button listener can dismiss the dialog that
     * mBuilder.show() returned.
     */
    private AlertDialog alertDialog;

    public EwalletTransferDialog() {

    }

    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);

        // 12501 is the same request code passed to startActivityForResult when the scanner is
        // opened, so only scanner results reach this branch.
        if (reqCode == 12501) {

            if (resultCode == Activity.RESULT_OK) {
                this.barcode = data.getStringExtra("barcode");

                DialogHelper.LoadingDialog.show(getActivity(), getString(R.string.processing));
                // Starts the account lookup by the scanned hash id; onSuccess shows the accounts
                // and closes the loading dialog opened just above.
                SubscriberApiRequest.returnCustomerAccountsByHashId(getActivity(), 0L, this.barcode, this);

            }

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires arguments with an "account" parcelable, which newInstance provides; a plain
        // constructor call leaves getArguments() null.
        account = getArguments().getParcelable("account");
        accountNumber = account.getAccountNumber();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getDialog().getWindow() != null) {
            // The transparent background and the missing title bar must be set before the view is
            // returned, because a window feature can only be requested before its content is
            // added.
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }

        return inflater.inflate(R.layout.transfer_from_ewallet_layout, container, false);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Subscribe
    public void onReadQr(String barcodeValue) {

        String[] parts = barcodeValue.split(";");

        DialogHelper.LoadingDialog.show(getActivity(), getString(R.string.processing));
        SubscriberApiRequest.returnCustomerAccountsByHashId(getActivity(), 0L, parts[1], this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
    @Override
    public void onStart() {
        super.onStart();

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int Height = metrics.heightPixels;
        float density = metrics.density;
        int Width = metrics.widthPixels;
        int maxHeight = 70;
        int maxWidth = 90;
        // Sizes the dialog to 70% of screen height and 90% of width with integer arithmetic, e.g.
        // 1920 × 70 / 100 = 1344 and 1080 × 90 / 100 = 972 pixels; the division truncates before
        // Math.round sees the value.
        float percentHeight = Math.round((Height * (maxHeight)) / 100);
        float percentWidth = Math.round((metrics.widthPixels * (maxWidth)) / 100);
        getDialog().getWindow().setLayout((int) percentWidth, (int) percentHeight);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Typeface fontfamily = Typeface.createFromAsset(getActivity().getAssets(), "irsans.ttf");
        EditText editAmount =  view.findViewById(R.id.editAmount);
        accountNumberEditText =  view.findViewById(R.id.wallet_current_password_dialog_fragment_editText);
        TextView ewallet_list_text = view.findViewById(R.id.ewallet_list_text);
        TextView main_ewallet_account_number = view.findViewById(R.id.main_ewallet_account_number);

    final ImageView imageViewOtp=view.findViewById(R.id.imageViewOtp);
        // Fills the header from the source account: its title, its number, and its balance after
        // "موجودی".
        ewallet_list_text.setText(account.getTitle());
        main_ewallet_account_number.setText(TextFormatter.formatDigits(getString(R.string.transaction_account_number) + " : " + account.getAccountNumber()));
        TextView wallet_last_login_date_textView = view.findViewById(R.id.main_ewallet_name);
        TextInputLayout textInputLayoutrepeatnewPassword = view.findViewById(R.id.textInputLayoutrepeatnewPassword);

        wallet_last_login_date_textView.setText("موجودی: " + TextFormatter.formatDigits(account.getAmount()));
        textInputLayoutrepeatnewPassword.setTypeface(fontfamily);

        imageViewOtp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // A result other than 0 (PERMISSION_GRANTED) means camera access is missing; the
                // explanation dialog is shown and the scanner is not opened on this tap.
                if ((android.support.v4.content.ContextCompat.checkSelfPermission(getActivity(), "android.permission.CAMERA"))!=0){


                    LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService( Context.LAYOUT_INFLATER_SERVICE);
                    View  mView = inflater.inflate(R.layout.item_dialog_success, null);

                    final  TextView addFilter =  mView.findViewById(R.id.addFilter);
                    final TextView textdialog =  mView.findViewById(R.id.text);
                    textdialog.setText("برای استفاده از بارکد دوبعدی نیاز به مجوز دسترسی به دوربین می باشد.");
                    AlertDialog.Builder mBuilder = new  AlertDialog.Builder(
                            getActivity());

                        mBuilder.setView(mView);
                        alertDialog = mBuilder.show();

                        addFilter.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                alertDialog.dismiss();
                                // Asks the activity to request the camera permission; the user has
                                // to tap the scan icon again afterwards to open the scanner.
                                android.support.v4.app.ActivityCompat.requestPermissions(getActivity(), new String[]{android.Manifest.permission.CAMERA},1454);
                            }
                        });

                }else {
                    Intent intent2 = new Intent(getActivity(), ScannerActivity.class);
                    // The scanner's result comes back to onActivityResult under the same request
                    // code.
                    startActivityForResult(intent2, 12501);
                }
            }
        });

        accountNumberEditText.addTextChangedListener(new TextWatcher() {
            // Last text this watcher wrote; comparing against it stops the watcher from
            // reformatting text it has just set itself.
            String previousText = "";

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                try {
                    // The listener is removed while setText runs so that its own change does not
                    // call afterTextChanged again; it is added back at the end of the try block.
                    accountNumberEditText.removeTextChangedListener(this);
                    if (!accountNumberEditText.getText().toString().trim().equals("")) {
                        if (!s.toString().equals(previousText)) {
                            String value = TextFormatter.formatDigits(s.toString());
                            previousText = value;
                            accountNumberEditText.setText(value);
                            // Moves the cursor to the end, since setText would otherwise put it
                            // back at the start.
                            accountNumberEditText.setSelection(value.length());
                            // Hide the keyboard once a full account number has been entered
                            if (value.length() == 13) {
                                View view = getActivity().getCurrentFocus();
                                if (view != null) {
                                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                                }
                            }
                        }
                    }
                    accountNumberEditText.addTextChangedListener(this);
                } catch (Exception ex) {
                    ServerRequests.sendErrorLog(getActivity(), AppController.getPreferences().getTokenId(), ex, getClass().getName(), "editAccountNumber.addTextChangedListener");
                }
            }
        });
        passwordEditText =  view.findViewById(R.id.wallet_repeat_new_password_dialog_editText);
        passwordEditText.setTypeface(fontfamily);

        // Reformats the amount with grouping separators while keeping the cursor position
        editAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Detached for the same reason as the account watcher, because setText below would
                // call this method again.
                editAmount.removeTextChangedListener(this);

                DecimalFormat formatter = new DecimalFormat("#,###");
                try {
                    int originalLen = editAmount.getText().length();
                    DecimalFormat df = new DecimalFormat("0.000");
                    // Removes the locale's grouping separator and parses what is left, so "1,234"
                    // becomes 1234; empty or non-numeric text throws ParseException, which is
                    // logged and leaves the text unchanged.
                    Number number = df.parse(s.toString().replace(df.getDecimalFormatSymbols().getGroupingSeparator() + "", ""));
                    int start = editAmount.getSelectionStart();
                    editAmount.setText(TextFormatter.formatDigits(formatter.format(number) + ""));
                    // Moves the cursor by the change in length, e.g. "1234" with the cursor at 4
                    // becomes "1,234", length 5, so the cursor goes to 4 + 1 = 5 and stays after
                    // the last digit.
                    int returnCursorPosition = start + (editAmount.getText().length() - originalLen);
                    if (returnCursorPosition > 0 && returnCursorPosition <= editAmount.getText().length()) {
                        editAmount.setSelection(returnCursorPosition);
                    } else {
                        // Used when the computed position is 0 or past the end; the cursor goes
                        // before the last character.
                        editAmount.setSelection(editAmount.getText().length() - 1);
                    }
                } catch (NumberFormatException nfe) {
                    ServerRequests.sendErrorLog(getActivity(), AppController.getPreferences().getTokenId(), nfe, getClass().getName(), "editAmount.addTextChangedListener");
                } catch (ParseException e) {
                    ServerRequests.sendErrorLog(getActivity(), AppController.getPreferences().getTokenId(), e, getClass().getName(), "editAmount.addTextChangedListener");
                }
                editAmount.addTextChangedListener(this);

            }

        });
        TextView btnCancel = view.findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().dismiss();
            }
        });
        TextView btnOk = view.findViewById(R.id.btnOk);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The source account's transfer flag is checked before any input, so a wallet that
                // cannot transfer shows an error with no retry (id 0, null runnable).
                if (!account.getCanMoneyTransfer()) {
                    String message = "کاربر گرامی این کیف پول امکان انتقال اعتبار وجود ندارد لطفا کیف پول دیگری انتخاب نمایید.";
                    showErrorDialog(message, 0, null);
                    return;
                }
                if (validateInputs(accountNumberEditText, editAmount, passwordEditText)) {
                    // Strips both ',' and the Arabic thousands separator U+066C and converts the
                    // digits to English, e.g. "۱٬۲۳۴" becomes "1234", so Long.parseLong can read
                    // it.
                    String tmpAmount = TextFormatter.toEnglishDigits(editAmount.getText().toString().replace(",", "").replace("\u066c", ""));
                    amount = Long.parseLong(tmpAmount);
                    String value = accountNumberEditText.getText().toString();
                    amountValue = Long.parseLong(TextFormatter.toEnglishDigits(value));
                    // Stores the model in a field so that onError's retry can send the same
                    // request again.
                    transactionModel = new TransactionModel(null, null, null, null, null, accountNumber, "", Long.parseLong(tmpAmount));
                    DialogHelper.LoadingDialog.show(getActivity(), getResources().getString(R.string.processing));
                    SubscriberApiRequest.transferTransaction(getActivity(), transactionModel, accountNumber, passwordEditText.getText().toString(), amountValue, EwalletTransferDialog.this);
                }
            }
        });
    }


    @Override
    public void onSuccess(DataModel dataModel) {
        DialogHelper.LoadingDialog.dismiss();
        FragmentManager fragmentManager = getActivity().getFragmentManager();
        AccountSelectDialog accountSelectDialog = AccountSelectDialog.newInstance(new ArrayList<Account>(dataModel.getAccounts()));
        accountSelectDialog.setListener(this);
        accountSelectDialog.show(fragmentManager, "");
    }

    @Override
    public void onFailure2() {
        DialogHelper.LoadingDialog.dismiss();
        GlobalMessageDialogFragment messageDialog = GlobalMessageDialogFragment.newInstanceWithRetry("خطا", getString(R.string.server_connection_error), null, null, null, null);
        showMessageDialog(messageDialog);
    }

    @Override
    public void onError(String statusMsg) {
        DialogHelper.LoadingDialog.dismiss();
        GlobalMessageDialogFragment messageDialog = GlobalMessageDialogFragment.newInstanceWithRetry("خطا", statusMsg, null, null, null, null);
        showMessageDialog(messageDialog);
    }

    public static EwalletTransferDialog newInstance(String title, Account account) {
        EwalletTransferDialog fragment = new EwalletTransferDialog();
        Bundle args = new Bundle();
        args.putString("title", title);
        fragment.setArguments(args);
        args.putParcelable("account", account);
        return fragment;
    }

    /**
     * Checks the fields in order (account number, amount, password) and returns at the first
     * failure, so only one field shows an error at a time.
     */
    private boolean validateInputs(EditText editAccountNumber, EditText editAmount, EditText passwordEditText) {
       String acountNumber=String.valueOf(editAccountNumber.getText().toString());

        String accountNumber_ = TextFormatter.normalizeNumber(""+acountNumber);
        String amount = TextFormatter.toEnglishDigits(TextFormatter.toEnglishDigits(editAmount.getText().toString().replace(",", "")).replace("\u066c", ""));
        String passWord = passwordEditText.getText().toString();

        // After normalization the account number must have at least 11 characters and must differ
        // from the source account; for example, typing the source's own number is rejected with a
        // message saying origin and destination cannot be the same.
        if (!accountNumber_.equals("") && accountNumber_.length() >= 11) {
            if (this.account.getAccountNumber() == Long.parseLong(accountNumber_)) {
                acountNumber = "شماره حساب کیف پول مبدا و مقصد نمی تواند یکی باشد";
                editAccountNumber.setError(acountNumber);
                return false;
            }
        } else {
            editAccountNumber.setError(getActivity().getResources().getString(R.string.invalid_text));
            return false;
        }
        // Rejects an empty amount or zero; the separators are removed first, matching how the OK
        // handler parses the same field.
        if (amount.equals("") || Long.parseLong(amount)==0) {
            editAmount.setError(getActivity().getResources().getString(R.string.invalid_text));
            return false;
        }
        if (passWord.equals("")) {
            passwordEditText.setError (getActivity().getResources().getString(R.string.invalid_text));
            return false;
        }
        return true;
    }

    @Override
    public void onTransactionResult(PaymentResult paymentResult, List<ServiceContentResult> finalResponseList) {

        DialogHelper.LoadingDialog.dismiss();
        try {
            // The cast requires the list to be an ArrayList, because putParcelableArrayListExtra
            // takes that type; any exception here ends in the catch below.
            ArrayList<ServiceContentResult> finalArray = (ArrayList<ServiceContentResult>) finalResponseList;
            DialogHelper.LoadingDialog.dismiss();
            Intent intent = new Intent(getActivity(), ChargeBuyFactorActivity.class);
            // Runs before the branches below, so the result is already filled when it is put into
            // the intent.
            fillResultForShow(paymentResult);
            intent.putExtra("resultForShow", paymentResult);
            intent.putExtra("service_id", 5);
            if (finalResponseList != null) {
                intent.putParcelableArrayListExtra("result", finalArray);
                startActivity(intent);
            } else if (paymentResult == null) {
                DialogHelper.LoadingDialog.dismiss();
                DialogHelper.MessageDialog.showMessageDialog(getActivity(), getResources().getString(R.string.server_error), 2, 0);
            } else {
                startActivity(intent);
            }
        } catch (Exception e) {
            DialogHelper.LoadingDialog.dismiss();
            DialogHelper.MessageDialog.showMessageDialog(getActivity(), getResources().getString(R.string.server_error), 2, 0);
            ServerRequests.sendErrorLog(getActivity(), AppController.getPreferences().getTokenId(), e, EwalletTransferDialog.class.getName(), "onTransferFromEwalletSuccess");
        }


    }


    /**
     * Fills the display fields of the result from this dialog's state: the source account number
     * goes into fee, the amount parsed on OK goes into amount, and a fixed description is set.
     */
    private void fillResultForShow(PaymentResult result) {
        try {
            result.setFee(accountNumber);
            result.setAmount(amount);
            result.setDescription("انتقال اعتبار از کیف پول");
            if (result.getMessage() != null) {
                // A server message is treated as a timestamp in the pattern yyyy-MM-dd'T'HH:mm:ss
                // and replaced by its formatted form.
                result.setMessage(DateFormatter.formatDateString(result.getMessage(), "yyyy-MM-dd'T'HH:mm:ss"));
            } else {
                Calendar cl = Calendar.getInstance();
                cl.setTimeInMillis(System.currentTimeMillis());
                Date d = cl.getTime();
                String date = PersianDate.formatPersianDateTime(d);
                StringBuilder sb = new StringBuilder(date);
                // With no server message, the current time is formatted as a Persian date and the
                // string is stored with its characters reversed.
                result.setMessage(sb.reverse().toString());
            }
        } catch (Exception ex) {
            DialogHelper.MessageDialog.showMessageDialog(getActivity(), "خطا در انجام عملیات ", 2, 0);
            ServerRequests.sendErrorLog(getActivity(), AppController.getPreferences().getTokenId(), ex, EwalletTransferDialog.class.getName(), "fillNullResultsForShow");
        }
    }

    @Override
    public void onError(TransactionResultModel2 transactionResultModel2) {
        DialogHelper.LoadingDialog.dismiss();
        String message = "خطا در انجام عملیات ";
        // Shows a generic error with id 30 and a retry that sends the same transactionModel,
        // source account and amountValue again, reading the password field at the moment of retry.
        showErrorDialog(message, 30, new Runnable() {
            @Override
            public void run() {
                SubscriberApiRequest.transferTransaction(getActivity(), transactionModel, accountNumber, passwordEditText.getText().toString(), amountValue, EwalletTransferDialog.this);
            }
        });
    }

    private void showErrorDialog(String message, int id, Runnable runnable) {
        ErrorDialogFragment messageDialog = ErrorDialogFragment.newInstance(message, id, runnable);
        FragmentManager fragmentManager = getActivity().getFragmentManager();
        messageDialog.show(fragmentManager, "");
    }

    @Override
    public void onAccountSelected(Account account) {
        // Setting the text triggers the account watcher, which formats the digits and hides the
        // keyboard at 13 characters.
        accountNumberEditText.setText(""+account.getAccountNumber());
    }
    private void showMessageDialog(GlobalMessageDialogFragment messageDialog) {
        FragmentManager fragmentManager = getActivity().getFragmentManager();
        messageDialog.show(fragmentManager, "");
    }
    @Override
    public void onItemClick(View v, final int position) {

    }

    @Override
    public void onEmpty() {
    }
}

/*
 * Runs the charity donation screen. It verifies the merchant terminal named in the launching
 * intent, takes an amount, fetches payment methods and hands off to PrePayActivity. onCreate
 * starts terminal verification, and showTerminalInfo stores the terminal. The pay button checks
 * the amount and calls presenter.onStart. showList opens a PaymentTypeDialog with the payment
 * methods it receives. onSuccess or onServiceConfirmed then starts PrePayActivity from the stored
 * terminal, amount and gatewayRefId. Failures close the loading dialog and show a message dialog,
 * and several of these offer a retry.
 */
package com.solmevo.apan.view.ui.charity;

import android.support.v4.app.FragmentManager;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import app.main.core.event.EventBus;
import app.ewallet.request.PaymentTypeDialog;
import app.ewallet.request.SubscriberApiRequest;
import app.charge.adapter.PayTypeAdapter;

import com.solmevo.apan.R;
import com.solmevo.apan.global.DialogHelper;
import com.solmevo.apan.global.SessionHelper;
import com.solmevo.apan.infrastracture.TextFormatter;
import com.solmevo.apan.infrastracture.error.ServerRequests;
import com.solmevo.apan.model.EWalletModels.apiResponseModel.DataModel;
import com.solmevo.apan.model.chargeModel.PaymentMethodModel;
import com.solmevo.apan.model.terminal.TerminalInfoModel;
import com.solmevo.apan.view.AppController;
import com.solmevo.apan.view.dialog.GlobalMessageDialogFragment;
import com.solmevo.apan.view.ui.pay.PrePayActivity;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class CharityActivity extends AppCompatActivity implements CharityView, PayTypeAdapter.PayTypeClickListener, SubscriberApiRequest.AccountCallback, PaymentTypeDialog.PaymentTypeCallback {

    private EditText amountField;
    private TextWatcher amountWatcher;
    private TextView nameText;
    /**
     * The payment-type dialog opened by showList. onSuccess and onServiceConfirmed dismiss it, so
     * they depend on showList having run first.
     */
    private PaymentTypeDialog paymentSession;
    /**
     * Set by showTerminalInfo. Its shop name, merchant id and terminal code go into the
     * PrePayActivity extras.
     */
    private TerminalInfoModel terminal;
    /**
     * The amount accepted by the pay button. It is passed to the payment dialog and to both
     * PrePayActivity launches.
     */
    private long amount;
    /**
     * The reference id that arrives with the payment methods in showList. It is forwarded to
     * PrePayActivity.
     */
    private String gatewayRefId;
    /**
     * Read from the destServiceId extra, and 0 when that extra is absent. It is passed to the
     * payment dialog.
     */
    private long destServiceId;
    /**
     * The terminal hash from the launching intent. The retry action in showMessage uses it again.
     */
    private String merchantTerminalHash;
    private CharityScreen presenter;

    private void initViews() {
        amountField = findViewById(R.id.editAmount);
        nameText = findViewById(R.id.text_name);
    }

    private void verifyTerminal(String merchantTerminalHash) {
        // The loading dialog stays up until a result handler such as showTerminalInfo or
        // showMessage dismisses it.
        DialogHelper.LoadingDialog.show(this, getResources().getString(R.string.processing));
        presenter.verifyTerminal(this, merchantTerminalHash);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charity);

        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);

        SessionHelper.logout(this, 0);

        if (presenter == null) {
            presenter = new CharityPresenter2(this);
        }

        initViews();

        Intent intent = getIntent();
        destServiceId = intent.getLongExtra("destServiceId", 0);
        getIntent().getStringExtra("title");
        getIntent().getStringExtra("description");

        merchantTerminalHash = intent.getStringExtra("idHashMerchantTerminal");
        // Without a terminal hash there is nothing to look up, so an error dialog is shown and its
        // action finishes the activity.
        if (merchantTerminalHash != null) {
            verifyTerminal(merchantTerminalHash);
        } else {
            showDialog(GlobalMessageDialogFragment.newInstance("خطا", "خطا در دریافت اطلاعات پایانه", null,
                    this::finish));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // This is paired with the register call in onResume, so the activity is on the bus only
        // between resume and pause.
        EventBus.getInstance().unregister(this);
    }

    /**
     * Starts PrePayActivity with isShetabiPayment set and the same terminal, amount and
     * gatewayRefId extras as onSuccess, but without a wallet list. Any exception, such as terminal
     * or paymentSession still being null, goes to the error log instead of crashing.
     */
    @Override
    public void onServiceConfirmed() {
        try {

            DialogHelper.LoadingDialog.dismiss();
            paymentSession.dismiss();
            Intent intent = new Intent(CharityActivity.this, PrePayActivity.class);
            intent.putExtra("isShetabiPayment", true);
            intent.putExtra("title", terminal.getShopName());
            intent.putExtra("description", "واریز به " + terminal.getShopName());
            intent.putExtra("amount", amount);
            intent.putExtra("service_id", 2);
            intent.putExtra("merchantId", terminal.getIdMerchant());
            intent.putExtra("terminalCode", terminal.getCodeTerminal());
            intent.putExtra("isPaymentService", true);
            intent.putExtra("gatewayRefId", gatewayRefId);
            intent.putExtra("useAdvantageCheckBox", false);
            startActivity(intent);
        } catch (Exception e) {
            ServerRequests.sendErrorLog(this, AppController.getPreferences().getTokenId(), e, CharityActivity.class.getName(), "onshetabi");
        }
    }

    /**
     * Handles the pay button. It accepts the amount only from 1,000 to 500,000,000 inclusive, then
     * stores it and requests payment methods.
     */
    public void onPayAndOkClick(View view) {

        // Both the ASCII comma and the Arabic thousands separator are removed and the digits
        // turned to ASCII before the range check. For example, 12,500 becomes 12500 and passes,
        // 999 fails the lower bound, and 600,000,000 fails the upper bound.
        String s = TextFormatter.toEnglishDigits(amountField.getText().toString().replace(",", ""));
        s = TextFormatter.normalizeNumber(s.replace("٬", ""));
        if (s.equals("") || TextUtils.isEmpty(s) ||
                TextFormatter.normalizeNumber(s).equals("0") ||
                Long.parseLong(TextFormatter.normalizeNumber(s)) > 500_000_000 ||
                Long.parseLong(TextFormatter.normalizeNumber(s)) < 1000) {
            amountField.setError("حداقل 1,000 و حداکثر 500,000,000 ریال باشد");
            return;
        } else amountField.setError(null);
        // The keyboard is hidden from whichever view holds focus. With no focused view, this step
        // is skipped.
        View view1 = getCurrentFocus();
        if (view1 != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view1.getWindowToken(), 0);
        }
        amount = Long.parseLong(TextFormatter.toEnglishDigits(TextFormatter.toEnglishDigits(amountField.getText().toString().replace(",", "")).replace("٬", "")));
        // showList, showLoading and hideLoading each dismiss this dialog.
        DialogHelper.LoadingDialog.show(this, getResources().getString(R.string.processing));
        presenter.onStart(this);
    }

    /**
     * Keeps the terminal for the later PrePayActivity launch and closes the verification loading
     * dialog. A terminal without a shop name gets an error dialog that finishes the activity.
     */
    @Override
    public void showTerminalInfo(TerminalInfoModel terminal) {
        this.terminal = terminal;

        DialogHelper.LoadingDialog.dismiss();

        if (terminal.getShopName() != null)
            nameText.setText(terminal.getShopName());
        else
            showDialog(GlobalMessageDialogFragment.newInstance("خطا", "خطا در دریافت اطلاعات پایانه", null,
                    this::finish));
    }


    @Override
    protected void onResume() {
        super.onResume();

        // Registering here and unregistering in onPause keeps the two calls balanced across
        // repeated resumes.
        EventBus.getInstance().register(CharityActivity.this);

        // The watcher added by an earlier onResume is removed before a new one is added.
        amountField.removeTextChangedListener(amountWatcher);
        amountField.addTextChangedListener(amountWatcher = new TextWatcher() {

            // Rewrites the amount with grouping separators and Persian digits. The watcher
            // detaches itself first, because setText would otherwise call afterTextChanged again.
            // It reattaches at the end even when parsing failed.
            public void afterTextChanged(Editable s) {
                amountField.removeTextChangedListener(this);

                DecimalFormat currencyFormatter = new DecimalFormat("#,###");

                try {
                    int CaretPosition = amountField.getText().length();

                    DecimalFormat decimalFormat = new DecimalFormat("0.000");
                    DecimalFormatSymbols decimalFormatSymbols = decimalFormat.getDecimalFormatSymbols();
                    // The separator comes from the default locale's symbols, the same ones the
                    // #,### formatter writes, so text this watcher produced parses back once they
                    // are removed.
                    String groupingSeparator = String.valueOf(decimalFormatSymbols.getGroupingSeparator());

                    String tempStr = s.toString().replace(groupingSeparator, "");
                    // Empty text fails to parse and goes to the ParseException handler, leaving
                    // the field as typed.
                    Number tempNumber = decimalFormat.parse(tempStr);

                    int selectionStart = amountField.getSelectionStart();
                    amountField.setText(TextFormatter.toPersianDigits("" + currencyFormatter.format(tempNumber)));

                    // keep the cursor at the same place relative to the end after reformatting
                    int cursosPositon = selectionStart + (amountField.getText().length() - CaretPosition);
                    // For example, typing 1234 with the caret at the end gives an old length of 4
                    // and a selection of 4. The new text has 5 characters, one of them a
                    // separator, so the caret moves to 4 + (5 - 4) = 5, the end. Any out-of-range
                    // position falls back to one before the end.
                    if (cursosPositon > 0 && cursosPositon <= amountField.getText().length())
                        amountField.setSelection(cursosPositon);
                    else
                        amountField.setSelection(amountField.getText().length() - 1);

                } catch (NumberFormatException nfe) {
                    ServerRequests.sendErrorLog(CharityActivity.this, AppController.getPreferences().getTokenId(), nfe, getClass().getName(), "editAmount.addTextChangedListener_afterChanged");
                } catch (ParseException e) {
                    ServerRequests.sendErrorLog(CharityActivity.this, AppController.getPreferences().getTokenId(), e, getClass().getName(), "  editAmount.addTextChangedListener_afterChanged");
                }

                amountField.addTextChangedListener(this);
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

        });
    }

    @Override
    public void onItemClick(View v, int position) {

    }

    @Override
    public void showList(List<PaymentMethodModel> chargeItems, String gatewayRefId) {
        DialogHelper.LoadingDialog.dismiss();
        this.gatewayRefId = gatewayRefId;
        FragmentManager fm = getSupportFragmentManager();
        paymentSession =
                PaymentTypeDialog.newInstance(destServiceId, amount, (ArrayList<PaymentMethodModel>) chargeItems, this);
        paymentSession.setListeners(this, CharityActivity.this);
        paymentSession.show(fm, "");
    }

    @Override
    public void showMessage(String message, String osi) {
        DialogHelper.LoadingDialog.dismiss();
        if (message.equals("-1"))
            showDialog(GlobalMessageDialogFragment.newInstanceWithRetry("خطا", osi, null,
                    this::finish, null, () -> presenter.verifyTerminal(CharityActivity.this, merchantTerminalHash)));
        else showDialog(GlobalMessageDialogFragment.newInstance("خطا", osi, null,
                this::finish));
    }

    @Override
    public void showLoading() {
        DialogHelper.LoadingDialog.dismiss();
        showDialog(GlobalMessageDialogFragment.newInstanceWithRetry("خطا", getResources().getString(R.string.server_error), null,
                null, null, () -> presenter.onStart(this)));
    }

    @Override
    public void hideLoading() {
        DialogHelper.LoadingDialog.dismiss();
        showDialog(GlobalMessageDialogFragment.newInstanceWithRetry("خطا", getResources().getString(R.string.error_in_operation), null,
                null, null, () -> presenter.onStart(this)));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        finish();
    }

    private void showDialog(GlobalMessageDialogFragment globalMessageDialogFragment) {
        globalMessageDialogFragment.show(getFragmentManager(), "");
    }

    @Override
    public void onSuccess(DataModel dataModel) {
        DialogHelper.LoadingDialog.dismiss();
        paymentSession.dismiss();
        Intent intent = new Intent(CharityActivity.this, PrePayActivity.class);
        intent.putExtra("listOfEWallets", dataModel);
        intent.putExtra("title", terminal.getShopName());
        intent.putExtra("description", "واریز به " + terminal.getShopName());
        intent.putExtra("amount", amount);
        intent.putExtra("service_id", 2);
        intent.putExtra("merchantId", terminal.getIdMerchant());
        intent.putExtra("terminalCode", terminal.getCodeTerminal());
        intent.putExtra("isPaymentService", true);
        intent.putExtra("useAdvantageCheckBox", false);
        intent.putExtra("gatewayRefId", gatewayRefId);
        startActivity(intent);
    }

    @Override
    public void onError(String s) {
        DialogHelper.LoadingDialog.dismiss();
        showDialog(GlobalMessageDialogFragment.newInstance("خطا", s, null,
                null));
    }

    @Override
    public void onFailure2() {
        DialogHelper.LoadingDialog.dismiss();
        showDialog(GlobalMessageDialogFragment.newInstanceWithRetry("خطا", "خطا در برقراری ارتباط با سرور، لطفا اتصال خود با اینترنت را بررسی نمایید و سپس مجددا تلاش کنید", null,
                null, null, () -> presenter.onProgress(CharityActivity.this, destServiceId, amount)));
    }

    @Override
    public void onEmpty() {

    }
}

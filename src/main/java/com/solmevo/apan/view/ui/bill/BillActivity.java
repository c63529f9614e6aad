/*
 * Drives the bill payment screen. A bill arrives either from a scanned barcode or from typed bill
 * and payment identifiers, is checked with BillCodeUtils, and is shown in a details dialog.
 * Confirming that dialog asks the presenter for payment methods, which come back through showList
 * and open a PaymentTypeDialog. That dialog's callbacks then start PrePayActivity with the bill
 * data. The fields billTitle, billAmount, billingId, paymentId and gatewayRefId are filled step by
 * step along this path and read when the next screen starts, so these steps must run in that
 * order.
 */
package com.solmevo.apan.view.ui.bill;

import android.support.v4.app.FragmentManager;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.squareup.otto.Subscribe;

import app.charge.adapter.PayTypeAdapter;
import app.main.core.event.EventBus;
import app.ewallet.request.PaymentTypeDialog;
import app.ewallet.request.SubscriberApiRequest;

import com.solmevo.apan.R;
import com.solmevo.apan.global.DialogHelper;
import com.solmevo.apan.global.SessionHelper;
import com.solmevo.apan.infrastracture.BillCodeUtils;
import com.solmevo.apan.infrastracture.TextFormatter;
import com.solmevo.apan.infrastracture.error.ServerRequests;
import com.solmevo.apan.model.EWalletModels.apiResponseModel.DataModel;
import com.solmevo.apan.model.bill.BillParameterModel;
import com.solmevo.apan.model.chargeModel.PaymentMethodModel;
import com.solmevo.apan.view.AppController;
import com.solmevo.apan.view.dialog.GlobalMessageDialogFragment;
import com.solmevo.apan.view.ui.QR.ScannerActivity;
import com.solmevo.apan.view.ui.pay.PrePayActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the presenter's view, as the payment-type click listener, and as the callback for
 * account lookups and for the payment-type dialog.
 */
public class BillActivity extends AppCompatActivity implements PayTypeAdapter.PayTypeClickListener, BillView, SubscriberApiRequest.AccountCallback, PaymentTypeDialog.PaymentTypeCallback {

    private EditText billIdField;
    private EditText payIdField;
    /**
     * Kept in a field so the accept button inside the dialog can dismiss it before the system
     * permission prompt appears.
     */
    private AlertDialog cameraPermissionDialog;
    /**
     * Details dialog for the current bill; both hand-offs to PrePayActivity dismiss it, so it must
     * already have been shown.
     */
    private AlertDialog billDetailDialog;

    private String billTitle;
    /**
     * Amount taken from the payment id; it is widened to long for the payment dialog, for retries
     * and for the next screen.
     */
    private int billAmount;
    private String billingId;
    private String paymentId;
    /**
     * Reference id that arrives with the payment-method list and is forwarded to PrePayActivity.
     */
    private String gatewayRefId;

    /**
     * Created once in onCreate; it validates typed input and starts both network requests through
     * its router.
     */
    private BillInputPresenter billInputPresenter;
    /**
     * Set only in showList; onSuccess and onServiceConfirmed dismiss it, so they rely on the list
     * having been shown first.
     */
    private PaymentTypeDialog paymentController;
    /**
     * Read from the launching intent; it is 0 when the extra is absent, and it is passed to the
     * payment dialog and to the account lookup.
     */
    private long destServiceId;

    // ==========================================================
    // ================ LIFECYCLE OVERRIDES ======================
    // ==========================================================

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Plays the slide-in animation for this screen in place of the default transition.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
        setContentView(R.layout.activity_bill);

        if (billInputPresenter == null) {
            billInputPresenter = new BillInputPresenterImpl(this);
        }

        destServiceId = getIntent().getLongExtra("destServiceId", 0);

        // Closes any shared loading dialog still showing when this screen opens.
        DialogHelper.LoadingDialog.dismiss();
        SessionHelper.logout(BillActivity.this, 0);

        // The views must be bound before the watchers are attached, because both watchers use the
        // field references set here.
        bindViews();
        addBillIdWatcher();
        addPayIdWatcher();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Retry codes from the bus are delivered only while this screen is resumed, since it
        // unregisters in onPause.
        EventBus.getInstance().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getInstance().unregister(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The same slide animation also plays when leaving, and finish is called after the base
        // back handling.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
        finish();
    }

    // ==========================================================
    // ================ VIEW BINDING =============================
    // ==========================================================

    private void bindViews() {
        Button barcodeButton = findViewById(R.id.bill_activity_barcode_button);
        billIdField = findViewById(R.id.editBillId);
        payIdField = findViewById(R.id.editPayId);
        Button payButton = findViewById(R.id.btn_pay);
    }

    public void onBarcodeClick(View v) {
        // Without camera permission, an explanation dialog appears first. Its button sends the
        // system request with code 1, which onRequestPermissionsResult matches.
        if (android.support.v4.content.ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View dialogLayout = inflater.inflate(R.layout.item_dialog_success, null);
            TextView acceptButton = dialogLayout.findViewById(R.id.addFilter);
            TextView messageText = dialogLayout.findViewById(R.id.text);
            messageText.setText(getResources().getString(R.string.camera_permision_message));

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setView(dialogLayout);
            cameraPermissionDialog = builder.show();
            acceptButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cameraPermissionDialog.dismiss();
                    android.support.v4.app.ActivityCompat.requestPermissions(BillActivity.this, new String[]{android.Manifest.permission.CAMERA}, 1);
                }
            });
        } else {
            Intent scanIntent = new Intent(this, ScannerActivity.class);
            // Request code 1 is also the value onActivityResult checks before it reads the scanned
            // code.
            startActivityForResult(scanIntent, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Continues only when the single requested permission was granted; a denial or an empty
        // result leaves the screen unchanged.
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Checks the permission again before starting the scanner.
            if (android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                Intent scanIntent = new Intent(this, ScannerActivity.class);
                startActivityForResult(scanIntent, 1);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Handles only a completed scan; a cancelled scan returns without any dialog.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            // The bill id and the payment id are both cut from this one scanned string.
            String billCode = data.getStringExtra("barcode");
            try {
                String billId = BillCodeUtils.getBillId(billCode);
                String payId = BillCodeUtils.getPaymentId(billCode);
                boolean isValidChecksum = BillCodeUtils.isValidChecksum(billId);
                boolean isValidPair = BillCodeUtils.isValidPair(billId, payId);

                // The title is stored before validation, so an invalid scan still replaces
                // billTitle.
                billTitle = BillCodeUtils.getStatusDescription(billId);

                // The amount is read only after both checks pass; otherwise a generic invalid-bill
                // message is shown.
                if (isValidChecksum && isValidPair) {
                    billAmount = BillCodeUtils.getAmount(payId);
                    showBillDetails(billTitle, billId, payId, billAmount);
                } else {
                    showDialog(GlobalMessageDialogFragment.newInstance("خطا", getString(R.string.invalid_bill), "باشه", null));
                }

            } catch (Exception e) {
                // Any failure while parsing the scan, including a null data intent, is only
                // logged; the user sees no message.
                ServerRequests.sendErrorLog(this, AppController.getPreferences().getTokenId(), e, BillActivity.class.getName(), "onActivityResult");
            }
        }
    }

    // ==========================================================
    // ================ TEXT WATCHERS ============================
    // ==========================================================

    private void addBillIdWatcher() {
        try {
            billIdField.addTextChangedListener(new TextWatcher() {
                // Last converted text; comparing the new text against it skips the rewrite when
                // the text already matches.
                String previousString = "";

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                public void afterTextChanged(Editable s) {
                    try {
                        // The watcher removes itself before calling setText, because setText would
                        // otherwise call afterTextChanged again and recurse.
                        billIdField.removeTextChangedListener(this);
                        // Blank or whitespace-only input is left as typed.
                        if (!billIdField.getText().toString().trim().equals("")) {
                            if (!s.toString().equals(previousString)) {
                                // The whole field is rewritten through
                                // TextFormatter.toPersianDigits and the cursor is moved to the
                                // end, so an edit made in the middle also moves the caret to the
                                // end.
                                String farsiConverted = TextFormatter.toPersianDigits(s.toString());
                                previousString = farsiConverted;
                                billIdField.setText(farsiConverted);
                                billIdField.setSelection(farsiConverted.length());
                            }
                        }
                        billIdField.addTextChangedListener(this);
                    } catch (Exception e) {
                        ServerRequests.sendErrorLog(BillActivity.this, AppController.getPreferences().getTokenId(), e, getClass().getName(), "mEditBillId.afterChanged");
                    }
                }
            });
        } catch (Exception e) {
            ServerRequests.sendErrorLog(this, AppController.getPreferences().getTokenId(), e, BillActivity.class.getName(), "convertBillIdToPersian");
        }
    }

    private void addPayIdWatcher() {
        try {
            // Same conversion as the bill id watcher, with its own previousString, applied to the
            // payment id field.
            payIdField.addTextChangedListener(new TextWatcher() {
                String previousString = "";

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                public void afterTextChanged(Editable s) {
                    try {
                        payIdField.removeTextChangedListener(this);
                        if (!payIdField.getText().toString().trim().equals("")) {
                            if (!s.toString().equals(previousString)) {
                                String farsiConverted = TextFormatter.toPersianDigits(s.toString());
                                previousString = farsiConverted;
                                payIdField.setText(farsiConverted);
                                payIdField.setSelection(farsiConverted.length());
                            }
                        }
                        payIdField.addTextChangedListener(this);
                    } catch (Exception e) {
                        ServerRequests.sendErrorLog(BillActivity.this, AppController.getPreferences().getTokenId(), e, getClass().getName(), "mEditPayId.addTextChangedListener_afterChanged");
                    }
                }
            });
        } catch (Exception e) {
            ServerRequests.sendErrorLog(this, AppController.getPreferences().getTokenId(), e, BillActivity.class.getName(), "convertPayIdToPersian");
        }
    }

    // ==========================================================
    // ================== BILL DETAILS UI ========================
    // ==========================================================

    private void showBillDetails(String billTitle, String billId, String payId, int amount) {
        try {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View dialogLayout = inflater.inflate(R.layout.bill_detail_layout, null);

            // The ids are stored here because the payment callbacks later read them from fields,
            // not from the dialog.
            billingId = billId;
            paymentId = payId;

            final TextView billTypeText = dialogLayout.findViewById(R.id.bill_detail_bill_type_value);
            TextView billIdText = dialogLayout.findViewById(R.id.bill_detail_bill_id_value);
            TextView payIdText = dialogLayout.findViewById(R.id.bill_detail_pay_id_value);
            TextView billAmountText = dialogLayout.findViewById(R.id.bill_detail_bill_amount_value);

            billTypeText.setText(TextFormatter.toPersianDigits(billTitle));
            billIdText.setText(TextFormatter.toPersianDigits(billId));
            payIdText.setText(TextFormatter.toPersianDigits(payId));
            // The amount is formatted first, then its digits are converted, and the currency word
            // is appended after it.
            billAmountText.setText(TextFormatter.toPersianDigits(TextFormatter.formatAmount(amount) + "") + "ریال");

            // Only the two listed titles get a 60 by 60 icon, drawn to the right of the type text;
            // any other title gets no icon.
            switch (billTitle) {
                case "قبض برق": {
                    Drawable image = getResources().getDrawable(R.drawable.ic_barq);
                    image.setBounds(0, 0, 60, 60);
                    billTypeText.setCompoundDrawables(null, null, image, null);
                    break;
                }
                case "قبض گاز": {
                    Drawable image2 = getResources().getDrawable(R.drawable.ic_gas);
                    image2.setBounds(0, 0, 60, 60);
                    billTypeText.setCompoundDrawables(null, null, image2, null);
                    break;
                }
            }

            Button paymentButton = dialogLayout.findViewById(R.id.bill_detail_bill_btn_ok);
            Button cancelButton = dialogLayout.findViewById(R.id.bill_detail_bill_btn_cancel);

            paymentButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogHelper.LoadingDialog.show(BillActivity.this, getResources().getString(R.string.processing));
                    // Payment starts with a payment-method request; the reply reaches showList, or
                    // showLoading if the request fails.
                    billInputPresenter.onStart(BillActivity.this);
                }
            });

            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancelling only closes the dialog; the stored ids and amount stay until the
                    // next bill replaces them.
                    billDetailDialog.dismiss();
                }
            });

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setView(dialogLayout);
            billDetailDialog = builder.create();
            billDetailDialog.show();
            // Keeps the screen on while the bill details are open.
            billDetailDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            float heightInPx = displayMetrics.heightPixels * displayMetrics.density;
            float widthInPx = displayMetrics.widthPixels * displayMetrics.density;
            // Sizes the dialog to 60% of screen height and 80% of screen width in pixels; on 1080
            // by 1920 that gives 864 by 1152. The integer division truncates before rounding, so a
            // width of 1001 gives 800, not 801.
            float dialogHeight = Math.round(displayMetrics.heightPixels * 60 / 100);
            float dialogWidth = Math.round(displayMetrics.widthPixels * 80 / 100);
            billDetailDialog.getWindow().setLayout((int) dialogWidth, (int) dialogHeight);
            // A transparent window background leaves only the inflated layout's own background
            // visible.
            billDetailDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        } catch (Exception e) {
            ServerRequests.sendErrorLog(this, AppController.getPreferences().getTokenId(), e, BillActivity.class.getName(), "showBillDetailsDialog");
        }
    }

    // ==========================================================
    // ================== BUTTON HANDLERS =======================
    // ==========================================================

    public void onPayClicked(View v) {
        // Hides the soft keyboard, if any view has focus, before validation shows its results.
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

        // The fields display converted digits, so they are turned back into English digits before
        // validation.
        String billIdText = TextFormatter.toEnglishDigits(billIdField.getText().toString());
        String payIdText = TextFormatter.toEnglishDigits(payIdField.getText().toString());

        // Valid input comes back through onBillInquirySuccess; invalid input or a parsing
        // exception comes back through showFieldErrors.
        billInputPresenter.submitBill(billIdText, payIdText);
    }

    // ==========================================================
    // ================== BILL INPUT CALLBACKS ==================
    // ==========================================================

    @Override
    public void onBillInquirySuccess(String billId, String payId, String title, int amount) {
        // showBillDetails already stores both ids; the title and amount are stored here because
        // typed entry never passes through onActivityResult.
        showBillDetails(title, billId, payId, amount);
        this.billingId = billId;
        this.billTitle = title;
        this.billAmount = amount;
    }

    @Override
    public void showList(List<PaymentMethodModel> paymentMethods, String refId) {
        DialogHelper.LoadingDialog.dismiss();
        this.gatewayRefId = refId;
        // The presenter passes the list through unchanged, so this cast works only when the list
        // is an ArrayList; any other List type throws ClassCastException.
        ArrayList<PaymentMethodModel> payTypeArray = (ArrayList<PaymentMethodModel>) paymentMethods;
        FragmentManager fragmentManager = getSupportFragmentManager();
        // The dialog receives the amount parsed earlier, so billAmount must already hold the
        // current bill's value.
        paymentController = PaymentTypeDialog.newInstance(destServiceId, (long) billAmount, payTypeArray, this);
        // This activity is registered as both listeners, so the dialog's account and payment-type
        // callbacks return here.
        paymentController.setListeners(this, this);
        paymentController.show(fragmentManager, "");
    }

    @Override
    public void showLoading() {
        DialogHelper.LoadingDialog.dismiss();
        // Called when the payment-method request fails; it shows a connection error whose retry
        // repeats that request.
        showDialog(GlobalMessageDialogFragment.newInstanceWithRetry("خطا",
                getResources().getString(R.string.server_connection_error),
                null, null, null,
                () -> billInputPresenter.onStart(BillActivity.this)));
    }

    private void showDialog(GlobalMessageDialogFragment dialog) {
        // Uses the framework fragment manager, while showList uses the support one.
        dialog.show(getFragmentManager(), "");
    }

    @Override
    public void onSuccess(DataModel data) {
        DialogHelper.LoadingDialog.dismiss();
        // Dismisses paymentController, so this method expects showList to have run first.
        paymentController.dismiss();

        // The bill data for the next screen is rebuilt from the fields filled during scanning or
        // typed entry.
        BillParameterModel parameters = new BillParameterModel("", (long) billAmount, billingId, paymentId);

        Intent intent = new Intent(this, PrePayActivity.class);
        intent.putExtra("billParameterModel", parameters);
        // If PrePayActivity is already in the back stack, the activities above it are cleared
        // rather than a second copy being stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The account data from the lookup travels as listOfEWallets; onServiceConfirmed sends no
        // such extra.
        intent.putExtra("listOfEWallets", data);
        intent.putExtra("title", billTitle);
        intent.putExtra("amount", (long) billAmount);
        intent.putExtra("description", "پرداخت " + billTitle);
        intent.putExtra("service_id", 1);
        intent.putExtra("destServiceId", destServiceId);
        intent.putExtra("billingId", billingId);
        intent.putExtra("gatewayRefId", gatewayRefId);
        intent.putExtra("paymentId", paymentId);
        intent.putExtra("useAdvantageCheckBox", false);
        // The details dialog is closed before the next screen starts, so it is not left over when
        // the user comes back.
        billDetailDialog.dismiss();
        startActivity(intent);
    }

    @Override
    public void onError(String message) {
        DialogHelper.LoadingDialog.dismiss();
        // Shows the server message as it was received, without a retry option.
        showDialog(GlobalMessageDialogFragment.newInstance("خطا", message, null, null));
    }

    @Override
    public void showFieldErrors() {
        // Both fields are flagged because the pair check uses both ids and cannot show which one
        // is wrong.
        payIdField.setError(getString(R.string.invalid_text));
        billIdField.setError(getString(R.string.invalid_text));
    }

    @Override
    public void onFailure2() {
        DialogHelper.LoadingDialog.dismiss();
        // The retry repeats the account lookup with the current destServiceId and amount.
        showDialog(GlobalMessageDialogFragment.newInstanceWithRetry("خطا",
                "خطا در برقراری ارتباط با سرور، لطفا اتصال خود با اینترنت را بررسی نمایید و سپس مجددا تلاش کنید",
                null, null, null,
                () -> billInputPresenter.onProgress(BillActivity.this, destServiceId, (long) billAmount)));
    }

    // ==========================================================
    // ================== DIALOG CALLBACKS ======================
    // ==========================================================

    @Subscribe
    public void retryReturnDialogCallBack(Integer code) {
        // The code from the event bus chooses the retry: 1 repeats the payment-method request and
        // 2 repeats the account lookup, while any other value is ignored. A null Integer would
        // throw when the switch unboxes it.
        switch (code) {
            case 1: {
                DialogHelper.LoadingDialog.show(BillActivity.this, getResources().getString(R.string.processing));
                billInputPresenter.onStart(BillActivity.this);
                break;
            }
            case 2: {
                DialogHelper.LoadingDialog.show(BillActivity.this, getResources().getString(R.string.processing));
                billInputPresenter.onProgress(BillActivity.this, destServiceId, (long) billAmount);
                break;
            }
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // No implementation needed
    }

    @Override
    public void onEmpty() {
        // No implementation needed
    }

    @Override
    public void onServiceConfirmed() {
        // paymentController is dismissed outside the try, so it must exist before this callback
        // runs.
        paymentController.dismiss();
        try {
            Intent intent = new Intent(this, PrePayActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("title", billTitle);
            intent.putExtra("billParameterModel", new BillParameterModel("", (long) billAmount, billingId, paymentId));
            intent.putExtra("amount", (long) billAmount);
            intent.putExtra("description", "پرداخت " + billTitle);
            intent.putExtra("service_id", 1);
            intent.putExtra("destServiceId", destServiceId);
            intent.putExtra("billingId", billingId);
            intent.putExtra("paymentId", paymentId);
            intent.putExtra("gatewayRefId", gatewayRefId);
            intent.putExtra("useAdvantageCheckBox", false);
            // Same hand-off as onSuccess, but with no account data and with isShetabiPayment set
            // to true.
            intent.putExtra("isShetabiPayment", true);

            billDetailDialog.dismiss();
            startActivity(intent);
        } catch (Exception e) {
            ServerRequests.sendErrorLog(this, AppController.getPreferences().getTokenId(), e, BillActivity.class.getName(), "onshetabi");
        }
    }

    /**
     * The presenter does not forward hideLoading, so this only closes the loading dialog.
     */
    @Override
    public void hideLoading() {
        DialogHelper.LoadingDialog.dismiss();
    }
}

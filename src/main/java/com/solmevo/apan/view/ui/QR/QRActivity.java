/*
 * Runs a QR payment screen: it shows the user's own QR code built from profile data and lets them
 * scan a shop's code to pay that shop. A scanned "terminal;amount" string goes through a
 * terminal-info request, then an amount check or an amount-entry dialog, then a shop-details
 * dialog whose discount box can change the amount. Confirming that dialog hands control to the
 * presenter, whose answers come back through the QrView methods such as showList.
 * onServiceConfirmed or onSuccess then opens PrePayActivity with the amount, merchant, terminal,
 * gateway and discount extras. Fields such as amount, merchantId, terminalCode, barcodeParts and
 * gatewayRefId carry state from step to step, so the dialogs must run in that order.
 */
package com.solmevo.apan.view.ui.QR;

import android.support.v4.app.FragmentManager;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.Result;
import com.google.zxing.WriterException;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import app.charge.adapter.PayTypeAdapter;
import app.main.core.event.EventBus;
import app.ewallet.request.PaymentTypeDialog;
import app.ewallet.request.SubscriberApiRequest;

import com.solmevo.apan.R;
import com.solmevo.apan.global.DialogHelper;
import com.solmevo.apan.global.SessionHelper;
import com.solmevo.apan.infrastracture.TextFormatter;
import com.solmevo.apan.infrastracture.error.ServerRequests;
import com.solmevo.apan.infrastracture.qrcode.QrCodeUtil;
import com.solmevo.apan.model.EWalletModels.apiResponseModel.DataModel;
import com.solmevo.apan.model.chargeModel.PaymentMethodModel;
import com.solmevo.apan.model.terminal.TerminalInfoModel;
import com.solmevo.apan.model.terminal.TransactionModel;
import com.solmevo.apan.view.AppController;
import com.solmevo.apan.view.dialog.GlobalMessageDialogFragment;
import com.solmevo.apan.view.ui.home.MainActivity;
import com.solmevo.apan.view.ui.pay.PaymentRequest;
import com.solmevo.apan.view.ui.pay.PrePayActivity;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class QRActivity extends AppCompatActivity implements ZXingScannerView.ResultHandler,
        TerminalInfoRequest.TerminalInfoCallback,
        PayTypeAdapter.PayTypeClickListener, QrView, SubscriberApiRequest.AccountCallback,
        PaymentTypeDialog.PaymentTypeCallback {

    private ZXingScannerView scannerView;

    private ImageView qrImageView;
    private AlertDialog amountDialog;
    private AlertDialog detailDialog;
    private EditText amountEditText;
    /**
     * Payment amount shared by the amount-entry dialog, the shop-details dialog, the retry in
     * onFailure2 and the pre-pay extras. The discount check box overwrites it in place, so later
     * readers see the discounted value while the box is checked.
     */
    private Long amount;
    private Long merchantId;
    private String shopName;
    private String terminalCode;
    private String barcodeData;
    /**
     * The scanned text split on ";". Element 0 is the terminal key sent to the terminal-info
     * request, and the retry in onError(String, String) reuses it. Element 1, when present, is a
     * preset amount.
     */
    private String[] barcodeParts;
    private QrPresenter presenter;
    /**
     * Set in showList and dismissed by both hand-off callbacks, so those callbacks depend on
     * showList having run first.
     */
    private PaymentTypeDialog paymentSession;
    /**
     * Assigned only in showShopDetails. onServiceConfirmed and onSuccess both read it, so they
     * rely on the details dialog having been built.
     */
    private CheckBox useDiscountCheckBox;
    /**
     * Gateway reference received in showList and forwarded unchanged as the "gatewayRefId" extra.
     */
    private String gatewayRefId;
    private AlertDialog cameraPermissionDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
        SessionHelper.logout(this, 0);
        // Creates the presenter only when none exists, so an existing instance is kept.
        if (presenter == null) {
            presenter = new QrPresenterImpl(this);
        }
        SessionHelper.logout(this, 0);

        getIntent().getLongExtra("destServiceId", 0);
        initViews();
    }

    private void initViews() {
        qrImageView = findViewById(R.id.img_qr_code);
        ImageView iconHelp = findViewById(R.id.imageViewHelp);
        iconHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.LoadingDialog.dismiss();
                showMessageDialog(GlobalMessageDialogFragment.newInstance("راهنما", "شما میتوانید با استفاده از بارکد دو بعدی خود پرداخت های بدون کارت داشته باشید و کلیه حساب های کیف پول شما به بارکد دو بعدی زیر متصل است.", "باشه", null));
            }
        });

    }

    /**
     * Encodes the content into a bitmap through QrCodeUtil. An encoding failure propagates to the
     * caller as WriterException, while an error when setting the image is only printed.
     */
    private void showQrCode(String content) throws WriterException {
        Bitmap bitmap = QrCodeUtil.createQrBitmap(content);

        try {
            qrImageView.setImageBitmap(bitmap);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Opens the pre-pay screen without an e-wallet list and flags it with "isShetabiPayment". Any
     * exception here, including one from paymentSession or useDiscountCheckBox not yet being set,
     * is reported through sendErrorLog instead of crashing the screen.
     */
    @Override
    public void onServiceConfirmed() {
        try {
            DialogHelper.LoadingDialog.dismiss();
            paymentSession.dismiss();
            Intent mIntent = new Intent(this, PrePayActivity.class);
            mIntent.putExtra("isShetabiPayment", true);
            PaymentRequest mr = new PaymentRequest();
            mr.setTitle("خرید از " + shopName);
            mr.setDescription("خرید با Qr");
            mr.setReference(null);
            mr.setCode("" + amount);
            new TransactionModel(null, null, merchantId, terminalCode, null, null, "", amount);
            mIntent.putExtra("description", "خرید از " + shopName);
            mIntent.putExtra("amount", amount);
            mIntent.putExtra("title", "خرید با Qr");
            mIntent.putExtra("service_id", 2);
            mIntent.putExtra("merchantId", merchantId);
            mIntent.putExtra("terminalCode", terminalCode);
            mIntent.putExtra("gatewayRefId", gatewayRefId);
            // The flag mirrors the check box. When it is checked, amount already holds the
            // discounted value because the check box listener rewrote it.
            if (useDiscountCheckBox.isChecked()) {
                mIntent.putExtra("useShopDiscount", true);
            } else {
                mIntent.putExtra("useShopDiscount", false);
            }
            mIntent.putExtra("useAdvantageCheckBox", false);
            startActivity(mIntent);
        } catch (Exception e) {
            ServerRequests.sendErrorLog(this, AppController.getPreferences().getTokenId(), e, QRActivity.class.getName(), "onShetabi");
        }
    }


    /**
     * Acts only on scanner request 12501 with RESULT_OK. For example, "T100;25000" splits into
     * ["T100", "25000"], and terminal info is requested for "T100" while the loading dialog shows.
     * The answer arrives in onTerminalInfo, and a barcode without ";" yields a single element.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 12501) {
            if (resultCode == RESULT_OK) {
                barcodeData = data.getStringExtra("barcode");
                barcodeParts = barcodeData.split(";");
                DialogHelper.LoadingDialog.show(QRActivity.this, getResources().getString(R.string.processing));
                TerminalInfoRequest.requestTerminalInfo(this, barcodeParts[0],this);
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent mainIntent = new Intent(this, MainActivity.class);
        // CLEAR_TOP with SINGLE_TOP brings an existing MainActivity forward and clears the
        // activities above it, so no second copy is stacked.
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(mainIntent);
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registration in onResume, so this screen is subscribed only while it is
        // in the foreground.
        EventBus.getInstance().unregister(this);
    }

    /**
     * Has two paths. If camera permission is missing, it shows an explanation dialog whose button
     * asks for the permission. Otherwise it launches ScannerActivity for result code 12501.
     */
    public void onQRRead(View view) {
        if (android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View dialogLayout = inflater.inflate(R.layout.item_dialog_success, null);
            TextView Yes = dialogLayout.findViewById(R.id.addFilter);
            TextView text = dialogLayout.findViewById(R.id.text);
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
            text.setText("برای استفاده از بارکد دوبعدی نیاز به مجوز دسترسی به دوربین می باشد.");
            dialogBuilder.setView(dialogLayout);
            cameraPermissionDialog = dialogBuilder.show();

            Yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cameraPermissionDialog.dismiss();
                    // Request code 1 is the only code onRequestPermissionsResult handles.
                    android.support.v4.app.ActivityCompat.requestPermissions(QRActivity.this,
                            new String[]{Manifest.permission.CAMERA}, 1);
                }
            });
        } else {
            startActivityForResult(new Intent(QRActivity.this, ScannerActivity.class), 12501);
        }
    }

    /**
     * Handles only code 1 and checks the permission again before starting the scanner. A denial
     * does nothing, so the user has to tap again to retry.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                        startActivityForResult(new Intent(QRActivity.this, ScannerActivity.class), 12501);
                    }
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventBus.getInstance().register(this);
        // The profile's first-name value is the content encoded into the user's QR code. If it is
        // null or empty, the dialog's action finishes this activity.
        String hashId = AppController.getService().getProfile().getFirstName();
        if (hashId != null && !hashId.equals("")) {
            try {
                showQrCode(hashId);
            } catch (WriterException e) {
                e.printStackTrace();
                ServerRequests.sendErrorLog(this, AppController.getPreferences().getTokenId(), e, QRActivity.class.getName(), " generateQRAndsetToImageView(hashId);" + "onResume");
            }
        } else {
            showMessageDialog(GlobalMessageDialogFragment.newInstance("پیغام", "این گزینه برای شما غیر فعال می باشد.", "باشه", this::finish));
        }

    }


    /**
     * Fills each shop field with its value, or "---" when null, passing numbers and the phone
     * through TextFormatter. It reads the amount field, so amount must already be set by
     * onTerminalInfo or the entry dialog.
     */
    private void showShopDetails(final TerminalInfoModel terminalInfo) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View detailLayout = inflater.inflate(R.layout.qr_detail_layout, null);
        final TextView shopNameTv = detailLayout.findViewById(R.id.qr_detail_shop_name_value);
        if (terminalInfo.getShopName() != null) {
            shopNameTv.setText(terminalInfo.getShopName());
        } else {
            shopNameTv.setText("---");
        }

        final TextView shopMarchanIdTv = detailLayout.findViewById(R.id.qr_detail_merchant_id_value);
        if (terminalInfo.getIdMerchant() != null ) {
            shopMarchanIdTv.setText(TextFormatter.formatText(""+terminalInfo.getIdMerchant()));
        } else {
            shopMarchanIdTv.setText(TextFormatter.formatText("---"));
        }

        final TextView shopTerminalIdTv = detailLayout.findViewById(R.id.qr_detail_terminal_id_value);
        if (terminalInfo.getCodeTerminal() != null) {
            shopTerminalIdTv.setText(TextFormatter.formatText(""+terminalInfo.getCodeTerminal()));
        } else  {
            shopTerminalIdTv.setText(TextFormatter.formatText("---"));
        }

        final TextView shopTypeTv = detailLayout.findViewById(R.id.qr_detail_shop_type_value);
        if (terminalInfo.getShopCategory() != null) {
            shopTypeTv.setText(terminalInfo.getShopCategory());
        } else {
            shopTypeTv.setText("---");
        }

        final TextView shopManagerTv = detailLayout.findViewById(R.id.qr_detail_shop_manager_value);
        if (terminalInfo.getManagerName() != null) {
            shopManagerTv.setText(terminalInfo.getManagerName());
        } else {
            shopManagerTv.setText("---");
        }

        final TextView telTv = detailLayout.findViewById(R.id.qr_detail_tel_value);
        if (terminalInfo.getTel() != null) {
            telTv.setText(TextFormatter.formatPhone(""+terminalInfo.getTel()));
        } else {
            telTv.setText(TextFormatter.formatPhone("---"));
        }

        TextView addressTv = detailLayout.findViewById(R.id.qr_detail_address_value);
        if (terminalInfo.getAddress() != null) {
            addressTv.setText(terminalInfo.getAddress());
        } else {
            addressTv.setText("---");
        }

        final TextView discountTv = detailLayout.findViewById(R.id.text_discount_value);
        final TextView hasDiscount = detailLayout.findViewById(R.id.qr_detail_has_discount);
        // A null discount status is shown the same way as a false one, as no discount at 0%.
        if (terminalInfo.getCustomersDiscountStatus() != null ){
            if (terminalInfo.getCustomersDiscountStatus()) {
                hasDiscount.setText("دارد");
                discountTv.setText(TextFormatter.formatText("دارای " + terminalInfo.getCustomersDiscountValue() + "%" + " می باشد"));
            } else {
                hasDiscount.setText("ندارد");
                discountTv.setText(TextFormatter.formatText("دارای 0% می باشد"));
            }
        } else {
            hasDiscount.setText("ندارد");
            discountTv.setText(TextFormatter.formatText("دارای 0% می باشد"));
        }


        final TextView price = detailLayout.findViewById(R.id.qr_detail_amount_value);
        price.setText(TextFormatter.formatText("" + TextFormatter.formatAmount(amount)) + "ریال");
        // Captures amount as it was when the dialog was built.
        final Long undiscountedAmount = amount;
        useDiscountCheckBox = detailLayout.findViewById(R.id.useDiscountCheckBox);
        Typeface tf = Typeface.createFromAsset(this.getAssets(), "irsans.ttf");
        useDiscountCheckBox.setTypeface(tf);
        useDiscountCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    if (terminalInfo.getCustomersDiscountValue() != null) {
                        // Integer arithmetic truncates. For example, 50000 at 10 gives 50000 -
                        // 500000/100 = 45000, and 1999 at 10 gives 1999 - 199 = 1800.
                        amount = amount - ((amount * terminalInfo.getCustomersDiscountValue()) / 100);
                        price.setText(TextFormatter.formatText(TextFormatter.formatAmount(amount) + "ریال"));
                    }
                } else {
                    if (terminalInfo.getCustomersDiscountValue() != null) {
                        // Unchecking restores the amount captured when the dialog was built.
                        amount = undiscountedAmount;
                        price.setText(TextFormatter.formatText(TextFormatter.formatAmount(amount) + "ریال"));

                    }
                }
            }
        });
        Button okButton = detailLayout.findViewById(R.id.qr_detail_btn_ok);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These values are read back from the displayed text, not from terminalInfo. A
                // merchant field that holds no number, such as the placeholder, ends in onError.
                terminalCode = shopTerminalIdTv.getText().toString();
                try {
                    merchantId = Long.parseLong(shopMarchanIdTv.getText().toString());
                } catch (NumberFormatException e) {
                    onError(getResources().getString(R.string.error_in_operation));
                    return;
                }
                shopName = shopNameTv.getText().toString();
                // shopName is read from the shown text, so it is "---" when the terminal had no
                // name. startPaymentRequest then takes over.
                startPaymentRequest();
            }
        });
        Button cancelBtn = detailLayout.findViewById(R.id.bill_detail_btn_cancel);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only closes the dialog. The amount and any discount already applied stay in the
                // fields.
                detailDialog.dismiss();
            }
        });
        dialogBuilder.setView(detailLayout);
        detailDialog = dialogBuilder.show();
    }

    /**
     * Shows the loading dialog and starts the presenter. Its results come back through the QrView
     * methods below, and an exception thrown here is ignored.
     */
    private void startPaymentRequest() {
        try {
            DialogHelper.LoadingDialog.show(QRActivity.this, getResources().getString(R.string.processing));
            presenter.onStart(this);
        } catch (Exception ignored) {

        }

    }


    /**
     * ZXing result callback. It stops the camera and detaches the handler so no more results
     * arrive, then renders the scanned text as a QR image and also shows it as text in a dialog.
     */
    @Override
    public void handleResult(Result rawResult) {
        scannerView.stopCameraPreview();

        scannerView.stopCamera();
        scannerView.setResultHandler(null);

        try {
            showQrCode(rawResult.getText());
        } catch (WriterException e) {
            e.printStackTrace();
            ServerRequests.sendErrorLog(this, AppController.getPreferences().getTokenId(), e, QRActivity.class.getName(), " handleResult");
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Qr");
        builder.setMessage(rawResult.getText()); // Display the scanned result to user.
        AlertDialog alert1 = builder.create();
        alert1.show();
    }

    /**
     * Connection-failure callback. Its retry calls presenter.onProgress with the current amount,
     * which already includes any discount.
     */
    @Override
    public void onFailure2() {
        DialogHelper.LoadingDialog.dismiss();
        showMessageDialog(GlobalMessageDialogFragment.newInstanceWithRetry("خطا", "خطا در برقراری ارتباط با سرور، لطفا اتصال خود با اینترنت را بررسی نمایید و سپس مجددا تلاش کنید",
                null, null, null, () -> presenter.onProgress(this,null, amount)));
    }


    /**
     * Does the same hand-off as onServiceConfirmed, but also passes the DataModel under
     * "listOfEWallets" and has no catch around it.
     */
    @Override
    public void onSuccess(DataModel dataModel) {
        DialogHelper.LoadingDialog.dismiss();
        paymentSession.dismiss();
        Intent mIntent = new Intent(this, PrePayActivity.class);
        PaymentRequest mr = new PaymentRequest();
        mr.setTitle("خرید از " + shopName);
        mr.setDescription("خرید با Qr");
        mr.setReference(null);
        mr.setCode("" + amount);
        mIntent.putExtra("listOfEWallets", dataModel);
        mIntent.putExtra("description", "خرید از " + shopName);
        mIntent.putExtra("amount", amount);
        mIntent.putExtra("title", "خرید با Qr");
        mIntent.putExtra("gatewayRefId", gatewayRefId);
        mIntent.putExtra("service_id", 2);
        mIntent.putExtra("merchantId", merchantId);
        mIntent.putExtra("terminalCode", terminalCode);
        if (useDiscountCheckBox.isChecked()) {
            mIntent.putExtra("useShopDiscount", true);
        } else {
            mIntent.putExtra("useShopDiscount", false);
        }
        mIntent.putExtra("useAdvantageCheckBox", false);
        startActivity(mIntent);
    }

    //This method is for accepting amount of payment and getting terminal info!!!
    @Override
    public void onTerminalInfo(final TerminalInfoModel terminalInfo) {
        DialogHelper.LoadingDialog.dismiss();
        // Only a "terminal;amount" barcode takes the preset-amount path. Any other part count,
        // such as one part or three, opens the entry dialog instead.
        if (barcodeParts.length == 2) {
            Long barcodeAmount = null;
            try {
                barcodeAmount = Long.parseLong(barcodeParts[1]);
            } catch (NumberFormatException ignored) {
            }
            // The allowed range is 1000 to 500,000,000 inclusive. For example, "T100;25000" is
            // accepted, "T100;500" is rejected, and "T100;abc" parses to null and is rejected.
            if (barcodeAmount == null || barcodeAmount > 500000000 || barcodeAmount < 1000) {
                showMessageDialog(GlobalMessageDialogFragment.newInstance("پیغام", "حداقل 1000 و حداکثر 500,000,000 ریال باشد", "باشه", null));
                return;
            }
            amount = barcodeAmount;
            showShopDetails(terminalInfo);
        } else {

            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final View dialogLayout = inflater.inflate(R.layout.enter_amount_dialog_layout, null);

            amountEditText = dialogLayout.findViewById(R.id.editAmount);
            amountEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {

                    // Removing the watcher stops setText below from triggering this method again.
                    // It is re-added at the end, after both catches, so it comes back even when
                    // parsing fails, as with empty text.
                    amountEditText.removeTextChangedListener(this);
                    DecimalFormat decimalFormat = new DecimalFormat("#,###");
                    try {
                        int len1 = amountEditText.getText().length();
                        DecimalFormat format = new DecimalFormat("0.000");
                        // Strips the default locale's grouping separator, parses the plain number,
                        // and reformats it with "#,###" grouping.
                        Number number = format.parse(s.toString().replace(String.valueOf(format.getDecimalFormatSymbols().getGroupingSeparator()), ""));
                        int cursorPosition1 = amountEditText.getSelectionStart();
                        String text = TextFormatter.formatText("" + decimalFormat.format(number));
                        amountEditText.setText(text);
                        int len2 = amountEditText.getText().length();
                        // Keeps the cursor at the same spot relative to the digits. For example,
                        // with the cursor at 4 in "1234", reformatting to "1,234" adds one
                        // character, so the cursor moves to 5.
                        int cursorPosition2 = cursorPosition1 + (len2 - len1);
                        if (cursorPosition2 > 0 && cursorPosition2 <= amountEditText.getText().length())
                            amountEditText.setSelection(cursorPosition2);
                        else
                            amountEditText.setSelection(amountEditText.getText().length() - 1);

                    } catch (NumberFormatException e) {
                        ServerRequests.sendErrorLog(QRActivity.this, AppController.getPreferences().getTokenId(), e, getClass().getName(), " " + "editAmount.addTextChangedListener");
                    } catch (ParseException e) {

                        ServerRequests.sendErrorLog(QRActivity.this, AppController.getPreferences().getTokenId(), e, getClass().getName(), " " + "editAmount.addTextChangedListener");
                    }

                    amountEditText.addTextChangedListener(this);
                }
            });


            Button cancelButton = dialogLayout.findViewById(R.id.btnCancel);
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    amountDialog.dismiss();
                }
            });

            Button okButton = dialogLayout.findViewById(R.id.dialog_btn_ok);
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String pureAmount;
                    // Removes ASCII commas and U+066C, the Arabic thousands separator, and turns
                    // the remaining digits into ASCII for the range check.
                    pureAmount = TextFormatter.formatDigitsEn(TextFormatter.normalizeDigits(amountEditText.getText().toString().replace(",", "")).replace("\u066c", ""));
                    // The empty checks come first, and short-circuiting keeps parseLong from
                    // seeing an empty string. For example, "1,000" passes while "999" and "0" show
                    // the range message.
                    if (pureAmount.equals("") || TextUtils.isEmpty(pureAmount) || TextFormatter.formatDigitsEn(pureAmount).equals("0") || Long.parseLong((TextFormatter.formatDigitsEn(pureAmount))) > 500000000 || Long.parseLong(TextFormatter.formatDigitsEn(pureAmount)) < 1000) {

                        showMessageDialog(GlobalMessageDialogFragment.newInstance("پیغام", "حداقل 1000 و حداکثر 500,000,000 ریال باشد", "باشه", null));
                    } else {
                        if (v != null) {
                            InputMethodManager in = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            in.hideSoftInputFromWindow(v.getWindowToken(), 0);
                        }
                        // Parses the amount again from the field after hiding the keyboard, then
                        // opens the shop-details dialog with it.
                        pureAmount = TextFormatter.normalizeDigits(TextFormatter.normalizeDigits(amountEditText.getText().toString().replace(",", "")).replace("\u066c", ""));
                        amount = Long.parseLong(pureAmount);
                        showShopDetails(terminalInfo);
                    }
                }
            });

            dialogBuilder.setView(dialogLayout);
            amountDialog = dialogBuilder.show();
            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            int deviceHeight = displayMetrics.heightPixels;
            final float scale = displayMetrics.density;
            int deviceWidth = displayMetrics.widthPixels;
            // The dialog is sized to 45% of the screen height and 75% of the width. For example,
            // on a 1080x1920 screen that is 864 pixels high and 810 wide.
            int dialogWindowHeight = 45 * deviceHeight / 100;
            float height = dialogWindowHeight;
            float pixels = Math.round(height);
            int dialogWindowWidth = 75 * displayMetrics.widthPixels / 100;
            float width = dialogWindowWidth;
            float pixels2 = Math.round(width);

            amountDialog.getWindow().setLayout((int) pixels2, (int) pixels);
            // ColorDrawable(0) is fully transparent, so only the inflated layout's own background
            // shows.
            amountDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }

    }


    /**
     * Also reached from the details dialog when the merchant text does not parse as a number.
     */
    @Override
    public void onError(String msg) {
        DialogHelper.LoadingDialog.dismiss();
        showMessageDialog(GlobalMessageDialogFragment.newInstance("خطا", msg, null, null));
    }

    @Override
    public void onError(String s, String msg) {
        DialogHelper.LoadingDialog.dismiss();
        // The retry asks the presenter for the terminal again, using barcodeParts[0] from the last
        // scan.
        showMessageDialog(GlobalMessageDialogFragment.newInstanceWithRetry("پیغام", msg, null, null, null, () -> presenter.startTerminalRequest(this,barcodeParts[0])));
    }


    /**
     * Stores the gateway reference and opens PaymentTypeDialog with the current amount and
     * methods, with this activity as its listeners. The cast requires the list to be an ArrayList;
     * any other List throws ClassCastException.
     */
    @Override
    public void showList(List<PaymentMethodModel> paymentMethods, String gatewayRefId) {
        this.gatewayRefId = gatewayRefId;
        FragmentManager fragmentManager = getSupportFragmentManager();
        paymentSession = PaymentTypeDialog.newInstance(null, amount, (ArrayList<PaymentMethodModel>) paymentMethods, this);
        paymentSession.setListeners(this, this);
        paymentSession.show(fragmentManager, "");
    }


    @Override
    public void showLoading() {
        DialogHelper.LoadingDialog.dismiss();
        // Dismisses the loading dialog and shows the server-error message. Its retry runs
        // presenter.onStart again.
        showMessageDialog(GlobalMessageDialogFragment.newInstanceWithRetry("خطا", getResources().getString(R.string.server_error), null, null, null, () -> presenter.onStart(this)));
    }

    @Override
    public void hideLoading() {
        DialogHelper.LoadingDialog.dismiss();
        // Shows the operation-error message, whose retry also restarts the presenter with onStart.
        showMessageDialog(GlobalMessageDialogFragment.newInstanceWithRetry("خطا", getResources().getString(R.string.error_in_operation), null, null, null, () -> presenter.onStart(this)));
    }

    private void showMessageDialog(GlobalMessageDialogFragment messageDialogFragment) {
        // Uses the framework fragment manager, unlike showList, which uses the support one for
        // PaymentTypeDialog.
        messageDialogFragment.show(getFragmentManager(), "");
    }

    @Override
    public void onEmpty() {
    }

    @Override
    public void onItemClick(View item, int position) {

    }

}

/*
 * Shows the receipt of a finished payment or charge, using the PaymentResult, card-or-account
 * flag, service id, service content list and card passed in the launching intent. It shows a
 * masked account number, a QR of the tracking code on success, and a list of visible service
 * contents when one was passed. onCreate reads the extras, binds views, fills the receipt and
 * builds the list. onResume registers with the event bus so that events carrying a list position
 * open image, HTML or PDF content, and onPause unregisters. The share icon captures the receipt as
 * a PNG for a chooser, the OK and return handlers leave through MainActivity or
 * EWalletListActivity, and back presses are ignored.
 */
package com.solmevo.apan.view.ui.factor;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.main.core.event.EventBus;
import app.mapper.EntityMapper;
import app.ui.factor.FactorAdapter;
import app.main.core.feature.item.ParcelItem;
import app.main.core.feature.item.RecordItem;

import com.google.zxing.WriterException;
import com.squareup.otto.Subscribe;

import com.solmevo.apan.R;
import com.solmevo.apan.global.DialogHelper;
import com.solmevo.apan.global.SessionHelper;
import com.solmevo.apan.global.auth.SubscriberAuthenticator;
import com.solmevo.apan.infrastracture.TextFormatter;
import com.solmevo.apan.infrastracture.error.ServerRequests;
import com.solmevo.apan.infrastracture.qrcode.QrCodeUtil;
import com.solmevo.apan.model.adapter.transaction.finalModel.ServiceContentResult;
import com.solmevo.apan.model.terminal.TransactionResultModel2;
import com.solmevo.apan.model.url.web_service.ContentResult;
import com.solmevo.apan.view.AppController;
import com.solmevo.apan.view.ui.Ewallet.EWalletListActivity;
import com.solmevo.apan.view.ui.home.MainActivity;
import com.solmevo.apan.view.ui.pay.PaymentResult;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Acts as the listener of the authentication started in onCreate; onAuthFailed closes the shared
 * loading dialog and shows an error toast.
 */
public class ChargeBuyFactorActivity extends AppCompatActivity implements SubscriberAuthenticator.AuthListener {
    private TextView transactionDateView,
            transactionPriceView,
            accountNumberView,
            trackingCodeView,
            advantageView,
            transactionDescriptionView,
            factorResultView,
            transactionTypeView, serviceDetails;
    private RecyclerView factorRecyclerView;
    private ImageView finalFactorImage, successImageView, shareImage;
    private Button returnButton;
    private AlertDialog imageDialog, saveCardDialog, permissionDialog;
    /**
     * Read from the intent with a default of false, so it is non-null when bindViews and
     * fillFactorValues unbox it; true selects the card-number label and the 16-character card
     * mask, false the account mask.
     */
    private Boolean isShetabiPayment;
    private ConstraintLayout rootLayout;
    private PaymentResult resultForShow;
    private ArrayList<ContentResult> contentResults;
    private int serviceId;
    private ArrayList<ServiceContentResult> serviceResults;
    /**
     * Holds only the visible entries of serviceResults, in their original order; event positions
     * in onShowbtnClicked index into this list, so it must match what the adapter shows.
     */
    private ArrayList<ServiceContentResult> visibleServiceContents;
    /**
     * Card passed by the payment screen; when present after a successful result, onOk offers to
     * save it to the user's cards.
     */
    private ParcelItem saveCardModel;
    /**
     * Snapshots the whole receipt layout from its drawing cache, writes it to a PNG through
     * saveBitmapToFile and hands the resulting content Uri to a send chooser. If the file cannot
     * be opened the Uri is null and the chooser is started without a stream.
     */
    private void shareFactorImage() {
        rootLayout.buildDrawingCache(true);

        rootLayout.buildDrawingCache();
        final Bitmap b = rootLayout.getDrawingCache();
        final ByteArrayOutputStream stream = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.PNG, 100, stream);
        Uri uri = saveBitmapToFile(b);
        rootLayout.setDrawingCacheEnabled(false);
        final Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(Intent.createChooser(intent, "Share with"));
    }

    /**
     * Must run after setContentView and before fillFactorValues and onResume, which use these
     * views. For card payments it also replaces the account number title with the card number
     * label.
     */
    private void bindViews() {
        if (isShetabiPayment) {
            TextView title = (TextView) findViewById(R.id.account_number_text);
            title.setText("شماره کارت");
        }
        transactionDateView = (TextView) findViewById(R.id.transaction_date_value);
        transactionPriceView = (TextView) findViewById(R.id.transaction_price_vlue);
        accountNumberView = (TextView) findViewById(R.id.account_number_value);
        trackingCodeView = (TextView) findViewById(R.id.tracking_code_value);
        advantageView = (TextView) findViewById(R.id.advantage_value);

        shareImage = (ImageView) findViewById(R.id.imgShare);

        transactionDescriptionView = (TextView) findViewById(R.id.transaction_description_value);

        factorResultView = (TextView) findViewById(R.id.factor_result_text);
        transactionTypeView = (TextView) findViewById(R.id.type_transaction);
        finalFactorImage = (ImageView) findViewById(R.id.img_final_factor);
        successImageView = (ImageView) findViewById(R.id.img_final_factor_success);

        factorRecyclerView = (RecyclerView) findViewById(R.id.factorRecyclerView);

        serviceDetails = (TextView) findViewById(R.id.service_details);
        returnButton = (Button) findViewById(R.id.btn_factor_return);
        rootLayout = (ConstraintLayout) findViewById(R.id.constraintLayoutRoot);
    }

    /**
     * Keeps only visible service contents and reformats numeric ones (type 2) in place: the text
     * is reduced to a plain number, parsed as a long and formatted again, so a plain form of
     * 0012500 loses its leading zeros to 12500 before formatting. Any exception, such as content
     * that does not parse, stops the loop and is sent to the error log; entries added before it
     * stay, and the adapter is still attached.
     */
    private void setupServiceList() {
        //filter visible contents
        visibleServiceContents = new ArrayList<>();
        try {
            for (ServiceContentResult serviceContentResult : serviceResults) {
                if (serviceContentResult.getVisible()) {
                    //format numeric contents
                    if (serviceContentResult.getType() == 2 && serviceContentResult.getContent() != null) {
                        String content = serviceContentResult.getContent();
                        content = TextFormatter.toPlainNumber(content);
                        content = Long.parseLong(content) + "";
                        content = TextFormatter.format(Long.valueOf(content));
                        serviceContentResult.setContent(content);
                    }
                    visibleServiceContents.add(serviceContentResult);
                }
            }
        } catch (Exception e) {
            ServerRequests.sendErrorLog(this, AppController.getPreferences().getTokenId(), e, ChargeBuyFactorActivity.class.getName(), "setFinalPaymentFactorValues");
        }
        //set to recycler view
        FactorAdapter factorAdapter = new FactorAdapter(visibleServiceContents);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        factorRecyclerView.setLayoutManager(mLayoutManager);
        factorRecyclerView.setAdapter(factorAdapter);

    }

    /**
     * Copies resultForShow into the views: the amount gets the rial suffix, a missing tracking
     * code shows dashes, and the result text decides which status image is visible.
     */
    private void fillFactorValues() {
        factorResultView.setText(resultForShow.getResultText());
        transactionDescriptionView.setText(TextFormatter.format(resultForShow.getTitle()));
        transactionTypeView.setText(resultForShow.getTransactionType());
        transactionDateView.setText(TextFormatter.format(resultForShow.getDate()));
        transactionPriceView.setText(TextFormatter.format(resultForShow.getAmount()) + "ریال");
        // mask the middle digits of the number
        if (isShetabiPayment) {
            if (resultForShow.getAccountNumber() != null) {
                String card_no = resultForShow.getAccountNumber() + "";
                // Keeps the first six and last four of sixteen characters, e.g. 6037991234567890
                // becomes 603799******7890; the value needs at least 16 characters for these
                // substrings.
                card_no = card_no.substring(0, 6) + "******" + card_no.substring(12, 16);
                accountNumberView.setText(TextFormatter.convertDigits(card_no + ""));
            }
        } else {
            if (resultForShow.getAccountNumber() != null) {
                // Digits are converted before masking here, so the indices apply to the converted
                // text: four characters, four stars, then characters 8 to 10, e.g. 1234567890123
                // becomes 1234****901; at least 11 characters are needed.
                String card_no = TextFormatter.convertDigits(resultForShow.getAccountNumber() + "");
                card_no = card_no.substring(0, 4) + "****" + card_no.substring(8, 11);
                accountNumberView.setText(card_no + "");
            }
        }
        if (resultForShow.getTrackingCode() == null) {
            trackingCodeView.setText("------");
        } else {
            trackingCodeView.setText(TextFormatter.format(resultForShow.getTrackingCode() + ""));
        }
        advantageView.setText(TextFormatter.format(resultForShow.getAdvantage() + ""));
        // Only the two exact result strings are handled; any other text leaves both status images
        // as laid out. On success the success image is replaced by a QR of the tracking code, and
        // a null tracking code is encoded as the text null.
        switch (resultForShow.getResultText()) {
            case "موفق":
                successImageView.setVisibility(View.VISIBLE);
                finalFactorImage.setVisibility(View.INVISIBLE);
                transactionDescriptionView.setTextColor(Color.parseColor("#00c853"));
                try {
                    loadQrIntoView(resultForShow.getTrackingCode() + "", successImageView);
                } catch (WriterException e) {
                    e.printStackTrace();
                    ServerRequests.sendErrorLog(ChargeBuyFactorActivity.this, AppController.getPreferences().getTokenId(), e, ChargeBuyFactorActivity.class.getName(), " generateQRAndsetToImageView(hashId);onResume");
                }
                break;
            case "ناموفق":
                finalFactorImage.setVisibility(View.VISIBLE);
                successImageView.setVisibility(View.INVISIBLE);
                transactionDescriptionView.setTextColor(Color.RED);
        }
    }

    @Override
    public void onAuthFailed() {
        DialogHelper.LoadingDialog.dismiss();
        Toast.makeText(this, "خطا در بروز رسانی امتیاز", Toast.LENGTH_SHORT).show();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charge_buy_factor);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
        SessionHelper.logout(this, 0);
        Intent intent = getIntent();
        TransactionResultModel2 paymentResultPOJO = intent.getParcelableExtra("qrPayResult");
        isShetabiPayment = intent.getBooleanExtra("isShetabiPayment", false);
        saveCardModel = intent.getParcelableExtra("saveCardModel");

        resultForShow = intent.getParcelableExtra("resultForShow");
        long accountNumber = intent.getLongExtra("account_number", 0);
        String factorResultText = intent.getStringExtra("factor_result_text");
        String operator = intent.getStringExtra("operator");
        long chargeValue = intent.getLongExtra("amount", 0);
        serviceId = intent.getIntExtra("service_id", 0);
        serviceResults = intent.getParcelableArrayListExtra("result");
        String description = intent.getStringExtra("description");
        long nidTransaction = intent.getLongExtra("nid_transaction", 0);
        // Authentication runs only when a tracking code exists, with this activity receiving its
        // callbacks.
        if (resultForShow.getTrackingCode() != null) {
            SubscriberAuthenticator.authenticate(ChargeBuyFactorActivity.this, resultForShow.getTrackingCode(), ChargeBuyFactorActivity.this);
        }
        bindViews();
        // The details label ends up visible if either content list is present and hidden
        // otherwise.
        if (contentResults != null) {
            serviceDetails.setVisibility(View.VISIBLE);
        } else {
            serviceDetails.setVisibility(View.INVISIBLE);
        }
        if (serviceResults != null) {
            serviceDetails.setVisibility(View.VISIBLE);
        }
        // Service ids 0 to 6 all fill the receipt and build the service list when one was passed;
        // any other id leaves the receipt views unfilled.
        switch (serviceId) {
            case 0:
                fillFactorValues();
                if (serviceResults != null) {
                    setupServiceList();
                }
                break;
            case 1:
                fillFactorValues();
                if (serviceResults != null) {
                    setupServiceList();
                }

                break;
            case 2:
                fillFactorValues();
                if (serviceResults != null) {
                    setupServiceList();
                }

                break;
            case 3:
                fillFactorValues();
                if (serviceResults != null) {
                    setupServiceList();
                }

                break;
            case 4:
                fillFactorValues();
                if (serviceResults != null) {
                    setupServiceList();
                }
                break;
            case 5:
                fillFactorValues();
                if (serviceResults != null) {
                    setupServiceList();
                }
                break;
            case 6:
                fillFactorValues();
                if (serviceResults != null) {
                    setupServiceList();
                }
                break;

        }

        // The return button appears only for this exact title, and onReturn then just closes this
        // screen instead of clearing the task.
        if (resultForShow.getTitle().equals("رمز حساب اشتباه است.")) {
            returnButton.setEnabled(true);
            returnButton.setVisibility(View.VISIBLE);
        } else {
            returnButton.setEnabled(false);
            returnButton.setVisibility(View.GONE);
        }
    }

    /**
     * On success with a card to offer, the card fields are formatted, mapped to a
     * saved-destination record and looked up by title; an unknown card opens the save dialog,
     * which navigates by itself, and every other case returns to MainActivity with the activities
     * above it cleared. The dialog receives the raw values and formats them the same way, so its
     * lookup uses the same key.
     */
    public void onOk(View view) {
        if (resultForShow.getResultText().equals("موفق")) {
            if (saveCardModel != null) {
                ParcelItem destinationModel = new ParcelItem();
                destinationModel.setTitle(TextFormatter.format(saveCardModel.getTitle()));
                destinationModel.setDescription(TextFormatter.convertDigits(saveCardModel.getDescription()));
                destinationModel.setSubtitle(TextFormatter.convertDigits(saveCardModel.getSubtitle()));
                RecordItem model;
                model = EntityMapper.toSavedDestination(destinationModel);

                if (AppController.getService().findCardByNumber(model.getTitle()) == null) {
                    showSaveCardDialog(this, saveCardModel.getTitle(), saveCardModel.getDescription(), saveCardModel.getSubtitle());

                } else {
                    Intent intent = new Intent(ChargeBuyFactorActivity.this, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }
            } else {
                Intent intent = new Intent(ChargeBuyFactorActivity.this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        } else {
            Intent intent = new Intent(ChargeBuyFactorActivity.this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onPause() {
        // Pairs with register in onResume, so content events are only handled while this screen is
        // in front.
        super.onPause();
        EventBus.getInstance().unregister(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 1402 is the request code used by the storage permission prompt in onShowbtnClicked. A
        // grant only re-checks the permission and opens nothing, so the PDF appears on the next
        // request.
        if (requestCode == 1402) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        EventBus.getInstance().register(this);
        // Set on each resume rather than once in onCreate; it relies on bindViews having run.
        shareImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareFactorImage();
            }
        });
    }

    /**
     * Closes the loading dialog first. For services 5 and 6 the task is cleared and
     * EWalletListActivity started, for all others MainActivity; NO_HISTORY keeps the started
     * screen out of the back stack once the user leaves it.
     */
    public void onReturn(View view) {
        DialogHelper.LoadingDialog.dismiss();
        if (resultForShow.getTitle().equals("رمز حساب اشتباه است.")) {
            finish();
        } else {
            if (serviceId == 5 || serviceId == 6) {
                Intent intent = new Intent(ChargeBuyFactorActivity.this, EWalletListActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                startActivity(intent);
                finish();
            } else {
                Intent intent = new Intent(ChargeBuyFactorActivity.this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                startActivity(intent);
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // back navigation is disabled on this screen
    }

    @Subscribe
    public void onShowbtnClicked(Integer contentPosition) {

        ServiceContentResult serviceContentResult = visibleServiceContents.get(contentPosition);
        String content = serviceContentResult.getContent();
        Integer type = serviceContentResult.getType();
        if (type == 3) {
            content = content.replace("data:image/jpeg;base64,", "");
            showContentDialog(3, content);
        } else if (type == 4) {
            content = content.replace("data:application/image;base64,", "");
            showContentDialog(4, content);
        } else if (type == 5) {
            // The PDF is written to the public Downloads folder, so write permission is checked
            // first; without it an explanation dialog is shown whose button asks for the
            // permission with request code 1402.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                LayoutInflater cardInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                View dialogLayout = cardInflater.inflate(R.layout.item_dialog_success, null);
                TextView btnCancel = dialogLayout.findViewById(R.id.addFilter);
                TextView text = dialogLayout.findViewById(R.id.text);

                text.setText(R.string.write_external_storage_permision_message);

                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
                dialogBuilder.setView(dialogLayout);
                permissionDialog = dialogBuilder.show();
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        permissionDialog.dismiss();

                        ActivityCompat.requestPermissions(ChargeBuyFactorActivity.this,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                1402);
                    }
                });
            } else {
                content = content.replace("data:application/pdf;base64,", "");
                showContentDialog(5, content);

            }
        }
    }

    /**
     * Writes the bitmap as PNG at quality 90 into the app's external Pictures folder, under a name
     * stamped with the current time in milliseconds, and returns a content Uri from the
     * FileProvider so the receiving app can read it. Returns null if the file cannot be opened; a
     * failed close is only printed.
     */
    private Uri saveBitmapToFile(Bitmap bitmap) {
        File mediaFile = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "Apan" + System.currentTimeMillis() + ".png");
        FileOutputStream oStream = null;
        try {
            oStream = new FileOutputStream(mediaFile);
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, oStream);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }

        try {
            oStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return FileProvider.getUriForFile(this,
                "com.solmevo.apan.provider", mediaFile);
    }

    /**
     * The content is Base64-decoded into a bitmap before the type is checked, so every type goes
     * through that decode; any exception in the method is sent to the error log and no dialog
     * appears. Type 3 centres the bitmap, type 4 centres the content rendered as HTML, and type 5
     * opens an external viewer instead of a dialog.
     */
    private void showContentDialog(int resultType, String content) {

        try {
            DialogHelper.LoadingDialog.dismiss();
            LayoutInflater li = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            View dialogView = li.inflate(R.layout.factor_image_web_pdf_dialog, null);
            Button dialogBtnOk = (Button) dialogView.findViewById(R.id.dialog_btn_ok);
            dialogBtnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    imageDialog.dismiss();
                }
            });
            RelativeLayout layout = (RelativeLayout) dialogView.findViewById(R.id.register_relative_layout);
            byte[] decodedString = Base64.decode(content, Base64.DEFAULT);
            Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
            ImageView iv = new ImageView(ChargeBuyFactorActivity.this);
            final TextView tv = new TextView(ChargeBuyFactorActivity.this);
            iv.setImageBitmap(decodedByte);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            switch (resultType) {
                case 3:
                    layout.addView(iv, params);
                    break;
                case 4:
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        tv.setText(Html.fromHtml(content, Html.FROM_HTML_MODE_LEGACY));
                    } else {
                        tv.setText(Html.fromHtml(content));
                    }
                    layout.addView(tv, params);
                    break;
                case 5:
                    // write the decoded pdf to the downloads folder and open it with an external viewer
                    File pdfFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "test.pdf");

                    byte[] decodedString1 = Base64.decode(content, Base64.DEFAULT);
                    FileOutputStream outputStream = new FileOutputStream(pdfFile, false);
                    outputStream.write(decodedString1);
                    outputStream.flush();
                    outputStream.close();
                    // The viewer gets a FileProvider Uri with read permission, and the method
                    // returns before any dialog is built; if the file does not exist it falls
                    // through to an empty dialog.
                    if (pdfFile.exists()) {
                        Uri uri = FileProvider.getUriForFile(this,
                                "com.solmevo.apan.provider", pdfFile);
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(uri, "application/pdf");
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        startActivity(intent);
                        return;
                    }
                    break;
            }

            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
            dialogBuilder.setView(dialogView);
            dialogBuilder.setCancelable(true);
            imageDialog = dialogBuilder.show();


            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            int height = displayMetrics.heightPixels;
            float scaleHeight = displayMetrics.density;
            int width = displayMetrics.widthPixels;
            float scaleWidth = displayMetrics.density;
            // dialog size as a percentage of the screen
            int per = 70;
            float realHeight = Math.round((displayMetrics.heightPixels * per) / 100);
            per = 80;
            float realWidth = Math.round((displayMetrics.widthPixels * per) / 100);

            imageDialog.getWindow().setLayout((int) realWidth, (int) realHeight);

            imageDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } catch (Exception e) {
            ServerRequests.sendErrorLog(this, AppController.getPreferences().getTokenId(), e, ChargeBuyFactorActivity.class.getName(), "showImagePdfWebDialog");
        }
    }

    /**
     * Encoding errors from QrCodeUtil reach the caller as WriterException, while errors setting
     * the bitmap are only printed.
     */
    private void loadQrIntoView(String qrString, ImageView imageView) throws WriterException {
        Bitmap bitmap = QrCodeUtil.createQrBitmap(qrString);
        try {
            imageView.setImageBitmap(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The yes button formats the values the same way onOk does, checks again that no card with
     * that title is saved, saves it if absent and shows a toast for either outcome. Both yes and
     * no return to MainActivity, finish this screen and dismiss the dialog. Any exception while
     * building the dialog is sent to the error log.
     */
    private void showSaveCardDialog(final Context context, String addTitle, String addDescription, String addSubtitle) {
        try {
            final String title = addTitle;
            final String description = addDescription;
            final String subtitle = addSubtitle;
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
            LayoutInflater operatorInflater = (LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE);
            View dialogLayout = operatorInflater.inflate(R.layout.dialog_yes_no_layout, null);
            TextView yesTitle = (TextView) dialogLayout.findViewById(R.id.dialog_yes_no_title);
            yesTitle.setText("ذخیره کارت استفاده شده");
            TextView btnDialogYes = dialogLayout.findViewById(R.id.btnRetry);
            TextView btnDialogNo = dialogLayout.findViewById(R.id.addFilter);
            TextView text = dialogLayout.findViewById(R.id.text);
            text.setText("ایا مایل به ذخیره کردن کارت استفاده شده در کارت های من هستید؟");

            btnDialogYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ParcelItem destinationModel = new ParcelItem();
                    destinationModel.setTitle(TextFormatter.format(title));
                    destinationModel.setDescription(TextFormatter.convertDigits(description));
                    destinationModel.setSubtitle(TextFormatter.convertDigits(subtitle));
                    RecordItem model = EntityMapper.toSavedDestination(destinationModel);

                    if (AppController.getService().findCardByNumber(model.getTitle()) == null) {
                        AppController.getService().saveCard(model);

                        Toast.makeText(context, "با موفقیت ثبت شد", Toast.LENGTH_SHORT).show();

                        Intent intent = new Intent(ChargeBuyFactorActivity.this, MainActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                        saveCardDialog.dismiss();


                    } else {
                        Toast.makeText(context, "کارتی با این شماره قبلا ثبت شده است", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(ChargeBuyFactorActivity.this, MainActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                        saveCardDialog.dismiss();

                    }
                }

            });
            btnDialogNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ChargeBuyFactorActivity.this, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                    saveCardDialog.dismiss();

                }

            });

            dialogBuilder.setView(dialogLayout);
            // The field is assigned as soon as the dialog is shown, before any button can be
            // clicked, so the click handlers can dismiss it.
            saveCardDialog = dialogBuilder.show();

        } catch (Exception e) {
            ServerRequests.sendErrorLog(context, AppController.getPreferences().getTokenId(), e, ChargeBuyFactorActivity.class.getName(), "showSaveCardInMyCardsDialog");
        }
    }

}

/*
 * Shows one transaction record, received as a parcelable in the launching intent, as formatted and
 * partly masked text, with "---" for any missing value. onCreate inflates the layout, reads the
 * record, binds the views and then fills them, in that order because showDetails uses both the
 * record and the bound views. onResume wires the share icon. Sharing draws the root layout into a
 * bitmap, writes it as a PNG under the app's external pictures folder and offers it to other apps
 * through a FileProvider content URI and a chooser.
 */
package com.solmevo.apan.view.ui.report.transaction_details;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solmevo.apan.R;
import com.solmevo.apan.infrastracture.TextFormatter;
import com.solmevo.apan.infrastracture.date.DateFormatter;
import com.solmevo.apan.infrastracture.error.ServerRequests;
import com.solmevo.apan.model.transactionModel.TransactionRecord;
import com.solmevo.apan.view.AppController;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class TransactionDetailsActiviy extends AppCompatActivity {


    /**
     * Read from the "transaction_details" extra in onCreate; getParcelableExtra gives null when
     * the intent lacks that extra.
     */
    private TransactionRecord transaction;
    private TextView terminalCode;
    private TextView titleText;
    private TextView dateText;
    private TextView priceText;
    private TextView transactionCode;
    private TextView cardNumberText;
    private TextView accountNumberText;
    private TextView destinationAccountText;
    private TextView descriptionText;
    private ImageView shareImage;
    /**
     * Set only by showDetails; if date formatting throws, it keeps its earlier value, which is
     * null on the first call.
     */
    private String formattedDate;
    private ConstraintLayout rootLayout;

    private void shareScreenshot() {
        // Renders the whole root layout, so the shared image shows exactly what is currently on
        // screen.
        rootLayout.buildDrawingCache(true);
        rootLayout.buildDrawingCache();
        Bitmap b = rootLayout.getDrawingCache();
        ByteArrayOutputStream bs = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.PNG, 100, bs);
        Uri uri = saveBitmap(b);
        // Turning the drawing cache off after the file is written makes the next tap build a fresh
        // snapshot instead of reusing the old bitmap.
        rootLayout.setDrawingCacheEnabled(false);
        // saveBitmap returns null when the file could not be opened, and then no share sheet is
        // shown.
        if (uri == null)
            return;

        Intent share = new Intent(Intent.ACTION_SEND);
        // The wildcard image type lets any app that accepts images receive the PNG passed as the
        // stream extra.
        share.setType("image/*");
        share.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(Intent.createChooser(share, "Share with"));
    }





    private void bindViews() {
        titleText = findViewById(R.id.transaction_transaction_title_value);
        terminalCode = findViewById(R.id.transaction_detail_TerminalCode_value);
        transactionCode = findViewById(R.id.transaction_detail_TransactionCode_value);
        dateText = findViewById(R.id.transaction_transaction_date_value);
        priceText = findViewById(R.id.transaction_detail_price_value);
        cardNumberText = findViewById(R.id.transaction_detail_card_number_value);
        accountNumberText = findViewById(R.id.transaction_detail_account_number_value);
        descriptionText = findViewById(R.id.transaction_detail_description_value);
        destinationAccountText = findViewById(R.id.destinationAccountNumber);
        rootLayout = findViewById(R.id.constraintLayoutRoot);
        shareImage = findViewById(R.id.imgShare);
    }

    private void showDetails() {
        titleText.setText(transaction.getTransactionTypeTitle());

        try {
            // A failure is printed and also reported through ServerRequests with the user's token,
            // so the screen still opens.
            formattedDate = formatDate(transaction.getDateTime());
        } catch (Exception e) {
            e.printStackTrace();
            ServerRequests.sendErrorLog(this, AppController.getPreferences().getTokenId(), e, TransactionDetailsActiviy.class.getName(), "setDetailsToTextViews");
        }

        dateText.setText(TextFormatter.formatText(formattedDate) + "");

        if (transaction.getTerminalType() != null)
            terminalCode.setText(transaction.getTerminalType());
        else
            terminalCode.setText("---");

        if (transaction.getNidTransaction() != null)
            transactionCode.setText(TextFormatter.formatText(transaction.getNidTransaction() + ""));
        else
            transactionCode.setText("---");

        if (transaction.getAmount() != null)
            priceText.setText(TextFormatter.formatAmount(transaction.getAmount()) + " " + "ریال");
        else
            priceText.setText("---");

        if (transaction.getCardNumber() != null && !transaction.getCardNumber().equals("")) {
            String cardNumber = transaction.getCardNumber();
            if (cardNumber != null) {
                // Keeps the first six and last four characters and masks the six in between, for
                // example "1234567890123456" becomes "123456******3456"; the number must have at
                // least 16 characters.
                cardNumber = cardNumber.substring(0, 6) + "******" + cardNumber.substring(12, 16);
                cardNumberText.setText(TextFormatter.formatText(cardNumber + ""));
            } else
                cardNumberText.setText("---");
        } else
            cardNumberText.setText("---");

        if (transaction.getAccountNumber() != null) {
            String accountNumber = transaction.getAccountNumber() + "";
            accountNumber = TextFormatter.formatText(accountNumber + "");
            // Masks the already formatted text only when it has at least 11 characters, so
            // "1234567890123" becomes "1234****901" and anything after the eleventh character is
            // dropped, while shorter values are shown in full.
            if (accountNumber.length() >= 11)
                accountNumber = accountNumber.substring(0, 4) + "****" + accountNumber.substring(8, 11);
            accountNumberText.setText(TextFormatter.formatText(accountNumber + ""));
        } else
            accountNumberText.setText("---");

        // A zero destination account is treated like a missing one and shown as "---".
        if (transaction.getDestinationAccountNumber() != null && transaction.getDestinationAccountNumber() != 0L) {
            String destinationAccountNumber = transaction.getDestinationAccountNumber() + "";
            destinationAccountText.setText(TextFormatter.formatText(destinationAccountNumber + ""));
        } else
            destinationAccountText.setText("---");

        if (transaction.getDescription() != null)
            descriptionText.setText(TextFormatter.formatText(transaction.getDescription() + ""));
        else
            descriptionText.setText("---");

    }

    private String formatDate(String dt) {
        // Passes DateFormatter the pattern of the incoming timestamp text.
        String date = DateFormatter.formatDate(dt, "yyyy-MM-dd'T'HH:mm:ss");
        return date;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.transaction_detail_layout);
        transaction = getIntent().getParcelableExtra("transaction_details");
        bindViews();
        showDetails();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Registered on every resume, and each registration replaces the earlier listener on the
        // same view.
        shareImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareScreenshot();
            }
        });
    }

    public void onTranactionOkClick(View view) {
        TransactionDetailsActiviy.this.finish();
    }

    //============================
    // Save to the specific folder
    // Use android.graphics.Bitmap Class
    //============================

    private Uri saveBitmap(Bitmap bitmap){
        Uri outPutFileUri=null;

        // The millisecond timestamp gives each share its own file in the app-specific external
        // pictures folder.
        File imagePath = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "Apan" + System.currentTimeMillis() + ".png");

        FileOutputStream fos;
        try {
            fos = new FileOutputStream(imagePath);
            // PNG is lossless, so the quality value has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }

        try {
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The authority must match a FileProvider declared for the app, otherwise getUriForFile
        // throws.
        outPutFileUri = FileProvider.getUriForFile(this, "com.solmevo.apan.provider", imagePath);

        return outPutFileUri;
    }
}

/*
 * Hosts a web page in a WebView and connects it to native screens, dialogs and storage. The first
 * load sends a token header built from intent extras. The WebViewClient hides the page while it
 * loads and starts a 60-second timeout on every page start; on a full finish it calls a fixed set
 * of page functions by name, and errors open one retry dialog. Page script calls back into an
 * object registered as "app". Its payment-direction call stores the amount, service URL and body,
 * fetches payment methods and opens a payment type dialog whose callbacks start PrePayActivity.
 * Results go back to the page through javascript: URLs, and shared fields such as timer,
 * errorShown, awaitingResult and the stored callback names tie these steps together.
 */
package com.solmevo.apan.view.ui.web;

import android.support.v4.app.FragmentManager;

import android.Manifest;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.otto.Subscribe;

import butterknife.ButterKnife;

import com.github.ybq.android.spinkit.style.MultiplePulse;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;
import com.solmevo.apan.R;
import com.solmevo.apan.global.DialogHelper;
import com.solmevo.apan.global.SessionHelper;
import com.solmevo.apan.infrastracture.CryptoUtil;
import com.solmevo.apan.infrastracture.TextFormatter;
import com.solmevo.apan.infrastracture.error.ServerRequests;
import com.solmevo.apan.model.EWalletModels.apiResponseModel.DataModel;
import com.solmevo.apan.model.chargeModel.PaymentMethodModel;
import com.solmevo.apan.view.AppController;
import com.solmevo.apan.view.dialog.GlobalMessageDialogFragment;
import com.solmevo.apan.view.ui.QR.ScannerActivity;
import com.solmevo.apan.view.ui.card2card.InsertOrSelectCardDialog;
import com.solmevo.apan.view.ui.charge.PaymentMethodsApi;
import com.solmevo.apan.view.ui.home.MainActivity;
import com.solmevo.apan.view.ui.otp.OtpCallback;
import com.solmevo.apan.view.ui.otp.OtpSetDialogFragment;
import com.solmevo.apan.view.ui.pay.PrePayActivity;
import app.main.core.event.EventBus;
import app.main.core.feature.item.ParcelItem;
import app.main.core.feature.item.RecordItem;
import app.charge.adapter.PayTypeAdapter;
import app.mapper.EntityMapper;
import app.ewallet.request.PaymentTypeDialog;
import app.ewallet.request.SubscriberApiRequest;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The activity passes itself as the listener to PaymentMethodsApi, SubscriberApiRequest,
 * PaymentTypeDialog and InsertOrSelectCardDialog, so their results arrive in the overridden
 * methods further down.
 */
public class UrlActivity
        extends AppCompatActivity
        implements PayTypeAdapter.PayTypeClickListener,
        PaymentMethodsApi.PaymentMethodsCallback,
        SubscriberApiRequest.AccountCallback,
        PaymentTypeDialog.PaymentTypeCallback,
        InsertOrSelectCardDialog.CardSelectionListener {
    /**
     * Read from the "action_url" extra; it is loaded on the first load and again by reloadPage
     * while firstLoad is still true.
     */
    private String actionUrl;
    private int retryCount;
    private WebView webView;
    /**
     * Holds a single "token" entry and is passed only with loads of actionUrl; goBack and reload
     * calls do not send it again.
     */
    Map<String, String> headers;
    private ProgressBar progressBar;
    /**
     * Set true only in onPageFinished after a full-progress load; the timeout task reads it to
     * decide between revealing the page and showing the error dialog.
     */
    private boolean pageLoaded = false;
    /**
     * A new Timer is created on every page start. Several methods call cancel on it without a null
     * check, so they expect a page start to have run first.
     */
    public Timer timer;
    public TimerTask timerTask;

    /**
     * Updated when a page becomes visible and when it finishes; reloadPage,
     * WebServicePaymentDirection and retryReturnDialogCallBack parse it to branch on the URL path.
     */
    private String currentUrl;//current url
    /**
     * Kept as the string taken from the page JSON and parsed with Long.parseLong only when the
     * payment dialog or PrePayActivity is opened, so a value such as "5000" becomes 5000L, while
     * "5000.0" throws NumberFormatException at that point.
     */
    private String amount;//amount
    private String mobileServiceUrl;//MobileServiceUrl
    /**
     * Forwarded unchanged to PrePayActivity as the "model" extra.
     */
    private String modelBody;//body of JSON per service
    private boolean paymentDirected;//set in JsBridge.WebServicePaymentDirection()
    /**
     * Set true just before PrePayActivity starts, so that on the next onResume the WebView steps
     * back one page. Page starts, errors and most failure callbacks clear it.
     */
    private boolean awaitingResult = false;
    /**
     * Stays true until the first successful onPageFinished. Until then reloadPage repeats the
     * original request with headers instead of reloading the current page.
     */
    private boolean firstLoad = true;
    /**
     * Stays null until onPaymentMethodsLoaded creates it; onSuccess and onServiceConfirmed dismiss
     * it, so they rely on that callback having run.
     */
    private PaymentTypeDialog paymentFlow = null;
    /**
     * Lets only the first error of a burst open a dialog, and also stops onPageFinished from
     * calling the page functions. goBackOrExit and reloadPage clear it.
     */
    private boolean errorShown = false;
    /**
     * Taken from the "destServiceId" extra, with 0 when absent, and handed to PaymentTypeDialog.
     */
    private long destServiceId;
    private URL parsedUrl;
    private String imagePickerCallback;//image picker
    private AlertDialog permissionDialog;

    /**
     * Set before the permission check, so a scan started later from onRequestPermissionsResult
     * still returns to the same page callback.
     */
    private String barcodeCallback;//call back for barcode

    /**
     * Becomes the last part of the token header; onCreate reads it before readIntentExtras builds
     * the header.
     */
    private int serviceId;//serviceId
    private String title;//title
    /**
     * Shared by both card dialog calls, so the most recent call decides which page callback
     * receives the selected card.
     */
    private String cardCallback;//call back for cards
    /**
     * Comes from the payment methods response and is forwarded to PrePayActivity.
     */
    private String gatewayRefId;//gatewayRefId
    private Dialog saveCardDialog;
    private EntityMapper mapper;

    /**
     * Must run before the first loadUrl so that the client and script support apply to that load.
     * JavaScript must be on, or neither the "app" bridge nor the javascript: calls made by this
     * class would run. A failure here is only reported through sendErrorLog.
     */
    private void configureWebView() {
        try {
            webView.getSettings().setLoadsImagesAutomatically(true);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setDatabaseEnabled(true);
            webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
            webView.setWebViewClient(new WebClient());
            webView.setWebChromeClient(new WebChromeClient());
        } catch (Exception e) {
            ServerRequests.sendErrorLog(
                    this,
                    AppController
                            .getPreferences()
                            .getTokenId(),
                    e, UrlActivity.class.getName(),
                    "adjustBrowser");
        }
    }

    /**
     * Resets errorShown first so that the next failure can open a dialog again. With history it
     * steps back one page; otherwise it starts MainActivity with a cleared task and tears this
     * activity down.
     */
    private void goBackOrExit() {
        errorShown = false;
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            // The timer is cancelled before the view is destroyed so that the pending timeout task
            // does not later touch the progress bar or WebView; teardown failures are only logged.
            try {
                timer.cancel();
                webView.destroy();
                finish();
            } catch (Exception e) {
                ServerRequests.sendErrorLog(
                        this,
                        AppController
                                .getPreferences()
                                .getTokenId(),
                        e, UrlActivity.class.getName(),
                        "WaitingForUpdateMenu.run");
            }
        }
    }

    /**
     * Shows the loading dialog, then asks for the customer's accounts with this activity as
     * callback; the callback that answers dismisses the dialog, and onFailure2 offers this method
     * again as its retry.
     */
    private void requestPaymentOptions() {
        DialogHelper.LoadingDialog.show(this, getResources().getString(R.string.processing));
        SubscriberApiRequest.returnCustomerAccounts(this, null, null, this);
    }

    /**
     * Asks PaymentMethodsApi for payment methods; the answer arrives in onPaymentMethodsLoaded,
     * and onRequestFailed offers this method again as its retry.
     */
    private void requestCardsList() {
        DialogHelper.LoadingDialog.show(this, getResources().getString(R.string.processing));
        PaymentMethodsApi.requestPaymentMethods(this, this);
    }

    /**
     * Called from onResume. After returning from PrePayActivity it pops one history entry. The
     * flag itself is left for the next page start to clear.
     */
    private void goBackIfReturning() {
        if (awaitingResult) {
            if (webView.canGoBack())
                webView.goBack();
        }
    }

    /**
     * Controls page visibility, the per-page timeout and the error dialogs. Every error override
     * checks and sets errorShown, so several failures for one load produce a single dialog.
     */
    private class WebClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Returning false lets the WebView follow every link itself, so navigation stays
            // inside this view; such loads carry no custom headers.
            return false;
        }

        @Override
        public void onPageStarted(WebView view, String pageUrl, Bitmap favicon) {
            super.onPageStarted(view, pageUrl, favicon);
            webView.setVisibility(View.INVISIBLE);
            retryCount = 3;
            pageLoaded = false;
            // Cancelling the old timer keeps only one timeout pending when pages start in quick
            // succession, as in a redirect chain.
            if (timer != null)
                timer.cancel();
            // A fresh Timer is needed because java.util.Timer refuses new tasks once cancelled,
            // throwing IllegalStateException.
            timer = new Timer();
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    // Runs on the timer thread 60 seconds after the page started. onPageFinished
                    // cancels the timer on both of its branches, so this mostly fires when no
                    // finish event arrives. UI work is moved onto the main thread.
                    if (pageLoaded) {
                        runOnUiThread(() -> {
                            progressBar.setVisibility(View.GONE);
                            webView.setVisibility(View.VISIBLE);
                            pageLoaded = true;
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Exceptions here are swallowed, for example when the activity is
                                // no longer able to show a dialog.
                                try {
                                    showDialog(GlobalMessageDialogFragment.newInstance(
                                            "خطا",
                                            getResources().getString(R.string.server_error),
                                            "بازگشت",
                                            () -> goBackOrExit()));

                                    progressBar.setVisibility(View.GONE);
                                } catch (Exception e) {
                                }
                            }
                        });


                    }
                }

            };
            // The delay is in milliseconds, so the page has 60000 ms, one minute, to finish.
            timer.schedule(timerTask, 60000);
            // Any navigation clears the flag, including the back step made by goBackIfReturning.
            awaitingResult = false;
            progressBar.setVisibility(View.VISIBLE);
            webView.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // This four-argument overload is the older platform callback for main-frame load
            // failures. The dialog's first action goes back or exits, and its retry calls
            // reloadPage.
            super.onReceivedError(view, errorCode, description, failingUrl);
            if (!errorShown) {
                errorShown = true;
                try {
                    webView.setVisibility(View.INVISIBLE);
                    showDialog(GlobalMessageDialogFragment.newInstanceWithRetry(
                            "خطا",
                            getResources().getString(R.string.server_error),
                            null,
                            () -> goBackOrExit(),
                            null,
                            () -> reloadPage()));
                } catch (Exception e) {
                    ServerRequests.sendErrorLog(
                            UrlActivity.this,
                            AppController
                                    .getPreferences()
                                    .getTokenId(),
                            e, WebClient.class.getName(),
                            "onReceivedError");
                }
            }
        }

        /**
         * WebView reports this for any resource answering with an error status, not only the main
         * document, so one failing subresource hides the whole page behind the retry dialog.
         */
        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            if (!errorShown) {
                errorShown = true;

                // Cleared so that a later onResume does not step back on top of the error dialog.
                awaitingResult = false;
                try {
                    progressBar.setVisibility(View.INVISIBLE);
                    webView.setVisibility(View.INVISIBLE);
                    view.setVisibility(View.INVISIBLE);
                    showDialog(GlobalMessageDialogFragment.newInstanceWithRetry(
                            "خطا",
                            getResources().getString(R.string.server_error),
                            null,
                            () -> goBackOrExit(),
                            null,
                            () -> reloadPage()));

                } catch (Exception e) {
                    ServerRequests.sendErrorLog(
                            UrlActivity.this,
                            AppController
                                    .getPreferences()
                                    .getTokenId(),
                            e, WebClient.class.getName(),
                            "onReceivedHttpError");
                }
            }
        }

        /**
         * The default implementation cancels the handler, so the load is abandoned and the user
         * can only retry or leave.
         */
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);
            if (!errorShown) {
                errorShown = true;
                try {
                    showDialog(GlobalMessageDialogFragment.newInstanceWithRetry(
                            "خطا",
                            getResources().getString(R.string.server_error),
                            null,
                            () -> goBackOrExit(),
                            null,
                            () -> reloadPage()));
                    webView.setVisibility(View.INVISIBLE);
                } catch (Exception e) {
                    ServerRequests.sendErrorLog(
                            UrlActivity.this,
                            AppController
                                    .getPreferences()
                                    .getTokenId(),
                            e, WebClient.class.getName(),
                            "onReceivedSslError");
                }
            }
        }

        /**
         * The newer error overload also stops the timeout so that the timeout dialog does not
         * appear on top of this one.
         */
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError err) {
            if (!errorShown) {
                errorShown = true;
                awaitingResult = false;
                progressBar.setVisibility(View.GONE);
                try {
                    webView.setVisibility(View.INVISIBLE);
                    showDialog(GlobalMessageDialogFragment.newInstanceWithRetry(
                            "خطا",
                            getResources().getString(R.string.server_error),
                            null,
                            () -> goBackOrExit(),
                            null,
                            () -> reloadPage()));
                    timer.cancel();
                } catch (Exception e) {
                    ServerRequests.sendErrorLog(
                            UrlActivity.this,
                            AppController
                                    .getPreferences()
                                    .getTokenId(),
                            e, WebClient.class.getName(),
                            "onReceivedError");
                }
            }
        }

        /**
         * First checks for the unauthorized page and logs out with code -3. Then, only for a
         * full-progress finish without an error dialog, it calls the page functions, records the
         * URL and reveals the page.
         */
        @Override
        public void onPageFinished(WebView view, String pageUrl) {

            URL url = null;
            try {
                url = new URL(pageUrl);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            if (url != null) {
                switch (url.getPath()) {
                    case "/OnlineWebService/Error/Unauthorized": {
                        SessionHelper.logout(UrlActivity.this, -3);
                    }
                }

            }
            // Finishes below 100% progress, or after an error dialog, only stop the timeout and
            // leave the page hidden.
            if (webView.getProgress() == 100 && !errorShown) {
                // Each loadUrl runs one page function by name in a separate evaluation, so a
                // function the page does not define fails only that one call.
                webView.loadUrl("javascript:WebServicePaymentDirection()");
                webView.loadUrl("javascript:loadImagePicker()");
                webView.loadUrl("javascript:closeAndGotoMainMenu()");
                webView.loadUrl("javascript:openMyCardsSelectDialog()");
                webView.loadUrl("javascript:openDestinationCardSelectDialog()");
                webView.loadUrl("javascript:menuVersionChanged()");
                webView.loadUrl("javascript:saveUsedCardNumberInMyCards()");
                webView.loadUrl("javascript:saveDestinationCardNumberInCache()");
                webView.loadUrl("javascript:isEnableCustomerOtp()");
                webView.loadUrl("javascript:showCustomerOtpDialog()");
                webView.loadUrl("javascript:copyTextToClipBoard()");
                webView.loadUrl("javascript:encryptWebServiceJsonModel()");

                currentUrl = pageUrl;
                firstLoad = false;
                // Dismisses any loading dialog still open, such as one from a payment request made
                // before this navigation.
                DialogHelper.LoadingDialog.dismiss();
                timer.cancel();
                progressBar.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
                pageLoaded = true;
            } else {
                timer.cancel();
            }
        }

        /**
         * Recording the URL here, before the finish event, lets reloadPage and the payment path
         * see the page on screen even if it never finishes loading.
         */
        @Override
        public void onPageCommitVisible(WebView view, String url) {
            currentUrl = url;
        }

        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            super.doUpdateVisitedHistory(view, url, isReload);
        }

    }



    class JsBridge {
        /**
         * Set to the activity in initViews and used as the context for toasts.
         */
        private Context context;

        JsBridge(Context context) {
            this.context = context;
        }

        /**
         * A version of 0 is ignored; any other value is stored in preferences as the new menu
         * version.
         */
        @JavascriptInterface
        public void menuVersionChanged(Float version) {

            if (version != 0)
                AppController.getPreferences().setNewVersionMenu(version);
        }

        /**
         * Without storage permission it shows an explanation dialog whose button requests the
         * permission with code 1402, and onRequestPermissionsResult then opens the picker. With
         * the permission it opens the picker at once.
         */
        @JavascriptInterface
        public void loadImagePicker(String callBack) {
            if (android.support.v4.content.ContextCompat.checkSelfPermission(UrlActivity.this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                View view = ((LayoutInflater) UrlActivity.this.getSystemService(UrlActivity.this.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_dialog_success, null);
                TextView cancel = (TextView) view.findViewById(R.id.addFilter);
                TextView message = (TextView) view.findViewById(R.id.text);
                message.setText(R.string.write_external_storage_permision_message);
                AlertDialog.Builder builder = new AlertDialog.Builder(UrlActivity.this);
                builder.setView(view);
                permissionDialog = builder.show();
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        permissionDialog.dismiss();
                        android.support.v4.app.ActivityCompat.requestPermissions(UrlActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1402);
                    }
                });
            } else {
                // Stored for onActivityResult, which returns it to setImagePicker together with
                // the chosen image.
                imagePickerCallback = callBack;
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                // Request code 1000 is what onActivityResult matches to handle the picked image.
                startActivityForResult(
                        Intent.createChooser(intent, "Select Picture"), 1000);

            }
        }

        /**
         * Follows the same pattern as the image picker, but for the camera: the permission request
         * uses code 1 and the scanner result comes back with code 12501.
         */
        @JavascriptInterface
        public void gotoCamera(String callBack) {
            barcodeCallback = callBack;
            if (android.support.v4.content.ContextCompat.checkSelfPermission(UrlActivity.this,
                    Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {
                View view = ((LayoutInflater) UrlActivity.this.getSystemService(UrlActivity.this.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_dialog_success, null);
                TextView cancel = (TextView) view.findViewById(R.id.addFilter);
                TextView message = (TextView) view.findViewById(R.id.text);
                message.setText("برای استفاده از بارکد دوبعدی نیاز به مجوز دسترسی به دوربین می باشد.");
                AlertDialog.Builder builder = new AlertDialog.Builder(UrlActivity.this);
                builder.setView(view);
                permissionDialog = builder.show();
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        permissionDialog.dismiss();
                        android.support.v4.app.ActivityCompat.requestPermissions(UrlActivity.this, new String[]{Manifest.permission.CAMERA}, 1);
                    }
                });
            } else {
                Intent intent = new Intent(UrlActivity.this, ScannerActivity.class);
                startActivityForResult(intent, 12501);
            }
        }

        @JavascriptInterface
        public void openMyCardsSelectDialog(String callBack) {
            cardCallback = callBack;
            InsertOrSelectCardDialog cardDialog = InsertOrSelectCardDialog.newInstance();
            // The dialog is shown on the platform fragment manager and then configured with 0
            // here, and with 1 in the destination variant below; the chosen card comes back in
            // onCardSelected.
            cardDialog.show(UrlActivity.this.getFragmentManager(), "");
            cardDialog.configure(0, "",
                    UrlActivity.this);
        }

        @JavascriptInterface
        public void openDestinationCardSelectDialog(String callBack) {
            cardCallback = callBack;
            InsertOrSelectCardDialog cardDialog = InsertOrSelectCardDialog.newInstance();
            cardDialog.show(UrlActivity.this.getFragmentManager(), "");
            cardDialog.configure(1, "",
                    UrlActivity.this);
        }

        /**
         * Stores the number as the title of a new ParcelItem. Whether a repeated number is caught
         * depends on how ParcelItem.equals compares items.
         */
        @JavascriptInterface
        public void saveDestinationCardNumberInCache(String cardNumber) {
            ParcelItem sCard = new ParcelItem();
            sCard.setTitle(cardNumber);
            ArrayList<ParcelItem> list = AppController.getPreferences().getDestinationCards();
            if (!list.contains(sCard)) {
                list.add(sCard);
                AppController.getPreferences().saveDestinationCards(list);
            }
        }

        @JavascriptInterface
        public void makeToast(String message, boolean isLongDuration) {
            Toast.makeText(context, message, isLongDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
        }

        @JavascriptInterface
        public void copyTextToClipBoard(String text) {
            ClipboardManager clipboard = (ClipboardManager) UrlActivity.this.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("آپان", text);
            clipboard.setPrimaryClip(clip);
        }

        /**
         * Expects at least three ';'-separated parts. For "x;y;1234", the subtitle becomes "x",
         * the description "y" and the title is formatted from "1234". Fewer parts throw
         * ArrayIndexOutOfBoundsException, which the catch below logs.
         */
        @JavascriptInterface
        public void saveUsedCardNumberInMyCards(String cardProperties) {

            final String[] bankNameCardNumber = cardProperties.split(";");
            try {
                AlertDialog.Builder builder = new AlertDialog.Builder(UrlActivity.this);
                View view = ((LayoutInflater) UrlActivity.this.getSystemService(UrlActivity.this.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_yes_no_layout, null);
                ((TextView) view.findViewById(R.id.dialog_yes_no_title)).setText("ذخیره کارت استفاده شده");
                final TextView apply = (TextView) view.findViewById(R.id.btnRetry);
                final TextView cancel = (TextView) view.findViewById(R.id.addFilter);
                ((TextView) view.findViewById(R.id.text)).setText("ایا مایل به ذخیره کردن کارت استفاده شده در کارت های من هستید؟");
                ParcelItem parcelItem = new ParcelItem();
                parcelItem.setTitle(TextFormatter.formatCardNumber(bankNameCardNumber[2]));
                parcelItem.setDescription(TextFormatter.normalize(bankNameCardNumber[1]));
                parcelItem.setSubtitle(TextFormatter.normalize(bankNameCardNumber[0]));

                // The dialog is built here but shown on the UI thread, and only when no saved card
                // has the same title; otherwise nothing is shown.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        RecordItem recordItem = mapper.toSavedDestination(parcelItem);
                        if (AppController.getService().findCardByNumber(recordItem.getTitle()) != null) {
                        } else {
                            builder.setView(view);
                            saveCardDialog = builder.show();
                        }
                    }
                });

                apply.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The existence check is repeated at click time, so a card saved in the
                        // meantime is reported instead of being saved twice.
                        RecordItem recordItem = mapper.toSavedDestination(parcelItem);
                        if (AppController.getService().findCardByNumber(recordItem.getTitle()) != null) {
                            Toast.makeText(UrlActivity.this, "کارتی با این شماره قبلا ثبت شده است", Toast.LENGTH_SHORT).show();
                            saveCardDialog.dismiss();
                        } else {
                            AppController.getService().saveCard(recordItem);
                            Toast.makeText(UrlActivity.this, "با موفقیت ثبت شد", Toast.LENGTH_SHORT).show();
                            saveCardDialog.dismiss();
                        }
                    }
                });

                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        saveCardDialog.dismiss();
                    }
                });
            } catch (Exception e) {
                ServerRequests.sendErrorLog(UrlActivity.this, AppController.getPreferences().getTokenId(),
                        e,
                        JsBridge.class.getName(), "showSaveCardInMyCardsDialog");
            }
        }

        /**
         * WebView teardown is posted to the view's thread because the bridge thread must not touch
         * the WebView; MainActivity then starts on a cleared task.
         */
        @JavascriptInterface
        public void closeAndGotoMainMenu() {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    timer.cancel();
                    webView.destroy();
                    webView.removeAllViews();
                }
            });

            Intent intent = new Intent(UrlActivity.this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }

        /**
         * When OTP is enabled in preferences it shows OtpSetDialogFragment, created with 8, on the
         * support fragment manager; otherwise it shows a toast. Codes reach the page later through
         * onGetOtp.
         */
        @JavascriptInterface
        public void isEnableCustomerOtp(String isChecked) {
            if (AppController.getPreferences().isOtpEnabled()) {
                final OtpSetDialogFragment otpDialogFragment = OtpSetDialogFragment.newInstance(8);
                FragmentManager fm = getSupportFragmentManager();
                otpDialogFragment.onDialogEvent(fm);
                otpDialogFragment.setResultListener(new OtpCallback() {
                    @Override
                    public void onOtpResult(Boolean otpResult) {

                    }

                    @Override
                    public void onOtpStep(int step) {
                    }

                });
                otpDialogFragment.show(fm, "");
            } else {
                Toast.makeText(context, "رمز پویای شما فعال نمی باشد", Toast.LENGTH_SHORT).show();
            }

        }

        /**
         * RSA-encrypts the page's JSON with CryptoUtil and returns the result to setEncryptModel
         * on the UI thread; JSONObject.quote wraps it in a quoted and escaped JavaScript string.
         */
        @JavascriptInterface
        public void encryptWebServiceJsonModel(String modelBody) {
            String encryptedData = CryptoUtil.encryptRsa(UrlActivity.this, modelBody);
            webView.post(() -> webView.loadUrl("javascript: setEncryptModel(" + JSONObject.quote(encryptedData) + ");"));
        }

        /**
         * Captures the WebView's drawing cache as a bitmap, saves it through saveBitmapToUri and
         * offers a share chooser with read access granted on the returned URI. If saving fails,
         * that URI is null.
         */
        @JavascriptInterface
        public void changeViewToImageAndShare() {
            webView.buildDrawingCache(true);
            webView.buildDrawingCache();
            Bitmap bitmap = webView.getDrawingCache();

            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes);

            Uri uri = saveBitmapToUri(bitmap);

            webView.setDrawingCacheEnabled(false);
            Intent share = new Intent(android.content.Intent.ACTION_SEND);
            share.setType("image/*");
            share.putExtra(Intent.EXTRA_STREAM, uri);
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(share, "Share with"));
        }

        /**
         * An errorCode that is present and non-empty logs out with code -3 and stops. Otherwise it
         * stores the amount and service URL, cancels the timeout, starts the payment method
         * request on the UI thread, and finally branches on the path of the last committed page.
         */
        @JavascriptInterface
        public void WebServicePaymentDirection(String body) {

            modelBody = body;
            // Gson turns a top-level JSON object into a LinkedTreeMap. Fields read from it must be
            // JSON strings, such as "Amount":"5000", because a JSON number arrives as a Double and
            // its assignment to a String variable throws ClassCastException.
            LinkedTreeMap<String, String> m = (LinkedTreeMap<String, String>) parseJson(body);
            String error = m.get("errorCode");
            if (error != null && !error.isEmpty()) {
                SessionHelper.logout(UrlActivity.this, -3);
                return;
            }
            amount = m.get("Amount");//string
            mobileServiceUrl = m.get("MobileServiceUrl");
            // The timer is cancelled from the WebView's thread; the payment flow now owns the
            // screen, so the one-minute timeout must not fire.
            webView.post(new Runnable() {
                @Override
                public void run() {
                    timer.cancel();
                }
            });
            paymentDirected = true;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DialogHelper.LoadingDialog.show(UrlActivity.this, getResources().getString(R.string.processing));
                    PaymentMethodsApi.requestPaymentMethods(UrlActivity.this, UrlActivity.this);
                }
            });
            // The last committed page decides the path branch, not the page that made this call.
            URL url = null;
            try {
                url = new URL(currentUrl);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            if (url != null) {
                switch (url.getPath()) {
                    case "/OnlineWebService/Error/Unauthorized": {
                        SessionHelper.logout(UrlActivity.this, -3);
                        break;
                    }
                    case "/Error/Exception": {
                        // For ".../Error/Exception?ErrorString=abc" the dialog shows "abc";
                        // without that parameter the message is null.
                        String url1 = Uri.parse(currentUrl).getQueryParameter("ErrorString");
                        showDialog(GlobalMessageDialogFragment.newInstance(
                                "خطا",
                                url1,
                                "بازگشت",
                                () -> goBackOrExit()));
                        break;
                    }
                    case "/Payment/Payment": {

                        break;
                    }
                }

            }
        }

    }

    /**
     * Stores the gateway reference and opens PaymentTypeDialog with destServiceId and the parsed
     * amount. The cast requires the list to be an ArrayList, and amount must already be set by
     * WebServicePaymentDirection.
     */
    @Override
    public void onPaymentMethodsLoaded(List<PaymentMethodModel> pts, String gatewayRefId) {
        DialogHelper.LoadingDialog.dismiss();
        this.gatewayRefId = gatewayRefId;
        awaitingResult = false;

        ArrayList<PaymentMethodModel> pts2 = (ArrayList<PaymentMethodModel>) pts;
        FragmentManager fm = getSupportFragmentManager();
        paymentFlow = PaymentTypeDialog.newInstance(destServiceId, Long.parseLong(amount), pts2, this);
        paymentFlow.setListeners(this, this);
        paymentFlow.show(fm, "");
    }

    /**
     * Handles the two codes the bridge requests: 1 for the camera and 1402 for storage. On a grant
     * it starts the action that was blocked; an empty grantResults, as after a cancelled request,
     * does nothing.
     */
    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1: {//callback permission camera dialog
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (android.support.v4.content.ContextCompat.checkSelfPermission(UrlActivity.this,
                            Manifest.permission.CAMERA)
                            == PackageManager.PERMISSION_GRANTED) {
                        Intent intent = new Intent(UrlActivity.this, ScannerActivity.class);
                        startActivityForResult(intent, 12501);
                    }
                }
                return;

            }
            case 1402: {//callback permission write_external_storage
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (android.support.v4.content.ContextCompat.checkSelfPermission(UrlActivity.this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            == PackageManager.PERMISSION_GRANTED) {
                        Intent intent = new Intent();
                        intent.setType("image/*");
                        intent.setAction(Intent.ACTION_GET_CONTENT);
                        startActivityForResult(
                                Intent.createChooser(intent, "Select Picture"), 1000);
                    }
                }
                return;
            }

        }
    }

    /**
     * Code 1000 passes the picked image to setImagePicker, and code 12501 passes the scanned text
     * to setCameraImageHash, each with the callback name stored when the request began.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        if (requestCode == 1000 && resultCode == RESULT_OK && intent != null && intent.getData() != null) {
            Uri uri = intent.getData();
            try {
                // The picked image is decoded, re-encoded as JPEG at quality 100, Base64-encoded
                // and prefixed as a data URL before being passed inline to the page.
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), uri);
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                byte[] byte_arr = stream.toByteArray();
                String image_str = Base64.encodeToString(byte_arr, 0);
                String encodedImage = "data:image/png;base64," + image_str;
                webView.loadUrl("javascript: setImagePicker(" + JSONObject.quote(imagePickerCallback) + "," + "'" + encodedImage + "'" + ");");
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (requestCode == 12501 && resultCode == RESULT_OK) {
            // Reads the "barcode" extra from the scanner's result intent.
            String name = intent.getStringExtra("barcode");
            // the scanned text is quoted as a JS string literal so it cannot run as script
            webView.loadUrl("javascript: setCameraImageHash(" + JSONObject.quote(barcodeCallback) + "," + JSONObject.quote(name) + ");");
        }
    }

    /**
     * Writes a timestamped PNG into the app's external pictures directory and returns a
     * FileProvider URI for it. The authority must match a provider declared with that name, and
     * null is returned when the file cannot be opened.
     */
    private Uri saveBitmapToUri(Bitmap bitmap) {
        File file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "Apan" + System.currentTimeMillis() + ".png");
        FileOutputStream out;
        try {
            out = new FileOutputStream(file);
            // PNG is lossless, so the quality argument of 90 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        try {
            // A failure to close the stream is only printed, and the URI is still returned.
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Uri bmpUri = FileProvider.getUriForFile(this, "com.solmevo.apan.provider", file);
        return bmpUri;
    }

    /**
     * Back presses are handed to the page's funback function and super is never called, so the
     * page decides whether to navigate back or to leave, for example through closeAndGotoMainMenu.
     */
    @Override
    public void onBackPressed() {
        webView.loadUrl("javascript: funback()");
        awaitingResult = false;
    }

    /**
     * The order of steps matters: serviceId must be read before readIntentExtras puts it into the
     * header, and initViews must find the WebView before loadInitialPage uses it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
        SessionHelper.logout(UrlActivity.this, 0);
        setContentView(R.layout.activity_url);
        destServiceId = getIntent().getLongExtra("destServiceId", 0);
        serviceId = getIntent().getIntExtra("serviceId", 0);
        title = getIntent().getStringExtra("title");
        String description = getIntent().getStringExtra("description");
        readIntentExtras();
        initViews();
        loadInitialPage();
    }

    /**
     * Clears errorShown so that a new failure can show its dialog. Before the first success it
     * repeats the original request with headers; on the payment page it steps back instead of
     * reloading; otherwise it reloads the current page.
     */
    private void reloadPage() {
        errorShown = false;
        try {
            parsedUrl = new URL(currentUrl);
        } catch (MalformedURLException e) {
        }
        if (firstLoad) {
            webView.loadUrl(actionUrl, headers);
        } else {
            if (parsedUrl != null && parsedUrl.getPath().equals("/Payment/Payment")) {
                if (webView.canGoBack()) {
                    webView.goBack();
                }
            } else
                webView.reload();
        }
    }

    /**
     * Cancelling the timer stops a pending timeout task from running after the activity is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        awaitingResult = false;
        if (timer != null)
            timer.cancel();
        System.gc();
    }

    //Otp
    @Subscribe
    public void onGetOtp(String smsMessage) {
        // Receives an Otto string event and sends its second ';'-separated part to the page, so
        // "x;1234" calls setOtpValue with "1234". A message without ';' is ignored.
        String[] s = smsMessage.split(";");
        if (s.length > 1) {
            // the code is quoted as a JS string literal so it cannot run as script
            webView.loadUrl("javascript: setOtpValue(" + JSONObject.quote(s[1]) + ");");
        }

    }

    @Override
    public void onOperationFailed() {

    }

    /**
     * Dismisses the payment dialog and opens PrePayActivity with the stored payment data. It sets
     * awaitingResult so that onResume steps the page back on return. Failures, such as a
     * non-numeric amount, are only logged.
     */
    @Override
    public void onServiceConfirmed() {
        try {
            DialogHelper.LoadingDialog.dismiss();
            paymentFlow.dismiss();
            Intent intent = new Intent(this, PrePayActivity.class);
            intent.putExtra("isShetabiPayment", true);
            intent.putExtra("amount", Long.parseLong(amount));//string
            intent.putExtra("title", title);
            intent.putExtra("description", " پرداخت " + title);
            intent.putExtra("service_id", 4);
            intent.putExtra("gatewayRefId", gatewayRefId);
            intent.putExtra("MobileServiceUrl", mobileServiceUrl);
            intent.putExtra("model", modelBody);
            awaitingResult = true;
            intent.putExtra("useAdvantageCheckBox", false);
            startActivity(intent);
        } catch (Exception e) {
            ServerRequests.sendErrorLog(
                    UrlActivity.this,
                    AppController
                            .getPreferences()
                            .getTokenId(),
                    e, UrlActivity.class.getName(),
                    "onShetabi");
        }
    }

    /**
     * Removes dashes from the card title and joins the title, description and subtitle with ';'.
     * For example, "1234-5678" with "d" and "s" becomes "12345678;d;s", sent with the stored
     * callback name.
     */
    @Override
    public void onCardSelected(ParcelItem card, int type) {
        webView.loadUrl("javascript: setSelectedCardFromDialogCard(" + JSONObject.quote(cardCallback) + "," +
                JSONObject.quote(card.getTitle().replace("-", "") + ";" + card.getDescription() + ";" + card.getSubtitle()) + ");");
    }


    /**
     * The retry action asks for payment methods again through requestCardsList.
     */
    @Override
    public void onRequestFailed() {
        awaitingResult = false;
        DialogHelper.LoadingDialog.dismiss();
        showDialog(GlobalMessageDialogFragment.newInstanceWithRetry("خطا",
                getResources().getString(R.string.server_error),
                null,
                () -> goBackOrExit(),
                null,
                () -> requestCardsList()));
    }

    /**
     * Shows the reported message with no retry; closing the dialog goes back or exits.
     */
    @Override
    public void onError(String error) {
        awaitingResult = false;
        DialogHelper.LoadingDialog.dismiss();
        showDialog(GlobalMessageDialogFragment.newInstance("خطا", error, null, () -> goBackOrExit()));
    }

    /**
     * Steps back one page if it can and makes the WebView visible again.
     */
    @Override
    public void onEmpty() {
        if (webView.canGoBack())
            webView.goBack();
        webView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onItemClick(View view, int position) {
    }

    /**
     * Uses the platform fragment manager with an empty tag, separate from the support manager used
     * for the payment and OTP dialogs.
     */
    private void showDialog(GlobalMessageDialogFragment dialogFragment) {
        dialogFragment.show(getFragmentManager(), "");
    }

    /**
     * Does the same as onServiceConfirmed and also passes the returned model as "listOfEWallets".
     * It has no try/catch, so a non-numeric amount or a null paymentFlow throws here.
     */
    @Override
    public void onSuccess(DataModel model) {
        DialogHelper.LoadingDialog.dismiss();
        paymentFlow.dismiss();
        Intent intent = new Intent(this, PrePayActivity.class);
        intent.putExtra("listOfEWallets", model);
        intent.putExtra("amount", Long.parseLong(amount));//string
        intent.putExtra("title", title);
        intent.putExtra("description", " پرداخت " + title);
        intent.putExtra("service_id", 4);
        intent.putExtra("gatewayRefId", gatewayRefId);
        intent.putExtra("MobileServiceUrl", mobileServiceUrl);
        intent.putExtra("model", modelBody);
        awaitingResult = true;
        intent.putExtra("useAdvantageCheckBox", false);
        startActivity(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Events are received only while the activity is resumed, so onGetOtp and
        // retryReturnDialogCallBack do nothing in the background.
        EventBus.getInstance().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventBus.getInstance().register(this);
        goBackIfReturning();
    }

    /**
     * The retry action calls requestPaymentOptions again.
     */
    @Override
    public void onFailure2() { //من اکانت ها
        awaitingResult = false;
        DialogHelper.LoadingDialog.dismiss();
        showDialog(GlobalMessageDialogFragment.newInstanceWithRetry("خطا",
                "خطا در برقراری ارتباط با سرور، لطفا اتصال خود با اینترنت را بررسی نمایید و سپس مجددا تلاش کنید",
                null,
                () -> goBackOrExit(),
                null,
                () -> requestPaymentOptions()));
    }

    /**
     * The bridge must be registered before the first load so that page script can reach it as
     * "app".
     */
    private void initViews() {
        DialogHelper.LoadingDialog.dismiss();
        ButterKnife.bind(this);
        webView = (WebView) findViewById(R.id.activity_url_wv_browser);
        progressBar = (ProgressBar) findViewById(R.id.waitingProgress);
        MultiplePulse progressDrawable = new MultiplePulse();
        progressBar.setIndeterminateDrawable(progressDrawable);
        webView.addJavascriptInterface(new JsBridge(this), "app");
    }

    /**
     * The token header is the comma-joined string "1,<token>,<address>,<serviceId>"; for example,
     * token "t", address "a" and serviceId 7 give "1,t,a,7". The stored profile must be non-null.
     */
    private void readIntentExtras() {
        actionUrl = getIntent().getStringExtra("action_url");
        headers = new HashMap<>();
        headers.put("token", "1," + AppController.getPreferences().getTokenId()+"," + AppController.getService().getProfile().getAddress()+","+serviceId);
    }

    /**
     * Load failures are only reported through sendErrorLog, and the progress bar stays visible.
     */
    private void loadInitialPage() {
        try {
            progressBar.setVisibility(View.VISIBLE);
            configureWebView();
            webView.loadUrl(actionUrl, headers);
        } catch (Exception e) {
            ServerRequests.sendErrorLog(
                    UrlActivity.this,
                    AppController
                            .getPreferences()
                            .getTokenId(),
                    e, UrlActivity.class.getName(),
                    "loadPage");
        }
    }

    /**
     * Maps an Otto Integer event to an action: 1 re-requests payment methods, 2 re-requests
     * account options, 3 reloads the page and 10 goes back or exits. Any other value only resets
     * state.
     */
    @Subscribe
    public void retryReturnDialogCallBack(Integer callBack) {
        awaitingResult = false;
        DialogHelper.LoadingDialog.dismiss();
        parsedUrl = null;
        try {
            parsedUrl = new URL(currentUrl);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        switch (callBack) {
            case 1:
                requestCardsList();
                break;
            case 2:
                requestPaymentOptions();
                break;
            case 3:
                reloadPage();
                break;
            case 10:
                goBackOrExit();
                break;
        }
    }

    /**
     * Parsing into Object makes Gson return a LinkedTreeMap for a JSON object, a list for an
     * array, a Double for a number and a String for text. The naming policy affects only typed
     * class fields, so it has no effect here, and invalid JSON throws JsonSyntaxException.
     */
    public Object parseJson(String json) {
        Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE).create();
        Type mapType = new TypeToken<Object>() {
        }.getType();
        return gson.fromJson(json, mapType);
    }
}

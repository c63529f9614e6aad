/*
 * Sends encrypted e-wallet account requests and turns each server reply into calls on a callback
 * the caller supplies. Every request goes out the same way. A fresh AES key is generated, its
 * Base64 text is RSA-encrypted by CryptoUtil, the request model is serialized and AES-encrypted by
 * SubscriberToJson, and the reply body is later decrypted with that same key. In every method,
 * reply code -3 triggers SessionHelper.logout, and in all but resetCustomerAccountPin any new mac
 * or pin key in a reply overwrites the stored one, so the next PIN is encrypted under the newest
 * mac key. chargeEwallet sends a card transaction; when its reply is missing, unreadable or not
 * HTTP 200, it hands over to getCardBalance, which queries that transaction's outcome and re-posts
 * itself every ten seconds up to a retry limit.
 */
package com.solmevo.apan.view.ui.Ewallet;

import android.content.Context;
import android.os.Handler;
import android.provider.Settings;
import android.util.Base64;

import com.solmevo.apan.entity.user.MessageModel;
import com.solmevo.apan.global.AppInfo;
import com.solmevo.apan.global.DialogHelper;
import com.solmevo.apan.global.SessionHelper;
import com.solmevo.apan.infrastracture.CryptoUtil;
import com.solmevo.apan.infrastracture.SubscriberToJson;
import com.solmevo.apan.infrastracture.TextFormatter;
import com.solmevo.apan.infrastracture.error.ServerRequests;
import com.solmevo.apan.model.Api.GetTransactionResponseModel;
import com.solmevo.apan.model.EWalletModels.apiResponseModel.Account;
import com.solmevo.apan.model.adapter.transaction.finalModel.FinalTransactionResultModel;
import com.solmevo.apan.model.adapter.transaction.finalModel.Score;
import com.solmevo.apan.model.adapter.transaction.finalModel.TransactionResultModel;
import com.solmevo.apan.model.exchange.ChangeCustomerAccountStatus;
import com.solmevo.apan.model.terminal.CreditCardModel;
import com.solmevo.apan.model.terminal.TransactionModel;
import com.solmevo.apan.network.retrofit.ApiRequestModel;
import com.solmevo.apan.network.retrofit.RetrofitFactory;
import com.solmevo.apan.network.retrofit.SubscriberAPIs;
import com.solmevo.apan.network.retrofit.SubscriberApiCalls;
import com.solmevo.apan.view.AppController;
import com.solmevo.apan.view.ui.balance.SubscriberApiRequest;
import com.solmevo.apan.view.ui.pay.PaymentResult;

import java.util.Date;

import javax.crypto.SecretKey;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import util.network.connectivity.status.check.ConnectionChecker;

/**
 * Holds no instance state: every method is static and shares only the sessionKey field, the
 * preferences reached through AppController, and DialogHelper.LoadingDialog, which the callbacks
 * dismiss on their way to a final outcome.
 */
public class EwalletSubscriberApi {

    /**
     * Holds the AES key of the latest request. Every method here overwrites it before sending and
     * keeps a local copy for its callback, so each reply is decrypted with the key of its own
     * request even when a later request has replaced this field.
     */
    private static SecretKey sessionKey;

    /**
     * Sends a current and a new PIN for one account, each AES-encrypted under the stored mac key,
     * and reports through MessageCallback: showMessage with type 0 for code 8, showError with type
     * 2 for everything else. A reply with code -3 logs the user out and reaches neither callback
     * method.
     */
    public static void updateCustomerAccountPin(Context context,Long accountNumber, String currentPin,
                                                String newPin,MessageCallback callback){
        // The profile address goes into the request model as the customer identifier; it is read
        // on each call, so the next request picks up a changed profile.
        String eNid= AppController.getService().getProfile().getAddress();
        String macKey=AppController.getPreferences().getMacKey();
        // The current PIN is encrypted only when it is non-empty and a mac key exists; a null or
        // empty PIN, or any PIN when no mac key is stored, is sent as given.
        if (currentPin!=null && !currentPin.equals("")&&macKey!=null)
            currentPin= CryptoUtil.encryptAes(currentPin,CryptoUtil.toAesKey(macKey));
        // Unlike the current PIN, the new PIN is encrypted even when empty, since only null is
        // excluded; with no mac key it too is sent as given.
        if (newPin!=null && macKey!=null)
            newPin= CryptoUtil.encryptAes(newPin,CryptoUtil.toAesKey(macKey));
        // The model is built only after both PIN values are final, so it carries the encrypted
        // forms whenever encryption ran.
        UpdateCustomerAccountPinModel info = new UpdateCustomerAccountPinModel(eNid,accountNumber,currentPin,newPin);
        sessionKey = CryptoUtil.generateAesKey();
        final SecretKey requestKey = sessionKey;
        // The request carries three parts: the RSA-encrypted Base64 text of the session key, the
        // model encrypted under that key, and a device string made of the Android ID, a pipe and
        // AppInfo.APP_INFO.
        SubscriberApiCalls.requestUpdateCustomerAccountPin(CryptoUtil.encryptRsa(context, Base64.encodeToString(sessionKey.getEncoded(), Base64.DEFAULT)),
                SubscriberToJson.encrypSubscriberInfo(info, sessionKey),
                Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID) + "|" + AppInfo.APP_INFO, new Callback<String>() {

            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // The loading dialog is dismissed before any branch runs, so every outcome below,
                // logout included, leaves it closed.
                DialogHelper.LoadingDialog.dismiss();
                // Only an HTTP 200 body is decrypted; any other status goes straight to the same
                // fixed text that onFailure shows, without reading the body.
                if (response.code() == 200) {
                    try {
                        // The key bytes are Base64-encoded with the same flag used when sending,
                        // and that text is what decryptAes takes as its key argument.
                        String jsonData = CryptoUtil.decryptAes(Base64.encodeToString(requestKey.getEncoded(), Base64.DEFAULT), response.body());
                        UpdateAccountPinResult customerAccountPinResponse = SubscriberToJson.convertJsonToUpdateCustomerAccountPinResult(jsonData);
                        if(customerAccountPinResponse!=null) {
                            Integer errorCode = Integer.valueOf(customerAccountPinResponse.getErrorCode());
                            // Code -3 ends the session through SessionHelper.logout and skips both
                            // the key updates and every callback call.
                            if (errorCode == -3) {
                                SessionHelper.logout(context, errorCode);
                            } else {
                                String errorString = customerAccountPinResponse.getErrorString();
                                // Storing a replacement mac key here means the next PIN sent by
                                // updateCustomerAccountPin or changeCustomerAccountStatus is
                                // encrypted under it; a null key leaves the stored one in place.
                                String key = customerAccountPinResponse.getNewMacKey();
                                if (key != null) {
                                    AppController.getPreferences().setMacKey(key);
                                }
                                // A replacement pin key is kept the same way; a null value leaves
                                // the stored one unchanged.
                                String pinKey = customerAccountPinResponse.getNewPinKey();
                                if (pinKey != null) {
                                    AppController.getPreferences().setPinKey(pinKey);
                                }
                                // The switch compares the Integer's decimal text, so a code of 51
                                // becomes "51" and a code of -1500 becomes "-1500".
                                switch ("" + errorCode) {
                                    // Code 8 is the only one shown as a plain message (type 0),
                                    // and it uses fixed text from the app rather than the server's
                                    // error string.
                                    case "8":
                                        callback.showMessage("\u0639\u0645\u0644\u06cc\u0627\u062a \u0628\u0627 \u0645\u0648\u0641\u0642\u06cc\u062a \u0627\u0646\u062c\u0627\u0645 \u0634\u062f",0);
                                        break;
                                    // Each listed code passes the server's own error string to
                                    // showError, while codes outside this list get the app's fixed
                                    // text in the default branch, so this list decides whose
                                    // wording the user sees.
                                    case "03":
                                    case "3":
                                    case "12":
                                    case "51":
                                    case "71":
                                    case "59":
                                    case "-5":
                                    case "-55":
                                    case "00":
                                    case "0":
                                    case "39":
                                    case "73":
                                    case "75":
                                    case "04":
                                    case "4":
                                    case "52":
                                    case "66":
                                    case "69":
                                    case "53":
                                    case "-7":
                                    case "-1":
                                    case "-1500":
                                    case "-1501":
                                        callback.showError(errorString,2);
                                        break;
                                    default:
                                        callback.showError("\u062e\u0637\u0627 \u062f\u0631 \u0627\u0646\u062c\u0627\u0645 \u0639\u0645\u0644\u06cc\u0627\u062a",2);
                                }
                            }
                        }else {
                            // A reply that parses to null gets the same fixed text as an unknown
                            // code.
                            callback.showError("\u062e\u0637\u0627 \u062f\u0631 \u0627\u0646\u062c\u0627\u0645 \u0639\u0645\u0644\u06cc\u0627\u062a",2);
                        }
                    } catch (Exception ex) {
                        // Decryption, parsing and number-conversion errors all land here; the user
                        // gets the fixed text, and the exception is reported through
                        // ServerRequests.sendErrorLog with the session token and a method tag.
                        callback.showError("\u062e\u0637\u0627 \u062f\u0631 \u0627\u0646\u062c\u0627\u0645 \u0639\u0645\u0644\u06cc\u0627\u062a",2);
                        ServerRequests.sendErrorLog(context, AppController.getPreferences().getTokenId(), ex, getClass().getName(), "SubscriberApiRequest.UpdateCustomerAccountPin");
                    }
                } else {
                    // This text is shared with onFailure, so an HTTP error status and a transport
                    // failure look the same to the user.
                    callback.showError("\u062e\u0637\u0627 \u062f\u0631 \u0628\u0631\u0642\u0631\u0627\u0631\u06cc \u0627\u0631\u062a\u0628\u0627\u0637 \u0628\u0627 \u0633\u0631\u0648\u0631\u060c \u0644\u0637\u0641\u0627 \u0627\u062a\u0635\u0627\u0644 \u062e\u0648\u062f \u0628\u0627 \u0627\u06cc\u0646\u062a\u0631\u0646\u062a \u0631\u0627 \u0628\u0631\u0631\u0633\u06cc \u0646\u0645\u0627\u06cc\u06cc\u062f \u0648 \u0633\u067e\u0633 \u0645\u062c\u062f\u062f\u0627 \u062a\u0644\u0627\u0634 \u06a9\u0646\u06cc\u062f",2);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Retrofit calls onFailure instead of onResponse when no HTTP reply arrives at
                // all; the dialog is closed and the shared text is shown with type 2.
                DialogHelper.LoadingDialog.dismiss();
                callback.showError("\u062e\u0637\u0627 \u062f\u0631 \u0628\u0631\u0642\u0631\u0627\u0631\u06cc \u0627\u0631\u062a\u0628\u0627\u0637 \u0628\u0627 \u0633\u0631\u0648\u0631\u060c \u0644\u0637\u0641\u0627 \u0627\u062a\u0635\u0627\u0644 \u062e\u0648\u062f \u0628\u0627 \u0627\u06cc\u0646\u062a\u0631\u0646\u062a \u0631\u0627 \u0628\u0631\u0631\u0633\u06cc \u0646\u0645\u0627\u06cc\u06cc\u062f \u0648 \u0633\u067e\u0633 \u0645\u062c\u062f\u062f\u0627 \u062a\u0644\u0627\u0634 \u06a9\u0646\u06cc\u062f",2);
            }
        });
    }
    /**
     * Activates the account when status is true and disables it when false, sending the account
     * number together with the PIN encrypted under the mac key. Reply handling matches
     * updateCustomerAccountPin, except that code 8 shows the server's own error string as the
     * message.
     */
    public static void changeCustomerAccountStatus(Context context, Long accountNumber, String pin, boolean status,
                                                   MessageCallback callback) {
        // The customer identifier and mac key are read the same way as in
        // updateCustomerAccountPin, once per call.
        String eNid = AppController.getService().getProfile().getAddress();
        String macKey = AppController.getPreferences().getMacKey();
        // As in updateCustomerAccountPin, a null or empty PIN, or a missing mac key, leaves the
        // PIN as given.
        if (pin!=null && !pin.equals("")&&macKey!=null) pin= CryptoUtil.encryptAes(pin,CryptoUtil.toAesKey(macKey));
        ChangeCustomerAccountStatus info = new ChangeCustomerAccountStatus(eNid, accountNumber, pin);
        sessionKey = CryptoUtil.generateAesKey();
        final SecretKey requestKey = sessionKey;
        // key and value are the same two encrypted parts that the other methods hand to
        // SubscriberApiCalls; here they are placed into the request object directly.
        String key = CryptoUtil.encryptRsa(context, Base64.encodeToString(sessionKey.getEncoded(), Base64.DEFAULT));
        String value = SubscriberToJson.encrypSubscriberInfo(info, sessionKey);
        // This method builds the request body itself so it can choose between two endpoints below.
        ApiRequestModel requestModel = new ApiRequestModel();
        requestModel.setKey(key);
        requestModel.setValue(value);
        // The device info is a single space here, not the Android ID string the other methods
        // send.
        requestModel.setDeviceInfo(" ");
        // A new Retrofit instance and service proxy are created on every call; nothing here keeps
        // them between requests.
        SubscriberAPIs apiService = RetrofitFactory.createRetrofit().create(SubscriberAPIs.class);
        // The flag picks only the endpoint; both calls take the same encrypted request model and
        // share one callback.
        Call<String> call = status?apiService.ActiveCustomerAccount(requestModel):apiService.DisableCustomerAccount(requestModel);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // The dialog is closed first, as in updateCustomerAccountPin, so every branch
                // below leaves it closed.
                DialogHelper.LoadingDialog.dismiss();
                if (response.code() == 200) {
                    try {
                        String jsonData = CryptoUtil.decryptAes(Base64.encodeToString(requestKey.getEncoded(), Base64.DEFAULT), response.body());
                        UpdateAccountPinResult customerAccountPinResponse = SubscriberToJson.convertJsonToUpdateCustomerAccountPinResult(jsonData);
                        if (customerAccountPinResponse != null) {
                            Integer errorCode = Integer.valueOf(customerAccountPinResponse.getErrorCode());
                            // Code -3 logs out before the new keys are considered, exactly as in
                            // updateCustomerAccountPin.
                            if (errorCode == -3) {
                                SessionHelper.logout(context, errorCode);
                            } else {
                                String errorString = customerAccountPinResponse.getErrorString();
                                String key = customerAccountPinResponse.getNewMacKey();
                                if (key != null) {
                                    AppController.getPreferences().setMacKey(key);
                                }
                                String pinKey = customerAccountPinResponse.getNewPinKey();
                                if (pinKey != null) {
                                    AppController.getPreferences().setPinKey(pinKey);
                                }
                                switch ("" + errorCode) {
                                    // Here the success message is the server's error string, so
                                    // its wording comes from the reply rather than from the app.
                                    case "8":
                                        callback.showMessage(errorString,0);
                                        break;
                                    case "03":
                                    case "3":
                                    case "12":
                                    case "51":
                                    case "71":
                                    case "59":
                                    case "-5":
                                    case "-55":
                                    case "00":
                                    case "0":
                                    case "39":
                                    case "73":
                                    case "75":
                                    case "04":
                                    case "4":
                                    case "52":
                                    case "66":
                                    case "69":
                                    case "53":
                                    case "-7":
                                    case "-1":
                                    case "-1500":
                                    case "-1501":
                                        // This code list is identical to the one in
                                        // updateCustomerAccountPin; a code added to one list is
                                        // not picked up by the other.
                                        callback.showError(errorString,2);
                                        break;
                                    default:
                                        callback.showError("\u062e\u0637\u0627 \u062f\u0631 \u0627\u0646\u062c\u0627\u0645 \u0639\u0645\u0644\u06cc\u0627\u062a", 2);
                                }
                            }
                        } else {
                            // A reply that parses to null gets the app's fixed text, the same as
                            // an unknown code.
                            callback.showError("\u062e\u0637\u0627 \u062f\u0631 \u0627\u0646\u062c\u0627\u0645 \u0639\u0645\u0644\u06cc\u0627\u062a", 2);
                        }
                    } catch (Exception ex) {
                        callback.showError("\u062e\u0637\u0627 \u062f\u0631 \u0627\u0646\u062c\u0627\u0645 \u0639\u0645\u0644\u06cc\u0627\u062a",2);
                        // The tag passed here is the same one updateCustomerAccountPin uses.
                        ServerRequests.sendErrorLog(context, AppController.getPreferences().getTokenId(), ex, getClass().getName(), "SubscriberApiRequest.UpdateCustomerAccountPin");
                    }
                } else {
                    DialogHelper.LoadingDialog.dismiss();
                    callback.showError("\u062e\u0637\u0627 \u062f\u0631 \u0628\u0631\u0642\u0631\u0627\u0631\u06cc \u0627\u0631\u062a\u0628\u0627\u0637 \u0628\u0627 \u0633\u0631\u0648\u0631\u060c \u0644\u0637\u0641\u0627 \u0627\u062a\u0635\u0627\u0644 \u062e\u0648\u062f \u0628\u0627 \u0627\u06cc\u0646\u062a\u0631\u0646\u062a \u0631\u0627 \u0628\u0631\u0631\u0633\u06cc \u0646\u0645\u0627\u06cc\u06cc\u062f \u0648 \u0633\u067e\u0633 \u0645\u062c\u062f\u062f\u0627 \u062a\u0644\u0627\u0634 \u06a9\u0646\u06cc\u062f",2);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Transport failures get the same handling as in updateCustomerAccountPin: dialog
                // closed, shared text, type 2.
                DialogHelper.LoadingDialog.dismiss();
                callback.showError("\u062e\u0637\u0627 \u062f\u0631 \u0628\u0631\u0642\u0631\u0627\u0631\u06cc \u0627\u0631\u062a\u0628\u0627\u0637 \u0628\u0627 \u0633\u0631\u0648\u0631\u060c \u0644\u0637\u0641\u0627 \u0627\u062a\u0635\u0627\u0644 \u062e\u0648\u062f \u0628\u0627 \u0627\u06cc\u0646\u062a\u0631\u0646\u062a \u0631\u0627 \u0628\u0631\u0631\u0633\u06cc \u0646\u0645\u0627\u06cc\u06cc\u062f \u0648 \u0633\u067e\u0633 \u0645\u062c\u062f\u062f\u0627 \u062a\u0644\u0627\u0634 \u06a9\u0646\u06cc\u062f",2);

            }
        });
    }
    /**
     * Sends a card payment of the given amount into the given account and reports the outcome
     * through RechargeCallback. When the reply is missing, unreadable or not HTTP 200, the method
     * does not assume an outcome; it asks getCardBalance to look up the transaction, and that
     * method retries on its own. repeatcount is passed through unchanged, so a caller can start
     * the retry budget part-way.
     */
    public static void chargeEwallet(Context context, int repeatcount, CreditCardModel creditCardModel,Long amount,Long accountNumber, SubscriberApiRequest.RechargeCallback callback) {
        String eNid = AppController.getService().getProfile().getAddress();
        // The charge model carries the customer identifier and, once it is built below, the whole
        // transaction.
        ChargeEwalletModel reChargeUserAccountModel = new ChargeEwalletModel();
        reChargeUserAccountModel.seteNidCustomer(eNid);
        // The second argument is the current time in whole seconds, so 12,345,678 ms gives 12,345.
        // The Date argument comes from a second clock read, so the two can differ by a few
        // milliseconds.
        TransactionModel transactionModel = new TransactionModel(eNid, (System.currentTimeMillis() / 1000), null,
                null, new Date(System.currentTimeMillis()),
                amount, null,
                accountNumber);
        // The card details, type code and online flag are all set before the transaction is
        // attached, because the model is encrypted only once, when the request is sent.
        transactionModel.setCreditCardModel(creditCardModel);
        transactionModel.setCodeTransactionType("sh");
        transactionModel.setIsOnlinePayment(true);
        reChargeUserAccountModel.setTransactionModel(transactionModel);
        sessionKey = CryptoUtil.generateAesKey();
        final SecretKey requestKey = sessionKey;
        // Sent through SubscriberApiCalls with the same three parts as the PIN update: encrypted
        // key, encrypted model and device string.
        SubscriberApiCalls.requestChargeAccount(CryptoUtil.encryptRsa(context, Base64.encodeToString(sessionKey.getEncoded(), Base64.DEFAULT)),
                SubscriberToJson.encrypSubscriberInfo(reChargeUserAccountModel, sessionKey),
                Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID) + "|" + AppInfo.APP_INFO, new Callback<String>() {
                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        // The connectivity check decides between giving up at once and asking the
                        // server what became of the transaction.
                        boolean serverFind = false, internetConnected = ((ConnectionChecker) null).isConnected(context);
                        if (internetConnected) {
                            serverFind = true;
                        }
                        // serverFind only mirrors internetConnected, so this branch runs exactly
                        // when the device reports no connection.
                        if (!serverFind) {
                            DialogHelper.LoadingDialog.dismiss();
                            callback.onFailure4();
                        } else {
                            // With a connection, the charge may have reached the server even
                            // though no reply came back, so its outcome is looked up rather than
                            // the charge being resent. Once repeatcount is 5 or more, the user
                            // gets onFailure4 instead.
                            if (repeatcount < 5) {
                                // The lookup combines the charge model's token id and mobile with
                                // the transaction's device transaction id, so the query refers to
                                // the transaction sent here.
                                getCardBalance(context, repeatcount,
                                        new GetTransactionResponseModel(reChargeUserAccountModel.getTokenId(), reChargeUserAccountModel.getMobile(),
                                                transactionModel.getDeviceTransactionId()), callback);
                            } else {
                                DialogHelper.LoadingDialog.dismiss();
                                callback.onFailure4();
                            }
                        }
                    }

                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        // Only an HTTP 200 reply is decrypted here; any other status goes to the
                        // lookup in the final else branch.
                        if (response.code() == 200) {
                            try {
                                // The dialog is closed before parsing, so if parsing fails and the
                                // lookup starts, the lookup runs with the dialog already closed.
                                DialogHelper.LoadingDialog.dismiss();
                                String jsonData = CryptoUtil.decryptAes(Base64.encodeToString(requestKey.getEncoded(), Base64.DEFAULT), response.body());
                                FinalTransactionResultModel responseApiResponseModel = SubscriberToJson.convertJsonToTerminalTransactionResponseApiResponseModel(jsonData);
                                // The reply's message model supplies the error code as text; a
                                // missing message model throws here and sends control to the
                                // catch, which starts the lookup.
                                String errorCode = responseApiResponseModel.getMessageModel().getErrorCode();
                                // parseInt also throws for a code that is not a number, which
                                // likewise ends in the catch block.
                                if (Integer.parseInt(errorCode) == -3) {
                                    SessionHelper.logout(context, Integer.parseInt(errorCode));
                                } else {
                                    // The transaction keys model is optional; when it is absent,
                                    // both stored keys stay as they were.
                                    String key = responseApiResponseModel.getTransactionKeysModel() != null ? responseApiResponseModel.getTransactionKeysModel().getNewMacKey() : null;
                                    if (key != null) {
                                        AppController.getPreferences().setMacKey(key);
                                    }

                                    String pinkey = responseApiResponseModel.getTransactionKeysModel() != null ? responseApiResponseModel.getTransactionKeysModel().getNewPinKey() : null;
                                    if (pinkey != null) {
                                        AppController.getPreferences().setPinKey(pinkey);
                                    }
                                    TransactionResultModel transactionResultModel = responseApiResponseModel.getTransactionResultModel();
                                    if (transactionResultModel != null) {
                                        String subscriberNumber = transactionResultModel.getDestOwnerName();
                                    }
                                    // Defaults hold when parts of the reply are absent: without a
                                    // transaction result, date, amount and trace number stay null,
                                    // and without a score object, score stays 0.
                                    String date = null;
                                    Long amount = null;
                                    Long traceNumber = null;
                                    Long availableBalance = 0L;
                                    Integer score = 0;
                                    if (transactionResultModel != null) {
                                        date = transactionResultModel.getDateTime();
                                        amount = transactionResultModel.getAmount();
                                        traceNumber = transactionResultModel.getNidTransaction();
                                    }
                                    // When a score object is present, its score and score price
                                    // are saved to preferences as text, so a score of 120 is
                                    // stored as "120". The price goes only to preferences and is
                                    // not passed to the callback.
                                    Score score1 = responseApiResponseModel.getScore();
                                    if (score1 != null) {
                                        score = score1.getScore();
                                        availableBalance = score1.getScorePrice();
                                        AppController.getPreferences().setUserAdvantage(score.toString());
                                        AppController.getPreferences().setUserAdvantageRial(availableBalance.toString());
                                    }
                                    String errorString = responseApiResponseModel.getMessageModel().getErrorString();
                                    int status = -1;
                                    // The first switch maps each server code to a status number,
                                    // and the second maps status numbers to callback calls. A code
                                    // missing from the first switch lands on status -1, the
                                    // default branch of the second.
                                    switch (errorCode) {
                                        case "00":
                                            status = 0;
                                            break;
                                        case "12":
                                            status = 3;
                                            break;
                                        case "51":
                                            status = 2;
                                            break;
                                        case "04":
                                            status = 9;
                                            break;
                                        case "66":
                                            status = 16;
                                            break;
                                        case "73":
                                            status = 5;
                                            break;
                                        case "71":
                                            status = 8;
                                            break;
                                        case "03":
                                            status = 4;
                                            break;
                                        case "39":
                                            status = 1;
                                            break;
                                        case "52":
                                            status = 11;
                                            break;
                                        case "53":
                                            status = 12;
                                            break;
                                        case "69":
                                            status = 14;
                                            break;
                                        case "-1500":
                                            status = 18;
                                            break;
                                        case "-1501":
                                            status = 19;
                                            break;
                                        case "59":
                                            status = 10;
                                            break;
                                        case "-1":
                                            status = 13;
                                            break;
                                        case "-7":
                                            status = 15;
                                            break;
                                        case "8":
                                            status = 17;
                                            break;
                                        case "75":
                                            status = 6;
                                            break;
                                        case "\u062a\u063a\u06cc\u06cc\u0631 \u0631\u0645\u0632 \u0628\u0627 \u0645\u0648\u0641\u0642\u06cc\u062a \u0627\u0646\u062c\u0627\u0645 \u0634\u062f.":
                                            status = 7;
                                            break;
                                        // Codes -5 and -55 break without assigning, which leaves
                                        // the initial -1, so they end in the same default branch
                                        // as unknown codes.
                                        case "-5":
                                        case "-55":
                                            break;
                                        default:
                                            status = -1;
                                            break;
                                    }

                                    // callback.onSuccess fires for every status except 13, so a
                                    // receiver tells success from failure by the label in the
                                    // PaymentResult's first argument, not by which method is
                                    // called.
                                    switch (status) {
                                        // Status 0, from code "00", is the only case built with
                                        // its own first label; it passes the date, amount, trace
                                        // number and the score widened to long.
                                        case 0: {
                                            PaymentResult paymentResult = new PaymentResult("\u0645\u0648\u0641\u0642", errorString, null, date, amount, null, traceNumber, (long) score.intValue());
                                            callback.onSuccess(paymentResult, responseApiResponseModel.getServiceContentResult());
                                            break;
                                        }
                                        // Statuses 1, 2 and 3, from codes 39, 51 and 12, pass null
                                        // for amount and trace number, while the other failure
                                        // statuses include both.
                                        case 1: {
                                            PaymentResult paymentResult = new PaymentResult("\u0646\u0627\u0645\u0648\u0641\u0642", errorString, null, date, null, null, null, (long) score.intValue());
                                            callback.onSuccess(paymentResult, responseApiResponseModel.getServiceContentResult());
                                            break;
                                        }
                                        case 2: {
                                            PaymentResult paymentResult = new PaymentResult("\u0646\u0627\u0645\u0648\u0641\u0642", errorString, null, date, null, null, null, (long) score.intValue());
                                            callback.onSuccess(paymentResult, responseApiResponseModel.getServiceContentResult());
                                            break;
                                        }
                                        case 3: {
                                            PaymentResult paymentResult = new PaymentResult("\u0646\u0627\u0645\u0648\u0641\u0642", errorString, null, date, null, null, null, (long) score.intValue());
                                            callback.onSuccess(paymentResult, responseApiResponseModel.getServiceContentResult());
                                            break;
                                        }
                                        // From here on, each failure status carries the server's
                                        // error string with the date, amount and trace number; the
                                        // branches differ only in their status number.
                                        case 4: {
                                            PaymentResult paymentResult = new PaymentResult("\u0646\u0627\u0645\u0648\u0641\u0642", errorString, null, date, amount, null, traceNumber, (long) score.intValue());
                                            callback.onSuccess(paymentResult, responseApiResponseModel.getServiceContentResult());
                                            break;
                                        }
                                        case 5: {
                                            PaymentResult paymentResult = new PaymentResult("\u0646\u0627\u0645\u0648\u0641\u0642", errorString, null, date, amount, null, traceNumber, (long) score.intValue());
                                            callback.onSuccess(paymentResult, responseApiResponseModel.getServiceContentResult());
                                            break;
                                        }
                                        // Statuses 6 and 7 share one branch.
                                        case 6:
                                        case 7: {
                                            PaymentResult paymentResult = new PaymentResult("\u0646\u0627\u0645\u0648\u0641\u0642", errorString, null, date, amount, null, traceNumber, (long) score.intValue());
                                            callback.onSuccess(paymentResult, responseApiResponseModel.getServiceContentResult());
                                            break;
                                        }
                                        case 8: {
                                            PaymentResult paymentResult = new PaymentResult("\u0646\u0627\u0645\u0648\u0641\u0642", errorString, null, date, amount, null, traceNumber, (long) score.intValue());
                                            callback.onSuccess(paymentResult, responseApiResponseModel.getServiceContentResult());
                                            break;
                                        }
                                        case 9: {
                                            PaymentResult paymentResult = new PaymentResult("\u0646\u0627\u0645\u0648\u0641\u0642", errorString, null, date, amount, null, traceNumber, (long) score.intValue());
                                            callback.onSuccess(paymentResult, responseApiResponseModel.getServiceContentResult());
                                            break;
                                        }
                                        case 10: {
                                            PaymentResult paymentResult = new PaymentResult("\u0646\u0627\u0645\u0648\u0641\u0642", errorString, null, date, amount, null, traceNumber, (long) score.intValue());
                                            callback.onSuccess(paymentResult, responseApiResponseModel.getServiceContentResult());
                                            break;
                                        }
                                        case 11: {
                                            PaymentResult paymentResult = new PaymentResult("\u0646\u0627\u0645\u0648\u0641\u0642", errorString, null, date, amount, null, traceNumber, (long) score.intValue());
                                            callback.onSuccess(paymentResult, responseApiResponseModel.getServiceContentResult());
                                            break;
                                        }
                                        case 12: {
                                            PaymentResult paymentResult = new PaymentResult("\u0646\u0627\u0645\u0648\u0641\u0642", errorString, null, date, amount, null, traceNumber, (long) score.intValue());
                                            callback.onSuccess(paymentResult, responseApiResponseModel.getServiceContentResult());
                                            break;
                                        }
                                        // Status 13, from code -1, is the only one reported
                                        // through onError, with a null first argument and the
                                        // server's error string.
                                        case 13: {
                                            callback.onError(null, errorString);
                                            break;
                                        }
                                        case 14: {
                                            PaymentResult paymentResult = new PaymentResult("\u0646\u0627\u0645\u0648\u0641\u0642", errorString, null, date, amount, null, traceNumber, (long) score.intValue());
                                            callback.onSuccess(paymentResult, responseApiResponseModel.getServiceContentResult());
                                            break;
                                        }
                                        case 15: {
                                            PaymentResult paymentResult = new PaymentResult("\u0646\u0627\u0645\u0648\u0641\u0642", errorString, null, date, amount, null, traceNumber, (long) score.intValue());
                                            callback.onSuccess(paymentResult, responseApiResponseModel.getServiceContentResult());
                                            break;
                                        }
                                        case 16: {
                                            PaymentResult paymentResult = new PaymentResult("\u0646\u0627\u0645\u0648\u0641\u0642", errorString, null, date, amount, null, traceNumber, (long) score.intValue());
                                            callback.onSuccess(paymentResult, responseApiResponseModel.getServiceContentResult());
                                            break;
                                        }
                                        case 17: {
                                            PaymentResult paymentResult = new PaymentResult("\u0646\u0627\u0645\u0648\u0641\u0642", errorString, null, date, amount, null, traceNumber, (long) score.intValue());
                                            callback.onSuccess(paymentResult, responseApiResponseModel.getServiceContentResult());
                                            break;
                                        }
                                        case 18: {
                                            PaymentResult paymentResult = new PaymentResult("\u0646\u0627\u0645\u0648\u0641\u0642", errorString, null, date, amount, null, traceNumber, (long) score.intValue());
                                            callback.onSuccess(paymentResult, responseApiResponseModel.getServiceContentResult());
                                            break;
                                        }
                                        case 19: {
                                            PaymentResult paymentResult = new PaymentResult("\u0646\u0627\u0645\u0648\u0641\u0642", errorString, null, date, amount, null, traceNumber, (long) score.intValue());
                                            callback.onSuccess(paymentResult, responseApiResponseModel.getServiceContentResult());
                                            break;
                                        }
                                        // Status -1 ignores the server text and shows a fixed
                                        // message from the app, with a null card number but the
                                        // reply's date, amount and trace number.
                                        default: {
                                            String cardNumb = null;
                                            PaymentResult paymentResult = new PaymentResult("\u0646\u0627\u0645\u0648\u0641\u0642", "\u062f\u0631 \u0635\u0648\u0631\u062a \u06a9\u0633\u0631 \u0645\u0628\u0644\u063a \u0627\u0632 \u062d\u0633\u0627\u0628 \u062a\u0627 72 \u0633\u0627\u0639\u062a \u0627\u06cc\u0646\u062f\u0647 \u0628\u0647 \u062d\u0633\u0627\u0628 \u0634\u0645\u0627 \u0628\u0631\u06af\u0634\u062a \u062f\u0627\u062f\u0647 \u0645\u06cc \u0634\u0648\u062f.", cardNumb, date, amount, null, traceNumber, (long) score.intValue());
                                            callback.onSuccess(paymentResult, responseApiResponseModel.getServiceContentResult());
                                        }
                                    }
                                }
                            } catch (Exception ex) {
                                // Any exception while handling a 200 reply, including a null model
                                // or a failed parse, starts the lookup while repeatcount is under
                                // 5 instead of reporting an error.
                                if (repeatcount < 5) {
                                    getCardBalance(context, repeatcount,
                                            new GetTransactionResponseModel(reChargeUserAccountModel.getTokenId(), reChargeUserAccountModel.getMobile(),
                                                    transactionModel.getDeviceTransactionId()), callback);
                                } else {
                                    // Past the limit, the error is reported once through onError
                                    // with the fixed text and logged under this method's tag.
                                    DialogHelper.LoadingDialog.dismiss();
                                    callback.onError(null, "\u062e\u0637\u0627 \u062f\u0631 \u0627\u0646\u062c\u0627\u0645 \u0639\u0645\u0644\u06cc\u0627\u062a");
                                    ServerRequests.sendErrorLog(context, AppController.getPreferences().getTokenId(), ex, getClass().getName(), "SubscriberApiRequest.reCharge");
                                }
                            }
                        } else {
                            // A non-200 status goes to the lookup with no limit check and no
                            // delay; getCardBalance applies the limit on its own retries.
                            getCardBalance(context, repeatcount,
                                    new GetTransactionResponseModel(reChargeUserAccountModel.getTokenId(), reChargeUserAccountModel.getMobile(),
                                            transactionModel.getDeviceTransactionId()), callback);
                        }
                    }
                });
    }
    /**
     * Asks the server to reset the PIN of one account, sending the account number and the national
     * code after TextFormatter.normalize, and reports through EwalletResultCallback. Unlike the
     * other methods, it stores no new keys from the reply.
     */
    public static void resetCustomerAccountPin(Context context,Account account,String nationalCode, EwalletResultCallback callback) {
        String eNid = AppController.getService().getProfile().getAddress();
        ResetCustomerAccountPinModel resetCustomerAccountPinModel = new ResetCustomerAccountPinModel();
        resetCustomerAccountPinModel.seteNidCustomer(eNid);
        resetCustomerAccountPinModel.setAccountNumber(account.getAccountNumber());
        // The national code is normalized before encryption, so the server receives the normalized
        // form rather than the raw input.
        resetCustomerAccountPinModel.setNationalCode(TextFormatter.normalize(nationalCode));
        sessionKey = CryptoUtil.generateAesKey();
        final SecretKey requestKey = sessionKey;
        SubscriberApiCalls.requestResetCustomerAccountPin(CryptoUtil.encryptRsa(context, Base64.encodeToString(sessionKey.getEncoded(), Base64.DEFAULT)),
                SubscriberToJson.encrypSubscriberInfo(resetCustomerAccountPinModel, sessionKey),
                Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID) + "|" + AppInfo.APP_INFO, new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        // This handler reads the body without checking the HTTP status. Retrofit
                        // gives a null body for a non-2xx reply, so what happens then depends on
                        // how decryptAes and the parser treat null, and any exception ends in the
                        // catch.
                        try {
                            DialogHelper.LoadingDialog.dismiss();
                            String jsonData = CryptoUtil.decryptAes(Base64.encodeToString(requestKey.getEncoded(), Base64.DEFAULT), response.body());
                            MessageModel message = SubscriberToJson.convertJsonToMessageModelResponseModel(jsonData);
                            // The code here is an Integer; a null code makes the comparison below
                            // throw while unboxing, which ends in the catch with the generic
                            // error.
                            Integer errorCode = message.getErrorCode();
                            String errorString = message.getErrorString();
                            // After logout the switch still runs; "-3" has no label, so the
                            // default branch also calls onError with the fixed text.
                            if (errorCode == -3) {
                                SessionHelper.logout(context, errorCode);
                            }
                            switch ("" + errorCode) {
                                // Code 8 is the only success, reported through the onSuccess
                                // method, which takes no arguments.
                                case "8":
                                    callback.onSuccess();
                                    break;
                                // Listed codes pass the server's error string on; this list
                                // matches the one in the two other account methods.
                                case "03":
                                case "3":
                                case "12":
                                case "51":
                                case "71":
                                case "59":
                                case "-5":
                                case "-55":
                                case "00":
                                case "0":
                                case "39":
                                case "73":
                                case "75":
                                case "04":
                                case "4":
                                case "52":
                                case "66":
                                case "69":
                                case "53":
                                case "-7":
                                case "-1":
                                case "-1500":
                                case "-1501":
                                    callback.onError(errorString);
                                    break;
                                default:
                                    callback.onError("\u062e\u0637\u0627 \u062f\u0631 \u0627\u0646\u062c\u0627\u0645 \u0639\u0645\u0644\u06cc\u0627\u062a");
                                    break;
                            }
                        } catch (Exception e) {
                            // Unlike the other handlers, this catch sends no error log.
                            callback.onError("\u062e\u0637\u0627 \u062f\u0631 \u0627\u0646\u062c\u0627\u0645 \u0639\u0645\u0644\u06cc\u0627\u062a");
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        // A transport failure has its own callback method, so the caller can
                        // handle it apart from a server-side error.
                        DialogHelper.LoadingDialog.dismiss();
                        callback.onNetworkFailure();
                    }
                });
    }
    /**
     * Looks up the outcome of an earlier transaction and reports it through the same
     * RechargeCallback as chargeEwallet. Each failed attempt re-posts this method after 10 seconds
     * with repeatcount one higher, until repeatcount reaches 5. Starting from 0, the lookups run
     * with counts 0, 1, 2, 3, 4 and 5: six requests in all, with five waits of 10,000 ms between
     * them, after which the user gets an error.
     */
    public static void getCardBalance(Context context, int repeatcount,
                                      GetTransactionResponseModel requestModel,
                                      SubscriberApiRequest.RechargeCallback callback) {
        String eNid= AppController.getService().getProfile().getAddress();
        sessionKey = CryptoUtil.generateAesKey();
        final SecretKey requestKey = sessionKey;
        // The same request model is sent on every retry, but each attempt encrypts it under a
        // newly generated session key.
        SubscriberApiCalls.requestTransactionResponse(CryptoUtil.encryptRsa(context, Base64.encodeToString(sessionKey.getEncoded(), Base64.DEFAULT)),
                SubscriberToJson.encrypSubscriberInfo(requestModel, sessionKey),
                Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID) + "|" + AppInfo.APP_INFO, new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        // Decryption and parsing are tried before the status check, so a bad body
                        // and a bad status take the same retry path.
                        FinalTransactionResultModel responseApiResponseModel = null;
                        try {
                            String jsonData = CryptoUtil.decryptAes(Base64.encodeToString(requestKey.getEncoded(), Base64.DEFAULT), response.body());
                            responseApiResponseModel = SubscriberToJson.convertJsonToTerminalTransactionResponseApiResponseModel(jsonData);
                        } catch (Exception ex) {
                            // Left null, so the status is polled again below.
                        }
                        // The dialog is closed and results are reported only when there is both a
                        // 200 status and a parsed model; otherwise control drops to the retry
                        // branch at the end.
                        if (response.code() == 200 && responseApiResponseModel != null) {
                            // During the retries the dialog stays open; only a usable reply or the
                            // final failure closes it.
                            DialogHelper.LoadingDialog.dismiss();
                            try {
                                // From here the handling mirrors chargeEwallet's 200 branch:
                                // logout on -3, key updates, score saved to preferences, then two
                                // switches.
                                String errorCode = responseApiResponseModel.getMessageModel().getErrorCode();
                                if (Integer.parseInt(errorCode) == -3) {
                                    SessionHelper.logout(context, Integer.parseInt(errorCode));
                                } else {
                                    String key = responseApiResponseModel.getTransactionKeysModel() != null ? responseApiResponseModel.getTransactionKeysModel().getNewMacKey() : null;
                                    if (key != null) {
                                        AppController.getPreferences().setMacKey(key);
                                    }

                                    String pinkey = responseApiResponseModel.getTransactionKeysModel() != null ? responseApiResponseModel.getTransactionKeysModel().getNewPinKey() : null;
                                    if (pinkey != null) {
                                        AppController.getPreferences().setPinKey(pinkey);
                                    }
                                    TransactionResultModel transactionResultModel = responseApiResponseModel.getTransactionResultModel();
                                    if (transactionResultModel != null) {
                                        final String subscriberNumber = transactionResultModel.getDestOwnerName();
                                    }
                                    String date = null;
                                    Long amount = null;
                                    Long traceNumber = null;
                                    Long availableBalance = 0L;
                                    Integer score = 0;
                                    if (transactionResultModel != null) {
                                        date = transactionResultModel.getDateTime();
                                        amount = transactionResultModel.getAmount();
                                        traceNumber = transactionResultModel.getNidTransaction();
                                    }
                                    Score score1 = responseApiResponseModel.getScore();
                                    if (score1!=null){
                                        score = score1.getScore();
                                        availableBalance = score1.getScorePrice();
                                        AppController.getPreferences().setUserAdvantage(score.toString());
                                        AppController.getPreferences().setUserAdvantageRial(availableBalance.toString());
                                    }
                                    String errorString = responseApiResponseModel.getMessageModel().getErrorString();
                                    int status = -1;
                                    // Each code gets the same status as in chargeEwallet, though
                                    // the labels appear in a different order.
                                    switch (errorCode) {
                                        case "8":
                                            status = 17;
                                            break;
                                        case "00":
                                            status = 0;
                                            break;
                                        case "12":
                                            status = 3;
                                            break;
                                        case "51":
                                            status = 2;
                                            break;
                                        case "71":
                                            status = 8;
                                            break;
                                        case "03":
                                            status = 4;
                                            break;
                                        case "39":
                                            status = 1;
                                            break;
                                        case "59":
                                            status = 10;
                                            break;
                                        case "66":
                                            status = 16;
                                            break;
                                        case "73":
                                            status = 5;
                                            break;
                                        case "75":
                                            status = 6;
                                            break;
                                        case "\u062a\u063a\u06cc\u06cc\u0631 \u0631\u0645\u0632 \u0628\u0627 \u0645\u0648\u0641\u0642\u06cc\u062a \u0627\u0646\u062c\u0627\u0645 \u0634\u062f.":
                                            status = 7;
                                            break;
                                        case "-5":
                                        case "-55":
                                            break;
                                        case "52":
                                            status = 11;
                                            break;
                                        case "53":
                                            status = 12;
                                            break;
                                        case "69":
                                            status = 14;
                                            break;
                                        case "-1":
                                            status = 13;
                                            break;
                                        case "04":
                                            status = 9;
                                            break;
                                        case "-7":
                                            status = 15;
                                            break;
                                        case "-1500":
                                            status = 18;
                                            break;
                                        case "-1501":
                                            status = 19;
                                            break;
                                        default:
                                            status = -1;
                                            break;
                                    }
                                    // Status handling also matches chargeEwallet: onError only for
                                    // status 13, and onSuccess with a PaymentResult for the rest.
                                    switch (status) {
                                        case 0: {
                                            PaymentResult paymentResult = new PaymentResult("\u0645\u0648\u0641\u0642", errorString, null, date, amount, null, traceNumber, (long) score.intValue());
                                            callback.onSuccess(paymentResult, responseApiResponseModel.getServiceContentResult());
                                            break;
                                        }
                                        case 1: {
                                            PaymentResult paymentResult = new PaymentResult("\u0646\u0627\u0645\u0648\u0641\u0642", errorString, null, date, null, null, null, (long) score.intValue());
                                            callback.onSuccess(paymentResult, responseApiResponseModel.getServiceContentResult());
                                            break;
                                        }
                                        case 2: {
                                            PaymentResult paymentResult = new PaymentResult("\u0646\u0627\u0645\u0648\u0641\u0642", errorString, null, date, null, null, null, (long) score.intValue());
                                            callback.onSuccess(paymentResult, responseApiResponseModel.getServiceContentResult());
                                            break;
                                        }
                                        case 3: {
                                            PaymentResult paymentResult = new PaymentResult("\u0646\u0627\u0645\u0648\u0641\u0642", errorString, null, date, null, null, null, (long) score.intValue());
                                            callback.onSuccess(paymentResult, responseApiResponseModel.getServiceContentResult());
                                            break;
                                        }
                                        case 4: {
                                            PaymentResult paymentResult = new PaymentResult("\u0646\u0627\u0645\u0648\u0641\u0642", errorString, null, date, amount, null, traceNumber, (long) score.intValue());
                                            callback.onSuccess(paymentResult, responseApiResponseModel.getServiceContentResult());
                                            break;
                                        }
                                        case 5: {
                                            PaymentResult paymentResult = new PaymentResult("\u0646\u0627\u0645\u0648\u0641\u0642", errorString, null, date, amount, null, traceNumber, (long) score.intValue());
                                            callback.onSuccess(paymentResult, responseApiResponseModel.getServiceContentResult());
                                            break;
                                        }
                                        case 6:
                                        case 7: {
                                            PaymentResult paymentResult = new PaymentResult("\u0646\u0627\u0645\u0648\u0641\u0642", errorString, null, date, amount, null, traceNumber, (long) score.intValue());
                                            callback.onSuccess(paymentResult, responseApiResponseModel.getServiceContentResult());
                                            break;
                                        }
                                        case 8: {
                                            PaymentResult paymentResult = new PaymentResult("\u0646\u0627\u0645\u0648\u0641\u0642", errorString, null, date, amount, null, traceNumber, (long) score.intValue());
                                            callback.onSuccess(paymentResult, responseApiResponseModel.getServiceContentResult());
                                            break;
                                        }
                                        case 9: {
                                            PaymentResult paymentResult = new PaymentResult("\u0646\u0627\u0645\u0648\u0641\u0642", errorString, null, date, amount, null, traceNumber, (long) score.intValue());
                                            callback.onSuccess(paymentResult, responseApiResponseModel.getServiceContentResult());
                                            break;
                                        }
                                        case 10: {
                                            PaymentResult paymentResult = new PaymentResult("\u0646\u0627\u0645\u0648\u0641\u0642", errorString, null, date, amount, null, traceNumber, (long) score.intValue());
                                            callback.onSuccess(paymentResult, responseApiResponseModel.getServiceContentResult());
                                            break;
                                        }
                                        case 11: {
                                            PaymentResult paymentResult = new PaymentResult("\u0646\u0627\u0645\u0648\u0641\u0642", errorString, null, date, amount, null, traceNumber, (long) score.intValue());
                                            callback.onSuccess(paymentResult, responseApiResponseModel.getServiceContentResult());
                                            break;
                                        }
                                        case 12: {
                                            PaymentResult paymentResult = new PaymentResult("\u0646\u0627\u0645\u0648\u0641\u0642", errorString, null, date, amount, null, traceNumber, (long) score.intValue());
                                            callback.onSuccess(paymentResult, responseApiResponseModel.getServiceContentResult());
                                            break;
                                        }
                                        case 13: {
                                            callback.onError(null, errorString);
                                            break;
                                        }
                                        case 14: {
                                            PaymentResult paymentResult = new PaymentResult("\u0646\u0627\u0645\u0648\u0641\u0642", errorString, null, date, amount, null, traceNumber, (long) score.intValue());
                                            callback.onSuccess(paymentResult, responseApiResponseModel.getServiceContentResult());
                                            break;
                                        }
                                        case 15: {
                                            PaymentResult paymentResult = new PaymentResult("\u0646\u0627\u0645\u0648\u0641\u0642", errorString, null, date, amount, null, traceNumber, (long) score.intValue());
                                            callback.onSuccess(paymentResult, responseApiResponseModel.getServiceContentResult());
                                            break;
                                        }
                                        case 16: {
                                            PaymentResult paymentResult = new PaymentResult("\u0646\u0627\u0645\u0648\u0641\u0642", errorString, null, date, amount, null, traceNumber, (long) score.intValue());
                                            callback.onSuccess(paymentResult, responseApiResponseModel.getServiceContentResult());
                                            break;
                                        }
                                        case 17: {
                                            PaymentResult paymentResult = new PaymentResult("\u0646\u0627\u0645\u0648\u0641\u0642", errorString, null, date, amount, null, traceNumber, (long) score.intValue());
                                            callback.onSuccess(paymentResult, responseApiResponseModel.getServiceContentResult());
                                            break;
                                        }
                                        case 18: {
                                            PaymentResult paymentResult = new PaymentResult("\u0646\u0627\u0645\u0648\u0641\u0642", errorString, null, date, amount, null, traceNumber, (long) score.intValue());
                                            callback.onSuccess(paymentResult, responseApiResponseModel.getServiceContentResult());
                                            break;
                                        }
                                        case 19: {
                                            PaymentResult paymentResult = new PaymentResult("\u0646\u0627\u0645\u0648\u0641\u0642", errorString, null, date, amount, null, traceNumber, (long) score.intValue());
                                            callback.onSuccess(paymentResult, responseApiResponseModel.getServiceContentResult());
                                            break;
                                        }
                                        default: {
                                            String cardNumb = null;
                                            PaymentResult paymentResult = new PaymentResult("\u0646\u0627\u0645\u0648\u0641\u0642", "\u062f\u0631 \u0635\u0648\u0631\u062a \u06a9\u0633\u0631 \u0645\u0628\u0644\u063a \u0627\u0632 \u062d\u0633\u0627\u0628 \u062a\u0627 72 \u0633\u0627\u0639\u062a \u0627\u06cc\u0646\u062f\u0647 \u0628\u0647 \u062d\u0633\u0627\u0628 \u0634\u0645\u0627 \u0628\u0631\u06af\u0634\u062a \u062f\u0627\u062f\u0647 \u0645\u06cc \u0634\u0648\u062f.", cardNumb, date, amount, null, traceNumber, (long) score.intValue());
                                            callback.onSuccess(paymentResult, responseApiResponseModel.getServiceContentResult());
                                        }

                                    }
                                }
                            } catch (Exception ex) {
                                // An exception raised after the dialog was closed still retries
                                // while repeatcount is under 5; the dialog is not shown again for
                                // the retry.
                                if (repeatcount < 5) {
                                    // new Handler() binds to the calling thread's Looper, and the
                                    // delayed call runs there; the lambda reuses the same request
                                    // model and callback.
                                    new Handler().postDelayed(() -> getCardBalance(context, repeatcount + 1,
                                            requestModel, callback), 10000);
                                } else {
                                    DialogHelper.LoadingDialog.dismiss();
                                    callback.onError(null, "\u062e\u0637\u0627 \u062f\u0631 \u0627\u0646\u062c\u0627\u0645 \u0639\u0645\u0644\u06cc\u0627\u062a");
                                    // Only this final failure in the 200 branch logs the
                                    // exception; earlier attempts retry without logging.
                                    ServerRequests.sendErrorLog(context, AppController.getPreferences().getTokenId(), ex, getClass().getName(), "SubscriberApiRequest.CardBalance");
                                }
                            }
                        } else {
                            // Reached for a non-200 status or a body that could not be decrypted
                            // or parsed; the retry rule is the same as in the catch above, but the
                            // final failure is not logged.
                            if (repeatcount < 5) {
                                new Handler().postDelayed(() -> getCardBalance(context, repeatcount + 1,
                                        requestModel, callback), 10000);
                            } else {
                                // As in the catch above, the final failure goes to onError with a
                                // null first argument and the app's fixed text.
                                DialogHelper.LoadingDialog.dismiss();
                                callback.onError(null, "\u062e\u0637\u0627 \u062f\u0631 \u0627\u0646\u062c\u0627\u0645 \u0639\u0645\u0644\u06cc\u0627\u062a");
                            }
                        }

                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        // With a connection, the lookup is retried after 10 seconds up to the
                        // limit; without one, the user gets onFailure4 at once, with no retry.
                        boolean internetConnected = ((ConnectionChecker) null).isConnected(context);
                        if (internetConnected) {
                            if (repeatcount < 5) {
                                new Handler().postDelayed(() -> getCardBalance(context, repeatcount + 1,
                                        requestModel, callback), 10000);
                            } else {
                                // onFailure4 ends both transport-failure paths, whether the limit
                                // was reached or the device has no connection.
                                DialogHelper.LoadingDialog.dismiss();
                                callback.onFailure4();
                            }
                        } else {
                            DialogHelper.LoadingDialog.dismiss();
                            callback.onFailure4();
                        }
                    }
                });
    }
    /**
     * Lets the account methods show a result; the callers here pass type 0 with showMessage and
     * type 2 with showError.
     */
    public interface MessageCallback {
        void showMessage(String message,int type);

        void showError(String message,int type);
    }
    /**
     * Result channel for resetCustomerAccountPin: onSuccess for code 8, onNetworkFailure for
     * transport failures, and onError with either the server's text or the app's fixed text.
     */
    public interface EwalletResultCallback{
        void onSuccess();
        void onNetworkFailure();
        void onError(String Message);
    }
}

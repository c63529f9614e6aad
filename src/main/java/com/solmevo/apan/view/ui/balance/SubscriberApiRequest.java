/*
 * Sends encrypted card-inquiry, card-balance and recharge requests to the subscriber API, decodes
 * each encrypted reply and passes the outcome to one of three callback interfaces. Each public
 * request method puts a card into a TransactionModel inside a MobileTransactionModel, makes a
 * fresh AES key, and sends the wrapped key, the encrypted body and a device header through
 * SubscriberApiCalls. The Retrofit callback decrypts the reply with that same key. The reply
 * handling runs in one order: code -3 logs out; otherwise new MAC and PIN keys and score values go
 * to preferences before the result code is matched. When a recharge reply cannot be used, control
 * moves to retryTransactionResult, which polls for the result every 10 seconds until the attempt
 * counter passes 5.
 */
package com.solmevo.apan.view.ui.balance;

import android.content.Context;
import android.os.Handler;
import android.provider.Settings;
import android.util.Base64;

import app.localstore.UserProfile;
import util.network.connectivity.status.check.ConnectionChecker;

import com.solmevo.apan.global.AppInfo;
import com.solmevo.apan.global.DialogHelper;
import com.solmevo.apan.global.SessionHelper;
import com.solmevo.apan.infrastracture.CryptoUtil;
import com.solmevo.apan.infrastracture.SubscriberToJson;
import com.solmevo.apan.infrastracture.error.ServerRequests;
import com.solmevo.apan.model.Api.GetTransactionResponseModel;
import com.solmevo.apan.model.adapter.transaction.finalModel.FinalTransactionResultModel;
import com.solmevo.apan.model.adapter.transaction.finalModel.Score;
import com.solmevo.apan.model.adapter.transaction.finalModel.ServiceContentResult;
import com.solmevo.apan.model.adapter.transaction.finalModel.TransactionResultModel;
import com.solmevo.apan.model.terminal.CreditCardModel;
import com.solmevo.apan.model.terminal.TransactionModel;
import com.solmevo.apan.network.retrofit.SubscriberApiCalls;
import com.solmevo.apan.view.AppController;
import com.solmevo.apan.view.ui.pay.PaymentResult;

import java.util.Date;
import java.util.List;

import javax.crypto.SecretKey;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Stateless except for the shared key field, so every method is static and each request carries
 * its own state in the anonymous Callback it creates.
 */
public class SubscriberApiRequest {
    /**
     * Holds the AES key of the most recent request, whichever method made it. Each method copies
     * the key into a final local right away, and only that local is read when the reply arrives,
     * so a later request that replaces this field does not change how an earlier reply is
     * decrypted.
     */
    private static SecretKey key;

    /**
     * Runs a card inquiry for a ready-made card model. The request identifies the customer by the
     * profile address rather than by token or mobile. A "00" reply yields only the destination
     * owner name; every other outcome goes to onError3 or onFailure7.
     */
    public static void requestCardBalanceByModel(final Context context, CreditCardModel creditCardModel, final CardBalanceCallback callback) {
        MobileTransactionModel mobileTransactionModel = new MobileTransactionModel();
        // The customer id is read from the service profile's address field at call time, so a
        // profile must already be loaded before this method is called.
        mobileTransactionModel.seteNidCustomer(AppController.getService().getProfile().getAddress());

        // The second argument is the current time in whole seconds (for example 12345678 ms / 1000
        // = 12345), and the fifth is the same moment as a Date. The other slots stay null for an
        // inquiry.
        TransactionModel transactionModel = new TransactionModel(null, System.currentTimeMillis() / 1000L, null,
                null, new Date(System.currentTimeMillis()), null, null, null);
        // The transaction is flagged as online with no status id before it is sent, the same as in
        // the other two request methods.
        transactionModel.setIsOnlinePayment(true);
        transactionModel.setStatusId(null);
        transactionModel.setCreditCardModel(creditCardModel);
        mobileTransactionModel.setTransactionModel(transactionModel);

        // A new key for each request. The local copy on the next line is what the callback
        // captures.
        key = CryptoUtil.generateAesKey();
        final SecretKey requestKey = key;
        // The first argument is the Base64 text of the raw AES key after CryptoUtil.encryptRsa,
        // and the second is the model serialised and encrypted with the same key. The third is the
        // device's ANDROID_ID joined to AppInfo.APP_INFO with a "|" separator.
        SubscriberApiCalls.requestCardInquiry(CryptoUtil.encryptRsa(context, Base64.encodeToString(key.getEncoded(), Base64.DEFAULT)), SubscriberToJson.encrypSubscriberInfo(mobileTransactionModel, key)
                , Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID) + "|" + AppInfo.APP_INFO, new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        // Only HTTP 200 replies are decoded. Any other status skips the body and
                        // goes straight to onFailure7.
                        if (response.code() == 200) {
                            try {
                                // The reply body is AES-decrypted with the Base64 form of this
                                // request's key and then parsed into a
                                // FinalTransactionResultModel. A failure at either step, or a
                                // missing message model, raises an exception that the catch below
                                // handles.
                                final FinalTransactionResultModel responseResult = SubscriberToJson.convertJsonToTerminalTransactionResponseApiResponseModel(CryptoUtil.decryptAes(Base64.encodeToString(requestKey.getEncoded(), Base64.DEFAULT), response.body()));
                                String errorCode = responseResult.getMessageModel().getErrorCode();
                                // The code is parsed only to test for -3. A non-numeric code makes
                                // parseInt throw and sends the flow to the catch block. Leading
                                // zeros are dropped here, so "00" parses to 0 while the switch
                                // below still matches the raw text.
                                int val = Integer.parseInt(errorCode);
                                // Code -3 ends the session through SessionHelper.logout, and no
                                // callback method is called on this path.
                                if (val == -3) {
                                    SessionHelper.logout(context, Integer.parseInt(errorCode));
                                } else {
                                    String helperMacKey = null;
                                    // Each new key is saved only when the keys model and the key
                                    // itself are present, so a reply without keys leaves the
                                    // stored MAC and PIN keys unchanged.
                                    if (responseResult.getTransactionKeysModel() != null)
                                        helperMacKey = responseResult.getTransactionKeysModel().getNewMacKey();
                                    if (helperMacKey != null)
                                        AppController.getPreferences().setMacKey(helperMacKey);
                                    String helperPinKey = null;

                                    if (responseResult.getTransactionKeysModel() != null)
                                        helperPinKey = responseResult.getTransactionKeysModel().getNewPinKey();
                                    if (helperPinKey != null)
                                        AppController.getPreferences().setPinKey(helperPinKey);

                                    // The transaction result may be missing. The locals declared
                                    // next keep their defaults in that case, so cardOwner reaches
                                    // onSuccess as null.
                                    TransactionResultModel transactionResultModel = responseResult.getTransactionResultModel();

                                    String dateTime = null;
                                    String cardOwner = null;
                                    Long refrenceId = null;
                                    // Score starts at 0 and amount at 0L. They are replaced only
                                    // when the reply carries the matching models.
                                    Integer score = 0;
                                    Long amount = 0L;
                                    if (transactionResultModel != null) {
                                        cardOwner = transactionResultModel.getDestOwnerName();
                                        dateTime = transactionResultModel.getDateTime();
                                        amount = transactionResultModel.getAmount();
                                        refrenceId = transactionResultModel.getNidTransaction();
                                    }

                                    Score scoreModel = responseResult.getScore();
                                    // When a score model is present, its score and its price are
                                    // both stored in preferences as strings, replacing the
                                    // previous values.
                                    if (scoreModel != null) {
                                        score = scoreModel.getScore();
                                        Long price = scoreModel.getScorePrice();

                                        AppController.getPreferences().setUserAdvantage(score.toString());
                                        AppController.getPreferences().setUserAdvantageRial(price.toString());
                                    }
                                    // The server's error text is used as the user message for the
                                    // listed decline codes below.
                                    String message = responseResult.getMessageModel().getErrorString();
                                    // The switch compares the exact code text, so "00" matches the
                                    // success case but "0" would fall to default, even though both
                                    // parse to 0 above.
                                    switch (errorCode) {
                                        case "00":
                                            // Success is the only outcome that returns data, and
                                            // that data is just the destination owner name.
                                            callback.onSuccess(cardOwner);
                                            break;
                                        // Code -1500 and each code in the following list pass the
                                        // server's own text to onError3 with a null first
                                        // argument.
                                        case "-1500":
                                            callback.onError3(null, message);
                                            break;
                                        case "12":
                                        case "51":
                                        case "39":
                                        case "71":
                                        case "-7":
                                        case "59":
                                        case "-1":
                                        case "04":
                                        case "75":
                                        case "03":
                                        case "69":
                                        case "52":
                                        case "53":
                                        case "66":
                                        case "73": {

                                            callback.onError3(null, message);
                                            break;
                                        }
                                        // Any unlisted code replaces the server text with a fixed
                                        // connection-failure message. The score is read again
                                        // here, but it is not passed to the callback.
                                        default: {
                                            Integer score1 = 0;
                                            Score scoreModel1 = responseResult.getScore();
                                            if (scoreModel1 != null) {
                                                score1 = scoreModel1.getScore();
                                            }
                                            callback.onError3(null, "خطا در برقراری ارتباط با سرور، لطفا اتصال خود با اینترنت را بررسی نمایید و سپس مجددا تلاش کنید");
                                            break;
                                        }
                                    }
                                }
                            } catch (Exception ex) {
                                // Reached by decrypt, parse or lookup failures. The loading dialog
                                // is closed, a generic failure text is sent to onError3, and the
                                // exception is reported to the server under the tag
                                // "SubscriberApiRequest.CardBalance".
                                DialogHelper.LoadingDialog.dismiss();
                                callback.onError3(null, "خطا در انجام عملیات");
                                ServerRequests.sendErrorLog(context, AppController.getPreferences().getTokenId(), ex, getClass().getName(), "SubscriberApiRequest.CardBalance");
                            }
                        } else {
                            // A non-200 status reports onFailure7 without closing the loading
                            // dialog, the same as the transport failure below.
                            callback.onFailure7();
                        }

                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        // A transport failure (no reply at all) ends in onFailure7. There is no
                        // retry or connectivity check in this method.
                        callback.onFailure7();
                    }
                });
    }

    /**
     * Builds the card from raw fields and asks for its balance. The request identifies the user by
     * stored token id and profile mobile. Every decoded outcome except -3, including declines, is
     * delivered through onSuccess as a PaymentResult with a success or failure label.
     */
    public static void requestCardBalance(final Context context, String cardNumber, String expiryMonth, String cvv,
                                          String cardPassword, final BalanceCallback callback) {
        String tokenId = AppController.getPreferences().getTokenId();
        UserProfile profile = AppController.getService().getProfile();
        profile.getAddress();
        String mobile = profile.getMobile();
        // Constructor order is password, an empty slot, card number, expiry month and CVV. The
        // same order must be kept if the constructor changes.
        CreditCardModel creditCardModel = new CreditCardModel(cardPassword, null, cardNumber, expiryMonth, cvv);

        final MobileTransactionModel mobileTransactionModel = new MobileTransactionModel();
        final TransactionModel transactionModel = new TransactionModel(null, System.currentTimeMillis() / 1000L, null,
                null, new Date(System.currentTimeMillis()), null, null, null);
        transactionModel.setIsOnlinePayment(true);
        transactionModel.setStatusId(null);
        transactionModel.setCreditCardModel(creditCardModel);
        // This request carries the token id and mobile instead of the customer id that the other
        // two request methods set.
        mobileTransactionModel.setTokenId(tokenId);
        mobileTransactionModel.setMobile(mobile);
        mobileTransactionModel.setTransactionModel(transactionModel);

        key = CryptoUtil.generateAesKey();
        final SecretKey requestKey = key;
        // The request body is sent with the same key-wrapping and device header scheme as the
        // inquiry, but through the balance endpoint of SubscriberApiCalls.
        SubscriberApiCalls.requestCardBalance(CryptoUtil.encryptRsa(context, Base64.encodeToString(key.getEncoded(), Base64.DEFAULT)), SubscriberToJson.encrypSubscriberInfo(mobileTransactionModel, key)
                , Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID) + "|" + AppInfo.APP_INFO, new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        // Only a 200 reply is decoded. Other statuses close the dialog and report
                        // onFailure6.
                        if (response.code() == 200) {
                            try {
                                // The reply is decrypted with this request's own key copy, so the
                                // static key field may change in between without affecting it.
                                final FinalTransactionResultModel responseResult = SubscriberToJson.convertJsonToTerminalTransactionResponseApiResponseModel(CryptoUtil.decryptAes(Base64.encodeToString(requestKey.getEncoded(), Base64.DEFAULT), response.body()));
                                String errorCode = responseResult.getMessageModel().getErrorCode();
                                int val = Integer.parseInt(errorCode);
                                // Code -3 logs out without calling the BalanceCallback.
                                if (val == -3) {
                                    SessionHelper.logout(context, Integer.parseInt(errorCode));
                                } else {
                                    String helperMacKey = null;
                                    if (responseResult.getTransactionKeysModel() != null)
                                        helperMacKey = responseResult.getTransactionKeysModel().getNewMacKey();
                                    if (helperMacKey != null)
                                        AppController.getPreferences().setMacKey(helperMacKey);
                                    String helperPinKey = null;

                                    if (responseResult.getTransactionKeysModel() != null)
                                        helperPinKey = responseResult.getTransactionKeysModel().getNewPinKey();
                                    if (helperPinKey != null)
                                        AppController.getPreferences().setPinKey(helperPinKey);

                                    TransactionResultModel transactionResultModel = responseResult.getTransactionResultModel();

                                    String dateTime = null;
                                    Long refrenceId = null;
                                    Integer score = 0;
                                    // Unlike the inquiry method, amount stays null rather than 0L
                                    // when the transaction result is missing, and PaymentResult
                                    // receives that null.
                                    Long amount = null;
                                    if (transactionResultModel != null) {
                                        dateTime = transactionResultModel.getDateTime();
                                        amount = transactionResultModel.getAmount();
                                        refrenceId = transactionResultModel.getNidTransaction();
                                    }

                                    Score scoreModel = responseResult.getScore();
                                    // Score and score price are written to preferences whenever a
                                    // score model exists, whatever the result code.
                                    if (scoreModel != null) {
                                        score = scoreModel.getScore();
                                        Long price = scoreModel.getScorePrice();

                                        AppController.getPreferences().setUserAdvantage(score.toString());
                                        AppController.getPreferences().setUserAdvantageRial(price.toString());
                                    }

                                    String message = responseResult.getMessageModel().getErrorString();
                                    // Each branch wraps the outcome in a PaymentResult whose first
                                    // argument is the success or failure label. Only the catch
                                    // block below reaches onError, so the caller tells success
                                    // from decline by the PaymentResult, not by which method is
                                    // called.
                                    switch (errorCode) {
                                        case "00": //موفق
                                            // Arguments are label, message, an empty slot,
                                            // date-time, amount, another empty slot, reference id
                                            // and score widened to long.
                                            PaymentResult paymentResult = new PaymentResult("موفق", message, null, dateTime, amount, null, refrenceId, score.longValue());
                                            callback.onSuccess(paymentResult, responseResult.getServiceContentResult());
                                            break;
                                        case "39": {
                                            // For codes 39, 51 and 12, a fixed text replaces the
                                            // server's message. The date, amount and reference id
                                            // from the reply are kept.
                                            PaymentResult paymentResult2 = new PaymentResult("ناموفق", "رمز حساب اشتباه است.", null, dateTime, amount, null, refrenceId, score.longValue());
                                            callback.onSuccess(paymentResult2, responseResult.getServiceContentResult());
                                            break;
                                        }
                                        case "51": {
                                            PaymentResult paymentResult2 = new PaymentResult("ناموفق", "مبلغ درخواستی از حداقل موجودی حساب کمتر است.", null, dateTime, amount, null, refrenceId, score.longValue());
                                            callback.onSuccess(paymentResult2, responseResult.getServiceContentResult());
                                            break;
                                        }
                                        case "12": {
                                            PaymentResult paymentResult2 = new PaymentResult("ناموفق", "این تراکنش قبلا ثبت شده است", null, dateTime, amount, null, refrenceId, score.longValue());
                                            callback.onSuccess(paymentResult2, responseResult.getServiceContentResult());
                                            break;
                                        }
                                        case "-1500": {
                                            // the server's error text is appended as an extra result row
                                            List<ServiceContentResult> serviceContentResultList = responseResult.getServiceContentResult();
                                            // The list from the reply is changed in place and then
                                            // passed on, so the caller sees the extra row. If the
                                            // reply has no list, add throws and the catch path
                                            // reports onError instead.
                                            serviceContentResultList.add(new ServiceContentResult("خطا", "", 1, message, true));
                                            PaymentResult paymentResult2 = new PaymentResult("ناموفق", message, null, dateTime, amount, null, refrenceId, score.longValue());
                                            callback.onSuccess(paymentResult2, responseResult.getServiceContentResult());
                                            break;
                                        }
                                        case "-1501": {
                                            // Code -1501 reuses the same fixed text as code 12.
                                            PaymentResult paymentResult2 = new PaymentResult("ناموفق", "این تراکنش قبلا ثبت شده است", null, dateTime, amount, null, refrenceId, score.longValue());
                                            callback.onSuccess(paymentResult2, responseResult.getServiceContentResult());
                                            break;
                                        }
                                        default: {
                                            // The default branch reads the score again into
                                            // score1. It has the same value as score, or 0 when
                                            // there is no score model, and it is passed with a
                                            // fixed text that tells the user any deducted amount
                                            // is returned within 72 hours.
                                            List<ServiceContentResult> serviceContentResultList = responseResult.getServiceContentResult();
                                            Integer score1 = 0;
                                            Score scoreModel1 = responseResult.getScore();
                                            if (scoreModel1 != null) {
                                                score1 = scoreModel1.getScore();
                                            }
                                            PaymentResult paymentResult2 = new PaymentResult("ناموفق", "در صورت کسر مبلغ از حساب تا 72 ساعت اینده به حساب شما برگشت داده می شود.", null, dateTime, amount, null, refrenceId, score1.longValue());
                                            callback.onSuccess(paymentResult2, serviceContentResultList);
                                            break;
                                        }
                                    }
                                }
                            } catch (Exception ec) {
                                // Any exception while decoding or handling the reply closes the
                                // dialog, sends a generic text with a null first argument, and
                                // logs the error to the server.
                                DialogHelper.LoadingDialog.dismiss();
                                callback.onError(null, "خطا در انجام عملیات");
                                ServerRequests.sendErrorLog(context, AppController.getPreferences().getTokenId(), ec, getClass().getName(), "SubscriberApiRequest.CardBalance");
                            }
                        } else {
                            // A non-200 reply closes the dialog here before onFailure6, so callers
                            // need not close it themselves on this path.
                            DialogHelper.LoadingDialog.dismiss();
                            callback.onFailure6();
                        }

                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        // A transport failure is handled the same way as a non-200 reply: the
                        // dialog is closed and onFailure6 is called, with no retry.
                        DialogHelper.LoadingDialog.dismiss();
                        callback.onFailure6();
                    }
                });
    }

    /**
     * Sends a transfer to the given card. attemp is the retry count that is passed on to
     * retryTransactionResult whenever this reply cannot be used, so this method never calls
     * onFailure4 or onError while a poll remains possible. refrenceId goes into the request model.
     */
    public static void requestRecharge(final Context context, int attemp, Long refrenceId, CreditCardModel creditCardModel, RechargeCallback callback) {

        final MobileTransactionModel mobileTransactionModel = new MobileTransactionModel();
        mobileTransactionModel.seteNidCustomer(AppController.getService().getProfile().getAddress());
        // The reference id is the last constructor argument. The reply's own reference id, held in
        // a local with the same name further down, is what goes into the result.
        final TransactionModel transactionModel = new TransactionModel(null, System.currentTimeMillis() / 1000L, null,
                null, new Date(System.currentTimeMillis()), null, null, refrenceId);
        transactionModel.setIsOnlinePayment(true);
        transactionModel.setStatusId(null);
        transactionModel.setCreditCardModel(creditCardModel);
        mobileTransactionModel.setTransactionModel(transactionModel);

        // A fresh key is made for the transfer. Each retry poll makes its own key again.
        key = CryptoUtil.generateAesKey();
        final SecretKey requestKey = key;
        // The third header is the same ANDROID_ID plus "|" plus APP_INFO string that the other
        // requests send.
        SubscriberApiCalls.requestTransferToCreditCard(CryptoUtil.encryptRsa(context, Base64.encodeToString(key.getEncoded(), Base64.DEFAULT)), SubscriberToJson.encrypSubscriberInfo(mobileTransactionModel, key)
                , Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID) + "|" + AppInfo.APP_INFO, new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, final Response<String> response) {
                        if (response.code() == 200) {
                            // On a 200 reply the dialog is closed before decoding. If decoding
                            // then fails and a poll is started, the dialog stays closed during
                            // polling.
                            DialogHelper.LoadingDialog.dismiss();
                            try {
                                final FinalTransactionResultModel responseResult = SubscriberToJson.convertJsonToTerminalTransactionResponseApiResponseModel(CryptoUtil.decryptAes(Base64.encodeToString(requestKey.getEncoded(), Base64.DEFAULT), response.body()));
                                String errorCode = responseResult.getMessageModel().getErrorCode();
                                int val = Integer.parseInt(errorCode);
                                // Code -3 logs out and ends the recharge flow without a callback.
                                if (val == -3) {
                                    SessionHelper.logout(context, Integer.parseInt(errorCode));
                                } else {
                                    String helperMacKey = null;
                                    if (responseResult.getTransactionKeysModel() != null)
                                        helperMacKey = responseResult.getTransactionKeysModel().getNewMacKey();
                                    if (helperMacKey != null)
                                        AppController.getPreferences().setMacKey(helperMacKey);
                                    String helperPinKey = null;

                                    if (responseResult.getTransactionKeysModel() != null)
                                        helperPinKey = responseResult.getTransactionKeysModel().getNewPinKey();
                                    if (helperPinKey != null)
                                        AppController.getPreferences().setPinKey(helperPinKey);

                                    TransactionResultModel transactionResultModel = responseResult.getTransactionResultModel();

                                    String dateTime = null;
                                    String cardOwner = null;
                                    // This local hides the refrenceId parameter, so each
                                    // PaymentResult below carries the id from the reply, or null
                                    // when the reply has no transaction result.
                                    Long refrenceId = null;
                                    Long amount = null;
                                    Integer score = 0;
                                    if (transactionResultModel != null) {
                                        cardOwner = transactionResultModel.getDestOwnerName();
                                        dateTime = transactionResultModel.getDateTime();
                                        amount = transactionResultModel.getAmount();
                                        refrenceId = transactionResultModel.getNidTransaction();
                                    }

                                    Score scoreModel = responseResult.getScore();
                                    if (scoreModel != null) {
                                        score = scoreModel.getScore();
                                        Long price = scoreModel.getScorePrice();

                                        AppController.getPreferences().setUserAdvantage(score.toString());
                                        AppController.getPreferences().setUserAdvantageRial(price.toString());
                                    }
                                    String message = responseResult.getMessageModel().getErrorString();
                                    // The score is widened once here and shared by every branch,
                                    // so declines also report the score from the reply.
                                    Long scoreLong = score.longValue();
                                    switch (errorCode) {
                                        case "00": //موفق
                                            PaymentResult paymentResult = new PaymentResult("موفق", message, null, dateTime, amount, null, refrenceId, scoreLong);
                                            callback.onSuccess(paymentResult, responseResult.getServiceContentResult());
                                            break;
                                        case "39": {
                                            // Codes 39, 51 and 12 keep the server message but
                                            // leave amount and reference id null in the result.
                                            // The other decline codes pass both values from the
                                            // reply.
                                            PaymentResult paymentResult1 = new PaymentResult("ناموفق", message, null, dateTime, null, null, null, scoreLong);
                                            callback.onSuccess(paymentResult1, responseResult.getServiceContentResult());
                                            break;
                                        }
                                        case "51": {
                                            PaymentResult paymentResult1 = new PaymentResult("ناموفق", message, null, dateTime, null, null, null, scoreLong);
                                            callback.onSuccess(paymentResult1, responseResult.getServiceContentResult());
                                            break;
                                        }
                                        case "12": {
                                            PaymentResult paymentResult1 = new PaymentResult("ناموفق", message, null, dateTime, null, null, null, scoreLong);
                                            callback.onSuccess(paymentResult1, responseResult.getServiceContentResult());
                                            break;
                                        }
                                        case "03": {
                                            PaymentResult paymentResult1 = new PaymentResult("ناموفق", message, null, dateTime, amount, null, refrenceId, scoreLong);
                                            callback.onSuccess(paymentResult1, responseResult.getServiceContentResult());
                                            break;
                                        }
                                        case "73": {
                                            PaymentResult paymentResult1 = new PaymentResult("ناموفق", message, null, dateTime, amount, null, refrenceId, scoreLong);
                                            callback.onSuccess(paymentResult1, responseResult.getServiceContentResult());
                                            break;
                                        }
                                        // Code 75 is reported as a failure, the same as 71.
                                        case "75":
                                        case "71":
                                        case "04":
                                        case "59":
                                        case "52": {
                                            PaymentResult paymentResult1 = new PaymentResult("ناموفق", message, null, dateTime, amount, null, refrenceId, scoreLong);
                                            callback.onSuccess(paymentResult1, responseResult.getServiceContentResult());
                                            break;
                                        }
                                        case "53": {
                                            PaymentResult paymentResult1 = new PaymentResult("ناموفق", message, null, dateTime, amount, null, refrenceId, scoreLong);
                                            callback.onSuccess(paymentResult1, responseResult.getServiceContentResult());
                                            break;
                                        }
                                        // -1 is the only result code here that goes to onError
                                        // instead of a failure-labelled PaymentResult.
                                        case "-1": {
                                            callback.onError(null, message);
                                            break;
                                        }
                                        case "69": {
                                            PaymentResult paymentResult1 = new PaymentResult("ناموفق", message, null, dateTime, amount, null, refrenceId, scoreLong);
                                            callback.onSuccess(paymentResult1, responseResult.getServiceContentResult());
                                            break;
                                        }
                                        case "-7": {
                                            PaymentResult paymentResult1 = new PaymentResult("ناموفق", message, null, dateTime, amount, null, refrenceId, scoreLong);
                                            callback.onSuccess(paymentResult1, responseResult.getServiceContentResult());
                                            break;
                                        }
                                        case "66": {
                                            PaymentResult paymentResult2 = new PaymentResult("ناموفق", message, null, dateTime, amount, null, refrenceId, scoreLong);
                                            callback.onSuccess(paymentResult2, responseResult.getServiceContentResult());
                                            break;
                                        }
                                        // The single-character "8" matches only that exact text. A
                                        // reply of "08" would fall to the default branch.
                                        case "8": {
                                            PaymentResult paymentResult1 = new PaymentResult("ناموفق", message, null, dateTime, amount, null, refrenceId, scoreLong);
                                            callback.onSuccess(paymentResult1, responseResult.getServiceContentResult());
                                            break;
                                        }
                                        case "-1500": {
                                            PaymentResult paymentResult1 = new PaymentResult("ناموفق", message, null, dateTime, amount, null, refrenceId, scoreLong);
                                            callback.onSuccess(paymentResult1, responseResult.getServiceContentResult());
                                            break;
                                        }
                                        case "-1501": {
                                            PaymentResult paymentResult1 = new PaymentResult("ناموفق", message, null, dateTime, amount, null, refrenceId, scoreLong);
                                            callback.onSuccess(paymentResult1, responseResult.getServiceContentResult());
                                            break;
                                        }
                                        default: {

                                            // Unlisted codes use the fixed text that tells the
                                            // user any deducted amount is returned within 72
                                            // hours, instead of the server message.
                                            PaymentResult paymentResult1 = new PaymentResult("ناموفق", "در صورت کسر مبلغ از حساب تا 72 ساعت اینده به حساب شما برگشت داده می شود.", null, dateTime, amount, null, refrenceId, scoreLong);
                                            callback.onSuccess(paymentResult1, responseResult.getServiceContentResult());
                                            break;
                                        }
                                    }
                                }
                            } catch (Exception ex) {
                                // A decode or handling failure starts polling only while attemp is
                                // below 5. Otherwise it ends with onError and a server error log
                                // tagged "SubscriberApiRequest.reCharge".
                                if (attemp < 5) {
                                    // The poll model is built from the request's token id, mobile
                                    // and device transaction id. In this method only the customer
                                    // id is set on the request model, so the token and mobile come
                                    // from whatever MobileTransactionModel holds by default.
                                    retryTransactionResult(context, attemp, new GetTransactionResponseModel(mobileTransactionModel.getTokenId(), mobileTransactionModel.getMobile(), transactionModel.getDeviceTransactionId()), callback);
                                } else {
                                    DialogHelper.LoadingDialog.dismiss();
                                    callback.onError(null, "خطا در انجام عملیات");
                                    ServerRequests.sendErrorLog(context, AppController.getPreferences().getTokenId(), ex, getClass().getName(), "SubscriberApiRequest.reCharge");
                                }
                            }
                        } else {
                            // A non-200 reply starts polling without checking attemp.
                            // retryTransactionResult checks the count itself after its first
                            // request.
                            retryTransactionResult(context, attemp, new GetTransactionResponseModel(mobileTransactionModel.getTokenId(), mobileTransactionModel.getMobile(), transactionModel.getDeviceTransactionId()), callback);
                        }

                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        // A transport failure while online starts polling when attemp is below 5.
                        // When offline, it fails at once with onFailure4 and does not poll.
                        if (ConnectionChecker.isConnected(context)) {
                            if (attemp < 5) {
                                retryTransactionResult(context, attemp, new GetTransactionResponseModel(mobileTransactionModel.getTokenId(), mobileTransactionModel.getMobile(), transactionModel.getDeviceTransactionId()), callback);
                            } else {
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
     * Asks the server for the result of an earlier transfer and calls itself again, 10 seconds
     * later and with attemp + 1, while the reply is unusable and attemp is below 5. For example,
     * starting at attemp 0 and failing every time gives polls at attemp 0 through 5: six requests
     * and five 10-second waits, about 50 seconds, before the final onError or onFailure4.
     */
    public static void retryTransactionResult(final Context context, final int attemp, final GetTransactionResponseModel getTransactionResponseModel, final RechargeCallback callback) {
        // Each poll uses its own key and overwrites the static one, and its response is
        // decrypted with its own key.
        key = CryptoUtil.generateAesKey();
        final SecretKey requestKey = key;

        // The poll body is the GetTransactionResponseModel encrypted with this poll's key, and
        // that key is sent in the same wrapped form as in the other requests.
        SubscriberApiCalls.requestTransactionResponse(CryptoUtil.encryptRsa(context, Base64.encodeToString(key.getEncoded(), Base64.DEFAULT)),
                SubscriberToJson.encrypSubscriberInfo(getTransactionResponseModel, key), Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID) + "|" + AppInfo.APP_INFO, new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, final Response<String> response) {
                        // Decoding runs before the status check and outside the try block below.
                        // The null check on the next line is what sends a reply that decodes to no
                        // result back into polling.
                        final FinalTransactionResultModel responseResult = SubscriberToJson.convertJsonToTerminalTransactionResponseApiResponseModel(CryptoUtil.decryptAes(Base64.encodeToString(requestKey.getEncoded(), Base64.DEFAULT), response.body()));
                        // Either a non-200 status or a null result counts as unusable and
                        // schedules another poll. A usable reply is handled once and ends the
                        // polling.
                        if (response.code() != 200 || responseResult == null) {
                            if (attemp < 5) {
                                // The no-argument Handler posts to the Looper of the thread that
                                // runs this callback. The runnable starts the next poll with the
                                // same model and callback, and a counter one higher.
                                Handler handleOpenZoomLayout = new Handler();
                                handleOpenZoomLayout.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        retryTransactionResult(context, attemp + 1, getTransactionResponseModel, callback);
                                    }
                                }, 10000);
                            } else {
                                // After the last allowed poll, the dialog is closed and a generic
                                // onError is reported.
                                DialogHelper.LoadingDialog.dismiss();
                                callback.onError(null, "خطا در انجام عملیات");
                            }
                        } else {
                            // A usable reply closes the dialog before its result code is handled.
                            DialogHelper.LoadingDialog.dismiss();
                            try {
                                String errorCode = responseResult.getMessageModel().getErrorCode();
                                int val = Integer.parseInt(errorCode);
                                // Code -3 during polling also logs out and stops polling, with no
                                // callback.
                                if (val == -3) {
                                    SessionHelper.logout(context, Integer.parseInt(errorCode));
                                } else {
                                    String helperMacKey = null;
                                    if (responseResult.getTransactionKeysModel() != null)
                                        helperMacKey = responseResult.getTransactionKeysModel().getNewMacKey();
                                    if (helperMacKey != null)
                                        AppController.getPreferences().setMacKey(helperMacKey);
                                    String helperPinKey = null;

                                    if (responseResult.getTransactionKeysModel() != null)
                                        helperPinKey = responseResult.getTransactionKeysModel().getNewPinKey();
                                    if (helperPinKey != null)
                                        AppController.getPreferences().setPinKey(helperPinKey);

                                    // Result fields are read exactly as in requestRecharge, so
                                    // callers get the same PaymentResult shape whether the result
                                    // came from the first reply or from a poll.
                                    TransactionResultModel transactionResultModel = responseResult.getTransactionResultModel();

                                    String dateTime = null;
                                    String cardOwner = null;
                                    Long refrenceId = null;
                                    Long amount = null;
                                    Integer score = 0;
                                    if (transactionResultModel != null) {
                                        cardOwner = transactionResultModel.getDestOwnerName();
                                        dateTime = transactionResultModel.getDateTime();
                                        amount = transactionResultModel.getAmount();
                                        refrenceId = transactionResultModel.getNidTransaction();
                                    }

                                    Score scoreModel = responseResult.getScore();
                                    if (scoreModel != null) {
                                        score = scoreModel.getScore();
                                        Long price = scoreModel.getScorePrice();

                                        AppController.getPreferences().setUserAdvantage(score.toString());
                                        AppController.getPreferences().setUserAdvantageRial(price.toString());
                                    }
                                    final String message = responseResult.getMessageModel().getErrorString();
                                    Long scoreLong = score.longValue();
                                    // The code-to-result mapping matches requestRecharge case for
                                    // case. Both switches must be changed together, or the same
                                    // code will give different results depending on whether it
                                    // came from a poll.
                                    switch (errorCode) {
                                        case "00": //موفق
                                            PaymentResult paymentResult = new PaymentResult("موفق", message, null, dateTime, amount, null, refrenceId, scoreLong);
                                            callback.onSuccess(paymentResult, responseResult.getServiceContentResult());
                                            break;
                                        case "39": {
                                            PaymentResult paymentResult2 = new PaymentResult("ناموفق", message, null, dateTime, null, null, null, scoreLong);
                                            callback.onSuccess(paymentResult2, responseResult.getServiceContentResult());
                                            break;
                                        }
                                        // As in requestRecharge, codes 39, 51 and 12 keep the
                                        // message but clear amount and reference id.
                                        case "51":
                                            PaymentResult paymentResult3 = new PaymentResult("ناموفق", message, null, dateTime, null, null, null, scoreLong);
                                            callback.onSuccess(paymentResult3, responseResult.getServiceContentResult());
                                            break;
                                        case "12":
                                            PaymentResult paymentResult4 = new PaymentResult("ناموفق", message, null, dateTime, null, null, null, scoreLong);
                                            callback.onSuccess(paymentResult4, responseResult.getServiceContentResult());
                                            break;
                                        case "03": {
                                            PaymentResult paymentResult5 = new PaymentResult("ناموفق", message, null, dateTime, amount, null, refrenceId, scoreLong);
                                            callback.onSuccess(paymentResult5, responseResult.getServiceContentResult());
                                            break;
                                        }
                                        case "73": {
                                            PaymentResult paymentResult5 = new PaymentResult("ناموفق", message, null, dateTime, amount, null, refrenceId, scoreLong);
                                            callback.onSuccess(paymentResult5, responseResult.getServiceContentResult());
                                            break;
                                        }
                                        case "75":
                                        case "71":
                                            PaymentResult paymentResult6 = new PaymentResult("ناموفق", message, null, dateTime, amount, null, refrenceId, scoreLong);
                                            callback.onSuccess(paymentResult6, responseResult.getServiceContentResult());
                                            break;
                                        case "04":
                                            PaymentResult paymentResult7 = new PaymentResult("ناموفق", message, null, dateTime, amount, null, refrenceId, scoreLong);
                                            callback.onSuccess(paymentResult7, responseResult.getServiceContentResult());
                                            break;
                                        case "59":
                                            PaymentResult paymentResult8 = new PaymentResult("ناموفق", message, null, dateTime, amount, null, refrenceId, scoreLong);
                                            callback.onSuccess(paymentResult8, responseResult.getServiceContentResult());
                                            break;
                                        case "52":
                                            PaymentResult paymentResult9 = new PaymentResult("ناموفق", message, null, dateTime, amount, null, refrenceId, scoreLong);
                                            callback.onSuccess(paymentResult9, responseResult.getServiceContentResult());
                                            break;
                                        case "53": {
                                            PaymentResult paymentResult10 = new PaymentResult("ناموفق", message, null, dateTime, amount, null, refrenceId, scoreLong);
                                            callback.onSuccess(paymentResult10, responseResult.getServiceContentResult());
                                            break;
                                        }
                                        // -1 goes to onError with the server text, as it does in
                                        // requestRecharge.
                                        case "-1":
                                            callback.onError(null, message);
                                            break;
                                        case "69": {
                                            PaymentResult paymentResult10 = new PaymentResult("ناموفق", message, null, dateTime, amount, null, refrenceId, scoreLong);
                                            callback.onSuccess(paymentResult10, responseResult.getServiceContentResult());
                                            break;
                                        }
                                        case "-7": {
                                            PaymentResult paymentResult10 = new PaymentResult("ناموفق", message, null, dateTime, amount, null, refrenceId, scoreLong);
                                            callback.onSuccess(paymentResult10, responseResult.getServiceContentResult());
                                            break;
                                        }
                                        case "66": {
                                            PaymentResult paymentResult2 = new PaymentResult("ناموفق", message, null, dateTime, amount, null, refrenceId, scoreLong);
                                            callback.onSuccess(paymentResult2, responseResult.getServiceContentResult());
                                            break;
                                        }
                                        case "8": {
                                            PaymentResult paymentResult10 = new PaymentResult("ناموفق", message, null, dateTime, amount, null, refrenceId, scoreLong);
                                            callback.onSuccess(paymentResult10, responseResult.getServiceContentResult());
                                            break;
                                        }
                                        case "-1500": {
                                            PaymentResult paymentResult11 = new PaymentResult("ناموفق", message, null, dateTime, amount, null, refrenceId, scoreLong);
                                            callback.onSuccess(paymentResult11, responseResult.getServiceContentResult());
                                            break;
                                        }
                                        case "-1501": {
                                            PaymentResult paymentResult11 = new PaymentResult("ناموفق", message, null, dateTime, amount, null, refrenceId, scoreLong);
                                            callback.onSuccess(paymentResult11, responseResult.getServiceContentResult());
                                            break;
                                        }
                                        default: {
                                            // The default branch uses the same fixed text about
                                            // deducted amounts being returned within 72 hours.
                                            PaymentResult paymentResult11 = new PaymentResult("ناموفق", "در صورت کسر مبلغ از حساب تا 72 ساعت اینده به حساب شما برگشت داده می شود.", null, dateTime, amount, null, refrenceId, scoreLong);
                                            callback.onSuccess(paymentResult11, responseResult.getServiceContentResult());
                                            break;
                                        }
                                    }
                                }
                            } catch (Exception ex) {
                                // An exception while handling a usable reply also schedules
                                // another poll while attemp is below 5. Only after that does it
                                // log the error and report onError.
                                if (attemp < 5) {
                                    Handler handleOpenZoomLayout = new Handler();
                                    handleOpenZoomLayout.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            retryTransactionResult(context, attemp + 1, getTransactionResponseModel, callback);
                                        }
                                    }, 10000);
                                } else {
                                    DialogHelper.LoadingDialog.dismiss();
                                    callback.onError(null, "خطا در انجام عملیات");
                                    // The error is logged under the tag
                                    // "SubscriberApiRequest.CardBalance", the same tag the balance
                                    // methods use.
                                    ServerRequests.sendErrorLog(context, AppController.getPreferences().getTokenId(), ex, getClass().getName(), "SubscriberApiRequest.CardBalance");
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        // With no connection, polling stops at once with onFailure4. While
                        // connected, a transport failure waits 10 seconds and polls again, until
                        // attemp reaches 5.
                        if (ConnectionChecker.isConnected(context)) {
                            if (attemp < 5) {
                                Handler handleOpenZoomLayout = new Handler();
                                handleOpenZoomLayout.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        retryTransactionResult(context, attemp + 1, getTransactionResponseModel, callback);
                                    }
                                }, 10000);
                            } else {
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
     * Receives the outcome of requestCardBalance. Declines arrive through onSuccess with a
     * failure-labelled PaymentResult.
     */
    public interface BalanceCallback {
        /**
         * Called after a non-200 reply or a transport failure. The dialog has already been closed.
         */
        void onFailure6();

        /**
         * The list is the service-content rows from the reply. For code -1500 it includes one
         * extra row added on the client.
         */
        void onSuccess(PaymentResult paymentResult, List<ServiceContentResult> serviceContentResultArrayList);

        /**
         * Called only from the exception path. The first argument is always null from this class.
         */
        void onError(String rechargeCode, String errorString);
    }

    /**
     * Receives the outcome of requestCardBalanceByModel. Unlike the other two callbacks, declines
     * arrive as errors here, not as results.
     */
    public interface CardBalanceCallback {
        /**
         * The owner name may be null when the reply has no transaction result.
         */
        void onSuccess(String _cardOwner);

        /**
         * Receives the server text for listed codes, a fixed connection text for unlisted ones, or
         * a generic text after an exception. The first argument is null in each case.
         */
        void onError3(String rechargeCode, String errorString);

        /**
         * Called on a non-200 reply or a transport failure, without a dialog dismissal.
         */
        void onFailure7();
    }


    /**
     * Shared by requestRecharge and retryTransactionResult. A recharge ends in exactly one of
     * these methods unless code -3 logs out first.
     */
    public interface RechargeCallback {
        /**
         * Receives success and every decline except -1, with amount and reference id cleared for
         * codes 39, 51 and 12.
         */
        void onSuccess(PaymentResult paymentResult, List<ServiceContentResult> serviceContentResultArrayList);

        /**
         * Receives code -1 with the server text, or a generic text once decoding has failed and
         * polling is used up. The first argument is null.
         */
        void onError(String rechargeCode, String errorString);

        /**
         * Called after transport failures, either when there is no connection or when the last
         * poll fails.
         */
        void onFailure4();
    }
}

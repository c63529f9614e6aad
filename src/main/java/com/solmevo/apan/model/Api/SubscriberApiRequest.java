/*
 * Sends an encrypted payment request of one of six kinds to the server and turns the encrypted
 * reply into a PaymentResult for the caller's TransactionCallback. Each request carries three
 * things: a fresh AES key, RSA-wrapped, in the key field; the AES-encrypted payload in the value
 * field; and a device-info string. The reply is decrypted with that same key. A non-200 reply, a
 * reply whose handling throws, or a failed call while the device is online hands control to
 * getTransactionResponse. That method asks for the outcome of the same device transaction id and
 * asks again 10 seconds later while retry is below 5. Both methods share the static key field and
 * one mapping from server error code to callback, and both store any new MAC key, PIN key and
 * score the server sends back.
 */
package com.solmevo.apan.model.Api;

import android.content.Context;
import android.os.Handler;
import android.provider.Settings;
import android.util.Base64;

import com.solmevo.apan.global.AppInfo;
import com.solmevo.apan.global.DialogHelper;
import com.solmevo.apan.global.SessionHelper;
import com.solmevo.apan.infrastracture.CryptoUtil;
import com.solmevo.apan.infrastracture.SubscriberToJson;
import com.solmevo.apan.infrastracture.error.ServerRequests;
import com.solmevo.apan.model.adapter.transaction.finalModel.FinalTransactionResultModel;
import com.solmevo.apan.model.adapter.transaction.finalModel.Score;
import com.solmevo.apan.model.adapter.transaction.finalModel.ServiceContentResult;
import com.solmevo.apan.model.adapter.transaction.finalModel.TransactionKeysModel;
import com.solmevo.apan.model.adapter.transaction.finalModel.TransactionResultModel;
import com.solmevo.apan.network.retrofit.ApiRequestModel;
import com.solmevo.apan.network.retrofit.RetrofitFactory;
import com.solmevo.apan.network.retrofit.SubscriberAPIs;
import com.solmevo.apan.view.AppController;
import com.solmevo.apan.view.ui.pay.PaymentResult;

import java.util.List;

import javax.crypto.SecretKey;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds only static members: callers start with sendPaymentRequest, and getTransactionResponse is
 * reached from it or can be called directly for an earlier transaction. Neither method returns a
 * value. Every outcome arrives later through the TransactionCallback, from inside a Retrofit
 * callback or a Handler-posted retry.
 */
public class SubscriberApiRequest {

    /**
     * Written at the start of every request by both methods, so it holds only the key of the
     * latest request made. Each method copies it into requestKey before the call is queued, and
     * that copy, not this field, decrypts the reply.
     */
    private static SecretKey secretKey;

    /**
     * The three ways a request ends for the caller. A reply that parses and is not a logout goes
     * to onSuccess, even when it reports a failure. onError comes when handling keeps throwing and
     * retry has reached 5. onFailure3 comes from a transport failure when offline or once retry
     * has reached 5.
     */
    public interface TransactionCallback {
        /**
         * paymentResult carries the title, description, date, amount, transaction id and score.
         * serviceContentResults is passed exactly as the parsed reply returned it, with no checks
         * in this file.
         */
        void onSuccess(PaymentResult paymentResult, List<ServiceContentResult> serviceContentResults);
        /**
         * Called in this file only with errorCode "0" and a fixed Persian message meaning an error
         * in performing the operation.
         */
        void onError(String errorCode, String errorMessage);
        /**
         * Takes no arguments, so the caller cannot tell an offline device from a chain of failed
         * retries.
         */
        void onFailure3();
    }

    /**
     * Builds and queues one payment request, then returns at once; the result arrives later
     * through transactionCallback. retry is passed on to the status queries, which stop once it
     * reaches 5. Api_Type picks the endpoint, and serviceCode is used only for Api_Type 2.
     * basePaymentModel needs a transaction model for two reasons: its gateway reference id is set
     * here, and its device transaction id later names the transaction in status queries.
     */
    public static void sendPaymentRequest(Context context, int retry, BasePaymentModel basePaymentModel, Integer Api_Type
            , String serviceCode, TransactionCallback transactionCallback) {

        // Generated before anything is encrypted, because both the key field and the value field
        // below depend on this key.
        secretKey = CryptoUtil.generateAesKey();
        final SecretKey requestKey = secretKey;
        // The key field: the raw AES key bytes, Base64-encoded with the DEFAULT flag and then
        // RSA-encrypted by CryptoUtil using the given context.
        String encryptedKeyString = CryptoUtil.encryptRsa(context, Base64.encodeToString(secretKey.getEncoded(), Base64.DEFAULT));
        // The gateway reference id comes from stored preferences. It must be set on the
        // transaction model before the payload is encrypted below, or the request would go out
        // without it.
        String gatewayRefIdString = AppController.getPreferences().getGatewayRefId();
        basePaymentModel.getTransactionModel().setGatewayRefId(gatewayRefIdString);
        // The value field: the whole payment model, including the id just set, encrypted by
        // SubscriberToJson with the same AES key whose wrapped form goes in the key field.
        String encryptedValueString = SubscriberToJson.encrypSubscriberInfo(basePaymentModel, secretKey);

        // The request body has three parts, key, value and deviceInfo, and getTransactionResponse
        // builds the same shape for its queries.
        ApiRequestModel apiRequestModel = new ApiRequestModel();
        apiRequestModel.setKey(encryptedKeyString);
        apiRequestModel.setValue(encryptedValueString);

        // ANDROID_ID is read from secure settings on every call rather than cached.
        String deviceid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // The id and the app info are joined with a pipe, so an id of "abc" gives "abc|" followed
        // by AppInfo.APP_INFO. The status query sends the same string.
        apiRequestModel.setDeviceInfo(deviceid + "|" + AppInfo.APP_INFO);

        // A new Retrofit instance and service proxy are built for every payment request.
        SubscriberAPIs service = RetrofitFactory.createRetrofit().create(SubscriberAPIs.class);

        Call<String> call = null;
        // Api_Type picks the endpoint: 0 Recharge, 1 BillPayment, 2 WebServicePayment, 3
        // BuyInternetPack, 4 WithdrawTransaction, 5 PaymentService. All of them take the same
        // encrypted body.
        switch (Api_Type) {
            case 0:
                call = service.Recharge(apiRequestModel);
                break;
            case 1:
                call = service.BillPayment(apiRequestModel);
                break;
            case 2:
                // Only this endpoint takes serviceCode, as an extra argument beside the body.
                call = service.WebServicePayment(serviceCode, apiRequestModel);
                break;
            case 3:
                call = service.BuyInternetPack(apiRequestModel);
                break;
            case 4:
                call = service.WithdrawTransaction(apiRequestModel);
                break;
            case 5:
                call = service.PaymentService(apiRequestModel);
                break;
        }

        // enqueue runs the call off the calling thread and returns at once. Exactly one of the two
        // callbacks below then runs for this call.
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                byte[] secretByte = requestKey.getEncoded();

                // The reply must be decrypted with the same AES key that went out, RSA-wrapped, in
                // this request's key field, so a later request overwriting the static field does
                // not change it. It is Base64-encoded with the same DEFAULT flag used when it was sent.
                String decryptedResponse = CryptoUtil.decryptAes(Base64.encodeToString(secretByte, Base64.DEFAULT), response.body());
                // The reply is decrypted and parsed before the status code is checked. A null
                // txResult makes the first read inside the try throw, which leads to a status
                // query.
                FinalTransactionResultModel txResult = SubscriberToJson.convertJsonToTerminalTransactionResponseApiResponseModel(decryptedResponse);
                // Only HTTP 200 is handled here. Any other status skips the body and goes straight
                // to a status query.
                if (response.code() == 200) {

                    // The loading dialog is closed only once a reply has parsed. On the
                    // status-query path it stays up until that path closes it.
                    if (txResult != null)
                        DialogHelper.LoadingDialog.dismiss();
                    // The try also covers the callback calls. An exception thrown inside a
                    // caller's onSuccess therefore ends up in the catch below and starts a status
                    // query.
                    try {
                        // Read once and used twice: as a number for the logout check and as text
                        // for the mapping switch.
                        String errorCode = txResult.getMessageModel().getErrorCode();
                        // parseInt compares by number, so both "-3" and "-03" log out. A null or
                        // non-numeric code throws NumberFormatException, which the catch turns
                        // into a status query or, once retry is 5 or more, an error.
                        if (Integer.parseInt(errorCode) == -3) {
                            // Ends the session and sends nothing to transactionCallback, so the
                            // caller gets no onSuccess, onError or onFailure3 for this request.
                            SessionHelper.logout(context, Integer.parseInt(errorCode));
                        } else {
                            // Defaults for the parts the reply may omit. Date, amount and
                            // transaction id stay null, and score stays 0, unless the matching
                            // parts are present.
                            String dateTime = null;
                            Long amount = null;
                            Long nidTransaction = null;
                            Integer score = 0 ;
                            Long scorePrice=0L;

                            // Both parts are optional in the reply, and each is checked for null
                            // before it is read.
                            TransactionKeysModel transactionKeysModel = txResult.getTransactionKeysModel();
                            TransactionResultModel transactionResultModel = txResult.getTransactionResultModel();

                            // New keys are stored for any error code other than -3, failures
                            // included. Each key is written only when present, so a reply with
                            // only a new MAC key leaves the stored PIN key as it was.
                            if (transactionKeysModel != null) {
                                String newMacKey = txResult.getTransactionKeysModel().getNewMacKey();
                                if (newMacKey != null) {
                                    AppController.getPreferences().setMacKey(newMacKey);
                                }
                                String newPinKey = txResult.getTransactionKeysModel().getNewPinKey();
                                if (newPinKey != null) {
                                    AppController.getPreferences().setPinKey(newPinKey);

                                }
                            }

                            // These three values feed most of the PaymentResult cases below; cases
                            // 1 to 3 leave amount and transaction id out.
                            if (transactionResultModel != null) {
                                dateTime = transactionResultModel.getDateTime();
                                amount = transactionResultModel.getAmount();
                                nidTransaction = transactionResultModel.getNidTransaction();
                            }

                            // The score and its price are saved to preferences as strings; a score
                            // of 120 is stored as "120". Only the score itself goes into the
                            // PaymentResult.
                            if (txResult.getScore() != null) {
                                Score score1 = txResult.getScore();
                                score = score1.getScore();
                                scorePrice = score1.getScorePrice();
                                AppController.getPreferences().setUserAdvantage(score.toString());
                                AppController.getPreferences().setUserAdvantageRial(scorePrice.toString());
                            }

                            // Every branch of the second switch overwrites this, so the empty
                            // initial value never reaches the callback.
                            String title = "";
                            // The server's own message. It is the description in most cases, but
                            // cases 12, 19, 20 and the default replace it with fixed text.
                            String description = txResult.getMessageModel().getErrorString();
                            // Stays -1 when the code matches none of the cases below, which sends
                            // it to the default branch of the next switch.
                            int responseCode = -1 ;
                            int value = 0 ;
                            // A string switch compares the exact text. "00" maps to 0, but "0" or
                            // "000" stay at -1 and get the default refund message. "8" is listed
                            // without a leading zero, so "08" also falls to the default.
                            switch (errorCode){
                                case "00" :
                                    responseCode = 0 ;
                                    break;
                                // "-1" passes the -3 check, then maps to 12, which shows a fixed
                                // error text instead of the server's message.
                                case "-1" :
                                    responseCode = 12 ;
                                    break;
                                case "39" :
                                    responseCode = 1 ;
                                    break;
                                case "51" :
                                    responseCode = 2 ;
                                    break;
                                case "12" :
                                    responseCode = 3 ;
                                    break;
                                case "03" :
                                    responseCode = 4 ;
                                    break;
                                case "73" :
                                    responseCode = 5 ;
                                    break;
                                case "75" :
                                    responseCode = 6 ;
                                    break;
                                case "71" :
                                    responseCode = 7 ;
                                    break;
                                case "04" :
                                    responseCode = 8 ;
                                    break;
                                case "59" :
                                    responseCode = 9 ;
                                    break;
                                // Listed without a leading zero, unlike "03" and "04", so only the
                                // exact text "8" reaches responseCode 18.
                                case "8" :
                                    responseCode = 18 ;
                                    break;
                                case "52" :
                                    responseCode = 10 ;
                                    break;
                                case "53" :
                                    responseCode = 11 ;
                                    break;
                                case "69" :
                                    responseCode = 15 ;
                                    break;
                                case "-1500" :
                                    responseCode = 13 ;
                                    break;
                                case "-1501" :
                                    responseCode = 14 ;
                                    break;
                                case "66" :
                                    responseCode = 17 ;
                                    break;
                                case "-7" :
                                    responseCode = 16 ;
                                    break;
                                case "-5" :
                                    responseCode = 19 ;
                                    break;
                                case "-55" :
                                    responseCode = 20 ;
                                    break;
                            }
                            // Every outcome except a -3 logout is delivered
                            // through onSuccess, failures included. Only the title tells success
                            // from failure. Cases 1, 2 and 3 pass null for the amount and
                            // transaction id. The others pass the values read from the transaction
                            // result, which are still null if that result was absent.
                            switch (responseCode) {
                                // Reached only for "00". It is the only case that uses the title
                                // meaning successful, and it passes amount and transaction id
                                // along with the score.
                                case 0 :
                                    title = "موفق" ;
                                    // The Integer score unboxes to int here and is widened to long
                                    // in the last argument. A score of 50 gives 50L, and a reply
                                    // with no score part gives 0L.
                                    value = score;
                                    // The arguments are title, description, null, dateTime,
                                    // amount, null, transaction id and score. The third and sixth
                                    // are null in every case in this file.
                                    PaymentResult paymentResult = new PaymentResult(
                                            title,
                                            description,
                                            null,
                                            dateTime,
                                            amount,
                                            null,
                                            nidTransaction,
                                            (long) value);
                                    // The service content list from the parsed reply goes out with
                                    // no null check.
                                    transactionCallback.onSuccess(paymentResult,
                                            txResult.getServiceContentResult());

                                    break ;
                                // From server code "39": failure title and server description,
                                // with the date kept but amount and transaction id left null.
                                case 1 :
                                    title = "ناموفق" ;
                                    value = score;
                                    PaymentResult paymentResult1 = new PaymentResult(
                                            title,
                                            description,
                                            null,
                                            dateTime,
                                            null,
                                            null,
                                            null,
                                            (long) value);
                                    transactionCallback.onSuccess(paymentResult1,
                                            txResult.getServiceContentResult());


                                    break ;
                                // From server code "51", with the same shape as case 1.
                                case 2 :
                                    title = "ناموفق" ;
                                    value = score;
                                    PaymentResult paymentResult2 = new PaymentResult(
                                            title,
                                            description,
                                            null,
                                            dateTime,
                                            null,
                                            null,
                                            null,
                                            (long) value);
                                    transactionCallback.onSuccess(paymentResult2,
                                            txResult.getServiceContentResult());


                                    break ;
                                // From server code "12". This is not responseCode 12, which comes
                                // from "-1".
                                case 3:
                                    title = "ناموفق" ;
                                    value = score;
                                    PaymentResult paymentResult3 = new PaymentResult(
                                            title,
                                            description,
                                            null,
                                            dateTime,
                                            null,
                                            null,
                                            null,
                                            (long) value);
                                    transactionCallback.onSuccess(paymentResult3,
                                            txResult.getServiceContentResult());


                                    break ;
                                // From "03". From this case on, the failure results keep the
                                // amount and transaction id that cases 1 to 3 leave out.
                                case 4 :
                                    title = "ناموفق" ;
                                    value = score;
                                    PaymentResult paymentResult4 = new PaymentResult(
                                            title,
                                            description,
                                            null,
                                            dateTime,
                                            amount,
                                            null,
                                            nidTransaction,
                                            (long) value);
                                    transactionCallback.onSuccess(paymentResult4,
                                            txResult.getServiceContentResult());


                                    break ;
                                // From "73", giving the same result as case 4.
                                case 5 :
                                    title = "ناموفق" ;
                                    value = score;
                                    PaymentResult paymentResult5 = new PaymentResult(
                                            title,
                                            description,
                                            null,
                                            dateTime,
                                            amount,
                                            null,
                                            nidTransaction,
                                            (long) value);
                                    transactionCallback.onSuccess(paymentResult5,
                                            txResult.getServiceContentResult());


                                    break ;
                                // Server code "75" (responseCode 6) is reported as a failure
                                // through onSuccess, the same as responseCode 7.
                                case 6 :
                                // Reached directly from "71"; the result keeps amount and
                                // transaction id.
                                case 7 :
                                    title = "ناموفق" ;
                                    value = score;
                                    PaymentResult paymentResult7 = new PaymentResult(
                                            title,
                                            description,
                                            null,
                                            dateTime,
                                            amount,
                                            null,
                                            nidTransaction,
                                            (long) value);
                                    transactionCallback.onSuccess(paymentResult7,
                                            txResult.getServiceContentResult());


                                    break ;
                                // From "04", with the server description, amount and transaction
                                // id.
                                case 8 :
                                    title = "ناموفق" ;
                                    value = score;
                                    PaymentResult paymentResult8 = new PaymentResult(
                                            title,
                                            description,
                                            null,
                                            dateTime,
                                            amount,
                                            null,
                                            nidTransaction,
                                            (long) value);
                                    transactionCallback.onSuccess(paymentResult8,
                                            txResult.getServiceContentResult());


                                    break ;
                                // From "59", with the same shape as case 8.
                                case 9 :
                                    title = "ناموفق" ;
                                    value = score;
                                    PaymentResult paymentResult9 = new PaymentResult(
                                            title,
                                            description,
                                            null,
                                            dateTime,
                                            amount,
                                            null,
                                            nidTransaction,
                                            (long) value);
                                    transactionCallback.onSuccess(paymentResult9,
                                            txResult.getServiceContentResult());


                                    break ;
                                // From "52", with the same shape as case 8.
                                case 10 :
                                    title = "ناموفق" ;
                                    value = score;
                                    PaymentResult paymentResult10 = new PaymentResult(
                                            title,
                                            description,
                                            null,
                                            dateTime,
                                            amount,
                                            null,
                                            nidTransaction,
                                            (long) value);
                                    transactionCallback.onSuccess(paymentResult10,
                                            txResult.getServiceContentResult());


                                    break ;
                                // From "53", with the same shape as case 8.
                                case 11 :
                                    title = "ناموفق" ;
                                    value = score;
                                    PaymentResult paymentResult11 = new PaymentResult(
                                            title,
                                            description,
                                            null,
                                            dateTime,
                                            amount,
                                            null,
                                            nidTransaction,
                                            (long) value);
                                    transactionCallback.onSuccess(paymentResult11,
                                            txResult.getServiceContentResult());


                                    break ;
                                // From "-1": the server's description is replaced with a fixed
                                // Persian text meaning an error in performing the operation.
                                case 12 :
                                    title = "ناموفق" ;
                                    value = score;
                                    PaymentResult paymentResult12 = new PaymentResult(
                                            title,
                                            "خطا در انجام عملیات",
                                            null,
                                            dateTime,
                                            amount,
                                            null,
                                            nidTransaction,
                                            (long) value);
                                    transactionCallback.onSuccess(paymentResult12,
                                            txResult.getServiceContentResult());


                                    break ;
                                // From "-1500", with the server description kept.
                                case 13 :
                                    title = "ناموفق" ;
                                    value = score;
                                    PaymentResult paymentResult13 = new PaymentResult(
                                            title,
                                            description,
                                            null,
                                            dateTime,
                                            amount,
                                            null,
                                            nidTransaction,
                                            (long) value);
                                    transactionCallback.onSuccess(paymentResult13,
                                            txResult.getServiceContentResult());


                                    break ;
                                // From "-1501", with the server description kept.
                                case 14 :
                                    title = "ناموفق" ;
                                    value = score;
                                    PaymentResult paymentResult14 = new PaymentResult(
                                            title,
                                            description,
                                            null,
                                            dateTime,
                                            amount,
                                            null,
                                            nidTransaction,
                                            (long) value);
                                    transactionCallback.onSuccess(paymentResult14,
                                            txResult.getServiceContentResult());


                                    break ;
                                // From "69", with the server description kept.
                                case 15 :
                                    title = "ناموفق" ;
                                    value = score;
                                    PaymentResult paymentResult15 = new PaymentResult(
                                            title,
                                            description,
                                            null,
                                            dateTime,
                                            amount,
                                            null,
                                            nidTransaction,
                                            (long) value);
                                    transactionCallback.onSuccess(paymentResult15,
                                            txResult.getServiceContentResult());


                                    break ;
                                // From "-7", with the server description kept.
                                case 16 :
                                    title = "ناموفق" ;
                                    value = score;
                                    PaymentResult paymentResult16 = new PaymentResult(
                                            title,
                                            description,
                                            null,
                                            dateTime,
                                            amount,
                                            null,
                                            nidTransaction,
                                            (long) value);
                                    transactionCallback.onSuccess(paymentResult16,
                                            txResult.getServiceContentResult());


                                    break ;
                                // From "66", with the server description kept.
                                case 17 :
                                    title = "ناموفق" ;
                                    value = score;
                                    PaymentResult paymentResult17 = new PaymentResult(
                                            title,
                                            description,
                                            null,
                                            dateTime,
                                            amount,
                                            null,
                                            nidTransaction,
                                            (long) value);
                                    transactionCallback.onSuccess(paymentResult17,
                                            txResult.getServiceContentResult());


                                    break ;
                                // From the exact text "8", with the server description kept.
                                case 18 :
                                    title = "ناموفق" ;
                                    value = score;
                                    PaymentResult paymentResult18 = new PaymentResult(
                                            title,
                                            description,
                                            null,
                                            dateTime,
                                            amount,
                                            null,
                                            nidTransaction,
                                            (long) value);
                                    transactionCallback.onSuccess(paymentResult18,
                                            txResult.getServiceContentResult());


                                    break ;
                                // From "-5": the description is replaced with a fixed Persian text
                                // meaning server error.
                                case 19 :
                                    title = "ناموفق" ;
                                    value = score;
                                    PaymentResult paymentResult19 = new PaymentResult(
                                            title,
                                            "خطای سرور",
                                            null,
                                            dateTime,
                                            amount,
                                            null,
                                            nidTransaction,
                                            (long) value);
                                    transactionCallback.onSuccess(paymentResult19,
                                            txResult.getServiceContentResult());


                                    break ;
                                // From "-55", with the same fixed server-error text as case 19.
                                case 20 :
                                    title = "ناموفق" ;
                                    value = score;
                                    PaymentResult paymentResult20 = new PaymentResult(
                                            title,
                                            "خطای سرور",
                                            null,
                                            dateTime,
                                            amount,
                                            null,
                                            nidTransaction,
                                            (long) value);
                                    transactionCallback.onSuccess(paymentResult20,
                                            txResult.getServiceContentResult());


                                    break ;
                                // Any code not listed above, such as "05", arrives here with
                                // responseCode -1. Instead of the server's description it shows a
                                // fixed message: any amount taken from the account is returned
                                // within 72 hours.
                                default:
                                    title = "ناموفق" ;
                                    value = score;
                                    PaymentResult paymentResult21 = new PaymentResult(
                                            title,
                                            "در صورت کسر مبلغ از حساب تا 72 ساعت اینده به حساب شما برگشت داده می شود.",
                                            null,
                                            dateTime,
                                            amount,
                                            null,
                                            nidTransaction,
                                            (long) value);
                                    transactionCallback.onSuccess(paymentResult21,
                                            txResult.getServiceContentResult());
                                    break;
                            }
                        }

                    } catch (Exception exception) {

                        // The status query below starts at once, with no delay and with the same
                        // retry value.
                        if (retry < 5) {
                            // Ask the server for the result of the transaction that was just sent
                            getTransactionResponse(context, retry,
                                    new GetTransactionResponseModel(basePaymentModel.getTokenId(), basePaymentModel.getMobile(),
                                            basePaymentModel.getTransactionModel().getDeviceTransactionId()),
                                    Api_Type, serviceCode, transactionCallback);
                        } else {
                            // Reached when handling a 200 reply throws and retry is already 5 or
                            // more.
                            DialogHelper.LoadingDialog.dismiss();
                            // onError is called with code "0". The caught exception goes only to
                            // the error log below, not to the caller.
                            transactionCallback.onError("0", "خطا در انجام عملیات");
                            // getClass() here is the anonymous Callback class, so the logged class
                            // name is not SubscriberApiRequest itself. The method tag string is
                            // fixed.
                            ServerRequests.sendErrorLog(context, AppController.getPreferences().getTokenId(), exception,
                                    getClass().getName(), "SubscriberApiRequest.reCharge");
                        }
                    }
                } else {
                    // A non-200 reply starts a status query right away, with the same retry value
                    // and without dismissing the dialog.
                    getTransactionResponse(context, retry,
                            new GetTransactionResponseModel(basePaymentModel.getTokenId(), basePaymentModel.getMobile(),
                                    basePaymentModel.getTransactionModel().getDeviceTransactionId()),
                            Api_Type, serviceCode, transactionCallback);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Connectivity decides between asking again and giving up. An offline device goes
                // straight to onFailure3 whatever retry is.
                if (util.network.connectivity.status.check.ConnectionChecker.isConnected(context)) {
                    if (retry < 5) {
                        // Unlike the onResponse paths, this one adds one to retry before the
                        // status query. From retry 0 the query starts at 1, so at most five
                        // queries run, at retry 1 through 5.
                        getTransactionResponse(context, retry + 1,
                                new GetTransactionResponseModel(basePaymentModel.getTokenId(), basePaymentModel.getMobile(),
                                        basePaymentModel.getTransactionModel().getDeviceTransactionId()),
                                Api_Type, serviceCode, transactionCallback);
                    } else {
                        DialogHelper.LoadingDialog.dismiss();
                        // Both giving-up paths in this callback dismiss the dialog before telling
                        // the caller.
                        transactionCallback.onFailure3();
                    }
                } else {
                    DialogHelper.LoadingDialog.dismiss();
                    transactionCallback.onFailure3();
                }
            }
        });
    }

    /**
     * Sends a status query for the transaction named by transactionResponseModel, which this file
     * builds from the token id, mobile number and device transaction id. The reply is mapped with
     * the same code table as in sendPaymentRequest. Each failure before retry reaches 5 schedules
     * another call of this method 10 seconds later with retry plus one. Starting from 0, that
     * means up to six queries with five 10-second waits between them before the caller gets
     * onError or onFailure3.
     */
    public static void getTransactionResponse(Context context, int retry, GetTransactionResponseModel transactionResponseModel,
                                              Integer Api_Type, String serviceCode, TransactionCallback transactionCallback) {

        // A fresh key is made for each status query. It replaces the key held for the payment
        // request, and the decryption below uses this one.
        secretKey = CryptoUtil.generateAesKey();
        // Every delayed retry reaches this point again, so each query in a chain uses its own new
        // key.
        final SecretKey requestKey = secretKey;
        // The key is wrapped the same way as for the payment request: Base64 with the DEFAULT
        // flag, then RSA.
        String encryptedKeyString = CryptoUtil.encryptRsa(context, Base64.encodeToString(secretKey.getEncoded(), Base64.DEFAULT));
        // Only the lookup model is encrypted and sent here; the payment model itself is not sent
        // again.
        String encryptedValueString = SubscriberToJson.encrypSubscriberInfo(transactionResponseModel, secretKey);

        ApiRequestModel apiRequestModel = new ApiRequestModel();
        apiRequestModel.setKey(encryptedKeyString);
        apiRequestModel.setValue(encryptedValueString);

        String deviceid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // The same device-info string as the payment request, for example "abc|" followed by
        // AppInfo.APP_INFO.
        apiRequestModel.setDeviceInfo(deviceid + "|" + AppInfo.APP_INFO);

        // Status queries go through a client made by createRetrofitWithTimeout(7) and always call
        // ReturnTransactionResponse.
        RetrofitFactory.createRetrofitWithTimeout(7).create(SubscriberAPIs.class).ReturnTransactionResponse(apiRequestModel).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                byte[] secretByte = requestKey.getEncoded();

                // The reply is decrypted and parsed before the checks below, the same order as in
                // the payment callback.
                String decryptedResponse = CryptoUtil.decryptAes(Base64.encodeToString(secretByte, Base64.DEFAULT), response.body());
                FinalTransactionResultModel txResult = SubscriberToJson.convertJsonToTerminalTransactionResponseApiResponseModel(decryptedResponse);
                // Stricter than the payment callback: a 200 reply that does not parse takes the
                // delayed-retry branch instead of throwing inside the try.
                if (response.code() == 200 && txResult != null) {

                    // Given the check above, the dialog is dismissed on every pass through this
                    // branch.
                    if (txResult != null)
                        DialogHelper.LoadingDialog.dismiss();
                    // As in the payment callback, exceptions thrown from the caller's onSuccess
                    // are caught here too, and they lead to another query 10 seconds later.
                    try {
                        String errorCode = txResult.getMessageModel().getErrorCode();
                        // The same numeric test as before: "-3" or "-03" ends the session with no
                        // callback.
                        if (Integer.parseInt(errorCode) == -3) {
                            SessionHelper.logout(context, Integer.parseInt(errorCode));
                        } else {
                            String dateTime = null;
                            Long amount = null;
                            Long nidTransaction = null;
                            Integer score = 0 ;
                            Long scorePrice=0L;

                            TransactionKeysModel transactionKeysModel = txResult.getTransactionKeysModel();
                            TransactionResultModel transactionResultModel = txResult.getTransactionResultModel();

                            // Keys and score are stored again on each reply that reaches this
                            // point, so a query reply can replace values stored from an earlier
                            // reply.
                            if (transactionKeysModel != null) {
                                String newMacKey = txResult.getTransactionKeysModel().getNewMacKey();
                                if (newMacKey != null) {
                                    AppController.getPreferences().setMacKey(newMacKey);
                                }
                                String newPinKey = txResult.getTransactionKeysModel().getNewPinKey();
                                if (newPinKey != null) {
                                    AppController.getPreferences().setPinKey(newPinKey);

                                }
                            }

                            if (transactionResultModel != null) {
                                dateTime = transactionResultModel.getDateTime();
                                amount = transactionResultModel.getAmount();
                                nidTransaction = transactionResultModel.getNidTransaction();
                            }

                            // The score is saved to preferences the same way as in the payment
                            // callback.
                            if (txResult.getScore() != null) {
                                Score score1 = txResult.getScore();
                                score = score1.getScore();
                                scorePrice = score1.getScorePrice();
                                AppController.getPreferences().setUserAdvantage(score.toString());
                                AppController.getPreferences().setUserAdvantageRial(scorePrice.toString());
                            }

                            String title = "";
                            String description = txResult.getMessageModel().getErrorString();
                            int responseCode = -1 ;
                            int value = 0 ;
                            // This mapping must match the one in sendPaymentRequest. A code added
                            // to only one of them would be reported differently depending on which
                            // path delivered the reply.
                            switch (errorCode){
                                case "00" :
                                    responseCode = 0 ;
                                    break;
                                case "-1" :
                                    responseCode = 12 ;
                                    break;
                                case "39" :
                                    responseCode = 1 ;
                                    break;
                                case "51" :
                                    responseCode = 2 ;
                                    break;
                                case "12" :
                                    responseCode = 3 ;
                                    break;
                                case "03" :
                                    responseCode = 4 ;
                                    break;
                                case "73" :
                                    responseCode = 5 ;
                                    break;
                                case "75" :
                                    responseCode = 6 ;
                                    break;
                                case "71" :
                                    responseCode = 7 ;
                                    break;
                                case "04" :
                                    responseCode = 8 ;
                                    break;
                                case "59" :
                                    responseCode = 9 ;
                                    break;
                                case "8" :
                                    responseCode = 18 ;
                                    break;
                                case "52" :
                                    responseCode = 10 ;
                                    break;
                                case "53" :
                                    responseCode = 11 ;
                                    break;
                                case "69" :
                                    responseCode = 15 ;
                                    break;
                                case "-1500" :
                                    responseCode = 13 ;
                                    break;
                                case "-1501" :
                                    responseCode = 14 ;
                                    break;
                                case "66" :
                                    responseCode = 17 ;
                                    break;
                                case "-7" :
                                    responseCode = 16 ;
                                    break;
                                case "-5" :
                                    responseCode = 19 ;
                                    break;
                                case "-55" :
                                    responseCode = 20 ;
                                    break;
                            }
                            // Same dispatch as in sendPaymentRequest: only a -3 logout gives
                            // no callback.
                            switch (responseCode) {
                                // The success title is used only for "00" here as well, with
                                // amount and transaction id.
                                case 0 :
                                    title = "موفق" ;
                                    value = score;
                                    PaymentResult paymentResult = new PaymentResult(
                                            title,
                                            description,
                                            null,
                                            dateTime,
                                            amount,
                                            null,
                                            nidTransaction,
                                            (long) value);
                                    transactionCallback.onSuccess(paymentResult,
                                            txResult.getServiceContentResult());

                                    break ;
                                // "39", "51" and "12", mapped to cases 1 to 3, leave out amount
                                // and transaction id here too.
                                case 1 :
                                    title = "ناموفق" ;
                                    value = score;
                                    PaymentResult paymentResult1 = new PaymentResult(
                                            title,
                                            description,
                                            null,
                                            dateTime,
                                            null,
                                            null,
                                            null,
                                            (long) value);
                                    transactionCallback.onSuccess(paymentResult1,
                                            txResult.getServiceContentResult());


                                    break ;
                                case 2 :
                                    title = "ناموفق" ;
                                    value = score;
                                    PaymentResult paymentResult2 = new PaymentResult(
                                            title,
                                            description,
                                            null,
                                            dateTime,
                                            null,
                                            null,
                                            null,
                                            (long) value);
                                    transactionCallback.onSuccess(paymentResult2,
                                            txResult.getServiceContentResult());


                                    break ;
                                case 3:
                                    title = "ناموفق" ;
                                    value = score;
                                    PaymentResult paymentResult3 = new PaymentResult(
                                            title,
                                            description,
                                            null,
                                            dateTime,
                                            null,
                                            null,
                                            null,
                                            (long) value);
                                    transactionCallback.onSuccess(paymentResult3,
                                            txResult.getServiceContentResult());


                                    break ;
                                case 4 :
                                    title = "ناموفق" ;
                                    value = score;
                                    PaymentResult paymentResult4 = new PaymentResult(
                                            title,
                                            description,
                                            null,
                                            dateTime,
                                            amount,
                                            null,
                                            nidTransaction,
                                            (long) value);
                                    transactionCallback.onSuccess(paymentResult4,
                                            txResult.getServiceContentResult());


                                    break ;
                                case 5 :
                                    title = "ناموفق" ;
                                    value = score;
                                    PaymentResult paymentResult5 = new PaymentResult(
                                            title,
                                            description,
                                            null,
                                            dateTime,
                                            amount,
                                            null,
                                            nidTransaction,
                                            (long) value);
                                    transactionCallback.onSuccess(paymentResult5,
                                            txResult.getServiceContentResult());


                                    break ;
                                // Server code "75" is again reported as a failure, the same as
                                // responseCode 7.
                                case 6 :
                                case 7 :
                                    title = "ناموفق" ;
                                    value = score;
                                    PaymentResult paymentResult7 = new PaymentResult(
                                            title,
                                            description,
                                            null,
                                            dateTime,
                                            amount,
                                            null,
                                            nidTransaction,
                                            (long) value);
                                    transactionCallback.onSuccess(paymentResult7,
                                            txResult.getServiceContentResult());


                                    break ;
                                case 8 :
                                    title = "ناموفق" ;
                                    value = score;
                                    PaymentResult paymentResult8 = new PaymentResult(
                                            title,
                                            description,
                                            null,
                                            dateTime,
                                            amount,
                                            null,
                                            nidTransaction,
                                            (long) value);
                                    transactionCallback.onSuccess(paymentResult8,
                                            txResult.getServiceContentResult());


                                    break ;
                                case 9 :
                                    title = "ناموفق" ;
                                    value = score;
                                    PaymentResult paymentResult9 = new PaymentResult(
                                            title,
                                            description,
                                            null,
                                            dateTime,
                                            amount,
                                            null,
                                            nidTransaction,
                                            (long) value);
                                    transactionCallback.onSuccess(paymentResult9,
                                            txResult.getServiceContentResult());


                                    break ;
                                case 10 :
                                    title = "ناموفق" ;
                                    value = score;
                                    PaymentResult paymentResult10 = new PaymentResult(
                                            title,
                                            description,
                                            null,
                                            dateTime,
                                            amount,
                                            null,
                                            nidTransaction,
                                            (long) value);
                                    transactionCallback.onSuccess(paymentResult10,
                                            txResult.getServiceContentResult());


                                    break ;
                                case 11 :
                                    title = "ناموفق" ;
                                    value = score;
                                    PaymentResult paymentResult11 = new PaymentResult(
                                            title,
                                            description,
                                            null,
                                            dateTime,
                                            amount,
                                            null,
                                            nidTransaction,
                                            (long) value);
                                    transactionCallback.onSuccess(paymentResult11,
                                            txResult.getServiceContentResult());


                                    break ;
                                // "-1" again gets the fixed operation-error text instead of the
                                // server's message.
                                case 12 :
                                    title = "ناموفق" ;
                                    value = score;
                                    PaymentResult paymentResult12 = new PaymentResult(
                                            title,
                                            "خطا در انجام عملیات",
                                            null,
                                            dateTime,
                                            amount,
                                            null,
                                            nidTransaction,
                                            (long) value);
                                    transactionCallback.onSuccess(paymentResult12,
                                            txResult.getServiceContentResult());


                                    break ;
                                case 13 :
                                    title = "ناموفق" ;
                                    value = score;
                                    PaymentResult paymentResult13 = new PaymentResult(
                                            title,
                                            description,
                                            null,
                                            dateTime,
                                            amount,
                                            null,
                                            nidTransaction,
                                            (long) value);
                                    transactionCallback.onSuccess(paymentResult13,
                                            txResult.getServiceContentResult());


                                    break ;
                                case 14 :
                                    title = "ناموفق" ;
                                    value = score;
                                    PaymentResult paymentResult14 = new PaymentResult(
                                            title,
                                            description,
                                            null,
                                            dateTime,
                                            amount,
                                            null,
                                            nidTransaction,
                                            (long) value);
                                    transactionCallback.onSuccess(paymentResult14,
                                            txResult.getServiceContentResult());


                                    break ;
                                case 15 :
                                    title = "ناموفق" ;
                                    value = score;
                                    PaymentResult paymentResult15 = new PaymentResult(
                                            title,
                                            description,
                                            null,
                                            dateTime,
                                            amount,
                                            null,
                                            nidTransaction,
                                            (long) value);
                                    transactionCallback.onSuccess(paymentResult15,
                                            txResult.getServiceContentResult());


                                    break ;
                                case 16 :
                                    title = "ناموفق" ;
                                    value = score;
                                    PaymentResult paymentResult16 = new PaymentResult(
                                            title,
                                            description,
                                            null,
                                            dateTime,
                                            amount,
                                            null,
                                            nidTransaction,
                                            (long) value);
                                    transactionCallback.onSuccess(paymentResult16,
                                            txResult.getServiceContentResult());


                                    break ;
                                case 17 :
                                    title = "ناموفق" ;
                                    value = score;
                                    PaymentResult paymentResult17 = new PaymentResult(
                                            title,
                                            description,
                                            null,
                                            dateTime,
                                            amount,
                                            null,
                                            nidTransaction,
                                            (long) value);
                                    transactionCallback.onSuccess(paymentResult17,
                                            txResult.getServiceContentResult());


                                    break ;
                                case 18 :
                                    title = "ناموفق" ;
                                    value = score;
                                    PaymentResult paymentResult18 = new PaymentResult(
                                            title,
                                            description,
                                            null,
                                            dateTime,
                                            amount,
                                            null,
                                            nidTransaction,
                                            (long) value);
                                    transactionCallback.onSuccess(paymentResult18,
                                            txResult.getServiceContentResult());


                                    break ;
                                // "-5" and "-55" again get the fixed server-error text.
                                case 19 :
                                    title = "ناموفق" ;
                                    value = score;
                                    PaymentResult paymentResult19 = new PaymentResult(
                                            title,
                                            "خطای سرور",
                                            null,
                                            dateTime,
                                            amount,
                                            null,
                                            nidTransaction,
                                            (long) value);
                                    transactionCallback.onSuccess(paymentResult19,
                                            txResult.getServiceContentResult());


                                    break ;
                                case 20 :
                                    title = "ناموفق" ;
                                    value = score;
                                    PaymentResult paymentResult20 = new PaymentResult(
                                            title,
                                            "خطای سرور",
                                            null,
                                            dateTime,
                                            amount,
                                            null,
                                            nidTransaction,
                                            (long) value);
                                    transactionCallback.onSuccess(paymentResult20,
                                            txResult.getServiceContentResult());


                                    break ;
                                // Unlisted codes get the 72-hour refund message here as well.
                                default:
                                    title = "ناموفق" ;
                                    value = score;
                                    PaymentResult paymentResult21 = new PaymentResult(
                                            title,
                                            "در صورت کسر مبلغ از حساب تا 72 ساعت اینده به حساب شما برگشت داده می شود.",
                                            null,
                                            dateTime,
                                            amount,
                                            null,
                                            nidTransaction,
                                            (long) value);
                                    transactionCallback.onSuccess(paymentResult21,
                                            txResult.getServiceContentResult());
                                    break;
                            }
                        }

                    } catch (Exception exception) {

                        // Unlike the payment callback, this catch waits 10 seconds before asking
                        // again, and it adds one to retry.
                        if (retry < 5) {
                            // new Handler() with no arguments binds to the Looper of the thread
                            // running this callback, and the retry runs on that thread.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // The same lookup model is reused, so every retry asks about
                                    // the same device transaction id, each time with a new AES
                                    // key.
                                    getTransactionResponse(context, retry + 1, transactionResponseModel, Api_Type, serviceCode, transactionCallback);
                                }
                            }, 10000L);
                        } else {
                            // Reached when handling a parsed 200 reply throws and retry is 5 or
                            // more.
                            DialogHelper.LoadingDialog.dismiss();
                            transactionCallback.onError("0", "خطا در انجام عملیات");
                            // Logged with the same method tag as the payment path, under the
                            // anonymous Callback class's name.
                            ServerRequests.sendErrorLog(context, AppController.getPreferences().getTokenId(), exception,
                                    getClass().getName(), "SubscriberApiRequest.reCharge");
                        }
                    }
                } else {
                    // Taken for any non-200 reply and for a 200 reply that did not parse.
                    Handler handler = new Handler();
                    // A chain started at retry 0 that keeps getting non-200 replies queries at
                    // retry 0, 1, 2, 3 and 4, each followed by a 10-second wait. At retry 5 it
                    // gives up in the else below.
                    if (retry < 5) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                getTransactionResponse(context, retry + 1, transactionResponseModel, Api_Type, serviceCode, transactionCallback);
                            }
                        }, 10000L);
                    } else {
                        DialogHelper.LoadingDialog.dismiss();
                        // Unlike the catch above, this giving-up path sends no error log.
                        transactionCallback.onError("0", "خطا در انجام عملیات");
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // An offline device gives up at once with onFailure3, and any remaining retries
                // are not used.
                if (util.network.connectivity.status.check.ConnectionChecker.isConnected(context)) {
                    if (retry < 5) {
                        // The same 10-second delay and retry-plus-one step as the other retry
                        // paths in this method.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                getTransactionResponse(context, retry + 1, transactionResponseModel, Api_Type, serviceCode, transactionCallback);
                            }
                        }, 10000L);
                    } else {
                        DialogHelper.LoadingDialog.dismiss();
                        // Reached once retry is 5 or more and the call has failed again while the
                        // device is online.
                        transactionCallback.onFailure3();
                    }
                } else {
                    DialogHelper.LoadingDialog.dismiss();
                    transactionCallback.onFailure3();
                }
            }
        });
    }
}

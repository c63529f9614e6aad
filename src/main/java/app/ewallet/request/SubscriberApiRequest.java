/*
 * Sends three encrypted requests for the current subscriber: two fetch the customer's accounts,
 * one by customer and service ids and one by a hash, and the third submits a transfer. Each call
 * makes a fresh AES key, sends it RSA-encrypted in Base64 next to the payload encrypted with that
 * key, and keeps a final local copy so the reply handler decrypts with the key of its own request.
 * Each reply is decrypted and parsed into models. A code of -3 logs the session out; otherwise any
 * returned mac and pin keys and score values are saved to preferences (the account calls also save
 * the version) before the code is mapped to a callback. Every handler dismisses the shared loading
 * dialog before doing anything else.
 */
package app.ewallet.request;

import android.content.Context;
import android.provider.Settings;
import android.util.Base64;

import app.localstore.UserProfile;

import com.solmevo.apan.entity.user.MessageModel;
import com.solmevo.apan.global.AppInfo;
import com.solmevo.apan.global.SessionHelper;
import com.solmevo.apan.global.DialogHelper.LoadingDialog;
import com.solmevo.apan.infrastracture.CryptoUtil;
import com.solmevo.apan.infrastracture.SubscriberToJson;
import com.solmevo.apan.infrastracture.error.ServerRequests;
import com.solmevo.apan.model.EWalletModels.GetEWalletRequsetModel;
import com.solmevo.apan.model.EWalletModels.ReturnCustomerAccountsByHashIdModel;
import com.solmevo.apan.model.EWalletModels.apiResponseModel.DataModel;
import com.solmevo.apan.model.EWalletModels.apiResponseModel.GetWalletResponseApiModel;
import com.solmevo.apan.model.EWalletModels.apiResponseModel.Keys;
import com.solmevo.apan.model.EWalletModels.apiResponseModel.ScoreApiModel;
import com.solmevo.apan.model.adapter.transaction.finalModel.FinalTransactionResultModel;
import com.solmevo.apan.model.adapter.transaction.finalModel.Score;
import com.solmevo.apan.model.adapter.transaction.finalModel.ServiceContentResult;
import com.solmevo.apan.model.adapter.transaction.finalModel.TransactionResultModel;
import com.solmevo.apan.model.terminal.MobileTransactionModel;
import com.solmevo.apan.model.terminal.PaymentServiceParameterModel;
import com.solmevo.apan.model.terminal.TransactionModel;
import com.solmevo.apan.model.terminal.TransactionResultModel2;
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
 * Holds only static members; the one piece of state is the shared key field below, which all three
 * request methods overwrite.
 */
public class SubscriberApiRequest {

    /**
     * Shared by all three methods and replaced on every call. Each response handler decrypts with
     * the copy of this field taken when its request was sent.
     */
    private static SecretKey secretKey;

    /**
     * Used by transferTransaction only. onTransactionResult receives every reply that parses,
     * successful or not, and the outcome is carried in the PaymentResult status text. onError is
     * always given null: for a non-200 status, for a parse or decrypt exception, and for a network
     * failure.
     */
    public interface TransferCallback {
        void onTransactionResult(PaymentResult paymentResult, List<ServiceContentResult> serviceContentResults);
        void onError(TransactionResultModel2 transactionResultModel);
    }

    /**
     * Used by both account lookups. onSuccess fires only for server code 8. onError gets the
     * server's error string or a fixed message. onFailure2 is called only when the request itself
     * fails to complete.
     */
    public interface AccountCallback {
        void onSuccess(DataModel successxxModel);
        void onError(String message);
        void onEmpty();

        void onFailure2();
    }

    /**
     * Builds the request from the profile address (used as eNidCustomer), serviceId and
     * customerId. Nothing is returned; the result reaches the caller only through the callback, on
     * the Retrofit callback thread.
     */
    public static void returnCustomerAccounts(Context context, Long customerId, Long serviceId, final AccountCallback callback) {

        UserProfile userProfile = AppController.getService().getProfile();
        String eNidCustomer = userProfile.getAddress();

        GetEWalletRequsetModel getEWalletRequsetModel = new GetEWalletRequsetModel(eNidCustomer, serviceId, customerId);
        // A new key per request, written to the shared field so the lines below can encrypt with
        // it.
        secretKey = CryptoUtil.generateAesKey();
        // The handler must use this captured copy. If another request starts before this reply
        // arrives, the field already holds the newer key, and decrypting with it would fail.
        final SecretKey requestKey = secretKey;
        // The first argument is the RSA-encrypted Base64 text of the raw AES key and the second is
        // the request model encrypted with that key; the server needs both to read the payload.
        // The third argument is empty here, unlike the transfer call.
        SubscriberApiCalls.requestCustomerAccounts(
                CryptoUtil.encryptRsa(context, Base64.encodeToString(secretKey.getEncoded(),Base64.DEFAULT)),
                SubscriberToJson.encrypSubscriberInfo(getEWalletRequsetModel, secretKey),
                "",
                new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        // Dismissing before any parsing means the dialog closes on every path,
                        // including early returns and exceptions.
                        LoadingDialog.dismiss();
                        try {
                            // The key is passed in the same Base64 form that was sent. With
                            // Retrofit, body() is null for a non-2xx response; whatever the
                            // decrypt step does with that ends either in the empty check below or
                            // in the catch.
                            String decryptedBody = CryptoUtil.decryptAes(Base64.encodeToString(requestKey.getEncoded(),Base64.DEFAULT), response.body());
                            if (decryptedBody != null && !decryptedBody.equals("")) {
                                List<GetWalletResponseApiModel> ModelX = SubscriberToJson.convertJsonToReturnCustomerAccountsApiModel(decryptedBody);
                                // The code comes from the first message of the first parsed model.
                                // An empty list or a null message list throws here and lands in
                                // the catch as a generic error.
                                Integer errorCode = ModelX.get(0).getMessageModel().get(0).getErrorCode();

                                // The Integer is unboxed for the comparison. On -3 the session is
                                // ended and the method returns before any preference is written,
                                // so the callback gets no call at all.
                                if (errorCode == -3){
                                    SessionHelper.logout(context, errorCode);
                                    return;
                                }

                                // status
                                if (ModelX != null) {
                                    // A version of 0 leaves the stored menu version untouched; any
                                    // other value replaces it.
                                    Float ver = ModelX.get(0).getMessageModel().get(0).getVer();
                                    if (ver != 0) {
                                        AppController.getPreferences().setNewVersionMenu(ver);
                                    }

                                    //keys Mechanism
                                    List<Keys> keys = ModelX.get(0).getDataModel().get(0).getKeys();
                                    if (keys!= null) {
                                        String macKey = keys.get(0).getMacKey();
                                        if (macKey != null) {
                                            AppController.getPreferences().setMacKey(macKey);
                                        }
                                        String pinKey = keys.get(0).getPinKey();
                                        if (pinKey != null) {
                                            AppController.getPreferences().setPinKey(pinKey);
                                        }
                                    }

                                    // Runs for every parsed reply that is not -3, including the
                                    // error codes below, and before the switch decides success or
                                    // failure.
                                    AppController.getPreferences().markLoggedIn();
                                    String errorString = ModelX.get(0).getMessageModel().get(0).getErrorString();

                                    // The code is matched as its decimal string, so 8 becomes "8"
                                    // and takes the success branch. Every other listed code, 0
                                    // included, forwards the server's own error string, and any
                                    // unlisted code gets the fixed fallback message.
                                    switch (errorCode.toString()) {
                                        case "0":
                                            callback.onError(errorString);
                                            break;
                                        case "8":
                                            // Only the first DataModel is handed to the caller;
                                            // the same element also supplies the scores.
                                            DataModel dataModel = ModelX.get(0).getDataModel().get(0);
                                            List<ScoreApiModel> scores = ModelX.get(0).getDataModel().get(0).getScores();
                                            // The first score entry's score and its price are
                                            // stored as strings, and onSuccess is still called
                                            // when no scores came back.
                                            if (scores != null) {
                                                AppController.getPreferences().setUserAdvantage(scores.get(0).getScore().toString());
                                                AppController.getPreferences().setUserAdvantageRial(scores.get(0).getScorePrice().toString());
                                            }
                                            callback.onSuccess(dataModel);
                                            break;
                                        case "3":
                                            callback.onError(errorString);
                                            break;
                                        case "51":
                                            callback.onError(errorString);
                                            break;
                                        case "12":
                                            callback.onError(errorString);
                                            break;
                                        case "52":
                                            callback.onError(errorString);
                                            break;
                                        case "59":
                                            callback.onError(errorString);
                                            break;
                                        case "53":
                                            callback.onError(errorString);
                                            break;
                                        case "75":
                                            callback.onError(errorString);
                                            break;
                                        case "4":
                                            callback.onError(errorString);
                                            break;
                                        case "39":
                                            callback.onError(errorString);
                                            break;
                                        case "73":
                                            callback.onError(errorString);
                                            break;
                                        case "71":
                                            callback.onError(errorString);
                                            break;
                                        case "-1":
                                            callback.onError(errorString);
                                            break;
                                        case "69":
                                            callback.onError(errorString);
                                            break;
                                        case "66":
                                            callback.onError(errorString);
                                            break;
                                        case "-7":
                                            callback.onError(errorString);
                                            break;
                                        case "-1500":
                                            callback.onError(errorString);
                                            break;
                                        case "-1501":
                                            callback.onError(errorString);
                                            break;
                                        // Reached for codes not listed above; the server text is
                                        // replaced with a fixed message.
                                        default:
                                            callback.onError("در سرور خطایی رخ داده");
                                    }
                                } else {
                                    // The same fixed text as the empty-body and exception paths,
                                    // so the caller cannot tell these three cases apart.
                                    callback.onError("خطا در انجام عملیات.");
                                }
                            } else {
                                callback.onError("خطا در انجام عملیات.");
                            }
                        } catch (Exception exception) {
                            // The caller is notified first; then the exception is reported with
                            // the context's class name and a method tag, using the stored token
                            // id.
                            callback.onError("خطا در انجام عملیات.");
                            ServerRequests.sendErrorLog(context,AppController.getPreferences().getTokenId(), exception,context.getClass().getName(),"SubscriberApiRequest.returnCustomerAccounts");
                        }
                    }
                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        // Network or conversion failure: no message is passed, and no error log is
                        // sent.
                        LoadingDialog.dismiss();
                        callback.onFailure2();
                    }
                }
        );
    }

    /**
     * Mirrors returnCustomerAccounts step for step, except that the request model carries the hash
     * and service id and goes to the by-hash endpoint. Any change to the reply handling has to be
     * made in both methods to keep them consistent.
     */
    public static void returnCustomerAccountsByHashId(Context context, Long serviceID, String hash, final AccountCallback callback) {

        UserProfile userProfile = AppController.getService().getProfile();
        String eNidCustomer = userProfile.getAddress();

        ReturnCustomerAccountsByHashIdModel getEWalletRequsetModel = new ReturnCustomerAccountsByHashIdModel(hash, serviceID);
        // Overwrites the shared key exactly as the other methods do. The final copy on the next
        // line is what the handler below decrypts with.
        secretKey = CryptoUtil.generateAesKey();
        final SecretKey requestKey = secretKey;
        SubscriberApiCalls.requestCustomerAccountsByHshId(
                CryptoUtil.encryptRsa(context, Base64.encodeToString(secretKey.getEncoded(),Base64.DEFAULT)),
                SubscriberToJson.encrypSubscriberInfo(getEWalletRequsetModel, secretKey),
                "",
                new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        LoadingDialog.dismiss();
                        try {
                            String decryptedBody = CryptoUtil.decryptAes(Base64.encodeToString(requestKey.getEncoded(),Base64.DEFAULT), response.body());
                            if (decryptedBody != null && !decryptedBody.equals("")) {
                                List<GetWalletResponseApiModel> ModelX = SubscriberToJson.convertJsonToReturnCustomerAccountsApiModel(decryptedBody);
                                // Same extraction as the id-based lookup: first model, first
                                // message. A missing element throws into the catch.
                                Integer errorCode = ModelX.get(0).getMessageModel().get(0).getErrorCode();

                                // A -3 code ends the session and returns before the version, the
                                // keys and the logged-in flag are touched.
                                if (errorCode == -3) {
                                    SessionHelper.logout(context, errorCode);
                                    return;
                                }

                                // status
                                if (ModelX != null) {
                                    Float ver = ModelX.get(0).getMessageModel().get(0).getVer();
                                    if (ver != 0) {
                                        AppController.getPreferences().setNewVersionMenu(ver);
                                    }

                                    //keys Mechanism
                                    List<Keys> keys = ModelX.get(0).getDataModel().get(0).getKeys();
                                    // As in the id-based lookup, a key is saved only when the
                                    // reply includes it.
                                    if (keys!= null) {
                                        String macKey = keys.get(0).getMacKey();
                                        if (macKey != null) {
                                            AppController.getPreferences().setMacKey(macKey);
                                        }
                                        String pinKey = keys.get(0).getPinKey();
                                        if (pinKey != null) {
                                            AppController.getPreferences().setPinKey(pinKey);
                                        }
                                    }

                                    // Set before the code is checked, so error replies also mark
                                    // the user as logged in.
                                    AppController.getPreferences().markLoggedIn();
                                    String errorString = ModelX.get(0).getMessageModel().get(0).getErrorString();

                                    // Same mapping as the id-based lookup: "8" is the only
                                    // success, listed codes forward the server text, and the
                                    // default uses a fixed message.
                                    switch (errorCode.toString()) {
                                        case "0":
                                            callback.onError(errorString);
                                            break;
                                        case "8":
                                            DataModel dataModel = ModelX.get(0).getDataModel().get(0);
                                            List<ScoreApiModel> scores = ModelX.get(0).getDataModel().get(0).getScores();
                                            if (scores != null) {
                                                AppController.getPreferences().setUserAdvantage(scores.get(0).getScore().toString());
                                                AppController.getPreferences().setUserAdvantageRial(scores.get(0).getScorePrice().toString());
                                            }
                                            callback.onSuccess(dataModel);
                                            break;
                                        case "3":
                                            callback.onError(errorString);
                                            break;
                                        case "51":
                                            callback.onError(errorString);
                                            break;
                                        case "12":
                                            callback.onError(errorString);
                                            break;
                                        case "52":
                                            callback.onError(errorString);
                                            break;
                                        case "59":
                                            callback.onError(errorString);
                                            break;
                                        case "53":
                                            callback.onError(errorString);
                                            break;
                                        case "75":
                                            callback.onError(errorString);
                                            break;
                                        case "4":
                                            callback.onError(errorString);
                                            break;
                                        case "39":
                                            callback.onError(errorString);
                                            break;
                                        case "73":
                                            callback.onError(errorString);
                                            break;
                                        case "71":
                                            callback.onError(errorString);
                                            break;
                                        case "-1":
                                            callback.onError(errorString);
                                            break;
                                        case "69":
                                            callback.onError(errorString);
                                            break;
                                        case "66":
                                            callback.onError(errorString);
                                            break;
                                        case "-7":
                                            callback.onError(errorString);
                                            break;
                                        case "-1500":
                                            callback.onError(errorString);
                                            break;
                                        case "-1501":
                                            callback.onError(errorString);
                                            break;
                                        default:
                                            callback.onError("در سرور خطایی رخ داده");
                                    }
                                } else {
                                    callback.onError("خطا در انجام عملیات.");
                                }
                            } else {
                                callback.onError("خطا در انجام عملیات.");
                            }
                        } catch (Exception exception) {
                            callback.onError("خطا در انجام عملیات.");
                            // Both account lookups report exceptions under the same method tag.
                            ServerRequests.sendErrorLog(context, AppController.getPreferences().getTokenId(), exception, context.getClass().getName(), "SubscriberApiRequest.returnCustomerAccounts");
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        // No message is passed on network failure; the caller decides what to
                        // show.
                        LoadingDialog.dismiss();
                        callback.onFailure2();
                    }
                }
        );
    }

    /**
     * Mutates the caller's transactionModel in place: customer id, destination account, device
     * transaction id, encrypted account pin and timestamp are all set on it. It is then wrapped
     * with a MobileTransactionModel and a PaymentServiceParameterModel and sent encrypted.
     */
    public static void transferTransaction(Context context, TransactionModel transactionModel, Long serviceId, String amanatToSend, Long accountSecondNumber, final TransferCallback callback) {

        String tokenId = AppController.getPreferences().getTokenId();
        UserProfile userProfile = AppController.getService().getProfile();
        String eNidCustomer = userProfile.getAddress();
        transactionModel.seteNidCustomer(eNidCustomer);
        transactionModel.setDestAccountNumber(accountSecondNumber);
        String mobile = userProfile.getMobile();
        transactionModel.setDeviceTransactionId(System.currentTimeMillis());
        // The pin key saved by the most recent reply that carried one. It must be read before
        // encrypting the pin below, and a later reply may replace it.
        String newNidP = AppController.getPreferences().getPinKey();
        secretKey = CryptoUtil.generateAesKey();
        final SecretKey requestKey = secretKey;
        //decrypt pass
        String decodedAccountPin = null;
        // With a null amanatToSend the account pin is set to null and no encryption runs.
        if (amanatToSend != null) {
            // The value stored as the account pin is amanatToSend AES-encrypted under the key that
            // toAesKey builds from the stored pin key, not under the per-request key.
            decodedAccountPin = CryptoUtil.encryptAes(amanatToSend, CryptoUtil.toAesKey(newNidP));
        }
        transactionModel.setAccountPin(decodedAccountPin);
        transactionModel.setTransactionDateTime(new Date(System.currentTimeMillis()));

        MobileTransactionModel mobileTransactionModel = new MobileTransactionModel(serviceId);
        mobileTransactionModel.setTokenId(tokenId);
        mobileTransactionModel.setMobile(mobile);
        mobileTransactionModel.seteNidCustomer(eNidCustomer);

        PaymentServiceParameterModel paymentServiceParameterModel = new PaymentServiceParameterModel();
        // The amount is copied from the transaction model, so both nested models report the same
        // value.
        paymentServiceParameterModel.setAmount(transactionModel.getAmountOfTransaction());
        // A fixed literal; no caller input reaches the description.
        paymentServiceParameterModel.setDescription("xgxsgsg");
        paymentServiceParameterModel.setPaymentDate(transactionModel.getTransactionDateTime());
        paymentServiceParameterModel.setUserOrderId(transactionModel.getDeviceTransactionId() + "");


        mobileTransactionModel.setTransactionModel(transactionModel);
        mobileTransactionModel.setServiceModel(paymentServiceParameterModel);
        // Unlike the account calls, the third argument is the device's ANDROID_ID and
        // AppInfo.APP_INFO joined by "|".
        SubscriberApiCalls.requestTransferTransaction(
                CryptoUtil.encryptRsa(context, Base64.encodeToString(secretKey.getEncoded(),Base64.DEFAULT)),
                SubscriberToJson.encrypSubscriberInfo(mobileTransactionModel, secretKey),
                Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID) + "|" +
                        AppInfo.APP_INFO, new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        LoadingDialog.dismiss();
                        // Only status 200 is decrypted. Any other status goes straight to
                        // onError(null) without an error log.
                        if (response.code() == 200) {
                            try {
                                String decryptedBody = CryptoUtil.decryptAes(Base64.encodeToString(requestKey.getEncoded(),Base64.DEFAULT), response.body());
                                // The decrypted JSON becomes a single result model holding the
                                // message, the keys, the result, the score and the service
                                // contents.
                                FinalTransactionResultModel finalTransactionResultModel = SubscriberToJson.convertJsonToTerminalTransactionResponseApiResponseModel(decryptedBody);

                                String errorCode = finalTransactionResultModel.getMessageModel().getErrorCode();
                                // The string code is parsed only for the -3 check. A non-numeric
                                // code throws into the catch. "00" parses to 0, so it is not
                                // treated as a logout.
                                int success = Integer.parseInt(errorCode);
                                if (success == -3) {
                                    SessionHelper.logout(context, Integer.parseInt(errorCode));
                                    return;
                                }

                                // Unlike the account lookups, both keys are written whenever the
                                // keys model exists, even if either value is null.
                                if (finalTransactionResultModel.getTransactionKeysModel() != null) {
                                    String newMacKey = finalTransactionResultModel.getTransactionKeysModel().getNewMacKey();
                                    String newPinKey = finalTransactionResultModel.getTransactionKeysModel().getNewPinKey();
                                    AppController.getPreferences().setMacKey(newMacKey);
                                    AppController.getPreferences().setPinKey(newPinKey);
                                }

                                // These stay null unless the result model supplies them;
                                // donationAmount is never assigned and reaches every PaymentResult
                                // as null.
                                String donationAmount = null;
                                String transactionDay = null;
                                Long amount = null;
                                Long transactionNumber = null;

                                TransactionResultModel transactionResultModel = finalTransactionResultModel.getTransactionResultModel();
                                if (transactionResultModel != null) {
                                    transactionDay = transactionResultModel.getDateTime();
                                    amount = transactionResultModel.getAmount();
                                    transactionNumber = transactionResultModel.getNidTransaction();
                                }

                                // Without a score model both values stay 0 and the stored score is
                                // left as it was. The score is later passed to PaymentResult as a
                                // long.
                                Long scorePrice = 0L;
                                Integer score = 0;
                                Score scoreModel = finalTransactionResultModel.getScore();

                                if (scoreModel != null) {
                                    score = scoreModel.getScore();
                                    scorePrice = scoreModel.getScorePrice();
                                    AppController.getPreferences().setUserAdvantage(score.toString());
                                    AppController.getPreferences().setUserAdvantageRial(scorePrice.toString());
                                }

                                String errorString = finalTransactionResultModel.getMessageModel().getErrorString();

                                PaymentResult paymentResult;

                                // Matched on the raw string, so "00" and "0" differ: "00" is the
                                // only success status, and "0" falls to the default. Codes 51, 12,
                                // 39, -5 and -55 replace the server text with fixed messages, and
                                // the remaining listed codes forward the server's error string.
                                switch (errorCode) {
                                    case "00":
                                        paymentResult = new PaymentResult("موفق", errorString, donationAmount, transactionDay, amount, null, transactionNumber, (long) score);
                                        callback.onTransactionResult(paymentResult, finalTransactionResultModel.getServiceContentResult());
                                        break;
                                    case "03":
                                        paymentResult = new PaymentResult("ناموفق", errorString, donationAmount, transactionDay, amount, null, transactionNumber, (long) score);
                                        callback.onTransactionResult(paymentResult, finalTransactionResultModel.getServiceContentResult());
                                        break;
                                    case "51":
                                        paymentResult = new PaymentResult("ناموفق", "مبلغ درخواستی از حداقل موجودی حساب کمتر است.", donationAmount, transactionDay, amount, null, transactionNumber, (long) score);
                                        callback.onTransactionResult(paymentResult, finalTransactionResultModel.getServiceContentResult());
                                        break;
                                    case "12":
                                        paymentResult = new PaymentResult("ناموفق", "این تراکنش قبلا ثبت شده است", donationAmount, transactionDay, amount, null, transactionNumber, (long) score);
                                        callback.onTransactionResult(paymentResult, finalTransactionResultModel.getServiceContentResult());
                                        break;
                                    case "52":
                                        paymentResult = new PaymentResult("ناموفق", errorString, donationAmount, transactionDay, amount, null, transactionNumber, (long) score);
                                        callback.onTransactionResult(paymentResult, finalTransactionResultModel.getServiceContentResult());
                                        break;
                                    case "59":
                                        paymentResult = new PaymentResult("ناموفق", errorString, donationAmount, transactionDay, amount, null, transactionNumber, (long) score);
                                        callback.onTransactionResult(paymentResult, finalTransactionResultModel.getServiceContentResult());
                                        break;
                                    case "53":
                                        paymentResult = new PaymentResult("ناموفق", errorString, donationAmount, transactionDay, amount, null, transactionNumber, (long) score);
                                        callback.onTransactionResult(paymentResult, finalTransactionResultModel.getServiceContentResult());
                                        break;
                                    // Codes 75 and 04 share one branch and both forward the server
                                    // text.
                                    case "75":
                                    case "04":
                                        paymentResult = new PaymentResult("ناموفق", errorString, donationAmount, transactionDay, amount, null, transactionNumber, (long) score);
                                        callback.onTransactionResult(paymentResult, finalTransactionResultModel.getServiceContentResult());
                                        break;
                                    case "39":
                                        paymentResult = new PaymentResult("ناموفق", "رمز حساب اشتباه است.", donationAmount, transactionDay, amount, null, transactionNumber, (long) score);
                                        callback.onTransactionResult(paymentResult, finalTransactionResultModel.getServiceContentResult());
                                        break;
                                    case "73":
                                        paymentResult = new PaymentResult("ناموفق", errorString, donationAmount, transactionDay, amount, null, transactionNumber, (long) score);
                                        callback.onTransactionResult(paymentResult, finalTransactionResultModel.getServiceContentResult());
                                        break;
                                    case "71":
                                        paymentResult = new PaymentResult("ناموفق", errorString, donationAmount, transactionDay, amount, null, transactionNumber, (long) score);
                                        callback.onTransactionResult(paymentResult, finalTransactionResultModel.getServiceContentResult());
                                        break;
                                    case "-1":
                                        paymentResult = new PaymentResult("ناموفق", errorString, donationAmount, transactionDay, amount, null, transactionNumber, (long) score);
                                        callback.onTransactionResult(paymentResult, finalTransactionResultModel.getServiceContentResult());
                                        break;
                                    // Here "8" is a failure, whereas the account lookups treat
                                    // code 8 as success.
                                    case "8":
                                        paymentResult = new PaymentResult("ناموفق", errorString, donationAmount, transactionDay, amount, null, transactionNumber, (long) score);
                                        callback.onTransactionResult(paymentResult, finalTransactionResultModel.getServiceContentResult());
                                        break;
                                    case "-5":
                                        paymentResult = new PaymentResult("ناموفق", "خطای سرور", donationAmount, transactionDay, amount, null, transactionNumber, (long) score);
                                        callback.onTransactionResult(paymentResult, finalTransactionResultModel.getServiceContentResult());
                                        break;
                                    case "-55":
                                        paymentResult = new PaymentResult("ناموفق", "خطای سرور", donationAmount, transactionDay, amount, null, transactionNumber, (long) score);
                                        callback.onTransactionResult(paymentResult, finalTransactionResultModel.getServiceContentResult());
                                        break;
                                    case "69":
                                        paymentResult = new PaymentResult("ناموفق", errorString, donationAmount, transactionDay, amount, null, transactionNumber, (long) score);
                                        callback.onTransactionResult(paymentResult, finalTransactionResultModel.getServiceContentResult());
                                        break;
                                    case "66":
                                        paymentResult = new PaymentResult("ناموفق", errorString, donationAmount, transactionDay, amount, null, transactionNumber, (long) score);
                                        callback.onTransactionResult(paymentResult, finalTransactionResultModel.getServiceContentResult());
                                        break;
                                    // Any unlisted code is still reported through
                                    // onTransactionResult with a failure status and a fixed
                                    // message, not through onError.
                                    default:
                                        paymentResult = new PaymentResult("ناموفق", "در صورت کسر مبلغ از حساب تا 72 ساعت اینده به حساب شما برگشت داده می شود.", donationAmount, transactionDay, amount, null, transactionNumber, (long) score);
                                        callback.onTransactionResult(paymentResult, finalTransactionResultModel.getServiceContentResult());
                                        break;
                                }
                            } catch (Exception exception) {
                                LoadingDialog.dismiss();
                                // Parse, decrypt and number-format failures all end here: the
                                // caller gets null, and the exception is logged under the transfer
                                // tag.
                                callback.onError(null);
                                ServerRequests.sendErrorLog(context, AppController.getPreferences().getTokenId(), exception,context.getClass().getName(),"SubscriberApiRequest.transferTransaction");
                            }
                        } else {
                            // A non-200 reply is not decrypted or logged, and the loading dialog
                            // was already dismissed above.
                            callback.onError(null);
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        // A network failure gives onError(null), the same signal as the other two
                        // failure paths, so the caller cannot tell them apart.
                        LoadingDialog.dismiss();
                        callback.onError(null);
                    }
                }
        );
    }
}

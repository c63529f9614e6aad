/*
 * Sends encrypted transaction-list requests for a customer and turns the server's encrypted reply
 * into calls on a TransactionListCallback. Each request makes a fresh AES key, wraps its Base64
 * form with RSA, and encrypts the search model with that same key. The anonymous Retrofit callback
 * captures the key and uses it to decrypt the response body. The decrypted JSON is parsed into
 * TransactionResponse objects, and the first message's error code picks the outcome: -3 logs the
 * session out, 8 delivers the data models, and every other code reports an error. Both request
 * methods dismiss the shared loading dialog on each exit path, so callers can show it before
 * calling.
 */
package com.solmevo.apan.view.ui.report;

import android.content.Context;
import android.util.Base64;

import com.solmevo.apan.global.AppInfo;
import com.solmevo.apan.global.DialogHelper;
import com.solmevo.apan.global.SessionHelper;
import com.solmevo.apan.infrastracture.CryptoUtil;
import com.solmevo.apan.infrastracture.SubscriberToJson;
import com.solmevo.apan.infrastracture.error.ServerRequests;
import com.solmevo.apan.model.adapter.transaction.SearchCustomerTransactionModel;
import com.solmevo.apan.model.transactionModel.TransactionResponse;
import com.solmevo.apan.model.transactionModel.TransactionResultData;
import com.solmevo.apan.network.retrofit.SubscriberApiCalls;
import com.solmevo.apan.view.AppController;

import java.util.List;

import javax.crypto.SecretKey;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TransactionListRequest {

    /**
     * Not used by the requests. Each request keeps its own key, and its response callback decrypts
     * the reply with that key.
     */
    private static SecretKey secretKey;


    /**
     * گرفتن لیست تراکنش های کد ملی مشتری
     */
    public static void getTransactionList(Context context, SearchCustomerTransactionModel searchCustomerTransactionModel, TransactionListCallback callback) {
        // Any exception while preparing the request is caught below, so a preparation failure
        // reaches the caller as onRequestFailed rather than as a thrown exception.
        try {
            // The search is scoped to the profile's address value, and the caller's model is
            // changed in place, so it keeps this value after the call.
            searchCustomerTransactionModel.seteNidCustomer(AppController.getService().getProfile().getAddress());
            // A new key is made for each request; it is final so the anonymous callback can
            // capture it and decrypt only this request's reply.
            final SecretKey secretKey = CryptoUtil.generateAesKey();
            // The AES key travels as RSA-encrypted Base64 text, while the search model is
            // encrypted with the AES key itself; AppInfo.APP_INFO is passed as the third argument.
            SubscriberApiCalls.requestCustomerTransactions(CryptoUtil.encryptRsa(context, Base64.encodeToString(secretKey.getEncoded(), Base64.DEFAULT))
                    , SubscriberToJson.encrypSubscriberInfo(searchCustomerTransactionModel, secretKey), AppInfo.APP_INFO, new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    // The dialog is dismissed before anything else, so it closes whether the reply
                    // is a success, an error or unparseable.
                    DialogHelper.LoadingDialog.dismiss();
                    // Only HTTP 200 bodies are decrypted; any other status, for example 500, goes
                    // straight to onRequestFailed.
                    if (response.code() == 200) {
                        try {
                            // The key is Base64-encoded again because decryptAes takes it as text,
                            // the same form that was sent in the request.
                            String subscriberApiResponseModel = CryptoUtil.decryptAes(Base64.encodeToString(secretKey.getEncoded(), Base64.DEFAULT), response.body());
                            List<TransactionResponse> lstTransaction = SubscriberToJson.convertJsonToReturnCustomerTransactonApiResponseModel(subscriberApiResponseModel);
                            // Only the first response and its first message are read. An empty
                            // list throws IndexOutOfBoundsException, and a null error code throws
                            // on the comparison below; the catch turns both into onRequestFailed.
                            Integer errorCode = lstTransaction.get(0).getMessages().get(0).getErrorCode();
                            String errorInfo = lstTransaction.get(0).getMessages().get(0).getErrorString();

                            // -3 ends the session through SessionHelper.logout and returns without
                            // any callback, so the caller hears nothing more for this request.
                            if (errorCode == -3) {
                                SessionHelper.logout(context, errorCode);
                                return;
                            } else {
                                // Every listed code passes the server's own error text to onError.
                                switch (errorCode) {
                                    case -5:
                                    case -55:
                                    case -7:
                                    case -1:
                                    case 0:
                                    case 3:
                                    case 4:
                                    case 12:
                                    case 39:
                                    case 51:
                                    case 52:
                                    case 53:
                                    case 59:
                                    case 66:
                                    case 69:
                                    case 71:
                                    case 73:
                                    case 75:
                                    case -1500:
                                    case -1501:
                                        callback.onError(errorCode, errorInfo);
                                        break;
                                    // 8 is the only code that yields data: the first response's
                                    // data models go to onTransactionsReceived as they are,
                                    // without a null or empty check.
                                    case 8:
                                        List<TransactionResultData> list = lstTransaction.get(0).getDataModels();
                                        callback.onTransactionsReceived(list);
                                        break;
                                    // Unlisted codes, for example 7, reach onError with a fixed
                                    // generic message instead of the server text.
                                    default:
                                        callback.onError(errorCode, "خطا در انجام عملیات");
                                        break;
                                }
                            }
                        } catch (Exception ex) {
                            // Decryption, parsing and exceptions thrown by the callback all land
                            // here: the caller gets onRequestFailed, and the exception is logged
                            // to the server with the current token id.
                            callback.onRequestFailed();
                            ServerRequests.sendErrorLog(context, AppController.getPreferences().getTokenId(), ex, this.getClass().getName(), "SubscriberApiRequest.returnCustomerTransactions");
                        }
                    } else {
                        callback.onRequestFailed();
                    }

                }

                // This handles network-level failures such as no connection or a timeout: there is
                // no body, so only the dialog is closed and onRequestFailed is called.
                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    DialogHelper.LoadingDialog.dismiss();
                    callback.onRequestFailed();
                }
            });
        } catch (Exception ex) {
            // Errors while building the request, such as key generation or RSA wrapping, dismiss the
            // loading dialog, report a failure and are logged.
            DialogHelper.LoadingDialog.dismiss();
            callback.onRequestFailed();
            ServerRequests.sendErrorLog(context, AppController.getPreferences().getTokenId(), ex, context.getClass().getName(), "getTransactionList");
        }
    }

    /**
     * Follows the same flow as getTransactionList but uses the all-transactions endpoint. The
     * response handling is identical, so a change to the error codes must be made in both methods.
     */
    public static void getAllTransactionList(Context context, SearchCustomerTransactionModel searchCustomerTransactionModel, TransactionListCallback callback) {
        try {
            AppController.getService().getProfile().getAddress();
            // Clears the national-id and account-number filters on the caller's model, so the
            // request is not limited to one customer or account; the model keeps these nulls
            // afterwards.
            searchCustomerTransactionModel.seteNidCustomer(null);
            searchCustomerTransactionModel.setAccountNumber(null);
            final SecretKey secretKey = CryptoUtil.generateAesKey();
            SubscriberApiCalls.requestCustomerAllTransactions(CryptoUtil.encryptRsa(context, Base64.encodeToString(secretKey.getEncoded(), Base64.DEFAULT))
                    , SubscriberToJson.encrypSubscriberInfo(searchCustomerTransactionModel, secretKey), AppInfo.APP_INFO, new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    DialogHelper.LoadingDialog.dismiss();
                    if (response.code() == 200) {
                        try {
                            String subscriberApiResponseModel = CryptoUtil.decryptAes(Base64.encodeToString(secretKey.getEncoded(), Base64.DEFAULT), response.body());
                            List< TransactionResponse > lstTransaction = SubscriberToJson.convertJsonToReturnCustomerTransactonApiResponseModel(subscriberApiResponseModel);
                            Integer errorCode = lstTransaction.get(0).getMessages().get(0).getErrorCode();
                            String errorInfo = lstTransaction.get(0).getMessages().get(0).getErrorString();

                            if (errorCode == -3) {
                                SessionHelper.logout(context, errorCode);
                                return;
                            } else {
                                switch (errorCode) {
                                    case -5:
                                    case -55:
                                    case -7:
                                    case -1:
                                    case 0:
                                    case 3:
                                    case 4:
                                    case 12:
                                    case 39:
                                    case 51:
                                    case 52:
                                    case 53:
                                    case 59:
                                    case 66:
                                    case 69:
                                    case 71:
                                    case 73:
                                    case 75:
                                    case -1500:
                                    case -1501:
                                        callback.onError(errorCode, errorInfo);
                                        break;
                                    case 8:
                                        List<TransactionResultData> list = lstTransaction.get(0).getDataModels();
                                        callback.onTransactionsReceived(list);
                                        break;
                                    default:
                                        callback.onError(errorCode, "خطا در انجام عملیات");
                                        break;
                                }
                            }
                        } catch (Exception ex) {
                            callback.onRequestFailed();
                            ServerRequests.sendErrorLog(context, AppController.getPreferences().getTokenId(), ex, this.getClass().getName(), "SubscriberApiRequest.returnCustomerTransactions");
                        }
                    } else {
                        callback.onRequestFailed();
                    }

                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    DialogHelper.LoadingDialog.dismiss();
                    callback.onRequestFailed();
                }
            });
        } catch (Exception ex) {
            DialogHelper.LoadingDialog.dismiss();
            callback.onRequestFailed();
            ServerRequests.sendErrorLog(context, AppController.getPreferences().getTokenId(), ex, context.getClass().getName(), "getTransactionList");
        }
    }


    /**
     * Reports the outcome of one request: onTransactionsReceived for code 8, onError for any other
     * server code except -3, and onRequestFailed for network, HTTP-status, preparation or decoding
     * failures.
     */
    public interface TransactionListCallback {

        void onTransactionsReceived(List<TransactionResultData> list);

        void onError(int errorCode, String errorInfo);

        void onRequestFailed();
    }
}

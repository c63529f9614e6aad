/*
 * Asks the server to turn the logged-in subscriber into a customer, using the same scheme as
 * subscriber registration. The model gets the stored token id and is JSON-encrypted with a fresh
 * AES key. That key is RSA-encrypted, and both go out with the device id and AppInfo.APP_INFO. The
 * reply is decrypted with the same key, and its first message's error code picks one of the
 * CustomerCallback methods.
 */
package com.solmevo.apan.view.ui.register.customer;

import android.content.Context;
import android.provider.Settings;
import android.util.Base64;

import com.solmevo.apan.entity.BaseApiModel;
import com.solmevo.apan.global.AppInfo;
import com.solmevo.apan.global.SessionHelper;
import com.solmevo.apan.infrastracture.CryptoUtil;
import com.solmevo.apan.infrastracture.SubscriberToJson;
import com.solmevo.apan.infrastracture.error.ServerRequests;
import com.solmevo.apan.model.customer.AddCustomerModel;
import com.solmevo.apan.network.retrofit.SubscriberApiCalls;
import com.solmevo.apan.view.AppController;

import java.util.List;

import javax.crypto.SecretKey;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * API Calls via Retrofit
 */

public class CustomerApiRequest {
    private static SecretKey secretKey;

    public static void changeToCustomer(final Context context, AddCustomerModel addCustomerModel, final CustomerCallback callback) {
        //  ENCRYPT - Make required variables
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        id += "|" + AppInfo.APP_INFO;
        // The token id is set before encryption, so it travels inside the encrypted payload.
        addCustomerModel.setTokenId(AppController.getPreferences().getTokenId());
        // Kept in a local final variable so the anonymous callback decrypts the reply with the
        // exact key used for this request.
        final SecretKey secretKey = CryptoUtil.generateAesKey();
        String secretKeyRsa = CryptoUtil.encryptRsa(context, Base64.encodeToString(secretKey.getEncoded(), Base64.DEFAULT));

        String encryptedAddCustomerModel = SubscriberToJson.encrypSubscriberInfo(addCustomerModel, secretKey);

        //  RETROFIT - - Request
        SubscriberApiCalls.requestChangeToCustomer(secretKeyRsa, encryptedAddCustomerModel, id, new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                String responseResult;
                //  DECRYPT - Parse response
                String responseString = response.body();
                responseResult = CryptoUtil.decryptAes(Base64.encodeToString(secretKey.getEncoded(), Base64.DEFAULT), responseString);
                // Any status other than 200 goes straight to onFailure without parsing.
                if (response.code() == 200) {
                    try {
                        List<BaseApiModel> list = SubscriberToJson.convertJsonToBaseApiModel(responseResult);
                        if (list != null) {
                            // A model without messageModel has no error code to read, so it is
                            // treated as a failure.
                            if (list.get(0).messageModel != null) {
                                int errorCode = list.get(0).messageModel.get(0).getErrorCode();
                                if (errorCode == -3) {
                                    // As in subscriber registration, code -3 logs the session out
                                    // and calls no callback.
                                    SessionHelper.logout(context, errorCode);
                                } else {
                                    // Codes 8 and -86 both give onAlreadyExists. Every other code,
                                    // -1 included, passes the first message's getErrorString value
                                    // to onErrorMessage; for example, code 5 would deliver
                                    // whatever text the server put in that message.
                                    switch (errorCode) {
                                        case 8:
                                        case -86:
                                            callback.onAlreadyExists();
                                            break;
                                        case -1:
                                            callback.onErrorMessage(list.get(0).messageModel.get(0).getErrorString());
                                            break;
                                        default:
                                            callback.onErrorMessage(list.get(0).messageModel.get(0).getErrorString());
                                            break;
                                    }
                                }
                            } else
                                callback.onFailure();
                        } else
                            callback.onFailure();
                    } catch (Exception e) {
                        callback.onFailure();
                        // Exceptions while parsing or dispatching are reported to the server with
                        // the token id; getClass() names the anonymous Callback class.
                        ServerRequests.sendErrorLog(context, AppController.getPreferences().getTokenId(), e, getClass().getName(), "  SubscriberApiRequest.changeToCustomer");
                    }
                } else
                    callback.onFailure();

            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Transport errors only report onFailure; this path carries no server message.
                callback.onFailure();
            }
        });
    }

    /**
     * Receives one of three outcomes; onErrorMessage receives the server's error string.
     */
    public interface CustomerCallback {
        void onAlreadyExists();
        void onFailure();
        void onErrorMessage(String error);
    }
}

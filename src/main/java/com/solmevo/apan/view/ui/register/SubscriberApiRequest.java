/*
 * Sends a new subscriber to the server under hybrid encryption and maps the reply to a callback. A
 * fresh AES key encrypts the subscriber JSON, and the key itself is sent RSA-encrypted along with
 * the device ANDROID_ID joined to AppInfo.APP_INFO. The reply body is AES-decrypted with that same
 * key and parsed, and its first error code chooses the callback.
 */
package com.solmevo.apan.view.ui.register;

import android.content.Context;
import android.provider.Settings;
import android.util.Base64;

import com.solmevo.apan.entity.BaseApiModel;
import com.solmevo.apan.entity.Subscriber;
import com.solmevo.apan.global.AppInfo;
import com.solmevo.apan.global.DialogHelper;
import com.solmevo.apan.global.SessionHelper;
import com.solmevo.apan.infrastracture.CryptoUtil;
import com.solmevo.apan.infrastracture.SubscriberToJson;
import com.solmevo.apan.infrastracture.error.ServerRequests;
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

public class SubscriberApiRequest {
    /**
     * Overwritten on every call with the newest request key; the callback decrypts with the
     * captured requestKey instead, so overlapping requests each use their own key.
     */
    private static SecretKey secretKey;

    public static void submitSubscriber(final Context context, Subscriber subscriber, final SubscriberCallback callback) {
        //  ENCRYPT - Make required variables
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        id += "|" + AppInfo.APP_INFO;
        final SecretKey requestKey = CryptoUtil.generateAesKey();
        secretKey = requestKey;
        // The AES key bytes are Base64 encoded before RSA encryption, and the callback re-encodes
        // the same bytes the same way for decryption.
        String secretKeyRsa = CryptoUtil.encryptRsa(context, Base64.encodeToString(secretKey.getEncoded(), Base64.DEFAULT));

        String encryptedSubscriber = SubscriberToJson.encrypSubscriberInfo(subscriber, secretKey);

        //  RETROFIT - - Request
        SubscriberApiCalls.requestSubmitSubscriber(secretKeyRsa, encryptedSubscriber, id, new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Runs before any branch, so the loading dialog closes on every server reply,
                // whatever its outcome.
                DialogHelper.LoadingDialog.dismiss();
                String responseResult;
                try {
                    //  DECRYPT - Parse response
                    String responseString = response.body();
                    // Decryption happens before the status check and inside the try, so an
                    // exception thrown while decrypting ends in the catch block as onFailure.
                    responseResult = CryptoUtil.decryptAes(Base64.encodeToString(requestKey.getEncoded(), Base64.DEFAULT), responseString);
                    if (response.code() == 200) {
                        List<BaseApiModel> list = SubscriberToJson.convertJsonToBaseApiModel(responseResult);
                        if (list != null) {
                            // Only the first message of the first model is read; an empty list at
                            // either level throws and is handled by the catch as onFailure.
                            int errorCode = list.get(0).messageModel.get(0).getErrorCode();
                            // Code -3 logs the session out and calls no callback, so the caller
                            // receives no outcome in that case.
                            if (errorCode == -3) {
                                SessionHelper.logout(context, errorCode);
                            } else {
                                // Example: code 8 gives onSuccess, -1 gives onAlreadyRegistered,
                                // and any other value, such as 0, gives onFailure.
                                switch (errorCode) {
                                    case 8:
                                        callback.onSuccess();
                                        break;
                                    case -1:
                                        callback.onAlreadyRegistered();
                                        break;
                                    default:
                                        callback.onFailure();
                                        break;
                                }
                            }
                        } else
                            callback.onFailure();
                    } else
                        callback.onFailure();
                } catch (Exception e) {
                    callback.onFailure();
                    // The exception is also reported to the server with the stored token id;
                    // getClass() here names the anonymous Callback class.
                    ServerRequests.sendErrorLog(context, AppController.getPreferences().getTokenId(), e, getClass().getName(), "   SubscriberApiRequest.submitSubscriber");
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Transport errors close the dialog and report onFailure without sending an error
                // log.
                DialogHelper.LoadingDialog.dismiss();
                callback.onFailure();
            }
        });
    }

    public interface SubscriberCallback {
        void onSuccess();
        void onFailure();
        void onAlreadyRegistered();
    }
}

/*
 * Sends the current subscriber's credentials to the server in encrypted form. authenticate reads
 * the token id from preferences and the mobile and address from the service profile, and packs
 * them with the message id into a credentials model. It serializes and AES-encrypts that model
 * under a freshly generated key, RSA-encrypts the key, and posts both with a device-identifier
 * string. The listener is called only from the request's onFailure path.
 */
package com.solmevo.apan.global.auth;

import android.content.Context;
import android.provider.Settings;
import android.util.Base64;

import com.solmevo.apan.global.AppInfo;
import com.solmevo.apan.global.DialogHelper;
import com.solmevo.apan.infrastracture.CryptoUtil;
import com.solmevo.apan.infrastracture.SubscriberToJson;
import com.solmevo.apan.model.transactionModel.CustomerSubscriberAuthAndVerifyTransactionModel;
import com.solmevo.apan.network.retrofit.SubscriberApiCalls;
import com.solmevo.apan.view.AppController;

import javax.crypto.SecretKey;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SubscriberAuthenticator {

    /**
     * Replaced with a new AES key on every authenticate call; the response callback reads this
     * shared static field, not a local copy, so it sees whichever key the latest call stored.
     */
    private static SecretKey secretKey;
    /**
     * Set from the profile's address on each call and sent as the token inside the credentials
     * model.
     */
    private static String authToken;

    /**
     * Callback supplied by the caller; nothing in this class calls it on success.
     */
    public interface AuthListener {
        void onAuthFailed();
    }

    public static void authenticate(Context context, Long messageId, final AuthListener listener) {

        String subscriberId = AppController.getPreferences().getTokenId();
        String accountNumber = AppController.getService().getProfile().getMobile();
        authToken = AppController.getService().getProfile().getAddress();

        CustomerSubscriberAuthAndVerifyTransactionModel customerCredentials = new CustomerSubscriberAuthAndVerifyTransactionModel(
                subscriberId,
                accountNumber,
                authToken,
                messageId
        );

        // A fresh key per call means each request's payload is encrypted under a different key.
        secretKey = CryptoUtil.generateAesKey();

        // The raw key bytes are Base64-encoded before RSA encryption, so the request carries the
        // AES key itself, wrapped, next to the AES-encrypted payload.
        String encryptedSecretKey = CryptoUtil.encryptRsa(context, Base64.encodeToString(secretKey.getEncoded(), Base64.DEFAULT));
        String encryptedCustomerInfo = SubscriberToJson.encrypSubscriberInfo(customerCredentials, secretKey);
        // Joins the device's ANDROID_ID and the app info constant with a single "|" separator.
        String securityParams =
                Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID) +
                        "|" +
                        AppInfo.APP_INFO;

        SubscriberApiCalls.requestCustomerAccountsAndVerifyTransaction(encryptedSecretKey, encryptedCustomerInfo, securityParams, new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                DialogHelper.LoadingDialog.dismiss();

                Base64.encodeToString(secretKey.getEncoded(), Base64.DEFAULT);
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {

                // listener must be non-null here. Retrofit routes every HTTP response, including
                // error status codes, to onResponse, so only network or conversion failures reach
                // this call.
                listener.onAuthFailed();
            }
        });
    }

}

/*
 * Fetches the list of internet packages over an encrypted request. Each call makes a fresh AES key
 * and sends it RSA-encrypted, together with the AES-encrypted request model and a device string.
 * The reply is then decrypted with that same key. A parsed reply is routed by its error code to
 * logout, the package list or a fixed error message. Non-200 statuses and transport failures
 * become onRequestFailed2, and every outcome first dismisses the shared loading dialog.
 */
package com.solmevo.apan.view.ui.buy_internet_package;

import android.content.Context;
import android.provider.Settings;
import android.util.Base64;

import com.solmevo.apan.global.AppInfo;
import com.solmevo.apan.global.DialogHelper;
import com.solmevo.apan.global.SessionHelper;
import com.solmevo.apan.infrastracture.CryptoUtil;
import com.solmevo.apan.infrastracture.SubscriberToJson;
import com.solmevo.apan.infrastracture.error.ServerRequests;
import com.solmevo.apan.model.internet_package_model.GetInternetPackageModel;
import com.solmevo.apan.model.internet_package_model.InternetPack;
import com.solmevo.apan.model.internet_package_model.InternetPackListResponseModel;
import com.solmevo.apan.network.retrofit.SubscriberApiCalls;
import com.solmevo.apan.view.AppController;

import java.util.List;

import javax.crypto.SecretKey;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InternetPackageApi {

    /**
     * Listener for a fetch; a reply with error code -3 calls none of these methods.
     */
    public interface InternetPackageCallback2 {

        void onPackagesLoaded(List<InternetPack> list);

        void onError2(String message);

        void onRequestFailed2();
    }

    /**
     * Shared by every fetch. The response handler uses its own copy of the key that was sent with
     * its request, so a later fetch may replace this field.
     */
    private static SecretKey secretKey;

    public static void fetchInternetPackages(final Context context, final InternetPackageCallback2 callback) {

        final GetInternetPackageModel getInternetPackageModel = new GetInternetPackageModel();


        final SecretKey requestKey = CryptoUtil.generateAesKey();
        secretKey = requestKey;

        // The key is Base64-encoded before RSA encryption, and the handler passes the same Base64
        // form to decryptAes.
        final String encryptedSecretKey = CryptoUtil.encryptRsa(context, Base64.encodeToString(secretKey.getEncoded(), Base64.DEFAULT));

        final String encryptedGetRequestKey = SubscriberToJson.encrypSubscriberInfo(getInternetPackageModel, secretKey);

        // Device string: the Android ID and AppInfo.APP_INFO joined by a pipe character.
        final String dK = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID) + "|" + AppInfo.APP_INFO;

        SubscriberApiCalls.requestInternetPackageList(encryptedSecretKey
                , encryptedGetRequestKey
                , dK, new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {

                DialogHelper.LoadingDialog.dismiss();

                // Only status 200 is treated as a reply; any other code, including other 2xx
                // codes, goes to onRequestFailed2.
                if (response.code() == 200) {

                    try {

                        String encryptedApiMessage = CryptoUtil.decryptAes(Base64.encodeToString(requestKey.getEncoded(), Base64.DEFAULT), response.body());

                        InternetPackListResponseModel internetPackListResponseModel = SubscriberToJson.convertJsonToInternetPackageApiResponseModel(encryptedApiMessage);

                        if (internetPackListResponseModel != null) {

                            // Error code -3 ends the session through SessionHelper.logout and
                            // notifies no listener. A non-numeric code makes parseInt throw, and
                            // the catch turns that into onError2.
                            if (Integer.parseInt(internetPackListResponseModel.getErrorCode()) == -3) {
                                SessionHelper.logout(context, Integer.parseInt(internetPackListResponseModel.getErrorCode()));
                            } else if (internetPackListResponseModel.getErrorCode().equals("8")) {
                                callback.onPackagesLoaded(internetPackListResponseModel.getInternetPackListResult());
                            } else {
                                callback.onError2("\u062e\u0637\u0627 \u062f\u0631 \u0627\u0646\u062c\u0627\u0645 \u0639\u0645\u0644\u06cc\u0627\u062a");
                            }

                        } else
                            callback.onError2("\u062e\u0637\u0627 \u062f\u0631 \u0627\u0646\u062c\u0627\u0645 \u0639\u0645\u0644\u06cc\u0627\u062a");

                    } catch (Exception e) {

                        // Decryption, parsing and listener exceptions all land here, so a listener
                        // that throws inside onPackagesLoaded also receives onError2. The
                        // exception is then logged to the server with the token id and a label
                        // naming the operation.
                        callback.onError2("\u062e\u0637\u0627 \u062f\u0631 \u0627\u0646\u062c\u0627\u0645 \u0639\u0645\u0644\u06cc\u0627\u062a");

                        ServerRequests.sendErrorLog(context, AppController.getPreferences().getTokenId(), e, getClass().getName()
                                , "SubscriberApiRequest.getInternetPackageList");
                    }

                } else {
                    DialogHelper.LoadingDialog.dismiss();
                    callback.onRequestFailed2();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {

                // Retrofit calls this when no response was obtained or it could not be processed;
                // the listener gets the same outcome as for a non-200 status.
                DialogHelper.LoadingDialog.dismiss();

                callback.onRequestFailed2();

            }
        });

    }
}

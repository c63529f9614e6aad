/*
 * Sends one suggestion as an encrypted log record and maps the server's reply onto
 * SuggestionCallback. Each call builds a MobileLog with log type 3 and app id 1 and generates a
 * new AES key. It sends that key RSA-encrypted alongside the AES-encrypted record, with a header
 * of the Android ID and app info joined by "|". The reply is decrypted with that same request's
 * key and parsed into BaseApiModel objects. The error code of the first message decides the
 * outcome: -3 logs out, 8 is success and anything else is failure, while HTTP errors and transport
 * failures go to onError.
 */
package com.solmevo.apan.view.ui.suggestion;

import android.content.Context;
import android.provider.Settings;
import android.util.Base64;

import com.solmevo.apan.entity.BaseApiModel;
import com.solmevo.apan.global.AppInfo;
import com.solmevo.apan.global.DialogHelper;
import com.solmevo.apan.global.SessionHelper;
import com.solmevo.apan.infrastracture.CryptoUtil;
import com.solmevo.apan.infrastracture.SubscriberToJson;
import com.solmevo.apan.infrastracture.error.ServerRequests;
import com.solmevo.apan.model.log.MobileLog;
import com.solmevo.apan.network.retrofit.SubscriberApiCalls;
import com.solmevo.apan.view.AppController;

import java.util.List;

import javax.crypto.SecretKey;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SuggestionSubmitter {
    /**
     * Holds the key generated for the most recent request. Each response handler decrypts with the
     * key captured for its own request.
     */
    private static SecretKey secretKey;

    /**
     * Returns once the request is handed to SubscriberApiCalls, and the outcome arrives only
     * through suggestionCallback. An exception while preparing the request becomes onInsertFailed.
     */
    public static void sendSuggestion(final Context context, String suggestionTitle, String suggestionDescription, final SuggestionCallback suggestionCallback) {
        try {
            String tokenId = AppController.getPreferences().getTokenId();
            MobileLog logRecord = new MobileLog();
            logRecord.setTokenId(tokenId);
            logRecord.setTitle(suggestionTitle);
            logRecord.setDescription(suggestionDescription);
            logRecord.setLogTypeId(3);
            // The device IP is sent as an empty string.
            logRecord.setDeviceIp("");
            logRecord.setAppId(1);
            logRecord.setUserDeviceInfo(AppInfo.APP_INFO);
            secretKey = CryptoUtil.generateAesKey();
            final SecretKey requestKey = secretKey;
            // The AES key is Base64-encoded before RSA encryption. The decryption step below
            // encodes the same key the same way, so CryptoUtil receives the key as text in both
            // places.
            String encryptedKey = CryptoUtil.encryptRsa(context, Base64.encodeToString(secretKey.getEncoded(), Base64.DEFAULT));
            String encryptedEntity = SubscriberToJson.encrypSubscriberInfo(logRecord, secretKey);
            String androidId = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            // For example, an Android ID "abc" gives "abc|" followed by AppInfo.APP_INFO.
            String header = androidId + "|" + AppInfo.APP_INFO;
            SubscriberApiCalls.requestInsertSuggestionItem(encryptedKey, encryptedEntity, header, new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    // The loading dialog is closed before any outcome is handled, and the
                    // activity's callbacks close it again.
                    DialogHelper.LoadingDialog.dismiss();
                    if (response.code() == 200) {
                        try {
                            BaseApiModel subscriberInfoPojo;
                            String decryptedResponse = CryptoUtil.decryptAes(Base64.encodeToString(requestKey.getEncoded(), Base64.DEFAULT), response.body());
                            List<BaseApiModel> subscriberInfoPojos = SubscriberToJson.convertJsonToBaseApiModel(decryptedResponse);
                            // An empty result list or message list makes get(0) throw, and the
                            // catch below turns that into onInsertFailed.
                            subscriberInfoPojo = subscriberInfoPojos.get(0);
                            int errorCode = subscriberInfoPojos.get(0).messageModel.get(0).getErrorCode();
                            // Code -3 hands over to SessionHelper.logout and calls no callback
                            // method.
                            if (errorCode == -3) {
                                SessionHelper.logout(context, errorCode);
                            } else {
                                Float subscriberVersion = subscriberInfoPojo.messageModel.get(0).getVer();
                                // A version of 0 leaves the stored new menu version unchanged,
                                // while for example 3.0 is saved as the new menu version. A null
                                // version makes unboxing throw, which ends in onInsertFailed.
                                if (subscriberVersion != 0)
                                    AppController.getPreferences().setNewVersionMenu(subscriberVersion);
                                // Set for every code other than -3, including failure codes.
                                AppController.getPreferences().setUpdateSuccessful(true);
                                switch (errorCode) {
                                    case 8:

                                        suggestionCallback.onInsertSuccess();
                                        break;

                                    // -2 and every other code except 8 end the same way.
                                    case -2:
                                        suggestionCallback.onInsertFailed();
                                        break;
                                    default:
                                        suggestionCallback.onInsertFailed();
                                        break;
                                }
                            }
                        } catch (Exception e) {
                            // Decryption and parsing errors count as a failed insertion, not as a
                            // connection error.
                            suggestionCallback.onInsertFailed();
                            ServerRequests.sendErrorLog(context, AppController.getPreferences().getTokenId(), e, getClass().getName(), "SubscriberApiRequest.insertSuggestionItem");
                        }
                    } else {
                        // Any HTTP status other than 200 goes here.
                        suggestionCallback.onError();
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    DialogHelper.LoadingDialog.dismiss();
                    // Transport failures, such as having no connection, go here.
                    suggestionCallback.onError();

                }
            });
        } catch (Exception e) {
            suggestionCallback.onInsertFailed();
            ServerRequests.sendErrorLog(context, AppController.getPreferences().getTokenId(), e, context.getClass().getName(), "insertSuggestion");
        }


    }


    /**
     * onError covers non-200 replies and transport failures. onInsertFailed covers server codes
     * other than 8 and any error while preparing or reading. onInsertSuccess covers code 8.
     */
    public interface SuggestionCallback {
        void onError();

        void onInsertFailed();

        void onInsertSuccess();

    }
}

/*
 * Fetches a subscriber's news list or one news item: each call builds a
 * SubscriberMessagesAuthModel from the stored token and profile mobile, encrypts it under a
 * freshly generated AES key, and sends that key passed through CryptoUtil.encryptRsa. The reply is
 * decrypted with the same key, parsed into AppMessageModels, and routed by the first
 * MessageModel's error code to logout, a success callback or an error callback. Both methods
 * dismiss DialogHelper.LoadingDialog whenever a reply or a transport failure arrives.
 */
package com.solmevo.apan.view.ui.message;

import android.content.Context;
import android.provider.Settings;
import android.util.Base64;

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

public class SubscriberApiRequest {
    /**
     * Key from the latest call of either method; each call overwrites it, so the callbacks rely on
     * their own captured copy instead.
     */
    private static SecretKey key;

    /**
     * Callbacks for fetchNews; none of them is called when the error code is -3.
     */
    interface NewsListListener {
        void onNewsListLoaded(List<GroupsNews> newsList);

        /**
         * Gets a fixed message for an unexpected error code, or null when parsing returned null or
         * threw.
         */
        void onNewsListError(String message);

        /**
         * Called for a non-200 HTTP code and for transport failures.
         */
        void onConnectionError();
    }

    /**
     * Callbacks for fetchNewsDetail; HTTP and transport failures both arrive through
     * onServerError.
     */
    interface NewsDetailListener {
        void onServerError();

        void onNewsLoaded(GroupsNews news);

        void onMessageError(String message);
    }

    /**
     * Reads the token and profile mobile at call time, so the session and profile must already be
     * loaded.
     */
    public static void fetchNews(Context context, Integer nidPersonMessage, NewsListListener listener) {
        String token = AppController.getPreferences().getTokenId();
        String mobile = AppController.getService().getProfile().getMobile();
        SubscriberMessagesAuthModel requestModel = new SubscriberMessagesAuthModel(token, mobile, 0);
        key = CryptoUtil.generateAesKey();
        // Captures this call's key: a second fetch before this reply arrives replaces the static
        // field, and decrypting with that would use the wrong key.
        final SecretKey requestKey = key;
        // Sends the wrapped key, the encrypted request and a device string made of ANDROID_ID, a
        // pipe and AppInfo.APP_INFO; the outcome comes back through the anonymous Callback.
        SubscriberApiCalls.requestMessagesList(CryptoUtil.encryptRsa(context, Base64.encodeToString(key.getEncoded(), Base64.DEFAULT)), SubscriberToJson.encrypSubscriberInfo(requestModel, key), Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID) + "|" + AppInfo.APP_INFO, new Callback<String>() {

            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Uses the Base64 text of the captured key, the same form that was wrapped for the
                // server.
                String jsonResponse = CryptoUtil.decryptAes(Base64.encodeToString(requestKey.getEncoded(), Base64.DEFAULT), response.body());
                DialogHelper.LoadingDialog.dismiss();
                if (response.code() == 200) {
                    try {
                        List<AppMessageModels> responseModel = SubscriberToJson.convertJsonToMessageListResopnseModel(jsonResponse);
                        if (responseModel != null) {
                            // Only the first reply model and its first MessageModel decide the
                            // outcome; an empty list throws here and lands in the catch.
                            Integer error = responseModel.get(0).getMessageModel().get(0).getErrorCode();
                            // The Integer is unboxed for the comparison; -3 ends the session
                            // through SessionHelper.logout and no listener method runs.
                            if (error == -3) {
                                SessionHelper.logout(context, error);
                            } else if (error == 8) {
                                // Example: a reply whose first DataModel holds three GroupsNews
                                // delivers that three-item list; any later DataModel entries are
                                // ignored.
                                listener.onNewsListLoaded(responseModel.get(0).getDataModel().get(0).getGroupsNews());
                            } else {
                                listener.onNewsListError("خطا در دریافت اطلاعات");
                            }
                        } else {
                            listener.onNewsListError(null);
                        }
                    } catch (Exception e) {
                        listener.onNewsListError(null);

                        // Logs the exception with the current token after the listener has already
                        // received its error.
                        ServerRequests.sendErrorLog(context, AppController.getPreferences().getTokenId(), e, getClass().getName(), "SubscriberApiRequest.returnNews");
                    }
                } else
                    listener.onConnectionError();
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // With no body to decrypt, this only closes the dialog and notifies the listener.
                DialogHelper.LoadingDialog.dismiss();
                listener.onConnectionError();
            }
        });
    }

    /**
     * Same flow as fetchNews, but the request carries nidPersonMessage and success yields a single
     * item.
     */
    public static void fetchNewsDetail(Context context, Integer nidPersonMessage, NewsDetailListener listener) {
        String token = AppController.getPreferences().getTokenId();
        String mobile = AppController.getService().getProfile().getMobile();
        // Unboxes nidPersonMessage into the model's int, so a null argument throws here before any
        // request is sent.
        SubscriberMessagesAuthModel requestModel = new SubscriberMessagesAuthModel(token, mobile, nidPersonMessage);
        key = CryptoUtil.generateAesKey();
        final SecretKey requestKey = key;
        SubscriberApiCalls.requestMessageDetail(CryptoUtil.encryptRsa(context, Base64.encodeToString(key.getEncoded(), Base64.DEFAULT)), SubscriberToJson.encrypSubscriberInfo(requestModel, key), Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID) + "|" + AppInfo.APP_INFO, new Callback<String>() {

            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                String jsonResponse = CryptoUtil.decryptAes(Base64.encodeToString(requestKey.getEncoded(), Base64.DEFAULT), response.body());
                DialogHelper.LoadingDialog.dismiss();
                if (response.code() == 200) {
                    try {
                        List<AppMessageModels> responseModel = SubscriberToJson.convertJsonToMessageListResopnseModel(jsonResponse);
                        if (responseModel != null) {
                            Integer error = responseModel.get(0).getMessageModel().get(0).getErrorCode();
                            if (error == -3) {
                                SessionHelper.logout(context, error);
                            } else if (error == 8) {
                                // Takes the first GroupsNews of the first DataModel; an empty list
                                // throws and ends in onMessageError(null) in the catch.
                                listener.onNewsLoaded(responseModel.get(0).getDataModel().get(0).getGroupsNews().get(0));
                            } else {
                                listener.onMessageError("خطا در دریافت اطلاعات");
                            }
                        } else {
                            listener.onMessageError(null);
                        }
                    } catch (Exception e) {
                        listener.onMessageError(null);

                        ServerRequests.sendErrorLog(context, AppController.getPreferences().getTokenId(), e, getClass().getName(), "SubscriberApiRequest.returnNews");
                    }
                } else
                    listener.onServerError();
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                DialogHelper.LoadingDialog.dismiss();
                // Transport failures end in onServerError, the same callback as a non-200 code.
                listener.onServerError();
            }
        });
    }

}

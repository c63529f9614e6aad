/*
 * Sends one encrypted news-page request and reports the outcome to a NewsApiCallback. Each call
 * creates a new AES key, encrypts the request model with it, sends the key RSA-encrypted
 * alongside, and decrypts the reply with that same key. A 200 reply is parsed and routed by the
 * server's error code, while transport failures and other status codes go to onServerFailure.
 */
package com.solmevo.apan.view.ui.news;

import android.content.Context;
import android.provider.Settings;
import android.util.Base64;

import com.solmevo.apan.global.AppInfo;
import com.solmevo.apan.global.SessionHelper;
import com.solmevo.apan.infrastracture.CryptoUtil;
import com.solmevo.apan.infrastracture.SubscriberToJson;
import com.solmevo.apan.infrastracture.error.ServerRequests;
import com.solmevo.apan.model.news.NewsDataModel;
import com.solmevo.apan.model.news.NewsModel;
import com.solmevo.apan.model.news.NewsResponseApiModel;
import com.solmevo.apan.network.retrofit.SubscriberApiCalls;
import com.solmevo.apan.view.AppController;

import java.util.List;

import javax.crypto.SecretKey;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewsApiRequest {
    /**
     * Static, so it always holds the key from the most recent fetch. The response handler reads
     * a per-call copy rather than this field.
     */
    private static SecretKey secretKey;

    /**
     * Each response triggers at most one of these; an error code of -3 logs the session out
     * instead of calling any of them.
     */
    interface NewsApiCallback {
        void onServerFailure();
        void onNewsLoaded(List<NewsDataModel> newsDataModel);
        void onNewsError(String errorMessage);
    }

    public static void fetchNews(final Context context,Integer offset, final NewsApiCallback callback) {
        // Page size is fixed at 10, matching the 10-step offsets used by NewsActivity.
        NewsModel newsModelRequest = new NewsModel(null,
                null, null,  null, offset, 10);

        final SecretKey requestKey = CryptoUtil.generateAesKey();
        secretKey = requestKey;

        // The arguments are the encrypted key, the encrypted request body, and the device
        // ANDROID_ID joined to AppInfo.APP_INFO with a pipe.
        SubscriberApiCalls.requestNews(
                CryptoUtil.encryptRsa(context, Base64.encodeToString(secretKey.getEncoded(), Base64.DEFAULT)),
                SubscriberToJson.encrypSubscriberInfo(newsModelRequest, secretKey),
                Settings.Secure.getString(context.getContentResolver(),
                        Settings.Secure.ANDROID_ID)+"|"+ AppInfo.APP_INFO, new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Decryption runs before the status check, for every response.
                String returnedValue = CryptoUtil.decryptAes(
                        Base64.encodeToString(requestKey.getEncoded(), Base64.DEFAULT), response.body());

                if (response.code()==200){
                    try {
                        List<NewsResponseApiModel> newsResponseApiModel = SubscriberToJson.convertJsonToNewsResopnseModel(returnedValue);
                        if (newsResponseApiModel!=null) {
                            List<NewsDataModel> newsDataModel = newsResponseApiModel.get(0).getNewsDataModel();
                            Integer errorCode = newsResponseApiModel.get(0).getMessageModel().get(0).getErrorCode();
                            // Only code 8 delivers data. Code -3 logs the session out, and any
                            // other code reports a fixed error message.
                            if(errorCode==-3)
                                SessionHelper.logout(context,errorCode);
                            else if (errorCode == 8)
                                callback.onNewsLoaded(newsDataModel);
                            else
                                callback.onNewsError("خطا در دریافت اطلاعات");
                        } else {
                            // A null message makes NewsActivity show its generic connection-error
                            // dialog.
                            callback.onNewsError(null);
                        }
                    }catch (Exception e){
                        callback.onNewsError(null);
                        ServerRequests.sendErrorLog(context, AppController.getPreferences().getTokenId(), e, getClass().getName(), "SubscriberApiRequest.returnNews");
                    }
                }else {
                    callback.onServerFailure();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                callback.onServerFailure();
            }
        });
    }
}

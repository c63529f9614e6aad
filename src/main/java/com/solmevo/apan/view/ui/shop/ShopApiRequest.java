/*
 * Fetches shop types and nearby shops from the server over an encrypted channel and hands the
 * results to caller-supplied callbacks. Each request gets a fresh AES key from
 * CryptoUtil.generateAesKey. That key is Base64-encoded, passed through CryptoUtil.encryptRsa, and
 * sent with the request body encrypted under it, plus an auth string. The reply is decrypted with
 * the same key and parsed into response models. An error code of -3 in the first message ends the
 * session instead of invoking the callback.
 */
package com.solmevo.apan.view.ui.shop;

import android.content.Context;
import android.provider.Settings;
import android.util.Base64;

import com.solmevo.apan.entity.user.MessageModel;
import com.solmevo.apan.global.AppInfo;
import com.solmevo.apan.global.DialogHelper.LoadingDialog;
import com.solmevo.apan.global.SessionHelper;
import com.solmevo.apan.infrastracture.CryptoUtil;
import com.solmevo.apan.infrastracture.SubscriberToJson;
import com.solmevo.apan.infrastracture.error.ServerRequests;
import com.solmevo.apan.model.Api.BaseRequestApiModel;
import com.solmevo.apan.model.terminal.shop.GetNearShopsModel;
import com.solmevo.apan.model.terminal.shop.ShopInfo;
import com.solmevo.apan.model.terminal.shop.ShopTypeItem;
import com.solmevo.apan.model.terminal.shop.ShopsResponse;
import com.solmevo.apan.model.terminal.shop.near.NearShopsResponse;
import com.solmevo.apan.network.retrofit.SubscriberApiCalls;
import com.solmevo.apan.view.AppController;

import java.util.List;

import javax.crypto.SecretKey;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShopApiRequest {
    /**
     * Shared by both requests and replaced on every call, so a reply must never read it. Each
     * request copies it into a final local that its callback captures.
     */
    private static SecretKey secretKey;

    public static void requestShopTypes(final Context context, final ShopTypesCallback callback) {
        BaseRequestApiModel baseRequestModel = new BaseRequestApiModel();

        secretKey = CryptoUtil.generateAesKey();
        String encryptedAesKey = CryptoUtil.encryptRsa(context,
                Base64.encodeToString(secretKey.getEncoded(), Base64.DEFAULT));

        String encryptedPersonData = SubscriberToJson.encrypSubscriberInfo(baseRequestModel, secretKey);
        final SecretKey callKey = secretKey;

        // The auth value is the device's ANDROID_ID followed by "|" and AppInfo.APP_INFO.
        String auth = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID) + "|" + AppInfo.APP_INFO;

        SubscriberApiCalls.requestShopTypes(encryptedAesKey, encryptedPersonData, auth, new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {

                // The reply is decrypted with the key generated for this call, captured before the
                // request was sent.
                String key = Base64.encodeToString(callKey.getEncoded(), Base64.DEFAULT);

                // Only a 200 reply is decrypted and parsed; any other status reports
                // onShopTypesFailure.
                if (response.code() == 200) {
                    try {
                        String decryptedData = CryptoUtil.decryptAes(key, response.body());
                        List<ShopsResponse> apiResponseModels = SubscriberToJson.convertJsonToReturnShopTypesApiResponseModel(decryptedData);

                        // The error code is read from the first message of the first response
                        // element. With -3 the session is logged out and no callback method is
                        // called.
                        int errorCode = apiResponseModels.get(0).getMessages().get(0).getErrorCode();
                        if (errorCode == -3)
                            SessionHelper.logout(context, errorCode);
                        else {
                            if (apiResponseModels != null) {
                                // Only the first shop entry of the first response element supplies
                                // the type list.
                                List<ShopTypeItem> shopTypes = apiResponseModels.get(0).getShops().get(0).getShopsType();
                                callback.onShopTypesLoaded(shopTypes);
                            } else callback.onShopTypesFailure();
                        }
                    } catch (Exception e) {
                        // Any exception while decrypting, parsing or indexing lands here. The
                        // caller gets onShopTypesError, distinct from the failure path, and the
                        // exception is logged to the server with the current token id.
                        callback.onShopTypesError();
                        ServerRequests.sendErrorLog(context, AppController.getPreferences().getTokenId()
                                , e, getClass().getName(), "SubscriberApiRequest.returnShopTypes");
                    }
                } else {
                    callback.onShopTypesFailure();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // A transport failure, where no HTTP reply arrives, is reported the same way as a
                // non-200 status.
                callback.onShopTypesFailure();
            }
        });
    }

    /**
     * Follows the same key and auth scheme as requestShopTypes, but the encrypted body is the
     * supplied GetNearShopsModel.
     */
    public static void requestNearShops(final Context context, GetNearShopsModel getNearShopsModel, final NearShopsCallback callback) {

        secretKey = CryptoUtil.generateAesKey();
        String encryptedAesKey = CryptoUtil.encryptRsa(context,
                Base64.encodeToString(secretKey.getEncoded(), Base64.DEFAULT));

        String encryptedPersonData = SubscriberToJson.encrypSubscriberInfo(getNearShopsModel, secretKey);
        final SecretKey callKey = secretKey;

        String auth = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID) + "|" + AppInfo.APP_INFO;

        SubscriberApiCalls.requestNearShops(encryptedAesKey, encryptedPersonData, auth, new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // The loading dialog is dismissed as soon as any HTTP reply arrives, before its
                // status is checked.
                LoadingDialog.dismiss();

                String key = Base64.encodeToString(callKey.getEncoded(), Base64.DEFAULT);
                String decryptedData = CryptoUtil.decryptAes(key, response.body());

                if (response.code() == 200) {
                    try {

                        List<NearShopsResponse> apiResponseModels = SubscriberToJson.convertJsonToReturnNearShopsApiResponseModel(decryptedData);

                        int errorCode = apiResponseModels.get(0).getMessages().get(0).getErrorCode();
                        if (errorCode == -3)
                            SessionHelper.logout(context, errorCode);
                        else if (apiResponseModels != null) {
                            // The nearby shops come from the first data entry of the first
                            // response element.
                            List<ShopInfo> shopsList = apiResponseModels.get(0).getData().get(0).getNearShops();
                            callback.onShopsLoaded(shopsList);
                        } else {
                            callback.onError();
                        }
                    } catch (Exception e) {
                        callback.onError();
                        ServerRequests.sendErrorLog(context, AppController.getPreferences().getTokenId()
                                , e, getClass().getName(), "SubscriberApiRequest.returnNearShops");
                    }
                } else {
                    callback.onNearShopsFailure();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                callback.onNearShopsFailure();
            }
        });
    }

    /**
     * Loaded carries the parsed list. Error means a reply came back with status 200 but could not
     * be processed. Failure means a non-200 status or no reply at all.
     */
    public interface ShopTypesCallback {
        void onShopTypesLoaded(List<ShopTypeItem> shopTypesList);

        void onShopTypesError();

        void onShopTypesFailure();
    }

    /**
     * Mirrors ShopTypesCallback: onError for a 200 reply that fails to process, onNearShopsFailure
     * for a bad status or transport failure.
     */
    public interface NearShopsCallback {
        void onShopsLoaded(List<ShopInfo> shopsList);

        void onError();

        void onNearShopsFailure();
    }
}

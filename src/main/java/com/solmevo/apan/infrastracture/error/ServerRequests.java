/*
 * Sends encrypted requests to the subscriber API, then applies the decrypted replies to app
 * preferences and to caller callbacks. Each of the four static methods builds a model and makes a
 * fresh AES key with CryptoUtil.generateAesKey. The key's Base64 form goes through
 * CryptoUtil.encryptRsa and is sent next to the payload encrypted with that key, and the reply
 * body is later decrypted with the same Base64 form. Every method writes its key into the shared
 * static secretKey, and the last three also copy it into a final local key that their callbacks
 * use. Requests are asynchronous Retrofit calls, so results arrive only through the callbacks.
 * Exceptions raised while building a request are caught and dropped without telling the caller.
 */
package com.solmevo.apan.infrastracture.error;

import android.content.Context;
import android.provider.Settings;
import android.util.Base64;

import com.solmevo.apan.R;
import com.solmevo.apan.entity.BaseApiModel;
import com.solmevo.apan.entity.user.MessageModel;
import com.solmevo.apan.global.AppInfo;
import com.solmevo.apan.global.DialogHelper;
import com.solmevo.apan.global.SessionHelper;
import com.solmevo.apan.infrastracture.CryptoUtil;
import com.solmevo.apan.infrastracture.SubscriberToJson;
import com.solmevo.apan.model.log.MobileLog;
import com.solmevo.apan.model.subscriber.CheckTokenValidationMobilesAppResult;
import com.solmevo.apan.model.subscriber.SubscriberAuthModel;
import com.solmevo.apan.network.retrofit.SubscriberApiCalls;
import com.solmevo.apan.view.AppController;

import java.util.List;

import javax.crypto.SecretKey;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ServerRequests {
    /**
     * Holds the key of the most recently started request; each method overwrites it, and
     * sendErrorLog's response handler reads it back when the reply arrives.
     */
    private static SecretKey secretKey;

    /**
     * Called by sendLogWithVersionCheck only when the reply's first message carries error code 8.
     */
    public interface SessionListener{
        void onSessionExpired();
    }

    /**
     * Builds a MobileLog from the arguments and posts it without reporting any outcome to the
     * caller. With an exception, the log gets type 3, the exception message as description, and a
     * fixed prefix plus packageName and a slash as title, replacing the packageName/methodName
     * title set first. Without one it gets type 1 and methodName as description.
     */
    public static void sendErrorLog(final Context context, String tokenId, Exception exception, String packageName, String methodName){

            try {
                MobileLog mobileLog = new MobileLog();
                mobileLog.setTokenId(tokenId);
                mobileLog.setTitle(packageName+"/"+methodName);
                if(exception != null){
                    mobileLog.setTitle(" خطا در"+packageName+"/");
                    // Concatenating with an empty string turns a null message into the text null
                    // instead of throwing.
                    mobileLog.setDescription(""+exception.getMessage());
                    mobileLog.setLogTypeId(3);
                }else{
                    mobileLog.setLogTypeId(1);
                    mobileLog.setDescription(""+methodName);
                }
                mobileLog.setDeviceIp("");
                mobileLog.setAppId(1);
                mobileLog.setUserDeviceInfo(AppInfo.APP_INFO);
                secretKey = CryptoUtil.generateAesKey();
                String encryptedAesKey =  CryptoUtil.encryptRsa(context,Base64.encodeToString(secretKey.getEncoded(), Base64.DEFAULT));
                String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                String encodedLogItem = SubscriberToJson.encrypSubscriberInfo(mobileLog, secretKey);
                // The third argument joins the device's ANDROID_ID and AppInfo.APP_INFO with a
                // pipe, so an id a1 and info X give a1|X.
                SubscriberApiCalls.requestInsertLogItem(encryptedAesKey,encodedLogItem,androidId+"|"+AppInfo.APP_INFO, new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        try {
                            // Decrypts with the Base64 of the shared secretKey, and the parsed
                            // error code is not acted on; an empty model or message list throws
                            // IndexOutOfBoundsException, which the catch swallows.
                            List<BaseApiModel> model = SubscriberToJson.convertJsonToBaseApiModel(CryptoUtil.decryptAes(Base64.encodeToString(secretKey.getEncoded(), Base64.DEFAULT), response.body()));
                            BaseApiModel baseApiModel = model.get(0);
                            int errorCode = model.get(0).messageModel.get(0).getErrorCode();
                        }catch (Exception ex){}


                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {

                    }
                });

            }catch (Exception ex){
            }

    }


    /**
     * Posts a type-1 log whose description is the exception's message, then uses the reply to
     * update the version and server-state preferences and to signal session expiry. exception must
     * not be null, because getMessage would throw and the outer catch would end the call with
     * nothing sent. Unlike the other requests, the third argument is AppInfo.APP_INFO alone,
     * without the ANDROID_ID prefix.
     */
    public static void sendLogWithVersionCheck(final Context context, String tokenId, Exception exception, String logTitle, String methodName, SessionListener sessionListener){
        try {
            MobileLog mobileLog = new MobileLog();
            mobileLog.setTokenId(tokenId);
            mobileLog.setTitle(logTitle+"/"+methodName);
            mobileLog.setDescription(exception.getMessage());
            mobileLog.setLogTypeId(1);
            mobileLog.setDeviceIp("");
            mobileLog.setAppId(1);
            mobileLog.setUserDeviceInfo(AppInfo.APP_INFO);
            // The final local copy keeps the callback decrypting with this request's key even if
            // another call replaces secretKey before the reply arrives.
            final SecretKey key = secretKey = CryptoUtil.generateAesKey();
            String encryptedAesKey =  CryptoUtil.encryptRsa(context,Base64.encodeToString(secretKey.getEncoded(), Base64.DEFAULT));
            String encodedLogItem = SubscriberToJson.encrypSubscriberInfo(mobileLog, secretKey);

            SubscriberApiCalls.requestInsertLogItem(encryptedAesKey, encodedLogItem, AppInfo.APP_INFO, new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {

                    try {
                        List<BaseApiModel> model = SubscriberToJson.convertJsonToBaseApiModel(CryptoUtil.decryptAes(Base64.encodeToString(key.getEncoded(), Base64.DEFAULT), response.body()));
                        BaseApiModel baseApiModel = model.get(0);
                        int errorCode = model.get(0).messageModel.get(0).getErrorCode();
                        String errorMessage = baseApiModel.messageModel.get(0).getErrorString();
                        Float ver = baseApiModel.messageModel.get(0).getVer();
                        // A ver of 0 records no new version; a null ver throws on unboxing, and
                        // the catch then skips every later step, including the preference updates.
                        if (ver != 0f) {
                            AppController.getPreferences().setNewVersionMenu(ver);
                        }
                        AppController.getPreferences().setServerConnected(true);

                        // These run for any parsed reply, whatever its error code, before the code
                        // check below.
                        AppController.getPreferences().refreshLastActivity();
                        AppController.getPreferences().saveServerState();
                        // sessionListener is used only for code 8 and must be non-null then; a
                        // null listener throws inside the try and is swallowed.
                        if (errorCode == 8) {
                            sessionListener.onSessionExpired();
                        }

                    }catch (Exception ex){}
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    // The failure message is read but not passed on, so sessionListener hears
                    // nothing of network failures.
                    String ms = t.getMessage();
                }
            });

        }catch (Exception e){

        }
    }

    /**
     * Receives the notice text, update link, unread message count and a mandatory-update flag of 1
     * or 0 from checkTokenValidation.
     */
    public interface TokenCallback{
        void onCheckResult(String message, String url, int unReadMessagesCount, int isUpdateMandatory);
    }

    /**
     * Sends an empty SubscriberAuthModel and acts on the reply's error code. Code -3 logs out
     * through SessionHelper, and code 8 stores notice fields and calls callback once. Code -2 and
     * every code other than -3 and 8 do nothing beyond the version and state preference updates.
     */
    public static void checkTokenValidation(final Context context, TokenCallback callback){
        try {
            SubscriberAuthModel subscriberAuthModel = new SubscriberAuthModel();
            final SecretKey key = secretKey = CryptoUtil.generateAesKey();
            String encryptedAesKey =  CryptoUtil.encryptRsa(context,Base64.encodeToString(secretKey.getEncoded(), Base64.DEFAULT));
            String encodedSubscriptionInfo = SubscriberToJson.encrypSubscriberInfo(subscriberAuthModel,secretKey);
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            SubscriberApiCalls.requestApplicationStatus(encryptedAesKey, encodedSubscriptionInfo, androidId + "|" + AppInfo.APP_INFO, new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    try {
                        CheckTokenValidationMobilesAppResult model = SubscriberToJson.convertJsonToBaseAuthModel(CryptoUtil.decryptAes(Base64.encodeToString(key.getEncoded(), Base64.DEFAULT), response.body()));

                        int errorCode = model.getErrorCode();
                        String errorMessage = model.getErrorString();
                        Float ver = model.getVer();
                        if(ver !=0f){
                            AppController.getPreferences().setNewVersionMenu(ver);
                        }
                        AppController.getPreferences().refreshLastActivity();
                        AppController.getPreferences().saveServerState();
                        if (errorCode == -3) {
                            SessionHelper.logout(context, -3);
                        } else if (errorCode == -2) {
                            // invalid version: nothing to do
                        } else if (errorCode == 8) {
                            // Mandatory update: message and URL go to preferences instead of the
                            // callback, which gets nulls and flag 1, for example
                            // onCheckResult(null, null, 3, 1) with three unread messages.
                            if(model.isNeedUpdate() && model.isUpdateMandatory()){
                                AppController.getPreferences().setNotificationMessage(model.getMessage());
                                AppController.getPreferences().setUpdateLink(model.getUpdateURL());
                                AppController.getPreferences().setNumOfMessage(model.getUnReadMessagesCount());
                                callback.onCheckResult(null,null,model.getUnReadMessagesCount(),1);
                            }else if(model.isNeedUpdate() && !model.isUpdateMandatory()){
                                AppController.getPreferences().setNotificationMessage(null);
                                AppController.getPreferences().setUpdateLink(null);
                                AppController.getPreferences().setNumOfMessage(model.getUnReadMessagesCount());
                                if(model.getMessage()!= null && !model.getMessage().equals("")){
                                    callback.onCheckResult(model.getMessage(),model.getUpdateURL(),model.getUnReadMessagesCount(),0);
                                }else{
                                    callback.onCheckResult(null,null,model.getUnReadMessagesCount(),0);
                                }
                            }else{
                                // No update needed: both branches clear preferences the same way,
                                // and a non-empty message reaches the callback without any URL.
                                if(model.getMessage()!= null && !model.getMessage().equals("")){
                                    AppController.getPreferences().setNotificationMessage(null);
                                    AppController.getPreferences().setUpdateLink(null);
                                    AppController.getPreferences().setNumOfMessage(model.getUnReadMessagesCount());
                                    callback.onCheckResult(model.getMessage(),null,model.getUnReadMessagesCount(),0);
                                }else{
                                    AppController.getPreferences().setNotificationMessage(null);
                                    AppController.getPreferences().setUpdateLink(null);
                                    AppController.getPreferences().setNumOfMessage(model.getUnReadMessagesCount());
                                    callback.onCheckResult(null,null,model.getUnReadMessagesCount(),0);
                                }
                            }
                        }
                    }catch (Exception ex){
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    String ms = t.getMessage();
                }
            });
        }catch (Exception e){

        }
    }
    /**
     * Completion callback for sendMessageRequest; onError receives a localized string.
     */
    public interface MessageCallback{
        void onSuccess();
        void onError (String message);
    }


    /**
     * Posts an empty SubscriberAuthModel through requestLogout and reports through callback. Code
     * 8 gives onSuccess, while any other code except -3, a parse failure or a network failure
     * gives onError. Code -3 calls SessionHelper.logout and neither callback.
     */
    public static void sendMessageRequest(final Context context, MessageCallback callback){
        try {
            SubscriberAuthModel subscriberAuthModel = new SubscriberAuthModel();
            final SecretKey key = secretKey = CryptoUtil.generateAesKey();
            String encryptedAesKey =  CryptoUtil.encryptRsa(context,Base64.encodeToString(secretKey.getEncoded(), Base64.DEFAULT));
            String encodedSubscriptionInfo = SubscriberToJson.encrypSubscriberInfo(subscriberAuthModel,secretKey);
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            SubscriberApiCalls.requestLogout(encryptedAesKey, encodedSubscriptionInfo, androidId + "|" + AppInfo.APP_INFO, new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    // The loading dialog is dismissed first on both the response and failure
                    // paths, so it closes even when parsing then fails.
                    DialogHelper.LoadingDialog.dismiss();
                    try {
                        MessageModel model = SubscriberToJson.convertJsonToBaseMessageModel(CryptoUtil.decryptAes(Base64.encodeToString(key.getEncoded(), Base64.DEFAULT), response.body()));

                        int errorCode = model.getErrorCode();
                        String errorMessage = model.getErrorString();
                        Float ver = model.getVer();
                        if (ver != 0f) {
                            AppController.getPreferences().setNewVersionMenu(ver);
                        }
                        AppController.getPreferences().setServerConnected(true);

                        AppController.getPreferences().refreshLastActivity();
                        AppController.getPreferences().saveServerState();
                        switch (errorCode) {
                            case -3:
                                SessionHelper.logout(context, -3);
                                break;
                            case 8:
                                callback.onSuccess();
                                break;
                            default:
                                callback.onError(context.getResources().getString(R.string.error_in_operation));
                                break;
                        }
                    }catch (Exception ex){
                        // Any exception in the try block, from decrypting through the callbacks
                        // above, ends here with the generic operation-error message.
                        callback.onError(context.getResources().getString(R.string.error_in_operation));
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    DialogHelper.LoadingDialog.dismiss();
                    String ms = t.getMessage();
                    // Network failures report the connection-error string rather than the
                    // operation-error string used for replies.
                    callback.onError(context.getResources().getString(R.string.server_connection_error));
                }
            });
        }catch (Exception e){

        }
    }
}

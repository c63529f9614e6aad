/*
 * Looks up a terminal by its code on the server. Each request uses a fresh AES key, which is sent
 * RSA-encrypted alongside the AES-encrypted request body. The reply is decrypted with that key,
 * and its first message decides the outcome. Code -3 logs the session out, and a differing menu
 * version opens the menu update screen. Code 8 yields the first terminal of the first data entry,
 * and any other code is reported as an error. Results come back asynchronously through
 * TerminalInfoCallback.
 */
package com.solmevo.apan.view.ui.QR;

import android.content.Context;
import android.content.Intent;
import android.util.Base64;

import com.solmevo.apan.entity.user.MessageModel;
import com.solmevo.apan.global.AppInfo;
import com.solmevo.apan.global.DialogHelper;
import com.solmevo.apan.global.SessionHelper;
import com.solmevo.apan.infrastracture.CryptoUtil;
import com.solmevo.apan.infrastracture.SubscriberToJson;
import com.solmevo.apan.infrastracture.error.ServerRequests;
import com.solmevo.apan.model.terminal.GetTerminalModel;
import com.solmevo.apan.model.terminal.TerminalDataModel;
import com.solmevo.apan.model.terminal.TerminalInfoModel;
import com.solmevo.apan.model.terminal.TerminalResponseModel;
import com.solmevo.apan.network.retrofit.SubscriberApiCalls;
import com.solmevo.apan.view.AppController;
import com.solmevo.apan.view.ui.update.MenuUpdateActivity;

import java.util.List;

import javax.crypto.SecretKey;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TerminalInfoRequest {

    /**
     * Shared across calls and replaced on every request. The response handler does not read it.
     */
    private static SecretKey secretKey;
    public interface TerminalInfoCallback {
        void onTerminalInfo(TerminalInfoModel terminalInfo);
        void onError(String errorCode, String errorMessage);
    }

    public static void requestTerminalInfo(final Context context,
                                           String terminalCode,
                                           final TerminalInfoCallback callback) {
        GetTerminalModel getTerminalModel = new GetTerminalModel(terminalCode);
        // A new key is made on every call, and the response is decrypted with the key made for
        // this request.
        final SecretKey requestKey = CryptoUtil.generateAesKey();
        secretKey = requestKey;

        // The raw AES key is Base64-encoded and then RSA-encrypted so it can travel with the
        // request. The body in data is encrypted with that same key.
        String encodeRSAKeyString = CryptoUtil.encryptRsa(context,
                Base64.encodeToString(secretKey.getEncoded(), Base64.DEFAULT));

        String data = SubscriberToJson.encrypSubscriberInfo(getTerminalModel, secretKey);

        SubscriberApiCalls.requestTerminalInfo(encodeRSAKeyString, data, AppInfo.APP_INFO, new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // The loading dialog is dismissed before any parsing, so it closes on every
                // outcome, including reported errors.
                DialogHelper.LoadingDialog.dismiss();
                try {
                    // Empty lists, a null error code or version, or a non-numeric code throw an
                    // exception here or below. It lands in the catch, which reports code "0".
                    String decryptResult = CryptoUtil.decryptAes(Base64.encodeToString(requestKey.getEncoded(), Base64.DEFAULT), response.body());
                    List<TerminalResponseModel> terminalResponseModels = SubscriberToJson.convertJsonToTerminalInfoApiResponseModel(decryptResult);

                    String errorCode = terminalResponseModels.get(0).getMessageModels().get(0).getErrorCode().toString();
                    // Code -3 ends the session through SessionHelper.logout and returns without
                    // ever calling the callback.
                    if (Integer.parseInt(errorCode) == -3) {
                        SessionHelper.logout(context, Integer.parseInt(errorCode));
                        return;
                    } else {
                        Float version = terminalResponseModels.get(0).getMessageModels().get(0).getVer();
                        // A version of 0 is skipped. For example, a version of 2.0 against a
                        // current 1.0 is stored, and for a logged-in user MenuUpdateActivity opens
                        // and the method returns without calling the callback.
                        if (version != 0.0f) {
                            AppController.getPreferences().setNewVersionMenu(version);
                        }
                        if (!AppController.getPreferences().getNewVersionMenu().equals(AppController.getPreferences().getCurrentVersionMenu()) &&
                                AppController.getPreferences().isLoggedIn()) {
                            Intent update = new Intent(context, MenuUpdateActivity.class);
                            context.startActivity(update);
                            return;
                        }
                    }

                    if (Integer.parseInt(errorCode) == -3) {
                        SessionHelper.logout(context, Integer.parseInt(errorCode));
                    } else {
                        String errorText = terminalResponseModels.get(0).getMessageModels().get(0).getErrorString();

                        TerminalInfoModel terminalInfoModel = null;
                        // Only code 8 carries a terminal. For every other code the model stays
                        // null and only the error path is taken.
                        if(errorCode.equals("8")) {

                            terminalInfoModel = terminalResponseModels
                                    .get(0)
                                    .getDataModels()
                                    .get(0)
                                    .getTerminalInfos()
                                    .get(0);
                        }

                        // Code -1 and every other code that is not 8 both forward the server's
                        // code and text to onError.
                        switch(errorCode) {
                            case "8" :
                                callback.onTerminalInfo(terminalInfoModel);
                                break;

                            case  "-1" :
                                callback.onError(errorCode, errorText);
                                break;

                            default:
                                callback.onError(errorCode, errorText);
                        }
                    }
                } catch (Exception ex) {

                    // An exception in decryption, in parsing, or in the callback itself is
                    // reported as code "0" with a fixed message and logged to the server.
                    callback.onError("0", "خطا در انجام عملیات");
                    ServerRequests.sendErrorLog(context, AppController.getPreferences().getTokenId(),
                            ex,getClass().getName(), " SubscriberApiRequest.returnTerminalInfo");
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                DialogHelper.LoadingDialog.dismiss();
                // Transport failures use code "-1", which is the same code the server can send,
                // with a fixed connection message.
                callback.onError(
                        "-1",
                        "خطا در برقراری ارتباط با سرور، لطفا اتصال خود با اینترنت را بررسی نمایید و سپس مجددا تلاش کنید");
            }
        });
    }
}

/*
 * Fetches the list of payment methods from the server and reports the outcome through
 * PaymentMethodsCallback. Each call makes a fresh AES key and sends it RSA-encrypted, alongside
 * the AES-encrypted request body and a device tag. The reply is decrypted with that same key. A
 * usable reply also updates the shared preferences: MAC and PIN keys, the menu version, the
 * config-loaded flag and the gateway reference id. Request problems go to onRequestFailed and
 * server-side problems to onOperationFailed. A code of -3 logs the session out without calling the
 * callback.
 */
package com.solmevo.apan.view.ui.charge;

import android.content.Context;
import android.provider.Settings;
import android.util.Base64;

import com.solmevo.apan.entity.user.MessageModel;
import com.solmevo.apan.global.AppInfo;
import com.solmevo.apan.global.DialogHelper;
import com.solmevo.apan.global.SessionHelper;
import com.solmevo.apan.infrastracture.CryptoUtil;
import com.solmevo.apan.infrastracture.SubscriberToJson;
import com.solmevo.apan.infrastracture.error.ServerRequests;
import com.solmevo.apan.model.Api.BaseRequestApiModel;
import com.solmevo.apan.model.EWalletModels.apiResponseModel.Keys;
import com.solmevo.apan.model.chargeModel.ChargeResponseModel;
import com.solmevo.apan.model.chargeModel.PaymentMethodModel;
import com.solmevo.apan.model.chargeModel.TransactionStartInfo;
import com.solmevo.apan.network.retrofit.SubscriberApiCalls;
import com.solmevo.apan.view.AppController;

import java.util.List;

import javax.crypto.SecretKey;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PaymentMethodsApi {
    /**
     * Sends one request. The result reaches paymentMethodsCallback later from the Retrofit
     * callbacks, or at once from the outer catch if building the request throws.
     */
    public static void requestPaymentMethods(Context context, final PaymentMethodsCallback paymentMethodsCallback) {
        try {
            BaseRequestApiModel baseRequestApiModel = new BaseRequestApiModel();
            // The key is also kept in a static field, but the response is decrypted with this
            // request's own key, so overlapping requests do not share one.
            final SecretKey requestKey = CryptoUtil.generateAesKey();
            secretKey = requestKey;
            // There are three parts: the AES key, Base64-encoded and then RSA-encrypted; the empty
            // BaseRequestApiModel encrypted with that key; and the device ANDROID_ID joined to
            // AppInfo.APP_INFO with a '|' between them.
            SubscriberApiCalls.requestPaymentMethods(CryptoUtil.encryptRsa(context,
                    Base64.encodeToString(requestKey.getEncoded(), Base64.DEFAULT)),
                    SubscriberToJson.encrypSubscriberInfo(baseRequestApiModel, requestKey),
                    Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID)
                            + '|' + AppInfo.APP_INFO,
                    new Callback<String>() {
                        @Override
                        public void onResponse(Call<String> call, Response<String> response) {
                            // The loading dialog is closed as soon as any reply arrives, before
                            // the status is looked at.
                            DialogHelper.LoadingDialog.dismiss();
                            // Any status other than 200 counts as a failed request, not a failed
                            // operation.
                            if (response.code() == 200) {
                                try {
                                    // The reply is decrypted with the key sent in this request and
                                    // parsed into a list. Everything below is read from its first
                                    // element, so an empty list or empty nested list throws and
                                    // ends in onOperationFailed.
                                    List<ChargeResponseModel> finalResultApiModel = SubscriberToJson.convertJsonToReturnPatmentApiModel(CryptoUtil.decryptAes(Base64.encodeToString(requestKey.getEncoded(), Base64.DEFAULT), response.body()));
                                    Integer errorCode = finalResultApiModel.get(0).getMessageModels().get(0).getErrorCode();
                                    // This compares the error code of the first message. A null
                                    // code throws on unboxing and ends in the catch below.
                                    if (errorCode == -3) {
                                        SessionHelper.logout(context, errorCode);
                                    } else {
                                        // Only the first Keys entry is read. Each key is saved
                                        // only when present, so a reply without it leaves the
                                        // stored value as it was.
                                        List<Keys> keys = finalResultApiModel.get(0).getDataModels().get(0).getKeys();
                                        if (keys != null) {
                                            String mk = keys.get(0).getMacKey();
                                            if (mk != null) {
                                                AppController.getPreferences().setMacKey(mk);
                                            }

                                            String pk = keys.get(0).getPinKey();
                                            if (pk != null) {
                                                AppController.getPreferences().setPinKey(pk);
                                            }
                                        }

                                        ChargeResponseModel chargeResponseModel = finalResultApiModel.get(0);
                                        List<PaymentMethodModel> paymentMethods = chargeResponseModel.getDataModels().get(0).getPaymentMethods();
                                        // A version of 0 leaves the stored menu version unchanged.
                                        // A null version throws on unboxing and ends in
                                        // onOperationFailed.
                                        Float ver = finalResultApiModel.get(0).getMessageModels().get(0).getVer();
                                        if (ver != 0)
                                            AppController.getPreferences().setNewVersionMenu(ver);
                                        // The config is marked as loaded for every reply that gets
                                        // this far, including one whose error code fails in the
                                        // switch below.
                                        AppController.getPreferences().setConfigLoaded(true);
                                        // This stays empty when the reply has no transaction start
                                        // info. The lookup's exception is only printed.
                                        String gatewayRefId = "";
                                        try {
                                            gatewayRefId = chargeResponseModel.getDataModels().get(0).getTransactionStartInfos().get(0).getGatewayRefId();
                                        } catch (Exception ly) {
                                            ly.printStackTrace();
                                        }

                                        DialogHelper.LoadingDialog.dismiss();
                                        // Only code 8 counts as success; it saves the gateway id
                                        // and delivers the methods. Code -2 and every other code
                                        // call onOperationFailed.
                                        switch (errorCode) {
                                            case -2:
                                                paymentMethodsCallback.onOperationFailed();
                                                break;
                                            case 8:
                                                AppController.getPreferences().setGatewayRefId(gatewayRefId);
                                                // This reads the gateway id again without the guard
                                                // above. For example, with code 8 and an empty
                                                // transaction start list, the empty gatewayRefId is
                                                // stored first. Then this lookup throws, and the
                                                // catch calls onOperationFailed.
                                                paymentMethodsCallback.onPaymentMethodsLoaded(paymentMethods, chargeResponseModel.getDataModels().get(0).getTransactionStartInfos().get(0).getGatewayRefId());
                                                break;
                                            default:
                                                paymentMethodsCallback.onOperationFailed();
                                        }
                                    }
                                } catch (Exception e) {
                                    // Any exception from decryption, parsing, indexing, the
                                    // preference writes or the callback itself ends here. It is
                                    // also sent to the error log.
                                    paymentMethodsCallback.onOperationFailed();
                                    ServerRequests.sendErrorLog(context, AppController.getPreferences().getTokenId(), e, getClass().getName(), "SubscriberApiRequest.returnPaymentMethods");
                                }
                            } else {
                                paymentMethodsCallback.onRequestFailed();
                            }
                        }

                        @Override
                        public void onFailure(Call<String> call, Throwable t) {
                            DialogHelper.LoadingDialog.dismiss();
                            // A transport failure, where no HTTP reply came back, is reported the
                            // same way as a non-200 status.
                            paymentMethodsCallback.onRequestFailed();
                        }
                    });
        } catch (Exception e) {
            // Reached when building or sending the request throws, for example during key
            // generation or encryption.
            paymentMethodsCallback.onRequestFailed();

            DialogHelper.LoadingDialog.dismiss();
            ServerRequests.sendErrorLog(context, AppController.getPreferences().getTokenId(), e, context.getClass().getName(), " SubscriberApiRequest.returnPaymentMethods");
        }
    }

    /**
     * The three outcomes: methods loaded, with the gateway reference id; the request failed
     * (setup, transport or non-200); or the operation failed (a server error code or an unreadable
     * reply).
     */
    public interface PaymentMethodsCallback {
        void onPaymentMethodsLoaded(List<PaymentMethodModel> paymentMethodModels, String gatewayRefId);

        void onRequestFailed();

        void onOperationFailed();
    }

    /**
     * Holds the key of the most recent request and is replaced on every call.
     */
    private static SecretKey secretKey;
}

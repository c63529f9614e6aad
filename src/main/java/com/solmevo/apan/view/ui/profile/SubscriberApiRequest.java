/*
 * Sends three encrypted subscriber requests and reports each outcome through a callback supplied
 * by the caller. Every method follows one path: make a fresh AES key, RSA-encrypt its Base64 form,
 * AES-encrypt the payload with it, and send both with a device-id header through
 * SubscriberApiCalls. Each reply handler dismisses the loading dialog, decrypts a 200 body with
 * the same local key and parses it into a list of models. It then branches on the first message's
 * error code: -3 logs out, 8 is success, and -1 or other codes go to error or failure methods.
 * Exceptions while handling the reply are reported to the callback and logged.
 */
package com.solmevo.apan.view.ui.profile;

import android.content.Context;
import android.provider.Settings;
import android.util.Base64;

import com.solmevo.apan.entity.Subscriber;
import com.solmevo.apan.entity.user.CustomerInfoModel;
import com.solmevo.apan.global.AppInfo;
import com.solmevo.apan.global.DialogHelper;
import com.solmevo.apan.global.SessionHelper;
import com.solmevo.apan.infrastracture.CryptoUtil;
import com.solmevo.apan.infrastracture.SubscriberToJson;
import com.solmevo.apan.infrastracture.error.ServerRequests;
import com.solmevo.apan.model.Api.BaseRequestApiModel;
import com.solmevo.apan.model.profile.UpdateProfileResponseModel;
import com.solmevo.apan.model.subscriber.ScoreModel;
import com.solmevo.apan.network.retrofit.SubscriberApiCalls;
import com.solmevo.apan.view.AppController;
import com.solmevo.apan.view.ui.exchange_scores.ExchangeScoresResponse;
import com.solmevo.apan.view.ui.exchange_scores.SubscriberInfo;
import com.solmevo.apan.view.ui.exchange_scores.TransferScoreResponsmodel;

import app.localstore.UserProfile;

import java.util.Date;
import java.util.List;

import javax.crypto.SecretKey;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SubscriberApiRequest {
    // new key per request; the response is decrypted with the same key
    private static SecretKey aesKey;

    /**
     * Builds a Subscriber from the form values plus the stored mobile number and token id, and
     * submits it. The callback's onSuccess fires only for code 8 after the returned profile is
     * saved. onError fires for -1, non-200 replies and network failures. onFailure12 fires for
     * other codes and for exceptions.
     */
    public static void submitSubscriber(Context context, String firstName, String lastName, Byte sexCode, Date birthDate, Integer provinceId, Integer cityId, String nationalId, String email, final SubmitSubscriberCallback callback) {

        // onResponse reads this request's own key, so another request from this class started
        // before the reply does not change the key used to decrypt it.
        final SecretKey aesKey = CryptoUtil.generateAesKey();
        String mobile = AppController.getService().getProfile().getMobile();
        // The token id from preferences is passed in the Subscriber's serial position.
        String serial = AppController.getPreferences().getTokenId();
        final Subscriber subscriber = new Subscriber(provinceId, cityId, serial, mobile, firstName, lastName, sexCode, birthDate, nationalId, email, true);
        // The arguments are, in order: the RSA-encrypted Base64 key, the subscriber encrypted with
        // that same AES key, and the Android ID joined to AppInfo.APP_INFO with a "|".
        SubscriberApiCalls.requestSubmitSubscriber(CryptoUtil.encryptRsa(context,
                Base64.encodeToString(aesKey.getEncoded(), Base64.DEFAULT)),
                SubscriberToJson.encrypSubscriberInfo(subscriber, aesKey),
                Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID) + "|" + AppInfo.APP_INFO, new
                        Callback<String>() {
                            @Override
                            public void onResponse(Call<String> call, Response<String> response) {
                                // The dialog is dismissed before any branching, so it closes on
                                // every reply, including logout and parse failures.
                                DialogHelper.LoadingDialog.dismiss();
                                // Only status 200 is decrypted; any other status, such as 204 or
                                // 500, goes straight to onError without reading the body.
                                if (response.code() == 200) {
                                    try {
                                        // The key is Base64-encoded the same way it was when sent,
                                        // since decryptAes takes the key in that string form.
                                        String jsonByte = CryptoUtil.decryptAes(Base64.encodeToString(aesKey.getEncoded(), Base64.DEFAULT), response.body());
                                        List<UpdateProfileResponseModel> userProfileResponse = SubscriberToJson.convertJsonToUpdateProfileModel(jsonByte);
                                        // Only the first message of the first model is read. An
                                        // empty list throws IndexOutOfBoundsException, and a null
                                        // code throws NullPointerException when it is unboxed for
                                        // the comparison below. Both end in the outer catch.
                                        Integer errorCode = userProfileResponse.get(0).getMessageModel().get(0).getErrorCode();
                                        if (errorCode == -3) {
                                            // On -3 the session is logged out and no callback
                                            // method runs, so the view receives no outcome for
                                            // this submit.
                                            SessionHelper.logout(context, errorCode);
                                        } else {
                                            // The version is stored for every code except -3,
                                            // before the switch, so failure replies also update
                                            // it.
                                            Float ver = userProfileResponse.get(0).getMessageModel().get(0).getVer();
                                            AppController.getPreferences().setNewVersionMenu(ver);
                                            switch (errorCode) {
                                                case 8:
                                                    // Only the first info entry is copied, into a new
                                                    // UserProfile.
                                                    CustomerInfoModel customerInfoModel = userProfileResponse.get(0).getMessageModel().get(0).getInfo().get(0);
                                                    try {
                                                        // A save failure is reported and logged here.
                                                        // Execution then leaves the switch without marking
                                                        // the profile complete.
                                                        AppController.getService().copyUserToProfile(new UserProfile(), customerInfoModel);
                                                    } catch (Exception e) {
                                                        callback.onFailure12();
                                                        ServerRequests.sendErrorLog(context, AppController.getPreferences().getTokenId(), e, getClass().getName(), "SubscriberApiRequest.submitSubscriber");
                                                        break;
                                                    }
                                                    // The profile is marked complete only after the copy
                                                    // succeeds. The flag is set before onSuccess, so the
                                                    // view already sees it when it reacts.
                                                    AppController.getPreferences().setProfileCompleted(true);
                                                    callback.onSuccess();
                                                    break;
                                                // For example, code 0 or 5 falls to the default
                                                // branch and reports onFailure12, while only -1
                                                // reports onError.
                                                case -1:
                                                    callback.onError();
                                                    break;
                                                default:
                                                    callback.onFailure12();
                                                    break;
                                            }
                                        }
                                    } catch (Exception e) {
                                        // This catch covers decryption, JSON parsing, the get(0)
                                        // calls and the logout call.
                                        callback.onFailure12();
                                        // Inside the anonymous callback, getClass() names the
                                        // callback's own class rather than SubscriberApiRequest.
                                        ServerRequests.sendErrorLog(context, AppController.getPreferences().getTokenId(), e, getClass().getName(), "SubscriberApiRequest.submitSubscriber_total");
                                    }
                                } else {
                                    callback.onError();
                                }
                            }

                            @Override
                            public void onFailure(Call<String> call, Throwable t) {
                                DialogHelper.LoadingDialog.dismiss();
                                // A transport failure reports the same onError as a non-200
                                // status, so the caller cannot tell the two apart.
                                callback.onError();
                            }
                        });
    }

    /**
     * Implemented by ProfileSubmitPresenter. Each reply ends in at most one of these calls, and in
     * none when the server returns -3.
     */
    public interface SubmitSubscriberCallback {
        void onFailure12();

        void onSuccess();

        void onError();
    }


    /**
     * Looks up a subscriber's transfer details through requestSubscriberInfoByMobile, encrypting
     * apiModel with the same helper used for profile submission. The reply handling mirrors
     * submitSubscriber, except that success passes a SubscriberInfo or null.
     */
    public static void loadTransferInfo(Context context, BaseRequestApiModel apiModel, final TransferInfoCallback callback){
        final SecretKey aesKey = CryptoUtil.generateAesKey();

        SubscriberApiCalls.requestSubscriberInfoByMobile(CryptoUtil.encryptRsa(context,
                Base64.encodeToString(aesKey.getEncoded(), Base64.DEFAULT)),
                SubscriberToJson.encrypSubscriberInfo(apiModel, aesKey),
                Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID) + "|" + AppInfo.APP_INFO, new
                        Callback<String>() {
                            @Override
                            public void onResponse(Call<String> call, Response<String> response) {
                                DialogHelper.LoadingDialog.dismiss();
                                if (response.code() == 200) {
                                    try {
                                        String jsonByte = CryptoUtil.decryptAes(Base64.encodeToString(aesKey.getEncoded(), Base64.DEFAULT), response.body());
                                        List<ExchangeScoresResponse> userProfileResponse = SubscriberToJson.convertJsonToShowUserTransferInfoeModel(jsonByte);
                                        Integer errorCode = userProfileResponse.get(0).getMessageModels().get(0).getErrorCode();
                                        if (errorCode == -3) {
                                            SessionHelper.logout(context, errorCode);
                                        } else {
                                            Float ver = userProfileResponse.get(0).getMessageModels().get(0).getVer();
                                            // The info list is read before the switch, so a reply
                                            // whose data models list is empty throws even for code
                                            // -1 and ends in onFailure9(null).
                                            List<SubscriberInfo> subscriberInfos = userProfileResponse.get(0).getDataModels().get(0).getSubscriberInfos();
                                            switch (errorCode) {
                                                case 8:
                                                    // A null list gives onSuccess(null), while an empty
                                                    // non-null list throws on get(0) and ends in
                                                    // onFailure9(null). Otherwise only the first entry
                                                    // is passed on.
                                                    if(subscriberInfos != null)
                                                        callback.onSuccess(subscriberInfos.get(0));
                                                    else
                                                        callback.onSuccess(null);
                                                    break;
                                                case -1:
                                                    // Server-side codes pass a null message, unlike the
                                                    // transport cases below, which pass text.
                                                    callback.onError4(null);
                                                    break;
                                                default:
                                                    callback.onFailure9(null);
                                                    break;
                                            }
                                        }
                                    } catch (Exception e) {
                                        callback.onFailure9(null);
                                        ServerRequests.sendErrorLog(context, AppController.getPreferences().getTokenId(), e, getClass().getName(), "SubscriberApiRequest.submitSubscriber_total");
                                    }
                                } else {
                                    // Non-200 replies and network failures both pass the same
                                    // fixed message text to onError4.
                                    callback.onError4("خطا در برقراری ارتباط با سرور، لطفا اتصال خود با اینترنت را بررسی نمایید و سپس مجددا تلاش کنید");
                                }
                            }

                            @Override
                            public void onFailure(Call<String> call, Throwable t) {
                                DialogHelper.LoadingDialog.dismiss();
                                callback.onError4("خطا در برقراری ارتباط با سرور، لطفا اتصال خود با اینترنت را بررسی نمایید و سپس مجددا تلاش کنید");
                            }
                        });
    }

    /**
     * The message argument is non-null only for the non-200 and network-failure paths.
     */
    public interface TransferInfoCallback {
        void onSuccess(SubscriberInfo subscriberInfo);

        void onFailure9(String message);

        void onError4(String message);
    }


    /**
     * Sends a score transfer request built from apiModel. On code 8 it saves the user's new score
     * and total to preferences when the reply carries a score model, then reports the server's
     * message.
     */
    public static void transferScore(Context context, BaseRequestApiModel apiModel, final TransferScoreCallback callback){
        final SecretKey aesKey = CryptoUtil.generateAesKey();

        SubscriberApiCalls.requestTransferScore(CryptoUtil.encryptRsa(context,
                Base64.encodeToString(aesKey.getEncoded(), Base64.DEFAULT)),
                SubscriberToJson.encrypSubscriberInfo(apiModel, aesKey),
                Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID) + "|" + AppInfo.APP_INFO, new
                        Callback<String>() {
                            @Override
                            public void onResponse(Call<String> call, Response<String> response) {
                                DialogHelper.LoadingDialog.dismiss();
                                if (response.code() == 200) {
                                    try {
                                        String jsonByte = CryptoUtil.decryptAes(Base64.encodeToString(aesKey.getEncoded(), Base64.DEFAULT), response.body());
                                        List<TransferScoreResponsmodel> userProfileResponse = SubscriberToJson.convertJsonToShowUserTransferScoreResponseModel(jsonByte);
                                        Integer errorCode = userProfileResponse.get(0).getMessageModel().get(0).getErrorCode();
                                        // The message is read for every code, but only codes 8 and
                                        // -1 pass it on.
                                        String message = userProfileResponse.get(0).getMessageModel().get(0).getErrorString();
                                        if (errorCode == -3) {
                                            SessionHelper.logout(context, errorCode);
                                        } else {
                                            Float ver = userProfileResponse.get(0).getMessageModel().get(0).getVer();
                                            switch (errorCode) {
                                                case 8:

                                                    List<ScoreModel> scoreModel = userProfileResponse.get(0).getScoreModel();

                                                    Integer score = 0;
                                                    Long total = 0L;
                                                    // With no score model, nothing is saved and success
                                                    // is still reported with the message.
                                                    if (scoreModel != null) {
                                                        score = scoreModel.get(0).getScore();
                                                        Long Coefficient = scoreModel.get(0).getScoreCoefficient().longValue();
                                                        // Integer times Long is computed as a long; for
                                                        // example, score 120 with coefficient 5 gives 600.
                                                        // Both values are then saved as strings, "120" and
                                                        // "600". A null score or coefficient throws here,
                                                        // before anything is saved, and ends in
                                                        // onError(null).
                                                        total = score * Coefficient;
                                                        AppController.getPreferences().setUserAdvantage(score.toString());
                                                        AppController.getPreferences().setTotalScore(total.toString());
                                                    }
                                                    callback.onSuccess(message);
                                                    break;
                                                case -1:
                                                    callback.onError(message);
                                                    break;
                                                default:
                                                    // Codes other than 8 and -1 report onError with no
                                                    // message.
                                                    callback.onError(null);
                                                    break;
                                            }
                                        }
                                    } catch (Exception e) {
                                        // Any exception while handling the reply, including an
                                        // empty model list, reports onError(null) and is logged.
                                        callback.onError(null);
                                        ServerRequests.sendErrorLog(context, AppController.getPreferences().getTokenId(), e, getClass().getName(), "SubscriberApiRequest.submitSubscriber_total");
                                    }
                                } else {
                                    // Non-200 replies and network failures both report onFailure8,
                                    // the only transport-level outcome of this method.
                                    callback.onFailure8();
                                }
                            }

                            @Override
                            public void onFailure(Call<String> call, Throwable t) {
                                DialogHelper.LoadingDialog.dismiss();
                                callback.onFailure8();
                            }
                        });
    }

    /**
     * onFailure8 covers transport problems, while onError covers server codes and reply-handling
     * exceptions, with a message only for -1.
     */
    public interface TransferScoreCallback {
        void onFailure8();

        void onSuccess(String message);

        void onError(String message);
    }
}

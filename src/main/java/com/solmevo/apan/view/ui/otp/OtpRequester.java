/*
 * Sends an OTP activation request and reports the outcome through OtpRequestCallback. Each call
 * creates a fresh AES key, sends that key RSA-encrypted, sends the OtpModel encrypted under it,
 * and sends the device ANDROID_ID joined to AppInfo.APP_INFO with "|". The reply is decrypted with
 * the same key and parsed, and its error code chooses the callback: "8" gives onSuccess with three
 * values, and any other code, a null parse result or a thrown exception gives onWarning. A network
 * failure gives onError. The loading dialog is dismissed on both paths.
 */
package com.solmevo.apan.view.ui.otp;

import android.content.Context;
import android.util.Base64;

import com.solmevo.apan.R;
import com.solmevo.apan.global.AppInfo;
import com.solmevo.apan.global.DialogHelper;
import com.solmevo.apan.infrastracture.CryptoUtil;
import com.solmevo.apan.infrastracture.SubscriberToJson;
import com.solmevo.apan.network.retrofit.SubscriberApiCalls;

import javax.crypto.SecretKey;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OtpRequester {
    /**
     * Key of the latest request. Each response callback decrypts with the key captured for its
     * own request, so a second call before the reply arrives does not affect it.
     */
    private static SecretKey secretKey;

    public static void requestOtp(final Context context, final String username, final String password, final String otpLength, final String otpPeriod, final OtpRequestCallback callback) {
        final OtpModel otpModel = new OtpModel(password, otpLength, otpPeriod, username);
        // The callback captures this local key, so it decrypts this request's reply even if the
        // static field is replaced before the reply arrives.
        final SecretKey requestKey = CryptoUtil.generateAesKey();
        secretKey = requestKey;
        // The raw key bytes are Base64-encoded before RSA encryption, and the decrypt call below
        // passes the key in the same Base64 form.
        SubscriberApiCalls.requestOtpGenerator(CryptoUtil.encryptRsa(context, Base64.encodeToString(secretKey.getEncoded(), Base64.DEFAULT)), SubscriberToJson.encrypSubscriberInfo(otpModel, secretKey), android.provider.Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID) + "|" + AppInfo.APP_INFO, new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Dismissed before parsing, so the dialog closes on every outcome, including the
                // exception path.
                DialogHelper.LoadingDialog.dismiss();
                try {
                    ResultFinalOtp otp = SubscriberToJson.convertJsonToFinalOtpModel(CryptoUtil.decryptAes(Base64.encodeToString(requestKey.getEncoded(), Base64.DEFAULT), response.body()));
                    if (otp != null) {
                        switch (otp.getErrorCode()) {
                            case "-5":
                                callback.onWarning("خطا در فعال سازی رمز دوم یک بار مصرف . لطفا داده های ورودی خود را چک کنید." +
                                        "\n" + "در صورت وجود هرگونه سوال با شماره ۰۱۲۳۴۵۶ تماس حاصل فرمائید.");
                                break;
                            case "8":
                                // onSuccess may throw OtpException; the catch below turns that
                                // into the general warning.
                                callback.onSuccess(otp.getSecretKey(), otp.getOtpLen(), otp.getPeriodOtpSecondPin());
                                break;
                            default:
                                callback.onWarning("خطا در انجام عملیات");
                                break;
                        }
                    } else {
                        callback.onWarning("لطفا مجددا تلاش کنید. توجه داشته باشید که هر بارکد یکبار امکان فعال سازی دارد.\n لطفا بارکد جدید تولید کنید و مجددا تلاش فرمایید.");
                    }
                } catch (Exception e) {
                    callback.onWarning("خطا در انجام عملیات");
                    return;
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                DialogHelper.LoadingDialog.dismiss();
                // Only transport failures reach onError; server-side problems come back through
                // onWarning.
                callback.onError(context.getResources().getString(R.string.server_connection_error));
            }
        });
    }

    public interface OtpRequestCallback {
        void onError(final String message);

        void onWarning(final String message);

        public void onSuccess(String otpSecretKey, String otpLength, String periodOtpSecondPin) throws OtpException;
    }
}

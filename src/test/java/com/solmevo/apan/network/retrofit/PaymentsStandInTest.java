package com.solmevo.apan.network.retrofit;

import android.content.Context;
import android.os.Looper;
import android.provider.Settings;
import android.util.Base64;

import com.solmevo.apan.entity.BaseApiModel;
import com.solmevo.apan.entity.LoginDeviceModel;
import com.solmevo.apan.entity.Subscriber;
import com.solmevo.apan.entity.user.LoginDataModel;
import com.solmevo.apan.entity.user.ResponseModel;
import com.solmevo.apan.infrastracture.CryptoUtil;
import com.solmevo.apan.infrastracture.SubscriberToJson;
import com.solmevo.apan.infrastracture.TextFormatter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import javax.crypto.SecretKey;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import standin.server.PaymentsServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * One encrypted round trip through the payments stand-in: the app's login request, built the way
 * login/SubscriberApiRequest builds it, and its reply parsed by SubscriberToJson.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentsStandInTest {

    private static final String MOBILE = "09121234567";

    private PaymentsServer server;

    @Before
    public void startServer() throws Exception {
        server = new PaymentsServer(0);
        server.addSubscriber(MOBILE, "Sara", "Test");
        server.start();
        System.setProperty("apan.baseUrl", server.baseUrl());
    }

    @After
    public void stopServer() {
        System.clearProperty("apan.baseUrl");
        server.stop();
    }

    private interface Request {
        void send(String key, String value, String devInfo, Callback<String> callback);
    }

    /** Sends model through the app's envelope and returns the decrypted reply text. */
    private static String roundTrip(Object model, Request request) throws InterruptedException {
        Context context = RuntimeEnvironment.getApplication();
        SecretKey secretKey = CryptoUtil.generateAesKey();
        String keyText = Base64.encodeToString(secretKey.getEncoded(), Base64.DEFAULT);
        String encryptedKey = CryptoUtil.encryptRsa(context, keyText);
        String encryptedInfo = SubscriberToJson.encrypSubscriberInfo(model, secretKey);
        String devInfo = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID) + "|test";

        final AtomicReference<Object> result = new AtomicReference<>();
        request.send(encryptedKey, encryptedInfo, devInfo, new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                result.set(response);
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                result.set(t);
            }
        });
        long deadline = System.currentTimeMillis() + 20000;
        while (result.get() == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        Object outcome = result.get();
        if (outcome instanceof Throwable)
            throw new AssertionError("request failed", (Throwable) outcome);
        assertNotNull("no answer from the stand-in", outcome);
        Response<?> response = (Response<?>) outcome;
        assertEquals(200, response.code());
        return CryptoUtil.decryptAes(keyText, (String) response.body());
    }

    @Test
    public void loginRoundTrip() throws Exception {
        List<BaseApiModel> first = SubscriberToJson.convertJsonToBaseApiModel(roundTrip(
                new LoginDeviceModel(TextFormatter.normalizeNumber(MOBILE), ""),
                SubscriberApiCalls::requestFirstLoginPhase));
        assertEquals(8, (int) first.get(0).messageModel.get(0).getErrorCode());
        String tokenId = first.get(0).getDataModel().get(0).getTokenId();
        String code = server.subscriber(MOBILE).loginCode;
        assertEquals(6, code.length());

        LoginDeviceModel wrong = new LoginDeviceModel(MOBILE, code.equals("000000") ? "111111" : "000000");
        wrong.setTokenId(tokenId);
        List<ResponseModel> refused = SubscriberToJson.convertJsonToMenuModel(
                roundTrip(wrong, SubscriberApiCalls::requestSecondLoginPhase));
        assertEquals(-1, (int) refused.get(0).getMessageModel().get(0).getErrorCode());

        LoginDeviceModel second = new LoginDeviceModel(MOBILE, code);
        second.setTokenId(tokenId);
        List<ResponseModel> reply = SubscriberToJson.convertJsonToMenuModel(
                roundTrip(second, SubscriberApiCalls::requestSecondLoginPhase));
        assertEquals(8, (int) reply.get(0).getMessageModel().get(0).getErrorCode());
        LoginDataModel data = reply.get(0).getDataModel().get(0);
        assertEquals(server.subscriber(MOBILE).sessionToken, data.getTokenId());
        assertEquals(MOBILE, data.getInfo().get(0).getMobileNumber());
        assertEquals("Sara", data.getInfo().get(0).getFirstName());
        assertFalse(data.getMenu().isEmpty());
        assertTrue(data.getMenu().get(0).getAction().endsWith("_service"));

        // The app's SubscriberAuthModel has the fields TokenId and Mobile.
        Map<String, String> auth = new HashMap<>();
        auth.put("TokenId", data.getTokenId());
        auth.put("Mobile", MOBILE);
        assertEquals(8, SubscriberToJson.convertJsonToBaseAuthModel(
                roundTrip(auth, SubscriberApiCalls::requestApplicationStatus)).getErrorCode());
        auth.put("TokenId", tokenId);
        assertEquals(-3, SubscriberToJson.convertJsonToBaseAuthModel(
                roundTrip(auth, SubscriberApiCalls::requestApplicationStatus)).getErrorCode());
    }

    @Test
    public void unknownMobileIsMinusTwo() throws Exception {
        List<BaseApiModel> reply = SubscriberToJson.convertJsonToBaseApiModel(roundTrip(
                new LoginDeviceModel("09350000000", ""), SubscriberApiCalls::requestFirstLoginPhase));
        assertEquals(-2, (int) reply.get(0).messageModel.get(0).getErrorCode());
    }

    @Test
    public void submitSubscriberThenLoginThenLogout() throws Exception {
        String mobile = "09130000001";
        Subscriber subscriber = new Subscriber(1, 1, "", mobile, "Ali", "New", (byte) 1, null, "", "", false);
        assertEquals(8, (int) SubscriberToJson.convertJsonToBaseApiModel(roundTrip(subscriber,
                SubscriberApiCalls::requestSubmitSubscriber)).get(0).messageModel.get(0).getErrorCode());
        assertEquals(-1, (int) SubscriberToJson.convertJsonToBaseApiModel(roundTrip(subscriber,
                SubscriberApiCalls::requestSubmitSubscriber)).get(0).messageModel.get(0).getErrorCode());

        String tokenId = SubscriberToJson.convertJsonToBaseApiModel(roundTrip(new LoginDeviceModel(mobile, ""),
                SubscriberApiCalls::requestFirstLoginPhase)).get(0).getDataModel().get(0).getTokenId();
        LoginDeviceModel second = new LoginDeviceModel(mobile, server.subscriber(mobile).loginCode);
        second.setTokenId(tokenId);
        LoginDataModel data = SubscriberToJson.convertJsonToMenuModel(
                roundTrip(second, SubscriberApiCalls::requestSecondLoginPhase)).get(0).getDataModel().get(0);
        assertEquals("Ali", data.getInfo().get(0).getFirstName());

        Map<String, String> auth = new HashMap<>();
        auth.put("TokenId", data.getTokenId());
        auth.put("Mobile", mobile);
        assertEquals(8, (int) SubscriberToJson.convertJsonToBaseMessageModel(
                roundTrip(auth, SubscriberApiCalls::requestLogout)).getErrorCode());
        assertEquals(-3, SubscriberToJson.convertJsonToBaseAuthModel(
                roundTrip(auth, SubscriberApiCalls::requestApplicationStatus)).getErrorCode());
    }
}

/*
 * Runs the app's own request path against a local PaymentsServer under Robolectric. roundTrip
 * encrypts a request model with a fresh AES key, wraps that key with CryptoUtil.encryptRsa, and
 * sends it through a SubscriberApiCalls method or a SubscriberAPIs call. It then waits on the main
 * looper for the Retrofit callback and decrypts the reply for SubscriberToJson to parse. Each test
 * gets a newly seeded server, and its address is published under the apan.baseUrl system property.
 * Tests read server-side values, such as the login code, session token and balances, straight from
 * the server object to build the next request and to check what changed.
 */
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
import com.solmevo.apan.model.Api.BasePaymentModel;
import com.solmevo.apan.model.Api.GetTransactionResponseModel;
import com.solmevo.apan.model.adapter.transaction.finalModel.FinalTransactionResultModel;
import com.solmevo.apan.model.bill.BillParameterModel;
import com.solmevo.apan.model.bill.MobileBillServiceModel;
import com.solmevo.apan.model.chargeModel.ChargeModel;
import com.solmevo.apan.model.chargeModel.MobileChargeServiceModel;
import com.solmevo.apan.model.terminal.CreditCardModel;
import com.solmevo.apan.model.terminal.MobileTransactionModel;
import com.solmevo.apan.model.terminal.TransactionModel;
import com.solmevo.apan.model.transactionModel.TransactionResponse;
import com.solmevo.apan.view.ui.otp.ResultFinalOtp;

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
import standin.server.Seed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Encrypted round trips through the payments stand-in: the app's request models sent through
 * SubscriberApiCalls / SubscriberAPIs, the replies parsed by SubscriberToJson, as the app's callers do.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentsStandInTest {

    /**
     * The seeded subscriber's mobile; login(), paid() and most tests act as this subscriber.
     */
    private static final String MOBILE = "09121234567";

    /**
     * Recreated before every test, so each test starts from freshly seeded subscribers and bank
     * accounts.
     */
    private PaymentsServer server;

    @Before
    public void startServer() throws Exception {
        // The port is not fixed here; the address in use is read back from baseUrl() once the
        // server has started.
        server = new PaymentsServer(0);
        // Seeding comes before start, so the subscriber and accounts exist before any request can
        // reach the server.
        Seed.seed(server, MOBILE);
        server.start();
        // Set only after start, when baseUrl() is known, and cleared in stopServer so no later
        // test sees the address of a stopped server.
        System.setProperty("apan.baseUrl", server.baseUrl());
    }

    @After
    public void stopServer() {
        System.clearProperty("apan.baseUrl");
        server.stop();
    }

    /**
     * A request method reduced to its four arguments, so SubscriberApiCalls methods fit as method
     * references and payment() can supply a lambda of the same shape.
     */
    private interface Request {
        void send(String key, String value, String devInfo, Callback<String> callback);
    }

    /** Sends model through the app's envelope and returns the decrypted reply text. */
    private static String roundTrip(Object model, Request request) throws InterruptedException {
        Context context = RuntimeEnvironment.getApplication();
        // A new AES key for every call; the request body is encrypted under it and so is the reply
        // that is decrypted at the end.
        SecretKey secretKey = CryptoUtil.generateAesKey();
        // The key travels as Base64 text, and that same text is what decryptAes is given for the
        // reply.
        String keyText = Base64.encodeToString(secretKey.getEncoded(), Base64.DEFAULT);
        // Only the AES key text goes under RSA; the model itself is encrypted with AES.
        String encryptedKey = CryptoUtil.encryptRsa(context, keyText);
        String encryptedInfo = SubscriberToJson.encrypSubscriberInfo(model, secretKey);
        String devInfo = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID) + "|test";

        // Holds either the Response or the Throwable; null means no callback has run yet.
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
        // On Android, Retrofit delivers callbacks on the main thread, which Robolectric runs only
        // when its looper is idled, so this loop drains the main looper every 10 ms for up to 20
        // seconds.
        long deadline = System.currentTimeMillis() + 20000;
        while (result.get() == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        Object outcome = result.get();
        // A transport failure is rethrown with its cause, so the test reports the network error
        // instead of a bare null check.
        if (outcome instanceof Throwable)
            throw new AssertionError("request failed", (Throwable) outcome);
        // Still null at this point means the 20-second deadline passed with no callback at all.
        assertNotNull("no answer from the stand-in", outcome);
        Response<?> response = (Response<?>) outcome;
        // Only the HTTP status is checked here; the application codes sit inside the encrypted
        // body and each test checks them after parsing.
        assertEquals(200, response.code());
        return CryptoUtil.decryptAes(keyText, (String) response.body());
    }

    @Test
    public void loginRoundTrip() throws Exception {
        // First phase: the mobile with an empty code; the reply is expected to carry code 8 and a
        // tokenId for the second phase.
        List<BaseApiModel> first = SubscriberToJson.convertJsonToBaseApiModel(roundTrip(
                new LoginDeviceModel(TextFormatter.normalizeNumber(MOBILE), ""),
                SubscriberApiCalls::requestFirstLoginPhase));
        assertEquals(8, (int) first.get(0).messageModel.get(0).getErrorCode());
        String tokenId = first.get(0).getDataModel().get(0).getTokenId();
        // The six-digit login code is taken from the server's subscriber record.
        String code = server.subscriber(MOBILE).loginCode;
        assertEquals(6, code.length());

        // The wrong code always differs from the real one: if the real code is 000000 it sends
        // 111111, otherwise 000000.
        LoginDeviceModel wrong = new LoginDeviceModel(MOBILE, code.equals("000000") ? "111111" : "000000");
        wrong.setTokenId(tokenId);
        List<ResponseModel> refused = SubscriberToJson.convertJsonToMenuModel(
                roundTrip(wrong, SubscriberApiCalls::requestSecondLoginPhase));
        // A wrong code is answered with -2, the same code the unknown-mobile test expects.
        assertEquals(-2, (int) refused.get(0).getMessageModel().get(0).getErrorCode());

        LoginDeviceModel second = new LoginDeviceModel(MOBILE, code);
        second.setTokenId(tokenId);
        List<ResponseModel> reply = SubscriberToJson.convertJsonToMenuModel(
                roundTrip(second, SubscriberApiCalls::requestSecondLoginPhase));
        assertEquals(8, (int) reply.get(0).getMessageModel().get(0).getErrorCode());
        LoginDataModel data = reply.get(0).getDataModel().get(0);
        // The second phase returns a different token from the first: the one the server holds as
        // the subscriber's session token.
        assertEquals(server.subscriber(MOBILE).sessionToken, data.getTokenId());
        assertEquals(MOBILE, data.getInfo().get(0).getMobileNumber());
        assertEquals("سارا", data.getInfo().get(0).getFirstName());
        assertEquals(Seed.ENID, data.getInfo().get(0).getENidCustomer());
        assertFalse(data.getMenu().isEmpty());
        assertTrue(data.getMenu().get(0).getAction().endsWith("_service"));

        // The app's SubscriberAuthModel has the fields TokenId and Mobile.
        Map<String, String> auth = new HashMap<>();
        auth.put("TokenId", data.getTokenId());
        auth.put("Mobile", MOBILE);
        assertEquals(8, SubscriberToJson.convertJsonToBaseAuthModel(
                roundTrip(auth, SubscriberApiCalls::requestApplicationStatus)).getErrorCode());
        // The first-phase tokenId is not accepted as a session, so the status check answers -3.
        auth.put("TokenId", tokenId);
        assertEquals(-3, SubscriberToJson.convertJsonToBaseAuthModel(
                roundTrip(auth, SubscriberApiCalls::requestApplicationStatus)).getErrorCode());
    }

    @Test
    public void unknownMobileIsMinusTwo() throws Exception {
        // A mobile other than the seeded one; the first phase answers -2.
        List<BaseApiModel> reply = SubscriberToJson.convertJsonToBaseApiModel(roundTrip(
                new LoginDeviceModel("09350000000", ""), SubscriberApiCalls::requestFirstLoginPhase));
        assertEquals(-2, (int) reply.get(0).messageModel.get(0).getErrorCode());
    }

    @Test
    public void submitSubscriberThenLoginThenLogout() throws Exception {
        String mobile = "09130000001";
        Subscriber subscriber = new Subscriber(1, 1, "", mobile, "Ali", "New", (byte) 1, null, "", "", false);
        // The same subscriber is submitted twice: the first submission answers 8 and the repeat
        // answers -1.
        assertEquals(8, (int) SubscriberToJson.convertJsonToBaseApiModel(roundTrip(subscriber,
                SubscriberApiCalls::requestSubmitSubscriber)).get(0).messageModel.get(0).getErrorCode());
        assertEquals(-1, (int) SubscriberToJson.convertJsonToBaseApiModel(roundTrip(subscriber,
                SubscriberApiCalls::requestSubmitSubscriber)).get(0).messageModel.get(0).getErrorCode());

        String tokenId = SubscriberToJson.convertJsonToBaseApiModel(roundTrip(new LoginDeviceModel(mobile, ""),
                SubscriberApiCalls::requestFirstLoginPhase)).get(0).getDataModel().get(0).getTokenId();
        // A freshly submitted mobile logs in the same way, with its code also read from the server
        // record.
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
        // After logout the same session token gets -3 from the status check, as an unissued token
        // does.
        assertEquals(-3, SubscriberToJson.convertJsonToBaseAuthModel(
                roundTrip(auth, SubscriberApiCalls::requestApplicationStatus)).getErrorCode());
    }

    /** Logs the seed subscriber in; returns its session token. */
    private String login() throws Exception {
        String tokenId = SubscriberToJson.convertJsonToBaseApiModel(roundTrip(new LoginDeviceModel(MOBILE, ""),
                SubscriberApiCalls::requestFirstLoginPhase)).get(0).getDataModel().get(0).getTokenId();
        LoginDeviceModel second = new LoginDeviceModel(MOBILE, server.subscriber(MOBILE).loginCode);
        second.setTokenId(tokenId);
        // Returns the second-phase tokenId, which loginRoundTrip shows to be the server's session
        // token.
        return SubscriberToJson.convertJsonToMenuModel(roundTrip(second, SubscriberApiCalls::requestSecondLoginPhase))
                .get(0).getDataModel().get(0).getTokenId();
    }

    /** A payment model sent the way SubscriberApiRequest.sendPaymentRequest sends it, by Api_Type. */
    private static Request payment(int apiType) {
        // Builds the ApiRequestModel envelope by hand, because these two calls go to
        // SubscriberAPIs directly. apiType 0 selects Recharge and any other value selects
        // BillPayment.
        return (key, value, devInfo, callback) -> {
            ApiRequestModel model = new ApiRequestModel();
            model.setKey(key);
            model.setValue(value);
            model.setDeviceInfo(devInfo);
            // A new Retrofit client and service are created for every request sent through this
            // lambda.
            SubscriberAPIs service = RetrofitFactory.createRetrofit().create(SubscriberAPIs.class);
            (apiType == 0 ? service.Recharge(model) : service.BillPayment(model)).enqueue(callback);
        };
    }

    /**
     * Fills the fields the payment models share: session token, the seeded MOBILE, the Seed.ENID
     * customer and the transaction holding the payment source. It changes and returns the same
     * model so calls can be nested inline.
     */
    private BasePaymentModel paid(BasePaymentModel model, String tokenId, TransactionModel transaction) {
        model.setTokenId(tokenId);
        model.setMobile(MOBILE);
        model.seteNidCustomer(Seed.ENID);
        model.setTransactionModel(transaction);
        return model;
    }

    @Test
    public void walletPaymentPollingAndReport() throws Exception {
        String tokenId = login();
        // The subscriber's pinKey is the AES key for the wallet PIN; every TransactionModel below
        // encrypts its PIN with CryptoUtil.toAesKey(pinKey).
        String pinKey = server.subscriber(MOBILE).pinKey;
        // Captured before any payment, so the one successful charge can be checked as a
        // difference.
        long before = server.bank.wallet(Seed.WALLET).balance;

        // The three transactions use the numbers 11, 12 and 13; number 13 is later used to poll
        // for the stored result.
        TransactionModel wrongPin = new TransactionModel(Seed.ENID, 11L, 0L, "", new java.util.Date(), Seed.WALLET,
                CryptoUtil.encryptAes("9999", CryptoUtil.toAesKey(pinKey)), 0L);
        FinalTransactionResultModel refused = SubscriberToJson.convertJsonToTerminalTransactionResponseApiResponseModel(roundTrip(
                paid(new MobileChargeServiceModel(new ChargeModel("09121112233", 20000, "1", "1")), tokenId, wrongPin), payment(0)));
        // PIN 9999 instead of Seed.WALLET_PIN is refused with 39.
        assertEquals("39", refused.getMessageModel().getErrorCode());

        TransactionModel tooMuch = new TransactionModel(Seed.ENID, 12L, 0L, "", new java.util.Date(), Seed.WALLET,
                CryptoUtil.encryptAes(Seed.WALLET_PIN, CryptoUtil.toAesKey(pinKey)), 0L);
        // With the correct PIN, an amount of 5,000,000 is refused with 51.
        assertEquals("51", SubscriberToJson.convertJsonToTerminalTransactionResponseApiResponseModel(roundTrip(
                paid(new MobileChargeServiceModel(new ChargeModel("09121112233", 5_000_000, "1", "1")), tokenId, tooMuch),
                payment(0))).getMessageModel().getErrorCode());

        TransactionModel good = new TransactionModel(Seed.ENID, 13L, 0L, "", new java.util.Date(), Seed.WALLET,
                CryptoUtil.encryptAes(Seed.WALLET_PIN, CryptoUtil.toAesKey(pinKey)), 0L);
        FinalTransactionResultModel done = SubscriberToJson.convertJsonToTerminalTransactionResponseApiResponseModel(roundTrip(
                paid(new MobileChargeServiceModel(new ChargeModel("09121112233", 20000, "1", "1")), tokenId, good), payment(0)));
        assertEquals("00", done.getMessageModel().getErrorCode());
        // Only the 20,000 charge is taken: the balance ends at before minus 20,000, so neither
        // refused attempt moved money.
        assertEquals(before - 20000, server.bank.wallet(Seed.WALLET).balance);
        // The success reply's NidTransaction is the tracking code that the poll and the report
        // must both return.
        Long trackingCode = done.getTransactionResultModel().getNidTransaction();

        // Polling by transaction number 13 must return the same tracking code as the payment
        // reply.
        FinalTransactionResultModel polled = SubscriberToJson.convertJsonToTerminalTransactionResponseApiResponseModel(roundTrip(
                new GetTransactionResponseModel(tokenId, MOBILE, 13L), SubscriberApiCalls::requestTransactionResponse));
        assertEquals(trackingCode, polled.getTransactionResultModel().getNidTransaction());

        // The search criteria are sent as a plain map and encrypted like the models; row 0 of the
        // results is expected to be the successful charge.
        Map<String, Object> search = new HashMap<>();
        search.put("tokenId", tokenId);
        search.put("mobile", MOBILE);
        search.put("accountNumber", String.valueOf(Seed.WALLET));
        search.put("takeRows", 10);
        List<TransactionResponse> report = SubscriberToJson.convertJsonToReturnCustomerTransactonApiResponseModel(
                roundTrip(search, SubscriberApiCalls::requestCustomerTransactions));
        assertEquals(8, (int) report.get(0).getMessages().get(0).getErrorCode());
        assertEquals(trackingCode, report.get(0).getDataModels().get(0).getResults().get(0).getNidTransaction());

        // A token the server never issued gets -3 from the accounts call, as other stale sessions
        // do.
        search.put("tokenId", "stale");
        assertEquals(-3, (int) SubscriberToJson.convertJsonToReturnCustomerAccountsApiModel(
                roundTrip(search, SubscriberApiCalls::requestCustomerAccounts)).get(0).getMessageModel().get(0).getErrorCode());
    }

    @Test
    public void cardInquiryAndBillPaymentByCard() throws Exception {
        String tokenId = login();
        // The inquiry model carries the full seeded card, and most other transaction fields are
        // null.
        MobileTransactionModel inquiry = new MobileTransactionModel(null);
        TransactionModel transaction = new TransactionModel(null, 21L, null, null, new java.util.Date(), null, null, null);
        transaction.setCreditCardModel(new CreditCardModel(Seed.CARD, Seed.CARD2, Seed.CARD_CVV2, Seed.CARD_EXPIRY, Seed.CARD_PIN));
        inquiry.setTransactionModel(transaction);
        FinalTransactionResultModel owner = SubscriberToJson.convertJsonToTerminalTransactionResponseApiResponseModel(
                roundTrip(inquiry, SubscriberApiCalls::requestCardInquiry));
        assertEquals("00", owner.getMessageModel().getErrorCode());
        assertEquals("علی رضایی", owner.getTransactionResultModel().getDestOwnerName());

        TransactionModel card = new TransactionModel(Seed.ENID, 22L, 0L, "", new java.util.Date(), null, null, 0L);
        // With 000000 as the card PIN, the bill is refused with 39.
        card.setCreditCardModel(new CreditCardModel(Seed.CARD, null, Seed.CARD_CVV2, Seed.CARD_EXPIRY, "000000"));
        card.setIsOnlinePayment(true);
        // The same bill object is used for all three attempts, so the third repeats a bill that is
        // already paid.
        BillParameterModel bill = new BillParameterModel("22", 150_000L, Seed.BILL_ID, Seed.PAYMENT_ID);
        assertEquals("39", SubscriberToJson.convertJsonToTerminalTransactionResponseApiResponseModel(roundTrip(
                paid(new MobileBillServiceModel(bill), tokenId, card), payment(1))).getMessageModel().getErrorCode());
        card.setCreditCardModel(new CreditCardModel(Seed.CARD, null, Seed.CARD_CVV2, Seed.CARD_EXPIRY, Seed.CARD_PIN));
        assertEquals("00", SubscriberToJson.convertJsonToTerminalTransactionResponseApiResponseModel(roundTrip(
                paid(new MobileBillServiceModel(bill), tokenId, card), payment(1))).getMessageModel().getErrorCode());
        // Repeating the paid bill with the correct PIN answers 12.
        assertEquals("12", SubscriberToJson.convertJsonToTerminalTransactionResponseApiResponseModel(roundTrip(
                paid(new MobileBillServiceModel(bill), tokenId, card), payment(1))).getMessageModel().getErrorCode());
        // Only one payment was charged: 5,000,000 minus one 150,000 bill leaves 4,850,000 on the
        // card.
        assertEquals(5_000_000L - 150_000L, server.bank.card(Seed.CARD).balance);
    }

    @Test
    public void otpReplyIsEncodedOnce() throws Exception {
        Map<String, String> otp = new HashMap<>();
        otp.put("token", "T-1");
        otp.put("verificationCode", "123456");
        otp.put("pin", "1111");
        otp.put("cif", "42");
        ResultFinalOtp first = SubscriberToJson.convertJsonToFinalOtpModel(roundTrip(otp, SubscriberApiCalls::requestOtpGenerator));
        // The first request answers "8" as a string and a 40-character secret key; sending the
        // identical map again answers "-5".
        assertEquals("8", first.getErrorCode());
        assertEquals(40, first.getSecretKey().length());
        assertEquals("-5", SubscriberToJson.convertJsonToFinalOtpModel(
                roundTrip(otp, SubscriberApiCalls::requestOtpGenerator)).getErrorCode());
    }
}

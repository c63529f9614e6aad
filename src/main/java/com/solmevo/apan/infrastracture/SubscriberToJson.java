/*
 * Converts server JSON into the app's model types and turns request models into JSON, one of them
 * AES-encrypted. Nearly every parser decodes twice. The response body is a JSON string literal
 * whose text is itself JSON, so the first fromJson unwraps it to plain text and the second maps
 * that text onto the target type. The Gson instances use UPPER_CAMEL_CASE, so a Java field such as
 * statusCode matches the JSON key "StatusCode". convertJsonToFinalOtpModel and
 * convetQROtpToQROtpModel skip the unwrap step. Each call builds its own Gson, and no state is
 * shared.
 */
package com.solmevo.apan.infrastracture;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.solmevo.apan.entity.BaseApiModel;
import com.solmevo.apan.entity.user.MessageModel;
import com.solmevo.apan.entity.user.ResponseModel;
import com.solmevo.apan.global.DontObsfcate;
import com.solmevo.apan.model.EWalletModels.apiResponseModel.GetWalletResponseApiModel;
import com.solmevo.apan.model.adapter.transaction.finalModel.FinalTransactionResultModel;
import com.solmevo.apan.model.bill.BillTransactionResultModel;
import com.solmevo.apan.model.chargeModel.ChargeResponseModel;
import com.solmevo.apan.model.chargeModel.status.ChargeStatusModel;
import com.solmevo.apan.model.internet_package_model.InternetPackListResponseModel;
import com.solmevo.apan.model.internet_package_model.InternetPackPaymentResultModel;
import com.solmevo.apan.model.news.NewsResponseApiModel;
import com.solmevo.apan.model.profile.UpdateProfileResponseModel;
import com.solmevo.apan.model.subscriber.CheckTokenValidationMobilesAppResult;
import com.solmevo.apan.model.terminal.TerminalResponseModel;
import com.solmevo.apan.model.terminal.shop.ShopsResponse;
import com.solmevo.apan.model.terminal.shop.near.NearShopsResponse;
import com.solmevo.apan.model.transactionModel.TransactionResponse;
import com.solmevo.apan.model.url.WebServicePaymentResultModel;
import com.solmevo.apan.view.ui.Ewallet.UpdateAccountPinResult;
import com.solmevo.apan.view.ui.exchange_scores.ExchangeScoresResponse;
import com.solmevo.apan.view.ui.exchange_scores.TransferScoreResponsmodel;
import com.solmevo.apan.view.ui.message.AppMessageModels;
import com.solmevo.apan.view.ui.otp.ResultFinalOtp;
import com.solmevo.apan.view.ui.otp.TokenInfo;

import java.util.ArrayList;
import java.util.List;

import javax.crypto.SecretKey;

@DontObsfcate
public class SubscriberToJson {

    /**
     * Returns an ArrayList of BaseApiModel built from the unwrapped text.
     */
    public static List<BaseApiModel> convertJsonToBaseApiModel(String jsonString) {
        List<BaseApiModel> myList;
        // UPPER_CAMEL_CASE only renames reflective field lookups; it never changes keys inside
        // maps.
        Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE).create();

        // Unwraps the outer string: null or empty input yields null, and the second call then
        // returns null as well. An outer object or array throws JsonSyntaxException.
        String temp = gson.fromJson(jsonString, String.class);
        // The anonymous TypeToken subclass keeps the generic element type, so elements become
        // BaseApiModel objects rather than maps.
        myList = gson.fromJson(temp, new TypeToken<ArrayList<BaseApiModel>>() {
        }.getType());
        return myList;
    }

    /**
     * Same two-step decode, producing MessageModel elements.
     */
    public static List<MessageModel> convertJsonToBaseApiModelMessage(String jsonString) {
        List<MessageModel> myList;
        Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE).create();

        String temp = gson.fromJson(jsonString, String.class);
        myList = gson.fromJson(temp, new TypeToken<ArrayList<MessageModel>>() {
        }.getType());
        return myList;
    }

    /**
     * Yields a single object, not a list, taken from the unwrapped text.
     */
    public static CheckTokenValidationMobilesAppResult convertJsonToBaseAuthModel(String jsonString) {
        CheckTokenValidationMobilesAppResult myList;
        Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE).create();

        String temp = gson.fromJson(jsonString, String.class);
        myList = gson.fromJson(temp, new TypeToken<CheckTokenValidationMobilesAppResult>() {
        }.getType());
        return myList;
    }

    /**
     * convertJsonToMessageModelResponseModel performs exactly the same steps and returns the same
     * type.
     */
    public static MessageModel convertJsonToBaseMessageModel(String jsonString) {
        MessageModel myList;
        Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE).create();

        String temp = gson.fromJson(jsonString, String.class);
        myList = gson.fromJson(temp, new TypeToken<MessageModel>() {
        }.getType());
        return myList;
    }

    /**
     * With Object as the element type, Gson turns JSON objects into maps and numbers into Double,
     * so callers read values under the keys exactly as sent.
     */
    public static ArrayList<Object> convertJsonToBaseModel(String jsonString) {
        ArrayList<Object> myList;
        Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE).create();

        String temp = gson.fromJson(jsonString, String.class);
        myList = gson.fromJson(temp, new TypeToken<ArrayList<Object>>() {
        }.getType());
        return myList;
    }

    /**
     * The unwrapped text must be a single JSON object; an array there throws JsonSyntaxException.
     */
    public static BillTransactionResultModel convertJsonToBillPaymentApiResponseModel(String jsonString) {
        BillTransactionResultModel myList;
        Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE).create();

        String temp = gson.fromJson(jsonString, String.class);

        myList = gson.fromJson(temp, new TypeToken<BillTransactionResultModel>() {
        }.getType());
        return myList;
    }

    /**
     * Parses the input directly with no unwrap, so it must be the object's JSON text itself. A
     * quoted-string body would throw JsonSyntaxException instead.
     */
    public static ResultFinalOtp convertJsonToFinalOtpModel(String jsonString) {
        ResultFinalOtp myList;
        Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE).create();
        myList = gson.fromJson(jsonString, new TypeToken<ResultFinalOtp>() {
        }.getType());
        return myList;
    }

    /**
     * Unwraps, then maps one list-response object with the usual key renaming.
     */
    public static InternetPackListResponseModel convertJsonToInternetPackageApiResponseModel(String jsonString) {
        InternetPackListResponseModel myList;
        Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE).create();

        String temp = gson.fromJson(jsonString, String.class);
        myList = gson.fromJson(temp, new TypeToken<InternetPackListResponseModel>() {
        }.getType());
        return myList;
    }

    /**
     * Same two-step decode for a single payment result object.
     */
    public static InternetPackPaymentResultModel convertJsonToInternetPackageTransactionResponseApiResponseModel(String jsonString) {
        InternetPackPaymentResultModel myList;
        Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE).create();

        String temp = gson.fromJson(jsonString, String.class);
        myList = gson.fromJson(temp, new TypeToken<InternetPackPaymentResultModel>() {
        }.getType());
        return myList;
    }

    /**
     * The elements come from the unwrapped array's objects, one ResponseModel each.
     */
    public static List<ResponseModel> convertJsonToMenuModel(String jsonString) {
        List<ResponseModel> myList;
        Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE).create();

        String temp = gson.fromJson(jsonString, String.class);
        myList = gson.fromJson(temp, new TypeToken<ArrayList<ResponseModel>>() {
        }.getType());
        return myList;
    }

    public static List<AppMessageModels> convertJsonToMessageListResopnseModel(String jsonString) {
        List<AppMessageModels> myList;
        Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE).create();

        String temp = gson.fromJson(jsonString, String.class);
        // For a List type Gson builds an ArrayList, so the result can be changed by the caller.
        myList = gson.fromJson(temp, new TypeToken<List<AppMessageModels>>() {
        }.getType());
        return myList;
    }

    public static MessageModel convertJsonToMessageModelResponseModel(String jsonString) {
        MessageModel myList;
        Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE).create();

        String temp = gson.fromJson(jsonString, String.class);
        myList = gson.fromJson(temp, new TypeToken<MessageModel>() {
        }.getType());
        return myList;
    }

    /**
     * If the unwrapped text is "null", the result is null rather than an empty list; "[]" gives an
     * empty list.
     */
    public static List<NewsResponseApiModel> convertJsonToNewsResopnseModel(String jsonString) {
        List<NewsResponseApiModel> myList;
        Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE).create();

        String temp = gson.fromJson(jsonString, String.class);
        myList = gson.fromJson(temp, new TypeToken<List<NewsResponseApiModel>>() {
        }.getType());
        return myList;
    }

    /**
     * Unwrapped first, like the other single-object parsers.
     */
    public static ChargeStatusModel convertJsonToReChargeApiResponseModel(String jsonString) {
        ChargeStatusModel myList;
        Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE).create();

        String temp = gson.fromJson(jsonString, String.class);
        myList = gson.fromJson(temp, new TypeToken<ChargeStatusModel>() {
        }.getType());
        return myList;
    }

    /**
     * Each array element fills one GetWalletResponseApiModel by field name.
     */
    public static List<GetWalletResponseApiModel> convertJsonToReturnCustomerAccountsApiModel(String jsonString) {
        List<GetWalletResponseApiModel> myList;
        Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE).create();

        String temp = gson.fromJson(jsonString, String.class);
        myList = gson.fromJson(temp, new TypeToken<ArrayList<GetWalletResponseApiModel>>() {
        }.getType());
        return myList;
    }

    /**
     * Callers must handle null, which is returned when the body or the unwrapped text is null or
     * empty.
     */
    public static List<TransactionResponse> convertJsonToReturnCustomerTransactonApiResponseModel(String jsonString) {
        List<TransactionResponse> myList;
        Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE).create();

        String temp = gson.fromJson(jsonString, String.class);
        myList = gson.fromJson(temp, new TypeToken<List<TransactionResponse>>() {
        }.getType());
        return myList;
    }

    /**
     * Same decode, producing NearShopsResponse elements.
     */
    public static List<NearShopsResponse> convertJsonToReturnNearShopsApiResponseModel(String jsonString) {
        List<NearShopsResponse> myList;
        Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE).create();

        String temp = gson.fromJson(jsonString, String.class);
        myList = gson.fromJson(temp, new TypeToken<List<NearShopsResponse>>() {
        }.getType());
        return myList;
    }

    /**
     * Each element is a ChargeResponseModel; JSON keys that match no field are ignored.
     */
    public static List<ChargeResponseModel> convertJsonToReturnPatmentApiModel(String jsonString) {
        List<ChargeResponseModel> myList;
        Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE).create();

        String temp = gson.fromJson(jsonString, String.class);
        myList = gson.fromJson(temp, new TypeToken<ArrayList<ChargeResponseModel>>() {
        }.getType());
        return myList;
    }

    /**
     * Same two-step decode, producing ShopsResponse elements.
     */
    public static List<ShopsResponse> convertJsonToReturnShopTypesApiResponseModel(String jsonString) {
        List<ShopsResponse> myList;
        Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE).create();

        String temp = gson.fromJson(jsonString, String.class);
        myList = gson.fromJson(temp, new TypeToken<List<ShopsResponse>>() {
        }.getType());
        return myList;
    }

    /**
     * Unwrapped, then read as an ArrayList of ExchangeScoresResponse.
     */
    public static List<ExchangeScoresResponse> convertJsonToShowUserTransferInfoeModel(String jsonString) {
        List<ExchangeScoresResponse> myList;
        Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE).create();

        String temp = gson.fromJson(jsonString, String.class);
        myList = gson.fromJson(temp, new TypeToken<ArrayList<ExchangeScoresResponse>>() {
        }.getType());
        return myList;
    }

    /**
     * Same pattern, producing TransferScoreResponsmodel elements.
     */
    public static List<TransferScoreResponsmodel> convertJsonToShowUserTransferScoreResponseModel(String jsonString) {
        List<TransferScoreResponsmodel> myList;
        Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE).create();

        String temp = gson.fromJson(jsonString, String.class);
        myList = gson.fromJson(temp, new TypeToken<ArrayList<TransferScoreResponsmodel>>() {
        }.getType());
        return myList;
    }

    /**
     * Each array element fills one TerminalResponseModel.
     */
    public static List<TerminalResponseModel> convertJsonToTerminalInfoApiResponseModel(String jsonString) {
        List<TerminalResponseModel> myList;
        Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE).create();

        String temp = gson.fromJson(jsonString, String.class);
        myList = gson.fromJson(temp, new TypeToken<List<TerminalResponseModel>>() {
        }.getType());
        return myList;
    }

    /**
     * A single result object, unwrapped from the string body.
     */
    public static FinalTransactionResultModel convertJsonToTerminalTransactionResponseApiResponseModel(String jsonString) {
        FinalTransactionResultModel myList;
        Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE).create();

        String temp = gson.fromJson(jsonString, String.class);
        myList = gson.fromJson(temp, new TypeToken<FinalTransactionResultModel>() {
        }.getType());
        return myList;
    }

    /**
     * Same single-object decode for the PIN update result.
     */
    public static UpdateAccountPinResult convertJsonToUpdateCustomerAccountPinResult(String jsonString) {
        UpdateAccountPinResult myList;
        Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE).create();

        String temp = gson.fromJson(jsonString, String.class);
        myList = gson.fromJson(temp, new TypeToken<UpdateAccountPinResult>() {
        }.getType());
        return myList;
    }

    /**
     * The result is a list, even for a single profile update.
     */
    public static List<UpdateProfileResponseModel> convertJsonToUpdateProfileModel(String jsonString) {
        List<UpdateProfileResponseModel> myList;
        Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE).create();

        String temp = gson.fromJson(jsonString, String.class);
        myList = gson.fromJson(temp, new TypeToken<ArrayList<UpdateProfileResponseModel>>() {
        }.getType());
        return myList;
    }

    /**
     * Takes the same steps as convertToBaseResponseApi, yielding maps, lists, strings, Double and
     * Boolean values.
     */
    public static List<Object> convertJsonToVerifyTransactionApiModel(String jsonString) {
        List<Object> myList;
        Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE).create();

        String temp = gson.fromJson(jsonString, String.class);
        myList = gson.fromJson(temp, new TypeToken<List<Object>>() {
        }.getType());
        return myList;
    }

    /**
     * A single payment result object, decoded in two steps.
     */
    public static WebServicePaymentResultModel convertJsonToWebServicePaymentModel(String jsonString) {
        WebServicePaymentResultModel myList;
        Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE).create();

        String temp = gson.fromJson(jsonString, String.class);
        myList = gson.fromJson(temp, new TypeToken<WebServicePaymentResultModel>() {
        }.getType());
        return myList;
    }

    /**
     * Generic decode for responses without a dedicated model; objects come back as maps keyed
     * exactly as in the JSON.
     */
    public static List<Object> convertToBaseResponseApi(String jsonString) {
        List<Object> myList;
        Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE).create();

        String temp = gson.fromJson(jsonString, String.class);
        myList = gson.fromJson(temp, new TypeToken<List<Object>>() {
        }.getType());
        return myList;
    }

    /**
     * Like convertJsonToFinalOtpModel, this parses the input directly and needs raw object JSON,
     * not a quoted string.
     */
    public static TokenInfo convetQROtpToQROtpModel(String jsonString) {
        TokenInfo myList;
        Gson gson = new GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE)
                .create();
        myList = gson.fromJson(jsonString,
                new TypeToken<TokenInfo>() {
                }.getType());
        return myList;
    }

    /**
     * Converts provided object to json string, encrypts it with CryptoUtil.encryptAes using
     * provided SecretKey and returns encrypted string.
     *
     * @param subscriber given object to convert
     * @param secretKey  secretKey for encryption
     * @return encrypted String
     */
    public static String encrypSubscriberInfo(Object subscriber, SecretKey secretKey) {
        // A plain Gson with no naming policy, so keys match the Java field names exactly, e.g.
        // subscriberId stays "subscriberId", unlike the response parsers.
        Gson gson = new Gson();
        gson.serializeNulls();

        String subscriberInfo = gson.toJson(subscriber);
        // Encrypts under the caller's key; SubscriberAuthenticator sends that same key
        // RSA-encrypted alongside this output.
        return CryptoUtil.encryptAes(subscriberInfo, secretKey);
    }

    public static String modelToSimpleJson(Object object) {
        // Output keys are capitalized, e.g. field accountNumber becomes "AccountNumber", and the
        // JSON is returned unencrypted and not wrapped in a string.
        Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE).create();
        gson.serializeNulls();
        return gson.toJson(object);
    }

}

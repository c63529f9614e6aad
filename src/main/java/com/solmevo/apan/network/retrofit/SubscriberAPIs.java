/*
 * Declares the server endpoints as a Retrofit interface; a Retrofit from RetrofitFactory turns
 * each method into an HTTP call that runs only when execute or enqueue is called on the returned
 * Call. Most methods POST an ApiRequestModel, which the Gson converter writes as JSON, and return
 * the reply as Call<String>. Paths without a leading slash resolve under the base URL's path.
 * WebServicePayment takes its whole path from the caller, and encoded = true inserts it unescaped,
 * so "api/Pay/Train" stays three path segments.
 */
package com.solmevo.apan.network.retrofit;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface SubscriberAPIs {

    @POST("api/Services/BillPayment")
    Call<String> BillPayment(@Body ApiRequestModel model);

    @POST("api/Services/RechargeMnp")
    Call<String> RechargeMnp(@Body ApiRequestModel model);

    @POST("api/Services/PaymentService")
    Call<String> PaymentService(@Body ApiRequestModel model);

    @POST("api/Customers/ExchangeScores")
    Call<String> ExchangeScores(@Body ApiRequestModel model);

    @POST("api/Customers/TransferScore")
    Call<String> TransferScore(@Body ApiRequestModel model);

    @POST("api/Transactions/TransferTransaction")
    Call<String> TransferTransaction(@Body ApiRequestModel model);
    @POST("api/OnlineTransactions/TransferToCreditCard")
    Call<String> TransferToCreditCard(@Body ApiRequestModel model);

    @POST("api/OnlineTransactions/CardInquiry")
    Call<String> CardInquiry(@Body ApiRequestModel model);

    @POST("api/Transactions/WithdrawTransaction")
    Call<String> WithdrawTransaction(@Body ApiRequestModel model);

    @POST("api/Transactions/ChargeAccount")
    Call<String> ChargeAccount(@Body ApiRequestModel model);

    /**
     * The method name differs from the endpoint; Retrofit uses only the annotation path, so this
     * calls OnlineCardBalance.
     */
    @POST("api/OnlineTransactions/OnlineCardBalance")
    Call<String> CardBalance(@Body ApiRequestModel model);

    /**
     * Posts to the same endpoint as CardBalance, but with a bare String body, which the Gson
     * converter writes as a quoted JSON string literal, e.g. abc is sent as "abc".
     */
    @POST("api/OnlineTransactions/OnlineCardBalance")
    Call<String> TestPayment(@Body String value);

    @POST("api/Customers/ActiveCustomerAccount")
    Call<String> ActiveCustomerAccount(@Body ApiRequestModel model);

    @POST("api/Customers/ChangeToCustomer")
    Call<String> ChangeToCustomer(@Body ApiRequestModel model);

    @POST("api/Customers/ResetCustomerAccountPin")
    Call<String> ResetCustomerAccountPin(@Body ApiRequestModel model);

    @POST("api/Customers/UpdateCustomerAccountPin")
    Call<String> UpdateCustomerAccountPin(@Body ApiRequestModel model);

    @POST("api/Customers/DisableCustomerAccount")
    Call<String> DisableCustomerAccount(@Body ApiRequestModel model);

    @POST("api/Customers/ReturnCustomerTransactions")
    Call<String> ReturnCustomerTransactions(@Body ApiRequestModel model);

    @POST("api/Customers/ReturnCustomerAllTransactions")
    Call<String> ReturnCustomerAllTransactions(@Body ApiRequestModel model);

    @POST("api/Customers/ReturnPaymentMethods")
    Call<String> ReturnPaymentMethods(@Body ApiRequestModel model);

    @POST("api/Customers/ReturnCustomerAccounts")
    Call<String> ReturnCustomerAccounts(@Body ApiRequestModel model);

    @POST("api/Customers/ReturnCustomerAccountsByHshId")
    Call<String> ReturnCustomerAccountsByHshId(@Body ApiRequestModel model);

    @POST("api/Customers/ReturnCustomerAccountsAndVerifyTransaction")
    Call<String> ReturnCustomerAccountsAndVerifyTransaction(@Body ApiRequestModel model);

    @POST("api/Transactions/ReturnTransactionResponse")
    Call<String> ReturnTransactionResponse(@Body ApiRequestModel model);

    @POST("api/Applications/Logout")
    Call<String> Logout(@Body ApiRequestModel model);

    @POST("api/Applications/FirstLoginPhase")
    Call<String> FirstLoginPhase(@Body ApiRequestModel model);

    @POST("api/Applications/SecondLoginPhase")
    Call<String> SecondLoginPhase(@Body ApiRequestModel model);

    @POST("api/Otp/OtpGenerator")
    Call<String> OtpGenerator(@Body ApiRequestModel model);

    @POST("api/Applications/SubmitSubscriber")
    Call<String> SubmitSubscriber(@Body ApiRequestModel model);

    @POST("api/Applications/CheckApplicationStatus")
    Call<String> CheckApplicationStatus(@Body ApiRequestModel model);

    @POST("api/Applications/GetSubscriberInfo")
    Call<String> GetSubscriberInfo(@Body ApiRequestModel model);

    @POST("api/Customers/GetSubscriberInfoByMobile")
    Call<String> GetSubscriberInfoByMobile(@Body ApiRequestModel model);

    @POST("api/Shops/ReturnShopTypes")
    Call<String> ReturnShopTypes(@Body ApiRequestModel model);

    @POST("api/Shops/ReturnNearShops")
    Call<String> ReturnNearShops(@Body ApiRequestModel model);

    @POST("api/News/ReturnNews")
    Call<String> ReturnNews(@Body ApiRequestModel model);

    @POST("api/Transactions/ReturnTerminalInfo")
    Call<String> ReturnTerminalInfo(@Body ApiRequestModel model);

    @POST("api/Logs/InsertLogItem")
    Call<String> InsertLogItem(@Body ApiRequestModel model);

    @POST("api/Applications/getMessageDetail")
    Call<String> getMessageDetail(@Body ApiRequestModel model);
    @POST("api/Applications/getMessagesList")
    Call<String> getMessagesList(@Body ApiRequestModel model);

    //*web service payment
    @POST("{url}")
    Call<String> WebServicePayment(@Path(value = "url", encoded = true) String url, @Body ApiRequestModel model);

    @POST("api/Services/Recharge")
    Call<String> Recharge(@Body ApiRequestModel model);

    /**
     * The leading slash makes this path absolute against the host, so the OnlineApiDevices/
     * segment of the base URL is dropped. The body is sent as XML, and the XML reply is handed on
     * unconverted.
     */
    @Headers({"Content-Type: text/xml", "Accept-Charset: utf-8"})
    @POST("/yaghut/soap/soap_serviceGSS?wsdl")
    Call<ResponseBody> requestActiveToken(@Body RequestBody body);

    /**
     * Unlike requestActiveToken, this path has no leading slash, so it resolves under the base
     * URL's OnlineApiDevices/ segment. The map is sent as a JSON object, and the reply is
     * converted to String by Gson.
     */
    @Headers("Content-Type: application/json")
    @POST("yaghut/soap/soap_serviceGSS?wsdl")
    Call<String> activateToken(@Body HashMap<String, Object> map);

    @POST("api/Logs/InsertSuggestionItem")
    Call<String> InsertSuggestionItem(@Body ApiRequestModel model);

    @POST("api/Services/BuyInternetPack")
    Call<String> BuyInternetPack(@Body ApiRequestModel model);

    @POST("api/Services/GetInternetPackageList")
    Call<String> GetInternetPackageList(@Body ApiRequestModel model);

    @GET("api/directions/json?key=YOUR_API_KEY")
    Call<Object> getDirection(@Query("units") String units, @Query("origin") String origin,
                              @Query("destination") String destination, @Query("mode") String mode);
}

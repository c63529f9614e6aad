/*
 * Packs three caller-supplied strings into an ApiRequestModel and sends it to one SubscriberAPIs
 * endpoint asynchronously through Retrofit. Each method builds a new model, gets a Retrofit
 * instance from RetrofitFactory, creates the SubscriberAPIs proxy, calls one endpoint method to
 * get a Call<String>, and enqueues it with the caller's Callback. Methods return at once and the
 * class holds no fields, so results arrive only through the callback and this code enforces no
 * call order. requestTransactionResponse, requestCustomerAccountsByHshId and requestLogout use
 * createRetrofitWithTimeout(7); the rest use createRetrofit().
 */
package com.solmevo.apan.network.retrofit;

import com.solmevo.apan.infrastracture.SubscriberToJson;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * Every member is static and void, so callers never get a result back directly; success, HTTP
 * errors and network failures all come back through the Callback<String> passed in.
 */
public class SubscriberApiCalls {
    public static void requestTerminalInfo(String key, String securityToken, String requestedTemplateName, Callback<String> callback) {
        // The model is created fresh inside each call, so one request's key, value and device info
        // cannot carry over into another request.
        ApiRequestModel requestModel = new ApiRequestModel();
        requestModel.setKey(key);
        // The security token goes into the model's value field, so the endpoint receives it inside
        // the ApiRequestModel argument rather than as a separate parameter.
        requestModel.setValue(securityToken);
        // The third argument is stored through setDeviceInfo, whatever its parameter name says;
        // callers must pass the value that the endpoint expects in that field.
        requestModel.setDeviceInfo(requestedTemplateName);

        // Retrofit.create returns a proxy implementing SubscriberAPIs; calling ReturnTerminalInfo
        // on it only builds a Call and sends nothing until enqueue runs.
        Call<String> SubscriberApiCalls = RetrofitFactory.createRetrofit().create(SubscriberAPIs.class).
                ReturnTerminalInfo(requestModel);
        // enqueue returns immediately and runs the request in the background; Retrofit calls
        // onResponse for any HTTP reply, error status codes included, and onFailure for network or
        // conversion errors.
        SubscriberApiCalls.enqueue(callback);
    }
    /**
     * Same steps as requestTerminalInfo, except the Retrofit instance comes from the timeout
     * variant of the factory.
     */
    public static void requestTransactionResponse(String key, String securityToken, String requestedTemplateName, Callback<String> callback) {
        ApiRequestModel requestModel = new ApiRequestModel();
        requestModel.setKey(key);
        requestModel.setValue(securityToken);
        requestModel.setDeviceInfo(requestedTemplateName);

        // The value 7 is handed to RetrofitFactory, which decides what it limits;
        // requestCustomerAccountsByHshId and requestLogout use the same variant, so changing the
        // factory affects all three.
        Call<String> SubscriberApiCalls = RetrofitFactory.createRetrofitWithTimeout(7).create(SubscriberAPIs.class).
                ReturnTransactionResponse(requestModel);
        SubscriberApiCalls.enqueue(callback);
    }
    /**
     * Nothing here checks that requestFirstLoginPhase ran or succeeded first, so any order between
     * the two login phases has to be kept by the caller and the server.
     */
    public static void requestSecondLoginPhase(String key, String securityToken, String requestedTemplateName, Callback<String> callback) {
        ApiRequestModel requestModel = new ApiRequestModel();
        requestModel.setKey(key);
        requestModel.setValue(securityToken);
        requestModel.setDeviceInfo(requestedTemplateName);

        // The local Call has the same name as the class, so inside this method the name
        // SubscriberApiCalls refers to the variable and not to the type.
        Call<String> SubscriberApiCalls = RetrofitFactory.createRetrofit().create(SubscriberAPIs.class).
                SecondLoginPhase(requestModel);
        SubscriberApiCalls.enqueue(callback);
    }

    /**
     * No argument is checked here; whatever is passed, null included, goes straight into the model
     * setters and on to the endpoint.
     */
    public static void requestSubmitSubscriber(String key, String securityToken, String requestedTemplateName, Callback<String> callback) {
        ApiRequestModel requestModel = new ApiRequestModel();
        requestModel.setKey(key);
        requestModel.setValue(securityToken);
        requestModel.setDeviceInfo(requestedTemplateName);

        Call<String> SubscriberApiCalls = RetrofitFactory.createRetrofit().create(SubscriberAPIs.class).
                SubmitSubscriber(requestModel);
        // A Retrofit Call can be executed only once, so each invocation builds its own Call
        // instead of reusing one.
        SubscriberApiCalls.enqueue(callback);
    }
    /**
     * The callback receives the raw Call<String> outcome; any parsing of the transfer result is
     * left to the caller.
     */
    public static void requestTransferScore(String key, String securityToken, String requestedTemplateName, Callback<String> callback) {
        ApiRequestModel requestModel = new ApiRequestModel();
        requestModel.setKey(key);
        requestModel.setValue(securityToken);
        requestModel.setDeviceInfo(requestedTemplateName);

        Call<String> SubscriberApiCalls = RetrofitFactory.createRetrofit().create(SubscriberAPIs.class).
                TransferScore(requestModel);
        SubscriberApiCalls.enqueue(callback);
    }
    /**
     * Calling this twice sends two separate requests; nothing here guards against sending the same
     * transfer twice.
     */
    public static void requestTransferToCreditCard(String key, String securityToken, String requestedTemplateName, Callback<String> callback) {
        ApiRequestModel requestModel = new ApiRequestModel();
        requestModel.setKey(key);
        requestModel.setValue(securityToken);
        requestModel.setDeviceInfo(requestedTemplateName);

        Call<String> SubscriberApiCalls = RetrofitFactory.createRetrofit().create(SubscriberAPIs.class).
                TransferToCreditCard(requestModel);
        SubscriberApiCalls.enqueue(callback);
    }
    /**
     * Built exactly like the other transfer methods; only the SubscriberAPIs method invoked
     * differs.
     */
    public static void requestTransferTransaction(String key, String securityToken, String requestedTemplateName, Callback<String> callback) {
        ApiRequestModel requestModel = new ApiRequestModel();
        requestModel.setKey(key);
        requestModel.setValue(securityToken);
        requestModel.setDeviceInfo(requestedTemplateName);

        Call<String> SubscriberApiCalls = RetrofitFactory.createRetrofit().create(SubscriberAPIs.class).
                TransferTransaction(requestModel);
        SubscriberApiCalls.enqueue(callback);
    }
    /**
     * Read-style request using the default factory; the balance arrives as the String body in
     * onResponse.
     */
    public static void requestCardBalance(String key, String securityToken, String requestedTemplateName, Callback<String> callback) {
        ApiRequestModel requestModel = new ApiRequestModel();
        requestModel.setKey(key);
        requestModel.setValue(securityToken);
        requestModel.setDeviceInfo(requestedTemplateName);

        Call<String> SubscriberApiCalls = RetrofitFactory.createRetrofit().create(SubscriberAPIs.class).
                CardBalance(requestModel);
        SubscriberApiCalls.enqueue(callback);
    }
    /**
     * Each call sends a new request, and the method does not limit how often it can be invoked.
     */
    public static void requestOtpGenerator(String key, String securityToken, String requestedTemplateName, Callback<String> callback) {
        ApiRequestModel requestModel = new ApiRequestModel();
        requestModel.setKey(key);
        requestModel.setValue(securityToken);
        requestModel.setDeviceInfo(requestedTemplateName);

        Call<String> SubscriberApiCalls = RetrofitFactory.createRetrofit().create(SubscriberAPIs.class).
                OtpGenerator(requestModel);
        SubscriberApiCalls.enqueue(callback);
    }
    /**
     * The same three-string model is used for the PIN reset; any new PIN or verification data must
     * already be inside the strings the caller passes.
     */
    public static void requestResetCustomerAccountPin(String key, String securityToken, String requestedTemplateName, Callback<String> callback) {
        ApiRequestModel requestModel = new ApiRequestModel();
        requestModel.setKey(key);
        requestModel.setValue(securityToken);
        requestModel.setDeviceInfo(requestedTemplateName);

        Call<String> SubscriberApiCalls = RetrofitFactory.createRetrofit().create(SubscriberAPIs.class).
                ResetCustomerAccountPin(requestModel);
        SubscriberApiCalls.enqueue(callback);
    }
    /**
     * One of the three methods on createRetrofitWithTimeout(7); the "HshId" part of the name is
     * kept as it appears in SubscriberAPIs.
     */
    public static void requestCustomerAccountsByHshId(String key, String securityToken, String requestedTemplateName, Callback<String> callback) {
        ApiRequestModel requestModel = new ApiRequestModel();
        requestModel.setKey(key);
        requestModel.setValue(securityToken);
        requestModel.setDeviceInfo(requestedTemplateName);

        Call<String> SubscriberApiCalls = RetrofitFactory.createRetrofitWithTimeout(7).create(SubscriberAPIs.class).ReturnCustomerAccountsByHshId(requestModel);
        SubscriberApiCalls.enqueue(callback);
    }
    /**
     * Uses the default factory, unlike requestCustomerAccountsByHshId, which goes through the
     * timeout variant.
     */
    public static void requestCustomerAllTransactions(String key, String securityToken, String requestedTemplateName, Callback<String> callback) {
        ApiRequestModel requestModel = new ApiRequestModel();
        requestModel.setKey(key);
        requestModel.setValue(securityToken);
        requestModel.setDeviceInfo(requestedTemplateName);

        Call<String> SubscriberApiCalls = RetrofitFactory.createRetrofit().create(SubscriberAPIs.class).ReturnCustomerAllTransactions(requestModel);
        SubscriberApiCalls.enqueue(callback);
    }
    /**
     * Pairs with requestResetCustomerAccountPin but calls UpdateCustomerAccountPin; the two differ
     * only in the endpoint method.
     */
    public static void requestUpdateCustomerAccountPin(String key, String securityToken, String requestedTemplateName, Callback<String> callback) {
        ApiRequestModel requestModel = new ApiRequestModel();
        requestModel.setKey(key);
        requestModel.setValue(securityToken);
        requestModel.setDeviceInfo(requestedTemplateName);

        Call<String> SubscriberApiCalls = RetrofitFactory.createRetrofit().create(SubscriberAPIs.class).UpdateCustomerAccountPin(requestModel);
        SubscriberApiCalls.enqueue(callback);
    }
    /**
     * Card inquiry with the default factory; the model fields are filled in the same order as in
     * every other method.
     */
    public static void requestCardInquiry(String key, String securityToken, String requestedTemplateName, Callback<String> callback) {
        ApiRequestModel requestModel = new ApiRequestModel();
        requestModel.setKey(key);
        requestModel.setValue(securityToken);
        requestModel.setDeviceInfo(requestedTemplateName);

        Call<String> SubscriberApiCalls = RetrofitFactory.createRetrofit().create(SubscriberAPIs.class).CardInquiry(requestModel);
        SubscriberApiCalls.enqueue(callback);
    }

    /**
     * The request is sent as soon as enqueue runs; nothing here waits for or depends on an earlier
     * response.
     */
    public static void requestChangeToCustomer(String key, String securityToken, String requestedTemplateName, Callback<String> callback) {
        ApiRequestModel requestModel = new ApiRequestModel();
        requestModel.setKey(key);
        requestModel.setValue(securityToken);
        requestModel.setDeviceInfo(requestedTemplateName);

        Call<String> SubscriberApiCalls = RetrofitFactory.createRetrofit().create(SubscriberAPIs.class).
                ChangeToCustomer(requestModel);
        SubscriberApiCalls.enqueue(callback);
    }

    /**
     * The charge request leaves the caller as soon as enqueue is reached, so a cancelled screen
     * still gets a callback unless the caller ignores it.
     */
    public static void requestChargeAccount(String key, String securityToken, String requestedTemplateName, Callback<String> callback) {
        ApiRequestModel requestModel = new ApiRequestModel();
        requestModel.setKey(key);
        requestModel.setValue(securityToken);
        requestModel.setDeviceInfo(requestedTemplateName);

        Call<String> SubscriberApiCalls = RetrofitFactory.createRetrofit().create(SubscriberAPIs.class).
                ChargeAccount(requestModel);
        SubscriberApiCalls.enqueue(callback);
    }

    /**
     * The parameter is spelled requestedTermplateName here but plays the same role as
     * requestedTemplateName elsewhere: it becomes the device info.
     */
    public static void requestFirstLoginPhase(String key, String securityToken, String requestedTermplateName, Callback<String> callback){
        ApiRequestModel requestModel = new ApiRequestModel();
        requestModel.setKey(key);
        requestModel.setValue(securityToken);
        requestModel.setDeviceInfo(requestedTermplateName);

        SubscriberToJson.modelToSimpleJson(requestModel);

        // FirstLoginPhase is the endpoint sent here; the matching second phase goes through
        // requestSecondLoginPhase.
        Call<String> SubscriberApiCalls = RetrofitFactory.createRetrofit().create(SubscriberAPIs.class).
                FirstLoginPhase(requestModel);
        SubscriberApiCalls.enqueue(callback);
    }

    /**
     * Status check with the default factory; the response body is returned as a String without
     * interpretation here.
     */
    public static void requestApplicationStatus(String key, String securityToken, String requestedTermplateName, Callback<String> callback){
        ApiRequestModel requestModel = new ApiRequestModel();
        requestModel.setKey(key);
        requestModel.setValue(securityToken);
        requestModel.setDeviceInfo(requestedTermplateName);
        Call<String> SubscriberApiCalls = RetrofitFactory.createRetrofit().create(SubscriberAPIs.class).
                CheckApplicationStatus(requestModel);
        SubscriberApiCalls.enqueue(callback);
    }

    /**
     * Fetches a list through GetInternetPackageList; the list itself comes back as the String body
     * in onResponse.
     */
    public static void requestInternetPackageList(String key, String securityToken, String requestedTermplateName, Callback<String> callback){
        ApiRequestModel requestModel=new ApiRequestModel();
        requestModel.setKey(key);
        requestModel.setValue(securityToken);
        requestModel.setDeviceInfo(requestedTermplateName);
        Call<String> SubscriberApiCalls= RetrofitFactory.createRetrofit().create(SubscriberAPIs.class).
                GetInternetPackageList(requestModel);
        SubscriberApiCalls.enqueue(callback);
    }

    /**
     * The local Call is named ApiCalls here, and the endpoint method starts with a lower-case
     * letter, matching getMessageDetail as declared in SubscriberAPIs.
     */
    public static void requestMessageDetail(String key, String securityToken, String requestedTermplateName, Callback<String> callback){
        ApiRequestModel requestModel=new ApiRequestModel();
        requestModel.setKey(key);
        requestModel.setValue(securityToken);
        requestModel.setDeviceInfo(requestedTermplateName);
        Call<String> ApiCalls=RetrofitFactory.createRetrofit().create(SubscriberAPIs.class).getMessageDetail(requestModel);
        ApiCalls.enqueue(callback);
    }
    /**
     * Partner of requestMessageDetail; presumably the list supplies the identifiers that the
     * caller puts into the strings for a detail request.
     */
    public static void requestMessagesList(String key, String securityToken, String requestedTermplateName, Callback<String> callback){
        ApiRequestModel requestModel=new ApiRequestModel();
        requestModel.setKey(key);
        requestModel.setValue(securityToken);
        requestModel.setDeviceInfo(requestedTermplateName);
        Call<String> ApiCalls=RetrofitFactory.createRetrofit().create(SubscriberAPIs.class).getMessagesList(requestModel);
        ApiCalls.enqueue(callback);
    }

    /**
     * Subscriber lookup through GetSubscriberInfo; requestSubscriberInfoByMobile sends the same
     * model shape to a different endpoint.
     */
    public static void requestSubscriberInfo(String key, String securityToken, String requestedTermplateName, Callback<String> callback){
        ApiRequestModel requestModel=new ApiRequestModel();
        requestModel.setKey(key);
        requestModel.setValue(securityToken);
        requestModel.setDeviceInfo(requestedTermplateName);
        Call<String> SubscriberApiCalls = RetrofitFactory.createRetrofit().create(SubscriberAPIs.class).
                GetSubscriberInfo(requestModel);
        SubscriberApiCalls.enqueue(callback);
    }

    /**
     * The mobile number, if needed, has to travel in one of the three string fields, since the
     * model carries no other data.
     */
    public static void requestSubscriberInfoByMobile(String key, String securityToken, String requestedTermplateName, Callback<String> callback){
        ApiRequestModel requestModel=new ApiRequestModel();
        requestModel.setKey(key);
        requestModel.setValue(securityToken);
        requestModel.setDeviceInfo(requestedTermplateName);
        Call<String> SubscriberApiCalls = RetrofitFactory.createRetrofit().create(SubscriberAPIs.class).
                GetSubscriberInfoByMobile(requestModel);
        SubscriberApiCalls.enqueue(callback);
    }

    /**
     * Sends a log entry without waiting; this class keeps no record of it, so a failed send is
     * seen only through the callback's onFailure.
     */
    public static void requestInsertLogItem(String key, String securityToken, String requestedTermplateName, Callback<String> callback) {
        ApiRequestModel requestModel=new ApiRequestModel();
        requestModel.setKey(key);
        requestModel.setValue(securityToken);
        requestModel.setDeviceInfo(requestedTermplateName);
        Call<String> SubscriberApiCalls= RetrofitFactory.createRetrofit().create(SubscriberAPIs.class).InsertLogItem(requestModel);
        SubscriberApiCalls.enqueue(callback);
    }

    /**
     * Same fire-and-forget pattern as requestInsertLogItem, but the model goes to
     * InsertSuggestionItem.
     */
    public static void requestInsertSuggestionItem(String key, String securityToken, String requestedTermplateName, Callback<String> callback) {
        ApiRequestModel requestModel = new ApiRequestModel();
        requestModel.setKey(key);
        requestModel.setValue(securityToken);
        requestModel.setDeviceInfo(requestedTermplateName);
        Call<String> SubscriberApiCalls= RetrofitFactory.createRetrofit().create(SubscriberAPIs.class).InsertSuggestionItem(requestModel);
        SubscriberApiCalls.enqueue(callback);
    }

    /**
     * Logout uses the timeout variant; any local sign-out state must be cleared by the caller,
     * since this method only sends the request.
     */
    public static void requestLogout(String key, String securityToken, String requestedTermplateName, Callback<String> callback) {
        ApiRequestModel requestModel = new ApiRequestModel();
        requestModel.setKey(key);
        requestModel.setValue(securityToken);
        requestModel.setDeviceInfo(requestedTermplateName);
        Call<String> SubscriberApiCalls= RetrofitFactory.createRetrofitWithTimeout(7).create(SubscriberAPIs.class).Logout(requestModel);
        SubscriberApiCalls.enqueue(callback);
    }

    /**
     * Default factory; requestCustomerAccountsByHshId and
     * requestCustomerAccountsAndVerifyTransaction are separate endpoints that take the same model
     * shape.
     */
    public static void requestCustomerAccounts(String key, String securityToken, String requestedTemplateName, Callback<String> callback) {
        ApiRequestModel requestModel = new ApiRequestModel();
        requestModel.setKey(key);
        requestModel.setValue(securityToken);
        requestModel.setDeviceInfo(requestedTemplateName);

        Call<String> SubscriberApiCalls = RetrofitFactory.createRetrofit().create(SubscriberAPIs.class).ReturnCustomerAccounts(requestModel);
        SubscriberApiCalls.enqueue(callback);
    }

    /**
     * A single request asks for both the accounts and the verification; the combined result comes
     * back as one String.
     */
    public static void requestCustomerAccountsAndVerifyTransaction(String key, String securityToken, String requestedTemplateName, Callback<String> callback) {
        ApiRequestModel requestModel = new ApiRequestModel();
        requestModel.setKey(key);
        requestModel.setValue(securityToken);
        requestModel.setDeviceInfo(requestedTemplateName);

        Call<String> SubscriberApiCalls = RetrofitFactory.createRetrofit().create(SubscriberAPIs.class).ReturnCustomerAccountsAndVerifyTransaction(requestModel);
        SubscriberApiCalls.enqueue(callback);
    }

    /**
     * Unlike requestCustomerAllTransactions, this calls ReturnCustomerTransactions, though the
     * model is built the same way.
     */
    public static void requestCustomerTransactions(String key, String securityToken, String requestedTemplateName, Callback<String> callback) {
        ApiRequestModel requestModel = new ApiRequestModel();
        requestModel.setKey(key);
        requestModel.setValue(securityToken);
        requestModel.setDeviceInfo(requestedTemplateName);

        Call<String> SubscriberApiCalls = RetrofitFactory.createRetrofit().create(SubscriberAPIs.class).ReturnCustomerTransactions(requestModel);
        SubscriberApiCalls.enqueue(callback);
    }

    /**
     * Any location data the server needs must already be encoded in the three strings, because the
     * model carries nothing else.
     */
    public static void requestNearShops(String key, String securityToken, String requestedTemplateName, Callback<String> callback) {
        ApiRequestModel requestModel = new ApiRequestModel();
        requestModel.setKey(key);
        requestModel.setValue(securityToken);
        requestModel.setDeviceInfo(requestedTemplateName);

        Call<String> SubscriberApiCalls = RetrofitFactory.createRetrofit().create(SubscriberAPIs.class).ReturnNearShops(requestModel);
        SubscriberApiCalls.enqueue(callback);
    }

    /**
     * News request through ReturnNews with the default factory.
     */
    public static void requestNews(String key, String securityToken, String requestedTemplateName, Callback<String> callback) {
        ApiRequestModel requestModel = new ApiRequestModel();
        requestModel.setKey(key);
        requestModel.setValue(securityToken);
        requestModel.setDeviceInfo(requestedTemplateName);

        Call<String> SubscriberApiCalls = RetrofitFactory.createRetrofit().create(SubscriberAPIs.class).ReturnNews(requestModel);
        SubscriberApiCalls.enqueue(callback);
    }

    /**
     * The model passed to ReturnPaymentMethods is the requestModel built at the top of this
     * method.
     */
    public static void requestPaymentMethods(String key, String securityToken, String requestedTemplateName, Callback<String> callback) {
        ApiRequestModel requestModel = new ApiRequestModel();
        requestModel.setKey(key);
        requestModel.setValue(securityToken);
        requestModel.setDeviceInfo(requestedTemplateName);

        new ApiRequestModel();
        requestModel.setKey(key);
        requestModel.setValue(securityToken);
        requestModel.setDeviceInfo(requestedTemplateName);

        SubscriberToJson.modelToSimpleJson(requestModel);

        Call<String> SubscriberApiCalls = RetrofitFactory.createRetrofit().create(SubscriberAPIs.class).ReturnPaymentMethods(requestModel);
        SubscriberApiCalls.enqueue(callback);
    }
    /**
     * Shop type request through ReturnShopTypes, the last endpoint in this class; it is built the
     * same way as the others.
     */
    public static void requestShopTypes(String key, String securityToken, String requestedTemplateName, Callback<String> callback) {
        ApiRequestModel requestModel = new ApiRequestModel();
        requestModel.setKey(key);
        requestModel.setValue(securityToken);
        requestModel.setDeviceInfo(requestedTemplateName);

        Call<String> SubscriberApiCalls = RetrofitFactory.createRetrofit().create(SubscriberAPIs.class).ReturnShopTypes(requestModel);
        SubscriberApiCalls.enqueue(callback);
    }
}

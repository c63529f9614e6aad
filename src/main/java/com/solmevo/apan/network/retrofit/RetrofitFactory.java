/*
 * Builds Retrofit instances for the app's server API. Each call makes an OkHttp client with
 * connect and read timeouts, installs TlsSocketFactory when it offers a trust manager, adds a
 * pass-through interceptor and sets Gson conversion. The base URL comes from the apan.baseUrl
 * system property, or a fixed default when that is unset. createRetrofit uses 90-second timeouts,
 * while createRetrofitWithTimeout takes seconds from the caller. Nothing is cached, so each call
 * returns a new client and Retrofit.
 */
package com.solmevo.apan.network.retrofit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitFactory {

    public static Retrofit createRetrofit() {

        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        httpClient.connectTimeout(90L, TimeUnit.SECONDS);
        httpClient.readTimeout(90L, TimeUnit.SECONDS);

        try {
            // If the constructor throws one of the three caught exceptions, only the stack trace
            // is printed and the client keeps OkHttp's default socket factory. The same happens
            // when getTrustManager returns null.
            TlsSocketFactory tlsSocketFactory = new TlsSocketFactory();
            if (tlsSocketFactory.getTrustManager() != null)
                httpClient.sslSocketFactory(tlsSocketFactory, tlsSocketFactory.getTrustManager());

        } catch (KeyManagementException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyStoreException e) {
            e.printStackTrace();
        }

        /*Intercept requests with only one Interceptor*/

        httpClient.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                // Forwards the request unchanged and returns the response as is, so this
                // interceptor leaves the exchange untouched.
                return chain.proceed(chain.request());
            }
        });

        // Retrofit rejects a base URL that does not end in '/', so a property value without it
        // makes build() throw. Relative endpoint paths such as api/Services/BillPayment resolve
        // under the OnlineApiDevices/ segment.
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(System.getProperty("apan.baseUrl", "https://svccard.payments.example/OnlineApiDevices/"))
                .addConverterFactory(GsonConverterFactory.create())
                .client(httpClient.build());
        return builder.build();
    }

    public static Retrofit createRetrofitWithTimeout(int time) {

        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        // The int is widened to long and used for both timeouts; for example, time = 30 gives
        // 30-second connect and read limits. OkHttp treats 0 as no timeout and throws on a
        // negative value.
        long timeout = time;
        httpClient.connectTimeout(timeout, TimeUnit.SECONDS);
        httpClient.readTimeout(timeout, TimeUnit.SECONDS);

        try {
            TlsSocketFactory tlsSocketFactory = new TlsSocketFactory();
            if (tlsSocketFactory.getTrustManager() != null)
                httpClient.sslSocketFactory(tlsSocketFactory, tlsSocketFactory.getTrustManager());

        } catch (KeyManagementException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyStoreException e) {
            e.printStackTrace();
        }

        /*Intercept requests with only one Interceptor*/

        httpClient.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                return chain.proceed(chain.request());
            }
        });

        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(System.getProperty("apan.baseUrl", "https://svccard.payments.example/OnlineApiDevices/"))
                .addConverterFactory(GsonConverterFactory.create())
                .client(httpClient.build());
        return builder.build();
    }
}

package com.solmevo.apan.network.retrofit;

import d.c0;
import d.u;
import d.x;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds Retrofit instances on one base URL with Gson conversion. Every call creates a new client.
 */
public class RetrofitFactory {

    public static Retrofit createRetrofit() {

        x.b_2 httpClient = new x.b_2();
        httpClient.a(90L, TimeUnit.SECONDS);
        httpClient.b(90L, TimeUnit.SECONDS);

        // If TlsSocketFactory throws or has no trust manager, the builder goes on without it, and
        // creation still returns a Retrofit.
        try {
            TlsSocketFactory tlsSocketFactory = new TlsSocketFactory();
            if (tlsSocketFactory.getTrustManager() != null)
                httpClient.a(tlsSocketFactory, tlsSocketFactory.getTrustManager());

        } catch (KeyManagementException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyStoreException e) {
            e.printStackTrace();
        }

        /*Intercept requests with only one Interceptor*/

        httpClient.a(new u() {
            @Override
            public c0 a(u.a_2 chain) throws IOException {
                return chain.a(chain.request());
            }
        });

        // Retrofit rejects a base URL without a trailing slash. The slash also lets relative
        // endpoint paths append after OnlineApiDevices/.
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl("https://svccard.payments.example/OnlineApiDevices/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(httpClient.a());
        return builder.build();
    }

    /**
     * Same as createRetrofit, except the caller's value in seconds replaces the fixed 90. For
     * example, 30 is widened to 30L.
     */
    public static Retrofit createRetrofitWithTimeout(int time) {

        x.b_2 httpClient = new x.b_2();
        long timeout = time;
        httpClient.a(timeout, TimeUnit.SECONDS);
        httpClient.b(timeout, TimeUnit.SECONDS);

        try {
            TlsSocketFactory tlsSocketFactory = new TlsSocketFactory();
            if (tlsSocketFactory.getTrustManager() != null)
                httpClient.a(tlsSocketFactory, tlsSocketFactory.getTrustManager());

        } catch (KeyManagementException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyStoreException e) {
            e.printStackTrace();
        }

        /*Intercept requests with only one Interceptor*/

        httpClient.a(new u() {
            @Override
            public c0 a(u.a_2 chain) throws IOException {
                return chain.a(chain.request());
            }
        });

        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl("https://svccard.payments.example/OnlineApiDevices/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(httpClient.a());
        return builder.build();
    }
}

/*
 * Builds Retrofit proxies of ApiService against BASE_URL. A static initializer creates one shared
 * OkHttpClient with body logging and 15-second timeouts, which every createApi call reuses.
 * createApiWithProgress instead builds a fresh client on each call, with 30-second timeouts and
 * ProgressManager hooks. Both attach the RxJava2 call adapter and a default Gson converter.
 */
package com.belvalin.mobileaudit.net;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.belvalin.mobileaudit.net.api.ApiService;

import java.util.concurrent.TimeUnit;

import me.jessyan.progressmanager.ProgressManager;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {

    /**
     * Read once at class load from the audit.server.url system property. The ApiService paths all
     * begin with a slash, so Retrofit resolves them from the host root and any path in this URL is
     * dropped.
     */
    public static final String BASE_URL = System.getProperty("audit.server.url", "http://www.audit-server.example:8080");

    private static OkHttpClient httpClient;
    private static Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").create();

    static {
        // Runs before any static method can be called, so httpClient is already built when
        // createApi passes it to Retrofit.
        initHttpClient();
    }

    /**
     * Each call builds a new Retrofit instance and proxy, but they all share the single httpClient
     * and its connection pool.
     */
    public static ApiService createApi() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(httpClient)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        return retrofit.create(ApiService.class);
    }

    public static ApiService createApiWithProgress() {
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        // BODY level logs full request and response bodies, including any large upload parts sent
        // through this client.
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // The builder that ProgressManager returns is the one configured further, so its progress
        // hooks end up in this client.
        builder = ProgressManager.getInstance().with(builder);
        builder.addInterceptor(httpLoggingInterceptor);
        builder.connectTimeout(30, TimeUnit.SECONDS);
        builder.writeTimeout(30, TimeUnit.SECONDS);
        builder.readTimeout(30, TimeUnit.SECONDS);
        OkHttpClient okHttpClient = builder.build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(okHttpClient)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        return retrofit.create(ApiService.class);
    }

    private static void initHttpClient() {

        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        // The null checks keep the first client if this is ever invoked again; only the static
        // initializer calls it.
        if (httpClient == null) {
            synchronized (RetrofitClient.class) {
                if (httpClient == null) {
                    httpClient = new OkHttpClient.Builder()
                            .addInterceptor(httpLoggingInterceptor)
                            .connectTimeout(15, TimeUnit.SECONDS)
                            .writeTimeout(15, TimeUnit.SECONDS)
                            .readTimeout(15, TimeUnit.SECONDS)
                            .build();
                }
            }
        }
    }

}

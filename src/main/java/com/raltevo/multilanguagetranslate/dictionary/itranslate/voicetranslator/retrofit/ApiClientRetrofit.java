package com.raltevo.multilanguagetranslate.dictionary.itranslate.voicetranslator.retrofit;

import android.os.Handler;
import android.os.Looper;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit client of ApiRetrofitInterface. When the system property "server.url" is
 * set, every request keeps its path and query and goes to that server instead. Callbacks run on
 * the main thread, as the callers touch their views there.
 */
public class ApiClientRetrofit {
    public static final String BASE_URL = "https://translate.yandex.net/api/v1.5/";
    private static Retrofit retrofit;

    public static Retrofit getClient() {
        if (retrofit == null) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(chain -> {
                        Request request = chain.request();
                        return chain.proceed(request.newBuilder().url(url(request.url().toString())).build());
                    })
                    .build();
            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .client(client)
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }

    /**
     * The given address, or its path and query on the server of "server.url" when that is set.
     */
    public static String url(String given) {
        String server = System.getProperty("server.url");
        if (server == null || server.isEmpty()) {
            return given;
        }
        HttpUrl base = HttpUrl.get(server);
        return HttpUrl.get(given).newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).build().toString();
    }
}

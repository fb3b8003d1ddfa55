// Stand-in for the maker's HTTP library (com.ys.soul, closed source): the entry point the SDK calls,
// over OkHttp 3. Only the members the SDK calls. The system property xysdk.baseUrl (for example
// http://127.0.0.1:8080), when set, replaces the scheme, host and port of every request.
package com.ys.soul;

import android.app.Application;

import com.ys.soul.request.GetRequest;
import com.ys.soul.request.PostRequest;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class Soul {
    public static final String BASE_URL_PROPERTY = "xysdk.baseUrl";

    private static OkHttpClient client;
    private static String userAgent;

    /**
     * Starts the library before the first request. The SDK passes false; what the flag switched on
     * is not known, so it is ignored.
     */
    public static void litBonfire(Application application, boolean flag) {
        getClient();
    }

    /**
     * Works out the User-Agent sent with every request (the Android one in http.agent).
     */
    public static String getUserAgent(Application application) {
        userAgent = System.getProperty("http.agent");
        return userAgent;
    }

    public static <T> GetRequest<T> loopGet(String url) {
        return new GetRequest<T>(url);
    }

    public static <T> PostRequest<T> loopPost(String url) {
        return new PostRequest<T>(url);
    }

    public static synchronized OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(10, TimeUnit.SECONDS)
                    .writeTimeout(10, TimeUnit.SECONDS)
                    .addInterceptor(new Interceptor() {
                        @Override
                        public okhttp3.Response intercept(Chain chain) throws IOException {
                            Request request = chain.request();
                            Request.Builder builder = request.newBuilder();
                            HttpUrl base = HttpUrl.parse(System.getProperty(BASE_URL_PROPERTY, ""));
                            if (base != null) {
                                builder.url(request.url().newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).build());
                            }
                            if (userAgent != null) {
                                builder.header("User-Agent", userAgent);
                            }
                            return chain.proceed(builder.build());
                        }
                    })
                    .build();
        }
        return client;
    }
}

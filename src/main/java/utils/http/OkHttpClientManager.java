/*
 * Sends asynchronous GET and form POST requests through one lazily created OkHttpClient and hands
 * each result to a ResultCallback on the main thread. Each callback subclass declares a type
 * argument, which the ResultCallback constructor captures by reflection. deliverResult uses that
 * type to pass the body on as text or parse it with Gson. Network failures, non-2xx codes and
 * parse errors all go to onError instead. One SessionCookieHandler stores cookies by name from
 * every response and sends all of them with every request, whatever the host.
 */
package utils.http;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.internal.$Gson$Types;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.CookieHandler;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 网络请求：异步GET/POST，结果按回调的泛型类型用Gson解析，回调在主线程执行
 */
public class OkHttpClientManager {

    /**
     * Created on first use by getInstance and reused for every later request.
     */
    private static OkHttpClientManager mInstance;
    private final OkHttpClient mOkHttpClient = new OkHttpClient();
    /**
     * Main-looper handler through which every onResponse and onError is posted.
     */
    private final Handler mDelivery = new Handler(Looper.getMainLooper());
    private final Gson mGson = new Gson();

    private OkHttpClientManager() {
        // 服务端以多个域名提供服务，会话cookie对所有请求共用
        mOkHttpClient.setCookieHandler(new SessionCookieHandler());
    }

    /**
     * synchronized so that two first callers on different threads cannot create two clients, each
     * with its own cookie store.
     */
    private static synchronized OkHttpClientManager getInstance() {
        if (mInstance == null) mInstance = new OkHttpClientManager();
        return mInstance;
    }

    public static void getAsyn(String url, ResultCallback<?> callback) {
        getInstance().deliverResult(callback, new Request.Builder().url(url).build());
    }

    /**
     * Each entry becomes a form field; a null value is sent as an empty field, and a null map
     * gives an empty form body.
     */
    public static void postAsyn(String url, ResultCallback<?> callback, Map<String, String> params) {
        FormEncodingBuilder builder = new FormEncodingBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
        }
        getInstance().deliverResult(callback, new Request.Builder().url(url).post(builder.build()).build());
    }

    private void deliverResult(final ResultCallback callback, final Request request) {
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request req, IOException e) {
                sendFailedCallback(request, e, callback);
            }

            @Override
            public void onResponse(Response response) {
                try {
                    // A non-2xx status closes the body and becomes an IOException such as "HTTP
                    // 500", so it reaches onError the same way a network failure does.
                    if (!response.isSuccessful()) {
                        response.body().close();
                        throw new IOException("HTTP " + response.code());
                    }
                    String body = response.body().string();
                    // When the callback declared String, the raw body is passed through unparsed;
                    // otherwise Gson builds the declared type, and any exception it throws is
                    // caught below.
                    final Object result = callback.mType == String.class ? body : mGson.fromJson(body, callback.mType);
                    // Parsing runs on OkHttp's thread; only the callback itself runs on the main
                    // thread.
                    mDelivery.post(() -> callback.onResponse(result));
                } catch (Exception e) {
                    sendFailedCallback(request, e, callback);
                }
            }
        });
    }

    private void sendFailedCallback(final Request request, final Exception e, final ResultCallback callback) {
        mDelivery.post(() -> callback.onError(request, e));
    }

    public static abstract class ResultCallback<T> {
        Type mType;

        public ResultCallback() {
            // For new ResultCallback<UserInfo>() { ... }, the generic superclass is
            // ResultCallback<UserInfo>, so mType becomes UserInfo. A subclass with no type
            // argument gets Object.class.
            Type superclass = getClass().getGenericSuperclass();
            mType = superclass instanceof ParameterizedType
                    ? $Gson$Types.canonicalize(((ParameterizedType) superclass).getActualTypeArguments()[0])
                    : Object.class;
        }

        public abstract void onError(Request request, Exception e);

        public abstract void onResponse(T response);
    }

    /**
     * 保存服务端下发的cookie，之后的请求都带上
     */
    private static class SessionCookieHandler extends CookieHandler {
        /**
         * Keyed by cookie name only, so a later Set-Cookie with the same name replaces the value
         * while keeping its first-seen position.
         */
        private final Map<String, String> cookies = new LinkedHashMap<>();

        @Override
        public synchronized Map<String, List<String>> get(URI uri, Map<String, List<String>> requestHeaders) {
            // Sends no header until a cookie is stored; after that, one Cookie header joins every
            // pair, for example a=1; b=2, whatever the uri.
            if (cookies.isEmpty()) return Collections.emptyMap();
            List<String> pairs = new ArrayList<>();
            for (Map.Entry<String, String> entry : cookies.entrySet()) pairs.add(entry.getKey() + "=" + entry.getValue());
            return Collections.singletonMap("Cookie", Collections.singletonList(TextUtils.join("; ", pairs)));
        }

        @Override
        public synchronized void put(URI uri, Map<String, List<String>> responseHeaders) {
            for (Map.Entry<String, List<String>> header : responseHeaders.entrySet()) {
                if (!"Set-Cookie".equalsIgnoreCase(header.getKey())) continue;
                for (String value : header.getValue()) {
                    // Keeps only the name=value part before the first ';', dropping attributes
                    // such as Path. A pair with no '=', or with '=' first (eq ≤ 0), is skipped.
                    String pair = value.split(";", 2)[0];
                    int eq = pair.indexOf('=');
                    if (eq > 0) cookies.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
                }
            }
        }
    }
}

/*
 * Builds OkHttp requests from a route and a parameter map and runs them on a shared client. GET
 * puts the parameters in the query string, POST puts them in a form body, and multipart turns File
 * values into file parts. Every request goes through send, which reads the body on OkHttp's thread
 * and then posts success or error to the main thread through httpCallback. init must run before
 * the route-only methods, since they prefix the static base URL.
 */
package com.app.base.baseframe.http;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * OkHttp wrapper. URL = base URL (ends with "/") + route ("app/..."). Null parameter values are left out.
 * Callbacks run on the main thread; a non-2xx answer or a network failure goes to error().
 */
public class HttpRequestManage {

    /**
     * code is the HTTP status on success; error always receives 0, whether the cause was a network
     * failure, a non-2xx status or a failed body read.
     */
    public interface httpCallback {
        void success(String result, int code);

        void error(Call call, Exception e, int code);
    }

    /**
     * One client serves every request, so all requests share its connection pool and dispatcher.
     */
    private static final OkHttpClient sClient = new OkHttpClient();
    // An open web socket keeps its call running, so sockets have their own client and dispatcher.
    private static final OkHttpClient sSocketClient = new OkHttpClient();
    /**
     * Stays null until init runs; getRequest, postRequest and multipartRequest all prefix it.
     */
    private static String sBaseUrl;

    /** Called once by MainApplication with the server root. */
    public static void init(String baseUrl) {
        sBaseUrl = baseUrl;
    }

    public static void getRequest(String route, Map<String, ?> params, httpCallback callback) {
        getShopRequest(sBaseUrl, route, params, callback);
    }

    /**
     * Takes its own base URL, so a caller can reach a different server. HttpUrl.get throws
     * IllegalArgumentException when baseUrl + route is not a valid http or https URL, before
     * anything is sent.
     */
    public static void getShopRequest(String baseUrl, String route, Map<String, ?> params, httpCallback callback) {
        HttpUrl.Builder url = HttpUrl.get(baseUrl + route).newBuilder();
        if (params != null) {
            for (Map.Entry<String, ?> e : params.entrySet()) {
                if (e.getValue() != null) {
                    // addQueryParameter percent-encodes key and value; e.g. {id: 5, name: null}
                    // gives ?id=5.
                    url.addQueryParameter(e.getKey(), String.valueOf(e.getValue()));
                }
            }
        }
        send(new Request.Builder().url(url.build()).build(), callback);
    }

    public static void postRequest(String route, Map<String, ?> params, httpCallback callback) {
        FormBody.Builder body = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, ?> e : params.entrySet()) {
                if (e.getValue() != null) {
                    // Values go through String.valueOf, so a Float 1.5f is sent as 1.5.
                    body.add(e.getKey(), String.valueOf(e.getValue()));
                }
            }
        }
        send(new Request.Builder().url(sBaseUrl + route).post(body.build()).build(), callback);
    }

    /** Multipart POST: File values become file parts, everything else a text part. */
    public static void multipartRequest(String route, Map<String, ?> params, httpCallback callback) {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (params != null) {
            for (Map.Entry<String, ?> e : params.entrySet()) {
                Object value = e.getValue();
                if (value instanceof File) {
                    File file = (File) value;
                    // The part's filename is the file's own name, and the content type is fixed
                    // whatever the file holds.
                    body.addFormDataPart(e.getKey(), file.getName(),
                            RequestBody.create(MediaType.parse("application/octet-stream"), file));
                } else if (value != null) {
                    body.addFormDataPart(e.getKey(), String.valueOf(value));
                }
            }
        }
        send(new Request.Builder().url(sBaseUrl + route).post(body.build()).build(), callback);
    }

    /** Opens a web socket to the ws:// URL; the listener is called on OkHttp's threads. */
    public static WebSocket webSocket(String url, WebSocketListener listener) {
        // Uses the socket client instead of sClient; closing the returned WebSocket is up to the
        // caller.
        return sSocketClient.newWebSocket(new Request.Builder().url(url).build(), listener);
    }

    private static void send(Request request, final httpCallback callback) {
        sClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverError(call, e, callback);
            }

            @Override
            public void onResponse(final Call call, Response response) {
                try {
                    final int code = response.code();
                    // The body is read here, on OkHttp's thread, because it can be read only once
                    // and only while the response is open. A missing body is read as an empty
                    // string.
                    final String body = response.body() == null ? "" : response.body().string();
                    // Non-2xx answers become an IOException carrying the status and URL, and their
                    // body is dropped, so callers see them only through error().
                    if (!response.isSuccessful()) {
                        deliverError(call, new IOException("HTTP " + code + " " + call.request().url()), callback);
                        return;
                    }
                    // A Handler on the main looper moves the callback to the UI thread, so
                    // callbacks may touch views.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            callback.success(body, code);
                        }
                    });
                } catch (IOException e) {
                    deliverError(call, e, callback);
                } finally {
                    // Closing in finally releases the connection on every path, including the
                    // early return for a non-2xx status.
                    response.close();
                }
            }
        });
    }

    /**
     * Shared by network failures, non-2xx answers and body-read errors; each is posted to the main
     * thread with code 0.
     */
    private static void deliverError(final Call call, final Exception e, final httpCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.error(call, e, 0);
            }
        });
    }
}

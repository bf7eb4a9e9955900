// Small replacement for com.zhy.http.okhttp.request.RequestCall of OkHttpUtils' OkHttp-2 flavour (the
// library is not served by any registry): sends a built request on OkHttp 2.7.5's own threads and hands
// the answer to the StringCallback on the main thread. A status outside 200-299 counts as an error.
package com.zhy.http.okhttp.request;

import android.os.Handler;
import android.os.Looper;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class RequestCall {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    static {
        CLIENT.setConnectTimeout(10, TimeUnit.SECONDS);
        CLIENT.setReadTimeout(10, TimeUnit.SECONDS);
        CLIENT.setWriteTimeout(10, TimeUnit.SECONDS);
    }

    private final Request request;

    public RequestCall(Request request) {
        this.request = request;
    }

    /**
     * A null callback is not replaced here, so the posted result throws on the main thread;
     * OkHttpUtils substitutes a default callback that ignores the result.
     */
    public void execute(final StringCallback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Request failed, final IOException e) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(failed, e);
                    }
                });
            }

            @Override
            public void onResponse(Response response) {
                final Exception error;
                final String body;
                String text = null;
                Exception failure = null;
                try {
                    text = response.body().string();
                    if (!response.isSuccessful()) {
                        failure = new IOException("HTTP " + response.code() + ": " + text);
                    }
                } catch (IOException e) {
                    failure = e;
                }
                error = failure;
                body = text;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (error != null) {
                            callback.onError(request, error);
                        } else {
                            callback.onResponse(body);
                        }
                    }
                });
            }
        });
    }
}

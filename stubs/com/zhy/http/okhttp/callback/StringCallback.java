// Small replacement for com.zhy.http.okhttp.callback.StringCallback of OkHttpUtils' OkHttp-2 flavour (the
// library is not served by any registry): receives a request's body as a String, or its failure, on the
// main thread.
package com.zhy.http.okhttp.callback;

import com.squareup.okhttp.Request;

public abstract class StringCallback {

    public abstract void onError(Request request, Exception e);

    public abstract void onResponse(String response);
}

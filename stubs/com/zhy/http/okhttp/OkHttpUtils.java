// Small replacement for com.zhy.http.okhttp.OkHttpUtils of OkHttpUtils' OkHttp-2 flavour (the library is
// not served by any registry): the entry to GET and form POST requests, which are sent through the served
// OkHttp 2.7.5 (see request.RequestCall).
package com.zhy.http.okhttp;

import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;

public class OkHttpUtils {

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }
}

// Small replacement for com.zhy.http.okhttp.builder.PostFormBuilder of OkHttpUtils' OkHttp-2 flavour (the
// library is not served by any registry): a POST of form parameters, sent as a multipart form when files
// are added.
package com.zhy.http.okhttp.builder;

import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.RequestBody;
import com.zhy.http.okhttp.request.RequestCall;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PostFormBuilder extends OkHttpRequestBuilder<PostFormBuilder> {

    private final List<Object[]> files = new ArrayList<>();

    /** Adds a file part: form field name, file name sent, file. */
    public PostFormBuilder addFile(String name, String filename, File file) {
        files.add(new Object[]{name, filename, file});
        return this;
    }

    @Override
    public RequestCall build() {
        RequestBody body;
        if (files.isEmpty()) {
            FormEncodingBuilder form = new FormEncodingBuilder();
            if (params != null) {
                for (Map.Entry<String, String> param : params.entrySet()) {
                    // Here a null parameter value is sent as an empty string, in this branch and
                    // in the multipart one; OkHttpUtils passes the null on to OkHttp, which
                    // throws.
                    form.add(param.getKey(), param.getValue() == null ? "" : param.getValue());
                }
            }
            body = form.build();
        } else {
            MultipartBuilder multipart = new MultipartBuilder().type(MultipartBuilder.FORM);
            if (params != null) {
                for (Map.Entry<String, String> param : params.entrySet()) {
                    multipart.addFormDataPart(param.getKey(), param.getValue() == null ? "" : param.getValue());
                }
            }
            for (Object[] file : files) {
                String filename = (String) file[1];
                String type = URLConnection.getFileNameMap().getContentTypeFor(filename);
                MediaType mediaType = MediaType.parse(type == null ? "application/octet-stream" : type);
                multipart.addFormDataPart((String) file[0], filename, RequestBody.create(mediaType, (File) file[2]));
            }
            body = multipart.build();
        }
        return new RequestCall(requestBuilder(url).post(body).build());
    }
}

/*
 * Generic result callback: success or fail, each with a status code and response body.
 */
package com.prilero.youshengxiaoshuo.callback;

public interface CallBack {
    void success(String statusCode, Object responseBody);
    void fail(String statusCode, Object responseBody);
}

package com.valdanor.xmads.inter;

/**
 * 请求结果：error 0 时 result 为返回内容，否则为错误信息
 */
public interface XMSendpostCallback {
    void callResult(int error, String result);
}

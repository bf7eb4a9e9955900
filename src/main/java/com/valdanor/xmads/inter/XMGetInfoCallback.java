/*
 * A single-method callback carrying an init result code and message.
 */
package com.valdanor.xmads.inter;

/**
 * 初始化结果：code 0 为成功，其它为错误码
 */
public interface XMGetInfoCallback {
    void callResult(int code, String msg);
}

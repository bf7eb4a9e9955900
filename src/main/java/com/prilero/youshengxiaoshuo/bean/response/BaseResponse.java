package com.prilero.youshengxiaoshuo.bean.response;

import java.io.Serializable;

/**
 * @description : 接口返回的公共部分 {"code":0,"status":"success","message":""}
 * Every response is first read as this class. Serializable because DetailBean, which extends it,
 * is handed on in a Bundle.
 */
public class BaseResponse implements Serializable {

    /**
     * The code of the only error the app acts on: the token is no longer valid.
     */
    public static final int TOKEN_ERROR = 11002;

    private int code;
    private String status;
    private String message;
    private String content; //漂流瓶内容
    private double consume_price; //本次消费金额

    /**
     * The status decides, not the code, so a failure that still carries code 0 is reported too.
     */
    public boolean isSuccess() {
        return "success".equals(status);
    }

    public boolean reLogin() {
        return code == TOKEN_ERROR;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getContent() {
        return content;
    }

    public double getConsume_price() {
        return consume_price;
    }

    @Override
    public String toString() {
        return "BaseResponse{" +
                "code=" + code +
                ", status='" + status + '\'' +
                ", message='" + message + '\'' +
                '}';
    }
}

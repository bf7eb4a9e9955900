package com.prilero.youshengxiaoshuo.bean;

import android.os.Message;

/**
 * @description : 微信授权返回的消息, code is the login mode it was asked for
 */
public class MessageBean {

    private int code;
    private Message message;

    public int getCode() {
        return code;
    }

    public Message getMessage() {
        return message;
    }
}

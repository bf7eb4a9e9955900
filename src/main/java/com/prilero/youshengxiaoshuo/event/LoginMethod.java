package com.prilero.youshengxiaoshuo.event;

/**
 * 登录方式
 */
public enum LoginMethod {
    dismissDialog,//界面退出
    /**
     * The names mix cases, and name() and valueOf use exactly these spellings.
     */
    three,
    dx,
    otherPhone,//其他手机号
    WeChat,//微信登录
    QQ,//QQ登录
    PW;//密码登录
}

package com.prilero.youshengxiaoshuo.bean;

/**
 * @description : 用户信息接口返回, data is committed to UserInfo
 */
public class UserAuthorBean {

    private UserInfo data;

    public UserInfo getData() {
        return data;
    }
}

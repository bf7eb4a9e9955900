package com.prilero.youshengxiaoshuo.event;

/**
 * 登录结果
 */
public enum LoginResult {
    SUCCESS,//成功
    FAILED,//失败
    /**
     * OUT_LOGIN is a separate outcome, neither SUCCESS nor FAILED.
     */
    OUT_LOGIN;//退出登录
}

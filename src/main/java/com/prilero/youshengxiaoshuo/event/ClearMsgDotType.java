/*
 * A single-constant enum whose sole value marks clearing the unread message dot.
 */
package com.prilero.youshengxiaoshuo.event;

/**
 * 消息通知清空未读标记
 */
public enum ClearMsgDotType {
    CLEAR_MSG_DOT;
}

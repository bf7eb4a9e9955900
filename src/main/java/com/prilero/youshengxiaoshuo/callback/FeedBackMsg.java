/*
 * Receives feedback message text reported as unread.
 */
package com.prilero.youshengxiaoshuo.callback;

public interface FeedBackMsg {
    void unreadMsg(String feedback);
}

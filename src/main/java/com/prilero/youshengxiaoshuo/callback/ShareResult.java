/*
 * Reports how a share ended: success, failure (named faild) or cancel.
 */
package com.prilero.youshengxiaoshuo.callback;

public interface ShareResult {
    void success();

    void faild();

    void cancel();
}

/*
 * A single-constant enum whose lone value SUCCESS marks a successful operation.
 */
package com.prilero.youshengxiaoshuo.event;

public enum SuccessResult {
    SUCCESS;//操作成功
}

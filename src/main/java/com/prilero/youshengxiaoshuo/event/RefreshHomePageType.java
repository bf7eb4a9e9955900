/*
 * A single-constant enum whose only value marks refreshing a home page item.
 */
package com.prilero.youshengxiaoshuo.event;

public enum RefreshHomePageType {
    REFRESH_HOME_PAGE_ITEM;
}

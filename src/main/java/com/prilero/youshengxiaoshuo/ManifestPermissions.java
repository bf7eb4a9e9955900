/*
 * Holds the app's custom permission names as string constants in a nested Permissions class, so
 * code can refer to them by field instead of repeating the literals, each of which is the
 * application id followed by a permission suffix.
 */
package com.prilero.youshengxiaoshuo;

@SuppressWarnings("unused")
public final class ManifestPermissions {
    /**
     * PUSH_MESSAGE is the only name here with a push segment before permission, so it cannot be
     * built by appending a suffix the way the others could.
     */
    public static final class Permissions {
        public static final String KW_SDK_BROADCAST = "com.prilero.youshengxiaoshuo.permission.KW_SDK_BROADCAST";
        public static final String MIPUSH_RECEIVE = "com.prilero.youshengxiaoshuo.permission.MIPUSH_RECEIVE";//小米推送
        public static final String PROCESS_PUSH_MSG = "com.prilero.youshengxiaoshuo.permission.PROCESS_PUSH_MSG";
        public static final String PUSH_PROVIDER = "com.prilero.youshengxiaoshuo.permission.PUSH_PROVIDER";
        public static final String PUSH_WRITE_PROVIDER = "com.prilero.youshengxiaoshuo.permission.PUSH_WRITE_PROVIDER";
        public static final String PUSH_MESSAGE = "com.prilero.youshengxiaoshuo.push.permission.MESSAGE";
        public static final String C2D_MESSAGE = "com.prilero.youshengxiaoshuo.permission.C2D_MESSAGE";
    }
}

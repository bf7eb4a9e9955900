/*
 * Holds shared constants: per-vendor push identifiers and keys, the OPPO notification channel id,
 * and asset page URL templates for the agreement, privacy and permission pages. It also holds four
 * mutable static fields for WeChat subscription messages. Util.getSpannableTextColor fills the
 * agreement and privacy templates with the package name through String.format.
 */
package com.prilero.youshengxiaoshuo.utils;

/**
 * 常量
 */
public class Constants {

    /** 厂商推送通道的应用参数 */
    public static final String XIAOMI_ID = "YOUR_XIAOMI_ID";
    public static final String XIAOMI_KEY = "YOUR_XIAOMI_KEY";
    public static final String MEIZU_ID = "YOUR_MEIZU_ID";
    public static final String MEIZU_KEY = "YOUR_MEIZU_KEY";
    public static final String OPPO_KEY = "YOUR_OPPO_KEY";
    public static final String OPPO_SECRET = "YOUR_OPPO_SECRET";
    /** OPPO 推送的通知渠道 id */
    public static final String OPPO_CHNNEL_ID = "push_channel";

    /** 协议页面，%s 为应用包名 */
    public static final String SERVICE_AGREEMENT = "file:///android_asset/service_agreement.html?package=%s";
    public static final String PRIVACY_POLICY = "file:///android_asset/privacy_policy.html?package=%s";
    public static final String PERMISSTION_SPECIFIATION = "file:///android_asset/permission_specification.html?package=%s";

    /** 微信订阅消息，由 voicedwechat_config 填写 */
    public static boolean SUBSCRIBE_OPEN = false;
    /**
     * These fields are not final, so they start disabled, empty and zero until something assigns
     * them at runtime.
     */
    public static String SUBSCRIBE_WX_APP_ID = "";
    public static String templateID = "";
    public static int scene = 0;
}

package com.valdanor.xmads.constant;

/**
 * 广告 SDK 配置
 */
public class XMADConfig {
    /** 穿山甲：是否允许展示通知 */
    public static boolean CSJ_ALLOWSHOW_NOTIFY = true;
    /** 穿山甲：是否输出 sdk 日志 */
    public static boolean CSJ_DEBUG = false;
    /** 是否支持多进程 */
    public static boolean GDT_MUTILSUPPORT = false;
    /** 广点通激励视频：距过期不足该毫秒数时不再展示 */
    public static long GDT_REWARDVIDEO_EXPIRETIMEDETLA = 1000;
}

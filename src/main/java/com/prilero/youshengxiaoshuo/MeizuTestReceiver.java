package com.prilero.youshengxiaoshuo;

import org.android.agoo.mezu.MeizuPushReceiver;

/**
 * 魅族推送接收器，沿用 MeizuPushReceiver 的默认处理。
 */
public class MeizuTestReceiver extends MeizuPushReceiver {

}

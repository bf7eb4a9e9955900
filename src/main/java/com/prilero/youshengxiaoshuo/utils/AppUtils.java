/*
 * Static helpers built on the "token", "loginType", "login_agree" and "vip_agree" preferences:
 * login checks, logout, and the agreement flags. Login checks either just answer or also open a
 * login dialog or screen when no token is stored. A separate path fetches the WeChat subscribe
 * config, writes it into the global Constants fields, registers the WeChat API with MyApplication
 * and may show an activity pop-up. Two further helpers inspect or raise this app's task through
 * ActivityManager.
 */
package com.prilero.youshengxiaoshuo.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import com.prilero.youshengxiaoshuo.MyApplication;
import com.prilero.youshengxiaoshuo.activity.BaseActivity;
import com.prilero.youshengxiaoshuo.bean.WechatConfig;
import com.prilero.youshengxiaoshuo.callback.CallBack;
import com.prilero.youshengxiaoshuo.dialog.ActivityPopDialog;
import com.prilero.youshengxiaoshuo.dialog.LoginDialog;
import com.prilero.youshengxiaoshuo.event.LoginResult;
import com.prilero.youshengxiaoshuo.http.OKhttpRequest;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * app数据帮助类
 *
 */

public class AppUtils {

    public static boolean isLogin() {
        // Any non-empty stored token counts as logged in. The token is not checked any further
        // here.
        String token = PreferenceHelper.getString("token", "");
        if (TextUtils.isEmpty(token)) {
            return false;
        }
        return true;
    }



    /**
     * 退出登录
     */
    public static void clearToken() {

        // The token is cleared before the event is posted, so any subscriber that checks login
        // while handling OUT_LOGIN finds the user logged out.
        PreferenceHelper.putString("token", "");
        EventBus.getDefault().post(LoginResult.OUT_LOGIN);
    }

    public static String getToken() {

        return PreferenceHelper.getString("token", "");
    }

    public static boolean isAgree() {


        return PreferenceHelper.getBoolean("login_agree", false);
    }

    public static boolean isRunningForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcessInfos = am.getRunningAppProcesses();
        boolean isTopActivity = false;
        // True only when a process at foreground importance has the same process name as this app.
        for (ActivityManager.RunningAppProcessInfo appProcessInfo : appProcessInfos) {
            if (appProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                if (appProcessInfo.processName.equals(context.getApplicationInfo().processName)) {
                    isTopActivity = true;
                    break;
                }
            }
        }

        return isTopActivity;
    }


    /**
     * app不在前台时，将app的任务移到前台
     *
     * @param context
     */
    public static void setTopApp(Context context) {
        if (!isRunningForeground(context)) {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // Scans up to 100 tasks and brings forward the first one whose top activity belongs to
            // this package.
            List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(100);

            for (ActivityManager.RunningTaskInfo runningTaskInfo : runningTaskInfos) {
                if (runningTaskInfo.topActivity.getPackageName().equals(context.getPackageName())) {
                    activityManager.moveTaskToFront(runningTaskInfo.id, 0);
                    break;
                }
            }
        }
    }

    public static boolean isVipAgree() {

        return PreferenceHelper.getBoolean("vip_agree", false);
    }

    public static String getLastLoginType() {


        return PreferenceHelper.getString("loginType", "");
    }

    public static boolean isLoginDialog(Activity activity) {
        String token = PreferenceHelper.getString("token", "");
        if (TextUtils.isEmpty(token)) {
            // Each branch builds the same LoginDialog(activity, 1), so the stored login type does
            // not change what is shown.
            if (!TextUtils.isEmpty(getLastLoginType())) {
                if (getLastLoginType().equals("loginPhone")) {

                    new LoginDialog(activity, 1);

                } else {


                    new LoginDialog(activity, 1);

                }
            } else {

                new LoginDialog(activity, 1);
            }


            return false;
        }
        return true;
    }
    public static boolean isLogin(Context context) {
        String token = PreferenceHelper.getString("token", "");
        if (TextUtils.isEmpty(token)) {

            // Opens the login screen with request code 0x03 and reports not logged in.
            ActivityUtil.toLoginActivity(context, 0x03);
            return false;
        }
        return true;
    }

    public static void getSubscribeData(Activity activity, boolean showDialog) {
        // Nothing is fetched without a token.
        if(!isLogin()){
            return;
        }
        // The config request goes out only when Util.isFastClick returns true.
        if (!Util.isFastClick()) {
            return;
        }

        new OKhttpRequest().get(WechatConfig.class, "voicedwechat_config", "voicedwechat_config", null, new CallBack() {
            @Override
            public void success(String url, Object result) {
                try {

                    WechatConfig wechatConfig = (WechatConfig) result;

                    int isopen = wechatConfig.getIsopen();

                    // An isopen of 0 only switches the subscribe flag off. The stored app id,
                    // template, scene and WeChat API stay as they were.
                    if (isopen == 0) {

                        Constants.SUBSCRIBE_OPEN = false;
                        return;
                    }
                    Constants.SUBSCRIBE_OPEN = true;
                    Constants.SUBSCRIBE_WX_APP_ID = wechatConfig.getData().getAppid();
                    Constants.templateID = wechatConfig.getData().getTemplate_id();

                    Constants.scene = wechatConfig.getData().getScene();

                    // The WeChat API is rebuilt and registered with the app id from this response,
                    // replacing any earlier instance.
                    MyApplication.wxApiThird = WXAPIFactory.createWXAPI(MyApplication.getInstance(), Constants.SUBSCRIBE_WX_APP_ID, true);
                    MyApplication.wxApiThird.registerApp(Constants.SUBSCRIBE_WX_APP_ID);


                    // The pop-up needs all three: the showDialog flag, a non-null activities
                    // block, and the activity still in the foreground.
                    if (showDialog) {

                        if (wechatConfig.getActivities() == null) {

                            return;
                        }

                        if (!Util.isForeground(activity)) {

                            return;
                        }

                        String img_url = wechatConfig.getActivities().getImages().getX2();

                        // The image depends on screen width. At 1080 px or wider the X3 image is
                        // used, so width 1080 gets X3 and width 720 keeps X2.
                        if (BaseActivity.screenWidth >= 1080) {

                            img_url = wechatConfig.getActivities().getImages().getX3();

                        }

                        new ActivityPopDialog(activity, img_url, wechatConfig.getActivities().getUrl());
                    }


                } catch (Exception e) {
                    // Any failure while reading the response, such as a null data block, is only
                    // printed, so the pop-up is skipped.
                    e.printStackTrace();
                }

            }

            @Override
            public void fail(String url, Object result) {

            }
        });
    }
    public static void push_click_back(String push_id) {
        if(!TextUtils.isEmpty(push_id)){
            // The call is skipped for an empty id; otherwise the id is appended unencoded as the
            // push_id query value.
            new OKhttpRequest().get("push_click_back", "push_quting?push_id="+push_id, null);

        }
    }
}

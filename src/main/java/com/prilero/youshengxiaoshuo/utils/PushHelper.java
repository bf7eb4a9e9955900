/*
 * Sets up the Umeng push, analytics and share SDKs and the vendor push channels. preInit
 * configures ACCS, runs Umeng pre-initialisation and share platforms, and runs init only if the
 * agreePrivacyProtocol preference is already true. init registers the device with a callback that
 * stores the device token and sends it to the server, installs the custom notification click
 * handler and, in the main process only, registers the channel matching the phone maker. Clicks on
 * a notification either route an in-app "quting" link through MainActivity or start the activity
 * named in the message.
 */
package com.prilero.youshengxiaoshuo.utils;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.prilero.youshengxiaoshuo.MyApplication;
import com.prilero.youshengxiaoshuo.activity.MainActivity;
import com.prilero.youshengxiaoshuo.bean.response.BaseResponse;
import com.prilero.youshengxiaoshuo.callback.CallBack;
import com.prilero.youshengxiaoshuo.http.OKhttpRequest;
import com.taobao.accs.ACCSClient;
import com.taobao.accs.AccsClientConfig;
import com.taobao.agoo.TaobaoRegister;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.utils.UMUtils;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;

import java.util.HashMap;
import java.util.Map;

import org.android.agoo.huawei.HuaWeiRegister;
import org.android.agoo.mezu.MeizuRegister;
import org.android.agoo.oppo.OppoRegister;
import org.android.agoo.vivo.VivoRegister;
import org.android.agoo.xiaomi.MiPushRegistar;
import org.json.JSONException;
import org.json.JSONObject;

public class PushHelper {
    private static final String TAG = "PushHelper";


    /**
     * Builds a launch intent from the message: the body's "activity" field sets the target class,
     * and every extra is copied into the intent. FLAG_ACTIVITY_NEW_TASK is needed because the
     * context may not be an Activity.
     */
    static UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {
        @Override
        public void dealWithCustomAction(final Context context, UMessage msg) {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (msg == null)
                return;
            String activity = null;
            try {
                JSONObject json = msg.getRaw().getJSONObject("body");
                if (json.has("activity")) {
                    activity = json.getString("activity");
                }
                if (json.has("url")) {
                    json.getString("url");
                }

                if (!TextUtils.isEmpty(activity)) {
                    intent.setClassName(context, activity);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            String push_id = null;
            String push_url = null;

            for (Map.Entry<String, String> entry : msg.extra.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                if (key != null) {
                    intent.putExtra(key, value);
                }

                if (key != null && key.equals("push_id")) {
                    push_id = value;
                }

                if (key != null && key.equals("url")) {
                    // Only url extras starting with "quting" count as in-app links. Other urls
                    // stay plain intent extras.
                    if (value != null && value.startsWith("quting")) {
                        push_url = value;
                    }
                }
            }
            try {
                // An in-app link reports the click when a push_id exists, brings the app to the
                // front and lets MainActivity handle the link, then returns without starting the
                // intent. If MainActivity is not in the collector, nothing is opened. An exception
                // here falls through to startActivity.
                if (!TextUtils.isEmpty(push_url)) {
                    if (!TextUtils.isEmpty(push_id)) {
                        AppUtils.push_click_back(push_id);
                    }
                    AppUtils.setTopApp(MyApplication.getInstance());
                    MainActivity activity2 = ActivityCollector.getActivity(MainActivity.class);
                    if (activity2 != null) {
                        Util.getJumpUrl(activity2, null, push_url);
                    }
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            context.startActivity(intent);
        }
    };
    /**
     * On success the token is saved under "device_token" and sent to the server with platform_type
     * "2". The server's reply is ignored.
     */
    static IUmengRegisterCallback callback = new IUmengRegisterCallback() {
        @Override
        public void onSuccess(String deviceToken) {
            android.util.Log.d("友盟push注册成功", "deviceToken:" + deviceToken);
            PreferenceHelper.putString("device_token", deviceToken);
            Map<String, String> mapParams = new HashMap<>();
            mapParams.put("device_token", deviceToken);
            mapParams.put("platform_type", "2");
            OKhttpRequest okkHttpRequest = new OKhttpRequest();
            okkHttpRequest.get(BaseResponse.class, "push_get", "push_token", mapParams, new CallBack() {
                @Override
                public void success(String msg, Object data) {

                }

                @Override
                public void fail(String msg, Object data) {
                }
            });
        }

        @Override
        public void onFailure(String s, String s1) {
            Log.e("onFailure", "s:" + s + "s1:" + s1);
        }
    };

    /**
     * Only runs on API 26 and above, where notifications need a channel. Older versions return
     * without doing anything. The channel is silent but shows lights and a badge.
     */
    public static void createNotifyChannel(Context context) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            //配置通知渠道的属性
            NotificationChannel channel = new NotificationChannel(Constants.OPPO_CHNNEL_ID, "常规推送", NotificationManager.IMPORTANCE_DEFAULT);
            channel.setSound(null, null);
            channel.enableLights(true);
            //设置通知出现时的闪光（如果 android 设备支持的话）
            channel.setLightColor(Color.RED);
            channel.setShowBadge(true);
            //创建通知渠道
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(channel);

        }
    }

    public static void init(final Context context) {
        UMConfigure.init(context, "YOUR_UMENG_APPKEY", AnalyticsConfig.getChannel(MyApplication.getInstance()), UMConfigure.DEVICE_TYPE_PHONE, "YOUR_UMENG_MESSAGE_SECRET");
        PushAgent mPushAgent = PushAgent.getInstance(context);
        // The register callback and the click handler are attached on every call. The vendor
        // channels below are added only when running in the main process.
        mPushAgent.register(callback);
        //使用完全自定义处理
        mPushAgent.setNotificationClickHandler(notificationClickHandler);

        if (isMainProcess(context)) {
            registerDeviceChannel(context);
        }

    }

    public static boolean isMainProcess(Context context) {
        if (!UMUtils.isMainProgress(context)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Errors in the ACCS setup are caught and logged, so the Umeng pre-initialisation and share
     * configuration below still run.
     */
    public static void preInit(Context context) {

        try {
            AccsClientConfig.Builder builder = new AccsClientConfig.Builder();
            builder.setAppKey("umeng:" + "YOUR_UMENG_APPKEY");
            builder.setAppSecret("YOUR_UMENG_MESSAGE_SECRET");
            builder.setTag("default");
            String business = "default";

            ACCSClient.init(context, builder.build());

            TaobaoRegister.setAccsConfigTag(context, business);
        } catch (Exception e) {
            e.printStackTrace();
        }
        UMConfigure.preInit(context,
                "YOUR_UMENG_APPKEY", AnalyticsConfig.getChannel(MyApplication.getInstance()));
        UMShareAPI.get(context);
        //parameter :wechat_id  ,wechat_secret
        PlatformConfig.setWeixin("YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET");
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        // Without recorded privacy consent, push is neither initialised nor registered here.
        if (PreferenceHelper.getBoolean("agreePrivacyProtocol", false)) {
            PushHelper.init(context);

        }
    }

    /**
     * The string from Util.getphoneSystem picks at most one vendor channel, and unknown values
     * register none. The huawei branch casts context to Application, so callers must pass the
     * application context. The oppo branch creates its notification channel before registering.
     */
    private static void registerDeviceChannel(Context context) {
        String phoneSystem = Util.getphoneSystem();
        // huawei  xiaomi  meizu  oppo  vivo
        switch (phoneSystem) {
            case "huawei":
                HuaWeiRegister.register(((Application) context));
                break;
            case "xiaomi":
                MiPushRegistar.register(context, Constants.XIAOMI_ID, Constants.XIAOMI_KEY);
                break;
            case "meizu":
                MeizuRegister.register(context, Constants.MEIZU_ID, Constants.MEIZU_KEY);
                break;
            case "oppo":
                PushHelper.createNotifyChannel(context);
                OppoRegister.register(context, Constants.OPPO_KEY, Constants.OPPO_SECRET);
                break;
            case "vivo":
                VivoRegister.register(context);
                break;
            default:
                break;
        }

    }


}

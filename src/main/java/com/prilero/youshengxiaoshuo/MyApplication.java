/*
 * The Application subclass that, in onCreate, first applies an optional base URL override from a
 * system property to the API constants. It then runs the heavy setup only in the process whose
 * name equals the package name: WebView data directory, third-party SDKs, WeChat API objects and
 * the greenDAO session, in that order. Static accessors expose the session and the instance, and
 * both stay null until that setup has run in the current process. The class also acts as the
 * ShareResult handed to ListenerManager: each share outcome shows a toast and posts
 * NavigationAction.back, and a success also reports the share to the server.
 */
package com.prilero.youshengxiaoshuo;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import anet.channel.util.Utils;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.prilero.youshengxiaoshuo.bean.UserInfo;
import com.prilero.youshengxiaoshuo.callback.ListenerManager;
import com.prilero.youshengxiaoshuo.callback.ShareResult;
import com.prilero.youshengxiaoshuo.config.ApiConstants;
import com.prilero.youshengxiaoshuo.dialog.BottomShareDialog;
import com.prilero.youshengxiaoshuo.dialog.LoginDialog;
import com.prilero.youshengxiaoshuo.event.NavigationAction;
import com.prilero.youshengxiaoshuo.greendao.DaoMaster;
import com.prilero.youshengxiaoshuo.greendao.DaoOpenHelper;
import com.prilero.youshengxiaoshuo.greendao.DaoSession;
import com.prilero.youshengxiaoshuo.http.OKhttpRequest;
import com.prilero.youshengxiaoshuo.utils.PreferenceHelper;
import com.prilero.youshengxiaoshuo.utils.PushHelper;
import com.prilero.youshengxiaoshuo.utils.ToastUtil;
import com.prilero.youshengxiaoshuo.view.PinkProgressLayout;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.valdanor.xmads.XmAdsManager;
import com.valdanor.xmads.adbean.XMAvailableMode;
import com.valdanor.xmads.inter.XMGetInfoCallback;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MyApplication extends Application implements ShareResult {
    /**
     * Null until initDatabase runs, so callers in any process other than the main one get null.
     */
    private static DaoSession daoSession;
    public static IWXAPI wxApi;
    public static IWXAPI wxApiSecond;
    public static IWXAPI wxApiThird;
    /**
     * Assigned inside initThirdPartySdks rather than at the start of onCreate, so getInstance and
     * getContext return null before that call and in non-main processes.
     */
    private static MyApplication instance;
    private LoginDialog.MyHandler loginHandler = null;

    public static DaoSession getDaoSession() {
        return daoSession;
    }

    public static MyApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    /**
     * Each API object is registered under the same app id it was created with, and the two are
     * kept in separate static fields so callers can choose either one.
     */
    private void initWxApi() {
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
        wxApiSecond = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID_SECOND", true);
        wxApi.registerApp("YOUR_WX_APP_ID");
        wxApiSecond.registerApp("YOUR_WX_APP_ID_SECOND");
    }

    private void initDatabase() {
        // Opens or creates history.db through DaoOpenHelper; getWritableDatabase here runs
        // synchronously during application startup.
        DaoOpenHelper helper = new DaoOpenHelper(this, "history.db");
        SQLiteDatabase db = helper.getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        // Stored statically so every getDaoSession caller shares this one session.
        daoSession = daoMaster.newSession();
    }

    public LoginDialog.MyHandler getLoginHandler() {
        return loginHandler;
    }

    public void initThirdPartySdks() {
        // Set first so the SDK initialisation below, and anything it calls back into, can already
        // reach getInstance.
        instance = this;

        // The init callback only logs its code and result; startup continues whether or not
        // initialisation succeeded.
        com.chuanglan.shanyan_sdk.OneKeyLoginManager.getInstance().init(getApplicationContext(), BuildConfig.SDK_KEY, (code, result) -> {
            Log.e("VVV", "初始化： code==" + code + "   result==" + result);
        });

        initAds();

        PushHelper.preInit(this);

        UserInfo.getInstance().restData();
        // Hands this object to ListenerManager as its ShareResult, which is how the cancel, faild
        // and success methods below can be reached.
        ListenerManager.getInstance().setResult(this);
        TwinklingRefreshLayout.setDefaultHeader(PinkProgressLayout.class.getName());
        // Resets is_play to false on every main-process start, so a value saved by an earlier run
        // does not carry over.
        PreferenceHelper.putBoolean("is_play", false);
    }

    public void initAds() {
        TTAdSdk.init(this,
                new TTAdConfig.Builder()
                        .appId("YOUR_TT_AD_APP_ID")
                        .useTextureView(false) //Use TextureView instead of SurfaceView for video playback
                        .appName(getString(R.string.app_name))
                        .titleBarTheme(1)
                        .allowShowNotify(true) //Whether to allow sdk to pop up notification bar to prompt pop-up download
                        .allowShowPageWhenScreenLock(true) //Whether it is allowed to display the ad landing page when the screen is locked
                        .debug(false)
                        .directDownloadNetworkType(4, 3)
                        .supportMultiProcess(false)
                        .build());

        XmAdsManager.getInstance().setDebug(true);
        XMAvailableMode availableMode = new XMAvailableMode(true, true, true);
        XmAdsManager.getInstance().initApplication(this, "YOUR_XM_ADS_APP_ID", getString(R.string.app_name), availableMode, new XMGetInfoCallback() {
            @Override
            public void callResult(int i, String s) {
                // The result code is only logged, and nothing else depends on it.
                Log.d("xmads", "initApplication:" + i);

            }
        });
    }

    @Override
    public void cancel() {
        ToastUtil.showShort("分享取消");
        // Posting NavigationAction.back lets whichever EventBus subscriber handles it leave the
        // share screen, on both cancel and failure.
        EventBus.getDefault().post(NavigationAction.back);
    }

    @Override
    public void faild() {
        ToastUtil.showShort("分享失败");
        EventBus.getDefault().post(NavigationAction.back);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The setting api.base.url points the API, its web pages and the upload hosts at another server.
        String apiBaseUrl = System.getProperty("api.base.url");
        if (!TextUtils.isEmpty(apiBaseUrl)) {
            // Normalises to a trailing slash so later concatenation works, e.g. host/api becomes
            // host/api/ and the upload URL becomes host/api/uploadfile_create.
            ApiConstants.BASE_URL = apiBaseUrl.endsWith("/") ? apiBaseUrl : apiBaseUrl + "/";
            // The default URL is overwritten too, so both fields point at the override.
            ApiConstants.DEFAULT_BASE_URL = ApiConstants.BASE_URL;
            ApiConstants.UPLOAD_COMMENT_IMG_URL = ApiConstants.BASE_URL + "uploadfile_create";
            ApiConstants.UPLOAD_FEEDBACK_IMG_URL = ApiConstants.BASE_URL + "uploadfile_create";
        }
        // onCreate runs in every process the app starts, such as push service processes, so the
        // pid is mapped to a process name to find the main one.
        int pid = android.os.Process.myPid();
        String processName = getProcessNameByPid(this, pid);
        // If the name lookup returns null, nothing below runs and the static fields stay null.
        if (!TextUtils.isEmpty(processName) && processName.equals(getPackageName())) {
            setWebViewDataDirectorySuffix(this);
            // Must precede initDatabase and any getInstance user, because it is the step that sets
            // instance.
            initThirdPartySdks();
            initWxApi();
            initDatabase();
        }
    }

    @Override
    public void success() {
        ToastUtil.showShort("分享成功");
        Map<String, String> map = new HashMap<String, String>();
        // A share_book_id of -1 means no book was shared, so no book_id parameter is sent.
        if (BottomShareDialog.share_book_id != -1) {
            map.put("book_id", "" + BottomShareDialog.share_book_id);
        }
        String path;
        // Chooses the endpoint by share type, e.g. share_book_id 42 sends book_id "42" to
        // voicedbook_shareCallback, while -1 sends an empty map to voiceduser_shareCallback.
        if (BottomShareDialog.share_book_id != -1) {
            path = "voicedbook_shareCallback";
        } else {
            path = "voiceduser_shareCallback";
        }

        OKhttpRequest tRequest = new OKhttpRequest();
        // Fire-and-forget: the response is not examined here.
        tRequest.get("shareCallBack", path, map);

        // Reset so that a later share with no book is not reported as a book share.
        BottomShareDialog.share_book_id = -1;
        EventBus.getDefault().post(NavigationAction.back);
    }

    public void setLoginHandler(LoginDialog.MyHandler loginHandler) {
        this.loginHandler = loginHandler;
    }

    /**
     * 获得当前进程的名字
     *
     * @return 进程名称
     */
    public String getProcessName(Context context) {
        // A null context yields null instead of throwing.
        if (context == null) {
            return null;
        }
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Matches on this process's own pid, not on a pid passed in, unlike getProcessNameByPid.
        for (ActivityManager.RunningAppProcessInfo processInfo : manager.getRunningAppProcesses()) {
            if (processInfo.pid == android.os.Process.myPid()) {
                return processInfo.processName;
            }
        }
        return null;
    }

    // 获取指定pid的进程名称
    public String getProcessNameByPid(Context context, int pid) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        // getRunningAppProcesses can return null, and then the name is reported as null.
        if (processes == null) {
            return null;
        }
        Iterator<ActivityManager.RunningAppProcessInfo> it = processes.iterator();
        while (it.hasNext()) {
            ActivityManager.RunningAppProcessInfo process = it.next();
            if (process.pid == pid) {
                return process.processName;
            }
        }
        return null;
    }

    /**
     * Android P 及以上，非主进程使用 WebView 时设置独立的数据目录后缀
     */
    public void setWebViewDataDirectorySuffix(Context context) {
        // setDataDirectorySuffix exists only from API 28 (P), so older versions skip this step.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = getProcessName(context);
            String mainProcessName = Utils.getMainProcessName(this);
            // Only a process whose name differs from the main process name gets a suffix, named
            // after that process, so each process gets its own WebView data directory.
            if (!mainProcessName.equals(processName)) {
                // setDataDirectorySuffix throws IllegalStateException if WebView was already used
                // in this process, so the failure is logged and startup goes on.
                try {
                    WebView.setDataDirectorySuffix(processName);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}

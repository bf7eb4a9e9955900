/*
 * Routes an app's ad requests to one of several ad-network models picked by a remote server.
 * initApplication posts the app's xmid to the server's init path, keeps each network app ID that
 * is both returned and enabled in adsInfoMap, and then builds and starts one AdModel per kept
 * network in adsModeMap. initActivity must come next; it re-posts itself every 500 ms through the
 * handler until the init reply has arrived. Each load method first asks the server's ad path for a
 * mode and position id through getPosID, records that mode in lastLoadMode and hands the load to
 * that model, while show methods given an empty mode name reuse lastLoadMode. Results reach the
 * app through the one shared callback stored by setCallback.
 */
package com.valdanor.xmads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.RequiresApi;
import androidx.fragment.app.FragmentActivity;

import com.valdanor.xmads.adbean.XMAdPosIDItem;
import com.valdanor.xmads.adbean.XMAvailableMode;
import com.valdanor.xmads.admodel.CsjAdModel;
import com.valdanor.xmads.admodel.GDTAdModel;
import com.valdanor.xmads.admodel.KsAdModel;
import com.valdanor.xmads.callback.AdModel;
import com.valdanor.xmads.inter.AdsManager;
import com.valdanor.xmads.inter.XMGetInfoCallback;
import com.valdanor.xmads.inter.XMSendpostCallback;
import com.valdanor.xmads.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton: all state lives in instance fields of sInstance, so every caller shares the same
 * maps, callback and last mode.
 */
public class XmAdsManager implements AdsManager {
    //类变量区
    public static final String END_POINT = "endpoint";
    public static final String ADMODE_SJ = "";
    /**
     * These keys name the init reply fields, key both maps, and are compared with the mode string
     * that the ad path returns, so they must match the server's spelling exactly.
     */
    public static final String ADMODE_CSJ = "csj";
    public static final String ADMODE_KS = "ks";
    public static final String ADMODE_GDT = "gdt";

    /**
     * Created when the class loads; getInstance always returns this object.
     */
    public static XmAdsManager sInstance = new XmAdsManager();

    public static XmAdsManager getInstance() {
        return sInstance;
    }

    //程序变量区
    /*
     *   ks: [appID,appName,]
     *
     * */
    public Map<String, AdsInfo> adsInfoMap;
    /**
     * One live model per network key; it stays null until an init reply succeeds, and several
     * methods treat null here as not initialized.
     */
    public Map<String, AdModel> adsModeMap;
    public String XMVERSION = "0.0.8";

    /**
     * The init and ad paths are appended directly to this base, so it has to end with a slash.
     */
    public String URL_API_PRO = "https://adapi.example/";
    /**
     * Set by initActivity and reused by the delayed retry in handler, so the retry runs with the
     * same context the caller passed.
     */
    public Context mContext = null;
    public String xmID = null;
    public String TAG = "xmad";
    public boolean DEBUG_LOG = false;
    /**
     * Mode chosen by the most recent load that found its model; show methods called with an empty
     * mode name fall back to it, and showBanner never updates it.
     */
    public String lastLoadMode = "";
    // 初始化请求已有结果（成功时 adsModeMap 不为空）
    private boolean initAnswered = false;

    //回调相关
    public AdModel.AdCallback callback = null;

    // 广告模式尚未初始化时，延迟重试 initActivity
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 1000 is the retry that initActivity schedules; obj carries the caller's
            // callback, so the eventual result still reaches the original caller.
            if (msg.what == 1000) {
                XMGetInfoCallback infoCallback = (XMGetInfoCallback) msg.obj;
                initActivity(mContext, infoCallback);
            }
        }
    };

    //方法区
    private void initApplicaiton(Context context) {
        // Guard: once models exist, later calls leave them alone, even if a newer init reply
        // replaced adsInfoMap.
        if (adsModeMap != null && adsModeMap.size() != 0) {
            return;
        }
        adsModeMap = new HashMap<>();
        for (Map.Entry<String, AdsInfo> aiMap : adsInfoMap.entrySet()) {
            AdsInfo ads = aiMap.getValue();
            String key = aiMap.getKey();
            // initApplication only ever puts the three network keys into adsInfoMap, so each entry
            // matches one case; each model is put in the map before its initApplication runs.
            switch (key) {
                case ADMODE_KS:
                    KsAdModel ksAdModel = new KsAdModel();
                    adsModeMap.put(ADMODE_KS, ksAdModel);
                    ksAdModel.initApplication(context, ads.getAppName(), ads.getAppID());
                    break;
                case ADMODE_CSJ:
                    CsjAdModel csjAdModel = new CsjAdModel();
                    adsModeMap.put(ADMODE_CSJ, csjAdModel);
                    csjAdModel.initApplication(context, ads.getAppName(), ads.getAppID());
                    break;
                case ADMODE_GDT:
                    GDTAdModel gdtAdModel = new GDTAdModel();
                    adsModeMap.put(ADMODE_GDT, gdtAdModel);
                    gdtAdModel.initApplication(context, ads.getAppName(), ads.getAppID());
                    break;
            }
        }
    }

    /**
     * Prints at error level, and only when setDebug(true) has been called.
     */
    private void log(String s) {
        if (DEBUG_LOG) {
            Log.e(TAG, s);
        }
    }

    @Override
    public void initApplication(Context context, String xmID, String appName, XMAvailableMode availableModes, XMGetInfoCallback getInfoCallback) {
        // Runs only in the process whose name equals the package name, the app's main process by
        // default, so the app's other processes neither contact the server nor start the SDKs.
        if (!Util.getCurrentProcessName(context).equals(context.getPackageName())) {
            return;
        }

        // Stored before the request because every later getPosID call sends it as xmid.
        this.xmID = xmID;
        String url = URL_API_PRO + "init";
        Map<String, String> XMStringMap = Util.getPostBaseMap(context);
        XMStringMap.put("xmid", xmID);
        Util.XMSendPost(url, XMStringMap, new XMSendpostCallback() {
            @Override
            public void callResult(int error, String result) {
                // Set first for every reply, transport errors included, so a waiting initActivity
                // stops retrying and reports failure if adsModeMap was never built.
                initAnswered = true;
                if (error == 0) {
                    try {
                        JSONObject dataJson = new JSONObject(result);
                        // Two levels of failure: a nonzero transport error, then the JSON error
                        // field; getInt throws if that field is missing, which ends in the catch
                        // below with code 1.
                        int resultCode = dataJson.getInt("error");
                        if (resultCode == 0) {
                            // getJSONObject throws when data is absent, so a reply without it is
                            // reported through the catch with code 1.
                            JSONObject datajson = dataJson.getJSONObject("data");
                            if (datajson != null) {
                                // A network missing from the reply reads as an empty string and is
                                // then skipped.
                                String ks = datajson.optString("ks", "");
                                String csj = datajson.optString("csj", "");
                                String gdt = datajson.optString("gdt", "");
                                String endpoint=datajson.optString(END_POINT,"");

                                // Rebuilt on every successful reply. A network is kept only when
                                // the server sent an app ID and availableModes enables it; for
                                // example, with ks and csj IDs returned but csj disabled, only ks
                                // is kept and only a KsAdModel is built.
                                adsInfoMap = new HashMap<>();
                                //start to init sdk
                                if (!Util.isEmpty(ks) && availableModes.isKsEnable()) {
                                    AdsInfo ksInfo = new AdsInfo();
                                    ksInfo.setAppID(ks);
                                    ksInfo.setAppName(appName);
                                    ksInfo.setModeName(ADMODE_KS);
                                    adsInfoMap.put(ADMODE_KS, ksInfo);
                                }

                                if (!Util.isEmpty(csj) && availableModes.isCsjEnable()) {
                                    AdsInfo csjInfo = new AdsInfo();
                                    csjInfo.setAppID(csj);
                                    csjInfo.setAppName(appName);
                                    csjInfo.setModeName(ADMODE_CSJ);
                                    adsInfoMap.put(ADMODE_CSJ, csjInfo);
                                }

                                if (!Util.isEmpty(gdt) && availableModes.isGdtEnable()) {
                                    AdsInfo gdtInfo = new AdsInfo();
                                    gdtInfo.setAppID(gdt);
                                    gdtInfo.setAppName(appName);
                                    gdtInfo.setModeName(ADMODE_GDT);
                                    adsInfoMap.put(ADMODE_GDT, gdtInfo);
                                }

                                // The models must exist before success is reported, since the
                                // caller's next step is usually initActivity.
                                initApplicaiton(context);   //init every sdk service

                                // Success is reported before the endpoint ping, which runs on its
                                // own thread so the network call doesn't hold up this callback
                                // thread; its outcome is ignored.
                                getInfoCallback.callResult(0, "success");
                                if (!endpoint.isEmpty()) {
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Util.sendGetRequest("http://"+endpoint);
                                        }
                                    }).start();
                                }
                            } else {
                                getInfoCallback.callResult(1, "data is null");
                            }
                        } else {
                            // The server's own error code is passed on unchanged, together with
                            // its errmsg text.
                            String errMsg = "error:" + dataJson.optString("errmsg");
                            log(errMsg);
                            getInfoCallback.callResult(resultCode, errMsg);
                        }
                    } catch (JSONException e) {
                        getInfoCallback.callResult(1, e.toString());
                        e.printStackTrace();
                    }
                } else {
                    // Transport failures pass the transport code and message through as they are.
                    getInfoCallback.callResult(error, result);
                }

            }
        });
    }

    @Override
    public void initActivity(Context context, XMGetInfoCallback getInfoCallback) {
//        应该在ui主线程中调用
        mContext = context;

        // Not ready yet: if init already answered, it failed, so report at once; otherwise check
        // again in 500 ms. Example: if the init reply lands after 1.2 s, the checks run at 0, 0.5,
        // 1.0 and 1.5 s, and the last one goes ahead.
        if (adsModeMap == null) {
            // 初始化已失败，不再等待
            if (initAnswered) {
                getInfoCallback.callResult(1, "init failed");
                return;
            }
            Message msg = handler.obtainMessage();
            msg.what = 1000;
            msg.obj = getInfoCallback;
            handler.sendMessageDelayed(msg, 500);
            return;
        }

        // Every built model gets the context; success is reported even when the map is empty
        // because no network was both returned and enabled.
        for (Map.Entry<String, AdModel> admode : adsModeMap.entrySet()) {
            admode.getValue().initActivity(context);
        }
        getInfoCallback.callResult(0, "initActivity success");
    }

    @Override
    public void showSplashAds(String modeName, Activity activity, ViewGroup container) {
        // An empty mode name means the mode of the last load, so a show call should follow a load
        // that found its model.
        if ("".equals(modeName)) {
            modeName = lastLoadMode;
        }

        // Unknown or uninitialized mode: the shared callback gets code 1 and null data; with no
        // callback set, the error is only logged.
        if (adsModeMap == null || adsModeMap.get(modeName) == null) {
            if (callback == null) {
                log("callback is null");
                return;
            }
            callback.callResult(1, "adsMode null:" + modeName, null);
            return;
        }
        adsModeMap.get(modeName).showSplashAd(activity, container);
    }

    @Override
    public void showSplashAds(String modeName, FragmentActivity activity, ViewGroup container) {
        if ("".equals(modeName)) {
            modeName = lastLoadMode;
        }

        if (adsModeMap == null || adsModeMap.get(modeName) == null) {
            if (callback == null) {
                log("callback is null");
                return;
            }
            callback.callResult(1, "adsMode null:" + modeName, null);
            return;
        }
        adsModeMap.get(modeName).showSplashAd(activity, container);
    }

    @Override
    public void showDrawScreenAd(Activity activity, String modeName, ViewGroup container) {
        if ("".equals(modeName)) {
            modeName = lastLoadMode;
        }

        if (adsModeMap == null || adsModeMap.get(modeName) == null) {
            if (callback == null) {
                log("callback is null");
                return;
            }
            callback.callResult(1, "adsMode null:" + modeName, null);
            return;
        }
        adsModeMap.get(modeName).showDrawAd(activity, container);
    }


    @Override
    public void openWebView(final WebView webView, boolean postClient) {
        // JavaScript is enabled before the fixed H5 page is loaded.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl("http://www.h5host.example/h5/");     //进入网页时
        // With postClient, every navigation is loaded by this WebView itself and returning true
        // stops the system from opening it elsewhere.
        if (postClient) {
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String request) {
                    view.loadUrl(request);
                    return true;
                }

                // Both overrides are kept: devices below API 21 call the string version, newer
                // ones call the request version.
                @RequiresApi(api = 21) //新版本的webview
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    view.loadUrl(request.getUrl().toString());
                    return true;
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    // Runs once each page finishes, including pages reached through the in-view
                    // navigation above.
                    view.loadUrl("javascript:function()");  //回调  注意：一定要写在onPageFinished中!!!
                }
            });
        }
    }


    @Override
    public void showRewardVideoAds(String modeName, Activity activity) {
        if ("".equals(modeName)) {
            modeName = lastLoadMode;
        }

        if (adsModeMap == null || adsModeMap.get(modeName) == null) {
            if (callback == null) {
                log("callback is null");
                return;
            }
            callback.callResult(1, "adsMode null:" + modeName, null);
            return;
        }
        adsModeMap.get(modeName).showRewardAd(activity);

    }

    @Override
    public void setCallback(AdModel.AdCallback callback) {
        // The field is stored even when the map is null, but models get the callback only through
        // the loop below, so call this after init has built adsModeMap.
        this.callback = callback;

        if (adsModeMap == null) {
            log("adsModeMap is null");
            callback.callResult(1, "adsModeMap is null", null);
            return;
        }

        for (Map.Entry<String, AdModel> admode : adsModeMap.entrySet()) {
            admode.getValue().setCallback(callback);
        }
    }

    @Override
    public void loadSplashAds(String posID, String modeName, Activity activity, ViewGroup container, String ext) {
        // Loads are two-step and asynchronous: the server picks the mode and position id, then the
        // matching model loads; with no callback set, the answer is dropped after a log line.
        getPosID(posID, modeName, ext, activity, new GetPosIDCallback() {
            @Override
            public void callResult(int error, String result, XMAdPosIDItem ids) {
                if (callback == null) {
                    log("callback is null");
                    return;
                }

                if (error == 0) {
                    // The server's mode wins and may differ from the requested modeName.
                    String modename = ids.getAdMode();
                    String posid = ids.getPosID();
                    if (adsModeMap.get(modename) == null) {
                        callback.callResult(1, "adsMode null:" + modename, null);
                        return;
                    }
                    // Recorded only after the model is found, so a failed load leaves the previous
                    // mode for show calls.
                    lastLoadMode = modename;
                    adsModeMap.get(modename).loadSplashAd(posid, activity);
                } else {
                    log("server error:" + error + "," + result);
                    // The server's code and message are logged only; the app always gets code 1
                    // and a generic text.
                    callback.callResult(1, "server error", null);
                }
            }
        });
    }

    @Override
    public void removeBanner(String modeName, ViewGroup container) {
        // A null container is ignored without calling back.
        if (container == null) {
            log("container null");
            return;
        }

        // adsInfoMap decides whether the mode is known, and the model itself comes from
        // adsModeMap; unknown modes are ignored silently.
        if (adsInfoMap != null && adsInfoMap.get(modeName) != null) {
            adsModeMap.get(modeName).removeBannerView(container);
        }
    }

    @Override
    public void loadRewardVideoAds(String posID, String modeName, Activity activity, boolean land, String userID, String ext) {
        getPosID(posID, modeName, ext, activity, new GetPosIDCallback() {
            @Override
            public void callResult(int error, String result, XMAdPosIDItem ids) {
                if (callback == null) {
                    log("callback is null");
                    return;
                }

                if (error == 0) {
                    String modename = ids.getAdMode();
                    String posid = ids.getPosID();
                    if (adsModeMap.get(modename) == null) {
                        callback.callResult(1, "adsMode null:" + modename, null);
                        return;
                    }
                    lastLoadMode = modename;
                    adsModeMap.get(modename).loadRewardAd(land, posid, userID, activity);
                } else {
                    log("server error:" + error + "," + result);
                    callback.callResult(1, "server error", null);
                }
            }
        });
    }

    @Override
    public void showBanner(String posID, String modeName, Activity activity, ViewGroup container, String ext) {

        // Loads and shows in one call and, unlike the other loads, does not update lastLoadMode.
        getPosID(posID, modeName, ext, activity, new GetPosIDCallback() {
            @Override
            public void callResult(int error, String result, XMAdPosIDItem ids) {
                if (callback == null) {
                    log("callback is null");
                    return;
                }

                if (error == 0) {
                    String modename = ids.getAdMode();
                    String posid = ids.getPosID();
                    if (adsModeMap.get(modename) == null) {
                        callback.callResult(1, "adsMode null:" + modename, null);
                        return;
                    }
                    adsModeMap.get(modename).showBannerView(activity, container, posid);
                } else {
                    log("server error:" + error + "," + result);
                    callback.callResult(1, "server error", null);
                }
            }
        });
    }


    @Override
    public void loadFeedInfoAd(String posID, String modeName, Activity activity, int num, int width, String ext) {
        getPosID(posID, modeName, ext, activity, new GetPosIDCallback() {
            @Override
            public void callResult(int error, String result, XMAdPosIDItem ids) {
                if (callback == null) {
                    log("callback is null");
                    return;
                }

                if (error == 0) {
                    String modename = ids.getAdMode();
                    String posid = ids.getPosID();
                    if (adsModeMap.get(modename) == null) {
                        callback.callResult(1, "adsMode null:" + modename, null);
                        return;
                    }
                    lastLoadMode = modename;
                    adsModeMap.get(modename).loadFeedInfoAd(posid, activity, num, width);
                } else {
                    log("server error:" + error + "," + result);
                    callback.callResult(1, "server error", null);
                }
            }
        });
    }

    @Override
    public void loadFullScreenAd(String posID, String modeName, Activity activity, boolean land, String ext) {
        getPosID(posID, modeName, ext, activity, new GetPosIDCallback() {
            @Override
            public void callResult(int error, String result, XMAdPosIDItem ids) {
                if (callback == null) {
                    log("callback is null");
                    return;
                }

                if (error == 0) {
                    String modename = ids.getAdMode();
                    String posid = ids.getPosID();
                    if (adsModeMap.get(modename) == null) {
                        callback.callResult(1, "adsMode null:" + modename, null);
                        return;
                    }
                    lastLoadMode = modename;
                    adsModeMap.get(modename).loadFullScreenAd(posid, land, activity);
                } else {
                    log("server error:" + error + "," + result);
                    callback.callResult(1, "server error", null);
                }
            }
        });
    }

    @Override
    public void loadFeedNativeAd(String posID, String modeName, Activity activity, int count, String ext) {
        getPosID(posID, modeName, ext, activity, new GetPosIDCallback() {
            @Override
            public void callResult(int error, String result, XMAdPosIDItem ids) {
                if (callback == null) {
                    log("callback is null");
                    return;
                }

                if (error == 0) {
                    String modename = ids.getAdMode();
                    String posid = ids.getPosID();
                    if (adsModeMap.get(modename) == null) {
                        callback.callResult(1, "adsMode null:" + modename, null);
                        return;
                    }
                    lastLoadMode = modename;
                    adsModeMap.get(modename).loadFeedNativeAd(posid, activity, count);
                } else {
                    log("server error:" + error + "," + result);
                    callback.callResult(1, "server error", null);
                }
            }
        });
    }

    @Override
    public void showFullScreenAd(Activity activity, String modeName) {
        if ("".equals(modeName)) {
            modeName = lastLoadMode;
        }

        if (adsModeMap == null || adsModeMap.get(modeName) == null) {
            if (callback == null) {
                log("callback is null");
                return;
            }
            callback.callResult(1, "adsMode null:" + modeName, null);
            return;
        }
        adsModeMap.get(modeName).showFullScreenAd(activity);
    }

    @Override
    public void loadDrawScreenAd(String posID, String modeName, Activity activity, int num, String ext) {
        getPosID(posID, modeName, ext, activity, new GetPosIDCallback() {
            @Override
            public void callResult(int error, String result, XMAdPosIDItem ids) {
                if (callback == null) {
                    log("callback is null");
                    return;
                }

                if (error == 0) {
                    String modename = ids.getAdMode();
                    String posid = ids.getPosID();
                    if (adsModeMap.get(modename) == null) {
                        callback.callResult(1, "adsMode null:" + modename, null);
                        return;
                    }
                    lastLoadMode = modename;
                    adsModeMap.get(modename).loadDrawAd(posid, activity, num);
                } else {
                    log("server error:" + error + "," + result);
                    callback.callResult(1, "server error", null);
                }
            }
        });
    }

    /**
     * Contract kept by getPosID: error 0 always comes with non-null ids, and every failure comes
     * with null ids.
     */
    public interface GetPosIDCallback {
        public void callResult(int error, String result, XMAdPosIDItem ids);
    }

    private void getPosID(String posID, String modeName, String ext, final Activity activity, final GetPosIDCallback getPosIDCallback) {

        // Before a successful init reply the callback fires at once, on the caller's thread,
        // before getPosID returns.
        if (adsInfoMap == null) {
            log("getPosID adsInfoMap null");
            getPosIDCallback.callResult(1, "adsInfoMap null", null);
            return;
        }

        // A named mode must be one that init kept; an empty name lets the server choose among all
        // kept modes.
        if (!Util.isEmpty(modeName) && adsInfoMap.get(modeName) == null) {
            log("adsinfo null");
            getPosIDCallback.callResult(1, "adsinfo null", null);
            return;
        }

        // Built from each kept AdsInfo's mode name; List.toString sends text such as [ks, gdt], in
        // the map's iteration order, which HashMap does not fix.
        List<String> modelist = new ArrayList<>();
        for (Map.Entry<String, AdsInfo> modekey : adsInfoMap.entrySet()) {
            modelist.add(modekey.getValue().getModeName());
        }

        String url = URL_API_PRO + "ad";
        Map<String, String> XMStringMap = Util.getPostBaseMap(activity);
        XMStringMap.put("xmid", xmID);
        XMStringMap.put("posid", posID);
        // A null ext is sent as the literal text null.
        XMStringMap.put("ext", ext == null ? "null" : ext);
        XMStringMap.put("modelist", modelist.toString());
        // mode is sent only when the caller asked for a specific network.
        if (!Util.isEmpty(modeName)) {
            XMStringMap.put("mode", modeName);
        }
        Util.XMSendPost(url, XMStringMap, new XMSendpostCallback() {
            @Override
            public void callResult(int error, String result) {
                if (error == 0) {
                    try {
                        JSONObject dataJson = new JSONObject(result);
                        int returnCode = dataJson.getInt("error");
                        if (returnCode == 0) {
                            JSONObject datasJson = dataJson.getJSONObject("data");
                            //get json data
                            String datamode = null;
                            String dataposid = null;
                            if (datasJson != null) {
                                // optString without a default yields an empty string for missing
                                // fields, which the check below rejects.
                                datamode = datasJson.optString("mode");
                                dataposid = datasJson.optString("posid");
                                String endpoint = datasJson.optString(END_POINT, "");

                                // The endpoint ping fires before mode and posid are checked, so it
                                // runs even when the reply then fails.
                                if (!endpoint.isEmpty()) {
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Util.sendGetRequest("http://"+endpoint);
                                        }
                                    }).start();
                                }

                            }
                            // Both values are needed to route the load; if either is missing, the
                            // whole request counts as failed.
                            if (Util.isEmpty(datamode) || Util.isEmpty(dataposid)) {
                                log("no posid for adType");
                                getPosIDCallback.callResult(1, "no posid for adType", null);
                                return;
                            }

                            // The constructor takes the position id first, then the mode.
                            XMAdPosIDItem ids = new XMAdPosIDItem(dataposid, datamode);
                            getPosIDCallback.callResult(0, "get posid ok", ids);

                        } else {
                            String errMsg = "error:" + dataJson.optString("errmsg");
                            getPosIDCallback.callResult(1, errMsg, null);
                            log(errMsg);
                        }
                    } catch (Exception e) {
                        // Any exception while parsing, not only JSON errors, becomes code 1
                        // carrying the exception text.
                        log(e.toString());
                        getPosIDCallback.callResult(1, e.toString(), null);
                        e.printStackTrace();
                    }
                } else {
                    // Transport failures keep their own code here; the load callbacks later turn
                    // them into a generic server error.
                    getPosIDCallback.callResult(error, result, null);
                }

            }
        });
    }

    //setter and getter
    public void setDebug(boolean debug) {
        // Turns logging through log() on or off; no other behavior changes.
        this.DEBUG_LOG = debug;
    }

    public boolean getDebug() {
        return this.DEBUG_LOG;
    }

    public String getXMVERSION() {
        return XMVERSION;
    }

    /**
     * Null until initApplication has run in the main process.
     */
    public String getXMID() {
        return xmID;
    }

    public Context getContext() {
        // Null until initActivity has been called.
        return mContext;
    }
}

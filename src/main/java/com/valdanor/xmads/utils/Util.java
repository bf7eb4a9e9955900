/*
 * Networking and device helpers for the ad aggregator. getPostBaseMap builds the common form
 * fields, and postSomething adds an id, mode and message before handing the map to XMSendPost.
 * XMSendPost encodes the map as a UTF-8 form body, POSTs it on a new daemon thread and reports
 * back on the main thread. sendGetRequest performs a blocking GET whose body is read and
 * discarded, and read drains a stream into a UTF-8 string and closes it.
 */
package com.valdanor.xmads.utils;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import com.valdanor.xmads.XmAdsManager;
import com.valdanor.xmads.inter.XMSendpostCallback;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 聚合广告的请求与设备信息工具
 */
public class Util {

    /**
     * Connect and read timeouts in milliseconds, 10 seconds each, shared by the POST and GET
     * helpers.
     */
    private static final int TIMEOUT = 10000;

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /** 当前进程名，取不到时为包名 */
    public static String getCurrentProcessName(Context context) {
        try {
            // Application.getProcessName exists from API 28 on. Older releases, or an empty name,
            // fall through to scanning the running processes for this pid, and the package name is
            // the last fallback.
            if (Build.VERSION.SDK_INT >= 28) {
                String name = Application.getProcessName();
                if (!isEmpty(name)) return name;
            }
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
            if (processes != null) {
                for (ActivityManager.RunningAppProcessInfo info : processes) {
                    if (info.pid == Process.myPid() && !isEmpty(info.processName)) return info.processName;
                }
            }
        } catch (RuntimeException e) {
            // A runtime failure anywhere in the lookup still ends in the package-name fallback
            // below.
            e.printStackTrace();
        }
        return context.getPackageName();
    }

    /** 每个请求都带的应用与设备参数 */
    public static Map<String, String> getPostBaseMap(Context context) {
        Map<String, String> map = new HashMap<>();
        map.put("pkg", context.getPackageName());
        map.put("xmversion", XmAdsManager.getInstance().getXMVERSION());
        map.put("os", "android");
        // Concatenating with "" stores the text "null" instead of a null value when the build
        // field is missing.
        map.put("osversion", Build.VERSION.RELEASE + "");
        map.put("brand", Build.BRAND + "");
        map.put("model", Build.MODEL + "");
        // The timestamp is in whole seconds, e.g. 12345 ms becomes "12".
        map.put("ts", System.currentTimeMillis() / 1000 + "");
        return map;
    }

    /** 在后台线程以表单 POST，结果在主线程回调：成功 error 为 0，result 为返回内容 */
    public static void XMSendPost(final String url, final Map<String, String> params, final XMSendpostCallback callback) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                int error;
                String result;
                HttpURLConnection conn = null;
                try {
                    StringBuilder body = new StringBuilder();
                    // Each key and value is URL-encoded and joined with & in map iteration order,
                    // and a null value is sent as empty; e.g. a="x y" and b=null give "a=x+y&b=".
                    for (Map.Entry<String, String> entry : params.entrySet()) {
                        if (body.length() > 0) body.append('&');
                        body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                                .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
                    }
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(TIMEOUT);
                    conn.setReadTimeout(TIMEOUT);
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    try (OutputStream out = conn.getOutputStream()) {
                        out.write(body.toString().getBytes("UTF-8"));
                    }
                    int status = conn.getResponseCode();
                    // Only 200 counts as success. Any other status becomes the error code itself,
                    // with "http <status>" as the result, e.g. 404 gives error 404 and "http 404".
                    if (status == HttpURLConnection.HTTP_OK) {
                        error = 0;
                        result = read(conn.getInputStream());
                    } else {
                        error = status;
                        result = "http " + status;
                    }
                } catch (Exception e) {
                    // Any exception, such as a malformed URL, a timeout or a failed connection, is
                    // reported as error 1 with the exception's text as the result.
                    error = 1;
                    result = e.toString();
                } finally {
                    if (conn != null) conn.disconnect();
                }
                final int finalError = error;
                final String finalResult = result;
                // The result is posted to the main looper, so the callback may touch views; with a
                // null callback the posted task does nothing.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) callback.callResult(finalError, finalResult);
                    }
                });
            }
        });
        // As a daemon, the thread does not keep the process's VM alive; no handle is kept, so the
        // request cannot be cancelled.
        thread.setDaemon(true);
        thread.start();
    }

    /** 回报一条事件（不关心结果） */
    public static void postSomething(String xmID, String type, String mode, String msg, Context context) {
        // With no context, the event is dropped without any report.
        if (context == null) return;
        Map<String, String> map = getPostBaseMap(context);
        map.put("xmid", xmID == null ? "" : xmID);
        map.put("mode", mode);
        map.put("msg", msg);
        // The endpoint is the manager's URL_API_PRO with type appended; the null callback means
        // the response is ignored.
        XMSendPost(XmAdsManager.getInstance().URL_API_PRO + type, map, null);
    }

    /** 同步 GET，只用于上报，忽略结果；需在后台线程调用 */
    public static void sendGetRequest(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            // The body is read to the end and discarded. Failures are printed only in debug mode,
            // including the IOException that getInputStream throws for error statuses.
            read(conn.getInputStream());
        } catch (Exception e) {
            if (XmAdsManager.getInstance().getDebug()) e.printStackTrace();
        } finally {
            if (conn != null) conn.disconnect();
        }
    }

    private static String read(InputStream in) throws java.io.IOException {
        // try-with-resources closes the passed stream even if reading fails. Bytes are gathered in
        // 4 KB chunks and decoded as UTF-8 once at the end, so a multi-byte character split across
        // chunks still decodes correctly.
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = input.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }
    }
}

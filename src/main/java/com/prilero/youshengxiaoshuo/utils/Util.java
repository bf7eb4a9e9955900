package com.prilero.youshengxiaoshuo.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;
import com.prilero.youshengxiaoshuo.BuildConfig;
import com.prilero.youshengxiaoshuo.MyApplication;
import com.prilero.youshengxiaoshuo.activity.SettingActivity;
import com.prilero.youshengxiaoshuo.activity.SignActivity;
import com.prilero.youshengxiaoshuo.bean.BackHomeBean;
import com.prilero.youshengxiaoshuo.bean.CommentItem;
import com.prilero.youshengxiaoshuo.bean.response.BaseResponse;
import com.prilero.youshengxiaoshuo.callback.CallBack;
import com.prilero.youshengxiaoshuo.config.ApiConstants;
import com.prilero.youshengxiaoshuo.http.OKhttpRequest;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

import java.io.File;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Pattern;

import de.greenrobot.event.EventBus;

/**
 * 通用工具
 */
public class Util {

    /**
     * Unlike the Constants templates, this asset page takes no package-name argument.
     */
    private static final String VIP_AGREEMENT = "file:///android_asset/vip_agreement.html";

    /**
     * Timestamps of the last accepted call in epoch milliseconds. Each throttle method has its own
     * field, and the initial 0 lets every first call pass.
     */
    private static long lastClickTime;
    private static long lastClickTimeCenter;
    private static long lastCallTime;

    // ===================== 点击防抖 =====================

    /** 距上次放行超过 millis 毫秒时放行（返回 true）并记下时间，否则返回 false */
    public static boolean isFastClick(int millis) {
        long now = System.currentTimeMillis();
        // Example with millis 500: accepted at 1000, a call at 1300 sees 300 and returns false.
        // The timestamp changes only on acceptance, so the window counts from the last accepted
        // click, not the last attempt.
        if (now - lastClickTime >= millis) {
            lastClickTime = now;
            return true;
        }
        return false;
    }

    /** 同 isFastClick，一秒内只放行一次，与点击计时互不影响 */
    public static boolean isFastClick() {
        long now = System.currentTimeMillis();
        // Fixed one-second window on lastCallTime, so it never blocks or is blocked by the other
        // two methods.
        if (now - lastCallTime >= 1000) {
            lastCallTime = now;
            return true;
        }
        return false;
    }

    /** 同 isFastClick，“我的”页面单独计时 */
    public static boolean isFastClickCenter(int millis) {
        long now = System.currentTimeMillis();
        if (now - lastClickTimeCenter >= millis) {
            lastClickTimeCenter = now;
            return true;
        }
        return false;
    }

    // ===================== 尺寸 =====================

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before truncation rounds positive results to the nearest pixel, e.g. 10 dp at
        // density 2.75 gives 27.5 + 0.5, which is 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int px2dip(Context context, float px) {
        // Same rounding in the other direction, e.g. 28 px at density 2.75 gives about 10.18 +
        // 0.5, which is 10.
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    // ===================== 统计 =====================

    public static void eventMethod(Context context, String eventId) {
        // Records an Umeng analytics event without a label.
        MobclickAgent.onEvent(context, eventId);
    }

    public static void eventMethod(Context context, String eventId, String label) {
        MobclickAgent.onEvent(context, eventId, label);
    }

    // ===================== 数字与文件 =====================

    /** 播放量：不足一万原样显示，否则 1.2万、3.4亿 */
    public static String getFloat(long count) {
        // Up to 9999 is printed as is. The "0.#" pattern keeps at most one decimal and drops a
        // trailing zero: 12345 gives "1.2万", 20000 gives "2万", 150000000 gives "1.5亿".
        if (count < 10000) return String.valueOf(count);
        DecimalFormat format = new DecimalFormat("0.#");
        if (count < 100000000L) return format.format(count / 10000.0) + "万";
        return format.format(count / 100000000.0) + "亿";
    }

    public static String getFloat1(long count) {
        return getFloat(count);
    }

    /** 百分比保留一位小数：12.345 → "12.3" */
    public static String myPercentDecimal(double percent) {
        return new DecimalFormat("0.0").format(percent);
    }

    /** 字节数转 B/KB/MB/GB */
    public static String getFormatSize(double size) {
        // Each step divides by 1024, e.g. 500 gives "500B" and 1536 gives "1.50KB". Anything of
        // 1024 MB or more is shown in GB.
        if (size < 1024) return new DecimalFormat("0").format(size) + "B";
        DecimalFormat format = new DecimalFormat("0.00");
        double kb = size / 1024;
        if (kb < 1024) return format.format(kb) + "KB";
        double mb = kb / 1024;
        if (mb < 1024) return format.format(mb) + "MB";
        return format.format(mb / 1024) + "GB";
    }

    /** 应用数据分区的可用空间 */
    public static String getAvailableInternalMemorySize(Context context) {
        // Measures the partition holding Environment.getDataDirectory and formats it with
        // getFormatSize.
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        return getFormatSize(stat.getAvailableBytes());
    }

    public static boolean fileIsExists(String path) {
        // A null or empty path returns false without touching the file system.
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    /** 文件扩展名（最后一个点之后），没有时原样返回 */
    public static String getExtensionName(String fileName) {
        if (fileName == null) return null;
        int dot = fileName.lastIndexOf('.');
        // The dot must be present and not the last character: "song.mp3" gives "mp3" and
        // ".nomedia" gives "nomedia". "a." and "readme" come back whole.
        if (dot > -1 && dot < fileName.length() - 1) {
            return fileName.substring(dot + 1);
        }
        return fileName;
    }

    public static boolean isNumeric(String str) {
        // Only ASCII digits, at least one, with no sign or decimal point; getJumpUrl relies on
        // this before each Integer.parseInt.
        return !TextUtils.isEmpty(str) && Pattern.matches("[0-9]+", str);
    }

    /** 11 位、1 开头的手机号 */
    public static boolean isMobileNO(String mobile) {
        // Exactly 11 digits with the second digit 3–9: 13812345678 passes, 12812345678 and
        // 1381234567 fail.
        return !TextUtils.isEmpty(mobile) && Pattern.matches("1[3-9][0-9]{9}", mobile);
    }

    public static String Md5(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // A null text throws here and is caught, returning "". Otherwise the result is 32
            // lowercase hex characters.
            byte[] bytes = digest.digest(text.getBytes("UTF-8"));
            StringBuilder builder = new StringBuilder();
            for (byte b : bytes) {
                // Masking with 0xff keeps negative bytes from being sign-extended, so every byte
                // gives exactly two hex digits.
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    // ===================== 设备与应用信息 =====================

    public static String getVersionName() {
        return BuildConfig.VERSION_NAME;
    }

    /** 渠道名（清单中的 UMENG_CHANNEL），没有时为构建的渠道 */
    public static String getAppMetaData(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // The meta-data value may be stored as a number, so String.valueOf turns it into text.
            if (info.metaData != null && info.metaData.get("UMENG_CHANNEL") != null) {
                return String.valueOf(info.metaData.get("UMENG_CHANNEL"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when the key is absent or the package lookup throws.
        return BuildConfig.FLAVOR;
    }

    /** 设备标识（ANDROID_ID） */
    public static String getid() {
        Context context = MyApplication.getInstance();
        // Returns "" when the application instance or the setting is unavailable, never null.
        String id = context == null ? null : Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** 由设备标识生成的固定 UUID */
    public static UUID getUUid() {
        // A name-based (version 3) UUID, so the same device id and model always give the same
        // UUID.
        return UUID.nameUUIDFromBytes(("device:" + getid() + ":" + Build.MODEL).getBytes());
    }

    public static String getMacAddr() {
        try {
            // Only the interface named wlan0 is used. A null hardware address stops the search and
            // falls through to the fixed default below.
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!"wlan0".equalsIgnoreCase(nif.getName())) continue;
                byte[] mac = nif.getHardwareAddress();
                if (mac == null) break;
                StringBuilder builder = new StringBuilder();
                for (byte b : mac) {
                    if (builder.length() > 0) builder.append(':');
                    // Uppercase hex pairs joined by ':', e.g. "AA:BB:CC:DD:EE:FF".
                    builder.append(String.format("%02X", b & 0xff));
                }
                return builder.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returned when no wlan0 address was found or enumeration threw.
        return "02:00:00:00:00:00";
    }

    /** 手机厂商：huawei、xiaomi、meizu、oppo、vivo，其它为厂商名小写 */
    public static String getphoneSystem() {
        String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase(Locale.ROOT);
        // Checks run in order and the first substring match wins: "HONOR" maps to "huawei",
        // "Redmi" to "xiaomi", "OnePlus" to "oppo". A null manufacturer gives "".
        if (manufacturer.contains("huawei") || manufacturer.contains("honor")) return "huawei";
        if (manufacturer.contains("xiaomi") || manufacturer.contains("redmi")) return "xiaomi";
        if (manufacturer.contains("meizu")) return "meizu";
        if (manufacturer.contains("oppo") || manufacturer.contains("realme") || manufacturer.contains("oneplus")) return "oppo";
        if (manufacturer.contains("vivo")) return "vivo";
        return manufacturer;
    }

    public static boolean getNetConnectState(Context context) {
        if (context == null) return false;
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // Same test as NetworkUtil.getNetWorkTypeName, reduced to a boolean.
        return info != null && info.isConnected();
    }

    public static boolean isServiceRunning(Context context, String className) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) return false;
        for (ActivityManager.RunningServiceInfo info : manager.getRunningServices(Integer.MAX_VALUE)) {
            // Compares against the fully qualified service class name returned by ActivityManager.
            if (info.service != null && className.equals(info.service.getClassName())) return true;
        }
        return false;
    }

    /** 页面是否仍在前台 */
    public static boolean isForeground(Activity activity) {
        // A finishing or destroyed activity counts as not in the foreground.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) return false;
        ActivityManager manager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = manager == null ? null : manager.getRunningTasks(1);
        if (tasks != null && !tasks.isEmpty() && tasks.get(0).topActivity != null) {
            return activity.getClass().getName().equals(tasks.get(0).topActivity.getClassName());
        }
        // When no task information is available, the activity is treated as being in the
        // foreground.
        return true;
    }

    public static void hideSoftInput(Activity activity, EditText editText) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && editText != null) {
            // Uses the EditText's window token, so the keyboard of that field's window is hidden.
            // A null manager or field makes this a no-op.
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    public static void showSnackBar(View view, String msg) {
        Snackbar.make(view, msg, Snackbar.LENGTH_SHORT).show();
    }

    // ===================== 文字样式 =====================

    private static void setSpans(Context context, SpannableString spannable, int colorRes, boolean bold, List<String> parts) {
        String text = spannable.toString();
        // colorRes 0 means no colour span at all, which setTextBold relies on for bold-only
        // styling.
        int color = colorRes == 0 ? 0 : ContextCompat.getColor(context, colorRes);
        for (String part : parts) {
            // Empty parts are skipped; indexOf("") would return the same index forever and never
            // leave the loop.
            if (TextUtils.isEmpty(part)) continue;
            int index = text.indexOf(part);
            while (index >= 0) {
                int end = index + part.length();
                if (colorRes != 0) {
                    spannable.setSpan(new ForegroundColorSpan(color), index, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                if (bold) {
                    spannable.setSpan(new StyleSpan(Typeface.BOLD), index, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                // The search resumes after each match, so every non-overlapping occurrence is
                // styled, e.g. "ab" in "abab" covers 0–2 and 2–4.
                index = text.indexOf(part, end);
            }
        }
    }

    private static CharSequence style(Context context, String text, int colorRes, boolean bold, List<String> parts) {
        // A null text becomes an empty spannable, so the helpers never throw on null text.
        SpannableString spannable = new SpannableString(text == null ? "" : text);
        setSpans(context, spannable, colorRes, bold, parts);
        return spannable;
    }

    /** text 中出现的各段文字改用 colorRes 颜色 */
    public static CharSequence setTextColor(Context context, String text, int colorRes, String... parts) {
        return style(context, text, colorRes, false, java.util.Arrays.asList(parts));
    }

    /** 搜索结果：关键词（的每个字）着色 */
    public static CharSequence setTextColor(Context context, String text, int colorRes, List<String> keywords) {
        // Each list entry is matched as a whole string against text, using the same
        // every-occurrence search.
        return style(context, text, colorRes, false, keywords);
    }

    public static CharSequence setTextColorBold(Context context, String text, int colorRes, String... parts) {
        return style(context, text, colorRes, true, java.util.Arrays.asList(parts));
    }

    public static CharSequence setTextBold(Context context, String text, String part) {
        return style(context, text, 0, true, Collections.singletonList(part));
    }

    /** 只着色 part */
    public static void getSpannableTextColor(Activity activity, TextView textView, String text, String part, int colorRes) {
        textView.setText(setTextColor(activity, text, colorRes, part));
    }

    /** 协议文字：link1 打开用户协议，link2 打开隐私政策 */
    public static void getSpannableTextColor(Activity activity, TextView textView, String text, String link1, String link2,
                                             String title1, String title2, int colorRes) {
        SpannableString spannable = new SpannableString(text == null ? "" : text);
        // Both templates are formatted with the package name. Only the first occurrence of each
        // link string becomes clickable, as setLink shows.
        setLink(activity, spannable, link1, String.format(Constants.SERVICE_AGREEMENT, activity.getPackageName()), colorRes);
        setLink(activity, spannable, link2, String.format(Constants.PRIVACY_POLICY, activity.getPackageName()), colorRes);
        textView.setText(spannable);
        // LinkMovementMethod is what delivers taps to the ClickableSpans. The transparent
        // highlight removes the pressed-link background.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setHighlightColor(Color.TRANSPARENT);
    }

    /** 会员服务协议文字：link 打开会员协议 */
    public static void vipSpannableTextColor(Activity activity, TextView textView, String text, String link, String title, int colorRes) {
        SpannableString spannable = new SpannableString(text == null ? "" : text);
        setLink(activity, spannable, link, VIP_AGREEMENT, colorRes);
        textView.setText(spannable);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setHighlightColor(Color.TRANSPARENT);
    }

    private static void setLink(final Activity activity, SpannableString spannable, String link, final String url, int colorRes) {
        // An empty link, or one not found in the text, leaves the spannable unchanged.
        if (TextUtils.isEmpty(link)) return;
        // The colour is resolved once and captured by the span, which applies it on each draw with
        // the underline turned off.
        final int color = ContextCompat.getColor(activity, colorRes);
        int index = spannable.toString().indexOf(link);
        if (index < 0) return;
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                ActivityUtil.toWebViewActivity(activity, url);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(color);
                ds.setUnderlineText(false);
            }
        }, index, index + link.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    // ===================== 图片 =====================

    /** 点击图片全屏查看，再点关闭 */
    public static void ImageClick(ImageView imageView, final String url, Object unused, int index, final Activity activity) {
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty URL or a finishing activity makes the tap do nothing.
                if (TextUtils.isEmpty(url) || activity.isFinishing()) return;
                // A new full-screen black dialog is built on each tap; tapping the enlarged image
                // dismisses it.
                final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                ImageView bigImage = new ImageView(activity);
                bigImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
                bigImage.setBackgroundColor(Color.BLACK);
                dialog.setContentView(bigImage, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                GlideUtil.loadImage(bigImage, url);
                bigImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
    }

    // ===================== 评论点赞 =====================

    /** 对评论点赞或取消点赞；成功后切换选中状态并更新数字 */
    public static void supportHttp(final TextView supportView, Object object) {
        // Anything other than a CommentItem is ignored.
        if (!(object instanceof CommentItem)) return;
        CommentItem comment = (CommentItem) object;
        // The view's selected state stands for "already liked" and picks the cancel or like
        // endpoint.
        final boolean supported = supportView.isSelected();
        Map<String, String> params = new HashMap<>();
        params.put("comment_id", comment.getId() + "");
        String url = supported ? ApiConstants.COMMENT_CANCEL_SUPPORT : ApiConstants.COMMENT_SUPPORT;
        new OKhttpRequest().get(BaseResponse.class, url, url, params, new CallBack() {
            @Override
            public void success(String action, Object result) {
                // A non-numeric current label counts as 0.
                int count = 0;
                try {
                    count = Integer.parseInt(supportView.getText().toString().trim());
                } catch (NumberFormatException ignored) {
                }
                // Example: liked with "5" becomes "4" and unselected; not liked with "5" becomes
                // "6" and selected. Cancelling never goes below 0.
                count = supported ? Math.max(0, count - 1) : count + 1;
                supportView.setText(count + "");
                supportView.setSelected(!supported);
            }

            @Override
            public void fail(String action, Object result) {
                // A failure shows the server message only when the response carries a non-empty
                // one.
                if (result instanceof BaseResponse && !TextUtils.isEmpty(((BaseResponse) result).getMessage())) {
                    ToastUtil.showShort(((BaseResponse) result).getMessage());
                }
            }
        });
    }

    // ===================== 版本更新 =====================

    /**
     * 处理 server_version 的返回：data.version_code 大于当前版本时弹出更新提示，
     * 打开 data.url 下载；data.force 为 1 时不能取消。manual 为 true（手动检查）时无更新也提示。
     */
    public static void chechForUpdata(String action, Object data, final Activity activity, boolean manual) {
        try {
            // data is turned into text and parsed as JSON. Malformed input ends in the catch
            // below, which shows a toast only for manual checks.
            JSONObject json = new JSONObject(String.valueOf(data));
            JSONObject info = json.optJSONObject("data");
            int versionCode = info == null ? 0 : info.optInt("version_code", 0);
            // A missing data object or version_code at or below BuildConfig.VERSION_CODE means no
            // update. The version check comes before the activity check, so a manual check can
            // report "up to date" without a usable activity.
            if (info == null || versionCode <= BuildConfig.VERSION_CODE) {
                if (manual) ToastUtil.showShort("当前已是最新版本");
                return;
            }
            if (activity == null || activity.isFinishing()) return;
            final String url = info.optString("url", "");
            // A forced update makes the dialog non-cancelable and omits the "later" button.
            // Tapping the positive button still closes the dialog, as AlertDialog buttons do.
            boolean force = info.optInt("force", 0) == 1;
            AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                    .setTitle("发现新版本 " + info.optString("version", ""))
                    .setMessage(info.optString("content", ""))
                    .setCancelable(!force)
                    .setPositiveButton("立即更新", (dialog, which) -> {
                        if (!TextUtils.isEmpty(url)) {
                            try {
                                // The download URL opens in whatever app handles ACTION_VIEW. If
                                // none can be started, the exception is caught and a toast is
                                // shown.
                                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                            } catch (Exception e) {
                                ToastUtil.showShort("无法打开下载地址");
                            }
                        }
                    });
            if (!force) {
                builder.setNegativeButton("以后再说", null);
            }
            builder.show();
        } catch (Exception e) {
            e.printStackTrace();
            if (manual) ToastUtil.showShort("检查更新失败");
        }
    }

    // ===================== 应用内链接 =====================

    /** 推送点击回报 */
    public static void push_quting(String pushId) {
        // Passes the push id to AppUtils.push_click_back.
        AppUtils.push_click_back(pushId);
    }

    public static void getJumpUrl(Activity activity, Object unused, String url) {
        // Delegates with no title, no background colour and hasChild 0, so "special" links open
        // the special page.
        getJumpUrl(activity, unused, url, null, null, 0);
    }

    /**
     * 打开链接：http(s) 用网页打开；quting://…?action=xxx 跳到应用内页面。
     * action：index/collect/ranking/me（首页各栏）、signIn、recharge、recharge_vip、setting、invite、
     * book_detail（book_id）、book_play（book_id、chapter_id）、openpage（url 中带 channelId、typeId、type
     * 时打开电台，否则网页）、web（url）、special（id；hasChild 为 0 时为专题页，否则为合集页，
     * 标题与背景色取 title、bgColor）。
     */
    public static void getJumpUrl(Activity activity, Object unused, String url, String title, String bgColor, int hasChild) {
        if (activity == null || TextUtils.isEmpty(url)) return;
        // The prefix check also covers https and sends the whole URL to the web view.
        if (url.startsWith("http")) {
            ActivityUtil.toWebViewActivity(activity, url);
            return;
        }
        Uri uri = Uri.parse(url);
        // Any scheme other than quting, or a missing action, is ignored.
        if (!"quting".equals(uri.getScheme())) return;
        String action = uri.getQueryParameter("action");
        if (TextUtils.isEmpty(action)) return;
        switch (action) {
            case "index":
                // The four tab actions post BackHomeBean with indices 0 to 3 for EventBus
                // subscribers.
                EventBus.getDefault().post(new BackHomeBean(0));
                break;
            case "collect":
                EventBus.getDefault().post(new BackHomeBean(1));
                break;
            case "ranking":
                EventBus.getDefault().post(new BackHomeBean(2));
                break;
            case "me":
                EventBus.getDefault().post(new BackHomeBean(3));
                break;
            case "signIn":
                // These three actions navigate only when AppUtils.isLogin returns true.
                if (AppUtils.isLogin(activity)) ActivityUtil.toCommonActivity(activity, SignActivity.class);
                break;
            case "recharge":
                if (AppUtils.isLogin(activity)) ActivityUtil.toRechargeActivity(activity);
                break;
            case "recharge_vip":
                if (AppUtils.isLogin(activity)) ActivityUtil.toVipActivity(activity);
                break;
            case "setting":
                ActivityUtil.toCommonActivity(activity, SettingActivity.class);
                break;
            case "invite":
                ActivityUtil.toInviteFriendsActivity(activity);
                break;
            case "book_detail": {
                String bookId = uri.getQueryParameter("book_id");
                if (isNumeric(bookId)) ActivityUtil.toBookDetailsActivity(activity, bookId);
                break;
            }
            case "book_play": {
                String bookId = uri.getQueryParameter("book_id");
                String chapterId = uri.getQueryParameter("chapter_id");
                if (isNumeric(bookId)) {
                    // A missing or non-numeric chapter_id becomes chapter 0.
                    ActivityUtil.toPlayerActivity(activity, "", Integer.parseInt(bookId),
                            isNumeric(chapterId) ? Integer.parseInt(chapterId) : 0, 0);
                }
                break;
            }
            case "openpage": {
                String pageUrl = uri.getQueryParameter("url");
                if (TextUtils.isEmpty(pageUrl)) break;
                Uri pageUri = Uri.parse(pageUrl);
                String channelId = pageUri.getQueryParameter("channelId");
                String typeId = pageUri.getQueryParameter("typeId");
                String type = pageUri.getQueryParameter("type");
                // Both ids must be numeric to open the radio player, and type defaults to
                // "country". Example: a url with channelId=3 and typeId=7 opens channel 3, type 7.
                // Otherwise the inner URL opens as a web page.
                if (isNumeric(channelId) && isNumeric(typeId)) {
                    ActivityUtil.toPlayerActivity(activity, "RadioStation", Integer.parseInt(channelId),
                            Integer.parseInt(typeId), TextUtils.isEmpty(type) ? "country" : type, 0);
                } else {
                    ActivityUtil.toWebViewActivity(activity, pageUrl);
                }
                break;
            }
            case "web": {
                String pageUrl = uri.getQueryParameter("url");
                if (!TextUtils.isEmpty(pageUrl)) ActivityUtil.toWebViewActivity(activity, pageUrl);
                break;
            }
            case "special": {
                String id = uri.getQueryParameter("id");
                if (!isNumeric(id)) break;
                // hasChild 0 opens the special page with empty lists. Any other value opens the
                // collection page, and both use the caller's title.
                if (hasChild == 0) {
                    ActivityUtil.toSpecialActivity(activity, title, Integer.parseInt(id), bgColor,
                            new ArrayList<>(), new ArrayList<Integer>());
                } else {
                    ActivityUtil.toThematicCollectionActivity(activity, Integer.parseInt(id), title);
                }
                break;
            }
            default:
                // Unknown actions are ignored.
                break;
        }
    }
}

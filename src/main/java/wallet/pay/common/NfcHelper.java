/*
 * Decides whether an NFC payment entry is shown, returning PLAN_SHOW or PLAN_HIDDEN. getShowPlan
 * checks the NFC system feature, then reads a pipe-separated product config through reflection on
 * android.os.SystemProperties, and finally checks one more property read through
 * getSystemProperty. getSystemProperty caches its reflected Method in a static field, shared by
 * all threads. isAppInstalled is a separate helper built on the package manager.
 */
package wallet.pay.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * NFC工具类
 */
public final class NfcHelper {
    /**
     * NFC显示方案：不显示
     */
    public static final int PLAN_HIDDEN = 0;

    /**
     * NFC显示方案：显示
     */
    public static final int PLAN_SHOW = 2;

    /**
     * Volatile, so a thread that sees it non-null sees a fully set Method under the double-checked
     * locking below.
     */
    private static volatile Method propertyMethod;
    private static final String TAG = "NfcUtil";

    /**
     * A zero-length array used only as a monitor object.
     */
    private static final byte[] lock = new byte[0];

    /**
     * NFC功能方案获取
     *
     * @param context 上下文
     * @return 结果码
     */
    public static int getShowPlan(Context context) {
        // Each failed check returns hidden at once, so the property reads run only on devices that
        // have NFC.
        if (!isNfcSupported(context)) {
            Log.i(TAG, "getNFCShowPlan, The phone is not support nfc.");
            return PLAN_HIDDEN;
        }
        // Null when reflection fails or the property is empty; both cases end hidden.
        String[] productConfigs = getProductConfig();
        if (productConfigs == null || productConfigs.length == 0) {
            Log.i(TAG, "getNFCShowPlan, no product config exist.");
            return PLAN_HIDDEN;
        }
        Log.i(TAG, "getNFCShowPlan, DealWith SupportESE.");

        // 是否支持ESE
        String supportESE = productConfigs[0];
        // For "01|a|b|01|02", the split gives five fields. Field [0] is "01", so this check
        // passes, and fields [3] "01" and [4] "02" meet the next check. A config with fewer than
        // five fields always ends hidden.
        if (!"01".equals(supportESE)) {
            Log.i(TAG, "getNFCShowPlan, do not support ese.");
            return PLAN_HIDDEN;
        }

        // 配置第4、5项匹配且ro.config.hw_optb的值为156时，才显示NFC
        if (productConfigs.length > 4 && "01".equals(productConfigs[3])
                && "02".equals(productConfigs[4])) {
            Log.i(TAG, "getNFCShowPlan, carrera show plan.");
            Log.i(TAG, "getNFCShowPlan, config fits carrera.");
            // When the property is absent, the default "156" counts as a match. A reflection
            // failure returns null, which does not equal "156" and gives hidden.
            String hwOptbVersion = getSystemProperty("ro.config.hw_optb", "156");
            if ("156".equals(hwOptbVersion)) {
                return PLAN_SHOW;
            } else {
                return PLAN_HIDDEN;
            }
        }
        // Configs whose fields [3] and [4] do not match reach here.
        return PLAN_HIDDEN;
    }

    /**
     * 是否支持Nfc
     *
     * @param context 上下文
     * @return 结果
     */
    public static boolean isNfcSupported(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_NFC);
    }

    /**
     * 获取产品配置
     *
     * @return 产品配置信息
     */
    public static String[] getProductConfig() {
        String[] productConfigs = null;
        try {
            // Unlike getSystemProperty, this looks up the method again on every call.
            Class<?> spClass = Class.forName("android.os.SystemProperties");
            Method method = spClass.getDeclaredMethod("get", String.class);
            // 产品配置
            String key = "ro.product.wallet.nfc";
            // get is static, so the class object passed as receiver is ignored.
            String productConfigInfo = (String) method.invoke(spClass, key);
            Log.i(TAG, "getProductConfig, product config info: " + productConfigInfo);
            // The regex escapes the pipe so it splits on a literal '|'; a null or empty value
            // leaves the result null.
            if (!TextUtils.isEmpty(productConfigInfo)) {
                productConfigs = productConfigInfo.split("\\|");
            }
        } catch (ClassNotFoundException e) {
            Log.e(TAG, "getProductConfig, ClassNotFoundException.");
        } catch (NoSuchMethodException e) {
            Log.e(TAG, "getProductConfig NoSuchMethodException.");
        } catch (IllegalAccessException e) {
            Log.e(TAG, "getProductConfig IllegalAccessException.");
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "getProductConfig IllegalArgumentException.");
        } catch (InvocationTargetException e) {
            Log.e(TAG, "getProductConfig InvocationTargetException.");
        }
        return productConfigs;
    }

    /**
     * 获取系统变量
     *
     * @param propName     系统变量的key值
     * @param defaultValue 如果不存在，返回的默认值
     * @return 结果
     */
    public static String getSystemProperty(String propName, String defaultValue) {
        Log.i(TAG, "PropertyUtils defaultValue: " + defaultValue);
        try {
            // The lookup happens once; later calls skip the lock.
            if (propertyMethod == null) {
                synchronized (lock) {
                    if (propertyMethod == null) {
                        Class<?> spClass = Class.forName("android.os.SystemProperties");
                        propertyMethod = spClass
                                .getDeclaredMethod("get", String.class, String.class);
                    }
                }
            }
            // The null receiver works because get is static; an absent property yields the given
            // default.
            return (String) propertyMethod.invoke(null, propName, defaultValue);
        } catch (RuntimeException re) {
            Log.i(TAG, "PropertyUtils defaultValue: " + defaultValue);
            return null;
        } catch (Exception ex) {
            Log.i(TAG, "PropertyUtils defaultValue: " + defaultValue);
            return null;
        }
    }

    /**
     * 检查app是否安装
     *
     * @param context    context to get the service.
     * @param appPackage app package to check.
     * @return a status shows whether the app is installed.
     */
    public static boolean isAppInstalled(Context context, String appPackage) {
        // A null or empty name gives false without asking the package manager.
        if (appPackage == null || appPackage.isEmpty()) {
            return false;
        }

        PackageInfo info = null;
        try {
            // An unknown package throws, so info stays null and the result is false.
            info = context.getPackageManager().getPackageInfo(appPackage, 0);
        } catch (PackageManager.NameNotFoundException nne) {
            Log.e(TAG, " checkAppInstalled NameNotFoundException: " + nne.getMessage());
        }

        return info != null;
    }
}

/*
 * Shows a short toast with the "message" a server call returned, on success or on failure.
 */
package com.prilero.youshengxiaoshuo.utils;

import android.content.Context;
import android.text.TextUtils;

import com.prilero.youshengxiaoshuo.bean.response.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * 接口回调提示
 *
 */

public class CommunityUtil {

    /**
     * 接口成功回调提示
     *
     * @param context
     * @param object
     */
    public static void successToast(Context context, Object object) {
        if(object==null){

            return;
        }
        try {
            // An object that is not a BaseResponse throws ClassCastException, which is printed and
            // shows no toast.
            BaseResponse baseResponse = (BaseResponse) object;
            if (TextUtils.isEmpty(baseResponse.getMessage())) {
                return;

            }

            ToastUtil.showShort(baseResponse.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 接口失败回调提示
     *
     * @param context
     * @param object
     */
    public static void failToast(Context context, Object object) {
        JSONObject jsonObject = null;
        try {
            // The object must be non-null, since toString is called before the try can catch
            // anything other than JSON errors. Text that is not JSON is printed and shows nothing.
            jsonObject = new JSONObject(object.toString());
            if (jsonObject.has("message")) {

                String message = jsonObject.getString("message");
                if (TextUtils.isEmpty(message)) {
                    return;
                }
                ToastUtil.showShort(message);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

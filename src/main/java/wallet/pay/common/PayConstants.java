/*
 * Holds the constants of the online payment flow: result codes, pay type strings, on and off flag
 * values, preference keys and JSON field names. buildResultStr uses three of these names to build
 * an error result as a JSON string.
 */
package wallet.pay.common;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 在线支付使用的常量
 */
public class PayConstants {

    /**
     * 结果码
     */
    public interface ResultCodes {
        /**
         * 结果成功
         */
        public static final int RESULT_SUCCESS = 0;

        /**
         * 结果失败
         */
        public static final int RESULT_FAILED = 2;

        /**
         * 未知错误
         */
        public static final int RESULT_UNKNOWN_ERROR = -9999;
    }

    /**
     * 超时错误码
     */
    public static final int ERROR_CODE_TIMEOUT = 10004;

    /**
     * 在线支付SP常量
     */
    public static final String PAY_TYPE_ONLINE = "ONLINEPAY";

    /**
     * 闪付开关SP值
     */
    public static final String PAY_TYPE_COIN = "COINPAY";

    /**
     * 结果类型
     */
    public static final int RESULT_TYPE = 3;

    /**
     * 在线支付类型
     */
    public interface OnlinePayTypes {
        /**
         * 支付类型，在线支付
         */
        public String ONLINE_PAY = "ONLINEPAY";

        /**
         * 绑卡
         */
        public String OPEN_BIND_CARD = "OPENBINDCARD";
    }

    /**
     * 操作状态
     */
    public interface Flags {

        /**
         * 关闭
         */
        int FLAG_OFF = 0;

        /**
         * 开启
         */
        int FLAG_ON = 1;
    }

    /**
     * 闪付开关
     */
    public static final String KEY_COINPAY_STATUS = "HwWallet_paychange_coinpay_status";

    /**
     * 在线支付开关
     */
    public static final String KEY_ONLINE_PAY_STATUS = "sp_online_pay_status";

    /**
     * 钱包支付开关
     */
    public static final String KEY_WALLET_PAY_STATUS = "HwWallet_paychange_huaweipay_status";

    /**
     * 结果字段，错误信息
     */
    public static final String KEY_ERRORS = "errors";

    /**
     * 结果字段，错误码
     */
    public static final String KEY_ERROR_CODE = "errorCode";

    /**
     * 结果字段，错误描述
     */
    public static final String KEY_ERROR_DESC = "errorDesc";

    /**
     * 结果字段，事件类型
     */
    public static final String KEY_EVENT = "event";

    /**
     * 结果字段，事件类型,卡信息
     */
    public static final String KEY_CARD_INFO = "cardInfo";

    /**
     * 结果字段，事件类型,卡号
     */
    public static final String KEY_CARD_NUM = "cardNum";

    /**
     * 结果字段，事件类型，卡类型
     */
    public static final String KEY_CARD_TYPE = "cardType";

    /**
     * 结果字段，事件类型，银行名称
     */
    public static final String KEY_BANK_NAME = "bankName";

    /**
     * 结果字段,手机号
     */
    public static final String KEY_PHONE_NUMBER = "phoneNumber";

    /**
     * 结果字段,Cvv2
     */
    public static final String KEY_CVV2 = "cvv2";

    /**
     * 结果字段，日期
     */
    public static final String KEY_DATE = "date";

    /**
     * 结果字段,服务端结果码
     */
    public static final String KEY_RESULT_SERVER_CODE = "result_server_code";

    /**
     * 结果字段,服务端结果描述
     */
    public static final String KEY_RESULT_SERVER_DESC = "result_server_desc";

    /**
     * 结果字段,结果描述
     */
    public static final String KEY_RESULT_STR = "resultStr";

    /**
     * 结果字段，结果码
     */
    public static final String KEY_RESULT_CODE = "resultCode";

    /**
     * 用户等待服务端返回超时
     */
    public static final String KEY_OUT_TIME_WAITING = "out_time_waiting";

    /**
     * 构建结果
     *
     * @param errorCode 结果码
     * @param errorDesc 结果描述
     * @return 构建之后的结果
     */
    public static String buildResultStr(int errorCode, String errorDesc) {
        // The outer object receives errors only at the last step, so any exception before then
        // leaves it empty.
        JSONObject jo = new JSONObject();

        try {
            // The array holds exactly one error entry.
            JSONArray ja = new JSONArray();
            JSONObject error = new JSONObject();
            error.put(PayConstants.KEY_ERROR_CODE, errorCode);
            // With org.json, putting a null value removes the key, so a null errorDesc leaves only
            // errorCode in the entry.
            error.put(PayConstants.KEY_ERROR_DESC, errorDesc);
            ja.put(error);
            jo.put(PayConstants.KEY_ERRORS, ja);
        } catch (JSONException ex) {
            Log.e("Constants", "buildResultStr: JSONException");
        }

        // For example, (10004, "timeout") gives
        // {"errors":[{"errorCode":10004,"errorDesc":"timeout"}]}.
        return jo.toString();
    }

}

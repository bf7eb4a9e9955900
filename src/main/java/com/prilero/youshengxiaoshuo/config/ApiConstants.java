/*
 * Holds the request paths and host settings for the server API. Most constants are relative path
 * fragments with no leading slash, meant to follow a base address that ends in '/'; a few
 * fragments carry their own query string or end in '=' so the caller appends a value; a few hold
 * whole URLs or a bare host name. Final fields are compile-time constants that javac copies into
 * every class that reads them. Non-final static fields are read at runtime and can be reassigned
 * while the app runs. DEFAULT_BASE_URL copies BASE_URL's value once, at class initialisation, so a
 * later assignment to BASE_URL does not change it.
 */
package com.prilero.youshengxiaoshuo.config;

public class ApiConstants {

    /**
     * A compile-time constant, so the literal true is inlined into the code that reads it;
     * changing it takes effect only in classes that are recompiled.
     */
    public static final boolean IS_ENABLED = true;

    /**
     * Inlined in the same way, so flipping it requires rebuilding every class that reads it.
     */
    public static final boolean IS_TEST_MODE = false;

    // 主地址
    public static String BASE_URL = "https://api.service.example/";
    // 默认使用主地址
    public static String DEFAULT_BASE_URL = BASE_URL;
    // 备用地址
    public static String BACKUP_BASE_URL = "https://api.service.example/";
    // 静态文件地址
    public static String STATIC_HOST = "static.service.example";

    /**
     * 检查版本更新
     */
    public static String SERVER_VERSION = "server_version?type=";
    /**
     * 推送ID key
     */
    public static final String PUSH_ID = "push_quting?push_id=";
    /**
     * 推送token key
     */
    public static final String PUSH_TOKEN = "push_token";
    /**
     * Like every fragment here except CONTENT_HTML_PATH, it has no leading slash and is joined
     * directly after a base address ending in '/'.
     */
    public static final String SERVER_CHECK = "server_check";
    public static final String TRACK_ERROR = "track_error";


    /***********************用户登录************************/
    public static final String LOGIN_QQ = "login_qq";
    /**
     * The login fragments are all final, so renaming a server path means recompiling their callers
     * as well as editing this value.
     */
    public static final String LOGIN_WECHAT = "login_wechat";
    public static final String LOGIN_GOOGLE = "login_google";
    public static final String LOGIN_MOBILE = "login_mobile";
    public static final String LOGIN_REGISTER = "login_register";
    public static final String LOGIN_ACCOUNT = "login_account";
    public static final String LOGIN_FORGOT_PASSWORD = "login_forgotpassword";
    public static final String LOGIN_HUAWEI = "login_huawei";
    public static final String LOGIN_SHANYAN = "login_shanyan235";
    /**
     * Already carries a query string, so any further parameters must be joined with '&', not '?'.
     */
    public static final String USER_UNREGISTER = "user_unregister?format=html";

    /*******************听书相关*********************/
    public static final String BUY_LIST = "voiced_buylist";
    /**
     * Also has its own '?format=html' query, so the same '&' rule applies to extra parameters.
     */
    public static final String USER_CHARGE_LOG_LIST = "voiceduser_getChargeLogList?format=html";

    /****************VIP相关*********************/
    public static final String INTEGRAL_INDEX = "voicedintegral_index";
    public static final String INTEGRAL_LISTEN = "voicedintegral_getListenIntegral";
    public static final String INTEGRAL_EXCHANGE_VIP = "voicedintegral_exchangeVip";
    public static final String INTEGRAL_TASK = "voicedintegral_getTaskIntegral";

    /****************收藏相关*********************/
    public static final String GET_COLLECT = "voiced_getCollect";
    public static final String ADD_COLLECT = "voiced_addCollect";
    public static final String DEL_COLLECT = "voiced_delCollect";
    public static final String DEL_HISTORY = "voiced_delHistory";
    public static final String SET_TOP_COLLECT = "voiced_setTopCollect";

    /**
     * Unlike the final fragments around it, this is a plain static field, so callers read its
     * current value at runtime and it can be reassigned.
     */
    public static String CATEGORY_FINISH = "voicedcategory_finish";

    /*****************电台部分****************/
    public static final String RADIO_INDEX = "voiced_radioIndexV1";
    public static final String RADIO_LIST = "voiced_radioListv1";

    public static final String RADIO_HISTORY_LIST = "voicedradio_getHistoryList";
    public static final String RADIO_DEL_HISTORY = "voicedradio_delHistory";

    public static final String RADIO_CHECK_CHANNEL_COLLECT = "voicedradio_checkChannelCollect";
    public static final String RADIO_COLLECT_LIST = "voicedradio_getCollectList";
    public static final String RADIO_ADD_COLLECT = "voicedradio_addCollect";
    public static final String RADIO_DEL_COLLECT = "voicedradio_delCollect";
    public static final String RADIO_SET_TOP_COLLECT = "voicedradio_setTopCollect";

    /************ 分类 *****************/
    public static String CATEGORY_LISTS = "voicedcategory_lists";
    /**
     * The category and search fragments are non-final as well, so all of them can be overwritten
     * at runtime.
     */
    public static String CATEGORY_NEWEST = "voicedcategory_newest";
    public static String CATEGORY_HOT = "voicedcategory_hot";
    public static String CATEGORY_SERIALIZE = "voicedcategory_serialize";

    /************ 搜索 ************/
    public static String SEARCH = "voiced_search";
    public static String GET_HOT_WORDS = "voiced_getHotWords";
    public static String ADD_SEARCH_HISTORY = "voiced_addSearchHistory";
    public static String DEL_SEARCH_HISTORY = "voiced_delSearchHistory";

    /************ 主要接口 ************/
    public static String GET_HISTORY = "voiced_getHistory";
    public static String ADD_HISTORY = "voiced_addHistory";
    public static String RECOMMEND = "voiced_recommend";
    public static String INDEX = "voiced_index";
    public static String HOT_NOVEL = "voiced_hothotNovel";
    public static String HOT_STORYTELLING = "voiced_hotStorytelling";

    public static String NEWEST_SERIALIZE = "voiced_newestSerialize";
    public static String RECENT_UPDATE = "voiced_recentUpdate";

    public static String PAY_PRODUCT = "pay_product";

    /**
     * Same endpoint name as CONTENT_HTML_PATH, but without the html format or id parameters.
     */
    public static String CONTENT = "voiced_content";

    /**
     * Starts with '/' and ends with 'id=', so the content id is appended last; for example, id 42
     * gives '/voiced_content?format=html&id=42'.
     */
    public static final String CONTENT_HTML_PATH = "/voiced_content?format=html&id=";

    /********************图片上传**********************/
    public static String UPLOAD = "upload";
    /**
     * UPLOAD and UPLOAD_FILE are non-final, unlike UPLOAD_ICON further down, so only these two
     * upload fragments can be repointed at runtime.
     */
    public static String UPLOAD_FILE = "upload_upfile";


    public static final String USER_INDEX = "voiceduser_index";

    public static final String USER_POINTS = "voiceduser_points";
    public static final String USER_SCORE_LOG = "voiceduser_scorelog";
    public static final String USER_AVATAR = "user_avatar";
    public static final String USER_INFO = "user_info";
    public static final String USER_EDIT = "voiceduser_edit";
    public static final String MSG_LIST = "voicedmsg_getList";
    public static final String MSG_DETAIL = "voicedmsg_detail";

    public static final String USER_EDIT_CATEGORY = "voiceduser_editCategory";
    public static final String USER_EDIT_TAG = "voiceduser_editTag";
    public static final String USER_PAY_LIST = "voiceduser_payList";

    /**
     * Non-final like BOOK_LISTENER_LIST, BOOK_PLAY and AREA_ITEM_LIST below; the other user
     * fragments are fixed at compile time.
     */
    public static String USER_PERSONAL = "voiceduser_personal";

    public static final String USER_SHARE = "voiceduser_share";
    public static final String USER_SHARE_CALLBACK = "voiceduser_shareCallback";
    public static final String USER_OPINION = "voiceduser_opinion";
    public static final String USER_ADD_OPINION = "voiceduser_addopinion";
    public static final String BOOK_SHARE_CALLBACK = "voicedbook_shareCallback";
    public static final String USER_TRADE = "voiceduser_trade";
    public static final String USER_SIGNIN_RULE = "voiceduser_signinrule";
    public static final String USER_SIGN_IN = "voiceduser_signIn";
    public static final String USER_EDIT_PRIVATE_CUSTOMIZE = "voiceduser_editPrivateCustomize";
    public static final String GET_PRIVATE_CUSTOMIZE_OPT = "voiced_getPrivateCustomizeOpt";
    public static final String COMMENT_ADD = "voicedcomment_add";
    public static final String COMMENT_DETAIL = "voicedcomment_detail";
    // 点赞
    public static final String COMMENT_SUPPORT = "voicedcomment_support";
    public static final String COMMENT_CANCEL_SUPPORT = "voicedcomment_cancelSupport";

    public static final String COMMENT_LIST = "voicedcomment_getList";
    public static String BOOK_LISTENER_LIST = "voicedbook_getListenUserList";
    public static final String MSG_READ_ALL = "voicedmsg_readAll";
    public static final String BOOK_SUBSCRIBE_BOOK = "voicedbook_subscribeBook";
    public static final String BOOK_SUBSCRIBE_PATH = "voicedbook_subscribe";
    public static final String USER_PAY = "voiceduser_pay";
    public static final String LOGOUT = "login_logout";
    public static final String PAY_WECHAT = "payv2_appwechat";
    public static final String PAY_ALIPAY = "payv2_appalipay";
    public static final String PAY_HUAWEI = "payv2_apphuawei";
    public static final String PAY_ORDER_QUERY = "pay_orderquery";
    public static final String UPLOAD_ICON = "upload_icon";
    public static final String GUESS_FAVORITE_BOOK_LIST = "voiceduser_getGuessFavoriteBookList";
    public static String BOOK_PLAY = "voicedbook_play";
    public static final String WECHAT_CONFIG = "voicedwechat_config";
    public static final String WECHAT_SUBSCRIBE = "voicedwechat_subscribe";
    // 评论完成任务
    public static final String COMPLETE_COMMENT_TASK = "voiceduser_completeCommentTask";
    public static final String INVITE = "voiced_invite";

    public static final String INVITE_USE = "voiced_inviteuse";
    public static final String INVITE_QR_CODE = "voiceduser_inviteQRcode";
    public static final String INVITE_LIST = "voiceduser_inviteList";
    public static String AREA_ITEM_LIST = "voicedareaitem_getList";
    public static final String RANK = "voiced_rank";
    public static final String LISTS = "voiced_lists";
    public static final String SUBSCRIBE_DYNAMIC = "voiced_subscribeDynamic";
    public static final String DRIFT_BOTTLE_RANDOM = "voiceddriftbottl_getRandomContent";
    /**
     * Ends with 'user_id=' so the id goes straight after it; for example, user 7 gives
     * 'voiceduser_playreward?user_id=7'.
     */
    public static final String USER_PLAY_REWARD = "voiceduser_playreward?user_id=";
    public static final String USER_MOBILE = "user_mobile";
    /**
     * A complete URL rather than a fragment, so no base address is prepended; being final, it
     * cannot be changed at runtime the way the two upload URLs below can.
     */
    public static final String UPLOAD_FILE_CREATE_URL = "https://upload.service.example/uploadfile_create";
    /**
     * Absolute upload URLs of the comment-screenshot and feedback screens; MyApplication points them
     * at the api.base.url setting when it is given.
     */
    public static String UPLOAD_COMMENT_IMG_URL = "https://uploadfile.example/uploadfile_create";
    public static String UPLOAD_FEEDBACK_IMG_URL = "https://upload.example/uploadfile_create";
}

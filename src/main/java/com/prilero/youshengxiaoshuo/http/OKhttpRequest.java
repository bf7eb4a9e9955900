/*
 * Wraps OkHttpUtils to send the app's GET, form POST and multipart upload requests, and turns the
 * JSON replies into success or error calls. Each request resolves its path (mostly through getUrl)
 * and attaches a header map from headParmas or headParmas2, which sign the current second with
 * sign. It then logs the request and, when the reply arrives, parses the body as BaseResponse or
 * an image bean to read its status. Depending on the overload, the outcome goes to the
 * HttpActionHandle given to the constructor or to a per-call CallBack. Several get and post
 * variants also report a failed status to the server through AbnormalReturn, which reuses the
 * instance's params map.
 */
package com.prilero.youshengxiaoshuo.http;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import com.google.gson.Gson;
import com.prilero.youshengxiaoshuo.MyApplication;
import com.prilero.youshengxiaoshuo.bean.ImageBean;
import com.prilero.youshengxiaoshuo.bean.ImageListBean;
import com.prilero.youshengxiaoshuo.bean.response.BaseResponse;
import com.prilero.youshengxiaoshuo.callback.CallBack;
import com.prilero.youshengxiaoshuo.callback.HttpActionHandle;
import com.prilero.youshengxiaoshuo.config.ApiConstants;
import com.prilero.youshengxiaoshuo.utils.AppUtils;
import com.prilero.youshengxiaoshuo.utils.MLog;
import com.prilero.youshengxiaoshuo.utils.NetworkUtil;
import com.prilero.youshengxiaoshuo.utils.PreferenceHelper;
import com.prilero.youshengxiaoshuo.utils.ScreenUtil;
import com.prilero.youshengxiaoshuo.utils.Util;
import com.umeng.analytics.AnalyticsConfig;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The okhttp Callback methods below are empty; every request in this class passes its own
 * StringCallback rather than this object.
 */
public class OKhttpRequest implements Callback {

    /**
     * Receiver for the overloads that take no CallBack argument. It stays null after the
     * no-argument constructor; post, postBind and the catch block of the plain get test it before
     * use.
     */
    private HttpActionHandle actionHandle;
    /**
     * Form map used only by AbnormalReturn; it is created lazily and cleared before each report,
     * so every report starts from an empty map.
     */
    private Map<String, String> params;
    @Override
    public void onFailure(Request request, IOException e) {

    }

    @Override
    public void onResponse(Response response) throws IOException {

    }

    /**
     * Leaves actionHandle null, so an instance built this way suits the CallBack overloads of get
     * and post and upLoadImagePost(map).
     */
    public OKhttpRequest() {
    }

    public OKhttpRequest(HttpActionHandle actionHandle) {
        this.actionHandle = actionHandle;
    }

    public String getUrl(String url){
        return getUrl(url,null);
    }

    public String getUrl(String url,String baseUrl){
        if(url.startsWith("http"))
            return url;
        else
            return (TextUtils.isEmpty(baseUrl) ? ApiConstants.DEFAULT_BASE_URL : baseUrl) + url;
    }

    /**
     * Untyped GET: on a success status the handler receives the raw JSON string, not a parsed
     * object, so callers parse it themselves.
     */
    public void get(final String action, final String url, Map<String, String> param2){
        // A null map is replaced by an empty one so the toString in the log line and the params()
        // call below have a map to work on.
        if(param2 == null){
            param2 = new IdentityHashMap<String, String>();
        }
        MLog.i(action + "---get-->请求参数" ,getUrl(url) + param2.toString());
        // The final copy lets the anonymous callback read the map later for AbnormalReturn,
        // because param2 is reassigned above and so cannot be captured.
        final Map<String,String> param = param2;
        OkHttpUtils.get().url(getUrl(url)).params(param2).headers(headParmas(action)).build().execute(new StringCallback() {
            @Override
            public void onError(Request arg0, Exception arg1) {
                arg1.printStackTrace();
                actionHandle.handleActionError(action, arg1);
            }

            @Override
            public void onResponse(String arg0) {
                MLog.i(action + "请求结果-->",arg0.toString());
                try {
                    BaseResponse dataEntity = new Gson().fromJson(arg0,BaseResponse.class);
                    // Three outcomes: success goes to the handler as the raw string. A re-login
                    // status clears the stored token and runs AppUtils.isLogin without calling the
                    // handler at all. Any other status goes to the handler as an error and is
                    // reported through AbnormalReturn.
                    if(dataEntity.isSuccess()){
                        actionHandle.handleActionSuccess(action, arg0);
                    }else if(dataEntity.reLogin()){
                        AppUtils.clearToken();
                        AppUtils.isLogin(MyApplication.getInstance());
                    }else{
                        actionHandle.handleActionError(action, arg0 );
                        //代码监控
                        AbnormalReturn(dataEntity.getCode(),url, param.toString(), dataEntity.toString(),action);
                    }

                }catch (Exception e) {
                    // Reached when Gson cannot parse the body or when the handler's own success
                    // code throws; in the latter case the same action gets an error call right
                    // after its success call.
                    e.printStackTrace();
                    if(actionHandle != null){
                        actionHandle.handleActionError(action, arg0);
                    }
                }
            }
        });
    }

    /**
     * Typed GET that parses the body twice, once as BaseResponse for the status and once as tClass
     * for the handler. Unlike get, it neither reports failures through AbnormalReturn nor has a
     * re-login branch.
     */
    public <T> void getDemo(final Class<T> tClass, final String action, final String url, Map<String, String> param2){
        if(param2 == null){
            param2 = new IdentityHashMap<String, String>();
        }
        MLog.i(action + "---get-->请求参数" ,getUrl(url) + param2.toString());
        OkHttpUtils.get().url(getUrl(url)).params(param2).headers(headParmas(action)).build().execute(new StringCallback() {
            @Override
            public void onError(Request arg0, Exception arg1) {
                arg1.printStackTrace();
                actionHandle.handleActionError(action, arg1);
            }

            @Override
            public void onResponse(String arg0) {
                MLog.i(action + "请求结果-->",arg0);
                try {
                    if(new Gson().fromJson(arg0,BaseResponse.class).isSuccess()){
                        actionHandle.handleActionSuccess(action, new Gson().fromJson(arg0,tClass));
                    }else{
                        actionHandle.handleActionError(action, arg0);
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                    actionHandle.handleActionError(action, arg0);
                }
            }
        });
    }

    /**
     * Typed counterpart of the plain get: the success value is the body parsed as tClass. With no
     * re-login branch, a re-login status is treated like any other failure and reported.
     */
    public <T> void get(final Class<T> tClass, final String action, final String url, Map<String, String> param2){
        // The ternary yields a final map in one step, so the callback can capture it directly.
        final Map<String,String> param = param2 == null ? new IdentityHashMap<String, String>() : param2;
        MLog.i(action + "---get-->请求参数" ,getUrl(url) + param.toString());
        OkHttpUtils.get().url(getUrl(url)).params(param).headers(headParmas(action)).build().execute(new StringCallback() {
            @Override
            public void onError(Request arg0, Exception arg1) {
                arg1.printStackTrace();
                actionHandle.handleActionError(action, arg1);
            }

            @Override
            public void onResponse(String arg0) {
                MLog.i(action + "请求结果-->",arg0);
                try {
                    BaseResponse dataEntity = new Gson().fromJson(arg0,BaseResponse.class);
                    if(dataEntity.isSuccess()){
                        actionHandle.handleActionSuccess(action, new Gson().fromJson(arg0,tClass));
                    }else{
                        actionHandle.handleActionError(action, arg0 );
                        //代码监控
                        AbnormalReturn(dataEntity.getCode(),url, param.toString(), dataEntity.toString(),action);
                    }

                }catch (Exception e) {
                    e.printStackTrace();
                    actionHandle.handleActionError(action, arg0);
                }
            }
        });
    }


    /**
     * Form POST with a typed result. param2 is not null-checked, and the log line calls toString
     * on it, so callers must pass a map, even an empty one.
     */
    public <T> void post(final Class<T> tClass, final String action, final String url, Map<String, String> param2){
        PostFormBuilder postBuilder = OkHttpUtils.post();
        final Map<String,String> param = param2 ;
        MLog.i(action + "---post-->请求" ,getUrl(url) + param.toString());
        postBuilder.url(getUrl(url)). params(param).headers(headParmas(action)).build().execute(new StringCallback() {

            @Override
            public void onError(Request arg0, Exception arg1) {
                arg1.printStackTrace();
                if(actionHandle != null){
                    actionHandle.handleActionError(action, arg1);
                }
            }

            @Override
            public void onResponse(String arg0) {
                MLog.i(action + "请求结果-->",arg0);
                try {
                    BaseResponse dataEntity = new Gson().fromJson(arg0,BaseResponse.class);
                    // A null dataEntity takes the error branch instead of throwing, and
                    // AbnormalReturn is skipped for it because there is no code to report.
                    if(dataEntity!= null&&dataEntity.isSuccess()){
                        if(actionHandle != null){
                            actionHandle.handleActionSuccess(action,  new Gson().fromJson(arg0,tClass));
                        }
                    }else{
                        // The failure report is sent only when a handler is present, so an
                        // instance without one neither notifies anyone nor reports the failure.
                        if(actionHandle != null){
                            actionHandle.handleActionError(action, arg0);
                            //代码监控
                            if(dataEntity != null)
                                AbnormalReturn(dataEntity.getCode(),url, param.toString(), dataEntity.toString(),action);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    if(actionHandle != null){
                        // Unlike the GET variants, the handler receives the exception here, not
                        // the raw body.
                        actionHandle.handleActionError(action, e);
                    }
                }
            }
        });

    }

    /**
     * Same flow as post, but headers come from headParmas2, which falls back to the "token2"
     * preference when "token" is empty.
     */
    public <T> void postBind(final Class<T> tClass, final String action, final String url, Map<String, String> param2){
        PostFormBuilder postBuilder = OkHttpUtils.post();
        final Map<String,String> param = param2 ;
        MLog.i(action + "---post-->请求" ,getUrl(url) + param.toString());
        postBuilder.url(getUrl(url)). params(param).headers(headParmas2(action)).build().execute(new StringCallback() {

            @Override
            public void onError(Request arg0, Exception arg1) {
                arg1.printStackTrace();
                if(actionHandle != null){
                    actionHandle.handleActionError(action, arg1);
                }
            }

            @Override
            public void onResponse(String arg0) {
                MLog.i(action + "请求结果-->",arg0);
                try {
                    BaseResponse dataEntity = new Gson().fromJson(arg0,BaseResponse.class);
                    if(dataEntity!= null&&dataEntity.isSuccess()){
                        if(actionHandle != null){
                            actionHandle.handleActionSuccess(action,  new Gson().fromJson(arg0,tClass));
                        }
                    }else{
                        if(actionHandle != null){
                            actionHandle.handleActionError(action, arg0);
                            //代码监控
                            if(dataEntity != null)
                                AbnormalReturn(dataEntity.getCode(),url, param.toString(), dataEntity.toString(),action);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    if(actionHandle != null){
                        actionHandle.handleActionError(action, e);
                    }
                }
            }
        });

    }


    /**
     * The signed text is "client_id=258&timestamp=<t>&url=<encoded STATIC_HOST>&version=<v>"
     * followed by the secret with no separator, then MD5-hashed. <t> must equal the "timestamp"
     * header, which is why the header builders pass in the same value.
     */
    public static String sign(String timestamp){
        StringBuilder stringBuilder = new StringBuilder();
        try {
            stringBuilder.append("client_id=258");
            stringBuilder.append("&timestamp="+timestamp);
            stringBuilder.append("&url="+ URLEncoder.encode(ApiConstants.STATIC_HOST,"UTF-8"));
            stringBuilder.append("&version="+Util.getVersionName());
            stringBuilder.append("YOUR_SIGN_SECRET");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If the encode call threw, the catch lets the method go on and hash whatever had been
        // appended before it, so a value is still returned.
        return Util.Md5(stringBuilder.toString());
    }

    /**
     * Headers are rebuilt for every request because timestamp and sign change each second, and the
     * stored token is read afresh each time.
     */
    public static Map<String, String> headParmas(String action){

        // The IdentityHashMap compares keys by reference; each key here is a distinct string
        // literal, so every header appears once.
        Map<String, String> headersMap = new IdentityHashMap<String, String>();
        // Seconds, not milliseconds: 1,234,567 ms gives "1234".
        String time = "" + System.currentTimeMillis()/1000;
        // An empty string is sent as the token when none is stored.
        String token = PreferenceHelper.getString("token", "");
        headersMap.put("client-id","258");
        headersMap.put("timestamp",time);
        headersMap.put("version", Util.getVersionName());
        headersMap.put("channel", AnalyticsConfig.getChannel(MyApplication.getInstance()));
        headersMap.put("sign", sign(time));
        headersMap.put("sn", Util.getUUid().toString());
        headersMap.put("token", token);
        headersMap.put("imei", Util.getid());
        headersMap.put("mac", Util.getMacAddr());
        headersMap.put("os", Build.VERSION.RELEASE);
        headersMap.put("system", "Android" );
        headersMap.put("system-version", Build.VERSION.RELEASE);
        headersMap.put("device", Build.MODEL);
        headersMap.put("location", Locale.getDefault().getCountry());
        headersMap.put("language", Locale.getDefault().getLanguage());
        headersMap.put("nstat", NetworkUtil.getNetWorkTypeName(MyApplication.getInstance()));
        // Height comes first, then a space, then width: a screen 1920 tall and 1080 wide gives
        // "1920 1080".
        headersMap.put("pixel",  ""+ScreenUtil.getScreenHeight() +" "+ ScreenUtil.getScreenWidth());
        // the token is masked so it does not end up in the log
        Map<String, String> logMap = new HashMap<String, String>(headersMap);
        logMap.put("token", "***");
        MLog.d("headParmas","----->"+logMap.toString());
        return headersMap;

    }

    /**
     * Identical to headParmas except for where the token comes from.
     */
    public static Map<String, String> headParmas2(String action){

        Map<String, String> headersMap = new IdentityHashMap<String, String>();
        String time = "" + System.currentTimeMillis()/1000;
        String token = PreferenceHelper.getString("token", "");
        // When "token" is empty or missing, the "token2" preference is sent instead; if both are
        // empty, the header is an empty string.
        if(TextUtils.isEmpty(token)){
            Log.d("bindSuccess","token为空将token2传入接口");
            token = PreferenceHelper.getString("token2", "");
        }
        headersMap.put("client-id","258");
        headersMap.put("timestamp",time);
        headersMap.put("version", Util.getVersionName());
        headersMap.put("channel", AnalyticsConfig.getChannel(MyApplication.getInstance()));
        headersMap.put("sign", sign(time));
        headersMap.put("sn", Util.getUUid().toString());
        headersMap.put("token", token);
        headersMap.put("imei", Util.getid());
        headersMap.put("mac", Util.getMacAddr());
        headersMap.put("os", Build.VERSION.RELEASE);
        headersMap.put("system", "Android" );
        headersMap.put("system-version", Build.VERSION.RELEASE);
        headersMap.put("device", Build.MODEL);
        headersMap.put("location", Locale.getDefault().getCountry());
        headersMap.put("language", Locale.getDefault().getLanguage());
        headersMap.put("nstat", NetworkUtil.getNetWorkTypeName(MyApplication.getInstance()));
        headersMap.put("pixel",  ""+ScreenUtil.getScreenHeight() +" "+ ScreenUtil.getScreenWidth());
        // the token is masked so it does not end up in the log
        Map<String, String> logMap = new HashMap<String, String>(headersMap);
        logMap.put("token", "***");
        MLog.d("headParmas","----->"+logMap.toString());
        return headersMap;

    }


    /**
     * Version of headParmas for callers with no action name; the headers it produces are the same.
     */
    public static Map<String, String> headParmas(){

        Map<String, String> headersMap = new IdentityHashMap<String, String>();
        String time = "" + System.currentTimeMillis()/1000;
        String token = PreferenceHelper.getString("token", "");
        headersMap.put("client-id","258");
        headersMap.put("timestamp",time);
        headersMap.put("version", Util.getVersionName());
        headersMap.put("channel", AnalyticsConfig.getChannel(MyApplication.getInstance()));
        headersMap.put("sign", sign(time));
        headersMap.put("sn", Util.getUUid().toString());
        headersMap.put("token", token);
        headersMap.put("imei", Util.getid());
        headersMap.put("mac", Util.getMacAddr());
        headersMap.put("os", Build.VERSION.RELEASE);
        headersMap.put("system", "Android" );
        headersMap.put("system-version", Build.VERSION.RELEASE);
        headersMap.put("device", Build.MODEL);
        headersMap.put("location", Locale.getDefault().getCountry());
        headersMap.put("language", Locale.getDefault().getLanguage());
        headersMap.put("nstat", NetworkUtil.getNetWorkTypeName(MyApplication.getInstance()));
        headersMap.put("pixel",  ""+ScreenUtil.getScreenHeight() +" "+ ScreenUtil.getScreenWidth());
        // the token is masked so it does not end up in the log
        Map<String, String> logMap = new HashMap<String, String>(headersMap);
        logMap.put("token", "***");
        MLog.d("headParmas","----->"+logMap.toString());
        return headersMap;

    }


    /**
     * Per-call CallBack variant of the typed GET. It never touches actionHandle, so it works on an
     * instance made with the no-argument constructor. On a failed status, fail receives the body
     * parsed as tClass, not the raw string.
     */
    public <T> void get(final Class<T> tClass, final String action, final String url, Map<String, String> param2, final CallBack callback){
        final Map<String,String> param = param2 == null ? new IdentityHashMap<String, String>() : param2;
        MLog.i(action + "---get-->请求参数" ,getUrl(url) + param.toString());
        OkHttpUtils.get().url(getUrl(url)).params(param).headers(headParmas(action)).build().execute(new StringCallback() {
            @Override
            public void onError(Request arg0, Exception arg1) {
                arg1.printStackTrace();
                callback.fail(action, arg1);
            }

            @Override
            public void onResponse(String arg0) {
                MLog.i(action + "请求结果-->",arg0);
                try {
                    BaseResponse dataEntity = new Gson().fromJson(arg0,BaseResponse.class);
                    // There is no null check on dataEntity; a null parse result throws here and
                    // ends in the catch, where fail gets the exception.
                    if(dataEntity.isSuccess()){
                        callback.success(action, new Gson().fromJson(arg0,tClass));
                    }else{
                        callback.fail(action, new Gson().fromJson(arg0,tClass));
                        //代码监控
                        AbnormalReturn(dataEntity.getCode(),url, param.toString(), dataEntity.toString(),action);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    callback.fail(action, e);
                }
            }
        });
    }

    /**
     * Per-call CallBack form POST. param must be non-null because of the log line. On a failed
     * status, fail receives the parsed BaseResponse; on a parse error it receives the exception.
     */
    public <T> void post(final Class<T> tClass, final String action, final String url, Map<String, String> param2, final CallBack callback){
        PostFormBuilder postBuilder = OkHttpUtils.post();
        final Map<String,String> param = param2 ;
        MLog.i(action + "---post-->请求" ,getUrl(url) + param.toString());
        postBuilder.url(getUrl(url)). params(param).headers(headParmas(action)).build().execute(new StringCallback() {

            @Override
            public void onError(Request arg0, Exception arg1) {
                arg1.printStackTrace();
                callback.fail(action, arg1);
            }

            @Override
            public void onResponse(String arg0) {
                MLog.i(action + "请求结果-->",arg0);
                try {
                    BaseResponse dataEntity = new Gson().fromJson(arg0,BaseResponse.class);
                    if(dataEntity.isSuccess()){
                        callback.success(action, new Gson().fromJson(arg0,tClass));
                    }else{
                        callback.fail(action, dataEntity);
                        //代码监控
                        AbnormalReturn(dataEntity.getCode(),url, param.toString(), dataEntity.toString(),action);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    callback.fail(action, e);
                }
            }
        });

    }

    /**
     * Sends a report to the "track_error" endpoint only when code is 0; any other code returns
     * without sending. Callers pass the request URL, then the parameter string, the response text
     * and the action name. So the form fields end up as action = URL, para = parameters, ret =
     * response, time, and msg = action name.
     */
    public void AbnormalReturn(int code, final String para,final String action, final String ret,final String msg){
        if(code == 0) {
            try {
                if (params == null)
                    params = new HashMap<String, String>();
                if (params.size() != 0) {
                    params.clear();
                }
                params.put("action",para);
                params.put("para",action);
                // ret is already a string, so toJson wraps it in quotes and escapes inner quotes:
                // abc becomes "abc".
                params.put("ret",new Gson().toJson(ret));
                params.put("time",""+System.currentTimeMillis()/1000);
                params.put("msg",msg);
                // The report's reply is only logged and transport errors are only printed, so
                // reporting never reaches actionHandle or a CallBack.
                OkHttpUtils.post().url(getUrl("track_error")). params(params).headers(headParmas("异常回传")).build().execute(new StringCallback() {
                    @Override
                    public void onError(Request arg0, Exception arg1) {
                        arg1.printStackTrace();

                    }
                    @Override
                    public void onResponse(String arg0) {
                        MLog.i("异常回传请求结果-->",arg0);
                    }
                });

            }catch (Exception e){
                // Any exception while building the report is swallowed, so a failed report does
                // not propagate into the caller's response handling.
                e.printStackTrace();
            }
        }

    }

    /**
     * Multipart upload of several images under the repeated "imgfile[]" field; the result is
     * parsed as ImageListBean and passed to the CallBack. Map keys must be the integers 0 to
     * size-1, because files are fetched by index: keys {0, 2} make map.get(1) null, and the call
     * throws before sending.
     */
    public void upLoadImagePost(final String action, String url, Map<String, String> params, Map<Integer, File> map, CallBack callBack){
        PostFormBuilder postBuilder = OkHttpUtils.post();
        for (int i = 0; i < (map).size(); i++) {
            // The second argument is the part's file name, taken from Util.getExtensionName of the
            // file's path.
            postBuilder.addFile("imgfile[]", Util.getExtensionName((map.get(i)).toString()), map.get(i));
        }
        final CallBack callback = callBack;
        // This params argument shadows the field of the same name; a null map becomes an empty
        // HashMap so the log line and params() work.
        if(params == null ){
            params = new HashMap<String,String>();
        }
        MLog.i(action + "---post-->请求" ,getUrl(url) + params.toString()  + "image_path=" + map.toString());
        postBuilder.url(getUrl(url)).params(params)
                .headers(headParmas(action)).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request arg0, Exception arg1) {
                        arg1.printStackTrace();
                        // On transport errors, fail gets the exception's text rather than the
                        // exception, unlike the catch below.
                        callback.fail(action ,arg1.toString());
                    }

                    @Override
                    public void onResponse(String result) {
                        MLog.i(action + "请求结果-->",result);
                        try {


                            ImageListBean imageBean = new Gson().fromJson(result.toString(), ImageListBean.class);
                            if(imageBean.isSuccess())
                                callback.success(action,imageBean);
                            else
                                callback.fail(action,imageBean);

                        } catch (Exception e) {
                            e.printStackTrace();
                            callback.fail(action, e);

                        }
                    }

                });

    }


    /**
     * Single-image upload through actionHandle: the file goes in a part named by catlogo_id with
     * the fixed file name "1.jpg", alongside the form fields app=1 and name=1.jpg. The request
     * goes to getUrl(url), so a relative path is resolved against DEFAULT_BASE_URL. On success,
     * the handler gets the raw response string, not the ImageBean.
     */
    public void upLoadImagePost(final String action, String url, String catlogo_id, String imagePath){

        PostFormBuilder postBuilder = OkHttpUtils.post();
        MLog.i(action + "---post-->请求参数" ,getUrl(url,ApiConstants.BACKUP_BASE_URL) + "," + "image_path = " + imagePath);
        postBuilder.url(getUrl(url)).addParams("app", "1").addParams("name", "1.jpg")
                .addFile(catlogo_id, "1.jpg", new File(imagePath))
                .headers(headParmas(action))
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Request arg0, Exception arg1) {
                        arg1.printStackTrace();
                        actionHandle.handleActionError(action ,arg1.toString());
                    }

                    @Override
                    public void onResponse(String result) {
                        MLog.i(action + "请求结果-->",result);
                        try {
                            ImageBean imageBean = new Gson().fromJson(result.toString(), ImageBean.class);
                            if(imageBean.isSuccess())
                                actionHandle.handleActionSuccess(action, result);
                            else
                                actionHandle.handleActionError(action,result);

                        } catch (Exception e) {
                            e.printStackTrace();
                            actionHandle.handleActionError(action, e);

                        }
                    }

                });

    }

    /**
     * Same as the single-image upload above, with format=json added to the form fields.
     */
    public void upLoadImagePostBack(final String action, String url, String catlogo_id, String imagePath){

        PostFormBuilder postBuilder = OkHttpUtils.post();
        MLog.i(action + "---post-->请求参数" ,getUrl(url,ApiConstants.BACKUP_BASE_URL) + "," + "image_path = " + imagePath);
        postBuilder.url(getUrl(url)).addParams("app", "1").addParams("format","json").addParams("name", "1.jpg")
                .addFile(catlogo_id, "1.jpg", new File(imagePath))
                .headers(headParmas(action))
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Request arg0, Exception arg1) {
                        arg1.printStackTrace();
                        actionHandle.handleActionError(action ,arg1.toString());
                    }

                    @Override
                    public void onResponse(String result) {
                        MLog.i(action + "请求结果-->",result);
                        try {
                            ImageBean imageBean = new Gson().fromJson(result.toString(), ImageBean.class);
                            if(imageBean.isSuccess())
                                actionHandle.handleActionSuccess(action, result);
                            else
                                actionHandle.handleActionError(action,result);

                        } catch (Exception e) {
                            e.printStackTrace();
                            actionHandle.handleActionError(action, e);

                        }
                    }

                });

    }

    /**上传录音文件*/
    public void upLoadVoiceFilePost(final String action, String url, Map<String, String> param , String filePath, String filekey){
        PostFormBuilder postBuilder = OkHttpUtils.post();
        // The path is always prefixed with DEFAULT_BASE_URL directly, without getUrl's "http"
        // check, so url must be relative. param must be non-null because the log line calls
        // toString on it.
        url = ApiConstants.DEFAULT_BASE_URL + url;
        MLog.i(action + "---post-->请求参数" ,url + param.toString() + "file=" + filePath.toString() );
        // The audio goes in the "audio" part with the file name "m4a".
        postBuilder.url(url).params(param)
                .headers(headParmas(action)).addFile("audio", "m4a", new File(filePath))
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Request arg0, Exception arg1) {
                        arg1.printStackTrace();
                        actionHandle.handleActionError(action ,arg1.toString());
                    }

                    @Override
                    public void onResponse(String result) {
                        MLog.i(action + "请求结果-->",result);
                        try {
                            BaseResponse dataEntity = new Gson().fromJson(result.toString(), BaseResponse.class);
                            // Only a success status reaches the handler as success. Other statuses
                            // are reported as errors.
                            if(dataEntity.isSuccess())
                                actionHandle.handleActionSuccess(action, dataEntity);
                            else
                                actionHandle.handleActionError(action, result);

                        } catch (Exception e) {
                            e.printStackTrace();
                            actionHandle.handleActionError(action, e);

                        }
                    }

                });

    }

    /**
     * Uploads one file to DEFAULT_BASE_URL + UPLOAD_FILE, with ext=m4a and name=fileName as fields
     * and the file in the "content-file" part under fileName. On success, actionHandle gets the
     * parsed ImageBean; a failed status passes the raw text and a parse error passes the
     * exception.
     */
    public void upLoadFilePost(final String action, String fileName, String filePath){
        String DEFAULT_BASE_URL = ApiConstants.DEFAULT_BASE_URL;
        String url = DEFAULT_BASE_URL + ApiConstants.UPLOAD_FILE;
        PostFormBuilder postBuilder = OkHttpUtils.post();
        MLog.i(action + "---post-->请求参数" , url  + ";filePath = " + filePath + "; fileName = " + fileName);
        postBuilder.url(url).addParams("ext", "m4a")
                .addParams("name", fileName)
                .addFile("content-file", fileName, new File(filePath))
                .headers(headParmas(action)).build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Request arg0, Exception arg1) {
                        arg1.printStackTrace();
                        // Transport errors reach the handler as the exception's text, so handlers
                        // see a String here and an Exception from the catch below.
                        actionHandle.handleActionError(action ,arg1.toString());
                    }

                    @Override
                    public void onResponse(String result) {
                        MLog.i(action + "请求结果-->",result);
                        try {
                            ImageBean imageBean = new Gson().fromJson(result.toString(), ImageBean.class);
                            if(imageBean.isSuccess())
                                actionHandle.handleActionSuccess(action, imageBean);
                            else
                                actionHandle.handleActionError(action, result);

                        } catch (Exception e) {
                            e.printStackTrace();
                            actionHandle.handleActionError(action, e);

                        }
                    }

                });

    }



}

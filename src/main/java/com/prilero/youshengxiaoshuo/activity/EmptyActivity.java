/*
 * Runs a QQ login with no layout of its own: fillView creates the HTTP client, the parameter map
 * and the Tencent instance, then starts the login at once. If the Tencent session is still valid,
 * its open id and access token go straight to the server's login_qq action; otherwise the QQ login
 * UI runs, and onComplete reads the same two fields from its result. On success the returned token
 * and login preferences are stored, LoginResult.SUCCESS is posted on EventBus and the activity
 * finishes. A cancel or error from QQ also finishes it, while a server error only dismisses the
 * loading dialog and shows a toast.
 */
package com.prilero.youshengxiaoshuo.activity;

import android.content.Intent;
import android.util.Log;

import com.chuanglan.shanyan_sdk.a_2;
import com.prilero.youshengxiaoshuo.event.LoginResult;
import com.prilero.youshengxiaoshuo.http.OKhttpRequest;
import com.prilero.youshengxiaoshuo.utils.CommunityUtil;
import com.prilero.youshengxiaoshuo.utils.PlayerUtils;
import com.prilero.youshengxiaoshuo.utils.PreferenceHelper;
import com.prilero.youshengxiaoshuo.utils.ToastUtil;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EmptyActivity extends BaseActivity implements IUiListener {
    private OKhttpRequest httpRequest;
    private Tencent tencent;
    /**
     * One map is reused for every request and cleared before refilling, so only openid and
     * access_token are ever sent.
     */
    private Map<String, String> loginParams;

    /**
     * QQ登录
     */
    public void loginWithQq(String openId, String accessToken) {
        if(loginParams.size()!=0) loginParams.clear();
        loginParams.put("openid", openId);
        loginParams.put("access_token", accessToken);
        // The action name passed here is what handleActionSuccess compares against to recognise
        // the reply.
        httpRequest.get("login_qq", "login_qq", loginParams);
    }

    /**
     * 启动登录方式
     */
    public void startQqLogin() {
        showLoadingDialog();
        // The login call is made only when there is no valid session; otherwise the stored
        // session is sent to the server.
        if (!tencent.isSessionValid()) tencent.login(this, "", this);
        else loginWithQq(tencent.getOpenId(), tencent.getAccessToken());
    }

    @Override
    public void fillView() throws Exception {
        httpRequest = new OKhttpRequest(this);
        loginParams = new HashMap<>();
        // Created in fillView, so startQqLogin and the QQ callbacks depend on fillView having run
        // first.
        tencent = Tencent.createInstance("YOUR_QQ_APP_ID", this.getApplicationContext());
        startQqLogin();
    }

    @Override
    public void handleActionError(String requestAction, Object responseData) {
        super.handleActionError(requestAction, responseData);
        dismissDialog();
        CommunityUtil.failToast(this, responseData);
    }

    @Override
    public void handleActionSuccess(String requestAction, Object responseData) {
        super.handleActionSuccess(requestAction, responseData);
        try {
            dismissDialog();
            if (requestAction.equals("login_qq")) {
                JSONObject json = new JSONObject(responseData.toString());
                // getString throws when the reply has no token. The catch below only prints it, so
                // the activity stays open without logging in.
                String rs = json.getString("token");
                PreferenceHelper.putString("token", rs);
                ToastUtil.showShort("OK~ 登录搞掂！\uD83D\uDE46");
                PlayerUtils.addListerHistory();
                // Other screens learn of the login through this EventBus post; the token is
                // already saved by this point.
                EventBus.getDefault().post(LoginResult.SUCCESS);
                PreferenceHelper.putBoolean("first_bind", true);
                PreferenceHelper.putString("loginType", "loginQQ");
                a_2.e().a();
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /// QQ
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passing the result on to the Tencent SDK is what makes onComplete, onError or onCancel
        // run after the QQ login UI returns.
        Tencent.onActivityResultData(requestCode, resultCode, data, this);
    }

    @Override
    public void onCancel() {
        dismissDialog();
        finish();
    }

    @Override
    public void onComplete(Object o) {
        try {
            // A missing openid or access_token throws JSONException, which is only printed; the
            // loading dialog shown here then stays up and no request is sent.
            showLoadingDialog();
            JSONObject json = new JSONObject(o.toString());
            String openid = json.getString("openid");
            String accessToken = json.getString("access_token");
            Log.d("qqLoginBack", "onComplete");
            loginWithQq(openid, accessToken);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(UiError uiError) {
        dismissDialog();
        finish();
        // The error detail is logged after finish(), which only schedules the activity to close.
        Log.d("qqLoginBack", "uiError" + uiError.errorDetail);
    }

    @Override
    public void initData() throws Exception {

    }

    @Override
    public void initListener() throws Exception {

    }

    @Override
    public void initViewFromXML() throws Exception {

    }

    @Override
    public void onWarning(int code) {

    }

}

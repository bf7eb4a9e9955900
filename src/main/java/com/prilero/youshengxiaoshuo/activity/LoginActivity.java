/*
 * Runs the sign-in screen in three modes, chosen by the "loginType" intent extra: 0 shows the
 * third-party buttons, 1 logs in with a phone number and SMS code, and 2 logs in with a phone
 * number and password. Each login path refills the shared params map and calls httpRequest.get
 * with an action string, and handleActionSuccess and handleActionError test the same strings. On
 * success the token and the kind of login are saved through PreferenceHelper, and
 * LoginResult.SUCCESS is posted on EventBus; every registered LoginActivity finishes when it
 * receives it. QQ and Google replies arrive through onActivityResult and the IUiListener
 * callbacks, and WeChat replies arrive through a MessageBean event. A loop of what-0 messages on
 * messageHandler drives the resend countdown on the send-code button.
 */
package com.prilero.youshengxiaoshuo.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.prilero.youshengxiaoshuo.MyApplication;
import com.prilero.youshengxiaoshuo.R;
import com.prilero.youshengxiaoshuo.bean.MessageBean;
import com.prilero.youshengxiaoshuo.titlebar.TitleBar;
import com.prilero.youshengxiaoshuo.event.LoginResult;
import com.prilero.youshengxiaoshuo.http.OKhttpRequest;
import com.prilero.youshengxiaoshuo.utils.ActivityUtil;
import com.prilero.youshengxiaoshuo.utils.AppUtils;
import com.prilero.youshengxiaoshuo.utils.PlayerUtils;
import com.prilero.youshengxiaoshuo.utils.PreferenceHelper;
import com.prilero.youshengxiaoshuo.utils.ToastUtil;
import com.prilero.youshengxiaoshuo.utils.Util;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own QQ login listener: loginWithQQ passes this to Tencent.login, so the SDK reports
 * back through onComplete, onCancel and onError below. It is also the click listener for every
 * button, and onClick tells them apart by view id.
 */
public class LoginActivity extends BaseActivity implements IUiListener {
    private ImageView backView;
    private EditText phoneEdit, passwordEdit;
    private TextView huaweiLoginView, qqLoginView, sendCodeView;
    private TextView loginButton, registerView, forgetPasswordView, registerButton, vipExplainView;
    private TextView passLoginView, phoneLoginView;// 密码登录

    //忘记密码布局
    private LinearLayout codeLayout, forgetLayout;
    private ImageView appLogoView;

    private TitleBar titleBar;
    private OKhttpRequest httpRequest;
    /**
     * One map shared by every request; each request method clears it before filling it, so keys
     * from an earlier kind of login, such as "password", are not sent with a later request.
     */
    private Map<String, String> params;
    private EditText codeEdit;// 验证码登录
    private LinearLayout nameAndPasswordLayout, bigLayout, appIconLayout;//手机号+密码布局

    /**
     * These are copied from the inputs only when onClick runs, not as the user types, so
     * requestCaptcha and the login methods see the values from the moment of the last click.
     */
    private String phoneNumber, password, captcha;

    /**
     * Puts an inline image in the middle of the VIP text. The img tag's src holds a drawable
     * resource id written in decimal, which the ImageGetter turns back into a Drawable. initData
     * calls this only in mode 0, and it returns quietly if the view was not found.
     */
    private void setVipExplainText() throws Exception {
        Log.d("iconText", "执行");
        if (vipExplainView == null) {
            return;
        }
        Html.ImageGetter imageGetter = new Html.ImageGetter() {
            public Drawable getDrawable(String source) {
                // Html passes the src attribute as a string, so it has to be parsed back to the
                // int resource id before the lookup.
                int t = Integer.parseInt(source);
                Drawable drawable = LoginActivity.this.getResources().getDrawable(t);
                // The span draws inside the drawable's bounds, and a drawable with no bounds would
                // take up no space, so the bounds are set to the image's natural size.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());//设置边界
                return drawable;
            }
        };
        Spanned spanned1 = Html.fromHtml("新用户送" + "<img src='" + 2131558765 + "'/>" + "天会员,全站免费听", imageGetter, null);
        vipExplainView.setText(spanned1);
    }

    /**
     * The mode constants are 0 for the button chooser, 1 for code login and 2 for password login;
     * onClick also compares loginType with the literals 1 and 2, which equal loginModeCode and
     * loginModePassword.
     */
    public static final int LOGIN_MODE_NONE = 0;
    /**
     * loginWithGoogle passes this value to startActivityForResult, and onActivityResult uses it to
     * route the result to the Google branch.
     */
    public final int googleRequestCode = 100;
    private final int loginModeCode = 0X01;
    private final int loginModePassword = 0X02;
    private int loginType = LOGIN_MODE_NONE;

    private Tencent tencent;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored, so a cancelled Google or QQ screen gets no
        // further handling here.
        if (resultCode == RESULT_OK) {
            // Java matches case labels regardless of the order they are written in: 100 goes to
            // Google and 0 closes the screen. Any other request code, for example one the QQ SDK
            // used, falls to default even though default is written before case 0.
            switch (requestCode) {
                case googleRequestCode:
                    Task<GoogleSignInAccount> accountTask = GoogleSignIn.getSignedInAccountFromIntent(data);
                    try {
                        // getResult throws ApiException when sign-in failed; the exception is only
                        // printed, and no login request is sent.
                        GoogleSignInAccount signInAccount = accountTask.getResult(ApiException.class);
                        postGoogleLogin(signInAccount.T(), signInAccount.v(), signInAccount.V().toString());
                    } catch (ApiException e) {
                        e.printStackTrace();
                    }
                    break;
                default://QQ登录
                    // Tencent parses the returned intent and calls onComplete, onCancel or onError
                    // on this activity.
                    Tencent.onActivityResultData(requestCode, resultCode, data, this);
                    break;
                case 0:
                    finish();
                    break;
            }
        }
    }

    /* 获取手机验证码 */
    public void requestCaptcha() {
        if (params.size() != 0) {
            params.clear();
        }
        params.put("mobile", phoneNumber);
        params.put("u_action", "captcha");

        // The same key is read in initListener to prefill the phone field the next time the screen
        // opens.
        PreferenceHelper.putString("phone", phoneNumber);//保存手机号到工具类

        showLoadingDialog();
        // The first argument "login_mobileget" is how handleActionSuccess recognizes this reply
        // and starts the countdown. loginWithMobile sends the same second argument with a
        // different first one and u_action "activate", so the two replies stay distinct.
        httpRequest.get("login_mobileget", "login_mobile", params);
    }

    /*
     * 使用账号密码登录
     * */
    public void loginWithAccount() {
        if (params.size() != 0) {
            params.clear();
        }
        params.put("account", phoneNumber);
        params.put("password", password);

        PreferenceHelper.putString("phone", phoneNumber);
        showLoadingDialog();

        // Its reply reaches handleActionSuccess as "login_account", which stores the login kind
        // "loginPhone"; a later mode-0 screen reads that value to choose password mode.
        httpRequest.get("login_account", "login_account", params);
    }

    /*
     * 使用验证码登录
     * */
    public void loginWithMobile() {
        if (params.size() != 0) {
            params.clear();
        }
        params.put("mobile", phoneNumber);
        params.put("captcha", captcha);
        params.put("u_action", "activate");

        PreferenceHelper.putString("phone", phoneNumber);//保存手机号到工具类

        showLoadingDialog();
        // Its reply reaches handleActionSuccess as "login_mobile", which stores the login kind
        // "loginCode".
        httpRequest.get("login_mobile", "login_mobile", params);
    }

    /**
     * Turns a message whose obj is a non-null String into a WeChat login request, using that
     * string as the code; messages with no obj are dropped.
     */
    public class MessageHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String message = (String) msg.obj;
            if (message != null) {
                postWeChatLogin(message);
            }
        }
    }

    public MessageHandler messageHandler2;

    @Override
    protected void handleMessage2(Message message) throws Exception {
        super.handleMessage2(message);
        // One countdown tick. While countdownSeconds is above 0, the button shows the current
        // value, the counter drops by one and the same message is posted again one second later.
        // At 0 the button is enabled again and the counter is reset to 120. Example: the first
        // round shows 119s, 118s … 1s, and then "重新获取"; a later round starts at 120s.
        if (message.what == 0) {
            String ss;
            if (countdownSeconds == 0) {
                sendCodeView.setEnabled(true);
                countdownSeconds = 120;
                ss = "重新获取";
            } else {
                ss = "" + (countdownSeconds--) + "s";
                messageHandler.sendEmptyMessageDelayed(0, 1000);//再变化
            }
            sendCodeView.setText(ss);
        }
    }

    /**
     * Starts at 119 so that the first countdown shows 119s first; handleMessage2 resets it to 120
     * after each round ends.
     */
    private int countdownSeconds = 119;

    private ImageView lastLoginView;

    @Override
    public void initData() throws Exception {
        // An intent without the extra falls back to mode 0, the chooser with the third-party
        // buttons.
        loginType = getIntent().getIntExtra("loginType", LOGIN_MODE_NONE);
        httpRequest = new OKhttpRequest(this);
        params = new HashMap<String, String>();
        appLogoView = (ImageView) findViewById(R.id.app_logo);

        phoneEdit = (EditText) findViewById(R.id.login_username_edittext);
        passwordEdit = (EditText) findViewById(R.id.login_password_edittext);
        huaweiLoginView = (TextView) findViewById(R.id.login_dialog_huawei);
        weixinLoginView = (TextView) findViewById(R.id.login_dialog_weixin_img);
        qqLoginView = (TextView) findViewById(R.id.login_dialog_qq_img);
        registerView = (TextView) findViewById(R.id.zhuce);
        forgetPasswordView = (TextView) findViewById(R.id.forget_password);
        loginButton = (TextView) findViewById(R.id.login_login_button);
        backView = (ImageView) findViewById(R.id.login_back_imageview);
        registerButton = (TextView) findViewById(R.id.registerBtn);
        vipExplainView = (TextView) findViewById(R.id.vipExplain);
        nameAndPasswordLayout = (LinearLayout) findViewById(R.id.ll_login_name_password);
        bigLayout = (LinearLayout) findViewById(R.id.big_layout);
        appIconLayout = (LinearLayout) findViewById(R.id.appIconLayout);
        codeLayout = (LinearLayout) findViewById(R.id.codeLayout);
        passLoginView = (TextView) findViewById(R.id.passLogin);
        forgetLayout = (LinearLayout) findViewById(R.id.forgetLayout);
        phoneLoginView = (TextView) findViewById(R.id.phoneLogin);
        codeEdit = (EditText) findViewById(R.id.edNum);
        sendCodeView = (TextView) findViewById(R.id.sendBtn);
        lastLoginView = (ImageView) findViewById(R.id.lastLogin);

        // Shows the "last login" marker next to the button the user signed in with last time and
        // moves it there with margins. The Huawei channel shifts QQ 160dp from the left, WeChat
        // not at all, and Huawei 160dp from the right. Other channels shift QQ 80dp from the left
        // and WeChat 80dp from the right. Any other saved value, or none, leaves the marker as the
        // layout has it.
        if (!TextUtils.isEmpty(AppUtils.getLastLoginType()) && MainActivity.isHuaweiChannel) {
            if (AppUtils.getLastLoginType().equals("loginQQ")) {
                lastLoginView.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) lastLoginView.getLayoutParams();
                layoutParams.setMargins(Util.dp2px(LoginActivity.this, 160), 0, 0, 0);
            } else if (AppUtils.getLastLoginType().equals("loginWeChat")) {
                lastLoginView.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) lastLoginView.getLayoutParams();
                layoutParams.setMargins(0, 0, 0, 0);
            } else if (AppUtils.getLastLoginType().equals("login_huawei")) {
                lastLoginView.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) lastLoginView.getLayoutParams();
                layoutParams.setMargins(0, 0, Util.dp2px(LoginActivity.this, 160), 0);
            }
        } else if (!TextUtils.isEmpty(AppUtils.getLastLoginType()) && !MainActivity.isHuaweiChannel) {

            if (!TextUtils.isEmpty(AppUtils.getLastLoginType())) {
                if (AppUtils.getLastLoginType().equals("loginQQ")) {
                    lastLoginView.setVisibility(View.VISIBLE);
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) lastLoginView.getLayoutParams();
                    layoutParams.setMargins(Util.dp2px(LoginActivity.this, 80), 0, 0, 0);
                } else if (AppUtils.getLastLoginType().equals("loginWeChat")) {
                    lastLoginView.setVisibility(View.VISIBLE);
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) lastLoginView.getLayoutParams();
                    layoutParams.setMargins(0, 0, Util.dp2px(LoginActivity.this, 80), 0);
                }
            }
        }
        // Mode 0 hides the form and shows the VIP text. Mode 1 shows the phone and code inputs
        // with a link to password login. Mode 2 shows the phone and password inputs with the
        // forgot-password row. Any other value leaves the layout as inflated.
        if (loginType == LOGIN_MODE_NONE) {
            bigLayout.setVisibility(View.GONE);
            setVipExplainText();
        } else if (loginType == loginModeCode) {//验证码登录
            bigLayout.setVisibility(View.VISIBLE);
            nameAndPasswordLayout.setVisibility(View.VISIBLE);
            appIconLayout.setVisibility(View.GONE);
            passwordEdit.setVisibility(View.GONE);
            vipExplainView.setVisibility(View.GONE);
            codeLayout.setVisibility(View.VISIBLE);
            registerButton.setVisibility(View.GONE);
            passLoginView.setVisibility(View.VISIBLE);
        } else if (loginType == loginModePassword) {//密码登录
            bigLayout.setVisibility(View.VISIBLE);
            // This needs titleBar, which initViewFromXML creates, to be set before initData runs.
            titleBar.setTitleText("账号登录");
            nameAndPasswordLayout.setVisibility(View.VISIBLE);
            appIconLayout.setVisibility(View.GONE);
            passwordEdit.setVisibility(View.VISIBLE);
            vipExplainView.setVisibility(View.GONE);
            codeLayout.setVisibility(View.GONE);
            registerButton.setVisibility(View.GONE);
            forgetLayout.setVisibility(View.VISIBLE);
        }

        huaweiLoginView.setVisibility(View.VISIBLE);
        Drawable loginDrawable = null;
        // The button reused for channel login changes its label and icon by channel: OPPO changes
        // only the text, Huawei also swaps the app logo, DEFAULT hides the button, and Google sets
        // a Google icon.
        switch (MainActivity.channel) {
            case OPPO:
                huaweiLoginView.setText("OPPO登录");
                break;
            case HUAWEI:
                appLogoView.setImageResource(R.mipmap.app_icon2);
                loginDrawable = ContextCompat.getDrawable(this, R.mipmap.huawei_login_red);
                huaweiLoginView.setText("华为登录");
                break;
            case DEFAULT:
                huaweiLoginView.setVisibility(View.GONE);
                break;
            case GOOGLE:
                loginDrawable = ContextCompat.getDrawable(this, R.mipmap.google_login_red);
                huaweiLoginView.setText("Google登录");
                break;
        }
        if (loginDrawable != null) {
            // setCompoundDrawables draws the drawable with the bounds it already has, so they must
            // be set first; the icon goes above the text.
            loginDrawable.setBounds(0, 0, loginDrawable.getMinimumWidth(), loginDrawable.getMinimumHeight()); //设置边界
            huaweiLoginView.setCompoundDrawables(null, loginDrawable, null, null);
        }
    }


    @Override
    public void initListener() throws Exception {
        // Creates the Tencent client that loginWithQQ uses to check the session and start QQ
        // login.
        tencent = Tencent.createInstance("YOUR_QQ_APP_ID", this.getApplicationContext());
        huaweiLoginView.setOnClickListener(this);
        weixinLoginView.setOnClickListener(this);
        qqLoginView.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        backView.setOnClickListener(this);
        registerView.setOnClickListener(this);
        forgetPasswordView.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        passLoginView.setOnClickListener(this);
        phoneLoginView.setOnClickListener(this);
        sendCodeView.setOnClickListener(this);
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String nameNum = phoneEdit.getText().toString().trim();
                // The send-code button is enabled only when the trimmed number has exactly 11
                // characters and no countdown message is pending. For example, "13800000000"
                // enables it, while 10 digits, or 11 digits during a countdown, keep it disabled.
                if (nameNum.length() == 11 && !messageHandler.hasMessages(0)) {
                    sendCodeView.setEnabled(true);
                } else {
                    sendCodeView.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        phoneEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String nameMsg = ((EditText) v).getText().toString();
                int len = nameMsg.length();
            }
        });
        passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        passwordEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String nameMsg = ((EditText) v).getText().toString();
                int len = nameMsg.length();
            }
        });

        // The watcher is attached before this setText, so prefilling a saved 11-character number
        // also enables the send-code button.
        String phone = PreferenceHelper.getString("phone", "");
        if (!TextUtils.isEmpty(phone)) {
            phoneEdit.setText(phone);
        }
    }

    @Override
    public void fillView() throws Exception {

    }

    private void loginWithHuawei() {
    }

    public void loginWithGoogle() {
        // Builds sign-in options with the server_client_id string resource, then launches the
        // Google sign-in screen; the account comes back through onActivityResult under
        // googleRequestCode.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.p)
                .a(getString(R.string.server_client_id))
                .b()
                .a();
        GoogleSignInClient signInClient = GoogleSignIn.getClient(this, gso);
        GoogleSignIn.getLastSignedInAccount(this);
        startActivityForResult(signInClient.getSignInIntent(), googleRequestCode);
    }

    public void loginWithWeChat() {
        // The 3 stored here equals the code that onEvent(MessageBean) requires before it forwards
        // a WeChat token to the server.
        PreferenceHelper.putInt("whereLogin", 3);
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_deme_test";
        // onClick has already shown the loading dialog, so it is dismissed when WeChat is missing,
        // or the dialog would stay on screen.
        if (MyApplication.wxApi.isWXAppInstalled()) {
            MyApplication.wxApi.sendReq(req);
        } else {
            dismissDialog();
            ToastUtil.showShort("请先安装微信");
        }
    }

    public void loginWithQQ() {
        // With a valid cached QQ session, the stored openid and access token are sent straight
        // away; otherwise the QQ login screen opens, and onComplete sends them later.
        if (!tencent.isSessionValid()) {
            tencent.login(this, "", this);
        } else {
            postQqLogin(tencent.getOpenId(), tencent.getAccessToken());
        }
    }

    private TextView weixinLoginView;

    @Override
    public void initViewFromXML() throws Exception {
        inflateContent(R.layout.login_layout);
        // Registered here and unregistered in onDestroy; the two onEvent methods receive WeChat
        // results and LoginResult broadcasts only while the activity is registered.
        EventBus.getDefault().register(this);
        titleBar = new TitleBar(this).setStateViewVisible(true).showLeftIcon().setTitle("手机号登录");
    }

    /**
     * Only messages with code 3 and a non-null String obj count as a WeChat result; the string is
     * sent as the WeChat code.
     */
    public void onEvent(MessageBean messageBean) {
        String token = (String) messageBean.getMessage().obj;
        if (token != null && messageBean.getCode() == 3) {
            postWeChatLogin(token);
        }
    }

    @Override
    public void onCancel() { //QQ登录取消
        dismissDialog();
    }

    /**
     * Besides openid and nickname, this stores phoneNumber under "phone", that is, whatever the
     * last click left in the field.
     */
    public void postHuaweiLogin(String openId, String nickName, String accessToken) {
        if (params.size() != 0) {
            params.clear();
        }
        params.put("openid", openId);
        params.put("nickname", nickName);

        PreferenceHelper.putString("phone", phoneNumber);
        showLoadingDialog();
        httpRequest.get("login_huawei", "login_huawei", params);
    }

    /**
     * 微信登录发送的请求
     *
     * @param code
     */
    public void postWeChatLogin(String code) {
        // Unlike the other request methods, this one shows no loading dialog itself; on the button
        // path onClick has already shown it, and handleActionSuccess or handleActionError
        // dismisses it.
        if (params.size() != 0) {
            params.clear();
        }
        params.put("code", code);
        httpRequest.get("login_wechat", "login_wechat", params);
    }

    public void postGoogleLogin(String uid, String nickname, String avatar) {
        if (params.size() != 0) {
            params.clear();
        }
        params.put("user_id", uid);
        params.put("nickname", nickname);
        params.put("avatar", avatar);
        showLoadingDialog();
        httpRequest.get("login_google", "login_google", params);
    }

    /**
     * QQ登录发送的请求
     */
    public void postQqLogin(String openid, String accessToken) {
        if (params.size() != 0) {
            params.clear();
        }
        params.put("openid", openid);
        params.put("access_token", accessToken);
        // As with WeChat, the loading dialog comes from the caller: onClick, or onComplete on the
        // QQ callback path.
        httpRequest.get("login_qq", "login_qq", params);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.login_dialog_huawei:
                // The OPPO case does nothing, and DEFAULT cannot be reached because initData hides
                // the button for that channel.
                switch (MainActivity.channel) {
                    case HUAWEI:
                        loginWithHuawei();
                        break;
                    case OPPO:
                        break;
                    case GOOGLE:
                        loginWithGoogle();
                        break;
                }
                break;
            case R.id.login_dialog_weixin_img:
                showLoadingDialog();
                loginWithWeChat();
                break;
            case R.id.login_dialog_qq_img:
                showLoadingDialog();
                loginWithQQ();
                break;
            case R.id.login_back_imageview:
                finish();
                break;
            case R.id.forget_password:
                //找回密码
                ActivityUtil.toRegisterActivity(LoginActivity.this, 1);
                break;
            case R.id.registerBtn:
                //注册
                ActivityUtil.toRegisterActivity(LoginActivity.this, 0);
                break;
            case R.id.login_login_button:
                //登录按钮
                phoneNumber = phoneEdit.getText().toString().trim();
                password = passwordEdit.getText().toString().trim();
                captcha = codeEdit.getText().toString().trim();

                // The checks depend on the mode: the phone number is required in every mode except
                // 0, the password only in mode 2, and the code only in mode 1. For example, mode 1
                // with an empty password field still goes on to loginWithMobile.
                if (phoneNumber.isEmpty() && loginType != LOGIN_MODE_NONE) {
                    ToastUtil.showShort("请输入手机号");
                    return;
                }
                if (password.isEmpty() && loginType == 2) {
                    ToastUtil.showShort("请输入密码");
                    return;
                }
                if (captcha.isEmpty() && loginType == 1) {
                    ToastUtil.showShort("请输入验证码");
                    return;
                }
                //验证码登录
                if (loginType == loginModeCode) {
                    loginWithMobile();
                    return;
                }
                //三种登录方式
                if (loginType == LOGIN_MODE_NONE) {
                    if (!TextUtils.isEmpty(AppUtils.getLastLoginType())) {
                        if (AppUtils.getLastLoginType().equals("loginPhone")) {
                            ActivityUtil.toLoginActivity(this, 2);
                        } else {
                            ActivityUtil.toLoginActivity(this, 1);
                        }
                    } else {
                        ActivityUtil.toLoginActivity(this, 1);
                    }
                    return;
                }
                //密码登录
                loginWithAccount();
                break;
            case R.id.zhuce:
                //注册
                ActivityUtil.toRegisterActivity(LoginActivity.this, 0);
                break;
            case R.id.sendBtn:
                //手机号登录界面 发送验证码
                phoneNumber = phoneEdit.getText().toString().trim();
                // No check is made here; the 11-character rule is applied only through the
                // button's enabled state, which the phone field's TextWatcher controls.
                requestCaptcha();
                break;
            case R.id.passLogin:
                //验证码登录界面 密码登录
                ActivityUtil.toLoginActivity(LoginActivity.this, 2);
                break;
            case R.id.phoneLogin:
                //密码登录界面 手机号登录
                finish();
                break;
        }
    }

    @Override
    public void onComplete(Object response) { //QQ登录成功
        try {
            showLoadingDialog();
            JSONObject jsonResponse = new JSONObject(response.toString());
            String openid = jsonResponse.getString("openid");
            String access_token = jsonResponse.getString("access_token");
            postQqLogin(openid, access_token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(UiError uiError) { //QQ登录错误
    }

    @Override
    public void onWarning(int warningCode) {
    }

    @Override
    public void handleActionSuccess(String action, Object result) {
        super.handleActionSuccess(action, result);
        try {
            dismissDialog();
            if (action.equals("login_wechat") || action.equals("login_google") || action.equals("login_account") || action.equals("login_mobile") || action.equals("login_qq") || action.equals("login_huawei")) {
                JSONObject jsonResult = new JSONObject(result.toString());
                PreferenceHelper.putString("token", jsonResult.getString("token"));
                ToastUtil.showShort("登录成功");
                PlayerUtils.addListerHistory();//登录完成请求历史记录接口
                // EventBus delivers this to every registered LoginActivity, so the mode-0 screen
                // that opened this one finishes too, along with this screen.
                EventBus.getDefault().post(LoginResult.SUCCESS);
                if (action.equals("login_wechat")) {
                    PreferenceHelper.putBoolean("first_bind", true);
                    PreferenceHelper.putString("loginType", "loginWeChat");
                } else if (action.equals("login_qq")) {
                    PreferenceHelper.putBoolean("first_bind", true);
                    PreferenceHelper.putString("loginType", "loginQQ");
                } else if (action.equals("login_account")) {
                    PreferenceHelper.putString("loginType", "loginPhone");
                } else if (action.equals("login_mobile")) { //验证码登录成功
                    PreferenceHelper.putString("loginType", "loginCode");
                } else if (action.equals("login_huawei")) {
                    PreferenceHelper.putString("loginType", "login_huawei");
                }
                finish();
            } else if (action.equals("login_mobileget")) {
                sendCodeView.setEnabled(false);
                messageHandler.sendEmptyMessage(0);//每隔一秒改变一次TextView
                ToastUtil.showShort("发送验证码成功");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing pending what-0 messages stops the countdown from ticking against a destroyed
        // screen.
        messageHandler.removeMessages(0);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void handleActionError(String action, Object result) {
        super.handleActionError(action, result);
        try {
            dismissDialog();
            if (action.equals("login_wechat") || action.equals("login_account") || action.equals("login_mobile") || action.equals("login_mobileget") || action.equals("login_qq")) {
                JSONObject jsonResult = new JSONObject(result.toString());
                String message = jsonResult.getString("message");
                if (!TextUtils.isEmpty(message)) {
                    if (!message.contains("token")) {
                        ToastUtil.showShort(message + "");
                    }
                }
                EventBus.getDefault().post(LoginResult.FAILED);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Because each instance registers on EventBus, one successful login finishes every
     * LoginActivity in the stack that is still registered.
     */
    public void onEvent(LoginResult result) {
        if (result == LoginResult.SUCCESS) { //监听到登录成功的操作
            finish();
        }
    }
}

/*
 * Runs a phone-number sign-up screen, which becomes a password-reset screen when the launching
 * intent carries FORGET_EXTRA equal to 1. The user enters a number, requests a captcha, then
 * submits number, captcha and password. Both requests share one OKhttpRequest and one reused
 * params map, and results come back by tag to handleActionSuccess or handleActionError. A
 * successful captcha request starts a one-second countdown driven by messageHandler messages with
 * what 0. WeChat sign-in goes through the WeChat SDK, and the screen closes when a
 * LoginResult.SUCCESS event arrives on EventBus.
 */
package com.prilero.youshengxiaoshuo.activity;

import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prilero.youshengxiaoshuo.MyApplication;
import com.prilero.youshengxiaoshuo.R;
import com.prilero.youshengxiaoshuo.titlebar.TitleBar;
import com.prilero.youshengxiaoshuo.event.LoginResult;
import com.prilero.youshengxiaoshuo.http.OKhttpRequest;
import com.prilero.youshengxiaoshuo.utils.ActivityUtil;
import com.prilero.youshengxiaoshuo.utils.PreferenceHelper;
import com.prilero.youshengxiaoshuo.utils.ToastUtil;
import com.prilero.youshengxiaoshuo.utils.Util;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends BaseActivity {
    private TitleBar titleBar;
    private TextView sendCodeButton;
    private TextView completeButton;

    private TextView agreementButton;
    private EditText phoneInput;
    private EditText codeInput;
    private EditText passwordInput;
    private EditText passwordConfirmInput;
    private LinearLayout agreementLayout;
    private TextView loginButton;
    private ImageView otherImage;
    private TextView weixinButton;
    private TextView wechatButton;
    private ImageView showPasswordToggle;
    private TextView titleText;
    /**
     * Seconds shown on the resend button; handleMessage2 decrements it once per tick and resets it
     * to 60 when it reaches 0.
     */
    private int countdown = 59;

    private String mobile;
    private String captcha;
    private String password;
    private OKhttpRequest httpRequest;
    /**
     * Shared request parameters, created in fillView and cleared at the start of each request so
     * values from one request never carry into the next.
     */
    private Map<String, String> params;
    /**
     * 1 selects password-reset mode; any other value, including the default 0 when the extra is
     * absent, means registration.
     */
    private int forgetMode;
    public static final String FORGET_EXTRA = "isForget";

    /**
     * Requests WeChat authorization with user-info scope; the outcome arrives later and onEvent
     * closes the screen on success. When WeChat is missing it dismisses the loading dialog that
     * onClick opened before calling, then shows a toast.
     */
    public void sendWechatAuth() {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_deme_test";
        if (MyApplication.wxApi.isWXAppInstalled()) {
            MyApplication.wxApi.sendReq(req);
        } else {
            dismissDialog();
            ToastUtil.showShort("请先安装微信");
        }
    }

    /**
     * Sends fields that onClick has just validated and stored. The first argument to get is the
     * tag handleActionSuccess dispatches on: FORGET_EXTRA for a reset, "proveNum" for a
     * registration; u_action likewise switches between resetpwd and activate.
     */
    public void submitRegistration() {
        showLoadingDialog();
        if (params.size() != 0) params.clear();
        params.put("mobile", mobile);
        params.put("captcha", captcha);
        params.put("password", password);
        params.put("u_action", forgetMode == 1 ? "resetpwd" : "activate");

        httpRequest.get(forgetMode == 1 ? FORGET_EXTRA : "proveNum", forgetMode == 1 ? "login_forgotpassword" : "login_register", params);
    }

    /**
     * Asks for a captcha for the stored mobile number; in reset mode a captcha of "0" is sent in
     * place of u_action. Its tags, login_register or login_forgotpassword, are the ones that start
     * the countdown on success.
     */
    public void requestCaptcha() {
        if (params.size() != 0) params.clear();
        params.put("mobile", mobile);
        if (forgetMode == 1) params.put("captcha", "0");
        if (forgetMode != 1) params.put("u_action", "captcha");
        httpRequest.get(forgetMode == 1 ? "login_forgotpassword" : "login_register", forgetMode != 1 ? "login_register" : "login_forgotpassword", params);
    }

    @Override
    public void fillView() throws Exception {
        // Creates the helper and map that requestCaptcha and submitRegistration use without any
        // null check.
        httpRequest = new OKhttpRequest(this);
        params = new HashMap<>();
    }

    @Override
    public void handleActionError(String tag, Object res) {
        super.handleActionError(tag, res);
        // Both error branches toast the response's message field; if the body is not JSON with
        // that key, only a stack trace is printed and the user sees just the dismissed dialog.
        dismissDialog();
        if (tag.equals("login_register") || tag.equals("login_forgotpassword"))
            try {
                ToastUtil.showShort(new JSONObject(res.toString()).getString("message"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        else if (tag.equals("proveNum") || tag.equals(FORGET_EXTRA))
            try {
                ToastUtil.showShort(new JSONObject(res.toString()).getString("message"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
    }

    @Override
    public void handleActionSuccess(String tag, Object res) {
        super.handleActionSuccess(tag, res);
        dismissDialog();
        if (tag.equals("login_register") || tag.equals("login_forgotpassword")) {
            // A captcha was sent: the button stays disabled and message 0 starts the countdown,
            // and the pending tick also makes the phone TextWatcher keep the button disabled.
            sendCodeButton.setEnabled(false);
            messageHandler.sendEmptyMessage(0);
        } else if (tag.equals("proveNum") || tag.equals("login__wechat"))
            try {
                // Registration or WeChat success stores the token from the JSON body; a body
                // without a token throws before setResult, so the screen stays open.
                PreferenceHelper.putString("token", new JSONObject(res.toString()).getString("token"));
                setResult(RESULT_OK);
                finish();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        else if (tag.equals(FORGET_EXTRA)) {
            ToastUtil.showShort("重设密码成功");
            finish();
        }
    }

    @Override
    public void initData() throws Exception {
        // Read before any view setup so the reset-mode changes below can depend on it.
        forgetMode = getIntent().getIntExtra(FORGET_EXTRA, 0);
        sendCodeButton = (TextView) findViewById(R.id.send_btn);
        completeButton = (TextView) findViewById(R.id.complete);
        agreementButton = (TextView) findViewById(R.id.agreement);

        phoneInput = (EditText) findViewById(R.id.edphone);
        codeInput = (EditText) findViewById(R.id.ednum);
        passwordInput = (EditText) findViewById(R.id.edpassword_one);
        passwordConfirmInput = (EditText) findViewById(R.id.password_two);
        showPasswordToggle = (ImageView) findViewById(R.id.hide_or_show);
        otherImage = (ImageView) findViewById(R.id.other_img);
        weixinButton = (TextView) findViewById(R.id.login_dialog_weixin_img);
        titleText = (TextView) findViewById(R.id.big_title);
        agreementLayout = (LinearLayout) findViewById(R.id.agreement_layout);
        loginButton = (TextView) findViewById(R.id.login);
        wechatButton = (TextView) findViewById(R.id.wechat);

        // Reset mode hides the confirm field, agreement row, WeChat entry and image, and hides the
        // login link while keeping its space; onClick then skips the confirm check.
        if (forgetMode == 1) {
            // Requires initViewFromXML to have created titleBar before this runs.
            titleBar.setTitleText("重设密码");
            completeButton.setText("确认");
            passwordConfirmInput.setVisibility(View.GONE);
            agreementLayout.setVisibility(View.GONE);
            weixinButton.setVisibility(View.GONE);
            otherImage.setVisibility(View.GONE);
            titleText.setText("找回密码");

            loginButton.setVisibility(View.INVISIBLE);
            wechatButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initListener() throws Exception {
        sendCodeButton.setOnClickListener(this);
        completeButton.setOnClickListener(this);
        agreementButton.setOnClickListener(this);
        showPasswordToggle.setOnClickListener(this);
        weixinButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Enables sending only for exactly 11 trimmed characters and only while no
                // countdown tick is pending; a 10-digit entry, or any edit during the countdown,
                // leaves the button disabled.
                if (phoneInput.getText().toString().trim().length() == 11 && !messageHandler.hasMessages(0))
                    sendCodeButton.setEnabled(true);
                else sendCodeButton.setEnabled(false);
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    @Override
    public void initViewFromXML() throws Exception {
        inflateContent(R.layout.activity_register);
        // Paired with the unregister in onDestroy; this lets onEvent receive the LoginResult from
        // WeChat sign-in.
        EventBus.getDefault().register(this);
        titleBar = new TitleBar(this).setStateViewVisible(true).showLeftIcon().setTitle("注册");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.send_btn:
                // Stored in the field requestCaptcha reads, so it must be set before that call.
                mobile = phoneInput.getText().toString().trim();
                if (mobile.isEmpty()) {
                    ToastUtil.showShort("请输入手机号");
                    return;
                }
                if (Util.isMobileNO(mobile)) requestCaptcha();
                else ToastUtil.showShort("请输入正确的手机号");
                break;
            case R.id.agreement:
                ActivityUtil.toWebViewActivity(this, "file:///android_asset/service_agreement.html");
                break;
            case R.id.hide_or_show:
                // The selected state records whether the password is currently shown as plain
                // text; only the first password field is toggled.
                if (showPasswordToggle.isSelected()) {
                    showPasswordToggle.setSelected(false);
                    passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    showPasswordToggle.setSelected(true);
                    passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                break;
            case R.id.complete:
                mobile = phoneInput.getText().toString().trim();
                captcha = codeInput.getText().toString().trim();
                password = passwordInput.getText().toString().trim();
                // Checks run in order and only the first failure is reported. The confirm field is
                // read only in registration mode.
                if (mobile.isEmpty()) ToastUtil.showShort("请输入手机号");
                else if (captcha.isEmpty()) ToastUtil.showShort("请输入验证码");
                else if (password.isEmpty()) ToastUtil.showShort("请输入密码");
                else if (!Util.isMobileNO(mobile)) ToastUtil.showShort("请输入正确的手机号");
                else if (password.length() > 12 || password.length() < 6)
                    ToastUtil.showShort("请输入6-12位字母或数字密码");
                else if (forgetMode != 1 && !password.equals(passwordConfirmInput.getText().toString().trim()))
                    ToastUtil.showShort("两次输入的密码不一致");
                else {
                    // Reached only after every check passes; a 6-character password matching its
                    // confirmation gets here, while 5 or 13 characters are rejected.
                    submitRegistration();
                }
                break;
            case R.id.login_dialog_weixin_img:
                // The dialog is shown first and sendWechatAuth dismisses it only when WeChat is
                // not installed.
                showLoadingDialog();
                sendWechatAuth();
                break;
            case R.id.login:
                ActivityUtil.toLoginActivity(this, 1);
                break;
            default:
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending countdown tick so handleMessage2 does not update the button after the
        // activity is destroyed.
        messageHandler.removeMessages(0);
        EventBus.getDefault().unregister(this);
    }


    /**
     * EventBus calls this for LoginResult posts; any value other than SUCCESS leaves the screen
     * open.
     */
    public void onEvent(LoginResult loginResult) {
        if (loginResult == LoginResult.SUCCESS) {
            finish();
        }
    }

    // Ticks the resend-code countdown once per second
    @Override
    protected void handleMessage2(Message msg) throws Exception {
        super.handleMessage2(msg);
        // Tick trace: the first tick shows 59s and posts the next a second later; after 1s is
        // shown countdown is 0, so the following tick re-enables the button, sets the resend text,
        // posts nothing further and leaves countdown at 60 for the next run.
        if (msg.what == 0) {
            if (countdown == 0) {
                sendCodeButton.setEnabled(true);
                countdown = 60;
                sendCodeButton.setText("重新获取");
            } else {
                sendCodeButton.setText((countdown--) + "s");
                messageHandler.sendEmptyMessageDelayed(0, 1000);
            }
        }
    }
}

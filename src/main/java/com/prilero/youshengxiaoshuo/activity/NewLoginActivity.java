/*
 * Runs the login screen, which offers SMS-code, password, QQ and WeChat login plus a one-key login
 * page from the shanyan_sdk library. initViewFromXML inflates the layout and registers for
 * EventBus events. initData binds every view, reads the "loginType" extra into layoutMode, starts
 * the background video and lays out the form. initListener wires clicks and input watchers, so it
 * must run after initData has bound the views. Each login path fills the shared params map and
 * calls httpRequest.get with a tag; handleActionSuccess and handleActionError branch on that tag,
 * and messageHandler messages 0–4 drive the SMS countdown and the moves between the one-key page
 * and the in-app form.
 */
package com.prilero.youshengxiaoshuo.activity;

import android.content.Context;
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
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prilero.youshengxiaoshuo.MyApplication;
import com.prilero.youshengxiaoshuo.R;
import com.prilero.youshengxiaoshuo.bean.MessageBean;
import com.prilero.youshengxiaoshuo.titlebar.TitleBar;
import com.prilero.youshengxiaoshuo.event.LoginResult;
import com.prilero.youshengxiaoshuo.event.LoginMethod;
import com.prilero.youshengxiaoshuo.http.OKhttpRequest;
import com.prilero.youshengxiaoshuo.utils.ActivityUtil;
import com.prilero.youshengxiaoshuo.utils.AppUtils;
import com.prilero.youshengxiaoshuo.utils.ConfigUtils;
import com.prilero.youshengxiaoshuo.utils.MLog;
import com.prilero.youshengxiaoshuo.utils.PlayerUtils;
import com.prilero.youshengxiaoshuo.utils.PreferenceHelper;
import com.prilero.youshengxiaoshuo.utils.ToastUtil;
import com.prilero.youshengxiaoshuo.utils.TransformationMethod;
import com.prilero.youshengxiaoshuo.utils.Util;
import com.prilero.youshengxiaoshuo.utils.VideoUtils;
import com.prilero.youshengxiaoshuo.view.MyVideoView;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class NewLoginActivity extends BaseActivity implements
        IUiListener {
    /**
     * Has the same value as the literal 0 that onActivityResult checks before finishing on
     * RESULT_OK.
     */
    public static final int REQUEST_CODE = 0;
    ///////////////////////////////// 控件 ///////////////////////////////////

    private OKhttpRequest httpRequest; //请求
    /**
     * One map is shared by every request builder. Each builder clears it first, so a key from an
     * earlier request, such as "password", is not sent with the next one.
     */
    private Map<String, String> params;
    public LoginHandler loginHandler;// 定义全局的handler
    /**
     * Created in initListener; loginWithQQ starts the QQ flow on it, and onActivityResult passes
     * results back through it to this IUiListener.
     */
    private Tencent tencent;
    private TextView weixinLoginButton;// 微信按钮
    private TextView qqLoginButton; // QQ登陆按钮
    private TextView registerButton;// 注册按钮
    private TextView forgetPasswordLinkButton;// 忘记密码文本框
    private TextView loginButton;// 登陆按钮
    private ImageView backImage; // 返回图片
    private EditText usernameEdit; // 用户名输入框
    private EditText passwordEdit; // 密码输入框
    private EditText codeEdit; // 验证码输入框
    private LinearLayout pwLoginLayout; // 登陆信息布局
    private LinearLayout appIconLayout; // app图标布局
    private LinearLayout codeLayout; // 验证码布局
    private LinearLayout forgetLayout;
    private TextView phoneLoginButton; // 号码登陆按钮
    private TextView passLoginButton; // 密码登陆按钮
    private TextView sendCodeButton; // 获取验证码按钮
    private TextView vipExplain; // vip新用户说明
    private ImageView registerBtn; // 勾选过用户协议的按钮
    private ImageView lastLoginImage; // 上一次登录方式
    private String phone; // 手机号
    private String password; // 密码
    private String captcha; // 验证码
    private View pwGoneView;
    private LinearLayout threeLoginLayout;// 第三方登陆布局
    private LinearLayout loginInLayout;// 登录输入布局
    private TitleBar titleBar;
    private LinearLayout wxLayout, qqLayout, threeLayout, pwLayout;
    private LinearLayout firstLoginBottomLayout, phoneLoginBottomLayout;
    private TextView weixinButtonTwo, qqButtonTwo, huaweiButtonTwo;
    private TextView numLoginButton, changePhoneButton, forgetPasswordButton;
    private TextView pwImageTwo;
    private TextView loginButtonTwo;
    private TextView passwordText;
    //所有第三方登陆方式（提示）
    private ImageView threeHint, wxHint, qqHint, pwHint;
    private TextView registerText;
    private RelativeLayout loginLayout;
    private ImageView logoImage;
    //验证码框
    private View codeLine1;
    private View codeLine2;
    private View codeLine3;
    private View codeLine4;
    private View codeLine5;
    private View codeLine6;
    /**
     * Milliseconds before the soft keyboard is requested when the screen first opens.
     */
    private final int focusDelay = 500;
    /**
     * Shorter delay used when focus jumps to the password field after a full phone number is
     * typed.
     */
    private final int keyboardDelay = 100;
    ///////////////////////////////// 数据 ///////////////////////////////////
    private final int codeLoginType = 1;
    /**
     * Equal to the layoutMode value for the password form.
     */
    private final int passwordLoginType = 2;
    /**
     * Starts from AppUtils.isAgree() and is later updated only by the one-key page's checkbox
     * listener. Only shanyanClickListener reads it; the in-app buttons check registerBtn's
     * selected state instead.
     */
    private boolean agreed; // 用户是否同意用户协议与隐私政策
    /**
     * Values 3 to 6 are one-shot commands that refreshLoginLayout rewrites to 1 or 2. Value 0
     * leaves the XML layout as it is. The value is also stored as "whereLogin" and compared
     * against incoming WeChat events.
     */
    private int layoutMode = 0; // 值为1时，为验证码登陆，值为2时，为密码登陆
    private ConfigUtils shanyanConfig; // 闪验配置类
    ///////////////////////////////////// 回调 ///////////////////////////////////////////
    private int countdown = 119; // 倒计时的时间
    private boolean checkedFlag = false;
    /**
     * Set when login starts from the one-key page. Success then closes through messages 3 and 4
     * instead of an immediate finish, onEvent(LoginResult) does not finish, and loginWithWeChat
     * skips its own agreement check.
     */
    private boolean thirdPartyLogin = false;
    /**
     * Becomes true once the in-app form was opened from the one-key page (modes 4 and 5). Back
     * then reopens that page instead of closing the activity.
     */
    private boolean shanyanShown = false;
    private TextView codeDigit1;
    private TextView codeDigit2;
    private TextView codeDigit3;
    private TextView codeDigit4;
    private TextView codeDigit5;
    private TextView codeDigit6;
    /**
     * Holds the six code boxes in order, so index i shows the i-th character of codeEdit.
     */
    private List<TextView> codeDigitViews = new ArrayList<>();
    /**
     * Holds the underline under each code box, in the same order; the underline at the cursor
     * position is highlighted.
     */
    private List<View> codeLineViews = new ArrayList<>();
    private MyVideoView videoView = null;
    private int pendingState = 0;

    /**
     * Shared by the back key and the numLogin button. Mode 3 makes refreshLoginLayout reconfigure
     * and restart the one-key flow, which then falls back to the code form.
     */
    private void handleBack() {
        if (shanyanShown) {
            layoutMode = 3;
            refreshLoginLayout();
        } else {
            finish();
        }
    }

    private void clearState() {

    }

    private void doShowImage() {

    }

    private void setTranslucentStatus(boolean checked) {
    }

    private void hideKeyboard() {
        // peekDecorView returns null if the window has no decor view yet, and then nothing is
        // hidden.
        View view = NewLoginActivity.this.getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) NewLoginActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public void onLoginResult(String str, String str2, String str3) {

    }

    public void onCodeResult(String str, String str2) {
    }

    /**
     * Builds the new-user text from HTML whose img src holds a drawable resource id as a decimal
     * string.
     */
    private void setVipExplainText() {
        Log.d("iconText", "执行");
        if (vipExplain == null) {
            return;
        }
        String html = "新用户送<img src='2131558765'/>天会员,全站免费听";
        Spanned span = Html.fromHtml(html, new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String arg0) {
                // The ImageGetter receives the src string; Integer.parseInt turns it back into a
                // resource id and throws if it is not numeric.
                int id = Integer.parseInt(arg0);
                Drawable drawable = getResources().getDrawable(id);
                // A drawable with no bounds has zero size and would not show, so bounds are set to
                // its intrinsic size.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                return drawable;
            }
        }, null);
        vipExplain.setText(span);
    }

    private void playBackgroundVideo() {
        // Builds an android.resource URI from the package name and a numeric resource id.
        // onRestart builds the same URI to resume playback after onStop stops it.
        String uri = "android.resource://" + getPackageName() + "/2131623937";
        VideoUtils.startBgVideo(videoView, getApplicationContext(), uri);
    }

    /**
     * Passes two callbacks. The first gets the open result: on code 1000 it hides the in-app form,
     * and otherwise it shows the form so the user can still log in by hand. The second gets the
     * user's action: 1011 closes the activity, 1000 carries a JSON result whose "token" is sent to
     * the server, and any other code shows a failure toast.
     */
    private void startOneKeyLogin() {
        com.chuanglan.shanyan_sdk.a_2.e().a(false, (code, result) -> {
            if (1000 == code) {
                loginInLayout.setVisibility(View.GONE);
                //拉起授权页成功
                Log.e("VVV", "拉起授权页成功： _code==" + code + "   _result==" + result);
            } else {
                loginInLayout.setVisibility(View.VISIBLE);
                //拉起授权页失败
                Log.e("VVV", "拉起授权页失败： _code==" + code + "   _result==" + result);
            }
        }, (code, result) -> {
            if (1011 == code) {
                //用户点击授权页返回
                Log.e("VVV", "用户点击授权页返回： _code==" + code + "   _result==" + result);
                finish();
            } else if (1000 == code) {
                try {
                    Log.e("VVV", "用户点击登录获取token成功： _code==" + code);
                    // Set before the request is sent, so handleActionSuccess takes the delayed
                    // two-message close path for this login.
                    thirdPartyLogin = true;
                    // If the JSON has no "token" field, the catch below only prints the error; no
                    // toast is shown and no request is made.
                    JSONObject dataResult = new JSONObject(result);
                    String token = dataResult.getString("token");
                    loginWithShanyanToken(token);
                    com.chuanglan.shanyan_sdk.a_2.e().d(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                ToastUtil.showShort("登录失败");
                //用户点击登录获取token失败
                Log.e("VVV", "用户点击登录获取token失败：" + " _code==" + code + "   _result==" + result);
            }
        });
    }

    /**
     * Works in two steps. The first block turns a command value (3–6) into display mode 1 or 2 and
     * applies its side effects. The switch then shows the fields for that mode. Example: message 2
     * sets 5, which becomes 2 with shanyanShown true, hides threeLoginLayout, and then case 2
     * shows the password field and sets the toggle label to "验证码登录".
     */
    private void refreshLoginLayout() {
        // 3：重新拉起闪验授权页
        if (layoutMode == 3) {
            // Registers shanyanClickListener in the page config before the one-key flow starts, so
            // the page's buttons route back here.
            com.chuanglan.shanyan_sdk.a_2.e().a(shanyanConfig.getCJSConfig(this, shanyanClickListener));
            startOneKeyLogin();
            // Setting 1 here makes the switch below prepare the code form behind the one-key page.
            layoutMode = 1;
        } else if (layoutMode == 1) {
            loginInLayout.setVisibility(View.VISIBLE);
            threeLoginLayout.setVisibility(View.INVISIBLE);
        } else if (layoutMode == 4) {
            // Mode 4 comes from message 1, after the one-key page's "other phone" action.
            layoutMode = 1;
            shanyanShown = true;
            loginInLayout.setVisibility(View.VISIBLE);
            threeLoginLayout.setVisibility(View.INVISIBLE);
        } else if (layoutMode == 5) {
            layoutMode = 2;
            shanyanShown = true;
            threeLoginLayout.setVisibility(View.INVISIBLE);
        } else if (layoutMode == 6) {
            // Mode 6 comes from the in-app password button; it does not set shanyanShown, so back
            // still closes the activity.
            layoutMode = 2;
            loginInLayout.setVisibility(View.VISIBLE);
        }
        switch (layoutMode) {
            case 1:
                pwLayout.setVisibility(View.VISIBLE);
                pwGoneView.setVisibility(View.GONE);
                forgetPasswordButton.setVisibility(View.GONE);
                pwLoginLayout.setVisibility(View.VISIBLE);
                appIconLayout.setVisibility(View.GONE);
                passwordEdit.setVisibility(View.GONE);
                vipExplain.setVisibility(View.GONE);
                codeLayout.setVisibility(View.VISIBLE);
                passwordText.setVisibility(View.GONE);
                firstLoginBottomLayout.setVisibility(View.GONE);
                phoneLoginBottomLayout.setVisibility(View.VISIBLE);
                // The label names the other mode, but a click on numLoginButton goes to
                // handleBack.
                numLoginButton.setText("密码登录");
                break;
            case 2:
                forgetPasswordButton.setVisibility(View.VISIBLE);
                pwLayout.setVisibility(View.GONE);
                pwGoneView.setVisibility(View.VISIBLE);
                loginInLayout.setVisibility(View.VISIBLE);
                pwLoginLayout.setVisibility(View.VISIBLE);
                appIconLayout.setVisibility(View.GONE);
                passwordEdit.setVisibility(View.VISIBLE);
                vipExplain.setVisibility(View.GONE);
                codeLayout.setVisibility(View.GONE);
                firstLoginBottomLayout.setVisibility(View.GONE);
                phoneLoginBottomLayout.setVisibility(View.VISIBLE);
                numLoginButton.setText("验证码登录");
                break;
            default:
                break;
        }
        // The hints are only ever shown here, never hidden. "loginCode" and "login_shanyan235",
        // which handleActionSuccess also stores, match none of the branches and show no hint.
        threeLayout.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(AppUtils.getLastLoginType())) {
            if (AppUtils.getLastLoginType().equals("loginQQ")) {
                qqHint.setVisibility(View.VISIBLE);
            } else if (AppUtils.getLastLoginType().equals("loginWeChat")) {
                wxHint.setVisibility(View.VISIBLE);
            } else if (AppUtils.getLastLoginType().equals("loginPhone")) {
                pwHint.setVisibility(View.VISIBLE);
            }
        }
    }


    ///////////////////////////////// 处理请求/回调 ///////////////////////////////////

    @Override
    public void handleActionError(String tag, Object json) {
        // Only the five login tags below get a toast and a FAILED event. Other tags,
        // login_shanyan235 among them, only dismiss the dialog.
        super.handleActionError(tag, json);
        try {
            dismissDialog();
            if (tag.equals("login_wechat") || tag.equals("login_account") || tag.equals("login_mobile") || tag.equals("login_mobileget") || tag.equals("login_qq")) {
                JSONObject bodyData = new JSONObject(json.toString());
                // If the error body has no "message" field, getString throws and the FAILED event
                // below is never posted.
                String msg = bodyData.getString("message");
                if (!TextUtils.isEmpty(msg)) ToastUtil.showShort(msg + "");
                //通知登录失败
                EventBus.getDefault().post(LoginResult.FAILED);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void handleActionSuccess(String tag, Object json) {
        super.handleActionSuccess(tag, json);
        try {
            dismissDialog();
            // login_mobileget is left out of this check; a sent SMS code is handled by the else
            // branch.
            if (tag.equals("login_wechat") || tag.equals("login_account") || tag.equals("login_mobile") || tag.equals("login_qq") || tag.equals("login_shanyan235")) {
                JSONObject bodyData = new JSONObject(json.toString());
                // If "token" is missing, getString throws into the catch, and the toast, history
                // call and SUCCESS event are all skipped.
                PreferenceHelper.putString("token", bodyData.getString("token"));
                ToastUtil.showShort("OK~ 登录搞掂！\uD83D\uDE46");
                PlayerUtils.addListerHistory();
                //通知登录成功
                EventBus.getDefault().post(LoginResult.SUCCESS);
                // first_bind is set for WeChat, QQ and one-key logins, but not for account or
                // SMS-code logins.
                if (tag.equals("login_wechat")) {
                    PreferenceHelper.putBoolean("first_bind", true);
                    PreferenceHelper.putString("loginType", "loginWeChat");
                } else if (tag.equals("login_qq")) {
                    PreferenceHelper.putBoolean("first_bind", true);
                    PreferenceHelper.putString("loginType", "loginQQ");
                } else if (tag.equals("login_account")) {
                    PreferenceHelper.putString("loginType", "loginPhone");
                } else if (tag.equals("login_mobile")) {
                    PreferenceHelper.putString("loginType", "loginCode");
                } else if (tag.equals("login_shanyan235")) {
                    PreferenceHelper.putBoolean("first_bind", true);
                    PreferenceHelper.putString("loginType", "login_shanyan235");
                }
                // Message 3 runs the SDK call first and then schedules message 4, which finishes
                // the activity. Without thirdPartyLogin, the activity finishes at once.
                if (thirdPartyLogin) {
                    messageHandler.sendEmptyMessageDelayed(3, 100);
                } else {
                    finish();
                }
            } else if (tag.equals("login_mobileget")) {
                // The button is disabled until the countdown reaches 0. Sending message 0 without
                // a delay makes "119s" appear at once.
                sendCodeButton.setEnabled(false);
                messageHandler.sendEmptyMessage(0);
                ToastUtil.showShort("发送验证码成功");
                // The code is still empty, so the first underline marks where typing starts.
                codeLineViews.get(0).setBackgroundColor(getResources().getColor(R.color.white_tab_line_color));
                focusAndShowKeyboard(100, codeEdit);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Relies on onClick having already read phone (spaces removed) and password from the fields.
     * The phone is saved so it can be filled in next time.
     */
    public void loginWithPassword() {
        // 把之前的数据清除
        if (params.size() != 0) params.clear();
        params.put("account", phone);
        params.put("password", password);
        PreferenceHelper.putString("phone", phone);
        showLoadingDialog();
        // The handlers match on the first argument. sendSmsCode passes "login_mobileget" first and
        // "login_mobile" second, and the success branch for a sent code tests "login_mobileget".
        httpRequest.get("login_account", "login_account", params);
    }

    ///////////////////////////////// 重写方法 ///////////////////////////////////
    @Override
    public void fillView() throws Exception {

    }

    @Override
    public void initData() throws Exception {
        agreed = AppUtils.isAgree();
        shanyanConfig = new ConfigUtils();
        // Falls back to 0 when the extra is absent. In mode 0 the login button reopens the login
        // activity in mode 2 instead of sending a request.
        layoutMode = getIntent().getIntExtra("loginType", 0);
        MLog.d("layoutType", "typeUI=" + layoutMode);
        httpRequest = new OKhttpRequest(this);
        params = new HashMap<>();
        // 初始化控件
        usernameEdit = (EditText) findViewById(R.id.login_username_edittext);
        passwordEdit = (EditText) findViewById(R.id.login_password_edittext);
        weixinLoginButton = (TextView) findViewById(R.id.login_dialog_weixin_img);
        qqLoginButton = (TextView) findViewById(R.id.login_dialog_qq_img);
        registerButton = (TextView) findViewById(R.id.zhuce);
        forgetPasswordLinkButton = (TextView) findViewById(R.id.forget_password);
        loginButton = (TextView) findViewById(R.id.login_login_button);
        backImage = (ImageView) findViewById(R.id.login_back_imageview);
        vipExplain = (TextView) findViewById(R.id.vipExplain);
        pwLoginLayout = (LinearLayout) findViewById(R.id.ll_login_name_password);
        appIconLayout = (LinearLayout) findViewById(R.id.appIconLayout);
        codeLayout = (LinearLayout) findViewById(R.id.codeLayout);
        passLoginButton = (TextView) findViewById(R.id.passLogin);
        forgetLayout = (LinearLayout) findViewById(R.id.forgetLayout);
        phoneLoginButton = (TextView) findViewById(R.id.phoneLogin);
        codeEdit = (EditText) findViewById(R.id.edNum);
        sendCodeButton = (TextView) findViewById(R.id.sendBtn);
        lastLoginImage = (ImageView) findViewById(R.id.lastLogin);
        pwGoneView = (View) findViewById(R.id.pwGone);
        threeLayout = (LinearLayout) findViewById(R.id.threeLayout);
        wxLayout = (LinearLayout) findViewById(R.id.wxLayout);
        qqLayout = (LinearLayout) findViewById(R.id.qqLayout);
        pwLayout = (LinearLayout) findViewById(R.id.pwLayout);
        threeHint = (ImageView) findViewById(R.id.threeHint);
        wxHint = (ImageView) findViewById(R.id.wxHint);
        qqHint = (ImageView) findViewById(R.id.qqHint);
        pwHint = (ImageView) findViewById(R.id.pwHint);
        pwImageTwo = (TextView) findViewById(R.id.login_dialog_pw_img_two);
        firstLoginBottomLayout = (LinearLayout) findViewById(R.id.firstLoginBottomLayout);
        phoneLoginBottomLayout = (LinearLayout) findViewById(R.id.phoneLoginBottomLayout);
        loginButtonTwo = (TextView) findViewById(R.id.login_login_button_two);
        numLoginButton = (TextView) findViewById(R.id.numLogin);
        changePhoneButton = (TextView) findViewById(R.id.changePhone);
        forgetPasswordButton = (TextView) findViewById(R.id.forgetPassword);
        weixinButtonTwo = (TextView) findViewById(R.id.login_dialog_weixin_img_two);
        qqButtonTwo = (TextView) findViewById(R.id.login_dialog_qq_img_two);
        huaweiButtonTwo = (TextView) findViewById(R.id.login_dialog_huawei_img_two);
        passwordText = (TextView) findViewById(R.id.passwordText);
        registerBtn = (ImageView) findViewById(R.id.registerBtn);
        registerText = (TextView) findViewById(R.id.registerText);
        loginLayout = (RelativeLayout) findViewById(R.id.loginLayout);
        logoImage = (ImageView) findViewById(R.id.logo);
        loginInLayout = (LinearLayout) findViewById(R.id.loginInLayout);
        threeLoginLayout = (LinearLayout) findViewById(R.id.threeLoginLayout);
        backImage.setColorFilter(getResources().getColor(R.color.white_themes_color));
        // The selected state of this button is the agreement flag that every in-app login path
        // checks.
        registerBtn.setSelected(AppUtils.isAgree());
        Util.getSpannableTextColor(NewLoginActivity.this, registerText,
                registerText.getText().toString(), "《用户协议》", "《隐私政策》", "用户协议", "隐私政策", R.color.white_tab_line_color);
        //验证码六个框的展示
        codeDigit1 = (TextView) findViewById(R.id.text1);
        codeDigit2 = (TextView) findViewById(R.id.text2);
        codeDigit3 = (TextView) findViewById(R.id.text3);
        codeDigit4 = (TextView) findViewById(R.id.text4);
        codeDigit5 = (TextView) findViewById(R.id.text5);
        codeDigit6 = (TextView) findViewById(R.id.text6);

        codeLine1 = (View) findViewById(R.id.line1);
        codeLine2 = (View) findViewById(R.id.line2);
        codeLine3 = (View) findViewById(R.id.line3);
        codeLine4 = (View) findViewById(R.id.line4);
        codeLine5 = (View) findViewById(R.id.line5);
        codeLine6 = (View) findViewById(R.id.line6);

        // The order of adding sets the index-to-position mapping that the code watcher uses.
        codeLineViews.add(codeLine1);
        codeLineViews.add(codeLine2);
        codeLineViews.add(codeLine3);
        codeLineViews.add(codeLine4);
        codeLineViews.add(codeLine5);
        codeLineViews.add(codeLine6);

        codeDigitViews.add(codeDigit1);
        codeDigitViews.add(codeDigit2);
        codeDigitViews.add(codeDigit3);
        codeDigitViews.add(codeDigit4);
        codeDigitViews.add(codeDigit5);
        codeDigitViews.add(codeDigit6);

        videoView = new MyVideoView(getApplicationContext());
        RelativeLayout.LayoutParams videoParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Index 0 puts the video first in the RelativeLayout, so it is drawn behind every other
        // child.
        loginLayout.addView(videoView, 0, videoParams);
        playBackgroundVideo();

        refreshLoginLayout();
    }

    @Override
    public void initListener() throws Exception {
        // On screens at most 1920 pixels tall, the logo is fixed at 116×182; layout params are in
        // pixels.
        if (screenHeight <= 1920) {
            ViewGroup.LayoutParams params = logoImage.getLayoutParams();
            params.width = 116;
            params.height = 182;
            logoImage.setLayoutParams(params);
        }
        tencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
        weixinLoginButton.setOnClickListener(this);
        qqLoginButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        backImage.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        forgetPasswordLinkButton.setOnClickListener(this);
        registerBtn.setOnClickListener(this);
        passLoginButton.setOnClickListener(this);
        phoneLoginButton.setOnClickListener(this);
        sendCodeButton.setOnClickListener(this);
        pwImageTwo.setOnClickListener(this);
        loginButtonTwo.setOnClickListener(this);
        numLoginButton.setOnClickListener(this);
        changePhoneButton.setOnClickListener(this);
        forgetPasswordButton.setOnClickListener(this);
        qqButtonTwo.setOnClickListener(this);
        weixinButtonTwo.setOnClickListener(this);
        huaweiButtonTwo.setOnClickListener(this);
        logoImage.setOnClickListener(this);
        // Formats the phone number as groups of 3-4-4. Typing a fourth digit into "123" gives
        // length 4 and becomes "123 4". A ninth character becomes "123 4567 8". Deleting back to
        // "123 " (length 4) trims the trailing space. Pasting "12345678901" (count 11, length 11)
        // gives "123 45678901". That setText fires the watcher again with count 12 and length 12,
        // which splits at 8 to give "123 4567 8901".
        usernameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String contents = s.toString();
                int length = contents.length();
                if (count == 0) {//删除一个字符
                    if (length == 4) {
                        usernameEdit.setText(s.subSequence(0, 3));
                    }
                    if (length == 9) {
                        usernameEdit.setText(s.subSequence(0, 8));
                    }
                }
                if (count == 1) {//增加一个字符
                    if (length == 4) {
                        String str1 = s.subSequence(0, 3).toString();
                        String str2 = s.subSequence(3, length).toString();
                        usernameEdit.setText(str1 + " " + str2);
                    }
                    if (length == 9) {
                        String str1 = s.subSequence(0, 8).toString();
                        String str2 = s.subSequence(8, length).toString();
                        usernameEdit.setText(str1 + " " + str2);
                    }
                }
                if (count == 11 && length == 11) {//复制一串数字，替换一段数字的时候
                    String str1 = s.subSequence(0, 3).toString();
                    String str2 = s.subSequence(3, length).toString();
                    usernameEdit.setText(str1 + " " + str2);
                }
                if (count == 12 && length == 12) {//复制一串数字，替换一段数字的时候
                    String str1 = s.subSequence(0, 8).toString();
                    String str2 = s.subSequence(8, length).toString();
                    usernameEdit.setText(str1 + " " + str2);
                }
                // setText moves the cursor to the start, so it is put back at the end.
                usernameEdit.setSelection(usernameEdit.getText().toString().length());
                // 13 is the length of a fully formatted 11-digit number with its two spaces.
                if (usernameEdit.getText().toString().trim().length() == 13) {
                    // A pending message 0 means a countdown is running, so the send button stays
                    // disabled until it ends.
                    sendCodeButton.setEnabled(!messageHandler.hasMessages(0));
                    if (layoutMode == passwordLoginType) {
                        focusAndShowKeyboard(keyboardDelay, passwordEdit);
                    } else if (layoutMode == codeLoginType) {
                        hideKeyboard();
                    }
                } else {
                    sendCodeButton.setEnabled(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // 设置密码显示方式
        TransformationMethod method = new TransformationMethod();
        passwordEdit.setTransformationMethod(method);
        usernameEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                //取用户名输入框内字符的个数
                EditText editText = (EditText) v;
                String string = editText.getText().toString();
                int length = string.length();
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
                //取密码输入框内字符的个数
                EditText editText = (EditText) v;
                String string = editText.getText().toString();
                int length = string.length();
            }
        });
        // Mirrors the hidden codeEdit into the six boxes and submits automatically once six
        // characters are present, but only in code mode.
        codeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().length() == 6) {
                    // 关闭键盘
                    hideKeyboard();
                    if (layoutMode == codeLoginType) {
                        // Reads the fields again here, because auto-submit does not go through
                        // onClick.
                        phone = usernameEdit.getText().toString().trim().replaceAll(" ", "");
                        password = passwordEdit.getText().toString().trim();
                        captcha = codeEdit.getText().toString().trim();
                        loginWithCode();
                    }
                }
                // The underline at index len is highlighted. With 6 characters, len is past the
                // last index, so no underline is highlighted.
                int len = codeEdit.getText().toString().length();
                for (int i = 0; i < codeLineViews.size(); i++) {
                    if (i == len) {
                        codeLineViews.get(i).setBackgroundColor(getResources().getColor(R.color.white_tab_line_color));
                    } else {
                        codeLineViews.get(i).setBackgroundColor(getResources().getColor(R.color.white_phone_line_color));
                    }
                }
                if (codeEdit.getText().toString().length() != 0) {
                    String content = codeEdit.getText().toString();
                    for (int i = 0; i < content.length(); i++) {
                        codeDigitViews.get(i).setText(content.substring(i, i + 1));
                    }
                    // When every box is filled, no box is left to clear.
                    if (content.length() >= codeDigitViews.size()) return;
                    for (int i = content.length(); i < codeDigitViews.size(); i++) {
                        codeDigitViews.get(i).setText("");
                    }
                } else {
                    for (int i = 0; i < codeDigitViews.size(); i++) {
                        codeDigitViews.get(i).setText("");
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // On focus, the first underline is highlighted when the code is empty and the last when it
        // is full. Losing focus resets the first underline only when the code is empty.
        codeEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                int len = codeEdit.getText().toString().length();
                if (hasFocus) {
                    if (len == 0) {
                        codeLineViews.get(0).setBackgroundColor(getResources().getColor(R.color.white_tab_line_color));
                    } else if (len == 6) {
                        codeLineViews.get(5).setBackgroundColor(getResources().getColor(R.color.white_tab_line_color));
                    }
                } else {
                    if (len == 0) {
                        codeLineViews.get(0).setBackgroundColor(getResources().getColor(R.color.white_phone_line_color));
                    }
                }
            }
        });

        String phoneNum;
        // Holds the number saved by an earlier password, code or SMS request, stored without
        // spaces.
        phoneNum = PreferenceHelper.getString("phone", "");

        if (!TextUtils.isEmpty(phoneNum)) {
            setTranslucentStatus(false);
            // Setting an 11-digit number fires the phone watcher as a paste (count 11), so the
            // prefilled text comes out formatted.
            usernameEdit.setText(phoneNum);
            if (layoutMode == passwordLoginType) {
                focusAndShowKeyboard(focusDelay, passwordEdit);
            }
        } else {
            // With no saved number, the changePhone button is disabled and dimmed, and the
            // keyboard opens on the phone field instead.
            changePhoneButton.setEnabled(false);
            changePhoneButton.setAlpha(0.6f);
            showKeyboardDelayed(focusDelay, usernameEdit);
        }

        // 设置闪验页面的事件监听
        com.chuanglan.shanyan_sdk.a_2.e().a((com.chuanglan.shanyan_sdk.g.a_2) (widgetId, isChecked, msg) -> {
            if (widgetId == 2) {
                agreed = isChecked == 1;
            }
        });
    }

    @Override
    public void initViewFromXML() throws Exception {
        inflateContent(R.layout.activity_new_login);
        titleBar = new TitleBar(this).setBigLayoutBackground(R.color.transparent).setStateViewVisible(true)
                .showLeftIcon().setLeftIconClickListener(this).setLeftIcon(R.mipmap.qt_login_page_white_back_icon)
                .showLeftIconResource(R.color.transparent);
        // Registered here and unregistered in onDestroy; the onEvent overloads below receive the
        // events.
        EventBus.getDefault().register(this);
    }

    /**
     * The focusable flags are set first so that requestFocus can succeed before the keyboard is
     * requested.
     */
    private void focusAndShowKeyboard(final int delay, final EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        showKeyboardDelayed(delay, editText);
    }

    private void showKeyboardDelayed(final int delay, final EditText editText) {
        // A new Timer runs the task on its own thread after delay milliseconds; the keyboard is
        // asked to show for the given field.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                ((InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(editText, 0);
            }
        }, delay);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes only the countdown message, so it stops rescheduling itself after the activity
        // is gone.
        messageHandler.removeMessages(0);
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Playback stops here; onRestart starts it again with the same URI.
        videoView.stopPlayback();
    }

    @Override
    protected void handleMessage2(Message msg) throws Exception {
        super.handleMessage2(msg);
        // Message codes: 0 is the one-second countdown tick, 1 and 2 open the in-app code or
        // password form after the one-key page's actions, and 3 then 4 close after a third-party
        // success.
        switch (msg.what) {
            case 0:
                String sendTest;
                // 验证码倒计时
                if (countdown == 0) {
                    sendCodeButton.setEnabled(true);
                    // Reset to 120, so a later round of the countdown starts from "120s".
                    countdown = 120;
                    sendTest = "重新获取";
                } else {
                    sendTest = countdown-- + "s";
                    messageHandler.sendEmptyMessageDelayed(0, 1000);
                }
                sendCodeButton.setText(sendTest);
                break;
            case 1:
                layoutMode = 4;
                refreshLoginLayout();
                // refreshLoginLayout's case 1 does not show loginInLayout, so it is made visible
                // here.
                loginInLayout.setVisibility(View.VISIBLE);
                break;
            case 2:
                layoutMode = 5;
                refreshLoginLayout();
                loginInLayout.setVisibility(View.VISIBLE);
                break;
            case 3:
                Log.d("is_sy_finish", "销毁授权页面");
                com.chuanglan.shanyan_sdk.a_2.e().a();
                // Finishing waits for a separate message, so the SDK call above runs before the
                // activity closes.
                messageHandler.sendEmptyMessageDelayed(4, 1);
                break;
            case 4:
                Log.d("is_sy_finish", "销毁登录页面");
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result to the QQ library, which reports back through onComplete, onError or
        // onCancel on this listener.
        Tencent.onActivityResultData(requestCode, resultCode, data, this);
        if (resultCode == RESULT_OK && requestCode == 0) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    @Override
    public void onClick(View v) {
        // Routes every registered click, including the TitleBar's left icon.
        switch (v.getId()) {
            case R.id.login_dialog_weixin_img:
            case R.id.login_dialog_weixin_img_two:
                loginWithWeChat();
                break;
            case R.id.login_dialog_qq_img:
            case R.id.login_dialog_qq_img_two:
                loginWithQQ();
                break;
            // The phoneLogin button closes this screen with no further action.
            case R.id.phoneLogin:
                finish();
                break;
            case R.id.login_dialog_pw_img_two:
                layoutMode = 6;
                refreshLoginLayout();
                break;
            case R.id.forgetPassword:
                ActivityUtil.toRegisterActivity(this, 1);
                break;
            case R.id.numLogin:
                handleBack();
                break;
            case R.id.changePhone:
                setTranslucentStatus(true);
                break;
            case R.id.passLogin:
                // Opens the login activity in mode 2 (password) and closes this instance.
                ActivityUtil.toLoginActivity(this, 2);
                finish();
                break;
            case R.id.zhuce:
                ActivityUtil.toRegisterActivity(this, 0);
                break;
            case R.id.forget_password:
                ActivityUtil.toRegisterActivity(this, 1);
                break;
            case R.id.login_login_button_two:
            case R.id.login_login_button:
                // Spaces from the formatter are removed, so "123 4567 8901" is sent as
                // "12345678901".
                phone = usernameEdit.getText().toString().trim().replaceAll(" ", "");
                password = passwordEdit.getText().toString().trim();
                captcha = codeEdit.getText().toString().trim();
                // Checks run in order: phone unless in mode 0, password in mode 2, code in mode 1,
                // then agreement. Only the first failure shows a toast.
                if (phone.isEmpty() && layoutMode != 0) {
                    ToastUtil.showShort("请输入手机号");
                    return;
                }
                if (password.isEmpty() && layoutMode == 2) {
                    ToastUtil.showShort("请输入密码");
                    return;
                }
                if (captcha.isEmpty() && layoutMode == 1) {
                    ToastUtil.showShort("请输入验证码");
                    return;
                }
                if (!registerBtn.isSelected()) {
                    ToastUtil.showShort("请先同意用户协议与隐私政策");
                    return;
                }
                if (layoutMode == 1) {
                    loginWithCode();
                } else if (layoutMode == 0) {
                    ActivityUtil.toLoginActivity(this, 2);
                    finish();
                } else {
                    loginWithPassword();
                }
                break;
            case R.id.title_leftIco:
                // Same branching as handleBack, for the title bar's back icon.
                if (shanyanShown) {
                    layoutMode = 3;
                    refreshLoginLayout();
                } else {
                    finish();
                }
                break;

            case R.id.registerBtn:
                registerBtn.setSelected(!registerBtn.isSelected());
                break;
            // Reads the phone freshly, since the send button can be pressed before any login
            // attempt.
            case R.id.sendBtn:
                phone = usernameEdit.getText().toString().trim().replaceAll(" ", "");
                sendSmsCode();
                break;

            case R.id.login_back_imageview:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * u_action "captcha" asks for a code, while loginWithCode sends "activate" with the code it
     * received. On success, handleActionSuccess starts the countdown.
     */
    public void sendSmsCode() {
        // 把之前的数据清除.
        if (params.size() != 0) params.clear();
        params.put("mobile", phone);
        params.put("u_action", "captcha");

        PreferenceHelper.putString("phone", phone);
        showLoadingDialog();
        httpRequest.get("login_mobileget", "login_mobile", params);
    }

    public boolean isAgreed() {
        return agreed;
    }

    /**
     * 点击QQ登录按钮事件处理
     */
    public void loginWithQQ() {
        if (!registerBtn.isSelected()) {
            ToastUtil.showShort("请先同意用户协议与隐私政策");
            return;
        }
        showLoadingDialog();
        // With no valid session, tencent.login opens QQ and reports through onComplete. Otherwise
        // the stored openId and token are sent straight away.
        if (!tencent.isSessionValid()) {
            tencent.login(this, "", this);
        } else {
            loginWithQQOpenId(tencent.getOpenId(), tencent.getAccessToken());
        }
    }

    /**
     * 点击微信登录按钮事件处理
     */
    public void loginWithWeChat() {
        if (!thirdPartyLogin) {
            if (!registerBtn.isSelected()) {
                ToastUtil.showShort("请先同意用户协议与隐私政策");
                return;
            }
            showLoadingDialog();
        }
        PreferenceHelper.putInt("whereLogin", layoutMode);
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // The scope and state are fixed strings carried in the WeChat auth request.
        req.state = "wechat_sdk_deme_test";

        if (MyApplication.wxApi.isWXAppInstalled()) {
            MyApplication.wxApi.sendReq(req);
        } else {
            // Dismisses the loading dialog shown above, since no WeChat response will come.
            dismissDialog();
            ToastUtil.showShort("请先安装微信");
        }
    }


    /**
     * Called from the login button and from auto-submit of a six-character code; it checks
     * agreement again because auto-submit skips onClick's checks.
     */
    public void loginWithCode() {
        if (!registerBtn.isSelected()) {
            ToastUtil.showShort("请先同意用户协议与隐私政策");
            return;
        }
        // 把之前的数据清除
        if (params.size() != 0) params.clear();
        params.put("mobile", phone);
        params.put("captcha", captcha);
        params.put("u_action", "activate");
        // 保存用户手机号
        PreferenceHelper.putString("phone", phone);
        showLoadingDialog();
        httpRequest.get("login_mobile", "login_mobile", params);
    }

    /**
     * Shows no dialog of its own; the WeChat flow showed one earlier.
     */
    public void loginWithWeChatCode(String code) {
        if (params.size() != 0) params.clear();
        params.put("code", code);
        httpRequest.get("login_wechat", "login_wechat", params);
    }

    /**
     * Reached from a valid existing session, from onComplete and from the QQ branches of the event
     * handlers.
     */
    public void loginWithQQOpenId(String openId, String accessToken) {
        if (params.size() != 0) params.clear();
        params.put("openid", openId);
        params.put("access_token", accessToken);
        httpRequest.get("login_qq", "login_qq", params);
    }

    @Override
    public void onCancel() {
        dismissDialog();
    }

    @Override
    public void onComplete(Object response) {
        try {
            showLoadingDialog();
            // The QQ response must have "openid" and "access_token"; a JSONException is only
            // printed.
            JSONObject bodyData = new JSONObject(response.toString());
            String openId = bodyData.getString("openid");
            String accessToken = bodyData.getString("access_token");
            Log.d("qqLoginBack", "onComplete");
            loginWithQQOpenId(openId, accessToken);
        } catch (JSONException e) {
            e.printStackTrace();

        }
    }

    @Override
    public void onError(UiError uiError) {
        Log.d("qqLoginBack", "uiError" + uiError.errorDetail);
    }

    // 微信返回的message
    public void onEvent(MessageBean messageBean) {
        String code = (String) messageBean.getMessage().obj;
        if (code != null && messageBean.getCode() == layoutMode) {
            loginWithWeChatCode(code);
        }
    }

    /**
     * Mirrors shanyanClickListener for actions that arrive as events. QQ and WeChat set
     * thirdPartyLogin first, so success closes through messages 3 and 4.
     */
    public void onEvent(LoginMethod method) {
        if (method == LoginMethod.otherPhone) {
            com.chuanglan.shanyan_sdk.a_2.e().a();
            messageHandler.sendEmptyMessageDelayed(1, 200);
        } else if (method == LoginMethod.PW) {
            com.chuanglan.shanyan_sdk.a_2.e().a();
            messageHandler.sendEmptyMessageDelayed(2, 200);
        } else if (method == LoginMethod.QQ) {
            thirdPartyLogin = true;
            loginWithQQ();
        } else if (method == LoginMethod.WeChat) {
            thirdPartyLogin = true;
            com.chuanglan.shanyan_sdk.a_2.e().d(true);
            loginWithWeChat();
        } else if (method == LoginMethod.three) {

        }
    }

    /**
     * Third-party logins close through messages 3 and 4 instead, so here a SUCCESS closes the
     * activity only for in-app logins.
     */
    public void onEvent(LoginResult result) {
        if (result == LoginResult.SUCCESS && !thirdPartyLogin) {
            finish();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // 重启的时候重新播放视频
        String uri = "android.resource://" + getPackageName() + "/2131623937";
        VideoUtils.startBgVideo(videoView, getApplicationContext(), uri);
    }

    /**
     * The message's obj is read as a WeChat auth code and sent to the server; a null obj is
     * ignored.
     */
    public class LoginHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String code = (String) msg.obj;
            if (code != null) {
                loginWithWeChatCode(code);
            }
        }
    }

    @Override
    public void onWarning(int i) {

    }

    /**
     * Passed to the one-key page config in refreshLoginLayout. Other phone and password close the
     * page and, 200 ms later, open the matching in-app form through messages 1 and 2.
     */
    View.OnClickListener shanyanClickListener = view -> {
        switch (view.getId()) {
            case R.id.otherPhoneLogin:
                com.chuanglan.shanyan_sdk.a_2.e().a();
                messageHandler.sendEmptyMessageDelayed(1, 200);
                break;
            case R.id.pw:
                com.chuanglan.shanyan_sdk.a_2.e().a();
                messageHandler.sendEmptyMessageDelayed(2, 200);
                break;
            case R.id.wx:
                // Checks the one-key page's own checkbox flag, not registerBtn.
                if (!agreed) {
                    ToastUtil.showShort("请先同意用户协议与隐私政策");
                    return;
                }
                // With thirdPartyLogin set first, loginWithWeChat skips the registerBtn check and
                // the loading dialog.
                thirdPartyLogin = true;
                com.chuanglan.shanyan_sdk.a_2.e().d(true);
                loginWithWeChat();
                break;
        }
    };

    /**
     * Sends the one-key token under "isp_token" with no loading dialog. On success, the
     * "login_shanyan235" tag takes the third-party close path.
     */
    private void loginWithShanyanToken(String token) {
        // 把之前的数据清除
        if (params.size() != 0) params.clear();
        params.put("isp_token", token);
        httpRequest.get("login_shanyan235", "login_shanyan235", params);
    }
}

/*
 * Binds a phone number to the current user in two requests. The send button validates the number
 * and posts a captcha request; the complete button posts the number with the entered code. Both go
 * through OKhttpRequest.postBind with a reused parameter map and report back to
 * handleActionSuccess or handleActionError under the action name "code" or "phone". A successful
 * "code" reply starts a once-per-second countdown on the send button, driven by messageHandler and
 * handleMessage2. A successful "phone" reply saves the number to UserInfo, returns RESULT_OK and
 * closes the screen.
 */
package com.prilero.youshengxiaoshuo.activity;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.prilero.youshengxiaoshuo.R;
import com.prilero.youshengxiaoshuo.bean.UserInfo;
import com.prilero.youshengxiaoshuo.bean.response.BaseResponse;
import com.prilero.youshengxiaoshuo.http.OKhttpRequest;
import com.prilero.youshengxiaoshuo.titlebar.TitleBar;
import com.prilero.youshengxiaoshuo.utils.AppUtils;
import com.prilero.youshengxiaoshuo.utils.PreferenceHelper;
import com.prilero.youshengxiaoshuo.utils.ToastUtil;
import com.prilero.youshengxiaoshuo.utils.Util;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class BindPhoneActivity extends BaseActivity {
    private EditText phoneEdit, codeEdit;
    private TextView sendButton, completeButton;
    private TitleBar titleBar;
    private OKhttpRequest httpRequest;
    private Map<String, String> params;
    /**
     * Delay before the keyboard is shown for the phone field when the screen opens; codeFocusDelay
     * is the shorter delay used for the code field after a code is sent.
     */
    private final int focusDelay = 500;
    private final int codeFocusDelay = 100;
    /**
     * Seconds left before the send button re-enables; starts at 59 and is reset to 60 after each
     * finished countdown.
     */
    private int countdown = 59;
    /**
     * Read from the launching intent's "id" extra, and 0 when that extra is absent.
     */
    private int targetId = 0;
    /**
     * Set by each validation pass and read again when the bind succeeds, so the saved number is
     * the one that was submitted.
     */
    private String phoneNumber;

    @Override
    public void fillView() throws Exception {

    }

    /**
     * 将焦点设置在输入框
     *
     * @param ms       延时时间
     * @param editView 要求获取焦点的输入框
     */
    private void focusInput(int ms, final EditText editView) {
        // Makes the field focusable in touch mode before requesting focus, then schedules the
        // keyboard separately through showKeyboardDelayed.
        editView.setFocusable(true);
        editView.setFocusableInTouchMode(true);
        editView.requestFocus();
        showKeyboardDelayed(ms, editView);
    }

    /**
     * 键盘延时显示
     *
     * @param ms 延时时间
     */
    private void showKeyboardDelayed(int ms, final EditText editView) {
        // A new Timer waits ms milliseconds on its own thread, then asks the input method to show
        // the keyboard for editView.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager =
                        (InputMethodManager) editView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(editView, 0);
            }
        }, ms);
    }

    @Override
    protected void handleMessage2(Message msg) throws Exception {
        super.handleMessage2(msg);
        switch (msg.what) {
            case 0:
                String countdownText;
                // Each tick shows the current value and posts the next tick a second later. When
                // the value reaches 0, the button is re-enabled with retry text and the chain
                // stops.
                if (countdown == 0) {
                    sendButton.setEnabled(true);
                    countdownText = "重新获取";
                    countdown = 60;
                } else {
                    // Post-decrement: with countdown at 59 the button shows "59s" and the field
                    // becomes 58.
                    countdownText = countdown-- + "s";
                    messageHandler.sendEmptyMessageDelayed(0, 1000);
                }
                sendButton.setText(countdownText);
                break;
            case 1:
                // Shows msg.obj, which must be a String, as a short toast.
                String toastMessage = (String) msg.obj;
                ToastUtil.showShort(toastMessage);
                break;
        }
    }

    @Override
    public void handleActionError(String actionName, Object response) {
        super.handleActionError(actionName, response);
        try {
            dismissDialog();
            // The error body is parsed as JSON. "message" is used only when "msg" is missing or
            // empty, and nothing is shown if both are empty. A non-JSON body throws and is only
            // logged.
            JSONObject jsonObject = new JSONObject(response.toString());
            String msg = "";
            if (jsonObject.has("msg")) {
                msg = jsonObject.getString("msg");
            }
            if (TextUtils.isEmpty(msg) && jsonObject.has("message")) {
                msg = jsonObject.getString("message");
            }
            if (!TextUtils.isEmpty(msg)) {
                Util.showSnackBar(sendButton, msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void handleActionSuccess(String actionName, Object response) {
        super.handleActionSuccess(actionName, response);
        try {
            dismissDialog();
            switch (actionName) {
                // The send button stays disabled until the countdown started here reaches 0.
                case "code":
                    Util.showSnackBar(sendButton, "发送验证码成功");
                    sendButton.setEnabled(false);
                    focusInput(codeFocusDelay, codeEdit);//自动获取验证码输入框焦点
                    messageHandler.sendEmptyMessage(0);
                    break;
                case "phone":
                    // When no token is stored, the value saved under "token2" is copied into
                    // "token" before the user record is updated.
                    if (TextUtils.isEmpty(AppUtils.getToken())) {//没有token时，赋值token为token2
                        Log.d("bindSuccess", "赋值token为token2");
                        PreferenceHelper.putString("token", PreferenceHelper.getString("token2", ""));
                    }
                    UserInfo.getInstance().setPhone(phoneNumber);
                    UserInfo.getInstance().commit();
                    setResult(RESULT_OK);
                    finish();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initData() throws Exception {
        targetId = getIntent().getIntExtra("id", 0);
        phoneEdit = findViewById(R.id.edphone);
        codeEdit = findViewById(R.id.ednum);
        sendButton = findViewById(R.id.send_btn);
        completeButton = findViewById(R.id.complete);
        // Focuses the phone field, with the 500 ms keyboard delay, as soon as the views are found.
        focusInput(focusDelay, phoneEdit);
    }

    @Override
    public void initListener() throws Exception {
        sendButton.setOnClickListener(this);
        completeButton.setOnClickListener(this);
    }

    @Override
    public void initViewFromXML() throws Exception {
        inflateContent(R.layout.activity_bind_phone);
        titleBar = new TitleBar(this).setStateViewVisible(true).showLeftIcon().setTitle("绑定手机");
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.send_btn:
                requestCode();
                break;
            case R.id.complete:
                submitPhoneBind();
                break;
        }
    }

    /**
     * 请求验证码
     */
    private void requestCode() {
        // The trimmed number must be non-empty and exactly 11 characters; only its length is
        // checked, not its characters.
        phoneNumber = phoneEdit.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNumber)) {
            Util.showSnackBar(sendButton, "请输入手机号");
            return;
        } else if (phoneNumber.length() != 11) {
            Util.showSnackBar(sendButton, "请正确的手机号");
            return;
        }
        requestCaptcha("code", phoneNumber);
    }

    /**
     * 提交绑定手机号
     */
    private void submitPhoneBind() {
        phoneNumber = phoneEdit.getText().toString().trim();
        // Validation checks the phone first, then the code, and stops at the first failure with a
        // snackbar anchored to the send button.
        String code = codeEdit.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNumber)) {
            Util.showSnackBar(sendButton, "请输入手机号");
            return;
        } else if (phoneNumber.length() != 11) {
            Util.showSnackBar(sendButton, "请正确的手机号");
            return;
        } else if (TextUtils.isEmpty(code)) {
            Util.showSnackBar(sendButton, "请输入验证码");
            return;
        }
        submitBind("phone", phoneNumber, code);
    }

    /**
     * 请求发送验证码
     */
    private void requestCaptcha(String u_action, String mobile) {
        Log.d("setData", "actionName=" + u_action + "----path===" + mobile);
        // The loading dialog is dismissed in both the success and the error callback.
        showLoadingDialog();
        if (httpRequest == null) {
            httpRequest = new OKhttpRequest(this);
        }
        if (params == null) {
            params = new HashMap<>();
        }
        // Clearing drops keys left from the previous request, such as "u_action" from a captcha
        // request, which the bind request must not carry.
        if (params.size() != 0) {
            params.clear();
        }
        params.put("mobile", mobile);
        // The captcha request always sends an empty captcha and u_action "captcha"; the u_action
        // argument only names the action for the callbacks.
        params.put("captcha", "");
        params.put("u_action", "captcha");
        httpRequest.postBind(BaseResponse.class, u_action, "user_mobile", params);
    }

    /**
     * @param u_action 提交参数
     * @param mobile   手机号
     * @param captcha  验证码
     */
    private void submitBind(String u_action, String mobile, String captcha) {
        Log.d("setData", "actionName=" + u_action + "----path===" + mobile);
        showLoadingDialog();
        if (httpRequest == null) {
            httpRequest = new OKhttpRequest(this);
        }
        if (params == null) {
            params = new HashMap<>();
        }
        if (params.size() != 0) {
            params.clear();
        }
        // The key is the action name, so with "phone" the number is sent under "phone", alongside
        // the captcha, to "voiceduser_edit".
        params.put(u_action, mobile);//所需参数是手机号
        params.put("captcha", captcha);
        httpRequest.postBind(BaseResponse.class, u_action, "voiceduser_edit", params);
    }

    /**
     * 关闭键盘
     */
    private void hideKeyboard() {
        // peekDecorView returns null before the window has a decor view, and then there is no
        // window token to hide the keyboard from.
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    protected void onDestroy() {
        // Removing pending message 0 before destruction ends the self-rescheduling countdown, so
        // no tick touches the views afterwards.
        messageHandler.removeMessages(0);
        super.onDestroy();
    }
}

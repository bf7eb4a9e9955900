/*
 * Privacy consent dialog used from two screens. The MainActivity constructor leaves splashActivity
 * null, and the SplashActivity constructor sets it. onClick branches on that null check. Both
 * constructors call init, which builds and shows the dialog. Tapping the content opens the policy
 * page. Agree closes the dialog, stores consent and starts push, and on the splash screen also
 * shows the ad. Refuse closes it, then either asks the splash screen for the second request or
 * finishes the current activity.
 */
package com.prilero.youshengxiaoshuo.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.prilero.youshengxiaoshuo.R;
import com.prilero.youshengxiaoshuo.activity.MainActivity;
import com.prilero.youshengxiaoshuo.activity.SplashActivity;
import com.prilero.youshengxiaoshuo.utils.ActivityUtil;
import com.prilero.youshengxiaoshuo.utils.Constants;
import com.prilero.youshengxiaoshuo.utils.PreferenceHelper;
import com.prilero.youshengxiaoshuo.utils.PushHelper;

/**
 * 隐私协议弹窗. Agreeing stores "agreePrivacyProtocol" and starts push; on the splash screen the
 * ads then follow. Refusing on the splash screen shows the second request
 * (PrivacyProtocolDialogThree); refusing elsewhere leaves the screen.
 */
public class PrivacyProtocolDialogTwo extends BaseDialog implements View.OnClickListener {
    private Activity activity;
    /**
     * Non-null only when the dialog was built from the splash screen. It acts as the switch for
     * the splash-only steps in onClick.
     */
    private SplashActivity splashActivity;
    private TextView contentText, agreeText, refuseText;

    public PrivacyProtocolDialogTwo(MainActivity activity) {
        this.activity = activity;
        init();
    }

    public PrivacyProtocolDialogTwo(SplashActivity activity, int position) {
        // The same activity fills both fields: activity serves the shared steps, and
        // splashActivity serves the splash-only ones.
        this.activity = activity;
        this.splashActivity = activity;
        init();
    }

    private void init() {
        try {
            initDialog(activity, null, R.layout.dialog_privacy_protocol_layout, 0, false);
            contentText = mDialog.findViewById(R.id.privacy_content);
            agreeText = mDialog.findViewById(R.id.privacy_agree);
            refuseText = mDialog.findViewById(R.id.privacy_refuse);
            contentText.setText(R.string.privacy_protocol_content);
            contentText.setOnClickListener(this);
            agreeText.setOnClickListener(this);
            refuseText.setOnClickListener(this);
            show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the consent and starts push, as MyApplication does at start when the consent is
     * already stored.
     */
    static void agree(Activity activity) {
        PreferenceHelper.putBoolean("agreePrivacyProtocol", true);
        // Push is started with the application context, so it is not tied to this activity's
        // lifetime.
        PushHelper.init(activity.getApplicationContext());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.privacy_content:
                // The dialog stays open while the policy page is shown, so the user returns to the
                // same choice.
                ActivityUtil.toWebViewActivity(activity, String.format(Constants.PRIVACY_POLICY, activity.getPackageName()));
                break;
            case R.id.privacy_agree:
                dismiss();
                agree(activity);
                // On the main screen, agreeing only stores consent and starts push. There is no ad
                // step.
                if (splashActivity != null) {
                    splashActivity.showAd();
                }
                break;
            case R.id.privacy_refuse:
                dismiss();
                // On the splash screen a refusal gets one more chance through
                // PrivacyProtocolDialogThree. Elsewhere the current activity is finished.
                if (splashActivity != null) {
                    splashActivity.showPrivacyDialogThree();
                } else {
                    activity.finish();
                }
                break;
        }
    }
}

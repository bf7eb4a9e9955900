/*
 * Second privacy request on the splash screen, using the same layout and view ids as
 * PrivacyProtocolDialogTwo with different content and refuse texts. It shows itself on
 * construction. Tapping the content opens the policy page and leaves the dialog open. Agree closes
 * it, stores consent, starts push through PrivacyProtocolDialogTwo.agree and then asks the splash
 * screen to show its ad. Refuse closes it and finishes the splash activity.
 */
package com.prilero.youshengxiaoshuo.dialog;

import android.view.View;
import android.widget.TextView;

import com.prilero.youshengxiaoshuo.R;
import com.prilero.youshengxiaoshuo.activity.SplashActivity;
import com.prilero.youshengxiaoshuo.utils.ActivityUtil;
import com.prilero.youshengxiaoshuo.utils.Constants;

/**
 * Second privacy request, after the first one was refused. Agreeing continues like
 * PrivacyProtocolDialogTwo; refusing again leaves the app.
 */
public class PrivacyProtocolDialogThree extends BaseDialog implements View.OnClickListener {
    private SplashActivity activity;
    private TextView contentText, agreeText, refuseText;

    public PrivacyProtocolDialogThree(SplashActivity activity) {
        this.activity = activity;
        try {
            // Uses the same layout as PrivacyProtocolDialogTwo, so the view ids in both onClick
            // switches are the same.
            initDialog(activity, null, R.layout.dialog_privacy_protocol_layout, 0, false);
            contentText = mDialog.findViewById(R.id.privacy_content);
            agreeText = mDialog.findViewById(R.id.privacy_agree);
            refuseText = mDialog.findViewById(R.id.privacy_refuse);
            contentText.setText(R.string.privacy_protocol_again);
            refuseText.setText(R.string.privacy_protocol_exit);
            contentText.setOnClickListener(this);
            agreeText.setOnClickListener(this);
            refuseText.setOnClickListener(this);
            show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.privacy_content:
                // PRIVACY_POLICY is a format string filled with the app's package name. The dialog
                // is not closed, so the user comes back to it after reading.
                ActivityUtil.toWebViewActivity(activity, String.format(Constants.PRIVACY_POLICY, activity.getPackageName()));
                break;
            case R.id.privacy_agree:
                dismiss();
                // Consent is stored and push started before the ad flow begins.
                PrivacyProtocolDialogTwo.agree(activity);
                activity.showAd();
                break;
            case R.id.privacy_refuse:
                dismiss();
                activity.finish();
                break;
        }
    }
}

/*
 * Asks the user to turn on notifications from the feedback screen and shows itself on
 * construction. Either button closes the dialog. Only confirm then builds a settings intent,
 * chosen by the Android version, and starts it. A failure to start that intent is caught and
 * printed.
 */
package com.prilero.youshengxiaoshuo.dialog;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.prilero.youshengxiaoshuo.R;
import com.prilero.youshengxiaoshuo.activity.FeedBackActivity;

/**
 * 通知权限提醒: notifications are off, so replies to feedback would go unnoticed. Opening leads
 * to the app's notification settings.
 */
public class OpenMessageDialog extends BaseDialog implements View.OnClickListener {
    private FeedBackActivity activity;

    public OpenMessageDialog(FeedBackActivity activity) {
        this.activity = activity;
        try {
            initDialog(activity, null, R.layout.dialog_open_message_layout, 0, true);
            TextView open = mDialog.findViewById(R.id.open_message_confirm);
            TextView cancel = mDialog.findViewById(R.id.open_message_cancel);
            open.setOnClickListener(this);
            cancel.setOnClickListener(this);
            show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // The dialog closes for every click before the button is checked, so cancel needs no
        // branch of its own.
        dismiss();
        if (v.getId() == R.id.open_message_confirm) {
            Intent intent = new Intent();
            // From Android 8.0 (API 26) the app's own notification settings page exists and takes
            // the package through EXTRA_APP_PACKAGE. Older versions get the app details page
            // instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
            } else {
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // Builds a URI of the form package:<name> from the app's own package, which the
                // details screen needs to know which app to show.
                intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
            }
            // startActivity throws ActivityNotFoundException when no screen on the device handles
            // the intent. The catch keeps the click from crashing the feedback screen.
            try {
                activity.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}

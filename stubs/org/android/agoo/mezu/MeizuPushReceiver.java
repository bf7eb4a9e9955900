// Stand-in for the Umeng push Meizu vendor channel's receiver: this device has no Meizu push
// service, so a broadcast carries no push message and is ignored.
package org.android.agoo.mezu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MeizuPushReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}

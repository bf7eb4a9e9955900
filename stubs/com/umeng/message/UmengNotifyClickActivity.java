// Stand-in for the Umeng push SDK's UmengNotifyClickActivity, the screen a vendor push channel
// opens when a notification is clicked. No push arrives here; when it is started with a message
// (the "body" extra), onCreate hands the intent to onMessage as the SDK does.
package com.umeng.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class UmengNotifyClickActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("body")) {
            onMessage(intent);
        }
    }

    public void onMessage(Intent intent) {
    }
}

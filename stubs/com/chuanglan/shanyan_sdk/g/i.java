// Stand-in for the Shanyan one-key-login SDK's custom-view click callback under its obfuscated
// name g.i (see a_2: the authorization page never opens here, so it is never called).
package com.chuanglan.shanyan_sdk.g;

import android.content.Context;
import android.view.View;

public interface i {
    void onClick(Context context, View view);
}

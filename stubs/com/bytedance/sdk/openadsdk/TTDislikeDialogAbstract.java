// Stand-in for the Pangle (CSJ) ad SDK: TTDislikeDialogAbstract, the base of an app's own "not interested" dialog for express ads
// (TTNativeExpressAd.setDislikeDialog). A plain Dialog here.
package com.bytedance.sdk.openadsdk;

import android.app.Dialog;
import android.content.Context;

public abstract class TTDislikeDialogAbstract extends Dialog {
    public TTDislikeDialogAbstract(Context context) {
        super(context);
    }

    public TTDislikeDialogAbstract(Context context, int themeResId) {
        super(context, themeResId);
    }
}

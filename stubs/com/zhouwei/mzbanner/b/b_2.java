// Small replacement for MZBannerView's page holder (com.zhouwei.mzbanner.holder, obfuscated here as
// com.zhouwei.mzbanner.b.b_2; the library is not served by any registry): makes a page's view and binds an
// item to it.
package com.zhouwei.mzbanner.b;

import android.content.Context;
import android.view.View;

public interface b_2<T> {
    View createView(Context context);

    void onBind(Context context, int position, T data);
}

// Small replacement for com.jwenfeng.library.pulltorefresh.PullToRefreshLayout (the library is not served
// by any registry): the app uses only its nested callback interface (obfuscated name e_2), through which
// a finished task reports success.
package com.jwenfeng.library.pulltorefresh;

public class PullToRefreshLayout {

    public interface e_2 {
        void onSuccess();
    }
}

// Small replacement for TwinklingRefreshLayout's RefreshListenerAdapter (com.lcodecore.tkrefreshlayout;
// the library is not served by any registry). Callers override b(...) to refresh; the layout calls a(...)
// when load-more is enabled and the content is pulled up at its end.
package com.lcodecore.tkrefreshlayout;

public class RefreshListenerAdapter {

    /** On refresh. */
    public void b(TwinklingRefreshLayout refreshLayout) {
    }

    /** On load more. */
    public void a(TwinklingRefreshLayout refreshLayout) {
    }
}

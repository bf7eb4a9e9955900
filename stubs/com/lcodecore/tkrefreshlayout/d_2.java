// Small replacement for TwinklingRefreshLayout's animation-end callback (com.lcodecore.tkrefreshlayout,
// obfuscated name d_2): a header calls it when its finishing look is done, so the layout can close.
package com.lcodecore.tkrefreshlayout;

public interface d_2 {
    void a();
}

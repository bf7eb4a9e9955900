// Small replacement for the obfuscated name g_2 of TwinklingRefreshLayout's RefreshListenerAdapter
// (com.lcodecore.tkrefreshlayout): the same listener adapter under its short name.
package com.lcodecore.tkrefreshlayout;

public class g_2 extends RefreshListenerAdapter {
}

// Stand-in for the Shanyan one-key-login SDK's action listener under its obfuscated name g.a_2
// (see a_2: the authorization page never opens here, so no action is ever reported):
// a(widgetType, code, message), e.g. widget 2 = the agreement checkbox, code 1 = checked.
package com.chuanglan.shanyan_sdk.g;

public interface a_2 {
    void a(int type, int code, String message);
}

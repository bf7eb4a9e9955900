// Stand-in for the Shanyan one-key-login SDK's (code, result) callbacks (init, pre-fetch of the
// phone number, opening the authorization page, the login result); the app only passes lambdas.
// See a_2: on this device there is no carrier, so every step after init fails.
package com.chuanglan.shanyan_sdk;

public interface ResultListener {
    void onResult(int code, String result);
}

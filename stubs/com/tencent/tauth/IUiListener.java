// Stand-in for the QQ Connect SDK's IUiListener (see Tencent: every QQ login is cancelled here).
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();

    void onWarning(int code);
}

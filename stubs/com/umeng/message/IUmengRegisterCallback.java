// Stand-in for the Umeng push SDK's registration callback (see PushAgent: registration always
// fails here, so onSuccess never gets a device token).
package com.umeng.message;

public interface IUmengRegisterCallback {
    void onSuccess(String deviceToken);

    void onFailure(String errCode, String errDesc);
}

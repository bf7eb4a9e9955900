// Stand-in for the bank/NFC wallet's result callback interface (app.nfc.sdk.service, an AIDL
// callback; see BankOpenService: no wallet is here, so no result is ever sent to it).
package app.nfc.sdk.service;

import android.os.Binder;
import android.os.Bundle;
import android.os.RemoteException;

public interface CallBackService {
    void notifyResult(int retCode, Bundle bundle) throws RemoteException;

    abstract class CallBackServiceStub extends Binder implements CallBackService {
    }
}

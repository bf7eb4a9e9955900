// Stand-in for the bank/NFC wallet service interface (app.nfc.sdk.service, an AIDL client). No
// wallet app is on this device: the service is never bound, and a proxy built by asInterface
// refuses every call with a RemoteException, so the caller reports the payment as failed.
package app.nfc.sdk.service;

import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import java.util.Map;

public interface BankOpenService {
    void openSession(String type, CallBackService callback) throws RemoteException;

    void startSession(Map<String, Object> params, CallBackService callback) throws RemoteException;

    void updateSession(Map<String, Object> params, CallBackService callback) throws RemoteException;

    void finishSession(Map<String, Object> params, CallBackService callback) throws RemoteException;

    void checkSession(Bundle params, CallBackService callback) throws RemoteException;

    abstract class BankOpenServiceStub {
        private BankOpenServiceStub() {
        }

        public static BankOpenService asInterface(IBinder binder) {
            if (binder == null) return null;
            return new BankOpenService() {
                private RemoteException unavailable() {
                    return new RemoteException("wallet service not available");
                }

                @Override
                public void openSession(String type, CallBackService callback) throws RemoteException {
                    throw unavailable();
                }

                @Override
                public void startSession(Map<String, Object> params, CallBackService callback) throws RemoteException {
                    throw unavailable();
                }

                @Override
                public void updateSession(Map<String, Object> params, CallBackService callback) throws RemoteException {
                    throw unavailable();
                }

                @Override
                public void finishSession(Map<String, Object> params, CallBackService callback) throws RemoteException {
                    throw unavailable();
                }

                @Override
                public void checkSession(Bundle params, CallBackService callback) throws RemoteException {
                    throw unavailable();
                }
            };
        }
    }
}

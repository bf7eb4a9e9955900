/*
 * Defines a Binder IPC contract with one call, sendBundle, which carries an optional Bundle
 * between processes. On the receiving side, McsSdkStub.onTransact unpacks each incoming
 * transaction and passes the Bundle to sendBundle. asInterface gives a caller either the
 * in-process stub directly or a McsSdkProxy that packs the same parcel layout and sends it through
 * the remote binder. When the remote binder does not handle the call, the proxy can reroute it to
 * a process-wide default implementation that setDefaultImpl installs. NullMcsSdkService is a
 * do-nothing implementation with no binder behind it.
 */
package mcs.sdk.service;

import android.os.RemoteException;

/**
 * MCS SDK 服务的AIDL接口
 */
public interface McsSdkService extends android.os.IInterface {
    /**
     * Local-side IPC implementation stub class.
     */
    abstract class McsSdkStub extends android.os.Binder implements
            mcs.sdk.service.McsSdkService {
        /**
         * Both sides must use the same string: the proxy writes it as the interface token, and
         * onTransact checks it with enforceInterface.
         */
        private static final java.lang.String DESCRIPTOR = "com.mcs.aidl.IMcsSdkService";

        /**
         * Construct the stub and attach it to the interface.
         */
        public McsSdkStub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.mcs.aidl.IMcsSdkService interface,
         * generating a proxy if needed.
         */
        public static mcs.sdk.service.McsSdkService asInterface(
                android.os.IBinder obj) {
            // A null binder gives a null interface, not a proxy.
            if ((obj == null)) {
                return null;
            }
            // Within the same process this returns the object attached in the constructor, so
            // calls go straight to it without any parcels.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof mcs.sdk.service.McsSdkService))) {
                return ((mcs.sdk.service.McsSdkService) iin);
            }
            return new mcs.sdk.service.McsSdkService.McsSdkStub.McsSdkProxy(obj);
        }

        public static mcs.sdk.service.McsSdkService getDefault() {
            return mcs.sdk.service.McsSdkService.McsSdkStub.McsSdkProxy.sDefaultImpl;
        }

        /**
         * 设置默认实现，仅在尚未设置时生效
         */
        public static boolean setDefaultImpl(mcs.sdk.service.McsSdkService impl) {
            // Only the first non-null implementation is kept; any later call returns false and
            // cannot replace it.
            if ((mcs.sdk.service.McsSdkService.McsSdkStub.McsSdkProxy.sDefaultImpl == null) && (impl != null)) {
                mcs.sdk.service.McsSdkService.McsSdkStub.McsSdkProxy.sDefaultImpl = impl;
                return true;
            } else {
                return false;
            }
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data,
                                  android.os.Parcel reply, int flags) throws android.os.RemoteException {
            switch (code) {
                // Answers a descriptor query with the same string the constructor attached.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_sendBundle:
                    // The token comes before the arguments in the parcel, so it must be checked
                    // and read first.
                    data.enforceInterface(DESCRIPTOR);
                    android.os.Bundle _arg0;
                    // Mirrors the proxy's layout of a 1 or 0 flag followed by the Bundle, so a
                    // null request arrives as null.
                    if ((0 != data.readInt())) {
                        _arg0 = android.os.Bundle.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.sendBundle(_arg0);
                    // Marks success for the proxy's readException; if sendBundle throws, this line
                    // is never reached.
                    reply.writeNoException();
                    return true;
            }
            // Codes with no case here go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class McsSdkProxy implements mcs.sdk.service.McsSdkService {
            /**
             * One static slot shared by every proxy, read through getDefault.
             */
            public static mcs.sdk.service.McsSdkService sDefaultImpl;
            private android.os.IBinder mRemote;

            McsSdkProxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            public java.lang.String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void sendBundle(android.os.Bundle request)
                    throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((request != null)) {
                        _data.writeInt(1);
                        request.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // A false status means the remote side did not handle the code; the call then
                    // goes to the default implementation if one is set, and the reply is not read.
                    boolean status = mRemote.transact(
                            TRANSACTION_sendBundle, _data, _reply, 0);
                    if (!status
                            && getDefault() != null) {
                        getDefault().sendBundle(request);
                        return;
                    }
                    // Rethrows on this side any exception the remote side wrote into the reply.
                    _reply.readException();
                } finally {
                    // Both pooled parcels go back to the pool on every path, including early
                    // return and exceptions.
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        /**
         * Must equal the case label in onTransact and the code the proxy sends.
         */
        static final int TRANSACTION_sendBundle = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    }


    /**
     * sendBundle ignores its argument and asBinder returns null.
     */
    class NullMcsSdkService implements McsSdkService {

        @Override
        public void sendBundle(android.os.Bundle msg) {
        }

        @Override
        public android.os.IBinder asBinder() {
            return null;
        }
    }

    /**
     * 客户端发送数据到服务端
     *
     * @param msg 数据
     * @throws RemoteException 远程异常
     */
    void sendBundle(android.os.Bundle msg)
            throws android.os.RemoteException;
}

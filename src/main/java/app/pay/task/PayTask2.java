/*
 * Connects an app to a separately installed wallet package in two ways: explicit intents that open
 * wallet screens for an activity result, and a bound AIDL service whose calls all report back
 * through one callback stub. Each service request stores the caller's ResultCallback and runs on
 * its own single-thread executor, where it takes the shared lock, binds, waits for
 * onServiceConnected to publish openService, and passes resultStub to a remote call. When the
 * wallet answers, resultStub forwards the code, may cache it in preferences, clears callback and
 * openService, and unbinds, so the next request binds again. Bind errors and remote exceptions end
 * in notifyBindFailure, which reports code 3 to the same callback.
 */
package app.pay.task;

import android.app.Activity;
import android.app.Fragment;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import app.nfc.sdk.service.BankOpenService;
import app.nfc.sdk.service.CallBackService;
import app.pay.callback.ResultCallback;
import wallet.pay.common.NfcHelper;
import wallet.pay.common.PayConstants;
import wallet.pay.common.PrefsStore;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class PayTask2 {

    /**
     * The action that opens the wallet's coin pay view.
     */
    private static final String COIN_PAY_ACTION = "com.huawei.nfc.intent.action.STARTCOINPAY";

    /**
     * Every intent and bind request is limited to this package with setPackage, and getStatus
     * checks that it is installed before reporting anything.
     */
    private static final String WALLET_PACKAGE = "com.huawei.wallet";

    /**
     * Action of the intent used by bindOpenService to find the wallet's AIDL service.
     */
    private static final String OPEN_AIDL_ACTION = "com.huawei.nfc.action.OPEN_AIDL_API";

    /**
     * Shared by both bind-card methods; only the caller that receives the result differs.
     */
    private static final String BIND_CARD_ACTION = "com.huawei.nfc.intent.action.OPENIAPBINDCARDA";


    private static final String DEAL_RESULT_WITH_SELF = "deal_result_with_self";

    private static final String TAG = "HwBankOpenSdkTask";



    /**
     * Holds the callback of the latest request only, so a request started before the previous
     * result arrives replaces it. notifyResult and notifyBindFailure set it to null after invoking
     * it, so each stored callback hears at most one result through them.
     */
    private ResultCallback callback;

    private Context context;

    /**
     * Set only by onServiceConnected and cleared on disconnect, result or failure, which is why
     * every task re-checks it for null after binding.
     */
    private BankOpenService openService;

    /**
     * True only between a successful bindService and the unbind that follows a result, so
     * notifyResult unbinds once per bind.
     */
    private boolean needsUnbind;

    /**
     * Zero-length array used only as a monitor: it guards the request tasks and is the wait/notify
     * object between bindOpenService, checkStatus and BindConnection.
     */
    private final byte[] lock = new byte[0];

    /**
     * Set by getStatus, so that the returned status is saved as cache
     */
    private boolean cacheStatus;

    /**
     * Set only by getStatus; while cacheStatus is true it picks the preference key that
     * notifyResult writes.
     */
    private String eventType;

    /**
     * callback service
     */
    private CallBackService resultStub = new CallBackService.CallBackServiceStub() {
        // Called by the wallet after a remote call and also directly by getStatus for cached
        // answers. The callback is invoked before it is cleared, and openService is cleared before
        // unbinding, so the next request finds it null and binds again.
        @Override
        public void notifyResult(int retCode, Bundle bundle) throws RemoteException {
            Log.i(TAG, "---onResult---,resultCode = " + retCode);
            if (null != callback) {
                Log.d(TAG, "iCallback is not null");
                callback.onResult(retCode, bundle);
            }
            // Example: after getStatus("ONLINEPAY"), a wallet result of 0 is stored under
            // sp_online_pay_status and becomes the cached value that the next getStatus for that
            // type reports first.
            if (cacheStatus) {
                Log.i(TAG, "save cache for " + eventType);
                if ("COINPAY".equals(eventType)) {
                    PrefsStore.getInstance(context).putInt2("HwWallet_paychange_coinpay_status", retCode);
                } else if ("ONLINEPAY".equals(eventType)) {
                    PrefsStore.getInstance(context).putInt2("sp_online_pay_status", retCode);
                }
            }
            Log.i(TAG, "finishAll for " + eventType);
            callback = null;
            openService = null;
            // Clearing the flag before unbinding keeps a second result from unbinding the same
            // connection again.
            if (needsUnbind) {
                needsUnbind = false;
                unbindService();
            }
        }

    };

    private ServiceConnection connection = new BindConnection();

    public PayTask2(final Context context) {
        this.context = context;
    }

    /**
     * Binds the wallet's open service and waits for the connection
     */
    private void bindOpenService() {
        // Callers already hold lock; the monitor is reentrant, and lock.wait releases it fully,
        // which lets onServiceConnected enter its own synchronized block and notify. The wait runs
        // on an executor thread because ServiceConnection callbacks arrive on the main thread.
        synchronized (lock) {
            if (null == openService) {
                Intent intent = new Intent(OPEN_AIDL_ACTION);
                intent.setPackage(WALLET_PACKAGE);
                Log.d(TAG, "---bindService---start");
                // BIND_AUTO_CREATE starts the wallet service if needed; a false return means no
                // bind happened and is reported as a bind failure.
                boolean isConnection = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
                Log.d(TAG, "---bindService---end:" + isConnection);
                if (!isConnection) {
                    Log.d(TAG, "---bindService--fail:");
                    notifyBindFailure();
                } else {
                    needsUnbind = true;
                    if (null == openService) {
                        boolean haveWaiting = true;
                        while (haveWaiting) {
                            try {
                                Log.d(TAG, "--waiting--");
                                // Ends when onServiceConnected or onServiceDisconnected calls
                                // notifyAll, so openService can still be null afterwards; each
                                // caller checks it.
                                lock.wait();
                                haveWaiting = false;
                            } catch (InterruptedException e) {
                                Log.e(TAG, "---InterruptedException--:" + e.getMessage());
                                notifyBindFailure();
                            }
                        }
                    } else {
                        Log.d(TAG, "---initNfcService---isConnection mOpenService not null");
                    }
                }
            } else {
                Log.d(TAG, "---initNfcService---mOpenService not null");
            }
        }
    }

    /**
     * Called both after a result and from notifyBindFailure; it only guards against a missing
     * context.
     */
    private void unbindService() {
        if (null != context) {
            Log.d(TAG, "---unbindService---start");
            context.unbindService(connection);
        }
    }


    /**
     * Publishes the connection state under lock and wakes any thread waiting in bindOpenService or
     * checkStatus.
     */
    private class BindConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            synchronized (lock) {
                // asInterface wraps the raw binder in the BankOpenService proxy that every remote
                // call in this class goes through.
                openService = BankOpenService.BankOpenServiceStub.asInterface(service);
                Log.d(TAG, "---onServiceConnected---");
                lock.notifyAll();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            synchronized (lock) {
                Log.d(TAG, "---onServiceDisconnected---");
                // A disconnect also wakes waiters, leaving openService null so the waiting task
                // skips its remote call.
                openService = null;
                lock.notifyAll();
            }
        }
    }

    /**
     * To Get CoinPay Cards.
     * @param params authInfo
     */
    public void getCoinPayCardNo(final Map<String, Object> params, final ResultCallback callback)
            throws NullPointerException {
        // Runs off the calling thread because bindOpenService blocks until the service connects;
        // the callback is stored before binding so a bind failure can be reported to it.
        final Runnable getCardNoTask = new Runnable() {
            @Override
            public void run() {
                synchronized (lock) {
                    PayTask2.this.callback = callback;
                    bindOpenService();
                    if (null != openService) {
                        try {
                            Log.d(TAG, "getCoinPayCardNo");
                            // The result of finishSession arrives later through
                            // resultStub.notifyResult, on a binder thread rather than this one.
                            openService.finishSession(params, resultStub);
                        } catch (RemoteException e) {
                            Log.e(TAG, "getCoinPayCardNo---RemoteException--:" + e.getMessage());
                            notifyBindFailure();
                        }
                    }
                }
            }
        };
        // With caching off, notifyResult does not write this request's result into the getStatus
        // preference keys; it is set on the calling thread before the task is submitted.
        cacheStatus = false;
        // A new executor per request; shutdown lets the one submitted task finish and then ends
        // its thread, and the Future is only logged.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        Future<?> future = executor.submit(getCardNoTask);
        executor.shutdown();
        Log.d(TAG, "getCoinPayCardNo start " + future);
    }

    /**
     * Start coin pay view
     * @param activity 发起进行消费的应用Activity
     * @param requestCode 请求码，自定义
     * @param data 请求信息
     * @throws NullPointerException 如果参数activity或data为null
     */
    public void startCoinPayByActivity(final Activity activity,
                                       final int requestCode, final Map<String, Object> data) throws NullPointerException {
        Log.i(TAG, "Start coinpay by activity");
        if (null == activity || null == data) {
            throw new NullPointerException("activity or params is null");
        }
        Intent intent = new Intent();
        intent.setAction(COIN_PAY_ACTION);
        intent.setPackage(WALLET_PACKAGE);
        intent.putExtra(DEAL_RESULT_WITH_SELF, true);
        Bundle bundle = new Bundle();
        // Values are flattened with toString and null values dropped, e.g. {"amount": 100, "note":
        // null} becomes a bundle with only amount="100". The wallet's answer returns to the
        // activity's onActivityResult under requestCode.
        for (Map.Entry<String, Object> entry : data.entrySet()) {
            if (entry.getValue() != null) {
                bundle.putString(entry.getKey(), entry.getValue().toString());
            }
        }
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Bind card view on activity.
     * @param activity Activity
     * @param requestCode Request Code
     * @param data Your info
     * @throws NullPointerException If activity or params null
     */
    public void startBindCardByActivity(final Activity activity, final int requestCode,
                                        final Map<String, Object> data) throws NullPointerException {
        if (null == activity || null == data) {
            throw new NullPointerException("activity or params null");
        }
        Intent intent = new Intent();
        intent.setAction(BIND_CARD_ACTION);
        intent.setPackage(WALLET_PACKAGE);
        intent.putExtra(DEAL_RESULT_WITH_SELF, true);
        Bundle bundle = new Bundle();
        // Same flattening as startCoinPayByActivity; only the action differs.
        for (Map.Entry<String, Object> entry : data.entrySet()) {
            if (entry.getValue() != null) {
                bundle.putString(entry.getKey(), entry.getValue().toString());
            }
        }
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Bind card view on fragment.
     * @param fragment Fragment
     * @param requestCode  Request Code
     * @param data  Your info
     * @throws NullPointerException  If fragment or params null
     */
    public void startBindCardByFragment(final Fragment fragment, final int requestCode,
                                        final Map<String, Object> data) throws NullPointerException {
        if (null == fragment || null == data) {
            throw new NullPointerException("activity or params null");
        }
        Intent intent = new Intent();
        intent.setAction(BIND_CARD_ACTION);
        intent.setPackage(WALLET_PACKAGE);
        intent.putExtra(DEAL_RESULT_WITH_SELF, true);
        Bundle bundle = new Bundle();
        for (Map.Entry<String, Object> entry : data.entrySet()) {
            if (entry.getValue() != null) {
                bundle.putString(entry.getKey(), entry.getValue().toString());
            }
        }
        intent.putExtras(bundle);
        // The result is delivered to the fragment's onActivityResult rather than the activity's.
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * To Start the wallet's Coin Pay View.
     * @param params AuthInfo
     */
    public void startCoinPay(final Map<String, Object> params, final ResultCallback callback)
            throws NullPointerException {

        final Runnable startCoinPayTask = new Runnable() {
            @Override
            public void run() {
                synchronized (lock) {
                    PayTask2.this.callback = callback;
                    bindOpenService();
                    if (null != openService) {
                        try {
                            Log.d(TAG, "startCoinPay");
                            // startSession carries the coin-pay request; binding, failure handling
                            // and the result path match getCoinPayCardNo.
                            openService.startSession(params, resultStub);
                        } catch (RemoteException e) {
                            Log.e(TAG, "startCoinPay---RemoteException--:" + e.getMessage());
                            notifyBindFailure();
                        }
                    }
                }
            }
        };
        cacheStatus = false;
        ExecutorService executor = Executors.newSingleThreadExecutor();
        Future<?> future = executor.submit(startCoinPayTask);
        executor.shutdown();
        Log.d(TAG, "coinPayTask start " + future);
    }

    /**
     * To start online pay.
     * @param params AuthInfo
     */
    public void startOnlinePay(final Map<String, Object> params, final ResultCallback callback) {
        Runnable startOnlinePayTask = new Runnable() {
            @Override
            public void run() {
                synchronized (lock) {
                    PayTask2.this.callback = callback;
                    bindOpenService();
                    if (null != openService) {
                        try {
                            Log.d(TAG, "startPay");
                            // updateSession carries the online-pay request over the same
                            // bind-and-callback path.
                            openService.updateSession(params, resultStub);
                        } catch (RemoteException e) {
                            Log.e(TAG, "startPay---RemoteException--:" + e.getMessage());
                            notifyBindFailure();
                        }
                    }
                }
            }
        };
        cacheStatus = false;
        ExecutorService executor = Executors.newSingleThreadExecutor();
        Future<?> future = executor.submit(startOnlinePayTask);
        executor.shutdown();
        Log.d(TAG, "onlinePayTask start" + future);
    }

    /**
     * Reports code 3 with a resultStr built from 10004, then drops the callback so it hears this
     * failure only once. openService and needsUnbind are reset before unbinding so the next
     * request performs a fresh bind.
     */
    private void notifyBindFailure() {
        Log.e(TAG, "--failResult--:");
        Bundle result = new Bundle();
        String failureStr = PayConstants.buildResultStr(10004, "bindService--fail");
        result.putString("resultStr", failureStr);
        if (null != callback) {
            callback.onResult(3, result);
            callback = null;
        }
        openService = null;
        needsUnbind = false;
        unbindService();
    }

    /**
     * Getting You Side Pay Status.
     * Cached statuses are reported first, then the status is queried from the wallet.
     * @param type "COINPAY" or "ONLINEPAY"
     */
    public void getStatus(final String type, final ResultCallback callback) throws RemoteException {
        Log.i(TAG, "get status start " + type);
        // eventType and cacheStatus are set before any notifyResult call below, so even the cached
        // answers are written back under the matching key.
        this.eventType = type;
        this.callback = callback;
        // cacheStatus is not reset here. Other requests reset it, so only getStatus results are
        // cached under the current eventType.
        this.cacheStatus = true;
        // Without the wallet package the call reports 2 and returns without binding; for type
        // "COINPAY" that 2 is also written to the coin-pay key, since caching is already on.
        if (!NfcHelper.isAppInstalled(context, WALLET_PACKAGE)) {
            Log.i(TAG, "get status end, wallet is not install");
            resultStub.notifyResult(2, new Bundle());
            return;
        }
        if ("COINPAY".equals(type)) {
            // With no stored coin-pay value, the fallback 1 is reported.
            int status = PrefsStore.getInstance(context).getInt("HwWallet_paychange_coinpay_status", 1);
            Log.i(TAG, "statusCache is " + status + " for event " + type);
            resultStub.notifyResult(status, new Bundle());
        } else if ("ONLINEPAY".equals(type)) {
            int status = PrefsStore.getInstance(context).getInt("sp_online_pay_status", -9999);
            Log.i(TAG, "statusCache is " + status + " for event " + type);
            // -9999 is the fallback passed to getInt, so a match means nothing was stored yet and
            // the local plan decides. Example: getShowPlan returning 5 stores and reports 2 and
            // skips the wallet query; returning 2 reports 0 and goes on to query the wallet.
            if (-9999 == status) {
                int localStatus = NfcHelper.getShowPlan(context);
                if (2 != localStatus) {
                    PrefsStore.getInstance(context).putInt2("sp_online_pay_status", 2);
                    Log.i(TAG, "get onlinePay local status is not support");
                    resultStub.notifyResult(2, new Bundle());
                    return;
                }
                Log.i(TAG, "get onlinePay local status is support");
                resultStub.notifyResult(0, new Bundle());
            } else {
                resultStub.notifyResult(status, new Bundle());
            }
        }
        // Each cached report above went through notifyResult, which cleared callback, so for
        // COINPAY and ONLINEPAY the answer to openSession only refreshes the cache. For any other
        // type no cached report is sent, and the wallet's answer reaches the callback.
        Runnable getStatusTask = new Runnable() {
            @Override
            public void run() {
                synchronized (lock) {
                    bindOpenService();
                    if (null != openService) {
                        try {
                            Log.d(TAG, "getStatus event = " + type);
                            openService.openSession(type, resultStub);
                        } catch (RemoteException e) {
                            Log.e(TAG, "getStatus---RemoteException--:" + e.getMessage());
                            notifyBindFailure();
                        }
                    } else {
                        Log.d(TAG, "---getStatus---mOpenService is null");
                    }
                }
            }
        };

        ExecutorService executor = Executors.newSingleThreadExecutor();
        Future<?> future = executor.submit(getStatusTask);
        executor.shutdown();
        Log.d(TAG, "getStatusTask start" + future);
    }

    /**
     * Checks the availability of the pay service.
     * Unless "out_time_waiting" is false, waits briefly for the result and fails if none came.
     *
     * @throws NullPointerException if data is null
     */
    public void checkStatus(final Map<String, String> data, final ResultCallback callback)
            throws NullPointerException {
        if (null == data) {
            throw new NullPointerException("params  null");
        }
        // Unlike the intent methods, null values are kept here as null strings.
        final Bundle params = new Bundle();
        for (Map.Entry<String, String> entry : data.entrySet()) {
            params.putString(entry.getKey(), entry.getValue());
        }
        final Runnable checkStatus = new Runnable() {
            @Override
            public void run() {
                synchronized (lock) {
                    PayTask2.this.callback = callback;
                    bindOpenService();
                    if (null != openService) {
                        try {
                            Log.d(TAG, "checkStatus");
                            openService.checkSession(params, resultStub);
                        } catch (RemoteException e) {
                            Log.e(TAG, "checkStatus---RemoteException--:" + e.getMessage());
                            notifyBindFailure();
                            return;
                        }
                        // The wait is skipped only when out_time_waiting equals "false" ignoring
                        // case; an absent key reads as null and the task waits.
                        if (!"false".equalsIgnoreCase(params.getString("out_time_waiting"))) {
                            boolean haveWaiting = true;
                            while (haveWaiting) {
                                try {
                                    // notifyResult never notifies lock, so this wait normally
                                    // lasts the full 1800 ms unless a connection change calls
                                    // notifyAll; an interrupt starts the wait again.
                                    lock.wait(1800L);
                                    haveWaiting = false;
                                } catch (InterruptedException e) {
                                    Log.e(TAG, "checkStatus---InterruptedException--:" + e.getMessage());
                                }
                            }
                            // A result clears callback, so a callback still set after the wait
                            // means no answer came in time, and a code 3 failure is reported
                            // instead.
                            if (PayTask2.this.callback != null) {
                                notifyBindFailure();
                            }
                        }
                    }
                }
            }
        };
        cacheStatus = false;
        ExecutorService executor = Executors.newSingleThreadExecutor();
        Future<?> future = executor.submit(checkStatus);
        executor.shutdown();
        Log.d(TAG, "getStatusTask start" + future);
    }
}

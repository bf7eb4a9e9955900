package app.pay.callback;

import android.os.Bundle;

/**
 * PayTask2 forgets the callback after delivering one result to it.
 */
public interface ResultCallback {

    /**
     * The operation results are returned by the wallet
     * @param retCode operation result code,0 Indicates success
     * @param bundle It is the return value of the wallet.
     */
    void onResult(int retCode, Bundle bundle);

}

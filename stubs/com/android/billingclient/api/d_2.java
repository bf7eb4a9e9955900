// Stand-in for Google Play Billing's BillingClient under its obfuscated name d_2. There is no
// Google Play on this device: setup finishes with BILLING_UNAVAILABLE (3), product queries and
// purchase flows answer the same, and no purchase is ever made (always unpaid). Listeners are
// called on the main thread.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class d_2 {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final r purchasesListener;

    private d_2(r purchasesListener) {
        this.purchasesListener = purchasesListener;
    }

    private static g_2 unavailable() {
        return new g_2(g_2.BILLING_UNAVAILABLE, "Google Play Billing is not available on this device");
    }

    /** d_2.a(context) gives the builder: b() pending purchases, a(listener), a() builds. */
    public static Builder a(Context context) {
        return new Builder();
    }

    public static class Builder {
        private r listener;

        public Builder b() {
            return this;
        }

        public Builder a(r purchasesUpdatedListener) {
            this.listener = purchasesUpdatedListener;
            return this;
        }

        public d_2 a() {
            if (listener == null) throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            return new d_2(listener);
        }
    }

    /** Starts the connection; setup finishes unavailable. */
    public void a(final e_2 listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.a(unavailable());
            }
        });
    }

    /** Queries product details; none are found. */
    public void a(v params, final w listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.a(unavailable(), null);
            }
        });
    }

    /** Launches a purchase flow; nothing is bought. */
    public g_2 a(Activity activity, f_2 params) {
        final g_2 result = unavailable();
        handler.post(new Runnable() {
            @Override
            public void run() {
                purchasesListener.b(result, null);
            }
        });
        return result;
    }
}

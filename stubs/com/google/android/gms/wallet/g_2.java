// Stand-in for Google Pay's PaymentsClient under its obfuscated name g_2: a(isReadyRequest) asks
// whether Google Pay can be used, a(paymentDataRequest) asks for a payment. The app never builds
// one (its field stays unset), and Google Pay is not available on this device.
package com.google.android.gms.wallet;

import c.e.a.a.g.l;

public interface g_2 {
    l<Boolean> a(IsReadyToPayRequest request);

    l<PaymentData> a(PaymentDataRequest request);
}

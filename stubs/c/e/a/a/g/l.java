// Stand-in for Google Play services' Task under its obfuscated name c.e.a.a.g.l (used with
// Google Pay, see com.google.android.gms.wallet.g_2): a(activity, listener) adds a completion
// listener, e() is successful, b() the result, a() the exception.
package c.e.a.a.g;

import android.app.Activity;

public abstract class l<T> {
    public abstract l<T> a(Activity activity, e_2<T> listener);

    public abstract boolean e();

    public abstract T b();

    public abstract Exception a();
}

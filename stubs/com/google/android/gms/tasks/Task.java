// Stand-in for Google Play services' Task (used by the Google Sign-In stand-in, see
// auth.api.signin.GoogleSignIn): getResult(type) gives the result or throws the failure if it
// is of that type.
package com.google.android.gms.tasks;

public abstract class Task<TResult> {
    public abstract <X extends Throwable> TResult getResult(Class<X> exceptionType) throws X;
}

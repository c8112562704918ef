// Stand-in for androidx.credentials' CredentialManagerCallback: result or error of an async call.
package androidx.credentials;

public interface CredentialManagerCallback<R, E extends Throwable> {
    void onResult(R result);

    void onError(E e);
}

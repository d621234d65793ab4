// Stand-in for androidx.credentials' CredentialManagerCallback (sign-in service, not available
// here): receives the result or the error of a credential request.
package androidx.credentials;

public interface CredentialManagerCallback<R, E extends Throwable> {
    void onResult(R result);

    void onError(E e);
}

// Stand-in for androidx.credentials' GetCredentialException (sign-in service, not available
// here): why a credential request ended without a credential.
package androidx.credentials.exceptions;

public class GetCredentialException extends Exception {

    public GetCredentialException(String message) {
        super(message);
    }
}

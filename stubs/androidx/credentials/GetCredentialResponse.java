// Stand-in for androidx.credentials' GetCredentialResponse (sign-in service, not available
// here): the credential the user chose.
package androidx.credentials;

public class GetCredentialResponse {
    private final Credential credential;

    public GetCredentialResponse(Credential credential) {
        this.credential = credential;
    }

    public Credential getCredential() {
        return credential;
    }
}

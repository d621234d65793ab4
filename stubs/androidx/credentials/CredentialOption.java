// Stand-in for androidx.credentials' CredentialOption (sign-in service, not available here):
// one kind of credential a request asks for.
package androidx.credentials;

public abstract class CredentialOption {
}

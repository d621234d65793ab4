// Stand-in for googleid's GetSignInWithGoogleOption (sign-in service, not available here): asks
// the credential manager for a Google ID token (the server client id is not used).
package com.google.android.libraries.identity.googleid;

import androidx.credentials.CredentialOption;

public class GetSignInWithGoogleOption extends CredentialOption {
    private GetSignInWithGoogleOption() {
    }

    public static class Builder {
        public Builder(String serverClientId) {
        }

        public GetSignInWithGoogleOption build() {
            return new GetSignInWithGoogleOption();
        }
    }
}

// Stand-in for androidx.credentials' CredentialManager with the device's Google account provider
// behind it (sign-in service, not available here). A request holding a GetSignInWithGoogleOption
// gets the one local Google account below as a GoogleIdTokenCredential: id (the e-mail),
// display name, no picture, and an opaque ID token ("local-id-token-" and a random UUID; nothing
// reads inside it). A request without that option fails with "No credentials available". The
// result or error goes to the callback on the given executor.
//
// Test switch: set CredentialManager.cancelNextSignIn = true and the next request ends in
// callback.onError with a GetCredentialException "Sign-in cancelled by the user" (the switch
// then resets itself).
package androidx.credentials;

import android.content.Context;
import android.os.CancellationSignal;

import com.google.android.libraries.identity.googleid.GetSignInWithGoogleOption;
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential;

import androidx.credentials.exceptions.GetCredentialException;

import java.util.UUID;
import java.util.concurrent.Executor;

public class CredentialManager {
    /** The local Google account. */
    public static String googleAccountId = "player@local.test";
    private static final String GOOGLE_DISPLAY_NAME = "Local Player";

    /** Test switch: the next sign-in is cancelled by the user. */
    public static volatile boolean cancelNextSignIn;

    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }

        public CredentialManager create(Context context) {
            return new CredentialManager();
        }
    }

    private CredentialManager() {
    }

    public static CredentialManager create(Context context) {
        return Companion.create(context);
    }

    public void getCredentialAsync(Context context, GetCredentialRequest request, CancellationSignal cancellationSignal,
                                   Executor executor, CredentialManagerCallback<GetCredentialResponse, GetCredentialException> callback) {
        boolean cancelled = cancelNextSignIn;
        cancelNextSignIn = false;
        boolean google = false;
        for (CredentialOption option : request.getCredentialOptions()) {
            if (option instanceof GetSignInWithGoogleOption) {
                google = true;
            }
        }
        final boolean found = google;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (cancelled) {
                    callback.onError(new GetCredentialException("Sign-in cancelled by the user"));
                } else if (!found) {
                    callback.onError(new GetCredentialException("No credentials available"));
                } else {
                    callback.onResult(new GetCredentialResponse(new GoogleIdTokenCredential(
                            googleAccountId, "local-id-token-" + UUID.randomUUID(), GOOGLE_DISPLAY_NAME, null)));
                }
            }
        });
    }
}

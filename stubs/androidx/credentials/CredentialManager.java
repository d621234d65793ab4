// Stand-in for androidx.credentials' CredentialManager with the device's Google account provider
// behind it (sign-in service, not available here). A request holding a GetSignInWithGoogleOption
// gets the one local Google account below as a GoogleIdTokenCredential: id (the e-mail),
// display name, no picture, and an unsigned ID token (JWT with alg "none") whose payload holds
// iss, aud (the option's server client id), sub, email, name, iat and exp. A request without
// that option fails with "No credentials available". The result or error goes to the callback
// on the given executor.
//
// Test switch: set CredentialManager.cancelNextSignIn = true and the next request ends in
// callback.onError with a GetCredentialException "Sign-in cancelled by the user" (the switch
// then resets itself).
package androidx.credentials;

import android.content.Context;
import android.os.CancellationSignal;
import android.util.Base64;

import com.google.android.libraries.identity.googleid.GetSignInWithGoogleOption;
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential;

import androidx.credentials.exceptions.GetCredentialException;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executor;

public class CredentialManager {
    /** The local Google account. */
    public static String googleAccountId = "player@local.test";
    public static String googleDisplayName = "Local Player";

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
        String serverClientId = null;
        for (CredentialOption option : request.getCredentialOptions()) {
            if (option instanceof GetSignInWithGoogleOption) {
                serverClientId = ((GetSignInWithGoogleOption) option).getServerClientId();
            }
        }
        final String audience = serverClientId;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (cancelled) {
                    callback.onError(new GetCredentialException("Sign-in cancelled by the user"));
                } else if (audience == null) {
                    callback.onError(new GetCredentialException("No credentials available"));
                } else {
                    callback.onResult(new GetCredentialResponse(new GoogleIdTokenCredential(
                            googleAccountId, idToken(audience), googleDisplayName, null)));
                }
            }
        });
    }

    private static String idToken(String audience) {
        long now = System.currentTimeMillis() / 1000;
        Map<String, Object> payload = new LinkedHashMap<>();
        payload.put("iss", "local-sign-in");
        payload.put("aud", audience);
        payload.put("sub", googleAccountId);
        payload.put("email", googleAccountId);
        payload.put("name", googleDisplayName);
        payload.put("iat", now);
        payload.put("exp", now + 3600);
        return base64Url("{\"alg\":\"none\",\"typ\":\"JWT\"}") + "." + base64Url(new JSONObject(payload).toString()) + ".";
    }

    private static String base64Url(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }
}

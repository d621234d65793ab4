// Stand-in for androidx.credentials' CustomCredential (sign-in service, not available here): a
// credential of a type named by its provider, its fields held in the data bundle.
package androidx.credentials;

import android.os.Bundle;

public class CustomCredential extends Credential {

    public CustomCredential(String type, Bundle data) {
        super(type, data);
    }
}

// Stand-in for androidx.credentials' CredentialManager: the device's credential service, in memory.
// Test hooks (static):
//   addGoogleAccount(String idToken, String profilePictureUri) - puts a Google account on the device (uri may be null).
//   cancelNextRequest() - the next getCredentialAsync fails with GetCredentialCancellationException.
//   reset() - removes all accounts, the app's authorization and a pending cancel.
package androidx.credentials;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;

import androidx.credentials.exceptions.ClearCredentialException;
import androidx.credentials.exceptions.GetCredentialCancellationException;
import androidx.credentials.exceptions.GetCredentialException;
import androidx.credentials.exceptions.NoCredentialException;

import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public class CredentialManager {
    private static final List<CustomCredential> accounts = new ArrayList<>();
    /** The account the user picked for the app, until its state is cleared. */
    private static CustomCredential authorized;
    private static boolean cancelNext;

    public static synchronized void addGoogleAccount(String idToken, String profilePictureUri) {
        accounts.add(new GoogleIdTokenCredential(idToken,
                profilePictureUri == null ? null : Uri.parse(profilePictureUri)));
    }

    public static synchronized void cancelNextRequest() {
        cancelNext = true;
    }

    public static synchronized void reset() {
        accounts.clear();
        authorized = null;
        cancelNext = false;
    }

    private CredentialManager() {
    }

    /**
     * The context is ignored here, while the androidx factory builds its manager from it.
     */
    public static CredentialManager create(Context context) {
        return new CredentialManager();
    }

    /**
     * Each option in turn: filtered ones take the authorized account, others the first account
     * (the user's pick), which becomes authorized. The result is a plain CustomCredential.
     */
    public void getCredentialAsync(Context context, GetCredentialRequest request,
            CancellationSignal cancellationSignal, Executor executor,
            CredentialManagerCallback<GetCredentialResponse, GetCredentialException> callback) {
        CustomCredential found = null;
        GetCredentialException error = null;
        synchronized (CredentialManager.class) {
            if (cancelNext) {
                cancelNext = false;
                error = new GetCredentialCancellationException("activity is cancelled by the user.");
            } else {
                // No picker is shown: an unfiltered option takes the first account at once, while
                // the real service lets the user choose.
                for (CredentialOption option : request.options) {
                    found = option.filterByAuthorizedAccounts ? authorized
                            : accounts.isEmpty() ? null : accounts.get(0);
                    if (found != null) break;
                }
                if (found == null) {
                    error = new NoCredentialException("No credentials available for the given options.");
                } else {
                    authorized = found;
                }
            }
        }
        GetCredentialResponse response = found == null ? null
                : new GetCredentialResponse(new CustomCredential(found.getType(), new Bundle(found.getData())));
        GetCredentialException e = error;
        // cancellationSignal is never checked, unlike the androidx manager, which can stop a
        // request through it.
        executor.execute(() -> {
            if (e != null) callback.onError(e);
            else callback.onResult(response);
        });
    }

    /** Forgets the app's authorized account. */
    public void clearCredentialStateAsync(ClearCredentialStateRequest request,
            CancellationSignal cancellationSignal, Executor executor,
            CredentialManagerCallback<Void, ClearCredentialException> callback) {
        synchronized (CredentialManager.class) {
            authorized = null;
        }
        executor.execute(() -> callback.onResult(null));
    }
}

// Stand-in for Google Sign-In's GoogleSignIn: keeps the account last signed in on this device and
// turns the account chooser's answer into a Task.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {
    /** Test hook: extra of the chooser's answer, the picked account's ID token. */
    public static final String EXTRA_ID_TOKEN = "idToken";
    /** Test hook: extra of the chooser's answer, the picked account's photo URL. */
    public static final String EXTRA_PHOTO_URL = "photoUrl";
    /** Test hook: extra of the chooser's answer, a failure status code (12501 = cancelled). */
    public static final String EXTRA_STATUS = "status";
    static GoogleSignInAccount lastAccount;

    private GoogleSignIn() {}

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        // The options are ignored, unlike the library, and every client shares the one
        // lastAccount.
        return new GoogleSignInClient();
    }

    /** A successful answer's account becomes the one signed in on this device; one without fails. */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        // Unlike the library, the status comes from EXTRA_STATUS; it is success by default only
        // with a token, and a null intent gives internal error.
        int status = data == null ? CommonStatusCodes.INTERNAL_ERROR : data.getIntExtra(EXTRA_STATUS,
                data.hasExtra(EXTRA_ID_TOKEN) ? CommonStatusCodes.SUCCESS : CommonStatusCodes.INTERNAL_ERROR);
        if (status != CommonStatusCodes.SUCCESS || !data.hasExtra(EXTRA_ID_TOKEN)) {
            return Tasks.forException(new ApiException(new Status(status)));
        }
        String photo = data.getStringExtra(EXTRA_PHOTO_URL);
        lastAccount = new GoogleSignInAccount(data.getStringExtra(EXTRA_ID_TOKEN),
                photo == null ? null : Uri.parse(photo));
        return Tasks.forResult(lastAccount);
    }
}

// Stand-in for Google Sign-In's GoogleSignInClient: silent sign-in, the chooser, sign-out.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {
    GoogleSignInClient() {}

    /** The account last signed in, or a failure with status 4 (sign-in required). */
    public Task<GoogleSignInAccount> silentSignIn() {
        // Unlike the library, there is no server check: the chooser's last account comes back as
        // it is.
        GoogleSignInAccount account = GoogleSignIn.lastAccount;
        return account != null ? Tasks.forResult(account)
                : Tasks.forException(new ApiException(new Status(CommonStatusCodes.SIGN_IN_REQUIRED)));
    }

    /** The account chooser; its answer is read by GoogleSignIn.getSignedInAccountFromIntent. */
    public Intent getSignInIntent() {
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN");
    }

    public Task<Void> signOut() {
        GoogleSignIn.lastAccount = null;
        return Tasks.forResult(null);
    }
}

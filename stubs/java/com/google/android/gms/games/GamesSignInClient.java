// Stand-in for the Play Games service's GamesSignInClient: authenticates the player.
package com.google.android.gms.games;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GamesSignInClient {
    GamesSignInClient() {}

    public Task<AuthenticationResult> isAuthenticated() {
        return Tasks.forResult(new AuthenticationResult(PlayGames.authenticated));
    }

    /** Authenticates the player, unless PlayGames.failNextSignIn set a failure for this call. */
    public Task<AuthenticationResult> signIn() {
        int failure = PlayGames.nextSignInFailure;
        if (failure != 0) {
            PlayGames.nextSignInFailure = 0;
            return Tasks.forException(new ApiException(new Status(failure)));
        }
        // There is no sign-in screen, unlike the service, and the flag stays set until
        // PlayGames.reset.
        PlayGames.authenticated = true;
        return Tasks.forResult(new AuthenticationResult(true));
    }
}

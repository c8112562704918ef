// Stand-in for the Facebook SDK's LoginManager: starts the stand-in login screen for a result
// (Intent action "com.facebook.stub.LOGIN", extra "behavior": the LoginBehavior's name) and turns
// its answer into the current token. The answer's data extras: "user_id" (String), "expires"
// (long, epoch ms), "profile" (the profile fields as a JSON object string), or "error" (String).
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collection;

public class LoginManager {
    private static final int REQUEST_CODE = 0xface;
    private static final LoginManager instance = new LoginManager();

    private LoginBehavior behavior = LoginBehavior.NATIVE_WITH_FALLBACK;

    public static LoginManager getInstance() { return instance; }

    public void setLoginBehavior(LoginBehavior behavior) { this.behavior = behavior; }

    public void registerCallback(CallbackManager manager, FacebookCallback<LoginResult> callback) {
        manager.register(REQUEST_CODE, (resultCode, data) -> {
            AccessToken token;
            try {
                token = answer(resultCode, data);
            } catch (FacebookException e) {
                callback.onError(e);
                return;
            }
            if (token == null) {
                callback.onCancel();
                return;
            }
            AccessToken.setCurrentAccessToken(token);
            callback.onSuccess(new LoginResult());
        });
    }

    /** The login screen's answer as a token; null when cancelled. */
    private static AccessToken answer(int resultCode, Intent data) {
        String error = data == null ? null : data.getStringExtra("error");
        if (error != null) throw new FacebookException(error);
        if (resultCode == Activity.RESULT_CANCELED) return null;
        String userId = data == null ? null : data.getStringExtra("user_id");
        if (userId == null) throw new FacebookException("no user id");
        String profile = data.getStringExtra("profile");
        try {
            return new AccessToken(userId, data.getLongExtra("expires", 0),
                    new JSONObject(profile == null ? "{}" : profile));
        } catch (JSONException e) {
            throw new FacebookException(e.getMessage());
        }
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        // The permissions are ignored here; the SDK sends them in its login request.
        activity.startActivityForResult(new Intent("com.facebook.stub.LOGIN")
                .putExtra("behavior", behavior.name()), REQUEST_CODE);
    }

    /**
     * Only the token is cleared; the SDK also clears the current Profile and authentication token.
     */
    public void logOut() { AccessToken.setCurrentAccessToken(null); }
}

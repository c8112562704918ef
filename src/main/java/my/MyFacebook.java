/*
 * Connects Facebook login and Graph requests to native code. onSignin registers a login callback
 * and starts a read-permission login, and onResult must pass activity results to the shared
 * CallbackManager_ for that callback to fire; each outcome reaches native code as an integer
 * status. Sign-in state is read from the current AccessToken, which getUserId, isSignin and onAPI
 * all consult. onAPI fetches the requested fields of the current user and passes the JSON text,
 * tagged with the caller's key, back to native code. onSignout logs out off the UI thread and then
 * reports a status.
 */
package my;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Collections;

public class MyFacebook {

    /**
     * Created in onSignin and null until the first sign-in, so onResult drops activity results
     * that arrive before then.
     */
    private static CallbackManager CallbackManager_;

    private static final String TAG;
    /**
     * Implemented in native code; receives the integer statuses from the login callback and from
     * sign-out.
     */
    private static native void nativeConnectionStatusChanged(int status);
    /**
     * Receives the caller's key together with the Graph response JSON, or an empty string when the
     * response had no object.
     */
    private static native void nativeRequestAPI(int key, String jsonString);

    static String getTag () { return TAG; }

    static void reportConnectionStatus(int status) {
        nativeConnectionStatusChanged(status);
    }

    public static String getUserId() {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        // No token means no signed-in user, and an empty string is returned rather than null.
        if (accessToken == null) return "";

        return accessToken.getUserId();
    }

    public static void init (Activity activity) {
        Log.w(TAG, "MyFacebook: init CraftManager");
    }

    public static boolean isSignin() {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        // A token that exists but has expired counts as signed out.
        return accessToken != null && !accessToken.isExpired();
    }

    public static void onAPI(final String fields, final int key) {

        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        // Only a missing token is checked here; in that case native code is never called back for
        // this key.
        if ( accessToken == null ) return;

        // The callback runs when the request completes; it builds the JSON text there and hands
        // native delivery to MyMain.runOnUIThreadSafe.
        GraphRequest request = GraphRequest.newMeRequest(accessToken, (object, response) -> {
            String jsonString = (null != object) ? object.toString() : "";
            MyMain.runOnUIThreadSafe(TAG + ".onAPI", activity -> {
                nativeRequestAPI(key, jsonString);
            });

        });

        // The caller's fields string goes through unchanged as the Graph "fields" parameter, so
        // passing "id,name" asks for only those two fields of the user.
        Bundle parameters = new Bundle();
        parameters.putString("fields", fields);
        request.setParameters(parameters);
        request.executeAsync();
    }

    public static void onCreate (Activity activity) {
        Log.w(TAG, "MyFacebook: onCreate");
    }

    public static void onResult (int requestCode, int resultCode, Intent data) {
        // Results that arrive before onSignin has created the manager are ignored.
        if ( CallbackManager_ == null ) return;

        CallbackManager_.onActivityResult(requestCode, resultCode, data);
    }

    public static void onSignin() {
        MyMain.runOnUIThreadSafe(TAG + ".onSignin", activity -> {
            if ( CallbackManager_ == null ) {
                Log.w(TAG, "CallbackManager_ was null during onSignin. Re-creating...");
                CallbackManager_ = CallbackManager.Factory.create();
            }

            // The callback is registered on every onSignin call, before login starts. Outcomes go
            // to native code as statuses: 1003 on success, 1004 on cancel and 1006 on error.
            LoginManager.getInstance().registerCallback(CallbackManager_, new FacebookCallback<LoginResult>() {

                @Override
                public void onCancel() {
                    MyMain.runOnUIThreadSafe(TAG + ".onCancel", activity -> reportConnectionStatus(1004));
                }

                @Override
                public void onError(FacebookException exception) {
                    MyMain.runOnUIThreadSafe(TAG + ".onError", activity -> reportConnectionStatus(1006));
                }

                @Override
                public void onSuccess(LoginResult loginResult) {
                    MyMain.runOnUIThreadSafe(TAG + ".onSuccess", activity -> reportConnectionStatus(1003));
                }
            });

            // Проверяем наличие приложения Facebook
            boolean isFacebookAppInstalled = MyMain.isPackageInstalled(activity, "com.facebook.katana");

            // The login behavior is chosen on each call from whether that package is installed, so
            // it is set again before every login.
            if (isFacebookAppInstalled) {
                // Приложение есть, используем обычный режим (Native + Fallback to Web)
                Log.d(TAG, "Facebook app is installed. Using NATIVE_WITH_FALLBACK login behavior.");
                LoginManager.getInstance().setLoginBehavior(LoginBehavior.NATIVE_WITH_FALLBACK);
            } else {
                // Приложения нет. Принудительно используем WEB_ONLY.
                Log.w(TAG, "Facebook app not installed. Forcing WEB_ONLY login behavior to prevent Custom Tab crash.");
                LoginManager.getInstance().setLoginBehavior(LoginBehavior.WEB_ONLY);
            }

            // Starts the login asking only for public_profile; the result comes back through
            // onResult to the callback registered above.
            LoginManager.getInstance().logInWithReadPermissions(activity, Collections.singletonList("public_profile"));
        });
    }

    public static void onSignout() {

        // With no valid token the method returns at once, so no logout runs and no 1005 status is
        // sent.
        if ( !isSignin() ) return;

        // Logout runs on a new thread. Any exception is only logged, and status 1005 is still sent
        // afterwards.
        new Thread(() -> {
            try {
                // Выполняем методы LoginManager в фоновом потоке
                LoginManager.getInstance().logOut();
            } catch (Exception e) {
                Log.e(TAG, "Facebook logout error: " + e.getMessage());
            }

            MyMain.runOnUIThreadSafe(TAG + ".onSignoutComplete", activity -> {
                nativeConnectionStatusChanged(1005);
            });
        }).start();
    }

    static {
        // TAG is assigned in the static initializer, so it is set before any static method logs
        // with it.
        TAG = MyFacebook.class.getSimpleName();
    }
}

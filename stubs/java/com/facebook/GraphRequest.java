// Stand-in for the Facebook SDK's GraphRequest: a "me" request, answered on the main thread
// from the token's user id and profile.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {
    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken token;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken token, GraphJSONObjectCallback callback) {
        this.token = token;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken token, GraphJSONObjectCallback callback) {
        return new GraphRequest(token, callback);
    }

    public void setParameters(Bundle parameters) { this.parameters = parameters; }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(() -> callback.onCompleted(me(), new GraphResponse()));
    }

    /** The requested "fields" the profile has, id from the token; null for an expired token. */
    private JSONObject me() {
        if (token.isExpired()) return null;
        JSONObject me = new JSONObject();
        try {
            // Without a "fields" parameter only the id is returned, while the Graph API's "me"
            // also gives the name by default.
            for (String field : parameters.getString("fields", "id").split(",")) {
                field = field.trim();
                me.putOpt(field, field.equals("id") ? token.getUserId() : token.profile.opt(field));
            }
        } catch (JSONException e) {
            return null;
        }
        return me;
    }
}

// Stand-in for the Facebook SDK's AccessToken: the signed-in user's id, expiry and (in place of
// the Graph server) profile; one current token in memory.
package com.facebook;

import org.json.JSONObject;

public class AccessToken {
    private static volatile AccessToken current;

    private final String userId;
    private final long expires;
    /** The user's profile fields, which "me" requests answer from. */
    final JSONObject profile;

    /** expires: epoch milliseconds. */
    public AccessToken(String userId, long expires, JSONObject profile) {
        this.userId = userId;
        this.expires = expires;
        this.profile = profile;
    }

    public static AccessToken getCurrentAccessToken() { return current; }

    /**
     * This only sets memory; the SDK also caches the token and broadcasts the change.
     */
    public static void setCurrentAccessToken(AccessToken token) { current = token; }

    public String getUserId() { return userId; }

    public boolean isExpired() { return System.currentTimeMillis() >= expires; }
}

// Stand-in for the Play Games service's PlayGamesSdk: the in-memory service needs no set-up.
package com.google.android.gms.games;

import android.content.Context;

public final class PlayGamesSdk {
    private PlayGamesSdk() {}

    public static void initialize(Context context) {}
}

// Stand-in for the Play Games service's PlayGames: the player's authentication, best scores per
// leaderboard and unlocked achievements, kept in memory.
package com.google.android.gms.games;

import android.app.Activity;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class PlayGames {
    /** Test hook: best score submitted per leaderboard id. */
    public static final Map<String, Long> bestScores = new HashMap<>();
    /** Test hook: ids of the unlocked achievements. */
    public static final Set<String> unlockedAchievements = new HashSet<>();
    /**
     * The state is shared by every client, whatever activity made it, and lasts for the process;
     * the service keeps it per player.
     */
    static boolean authenticated;
    static int nextSignInFailure;

    private PlayGames() {}

    /** Test hook: the next signIn fails with an ApiException of this status code. */
    public static void failNextSignIn(int statusCode) {
        nextSignInFailure = statusCode;
    }

    /** Test hook: forgets the player, scores, achievements and a pending failure. */
    public static void reset() {
        authenticated = false;
        nextSignInFailure = 0;
        bestScores.clear();
        unlockedAchievements.clear();
    }

    public static GamesSignInClient getGamesSignInClient(Activity activity) {
        return new GamesSignInClient();
    }

    public static LeaderboardsClient getLeaderboardsClient(Activity activity) {
        return new LeaderboardsClient();
    }

    public static AchievementsClient getAchievementsClient(Activity activity) {
        return new AchievementsClient();
    }
}

// Stand-in for the Play Games service's LeaderboardsClient: keeps each leaderboard's best score.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class LeaderboardsClient {
    LeaderboardsClient() {}

    /** The stand-in's screen listing all leaderboards. */
    public Task<Intent> getAllLeaderboardsIntent() {
        return Tasks.forResult(new Intent("com.google.android.gms.games.SHOW_LEADERBOARDS"));
    }

    /** Higher is better: a lower score leaves the best one in place. */
    public void submitScore(String leaderboardId, long score) {
        // Unlike the service, this ignores any leaderboard set as lower-is-better.
        PlayGames.bestScores.merge(leaderboardId, score, Math::max);
    }
}

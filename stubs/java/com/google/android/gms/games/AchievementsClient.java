// Stand-in for the Play Games service's AchievementsClient: keeps the unlocked achievements.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class AchievementsClient {
    AchievementsClient() {}

    /** The stand-in's achievements screen. */
    public Task<Intent> getAchievementsIntent() {
        return Tasks.forResult(new Intent("com.google.android.gms.games.SHOW_ACHIEVEMENTS"));
    }

    public void unlock(String achievementId) {
        // The unlock is kept in memory only and is not saved to the player's account.
        PlayGames.unlockedAchievements.add(achievementId);
    }
}

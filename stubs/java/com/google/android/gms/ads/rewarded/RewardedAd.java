// Stand-in for the Mobile Ads SDK's rewarded ad: a unit id fills only once it was stocked with a
// reward; an ad shows once and the user closes it at once. Callbacks on the main thread.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

import java.util.HashMap;
import java.util.Map;

public final class RewardedAd {
    private static final Map<String, RewardItem> stock = new HashMap<>();
    private final RewardItem reward;
    private FullScreenContentCallback callback = new FullScreenContentCallback() {};
    private boolean shown;

    private RewardedAd(RewardItem reward) { this.reward = reward; }

    /** Test hook: from now on every load of this unit fills with an ad giving this reward. */
    public static void stock(String unitId, String type, int amount) {
        stock.put(unitId, new RewardItem(type, amount));
    }

    /** Test hook: no unit is stocked any more. */
    public static void reset() { stock.clear(); }

    public static void load(Context context, String unitId, AdRequest request,
            RewardedAdLoadCallback loadCallback) {
        // Unlike the SDK, which fetches over the network, fill depends only on this stocked entry,
        // read at the call.
        RewardItem reward = stock.get(unitId);
        post(() -> {
            if (reward == null) {
                loadCallback.onAdFailedToLoad(new LoadAdError("No fill for ad unit " + unitId));
            } else {
                loadCallback.onAdLoaded(new RewardedAd(reward));
            }
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    /** Shown, reward earned, then dismissed (the user closes it at once); a second show fails. */
    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        // The callback is captured at the call, so one set after show is never told.
        FullScreenContentCallback cb = callback;
        if (shown) {
            post(() -> cb.onAdFailedToShowFullScreenContent(new AdError("The ad was already shown.")));
            return;
        }
        shown = true;
        post(() -> {
            cb.onAdShowedFullScreenContent();
            listener.onUserEarnedReward(reward);
            cb.onAdDismissedFullScreenContent();
        });
    }

    private static void post(Runnable r) { new Handler(Looper.getMainLooper()).post(r); }
}

/*
 * Covers both Google sign-in paths of the bridge and its Play Games calls. One path is the
 * Credential Manager flow, fed by the CredentialManager and PlayGames hooks. The other is the
 * legacy chooser, started for result with request code 9001. Tests seed accounts or answer the
 * chooser, then check the status lines the C++ side receives (prefix S), the account id taken from
 * the id token's sub claim, the profile image, and leaderboard and achievement calls. tearDown
 * signs out through the bridge and resets both hooks, so no authorized account, pending failure or
 * score survives into the next test.
 */
package my;

import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_OK;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.util.Base64;

import androidx.credentials.CredentialManager;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.games.PlayGames;

import java.nio.charset.StandardCharsets;

import org.cocos2dx.cpp.AppActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
public class MyGooglePlayTest {
    /**
     * Every status line is this prefix followed by the code.
     */
    private static final String S = "MyGooglePlay.nativeConnectionStatusChanged ";
    private ActivityController<AppActivity> controller;
    private AppActivity activity;

    @Before
    public void setUp() {
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        activity = controller.get();
    }

    /** Nobody stays signed in: not the game, not the device's services. */
    @After
    public void tearDown() {
        MyGooglePlay.onGoogleSignOut();
        idle();
        controller.pause().stop().destroy();
        CredentialManager.reset();
        PlayGames.reset();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** An unsigned JWT with this JSON as its payload. */
    private static String jwt(String payload) {
        // The header h and signature sig are placeholders. Only the middle part carries the
        // payload, encoded in URL-safe Base64 without padding or line breaks as JWTs use, so
        // {"sub":"7"} becomes h.eyJzdWIiOiI3In0.sig.
        return "h." + Base64.encodeToString(payload.getBytes(StandardCharsets.UTF_8),
                Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING) + ".sig";
    }

    private static Intent account(String sub) {
        // What a successful chooser returns: account("7") yields account id 7 and a photo URL
        // ending in 7, per legacySignIn.
        return new Intent().putExtra(GoogleSignIn.EXTRA_ID_TOKEN, jwt("{\"sub\":\"" + sub + "\"}"))
                .putExtra(GoogleSignIn.EXTRA_PHOTO_URL, "https://photo/" + sub);
    }

    /** Starts the legacy sign-in and answers its chooser (request code 9001) the user's way. */
    private void legacy(int resultCode, Intent answer) {
        MyGooglePlay.startGooglePlayGamesSignIn();
        idle();
        IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        // Checking the request code ties the answer to the chooser and not to some other started
        // activity.
        assertEquals(9001, chooser.requestCode);
        shadowOf(activity).receiveResult(chooser.intent, resultCode, answer);
        idle();
    }

    @Test
    public void credentialManagerSignIn() {
        MyGooglePlay.startSignInWithCredentialManager();
        // With no account on the device the first try reports 50001; once an account is added, the
        // next try reports 1020 and exposes its sub and photo.
        GameLog.await(S + 50001);
        CredentialManager.addGoogleAccount(jwt("{\"sub\":\"42\"}"), "https://photo/42");
        MyGooglePlay.startSignInWithCredentialManager();
        GameLog.await(S + 1020);
        assertEquals("42", MyGooglePlay.getGoogleAccountId());
        assertEquals("https://photo/42", MyGooglePlay.getProfileImage());
    }

    @Test
    public void legacySignIn() {
        MyGooglePlay.startGooglePlayGamesSignIn();
        idle();
        IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(9001, chooser.requestCode);
        // A second start while the chooser is still open must not open another one.
        MyGooglePlay.startGooglePlayGamesSignIn();
        idle();
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        shadowOf(activity).receiveResult(chooser.intent, RESULT_OK, account("7"));
        GameLog.await(S + 1020);
        assertEquals("7", MyGooglePlay.getGoogleAccountId());
        assertEquals("https://photo/7", MyGooglePlay.getProfileImage());
    }

    @Test
    public void signOut() {
        legacy(RESULT_OK, account("7"));
        MyGooglePlay.onGoogleSignOut();
        GameLog.await(S + 1021);
        assertFalse(MyGooglePlay.isGoogleSignIn());
        // Sign-out must leave the profile image as an empty string, not null.
        assertEquals("", MyGooglePlay.getProfileImage());
    }

    @Test
    public void leaderboardsAndAchievements() {
        // Before sign-in these four calls must open no screen and record nothing in PlayGames.
        MyGooglePlay.onShowLeaderboards();
        MyGooglePlay.onShowAchievements();
        MyGooglePlay.onSubmitLeaderBoardScore(1, 500);
        MyGooglePlay.unlockAchievement("first_win");
        idle();
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertTrue(PlayGames.bestScores.isEmpty() && PlayGames.unlockedAchievements.isEmpty());

        legacy(RESULT_OK, account("7"));
        MyGooglePlay.onShowLeaderboards();
        idle();
        IntentForResult screen = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.google.android.gms.games.SHOW_LEADERBOARDS", screen.intent.getAction());
        MyGooglePlay.onShowAchievements();
        idle();
        screen = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.google.android.gms.games.SHOW_ACHIEVEMENTS", screen.intent.getAction());
        MyGooglePlay.onSubmitLeaderBoardScore(1, 500);
        MyGooglePlay.unlockAchievement("first_win");
        // Leaderboard 1 is expected under the id leaderboard_placeholder_1, with 500 as its best
        // score.
        assertEquals(Long.valueOf(500), PlayGames.bestScores.get("leaderboard_placeholder_1"));
        assertTrue(PlayGames.unlockedAchievements.contains("first_win"));
    }

    @Test
    public void idTokenWithoutSubOrMalformedGivesEmptyAccountId() {
        // Three bad tokens: one with no sub, one with no dots, and one whose payload is not JSON.
        // Each must give an empty id rather than an error and is signed out before the next.
        for (String token : new String[] {jwt("{\"name\":\"x\"}"), "no-dots", jwt("not json")}) {
            legacy(RESULT_OK, new Intent().putExtra(GoogleSignIn.EXTRA_ID_TOKEN, token));
            assertEquals(token, "", MyGooglePlay.getGoogleAccountId());
            MyGooglePlay.onGoogleSignOut();
            idle();
        }
    }

    /** A cancelled visible pick is 1022 and the next try silent; Play Games status 4 retries visibly. */
    @Test
    public void credentialManagerCancelAndPlayGamesRetry() {
        CredentialManager.addGoogleAccount(jwt("{\"sub\":\"9\"}"), null);
        MyGooglePlay.startSignInWithCredentialManager();
        idle();
        CredentialManager.cancelNextRequest();
        MyGooglePlay.startSignInWithCredentialManager();
        idle();
        MyGooglePlay.startSignInWithCredentialManager();
        idle();
        PlayGames.failNextSignIn(4);
        MyGooglePlay.startSignInWithCredentialManager();
        idle();
        // Only the last start succeeds: after its Play Games failure with status 4, a retry
        // reports 1020 and keeps account 9.
        assertEquals(asList(S + 50001, S + 1022, S + 50001, S + 1022, S + 1020), GameLog.lines());
        assertEquals("9", MyGooglePlay.getGoogleAccountId());
    }

    @Test
    public void legacyCancelledIs1022OtherFailureNoCredential() {
        // A cancelled result with status 12501 reports 1022, while status 10 reports 50001;
        // neither signs the user in.
        legacy(RESULT_CANCELED, new Intent().putExtra(GoogleSignIn.EXTRA_STATUS, 12501));
        legacy(RESULT_CANCELED, new Intent().putExtra(GoogleSignIn.EXTRA_STATUS, 10));
        assertEquals(asList(S + 1022, S + 50001), GameLog.lines());
        assertFalse(MyGooglePlay.isGoogleSignIn());
    }
}

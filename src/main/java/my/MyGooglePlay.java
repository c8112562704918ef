/*
 * Connects a cocos2d-x game to Google sign-in and Play Games Services through static methods
 * called from native code, and reports each outcome back through nativeConnectionStatusChanged
 * with one of four status codes. Two sign-in paths exist: the legacy GoogleSignIn path tries a
 * silent sign-in and then a visible intent whose result comes back through onResult, and the
 * Credential Manager path tries a silent request and switches to a visible chooser after a
 * no-credential error. Both paths read the sub claim from the ID token into a cached account id
 * and then sign in to Play Games. State shared between them is the in-flight AtomicBoolean, the
 * visible-next flag, the timeout runnable on a main-looper handler, and the cached id and picture
 * URI, whose non-empty id gates the leaderboard and achievement calls. init must run before any
 * Play Games client is used, and the activity must forward its results to onResult for the legacy
 * flow to finish.
 */
package my;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;

import androidx.core.content.ContextCompat;
import androidx.credentials.ClearCredentialStateRequest;
import androidx.credentials.Credential;
import androidx.credentials.CredentialManager;
import androidx.credentials.CredentialManagerCallback;
import androidx.credentials.CustomCredential;
import androidx.credentials.GetCredentialRequest;
import androidx.credentials.GetCredentialResponse;
import androidx.credentials.exceptions.ClearCredentialException;
import androidx.credentials.exceptions.GetCredentialCancellationException;
import androidx.credentials.exceptions.GetCredentialException;
import androidx.credentials.exceptions.GetCredentialInterruptedException;
import androidx.credentials.exceptions.NoCredentialException;

import com.DargomStudio.GunboundM.Global.R;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.games.PlayGames;
import com.google.android.gms.games.PlayGamesSdk;
import com.google.android.gms.tasks.Task;
import com.google.android.libraries.identity.googleid.GetGoogleIdOption;
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

import org.cocos2dx.cpp.AppActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class MyGooglePlay {
    private static final String TAG = "MyGooglePlay";
    /**
     * onResult acts only on RC_SIGN_IN; the achievement and leaderboard codes only tag their UI
     * launches and are never handled here.
     */
    private static final int RC_SIGN_IN = 9001;
    private static final int RC_ACHIEVEMENT_UI = 9003;
    private static final int RC_LEADERBOARD_UI = 9004;
    /**
     * Status values sent to the native side through nativeConnectionStatusChanged, so the native
     * code must use the same numbers.
     */
    public static final int GOOGLE_PLAY_STATUS_CONNECTED = 1020;
    public static final int GOOGLE_PLAY_STATUS_DISCONNECTED = 1021;
    public static final int GOOGLE_PLAY_STATUS_ERROR = 1022;
    public static final int STATUS_ERROR_RESULT_TYPE_NO_CREDENTIAL = 50001;

    /**
     * An empty string means signed out, and isGoogleSignIn tests only the account id; sign-in
     * stores both fields and sign-out empties both.
     */
    private static String googleProfilePictureUri_ = "";
    private static String numericalGoogleAccountId_ = "";

    /**
     * Claimed by the legacy flow and by visible Credential Manager attempts. It is released by
     * their completion callbacks, by the timeout runnable or by onDestroy. Silent credential
     * attempts never claim it.
     */
    private static final AtomicBoolean isPerformingSignInAttempt = new AtomicBoolean(false);
    /**
     * Armed only for visible Credential Manager attempts; the legacy flow has no timeout.
     */
    private static final long SIGN_IN_TIMEOUT_MS = 30000; // 30 detik
    /**
     * Set when a credential request ends with no credential, so the next
     * startSignInWithCredentialManager call skips the silent step; that call also resets it.
     */
    private static boolean shouldPerformVisibleSignInNext = false;
    /**
     * Bound to the main looper so the timeout runnable runs on the UI thread, the same thread as
     * the main-executor credential callbacks that cancel it.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Holds the one pending timeout so onResult, onError and onDestroy can remove it; each visible
     * attempt replaces it.
     */
    private static Runnable resetSignInFlagRunnable;

    // Method untuk memicu Sign In Google
    public static void startSignInWithCredentialManager() {
        // The guard below only reads the flag and does not claim it. It blocks only while a legacy
        // or visible attempt holds the flag, and two silent attempts can overlap because neither
        // sets it.
        Log.d(TAG, "Attempting Google Play Games Sign-in.");

        MyMain.runOnUIThreadSafe(TAG + ".startSignIn", (a) -> {
            // Periksa apakah ada upaya sign-in yang sedang berlangsung
            if (isPerformingSignInAttempt.get()) {
                Log.d(TAG, "Sign-in attempt already in progress. Skipping new request.");
                return;
            }

            // After a no-credential error, a silent request would filter to the same authorized
            // accounts that just produced nothing, so the account chooser is shown directly.
            if (shouldPerformVisibleSignInNext) {
                Log.d(TAG, "Previous NoCredentialException detected. Starting visible sign-in.");
                shouldPerformVisibleSignInNext = false; // Reset flag
                performCredentialSignInAttempt(false, a); // Paksa interaksi yang terlihat
            } else {
                performCredentialSignInAttempt(true, a); // Selalu coba sign-in silent terlebih dahulu
            }
        });
    }

    public static void onGoogleSignOut() {
        Log.d(TAG, "Attempting Google Sign-out (Called from C++).");
        // Native sign-out goes through the legacy client, matching the legacy sign-in that
        // startGooglePlayGamesSignIn uses.
        signOutWithLegacyIntent();
    }

    private static void signOutWithCredentialManager() {
        MyMain.runOnUIThreadSafe(TAG + ".signOutNew", (a) -> {
            // Clears the credential provider's state. Both callbacks then clear the local session,
            // so the native side receives DISCONNECTED whether or not the provider call succeeds.
            CredentialManager credentialManager = CredentialManager.create(a);
            ClearCredentialStateRequest clearRequest = new ClearCredentialStateRequest();
            Executor executor = ContextCompat.getMainExecutor(a);

            credentialManager.clearCredentialStateAsync(
                    clearRequest,
                    null,
                    executor,
                    new CredentialManagerCallback<Void, ClearCredentialException>() {
                        @Override
                        public void onResult(Void result) {
                            Log.d(TAG, "Credential Manager Sign-out complete.");
                            clearLocalSessionAndNotify();
                        }

                        @Override
                        public void onError(ClearCredentialException e) {
                            Log.e(TAG, "Credential Manager Sign-out error: " + e.getMessage());
                            clearLocalSessionAndNotify(); // Tetap bersihkan state lokal
                        }
                    });
        });
    }

    public static void startGooglePlayGamesSignIn() {
        Log.d(TAG, "Attempting Google Play Games Sign-in (Called from C++).");
        // Native sign-in uses the intent-based flow. That flow ignores
        // shouldPerformVisibleSignInNext and always tries silent first.
        startSignInWithLegacyIntent();
    }

    // Sign-in berbasis Intent (Legacy SDK): silent dulu, lalu Intent yang terlihat
    public static void startSignInWithLegacyIntent() {
        Log.d(TAG, "Attempting Google Play Games Sign-in (Intent based).");

        MyMain.runOnUIThreadSafe(TAG + ".startSignIn", (activity) -> {
            // 1. Periksa status
            if (!isPerformingSignInAttempt.compareAndSet(false, true)) {
                Log.d(TAG, "Sign-in attempt already in progress. Skipping.");
                return;
            }

            // 2. Konfigurasi Client Lama (GoogleSignInOptions)
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestIdToken(ContextCompat.getString(activity, R.string.default_web_client_id))
                    .requestProfile()
                    .build();
            GoogleSignInClient googleSignInClient = GoogleSignIn.getClient(activity, gso);

            // 3. Silent Attempt Dulu (Agar tidak ganggu user jika sudah login)
            googleSignInClient.silentSignIn().addOnCompleteListener(activity, task -> {
                if (task.isSuccessful()) {
                    Log.d(TAG, "Silent sign-in successful.");
                    handleLegacySignInResult(task, activity);
                } else {
                    // Jika silent gagal, baru panggil Intent UI
                    Log.d(TAG, "Silent sign-in failed. Launching visible Intent.");
                    // The result comes back through the activity's result callback into onResult
                    // with RC_SIGN_IN. Until then the flag stays set, so a second native sign-in
                    // call is skipped.
                    Intent signInIntent = googleSignInClient.getSignInIntent();
                    activity.startActivityForResult(signInIntent, RC_SIGN_IN);
                }
            });
        });
    }

    // Menangani hasil sign-in Legacy SDK, lalu masuk ke Play Games Services
    private static void handleLegacySignInResult(Task<GoogleSignInAccount> completedTask, Activity activity) {
        try {
            // getResult throws ApiException when the task failed, which sends every failure,
            // including a cancelled intent, to the catch block.
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            // Becomes an empty string if the token is missing or cannot be parsed, and in that
            // case isGoogleSignIn stays false.
            numericalGoogleAccountId_ = getSubFromIdToken(account.getIdToken());
            googleProfilePictureUri_ = account.getPhotoUrl() != null ? account.getPhotoUrl().toString() : "";

            // The id is cached before Play Games sign-in, so isGoogleSignIn already returns true
            // even if the Play Games step below fails.
            Log.d(TAG, "Google Auth successful! ID: " + numericalGoogleAccountId_);

            PlayGames.getGamesSignInClient(activity).signIn()
                    .addOnCompleteListener(activity, task -> {
                        // The flag is released only when Play Games completes, so a new legacy
                        // attempt stays blocked through both stages.
                        isPerformingSignInAttempt.set(false);
                        if (task.isSuccessful()) {
                            Log.d(TAG, "Play Games sign-in successful. Status: CONNECTED.");
                            MyMain.runOnUIThreadSafe(TAG + ".playGamesSuccess",
                                    (a_success) -> nativeConnectionStatusChanged(GOOGLE_PLAY_STATUS_CONNECTED));
                        } else {
                            Log.e(TAG, "Play Games sign-in failed: " + task.getException());
                            MyMain.runOnUIThreadSafe(TAG + ".playGamesFailed",
                                    (a_failed) -> nativeConnectionStatusChanged(GOOGLE_PLAY_STATUS_ERROR));
                        }
                    });
        } catch (ApiException e) {
            // The flag is released before reporting, so the native side can retry at once.
            isPerformingSignInAttempt.set(false);
            // Every code except 12501 is reported as NO_CREDENTIAL. The legacy path does not set
            // shouldPerformVisibleSignInNext.
            int statusCode = e.getStatusCode();
            Log.e(TAG, "signInResult:failed code=" + statusCode);

            // 12501 adalah kode untuk "User Cancelled"
            if (statusCode == 12501) {
                Log.e(TAG, "Sign-in was cancelled by the user.");
                MyMain.runOnUIThreadSafe(TAG + ".onErrorCancelled",
                        (a_errorcancel) -> nativeConnectionStatusChanged(GOOGLE_PLAY_STATUS_ERROR));
                return;
            } else {
                // Untuk error lain, anggap sebagai NoCredential
                MyMain.runOnUIThreadSafe(TAG + ".onErrorNoCredential",
                        (a_errorallso) -> nativeConnectionStatusChanged(STATUS_ERROR_RESULT_TYPE_NO_CREDENTIAL));
            }
        }
    }

    public static void onResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onResult: Called with requestCode " + requestCode);
        // Activity results from the leaderboard and achievement screens also arrive here and are
        // dropped.
        if (requestCode != RC_SIGN_IN) return;

        // This callback receives no activity, so it fetches the current one. If that is null, the
        // flag is still released so later sign-ins are not blocked.
        Activity activity = AppActivity.getCurrentActivity();
        if (activity == null) {
            Log.e(TAG, "onResult: Activity is null, cannot proceed.");
            isPerformingSignInAttempt.set(false);
            return;
        }

        Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
        handleLegacySignInResult(task, activity);
    }

    /**
     * With silent true, the request filters to accounts that already authorized the app and
     * auto-selects one if possible. With silent false, it shows the chooser with every account.
     */
    private static void performCredentialSignInAttempt(boolean silent, Activity activity) {
        if (!silent) {
            // Untuk upaya sign-in yang terlihat, set flag sebelum memanggil GetCredential
            // Ini mencegah panggilan berulang yang tidak perlu jika pengguna belum merespons
            if (!isPerformingSignInAttempt.compareAndSet(false, true)) {
                Log.d(TAG, "Visible sign-in attempt already in progress. Skipping new request.");
                return;
            }
            Log.d(TAG, "Perform visible credential sign-in attempt. Setting isPerformingSignInAttempt to true.");

            // Buat dan post Runnable untuk mereset flag setelah timeout
            // Ini adalah safeguard jika Credential Manager tidak kembali ke onError/onResult
            // dalam periode waktu tertentu
            resetSignInFlagRunnable = () -> {
                if (isPerformingSignInAttempt.compareAndSet(true, false)) {
                    Log.w(TAG, "Sign-in attempt timed out (" + (SIGN_IN_TIMEOUT_MS / 1000) + "s). isPerformingSignInAttempt reset to false.");
                    MyMain.runOnUIThreadSafe(TAG + ".timeout",
                            (a) -> nativeConnectionStatusChanged(GOOGLE_PLAY_STATUS_ERROR));
                }
            };
            handler.postDelayed(resetSignInFlagRunnable, SIGN_IN_TIMEOUT_MS);
        } else {
            Log.d(TAG, "Perform silent credential sign-in attempt (isPerformingSignInAttempt not set for silent).");
        }

        Log.d(TAG, "Perform credential sign-in attempt (silent=" + silent + ").");
        CredentialManager credentialManager = CredentialManager.create(activity);
        // The server client id ties the returned ID token to the web client used in the legacy
        // path.
        GetGoogleIdOption googleIdOption = new GetGoogleIdOption.Builder()
                .setFilterByAuthorizedAccounts(silent)
                .setAutoSelectEnabled(silent)
                .setServerClientId(ContextCompat.getString(activity, R.string.default_web_client_id))
                .setNonce(null)
                .build();
        GetCredentialRequest request = new GetCredentialRequest.Builder()
                .addCredentialOption(googleIdOption)
                .build();
        Executor executor = ContextCompat.getMainExecutor(activity);

        // Both callbacks run on the main executor, the same thread as the handler, so they cannot
        // race the timeout runnable.
        credentialManager.getCredentialAsync(
                activity,
                request,
                null, // Cancellation signal
                executor,
                new CredentialManagerCallback<GetCredentialResponse, GetCredentialException>() {
                    @Override
                    public void onResult(GetCredentialResponse result) {
                        isPerformingSignInAttempt.set(false); // Selalu reset flag di sini
                        // Hapus Runnable timeout karena hasil sudah kembali
                        if (resetSignInFlagRunnable != null) {
                            handler.removeCallbacks(resetSignInFlagRunnable);
                            resetSignInFlagRunnable = null;
                        }
                        Log.d(TAG, "Credential Manager onResult. isPerformingSignInAttempt set to false.");
                        // A credential may arrive as a GoogleIdTokenCredential or as a
                        // CustomCredential of the Google ID token type, which is rebuilt from its
                        // data bundle. Every other case reports ERROR and returns before anything
                        // is cached.
                        Credential credential = result.getCredential();
                        GoogleIdTokenCredential googleIdTokenCredential;

                        if (credential instanceof GoogleIdTokenCredential) {
                            googleIdTokenCredential = (GoogleIdTokenCredential) credential;
                        } else if (credential instanceof CustomCredential) {
                            CustomCredential customCredential = (CustomCredential) credential;
                            // 2. Cek apakah tipenya GoogleIdTokenCredential
                            if (customCredential.getType().equals(GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL)) {
                                try {
                                    // 3. Buat objek GoogleIdTokenCredential dari data kredensial
                                    googleIdTokenCredential = GoogleIdTokenCredential.createFrom(customCredential.getData());
                                } catch (Exception e) {
                                    Log.e(TAG, "Error creating GoogleIdTokenCredential: " + e.getMessage(), e);
                                    MyMain.runOnUIThreadSafe(TAG + ".onResultException",
                                            (a) -> nativeConnectionStatusChanged(GOOGLE_PLAY_STATUS_ERROR));
                                    return;
                                }
                            } else {
                                Log.e(TAG, "Unexpected CustomCredential type: " + customCredential.getType());
                                MyMain.runOnUIThreadSafe(TAG + ".onResultUnexpectedType",
                                        (a) -> nativeConnectionStatusChanged(GOOGLE_PLAY_STATUS_ERROR));
                                return;
                            }
                        } else {
                            Log.e(TAG, "Unexpected credential type received: " + credential.getClass().getName());
                            MyMain.runOnUIThreadSafe(TAG + ".onResultUnexpectedType2",
                                    (a) -> nativeConnectionStatusChanged(GOOGLE_PLAY_STATUS_ERROR));
                            return;
                        }

                        String idToken = googleIdTokenCredential.getIdToken();
                        String accountId = getSubFromIdToken(idToken);
                        String profilePictureUri = googleIdTokenCredential.getProfilePictureUri() != null ? googleIdTokenCredential.getProfilePictureUri().toString() : "";
                        // Cached before Play Games sign-in, so the account counts as signed in
                        // even if the Play Games step fails.
                        numericalGoogleAccountId_ = accountId;
                        googleProfilePictureUri_ = profilePictureUri;
                        Log.d(TAG, "Google Sign-In successful via Credential Manager!");
                        Log.d(TAG, "Profile Picture URI: " + profilePictureUri);
                        Log.d(TAG, "Numerical Account ID (sub claim): " + accountId);

                        // Lanjutkan dengan proses sign-in ke Play Games Services
                        Log.d(TAG, "Attempting Play Games sign-in with GamesSignInClient...");
                        // Unlike the legacy path, the flag is already released here, which is what
                        // lets the retry below start a visible attempt.
                        PlayGames.getGamesSignInClient(activity).signIn()
                                .addOnCompleteListener(activity, task -> {
                                    if (task.isSuccessful()) {
                                        Log.d(TAG, "Play Games sign-in successful. Status: CONNECTED.");
                                        MyMain.runOnUIThreadSafe(TAG + ".playGamesSuccess",
                                                (a_success) -> nativeConnectionStatusChanged(GOOGLE_PLAY_STATUS_CONNECTED));
                                    } else {
                                        Exception e = task.getException();
                                        String errorMessage = e != null ? e.getLocalizedMessage() : "Unknown error (Exception is null)";
                                        Log.e(TAG, "Play Games sign-in failed: " + errorMessage);

                                        if (e instanceof ApiException) {
                                            int statusCode = ((ApiException) e).getStatusCode();
                                            Log.w(TAG, "GamesSignInClient ApiException status code: " + statusCode);

                                            // Status 4 dan 7: coba lagi dengan sign-in Credential Manager yang terlihat
                                            if (statusCode == CommonStatusCodes.SIGN_IN_REQUIRED || statusCode == CommonStatusCodes.NETWORK_ERROR) {
                                                Log.d(TAG, "Play Games Services requires user interaction. Triggering Credential Manager.");
                                                if (!isPerformingSignInAttempt.get()) {
                                                    MyMain.runOnUIThreadSafe(TAG + ".retryVisibleFromGames",
                                                            (a_retry) -> performCredentialSignInAttempt(false, a_retry));
                                                }
                                            }
                                        }
                                        MyMain.runOnUIThreadSafe(TAG + ".playGamesFailed",
                                                (a_playgamesfailed) -> nativeConnectionStatusChanged(GOOGLE_PLAY_STATUS_ERROR));
                                    }
                                });
                    }

                    @Override
                    public void onError(GetCredentialException e) {
                        // Atur ulang flag segera saat terjadi error
                        isPerformingSignInAttempt.set(false);
                        // Hapus Runnable timeout karena error sudah diterima
                        if (resetSignInFlagRunnable != null) {
                            handler.removeCallbacks(resetSignInFlagRunnable);
                            resetSignInFlagRunnable = null;
                        }
                        Log.e(TAG, "Credential Manager onError: " + e.getMessage() + ". isPerformingSignInAttempt set to false.");

                        // Cek jika error adalah NoCredentialException ("No credentials available for the given options.")
                        // Jika ya, upaya sign-in berikutnya dilakukan secara terlihat
                        if (e instanceof NoCredentialException ||
                                (e.getMessage() != null && e.getMessage().contains("No credentials available for the given options."))) {
                            Log.e(TAG, "Credential Manager onError: No credentials available. Calling STATUS_ERROR_RESULT_TYPE_NO_CREDENTIAL.");
                            MyMain.runOnUIThreadSafe(TAG + ".onErrorNoCredential", (a) -> nativeConnectionStatusChanged(STATUS_ERROR_RESULT_TYPE_NO_CREDENTIAL));
                            shouldPerformVisibleSignInNext = true;
                        } else if (e instanceof GetCredentialCancellationException ||
                                e instanceof GetCredentialInterruptedException) {
                            // PENTING: Ini menangani kasus di mana user membatalkan dari selection/layar autentikasi Google API
                            Log.e(TAG, "Sign-in was cancelled by the user. Aborting.");
                            MyMain.runOnUIThreadSafe(TAG + ".onErrorCancelled",
                                    (a) -> nativeConnectionStatusChanged(GOOGLE_PLAY_STATUS_ERROR));
                        } else {
                            // Any other failure reports ERROR; the flag for a visible next attempt
                            // stays unchanged.
                            Log.e(TAG, "Sign-in failed after silent attempt or general error.");
                            MyMain.runOnUIThreadSafe(TAG + ".onErrorGeneral",
                                    (a) -> nativeConnectionStatusChanged(GOOGLE_PLAY_STATUS_ERROR));
                        }
                    }
                });
    }

    /**
     * Returns the sub claim from the JWT payload, or an empty string when the token is null or
     * empty, has fewer than two segments, lacks the claim, or fails to decode or parse. Callers
     * store that empty string, which isGoogleSignIn reads as signed out.
     */
    private static String getSubFromIdToken(String idToken) {
        if (idToken == null || idToken.isEmpty()) {
            return "";
        }
        String sub = "";
        try {
            // split takes a regex, so the dot is escaped. For a token "h.p.s" parts has length 3,
            // and parts[1], "p", is the payload.
            String[] parts = idToken.split("\\.");
            if (parts.length >= 2) {
                String payloadEncoded = parts[1];
                String payloadDecoded = new String(
                        Base64.decode(payloadEncoded, Base64.URL_SAFE),
                        StandardCharsets.UTF_8);
                JSONObject jsonPayload = new JSONObject(payloadDecoded);
                if (jsonPayload.has("sub")) {
                    sub = jsonPayload.getString("sub");
                } else {
                    Log.e(TAG, "ID Token payload does not contain 'sub' claim.");
                }
            } else {
                Log.e(TAG, "Invalid JWT format for ID Token.");
            }
        } catch (JSONException e) {
            Log.e(TAG, "Error parsing ID Token payload JSON: " + e.getMessage(), e);
        } catch (Exception e) {
            Log.e(TAG, "Unexpected error parsing ID Token for sub claim: " + e.getMessage(), e);
        }
        return sub;
    }

    /**
     * A null activity returns before the SDK is initialized, so later PlayGames client calls would
     * run uninitialized. Exceptions are logged and rethrown to the caller.
     */
    public static void init(Activity a) {
        Log.w(TAG, "MyGooglePlay: init CraftManager");
        if (a == null) {
            Log.e(TAG, "MyGooglePlay init failed: activity is null. Skipping Play Games init.");
            return;
        }
        try {
            PlayGamesSdk.initialize(a);

            // Only logs the Play Games authentication state; it does not cache it or notify the
            // native side.
            PlayGames.getGamesSignInClient(a).isAuthenticated().addOnCompleteListener(a, task -> {
                if (task.isSuccessful() && task.getResult().isAuthenticated()) {
                    Log.d(TAG, "Play Games Services: Already authenticated.");
                } else {
                    Log.d(TAG, "Play Games Services: Not authenticated.");
                }
            });
        } catch (Exception e) {
            Log.e(TAG, "Exception during Play Games init: " + e.getMessage(), e);
            throw e;
        }
    }

    public static void onCreate(Activity a) {
        // Only logs; no setup happens here.
        Log.d(TAG, "MyGooglePlay: onCreate called.");
    }

    public static void onDestroy(Activity a) {
        Log.d(TAG, "MyGooglePlay: onDestroy called.");
        // Batalkan runnable timeout saat activity dihancurkan untuk mencegah kebocoran memori
        if (resetSignInFlagRunnable != null) {
            handler.removeCallbacks(resetSignInFlagRunnable);
            resetSignInFlagRunnable = null;
        }
        // Frees the flag so an attempt abandoned with the activity cannot block the next one. The
        // cached id and picture are kept.
        isPerformingSignInAttempt.set(false);
    }

    public static void onShowLeaderboards() {
        Log.d(TAG, "MyGooglePlay: onShowLeaderboards called.");
        // The gate checks the cached Google id, not the Play Games authentication state.
        if (!isGoogleSignIn()) {
            Log.w(TAG, "MyGooglePlay: onShowLeaderboards is not signed in.");
            return;
        }
        MyMain.runOnUIThreadSafe(TAG + ".showLeaderboards", (a) -> PlayGames.getLeaderboardsClient(a)
                .getAllLeaderboardsIntent().addOnCompleteListener(a, task -> {
                    // The screen is launched only if the intent task succeeds; a failure is
                    // silently ignored.
                    if (task.isSuccessful()) a.startActivityForResult(task.getResult(), RC_LEADERBOARD_UI);
                }));
    }

    public static void onShowAchievements() {
        Log.d(TAG, "MyGooglePlay: onShowAchievements called.");
        // Same gate as the leaderboards, based on the cached Google id.
        if (!isGoogleSignIn()) {
            Log.w(TAG, "MyGooglePlay: onShowAchievements is not signed in.");
            return;
        }
        MyMain.runOnUIThreadSafe(TAG + ".showAchievements", (a) -> PlayGames.getAchievementsClient(a)
                .getAchievementsIntent().addOnCompleteListener(a, task -> {
                    if (task.isSuccessful()) a.startActivityForResult(task.getResult(), RC_ACHIEVEMENT_UI);
                }));
    }

    public static void onSubmitLeaderBoardScore(int leaderBoardTypeId, int value) {
        Log.d(TAG, "MyGooglePlay: onSubmitLeaderBoardScore called. LeaderboardType: " + leaderBoardTypeId + ", Score: " + value);
        // Score calls made while signed out are dropped, not queued.
        if (!isGoogleSignIn()) {
            Log.w(TAG, "MyGooglePlay: onSubmitLeaderBoardScore is not signed in.");
            return;
        }
        // The leaderboard ids are a string array indexed by the leaderboard type id.
        MyMain.runOnUIThreadSafe(TAG + ".submitScore", (a) -> PlayGames.getLeaderboardsClient(a).submitScore(
                a.getResources().getStringArray(R.array.leaderboard_ids)[leaderBoardTypeId], value));
    }

    public static void unlockAchievement(String achievementID) {
        Log.d(TAG, "MyGooglePlay: unlockAchievement called. AchievementID: " + achievementID);
        if (!isGoogleSignIn()) {
            Log.w(TAG, "MyGooglePlay: unlockAchievement is not signed in.");
            return;
        }
        // Fire-and-forget: no listener is attached, so an unlock failure is not reported.
        MyMain.runOnUIThreadSafe(TAG + ".unlockAchievement",
                (a) -> PlayGames.getAchievementsClient(a).unlock(achievementID));
    }

    /**
     * Every call in this class is made inside a runOnUIThreadSafe lambda, always with one of the
     * four status constants.
     */
    private static native void nativeConnectionStatusChanged(int status);

    public static String getProfileImage() {
        return googleProfilePictureUri_;
    }

    public static String getGoogleAccountId() {
        return numericalGoogleAccountId_;
    }

    /**
     * Becomes true once a sub claim has been parsed on either path, and false after
     * clearLocalSessionAndNotify.
     */
    public static boolean isGoogleSignIn() {
        return !numericalGoogleAccountId_.isEmpty();
    }

    private static void clearLocalSessionAndNotify() {
        // Both caches are cleared before DISCONNECTED is sent, so a native handler that reads
        // getGoogleAccountId sees an empty string.
        MyMain.runOnUIThreadSafe(TAG + ".clearSession", (a) -> {
            numericalGoogleAccountId_ = "";
            googleProfilePictureUri_ = "";
            nativeConnectionStatusChanged(GOOGLE_PLAY_STATUS_DISCONNECTED);
            Log.d(TAG, "Sign-out successful. Local session cleared. Account chooser will appear on next sign-in.");
        });
    }

    private static void signOutWithLegacyIntent() {
        MyMain.runOnUIThreadSafe(TAG + ".signOutLegacy", (activity) -> {
            // Built like the sign-in options but without requestProfile. The completion listener
            // runs whether sign-out succeeds or fails, so the local session is always cleared;
            // neither sign-in flag is reset.
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestIdToken(ContextCompat.getString(activity, R.string.default_web_client_id))
                    .build();
            GoogleSignInClient client = GoogleSignIn.getClient(activity, gso);
            client.signOut().addOnCompleteListener(activity, task -> {
                Log.d(TAG, "Legacy Google SDK Sign-out complete.");
                clearLocalSessionAndNotify();
            });
        });
    }

}

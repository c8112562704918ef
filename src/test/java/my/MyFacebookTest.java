/*
 * Drives the Facebook bridge under Robolectric as the game's C++ side would. Each test starts
 * AppActivity, calls the static MyFacebook entry points, and answers the login screen the bridge
 * opens with a chosen result. It then checks the status lines the C++ side receives through
 * GameLog and the bridge's own sign-in state. The login helper needs onSignin to start an activity
 * for result on the current AppActivity, which it then answers. Teardown logs out, drains the main
 * looper and destroys the activity, so no session or queued callback carries into the next test.
 */
package my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.facebook.login.LoginManager;

import org.cocos2dx.cpp.AppActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MyFacebookTest {
    private ActivityController<AppActivity> controller;

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so MyFacebook has a live
        // AppActivity before any test calls it.
        controller = Robolectric.buildActivity(AppActivity.class).setup();
    }

    @After
    public void tearDown() {
        LoginManager.getInstance().logOut();
        // Runs work that the logout posted to the main looper while the activity still exists.
        shadowOf(Looper.getMainLooper()).idle();
        controller.pause().stop().destroy();
    }

    /** onSignin as the C++ side calls it; the login screen answers; returns the screen's Intent. */
    private Intent login(int resultCode, Intent data) {
        MyFacebook.onSignin();
        // The returned IntentForResult is null when onSignin started no activity for result, so
        // this line then fails with a NullPointerException.
        Intent screen = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
        // receiveResult finds the request code from this same Intent, so the answer reaches
        // onActivityResult with the code the bridge used.
        shadowOf(controller.get()).receiveResult(screen, resultCode, data);
        return screen;
    }

    /**
     * The extras the login screen answers with: Long.MAX_VALUE gives a token that stays valid,
     * while user(1) gives one the bridge treats as expired, per noOrExpiredTokenCountsAsSignedOut.
     */
    private static Intent user(long expires) {
        return new Intent().putExtra("user_id", "42").putExtra("expires", expires)
                .putExtra("profile", "{\"name\":\"Ann\"}");
    }

    @Test
    public void signIn() {
        login(Activity.RESULT_OK, user(Long.MAX_VALUE));
        GameLog.await("MyFacebook.nativeConnectionStatusChanged 1003");
        assertTrue(MyFacebook.isSignin());
        assertEquals("42", MyFacebook.getUserId());
    }

    @Test
    public void apiRequest() {
        login(Activity.RESULT_OK, user(Long.MAX_VALUE));
        MyFacebook.onAPI("id,name", 5);
        // The answer carries request number 5 and the fields asked for, filled from the login
        // extras: id 42 and name Ann.
        GameLog.await("nativeRequestAPI 5 {\"id\":\"42\",\"name\":\"Ann\"}");
    }

    @Test
    public void signOut() {
        login(Activity.RESULT_OK, user(Long.MAX_VALUE));
        MyFacebook.onSignout();
        GameLog.await("MyFacebook.nativeConnectionStatusChanged 1005");
        assertFalse(MyFacebook.isSignin());
    }

    @Test
    public void cancelAndErrorReportTheirCodesAndBehaviourFollowsTheApp() {
        Intent screen = login(Activity.RESULT_CANCELED, null);
        GameLog.await("MyFacebook.nativeConnectionStatusChanged 1004");
        // With no Facebook app installed the screen is asked for WEB_ONLY; once
        // com.facebook.katana is installed below, the next login asks for NATIVE_WITH_FALLBACK.
        assertEquals("WEB_ONLY", screen.getStringExtra("behavior"));

        PackageInfo app = new PackageInfo();
        app.packageName = "com.facebook.katana";
        shadowOf(controller.get().getPackageManager()).installPackage(app);
        // An error extra reports 1006 even with RESULT_OK and leaves the user signed out.
        screen = login(Activity.RESULT_OK, new Intent().putExtra("error", "denied"));
        GameLog.await("MyFacebook.nativeConnectionStatusChanged 1006");
        assertEquals("NATIVE_WITH_FALLBACK", screen.getStringExtra("behavior"));
        assertFalse(MyFacebook.isSignin());
    }

    @Test
    public void noOrExpiredTokenCountsAsSignedOut() {
        // Before any login, this API call and sign-out report nothing at all, as the final list
        // check shows.
        MyFacebook.onAPI("id", 7);
        MyFacebook.onSignout();
        login(Activity.RESULT_OK, user(1));
        // A login with an already expired token still reports 1003, yet isSignin stays false and
        // the later sign-out adds no 1005.
        GameLog.await("MyFacebook.nativeConnectionStatusChanged 1003");
        assertFalse(MyFacebook.isSignin());
        MyFacebook.onSignout();
        MyFacebook.onAPI("id", 8);
        // With no valid token the answer is empty after the request number.
        GameLog.await("nativeRequestAPI 8 ");
        assertEquals("[MyFacebook.nativeConnectionStatusChanged 1003, nativeRequestAPI 8 ]",
                GameLog.lines().toString());
    }
}

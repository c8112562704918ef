/*
 * Checks the Firebase bridge's static calls against the Crashlytics and Analytics classes:
 * exception reports, log lines, a forced crash, the user id and a version custom key. The shared
 * FirebaseCrashlytics instance keeps what was recorded across tests, so tearDown resets it after
 * each test.
 */
package my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.Collections;
import java.util.List;

import org.cocos2dx.cpp.AppActivity;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseTest {
    private final FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();

    @After
    public void tearDown() {
        crashlytics.reset();
    }

    @Test
    public void crashReportingCallsRecordOnlyWhatTheyMayAndOnCrashThrows() {
        // Null and empty messages are expected to record nothing, so of these three calls only "x"
        // yields an exception, carrying that message.
        MyFirebase.CrashlyticsException(null);
        MyFirebase.CrashlyticsException("");
        MyFirebase.CrashlyticsException("x");
        List<Throwable> recorded = crashlytics.getRecordedExceptions();
        assertEquals(1, recorded.size());
        assertEquals("x", recorded.get(0).getMessage());

        MyFirebase.CrashlyticsLog("line");
        assertEquals(Collections.singletonList("line"), crashlytics.getLogs());
        // onCrash must throw a RuntimeException; the test catches it, so the run goes on.
        assertThrows(RuntimeException.class, MyFirebase::onCrash);
    }

    @Test
    public void userIdAndVersionKeyAreSetOnceAppActivityCreated() {
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        AppActivity activity = controller.get();
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(activity);
        try {
            MyFirebase.setUserIdentifier("u");
            assertEquals("u", analytics.getUserId());
            assertEquals("u", crashlytics.getUserId());
            // The version key is checked only after init, which takes the activity; 1.0.872 is the
            // version name this build is expected to carry.
            MyFirebase.init(activity);
            assertEquals("1.0.872", crashlytics.getCustomKeys().get("Actual_VersionName"));
        } finally {
            // Clearing the user id and idling keeps u from reaching other tests through the
            // Analytics instance.
            analytics.setUserId(null);
            shadowOf(Looper.getMainLooper()).idle();
            controller.pause().stop().destroy();
        }
    }
}

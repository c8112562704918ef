/*
 * Tests MyMain's UI-thread task queue and helpers against a Robolectric AppActivity. Tasks given
 * to runOnUIThreadSafe before any AppActivity exists wait until one resumes and then receive it,
 * and a failing task is tried at most three times in all. Other tests cover opening the
 * app-details settings screen, checking installed packages, and initCorporateIdentityScene. That
 * last call must wait for the activity and then init each bridge once, which is checked by
 * counting log messages through ShadowLog.
 */
package my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.provider.Settings;

import java.util.concurrent.atomic.AtomicInteger;

import org.cocos2dx.cpp.AppActivity;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MyMainTest {
    private ActivityController<AppActivity> controller;

    private AppActivity start() {
        // Kept in a field so tearDown can destroy whatever activity a test started.
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        return controller.get();
    }

    @After
    public void tearDown() {
        // Stays null in tests that never start an activity, or that destroyed theirs already.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    /**
     * Counts exact messages under a tag, so an init that ran twice shows as 2.
     */
    private static int count(String tag, String message) {
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.equals(message)) n++;
        }
        return n;
    }

    @Test
    public void queuedTaskRunsWhenAppActivityResumes() {
        AtomicInteger runs = new AtomicInteger();
        MyMain.runOnUIThreadSafe("test", activity -> {
            // The task must receive the AppActivity that getCurrentActivity returns at that
            // moment.
            assertSame(AppActivity.getCurrentActivity(), activity);
            runs.incrementAndGet();
        });
        // No activity exists yet, so the task is queued rather than run.
        assertEquals(0, runs.get());
        AppActivity activity = start();
        assertEquals(1, runs.get());
        assertSame(activity, AppActivity.getCurrentActivity());
        controller.pause().stop().destroy();
        controller = null;
        // After destroy, getCurrentActivity must be null again.
        assertNull(AppActivity.getCurrentActivity());
    }

    @Test
    public void failingTaskRunsAtMostThreeTimes() {
        AtomicInteger queued = new AtomicInteger();
        MyMain.runOnUIThreadSafe("test", activity -> {
            queued.incrementAndGet();
            throw new IllegalStateException("fails");
        });
        start();
        // The queued task throws every time and is tried three times while the activity starts.
        assertEquals(3, queued.get());

        // Run at once on the UI thread, the failure counts as the first of three tries.
        AtomicInteger immediate = new AtomicInteger();
        MyMain.runOnUIThreadSafe("test", activity -> {
            immediate.incrementAndGet();
            throw new IllegalStateException("fails");
        });
        // With the activity live the task runs at once and fails once; the first flush spends the
        // two tries left, and the second flush finds nothing, so the count stays 3.
        assertEquals(1, immediate.get());
        MyMain.flushPendingTasks();
        assertEquals(3, immediate.get());
        MyMain.flushPendingTasks();
        assertEquals(3, immediate.get());
    }

    @Test
    public void onOpenSettingsShowsTheAppDetails() {
        AppActivity activity = start();
        MyMain.onOpenSettings();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.getAction());
        // The screen targets this app through a package: URI built from its own package name.
        assertEquals(Uri.fromParts("package", activity.getPackageName(), null), intent.getData());
    }

    @Test
    public void isPackageInstalled() {
        AppActivity activity = start();
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.other";
        shadowOf(activity.getPackageManager()).installPackage(info);
        assertTrue(MyMain.isPackageInstalled(activity, "com.example.other"));
        assertFalse(MyMain.isPackageInstalled(activity, "com.example.missing"));
    }

    @Test
    public void initCorporateIdentitySceneInitsEachSdkOnceAfterStart() {
        MyMain.initCorporateIdentityScene();
        // Zero before start shows the call is deferred until an AppActivity exists.
        assertEquals(0, count("MyGooglePlay", "MyGooglePlay: init CraftManager"));
        start();
        assertEquals(1, count("MyGooglePlay", "MyGooglePlay: init CraftManager"));
        assertEquals(1, count("MyFirebase", "MyFirebase: init CraftManager"));
        assertEquals(1, count("MyFacebook", "MyFacebook: init CraftManager"));
        assertEquals(1, count("MyGoogleAdMob", "MyGoogleAdMob: init CraftManager"));
        // No WebView provider on this device: ads report 5207 and load nothing.
        assertEquals(java.util.List.of("nativeAdMobState 5207"), GameLog.lines());
    }
}

/*
 * Test helper that reads back log lines written under tag "MyGame" through Robolectric's
 * ShadowLog, and polls for an expected line while running the main looper.
 */
package my;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowLog;

/** The lines the native stand-in (tag "MyGame") wrote in this test: what the C++ side received. */
public final class GameLog {
    private GameLog() {}

    public static List<String> lines() {
        List<String> lines = new ArrayList<>();
        // ShadowLog holds the current test's lines; each call rebuilds the list, so a later call
        // sees lines added since.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MyGame")) {
            lines.add(item.msg);
        }
        return lines;
    }

    /** Runs the main looper until the line has been written; fails after five seconds. */
    public static void await(String line) {
        long end = System.currentTimeMillis() + 5000;
        // Rescans every line each pass, so order does not matter and a duplicate line counts once.
        while (!lines().contains(line)) {
            if (System.currentTimeMillis() > end) {
                // fail throws, ending the loop; the message lists every line seen so far.
                fail("no native line \"" + line + "\" in " + lines());
            }
            // Idling the main looper runs posted work that may write the line; the 10 ms park
            // gives other threads time.
            shadowOf(Looper.getMainLooper()).idle();
            java.util.concurrent.locks.LockSupport.parkNanos(10_000_000L);
        }
    }
}

/*
 * Runs the start sequence: AppActivity is created and resumed, the two scene entry points are
 * called, then the main looper is drained so posted callbacks reach the C++ side before its lines
 * are printed.
 */
package my;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.cocos2dx.cpp.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the program: launches AppActivity, then calls what the game's C++ scenes call at start.
 * Run with: mvn -q test -Dtest=StartExample -Drobolectric.logging=stdout
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    @Test
    public void start() {
        Robolectric.buildActivity(AppActivity.class).setup();
        MyMain.initCorporateIdentityScene();
        MyMain.initMainTitleScene();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Lines the C++ side received: " + GameLog.lines());
    }
}

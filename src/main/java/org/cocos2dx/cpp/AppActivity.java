/*
 * Cocos2d-x host activity that forwards its lifecycle to static helper classes and tracks the
 * activity in front for them. onCreate starts each helper in a fixed order, onResume refreshes the
 * current activity and drains queued work, onActivityResult hands results to three helpers, and
 * onDestroy tears down two helpers before releasing the reference.
 */
package org.cocos2dx.cpp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;

import my.MyFacebook;
import my.MyFirebase;
import my.MyGoogleAdMob;
import my.MyGoogleIAP;
import my.MyGooglePlay;
import my.MyMain;

/**
 * The game's activity: hands its lifecycle and activity results to the static bridges in my/.
 */
public class AppActivity extends Cocos2dxActivity {
    /**
     * Static, so it outlives the instance; set on create and resume, cleared on destroy only if it
     * still points at this activity.
     */
    private static Activity currentActivity;

    public static Activity getCurrentActivity() {
        return currentActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the helpers start, so getCurrentActivity already returns this activity during
        // the calls below.
        currentActivity = this;
        MyMain.onCreate(this);
        MyGooglePlay.onCreate(this);
        MyFirebase.onCreate(this);
        MyFacebook.onCreate(this);
        MyGoogleIAP.onCreate(this);
        MyGoogleAdMob.onCreate(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set again because a newer activity instance may have taken the slot since onCreate.
        currentActivity = this;
        // Runs the work that the native side queued while no activity was usable.
        MyMain.flushPendingTasks();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to all three helpers whatever its requestCode.
        MyGooglePlay.onResult(requestCode, resultCode, data);
        MyFacebook.onResult(requestCode, resultCode, data);
        MyFirebase.onResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        MyGooglePlay.onDestroy(this);
        MyGoogleAdMob.onDestroy(this);
        // A newer instance may already have replaced this one; clearing without the check would
        // drop its reference.
        if (currentActivity == this) {
            currentActivity = null;
        }
        super.onDestroy();
    }
}

// Stand-in for the Cocos2d-x engine's activity: loads the game's native library named by the
// manifest's android.app.lib_name meta-data and keeps the audio focus flag. No GL view, no engine.
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

public class Cocos2dxActivity extends Activity {
    private static final String TAG = "Cocos2dxActivity";
    private boolean enableAudioFocusGain = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            Bundle metaData = getPackageManager()
                    .getActivityInfo(getComponentName(), PackageManager.GET_META_DATA).metaData;
            System.loadLibrary(metaData.getString("android.app.lib_name"));
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public void setEnableAudioFocusGain(boolean value) {
        // The value is only stored here; the engine's activity also registers or unregisters its
        // audio-focus handler.
        enableAudioFocusGain = value;
        Log.d(TAG, "setEnableAudioFocusGain " + value);
    }
}

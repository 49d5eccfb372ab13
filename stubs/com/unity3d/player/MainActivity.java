package com.unity3d.player;

import android.os.Bundle;

import com.draderel.unityutilities.UnityPluginActivity;

/**
 * Stand-in for the Unity game's activity, which the launcher starts: it makes itself the activity
 * that the plugins work with. The game itself is not rebuilt.
 */
public class MainActivity extends UnityPluginActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UnityPlayer.currentActivity = this;
    }
}

/*
 * Base activity that keeps the most recently created instance in a static field and forwards its
 * onDestroy to each added plugin, in the order they were added.
 */
package com.draderel.unityutilities;

import android.app.Activity;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the game's activity: keeps the plugins added to it and passes its destruction on to
 * them.
 */
public class UnityPluginActivity extends Activity {
    private static UnityPluginActivity current;
    private final List<BaseUnityPlugin> plugins = new ArrayList<>();

    public static UnityPluginActivity getCurrent() {
        return current;
    }

    public void addPlugin(BaseUnityPlugin plugin) {
        plugins.add(plugin);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        current = this;
    }

    @Override
    protected void onDestroy() {
        for (BaseUnityPlugin plugin : plugins) {
            plugin.onDestroy();
        }
        // Cleared only if it is still this instance, so a newer one created before this one is
        // destroyed stays current.
        if (current == this) {
            current = null;
        }
        super.onDestroy();
    }
}

/*
 * Its onDestroy does nothing unless a subclass overrides it.
 */
package com.draderel.unityutilities;

/**
 * A plugin that the game's activity keeps, told when that activity is destroyed.
 */
public abstract class BaseUnityPlugin {
    public void onDestroy() {
    }
}

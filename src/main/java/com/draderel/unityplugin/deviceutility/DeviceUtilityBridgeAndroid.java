/*
 * Gives the Unity side the device's Android id, read through the current Unity activity's content
 * resolver.
 */
package com.draderel.unityplugin.deviceutility;

import android.provider.Settings;

import com.unity3d.player.UnityPlayer;

public class DeviceUtilityBridgeAndroid {
    /**
     * The device's Android id.
     */
    public String getDeviceIdentifier() {
        return Settings.Secure.getString(UnityPlayer.currentActivity.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}

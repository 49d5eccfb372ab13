/*
 * A single sink for the ad bridges' log text.
 */
package com.draderel.sdkcommon.AdBridge;

/**
 * Unity's logger for the ad bridges; handed in by the Unity side.
 */
public interface AdBridgeLogger {
    void log(String message);
}

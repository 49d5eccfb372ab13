/*
 * Formats rendering-plugin events as JSON and hands them to UnitySendMessage for one Unity object
 * and method.
 */
package com.pelrivia.renderingplugin;

import com.unity3d.player.UnityPlayer;

/**
 * Sends events to the Unity side: one GameObject receives them all, each message naming the
 * listener id and the event as JSON, e.g. {"listenerId":3,"event":2}.
 */
public class Messanger {
    private final static String RECEIVER_NAME = "RenderingPluginReceiver";
    private final static String CALLBACK_onEvent = "_callback_onEvent";

    public static void send(int listenerId, int event) {
        UnityPlayer.UnitySendMessage(RECEIVER_NAME, CALLBACK_onEvent,
                "{\"listenerId\":" + listenerId + ",\"event\":" + event + "}");
    }

    /**
     * The object goes with the event as "args" and is not kept.
     */
    public static void sendAndForget(int listenerId, int event, UnityObject args) {
        // args is written through UnityObject.toString, so listener 3, event 2 gives
        // {"listenerId":3,"event":2,"args":{"type":...}}; a null args is written as null.
        UnityPlayer.UnitySendMessage(RECEIVER_NAME, CALLBACK_onEvent,
                "{\"listenerId\":" + listenerId + ",\"event\":" + event + ",\"args\":" + args + "}");
    }
}

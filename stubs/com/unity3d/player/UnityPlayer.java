package com.unity3d.player;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Unity engine's player: the game's running activity, and the messages that the
 * plugins send to the game's scripts, which it keeps and prints as "object.method(argument)".
 */
public class UnityPlayer {
    public static Activity currentActivity;
    public static final List<String> messages = new ArrayList<>();

    /**
     * Records and prints the message instead of delivering it to a game object's script.
     */
    public static synchronized void UnitySendMessage(String gameObject, String method, String argument) {
        String message = gameObject + "." + method + "(" + argument + ")";
        messages.add(message);
        System.out.println("UnitySendMessage " + message);
    }
}

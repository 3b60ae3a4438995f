package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for Unity's UnityPlayer, which the Unity engine supplies to a plug-in: it holds the
 * game's activity and logs, under the tag "Unity", each message sent to a game object.
 */
public class UnityPlayer {

    public static Activity currentActivity;

    public static void UnitySendMessage(String gameObject, String method, String message) {
        // Only logs; Unity delivers the message to the game object.
        Log.i("Unity", gameObject + "." + method + "(" + message + ")");
    }
}

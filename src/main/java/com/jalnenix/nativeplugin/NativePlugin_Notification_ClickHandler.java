/*
 * Opened when a notification is tapped. It saves the notification's callback name under
 * "clickFunction", launches the Unity activity and finishes, so that
 * NativePlugin_Notification.start can read the name and forward it to Unity.
 */
package com.jalnenix.nativeplugin;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.unity3d.player.UnityPlayerActivity;

public class NativePlugin_Notification_ClickHandler  extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        Intent intent = new Intent(this, UnityPlayerActivity.class);
        String functionClick = getIntent().getStringExtra(NotificationPublisher.extraCallbackMethodName);

        SharedPreferences sharedPref =  getSharedPreferences (SHARED_PREFERENCE_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("clickFunction", functionClick);
        // commit writes synchronously, so the value is stored before the Unity activity starts and
        // reads it.
        editor.commit();

        startActivity(intent);
        finish();
    }


    /**
     * Must equal the file name in NativePlugin_Notification, or start never sees the click.
     */
    private static final String SHARED_PREFERENCE_FILE = "com.jalnenix.nativeplugin.general_settings";
}

/*
 * Sets the static preferences and context once, in onCreate, which runs before any activity,
 * service or job is created. Other code can then read both without a Context of its own.
 */
package com.quadarel.ringtonescheduler;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * The application: holds the app's one SharedPreferences and the application Context.
 */
public class RingtoneSchedulerApp extends Application {

    public static SharedPreferences preferences;
    public static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        preferences = getSharedPreferences("settings", MODE_PRIVATE);
    }
}

package com.quadarel.ringtonescheduler;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * The application: holds the app's one SharedPreferences, under both names its callers use, and
 * the application Context.
 */
public class RingtoneSchedulerApp extends Application {

    public static SharedPreferences a;
    public static SharedPreferences preferences;
    public static Context b;

    @Override
    public void onCreate() {
        super.onCreate();
        b = getApplicationContext();
        a = getSharedPreferences("settings", MODE_PRIVATE);
        preferences = a;
    }
}

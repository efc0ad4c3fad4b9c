package compat;

import android.content.Context;
import android.content.Intent;

/** Starts a service as a foreground service (Android O and later). */
public final class ServiceStarter {

    public static void startForegroundService(Context context, Intent intent) {
        context.startForegroundService(intent);
    }
}

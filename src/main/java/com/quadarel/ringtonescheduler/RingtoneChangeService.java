/*
 * Changes audio state and the default ringtone from stored settings. Each start creates the
 * notification channel, enters the foreground, does one piece of work chosen by the intent's
 * action or extra, and stops itself for that start id. All work runs synchronously in
 * onStartCommand on the main thread. It reads RingtoneSchedulerApp.preferences, which the
 * application sets up before any service is created.
 */
package com.quadarel.ringtonescheduler;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.IBinder;

import androidx.core.app.NotificationChannelCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import app.schedule.Schedule;

import java.util.Arrays;
import java.util.Calendar;

/**
 * Applies what VolumeLevelsActivity stored: action "actionOnTime" the start levels and mode,
 * "actionOffTime" the end ones. With a schedule's "_id" (its alarm) it makes that schedule's
 * ringtone the phone's ringtone. It runs in the foreground and stops when done.
 */
public class RingtoneChangeService extends Service {

    /**
     * Creating this channel on every start only updates its name once it already exists.
     */
    public static final String CHANNEL = "ringtone";
    /** Stored mode codes 1 normal, 2 silent, 3 vibrate, in that order. */
    public static final int[] RINGER_MODES = {AudioManager.RINGER_MODE_NORMAL, AudioManager.RINGER_MODE_SILENT,
            AudioManager.RINGER_MODE_VIBRATE};
    /**
     * Index i is the stream for keys[i] in apply, so the two orders must match; index 3 is the
     * alarm stream.
     */
    public static final int[] STREAMS = {AudioManager.STREAM_RING, AudioManager.STREAM_MUSIC,
            AudioManager.STREAM_NOTIFICATION, AudioManager.STREAM_ALARM, AudioManager.STREAM_VOICE_CALL,
            AudioManager.STREAM_SYSTEM};

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // On Android O and later the channel must exist before the foreground notification is
        // posted.
        NotificationManagerCompat.from(this).createNotificationChannel(new NotificationChannelCompat.Builder(
                CHANNEL, NotificationManagerCompat.IMPORTANCE_LOW).setName(getString(R.string.app_name)).build());
        // A foreground-service start must call startForeground promptly. Every start shares id 1,
        // so there is only ever one such notification.
        startForeground(1, notification("Applying ringtone settings"));
        if ("actionOnTime".equals(intent.getAction())) {
            // The alarm key is passed whole because its spelling differs between start
            // ("startVolumeALARM") and end ("endVolumeAlarm"), so it cannot be built from the
            // edge. The action is checked first: an intent that has both an action and an "_id"
            // applies levels only.
            apply("start", "startVolumeALARM");
        } else if ("actionOffTime".equals(intent.getAction())) {
            apply("end", "endVolumeAlarm");
        } else if (intent.hasExtra("_id")) {
            changeRingtone(intent.getIntExtra("_id", -1));
        }
        // stopSelf(startId) stops only if no newer start has arrived since. START_NOT_STICKY means
        // a killed service is not restarted.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    /** Each stored level to its stream (keys as VolumeLevelsActivity writes them), then the ringer mode. */
    private void apply(String edge, String alarmKey) {
        SharedPreferences preferences = RingtoneSchedulerApp.preferences;
        AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        // With edge "start" the keys are "startVolumeRing", "startVolumeMedia" and so on. A key
        // that was never stored is skipped, so that stream keeps its current volume.
        String[] keys = {edge + "VolumeRing", edge + "VolumeMedia", edge + "VolumeNotification", alarmKey,
                edge + "VolumeVoiceCall", edge + "VolumeSystem"};
        for (int i = 0; i < keys.length; i++) {
            if (preferences.contains(keys[i])) {
                // Flags 0 show no volume UI and play no sound.
                audioManager.setStreamVolume(STREAMS[i], preferences.getInt(keys[i], 0), 0);
            }
        }
        // 0, never chosen, leaves the ringer mode as it is.
        int mode = preferences.getInt(edge + "ModeSelected", 0);
        // Stored code 3 maps to RINGER_MODES[2], vibrate.
        if (mode > 0) {
            audioManager.setRingerMode(RINGER_MODES[mode - 1]);
        }
    }

    /** Only while the app is on and today is a selected day; an id with no schedule changes nothing. */
    private void changeRingtone(int id) {
        SharedPreferences preferences = RingtoneSchedulerApp.preferences;
        Schedule schedule = Schedule.loadById(this, id);
        // Calendar counts Sunday as 1 through Saturday as 7, so a Monday gives "2". The stored
        // days are split on "~" and compared as strings, so "1~3" means Sunday and Tuesday.
        String today = String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_WEEK));
        // The same defaults as MainActivity: on, every day.
        if (schedule == null || !preferences.getBoolean("isAppEnable", true)
                || !Arrays.asList(preferences.getString("selectedDays", "1~2~3~4~5~6~7").split("~")).contains(today)) {
            return;
        }
        // Writing the system ringtone requires the app to hold the write-settings permission.
        RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_RINGTONE, Uri.parse(schedule.uriRingtone));
        if (preferences.getBoolean("isNotify", true)) {
            // Id 2 differs from the foreground notification's id 1, so this notice stays after the
            // service stops.
            NotificationManagerCompat.from(this).notify(2, notification("Ringtone changed to " + schedule.nameRingtone));
        }
    }

    private Notification notification(String text) {
        return new NotificationCompat.Builder(this, CHANNEL).setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(getString(R.string.app_name)).setContentText(text).build();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound.
        return null;
    }
}

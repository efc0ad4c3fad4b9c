/*
 * Robolectric tests for the path from stored volume settings and saved schedules to the device's
 * audio state. VolumeLevelsActivity is opened with a START or END action, and its apply button
 * starts RingtoneChangeService. Robolectric only records that a service was started, so the test
 * takes the intent off the application shadow and runs the service by hand. AppActions.refresh and
 * SchedulingService arm alarms, and the intent saved in each alarm's PendingIntent is fed back
 * into the same service. The results are read back from AudioManager, RingtoneManager and the
 * NotificationManager shadow.
 */
package com.quadarel.ringtonescheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Intent;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.quadarel.ringtonescheduler.act.VolumeLevelsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import app.schedule.Schedule;

import java.time.Duration;
import java.util.Calendar;

import app.AppActions;

/** The volume levels screen, RingtoneChangeService, the schedules' alarms and the daily job. */
@RunWith(RobolectricTestRunner.class)
public class RingtoneChangeTest {

    /**
     * These are the application and its system services, whose Robolectric shadows record volumes,
     * ringer mode, alarms and notifications for the asserts.
     */
    final Application context = RuntimeEnvironment.getApplication();
    final AudioManager audio = context.getSystemService(AudioManager.class);
    final AlarmManager alarms = context.getSystemService(AlarmManager.class);

    VolumeLevelsActivity volumeLevels(String action) {
        // The intent's action picks which stored set, start or end, the screen works with.
        VolumeLevelsActivity activity = Robolectric.buildActivity(VolumeLevelsActivity.class,
                new Intent(context, VolumeLevelsActivity.class).setAction(action)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Apply now on the screen for that action, then the service it starts. */
    void applyNow(String action) {
        volumeLevels(action).findViewById(R.id.viewApplyNow).performClick();
        // Robolectric does not create the started service, so it is built here from the recorded
        // intent. startCommand(0, 1) passes flags 0 and start id 1.
        Intent service = shadowOf(context).getNextStartedService();
        Robolectric.buildService(RingtoneChangeService.class, service).create().startCommand(0, 1);
    }

    void changeRingtone(Intent intent) {
        Robolectric.buildService(RingtoneChangeService.class, intent).create().startCommand(0, 1);
    }

    Uri ringtone() {
        // No default ringtone is set anywhere in this class, so this stays null unless
        // RingtoneChangeService writes one.
        return RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE);
    }

    @Test
    public void topPanelIsRevealedAndSaveHidesItAndClosesTheScreen() {
        VolumeLevelsActivity activity = volumeLevels("START");
        View top = activity.findViewById(R.id.viewTop);
        assertEquals(View.VISIBLE, top.getVisibility());
        activity.findViewById(R.id.viewSave).performClick();
        // This advances the main looper's clock by one second, so work that the save click posted
        // with a delay runs before the visibility is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.INVISIBLE, top.getVisibility());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void applyNowSetsTheStoredStartAndEndLevelsAndMode() {
        // The start stream levels are all different, so the assert loop below shows which stored
        // key each STREAMS entry reads. Start mode 3 is expected to give vibrate and end mode 2
        // silent.
        RingtoneSchedulerApp.preferences.edit().putInt("startVolumeALARM", 3).putInt("startVolumeRing", 2)
                .putInt("startVolumeMedia", 4).putInt("startVolumeNotification", 1).putInt("startVolumeVoiceCall", 5)
                .putInt("startVolumeSystem", 6).putInt("startModeSelected", 3)
                .putInt("endVolumeAlarm", 7).putInt("endVolumeRing", 6).putInt("endModeSelected", 2).commit();
        applyNow("START");
        // levels pairs with STREAMS by index. Matching these values to the keys above gives the
        // expected order: ring 2, media 4, notification 1, alarm 3, voice call 5, system 6.
        int[] levels = {2, 4, 1, 3, 5, 6};
        for (int i = 0; i < levels.length; i++) {
            assertEquals(levels[i], audio.getStreamVolume(RingtoneChangeService.STREAMS[i]));
        }
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());

        // END reads the end keys; only the alarm and ring levels are stored for it, so only those
        // are checked.
        applyNow("END");
        assertEquals(7, audio.getStreamVolume(AudioManager.STREAM_ALARM));
        assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_RING));
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
    }

    @Test
    public void modeNeverChosenLeavesTheRingerMode() {
        // No endModeSelected is stored, so the vibrate mode set here must survive while the ring
        // level still changes.
        audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        RingtoneSchedulerApp.preferences.edit().putInt("endVolumeRing", 3).commit();
        applyNow("END");
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_RING));
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
    }

    @Test
    public void refreshArmsTheScheduleAndItsAlarmSetsTheRingtone() {
        Schedule schedule = ScheduleTest.saved(context, 6, 45, "30");
        AppActions.refresh(context);
        // getNextScheduledAlarm removes and returns the alarm that AppActions.refresh set for the
        // saved 6:45 schedule.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(6, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(45, at.get(Calendar.MINUTE));
        // Together with the next assert this bounds the trigger time to the next 24 hours
        // (86400000 ms), so 6:45 means the next occurrence of 6:45, today or tomorrow.
        assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis());
        assertTrue(alarm.getTriggerAtMs() <= System.currentTimeMillis() + 86400000);

        // The alarm's intent carries the schedule id under "_id"; running the service on it must
        // set ringtone "30".
        Intent intent = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(schedule.id, intent.getIntExtra("_id", -1));
        changeRingtone(intent);
        assertEquals(ScheduleTest.sound("30"), ringtone());
        NotificationManager notifications = context.getSystemService(NotificationManager.class);
        // The notification with id 2 is checked; "android.text" is the key under which a
        // notification's body text is stored in its extras.
        assertEquals("Ringtone changed to 30", shadowOf(notifications).getNotification(2)
                .extras.getString("android.text"));
    }

    @Test
    public void ringtoneStaysWhenSwitchedOffOrNotTodayOrTheIdIsUnknown() {
        // A single intent is reused for three runs, none of which may change the ringtone.
        Intent intent = new Intent(context, RingtoneChangeService.class).putExtra("_id", ScheduleTest.saved(context, 6, 45, "30").id);
        RingtoneSchedulerApp.preferences.edit().putBoolean("isAppEnable", false).commit();
        changeRingtone(intent);
        int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        // selectedDays is set to exclude today: "2~3" when today is Sunday (Calendar 1), otherwise
        // "1", which is Sunday.
        RingtoneSchedulerApp.preferences.edit().putBoolean("isAppEnable", true).putString("selectedDays", today == 1 ? "2~3" : "1").commit();
        changeRingtone(intent);
        RingtoneSchedulerApp.preferences.edit().remove("selectedDays").commit();
        // putExtra changes the same intent, so this third run asks for an id that no saved
        // schedule has.
        changeRingtone(intent.putExtra("_id", 99));
        // The ringtone was never set in this test, so null shows that all three runs left it
        // alone.
        assertNull(ringtone());
    }

    @Test
    public void dailyJobIsRegisteredAndItsRunArmsTheAlarms() {
        // Starting the main screen registers the daily job; it is expected to have id 1, a one-day
        // period, to be persisted and to target SchedulingService.
        MainActivityTest.start();
        JobInfo job = context.getSystemService(JobScheduler.class).getAllPendingJobs().get(0);
        assertEquals(1, job.getId());
        assertEquals(86400000, job.getIntervalMillis());
        assertTrue(job.isPersisted());
        assertEquals(SchedulingService.class.getName(), job.getService().getClassName());

        ScheduleTest.saved(context, 6, 45, "30");
        // Saving a schedule by itself arms nothing; only the job run below sets the alarm.
        assertEquals(0, shadowOf(alarms).getScheduledAlarms().size());
        // JobScheduler under Robolectric only holds pending jobs, so the job entry point is called
        // directly, with null parameters.
        Robolectric.buildService(SchedulingService.class).create().get().onStartJob(null);
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
    }
}

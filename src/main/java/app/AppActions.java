/*
 * Static helpers that share no state. refresh reads every saved schedule and arms one wake-up
 * alarm for each at its next daily time. The other helpers open the store app, a mail client, or a
 * dialog that shows the installed version name.
 */
package app;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import com.quadarel.ringtonescheduler.R;
import com.quadarel.ringtonescheduler.RingtoneChangeService;

import app.schedule.Schedule;

import java.util.ArrayList;
import java.util.Calendar;

/** The app's actions: arming the schedules' alarms, and the menu's and drawer's store, mail and about. */
public final class AppActions {

    /**
     * Arms one alarm per saved schedule at its next hour:minute, later today or else tomorrow. Each
     * alarm is keyed by the schedule id, so arming again replaces it; it starts
     * RingtoneChangeService with the schedule's "_id".
     */
    public static void refresh(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        ArrayList<Schedule> schedules = Schedule.loadAll(context);
        for (Schedule schedule : schedules) {
            // The schedule id goes in as "_id" so that RingtoneChangeService can load the same
            // schedule again when the alarm fires.
            Intent intent = new Intent(context, RingtoneChangeService.class).putExtra("_id", schedule.id);
            int flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
            // From Android O a service started from the background must enter the foreground, so
            // the alarm uses a foreground-service PendingIntent there. The request code is the
            // schedule id, so FLAG_UPDATE_CURRENT reuses that schedule's PendingIntent and set
            // replaces its earlier alarm instead of adding a second one.
            PendingIntent operation = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    ? PendingIntent.getForegroundService(context, schedule.id, intent, flags)
                    : PendingIntent.getService(context, schedule.id, intent, flags);
            // Starts from the current moment and overwrites only the time of day, with seconds and
            // milliseconds zeroed, so the date stays today.
            Calendar at = Calendar.getInstance();
            at.set(Calendar.HOUR_OF_DAY, schedule.scheduleHours);
            at.set(Calendar.MINUTE, schedule.scheduleMinutes);
            at.set(Calendar.SECOND, 0);
            at.set(Calendar.MILLISECOND, 0);
            // A time already reached, including exactly now, moves to tomorrow. At 14:30 a 09:15
            // schedule fires tomorrow at 09:15, while an 18:00 schedule fires today.
            if (at.getTimeInMillis() <= System.currentTimeMillis()) {
                at.add(Calendar.DAY_OF_YEAR, 1);
            }
            // set arms a one-shot alarm; it is armed again only by a later refresh call, such as
            // SchedulingService's daily job.
            alarmManager.set(AlarmManager.RTC_WAKEUP, at.getTimeInMillis(), operation);
        }
    }

    public static void openStorePage(String packageName, Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
    }

    public static void showMoreApps(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://search?q=pub:" + activity.getString(R.string.publisher))));
    }

    public static void sendSuggestion(Activity activity) {
        // ACTION_SENDTO with a bare mailto: Uri offers only mail apps. No recipient is filled in,
        // only the subject.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, "Suggestion for " + activity.getString(R.string.app_name));
        activity.startActivity(intent);
    }

    public static void showAbout(Activity activity) {
        String version;
        try {
            // If the package manager cannot find this package, the message is "Version " with
            // nothing after it.
            version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            version = "";
        }
        // The OK button has a null listener, which simply closes the dialog.
        new AlertDialog.Builder(activity)
                .setTitle(R.string.app_name)
                .setMessage("Version " + version)
                .setIcon(R.mipmap.ic_launcher)
                .setPositiveButton("OK", null)
                .show();
    }
}

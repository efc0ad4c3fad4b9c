/*
 * Uses SchedulerActivity's shared values, schedule and timeView fields. The time it shows comes
 * from the reloaded row, so it matches what the database holds.
 */
package listener;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import com.quadarel.ringtonescheduler.act.SchedulerActivity;

import app.schedule.Schedule;

/** Stores the picked time in the edited schedule's row and shows it. */
public final class TimeSetListener implements TimePickerDialog.OnTimeSetListener {

    public final SchedulerActivity activity;

    public TimeSetListener(SchedulerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // values is shared with the activity; clearing it keeps earlier fields out of this update.
        activity.values.clear();
        activity.values.put("scheduleHours", hourOfDay);
        activity.values.put("scheduleMinutes", minute);
        Schedule.update(activity.values, activity.schedule.id, activity);
        // Reloaded so that the activity's schedule object matches the updated row.
        activity.schedule = Schedule.loadById(activity, activity.schedule.id);
        activity.timeView.setText(SchedulerActivity.formatTime(activity.schedule.scheduleHours, activity.schedule.scheduleMinutes));
    }
}

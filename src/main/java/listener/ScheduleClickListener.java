/*
 * One listener serves every clickable view in the schedule rows, and each view's tag holds its
 * position in activity.schedules. A delete goes through WidgetContentProvider and then rebuilds
 * the list adapter; any other click opens SchedulerActivity.
 */
package listener;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.quadarel.ringtonescheduler.R;
import com.quadarel.ringtonescheduler.act.MainActivity;
import com.quadarel.ringtonescheduler.act.SchedulerActivity;
import com.quadarel.ringtonescheduler.data.WidgetContentProvider;

import app.schedule.Schedule;
import app.schedule.ScheduleAdapter;

/**
 * Clicks on the schedule rows: the add row opens SchedulerActivity for a new schedule, a row's time
 * or ringtone opens it on that schedule with the picker for the clicked view, the delete icon
 * deletes the schedule.
 */
public final class ScheduleClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public ScheduleClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The tag must be an Integer position, set when the row was bound.
        int position = (Integer) view.getTag();
        Schedule schedule = activity.schedules.get(position);
        if (view.getId() == R.id.imgDelete) {
            // The database row is deleted first, then the in-memory entry. A new adapter is set so
            // that the rows, and the positions in their tags, are bound again from the shorter
            // list.
            activity.getContentResolver().delete(Uri.parse(WidgetContentProvider.contentUri + "/" + schedule.id), null, null);
            activity.schedules.remove(position);
            activity.recyclerView.setAdapter(new ScheduleAdapter(activity, activity.schedules, activity.schedules.size(), this));
            return;
        }
        Intent intent = new Intent(activity, SchedulerActivity.class);
        // The add row (id -22) passes no extras, so SchedulerActivity creates a new schedule.
        if (schedule.id != -22) {
            intent.putExtra("_id", schedule.id);
            intent.putExtra("viewid", view.getId());
        }
        activity.startActivity(intent);
    }
}

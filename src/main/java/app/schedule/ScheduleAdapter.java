/*
 * Binds Schedule objects to card views in a RecyclerView. A row whose id is -22 shows only the
 * add-new area; every other row shows its start time in 12-hour form and its ringtone name. Each
 * clickable child gets its adapter position as a tag and the one shared click listener, so that
 * listener tells rows apart by tag and by which view was clicked.
 */
package app.schedule;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.quadarel.ringtonescheduler.R;

import java.util.List;

public final class ScheduleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The row count is taken from the constructor, not from the list, and must not exceed the list
     * size or get(position) fails.
     */
    public final int count;
    public final List scheduleList;
    public final View.OnClickListener clickListener;

    public ScheduleAdapter(Context context, List scheduleList, int count, View.OnClickListener clickListener) {

        this.scheduleList = scheduleList;
        this.count = count;
        this.clickListener = clickListener;

    }

    @Override
    public int getItemCount() {
        return count;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ScheduleViewHolder scheduleViewHolder = (ScheduleViewHolder) viewHolder;
        final Schedule schedule = ((Schedule) scheduleList.get(position));
        // This is the listener the adapter passed to the holder, shared by all rows.
        View.OnClickListener onClickListener = scheduleViewHolder.clickListener;

        // -22 marks the placeholder row that adds a new schedule
        if (schedule.id == -22) {
            scheduleViewHolder.startTimeContainer.setVisibility(View.GONE);
            scheduleViewHolder.addNewContainer.setVisibility(View.VISIBLE);
            // The position tag is the only way the shared listener learns which row was tapped.
            scheduleViewHolder.addNewContainer.setTag(position);
            scheduleViewHolder.addNewContainer.setOnClickListener(onClickListener);
        } else {
            scheduleViewHolder.startTimeContainer.setVisibility(View.VISIBLE);
            scheduleViewHolder.addNewContainer.setVisibility(View.GONE);

            int hour = schedule.scheduleHours;
            int minute = schedule.scheduleMinutes;
            String string_minute = String.valueOf(minute);
            String minute_final;
            // Single-digit minutes get a leading zero; 5 becomes "05".
            if(minute < 10) {
                minute_final = "0" + string_minute;
            } else {
                minute_final = string_minute;
            }
            String meridiem;
            // Hours 12 to 23 get " PM" and 0 to 11 get " AM"; the hour shown is on a 12-hour clock.
            if(hour >= 12) {
                meridiem = " PM";
            } else {
                meridiem = " AM";
            }

            // An hour of 0 or 12 shows as 12; for example, 0:30 reads "12:30 AM", 13:05 reads
            // "1:05 PM" and 12:00 reads "12:00 PM".
            scheduleViewHolder.startTimeText.setText(String.valueOf(hour % 12 == 0 ? 12 : hour % 12) + ":" + minute_final + meridiem);
            scheduleViewHolder.startRingtoneText.setText(schedule.nameRingtone);
            scheduleViewHolder.startTimeHeader.setTag(position);
            scheduleViewHolder.startTimeHeader.setOnClickListener(onClickListener);
            scheduleViewHolder.startTimeText.setTag(position);
            scheduleViewHolder.startTimeText.setOnClickListener(onClickListener);
            scheduleViewHolder.ringtoneChooser.setTag(position);
            scheduleViewHolder.ringtoneChooser.setOnClickListener(onClickListener);
            scheduleViewHolder.deleteButton.setTag(position);
            scheduleViewHolder.deleteButton.setOnClickListener(onClickListener);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewParent, int index) {

        // The view type parameter is ignored, and every row uses the same card layout;
        // attachToRoot is false because RecyclerView adds the view itself.
        View view = LayoutInflater.from(viewParent.getContext()).inflate(R.layout.cardview_layout, viewParent, false);
        return new ScheduleViewHolder(view, clickListener);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder viewHolder) {
    }

}

/*
 * Keeps references to one schedule card's child views, looked up once by id, together with the
 * click listener that ScheduleAdapter attaches to the clickable ones.
 */
package app.schedule;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quadarel.ringtonescheduler.R;

public final class ScheduleViewHolder extends RecyclerView.ViewHolder {

    public final @NonNull TextView startTimeHeader;
    public final @NonNull TextView startTimeText;
    public final @NonNull TextView startRingtoneText;
    public final @NonNull LinearLayout ringtoneChooser;
    public final @NonNull ImageView deleteButton;
    public final @NonNull View startTimeContainer;
    public final @NonNull View addNewContainer;
    public final @NonNull View.OnClickListener clickListener;

    public ScheduleViewHolder(@NonNull View view, @NonNull View.OnClickListener clickListener) {
        super(view);

        // Looking the views up once here lets each rebind reuse them instead of searching the view
        // tree again.
        startTimeHeader = view.findViewById(R.id.txtStartTimeHeader);
        startTimeText = view.findViewById(R.id.txtStartTime);
        startRingtoneText = view.findViewById(R.id.txtStartRingtone);
        ringtoneChooser = view.findViewById(R.id.viewChooseRing);
        deleteButton = view.findViewById(R.id.imgDelete);
        startTimeContainer = view.findViewById(R.id.viewStartTime);
        addNewContainer = view.findViewById(R.id.viewAddNewRecord);

        // The same listener is set on the time header, time text, ringtone chooser, delete button
        // and add-new area.
        this.clickListener = clickListener;

    }

}

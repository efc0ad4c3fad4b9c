/*
 * Edits one schedule's time and ringtone. onCreate loads the schedule named by the "_id" extra; if
 * the extras give no id, it inserts a new one at 8:00 using the device's default ringtone. An
 * optional "viewid" extra then opens the ringtone picker or the time dialog at once by calling
 * onClick. Edits pass through the shared values field, which is cleared before each use. The
 * picked ringtone returns to onActivityResult under request code 343, is written with
 * Schedule.update and the schedule is reloaded, while the time dialog's result goes to
 * TimeSetListener.
 */
package com.quadarel.ringtonescheduler.act;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quadarel.ringtonescheduler.R;
import com.quadarel.ringtonescheduler.RingtoneSchedulerApp;

import listener.TimeSetListener;

import app.schedule.Schedule;

public class SchedulerActivity extends Activity implements View.OnClickListener {

    public LinearLayout timeLayout, ringtoneLayout;
    public TextView ringtoneNameView, timeView;
    /**
     * Null until onCreate loads or creates one; every click branch that needs it stops early while
     * it is null.
     */
    public Schedule schedule;
    /**
     * A single ContentValues reused for each edit and cleared first, so keys from an earlier edit
     * are not sent again.
     */
    public ContentValues values;

    /**
     * Takes a 24-hour time and gives a 12-hour one. Only the minute is zero-padded. For example, 9
     * and 5 give "9:05" with " AM"; 14 and 30 give "2:30" with " PM"; 0 and 15 give "12:15" with
     * " AM".
     */
    public static String formatTime(int hour, int minute) {
        String timeSet;
        // Noon maps to 12 and counts as PM, so 12 and 0 give "12:00 PM".
        int hour12 = hour % 12 == 0 ? 12 : hour % 12;
        if (minute < 10) timeSet = hour12 + ":0" + minute;
        else timeSet = hour12 + ":" + minute;

        return timeSet + (hour >= 12 ? " PM" : " AM");
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            // Only closes the screen; the ringtone is already written when it is picked.
            case R.id.viewSave:
                finish();
                break;
            case R.id.viewScheduleTime:
                // Without a schedule there is no row to write the picked time to.
                if (schedule == null) break;
                // Emptied before the dialog opens, so only keys from this edit can remain.
                values.clear();
                int hour = schedule.scheduleHours;
                int minute = schedule.scheduleMinutes;
                // Launch Time Picker Dialog
                TimePickerDialog timePickerDialog = new TimePickerDialog(this,
                        new TimeSetListener(this), hour, minute, true);
                timePickerDialog.setTitle("Select time");
                timePickerDialog.show();

                int hours = RingtoneSchedulerApp.preferences.getInt("autoOnHours", 8);
                int minutes = RingtoneSchedulerApp.preferences.getInt("autoOnMinutes", 0);
                if (schedule != null) {
                    hours = schedule.scheduleHours;
                    minutes = schedule.scheduleMinutes;
                }
                // show() returns without waiting for a pick, so this displays the stored time, not
                // the time about to be chosen.
                timeView.setText(formatTime(hours, minutes));
                break;
            case R.id.viewChooseRingtone:
                if (schedule == null) break;
                Uri currentRingtoneUri;
                // An empty stored URI falls back to the device's current default ringtone.
                if (schedule.uriRingtone.length() > 0) {
                    currentRingtoneUri = Uri.parse(schedule.uriRingtone);
                } else {
                    currentRingtoneUri = RingtoneManager.getActualDefaultRingtoneUri(getApplicationContext(),
                            RingtoneManager.TYPE_RINGTONE);
                }
                Ringtone currentRingtone = RingtoneManager.getRingtone(SchedulerActivity.this, currentRingtoneUri);

                intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_RINGTONE);
                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, "Select ring tone");
                // The existing URI is passed only when it resolves to a Ringtone; otherwise the
                // picker opens with nothing preselected.
                if (currentRingtone != null)
                    intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, currentRingtoneUri);
                // The silent entry is hidden and the default entry is shown.
                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, false);
                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, true);
                // The request code 343 is the one onActivityResult checks.
                startActivityForResult(intent, 343);
                break;
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Acts only on an OK result that carries data, so cancelling the picker leaves the
        // schedule unchanged.
        if (requestCode == 343 && resultCode == RESULT_OK && intent != null) {
            values.clear();
            Uri sourceUri = intent.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
            if (requestCode == 343) {
                values.put("uriRingtone", sourceUri.toString());
                Ringtone ringtonePicked = RingtoneManager.getRingtone(RingtoneSchedulerApp.context, sourceUri);
                // The title is shown and saved only when the URI resolves; otherwise the stored
                // name is blank and the label keeps its old text.
                if (ringtonePicked != null) {
                    String sourceRingtoneTitle = ringtonePicked.getTitle(RingtoneSchedulerApp.context);
                    ringtoneNameView.setText(sourceRingtoneTitle);
                    values.put("nameRingtone", sourceRingtoneTitle);
                } else {
                    values.put("nameRingtone", "");
                }
                // After writing the row, the schedule is reloaded so its fields match storage and
                // the next picker opens on the new URI.
                Schedule.update(values, schedule.id, this);
                schedule = Schedule.loadById(SchedulerActivity.this, schedule.id);
            }
        }
    }

    /** Called when the activity is first created. */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // No title bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Set view and content values.
        this.setContentView(R.layout.scheduler_activity);
        // Created before the extras are handled below, because the onClick calls made there clear
        // it.
        values = new ContentValues();

        ringtoneNameView = (TextView) findViewById(R.id.txtRingtoneName);
        timeView = (TextView) findViewById(R.id.txtScheduleTime);

        ringtoneLayout = (LinearLayout) findViewById(R.id.viewChooseRingtone);
        ringtoneLayout.setOnClickListener(this);

        timeLayout = (LinearLayout) findViewById(R.id.viewScheduleTime);
        timeLayout.setOnClickListener(this);

        findViewById(R.id.viewSave).setOnClickListener(this);

        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle getBundle = getIntent().getExtras();
            // A missing "_id" reads as -1, meaning no schedule; id 0 is still accepted.
            int id = getBundle.getInt("_id", -1);
            if (id > -1) {
                schedule = Schedule.loadById(SchedulerActivity.this, id);
                timeView.setText(formatTime(schedule.scheduleHours, schedule.scheduleMinutes));
                ringtoneNameView.setText(schedule.nameRingtone);

                // viewChooseRing opens the ringtone picker, either start-time id opens the time
                // dialog, and any other value opens nothing.
                switch (getBundle.getInt("viewid", -1)) {
                    case R.id.viewChooseRing:
                        onClick(ringtoneLayout);
                        break;
                    case R.id.txtStartTime:
                    case R.id.txtStartTimeHeader:
                        onClick(timeLayout);
                        break;
                }
            }
        }
        // A new schedule is made only when the default ringtone resolves; otherwise it stays null
        // and the time and ringtone rows do nothing.
        if (schedule == null) {
            Uri defaultRingtoneUri = RingtoneManager.getActualDefaultRingtoneUri(getApplicationContext(),
                    RingtoneManager.TYPE_RINGTONE);
            Ringtone defaultRingtone = RingtoneManager.getRingtone(RingtoneSchedulerApp.context, defaultRingtoneUri);
            if (defaultRingtone != null) {
                String defaultRingtoneTitle = defaultRingtone.getTitle(RingtoneSchedulerApp.context);
                schedule = new Schedule();
                schedule.scheduleHours = 8;
                schedule.scheduleMinutes = 0;
                schedule.uriRingtone = defaultRingtoneUri.toString();
                schedule.nameRingtone = defaultRingtoneTitle;
                Schedule.insert(schedule, RingtoneSchedulerApp.context);
                timeView.setText(formatTime(schedule.scheduleHours, schedule.scheduleMinutes));
                ringtoneNameView.setText(schedule.nameRingtone);
                Toast.makeText(SchedulerActivity.this, "New schedule created.",
                        Toast.LENGTH_LONG).show();
            }
        }
    }
}

/*
 * Robolectric tests that drive MainActivity with real clicks and then read back what it left
 * behind: the values in RingtoneSchedulerApp.preferences, the intents queued on the activity's
 * shadow, and the latest AlertDialog. start() and row() are shared helpers that the other test
 * classes also use to open the main screen and reach list rows. Several tests start a second
 * activity and check its widgets, so a value counts as restored only if it survived into a new
 * instance. Robolectric gives each test method a fresh application, so the saved values and the
 * start count begin empty every time.
 */
package com.quadarel.ringtonescheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.RecyclerView;

import com.quadarel.ringtonescheduler.act.MainActivity;
import com.quadarel.ringtonescheduler.act.VolumeLevelsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The main screen as MainActivity joins it: list, weekdays, switch, check boxes, rows, menu and rating prompt. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * setup() takes the activity through create, start, resume and visible. Idling the main looper
     * afterwards runs whatever the activity posted during startup before the caller inspects
     * anything.
     */
    static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The row view at an adapter position of the schedule list. */
    static View row(MainActivity activity, int position) {
        // The idle lets the RecyclerView finish layout. findViewHolderForAdapterPosition gives
        // null for a position that has not been laid out, and the .itemView call then throws;
        // ScheduleTest uses a tall screen to avoid this.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.recyclerViewSchedule);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void startsWithTheAddRowInTheList() {
        // With no schedules saved, adapter position 0 is the add row: its add view is visible and
        // its time view is gone.
        View row = row(start(), 0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.viewAddNewRecord).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.viewStartTime).getVisibility());
    }

    @Test
    public void tappedDayAndToggledSwitchAreSavedAndRestored() {
        MainActivity activity = start();
        // Child 0 is Sunday. The expected value after one tap is 2 to 7, so every day starts
        // selected and this tap deselects Sunday; the selection is stored as tilde-joined Calendar
        // day numbers.
        activity.weekdaysPicker.getChildAt(0).performClick();
        // The switch starts on, so one tap stores false. Passing true as the getBoolean default
        // makes the assert fail if nothing was written at all.
        activity.enableSwitch.performClick();
        assertEquals("2~3~4~5~6~7", RingtoneSchedulerApp.preferences.getString("selectedDays", null));
        assertFalse(RingtoneSchedulerApp.preferences.getBoolean("isAppEnable", true));

        MainActivity again = start();
        assertFalse(((ToggleButton) again.weekdaysPicker.getChildAt(0)).isChecked());
        // Child 6 is Saturday, which the restored selection "2~3~4~5~6~7" still contains.
        assertTrue(((ToggleButton) again.weekdaysPicker.getChildAt(6)).isChecked());
        assertFalse(again.enableSwitch.isOn());
    }

    @Test
    public void checkBoxesAreSavedAndRestored() {
        MainActivity activity = start();
        // Each box starts checked and one click clears it. Notify is clicked through its row view
        // rather than notifyCheck, so the row itself must toggle the box.
        activity.startCheck.performClick();
        activity.endCheck.performClick();
        activity.findViewById(R.id.viewNotify).performClick();
        // The default of true means that only an explicitly stored false passes these checks.
        assertFalse(RingtoneSchedulerApp.preferences.getBoolean("prefStartTimeOn", true));
        assertFalse(RingtoneSchedulerApp.preferences.getBoolean("prefEndTimeOn", true));
        assertFalse(RingtoneSchedulerApp.preferences.getBoolean("isNotify", true));

        MainActivity again = start();
        assertFalse(again.startCheck.isChecked());
        assertFalse(again.endCheck.isChecked());
        assertFalse(again.notifyCheck.isChecked());
    }

    @Test
    public void startAndEndRowsOpenVolumeLevelsWithTheirAction() {
        MainActivity activity = start();
        // The time text and its header both open the editor. rows and actions pair up by index,
        // e.g. txtEndTimeHeader is expected to start VolumeLevelsActivity with action "END".
        int[] rows = {R.id.txtStartTime, R.id.txtStartTimeHeader, R.id.txtEndTime, R.id.txtEndTimeHeader};
        String[] actions = {"START", "START", "END", "END"};
        for (int i = 0; i < rows.length; i++) {
            activity.findViewById(rows[i]).performClick();
            // getNextStartedActivity removes the intent from the queue, so each pass sees only the
            // intent from its own click.
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(VolumeLevelsActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(actions[i], intent.getAction());
        }
    }

    @Test
    public void menuItemsAndDrawerRowsFireTheirIntentsAndDialog() {
        MainActivity activity = start();
        // Each menu click queues one intent, which is taken off the queue before the next click so
        // that the asserts stay in step.
        shadowOf(activity).clickMenuItem(R.id.menuItem_RateUs);
        assertEquals("market://details?id=com.quadarel.ringtonescheduler", shadowOf(activity).getNextStartedActivity().getDataString());
        shadowOf(activity).clickMenuItem(R.id.menuItem_moreapps);
        assertEquals("market://search?q=pub:Quadarel", shadowOf(activity).getNextStartedActivity().getDataString());
        shadowOf(activity).clickMenuItem(R.id.menuItem_Suggestion);
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:", mail.getDataString());
        assertEquals("Suggestion for Ringtone Scheduler", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        shadowOf(activity).clickMenuItem(R.id.menuItem_About);
        // About starts no activity; instead it shows a dialog whose message is checked.
        assertEquals("Version 1.0", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // The drawer rows take the same route as the menu; the Rate Us row opens the same store
        // page as the Rate Us menu item.
        activity.findViewById(R.id.viewRedeemer).performClick();
        assertEquals("market://details?id=com.example.redeemerfree", shadowOf(activity).getNextStartedActivity().getDataString());
        activity.findViewById(R.id.viewRateUs).performClick();
        assertEquals("market://details?id=com.quadarel.ringtonescheduler", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void ratingPromptShowsOnTheFourthStartAndNeverAfterRate() {
        start();
        start();
        start();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // Starts one to three show no dialog, and the fourth start shows the prompt.
        MainActivity fourth = start();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(prompt.isShowing());
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The button click may post work to the main looper, so the looper is drained before the
        // store intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=com.quadarel.ringtonescheduler", shadowOf(fourth).getNextStartedActivity().getDataString());

        // reset() clears the record of the latest dialog. The null check after starts five to
        // eight therefore proves that accepting the prompt stops it for good.
        ShadowAlertDialog.reset();
        for (int i = 0; i < 4; i++) {
            start();
        }
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}

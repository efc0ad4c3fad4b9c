/*
 * Robolectric tests for schedules: WidgetContentProvider and Schedule's static helpers on the
 * storage side, MainActivity's list rows, and SchedulerActivity as the editor that those rows open
 * with an intent. The helpers saved() and sound() are also used by RingtoneChangeTest. A typical
 * test clicks a row, takes the intent MainActivity queued, builds SchedulerActivity from it and
 * acts in the editor. It then pauses and resumes MainActivity and expects the list to show the
 * stored change. The h1000dp qualifier makes the screen tall enough that every row the tests touch
 * is laid out and has a view holder.
 */
package com.quadarel.ringtonescheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quadarel.ringtonescheduler.act.MainActivity;
import com.quadarel.ringtonescheduler.act.SchedulerActivity;
import com.quadarel.ringtonescheduler.data.WidgetContentProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import app.schedule.Schedule;
import app.schedule.ScheduleDbHelper;

/** Schedules: the provider, the list, the row clicks and the editor. A tall screen shows every row. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class ScheduleTest {

    final Context context = RuntimeEnvironment.getApplication();

    /** Robolectric's device has no ringtone until told: every sound plays, and "10" is the default ringtone. */
    @Before
    public void givenRingtones() {
        // Each media source is given a 1000 ms duration and zero preparation delay, so a
        // MediaPlayer opened on any uri below can prepare without error.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE, sound("10"));
    }

    static Uri sound(String id) {
        return Uri.parse("content://media/internal/audio/media/" + id);
    }

    /**
     * The tests compare schedule.id with ids the app hands out, so they rely on Schedule.insert
     * filling in the id of the object passed to it.
     */
    static Schedule saved(Context context, int hour, int minute, String ringtone) {
        Schedule schedule = new Schedule();
        schedule.scheduleHours = hour;
        schedule.scheduleMinutes = minute;
        schedule.uriRingtone = sound(ringtone).toString();
        schedule.nameRingtone = ringtone;
        Schedule.insert(schedule, context);
        return schedule;
    }

    static String text(View row, int id) {
        // The view with that id must be a TextView, or the cast throws.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void providerInsertsQueriesUpdatesAndDeletesRows() {
        ContentResolver resolver = context.getContentResolver();
        ContentValues values = new ContentValues();
        values.put("scheduleHours", 7);
        values.put("nameRingtone", "Bell");
        // Both inserts return item uris; the assert expects consecutive ids, second = first + 1.
        Uri first = resolver.insert(WidgetContentProvider.contentUri, values);
        values.put("nameRingtone", "Chime");
        Uri second = resolver.insert(WidgetContentProvider.contentUri, values);
        assertEquals(ContentUris.parseId(first) + 1, ContentUris.parseId(second));

        values.clear();
        values.put("scheduleHours", 9);
        // Updating through an item uri changes one row. Columns left out of values keep their old
        // data, which is why nameRingtone is still "Bell" afterwards.
        assertEquals(1, resolver.update(first, values, null, null));
        try (Cursor row = resolver.query(first, ScheduleDbHelper.COLUMNS, null, null, null)) {
            row.moveToFirst();
            assertEquals(1, row.getCount());
            assertEquals(9, row.getInt(row.getColumnIndex("scheduleHours")));
            assertEquals("Bell", row.getString(row.getColumnIndex("nameRingtone")));
        }
        assertEquals(1, resolver.delete(first, null, null));
        // After the delete only the second row, "Chime", is left; the descending _id sort order
        // only matters if more rows remain.
        try (Cursor all = resolver.query(WidgetContentProvider.contentUri, ScheduleDbHelper.COLUMNS, null, null, "_id DESC")) {
            all.moveToFirst();
            assertEquals(1, all.getCount());
            assertEquals("Chime", all.getString(all.getColumnIndex("nameRingtone")));
        }
    }

    @Test
    public void addRowCreatesAnEightOClockScheduleThatTheListShows() {
        // The controller is kept so the activity can later be paused and resumed, which makes the
        // list show rows saved in the meantime.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivityTest.row(main.get(), 0).findViewById(R.id.viewAddNewRecord).performClick();
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        // The add row's intent has no extras at all, and the editor treats this as a request to
        // create a new schedule.
        assertNull(intent.getExtras());

        // The new schedule is expected at 8:00 with the default ringtone "10" set in
        // givenRingtones.
        Robolectric.buildActivity(SchedulerActivity.class, intent).setup();
        assertEquals("New schedule created.", ShadowToast.getTextOfLatestToast());
        main.pause().resume();
        // Position 0 is still the add row, so the new schedule shows as the card at position 1.
        View card = MainActivityTest.row(main.get(), 1);
        assertEquals("8:00 AM", text(card, R.id.txtStartTime));
        assertEquals("10", text(card, R.id.txtStartRingtone));
    }

    @Test
    public void rowTimeOpensTheTimePickerAndThePickedTimeIsSaved() {
        Schedule schedule = saved(context, 8, 0, "10");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivityTest.row(main.get(), 1).findViewById(R.id.txtStartTime).performClick();
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(schedule.id, intent.getIntExtra("_id", -1));

        SchedulerActivity editor = Robolectric.buildActivity(SchedulerActivity.class, intent).setup().get();
        // Opened from the time text, the editor shows a TimePickerDialog at once, which is taken
        // as the latest dialog.
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // 21:05 is shown in 12-hour form as "9:05 PM", while the stored hour stays 21.
        picker.updateTime(21, 5);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("9:05 PM", editor.timeView.getText().toString());
        assertEquals(21, Schedule.loadById(context, schedule.id).scheduleHours);

        main.pause().resume();
        assertEquals("9:05 PM", text(MainActivityTest.row(main.get(), 1), R.id.txtStartTime));
    }

    @Test
    public void rowRingtoneOpensThePickerAndOnlyAPickedRingtoneIsSaved() {
        Schedule schedule = saved(context, 8, 0, "10");
        MainActivity main = MainActivityTest.start();
        MainActivityTest.row(main, 1).findViewById(R.id.viewChooseRing).performClick();
        SchedulerActivity editor = Robolectric.buildActivity(SchedulerActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // Opened from the ringtone view, the editor at once starts the system ringtone picker for
        // a result.
        Intent picker = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, picker.getAction());

        // A cancelled result with no data must leave the stored ringtone "10" unchanged.
        shadowOf(editor).receiveResult(picker, Activity.RESULT_CANCELED, null);
        assertEquals("10", Schedule.loadById(context, schedule.id).nameRingtone);
        // An OK result with a picked uri stores both the uri and the name "22", and the editor's
        // label shows the new name.
        shadowOf(editor).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, sound("22")));
        Schedule changed = Schedule.loadById(context, schedule.id);
        assertEquals(sound("22").toString(), changed.uriRingtone);
        assertEquals("22", changed.nameRingtone);
        assertEquals("22", editor.ringtoneNameView.getText().toString());
    }

    @Test
    public void negativeOrMissingIdTakesTheNewSchedulePath() {
        // Both a negative id and a missing "_id" (here only "viewid" is given) take the
        // new-schedule path, so two schedules exist afterwards.
        Robolectric.buildActivity(SchedulerActivity.class,
                new Intent(context, SchedulerActivity.class).putExtra("_id", -22)).setup();
        Robolectric.buildActivity(SchedulerActivity.class,
                new Intent(context, SchedulerActivity.class).putExtra("viewid", R.id.txtStartTime)).setup();
        assertEquals(2, Schedule.loadAll(context).size());
    }

    @Test
    public void withNoDefaultRingtoneTheEditorCreatesNothingAndItsRowsDoNotCrash() {
        // With no default ringtone, an editor built without an intent stores nothing, and tapping
        // its time and ringtone rows must not throw.
        RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE, null);
        SchedulerActivity editor = Robolectric.buildActivity(SchedulerActivity.class).setup().get();
        editor.timeLayout.performClick();
        editor.ringtoneLayout.performClick();
        assertEquals(0, Schedule.loadAll(context).size());
    }

    @Test
    public void deleteIconRemovesThatScheduleAndTheListShowsTheRest() {
        saved(context, 7, 30, "10");
        saved(context, 14, 5, "11");
        MainActivity main = MainActivityTest.start();
        // The final assert shows 14:05 at position 1 and 7:30 at position 2, so this click deletes
        // the 7:30 schedule.
        MainActivityTest.row(main, 2).findViewById(R.id.imgDelete).performClick();

        assertEquals(1, Schedule.loadAll(context).size());
        RecyclerView list = main.findViewById(R.id.recyclerViewSchedule);
        // The adapter counts the add row too: one row for add plus one for the remaining schedule
        // gives 2.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("2:05 PM", text(MainActivityTest.row(main, 1), R.id.txtStartTime));
    }
}

/*
 * Holds one schedule record and provides static helpers that read and write records through the
 * content resolver at WidgetContentProvider.contentUri. loadAll and loadById query with
 * ScheduleDbHelper.COLUMNS, copy each column into a new Schedule by column name, and close the
 * cursor. insert writes every field except id and then stores the id parsed from the returned uri.
 * update writes caller-built values to the single-row uri formed from contentUri and the id.
 */
package app.schedule;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.quadarel.ringtonescheduler.data.WidgetContentProvider;

import java.util.ArrayList;

public final class Schedule
{
    /**
     * The _id row key, filled in by insert and by the load methods.
     */
    public int id;
    /**
     * ScheduleAdapter reads this as an hour of day from 0 to 23 and shows 12 or more as PM.
     */
    public int scheduleHours;
    public int scheduleMinutes;
    /**
     * Stored in the createdon column; it is written and read as a long even though the table
     * declares that column DATE.
     */
    public long createdOn;

    public String description;
    public String flag;
    public String nameAlarm;
    public String nameNotification;
    public String nameRingtone;
    public String uriAlarm;
    public String uriNotification;
    public String uriRingtone;

    public static ArrayList loadAll(Context context) {
        ArrayList alist = new ArrayList();
        ContentResolver content = context.getContentResolver();
        Uri contentList = WidgetContentProvider.contentUri;
        String[] array = ScheduleDbHelper.COLUMNS;
        // Lists the rows with the highest _id first.
        String orderBy = "_id DESC ";
        Cursor cursor = content.query(contentList,array,null,null,orderBy);
        // A null or empty cursor yields an empty list, not null.
        if(cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()){
            do {
                Schedule schedule = new Schedule();
                // Columns are found by name, so the order of COLUMNS does not matter here.
                schedule.id = cursor.getInt(cursor.getColumnIndex("_id"));
                schedule.createdOn = cursor.getLong(cursor.getColumnIndex("createdon"));
                schedule.description = cursor.getString(cursor.getColumnIndex("description"));
                schedule.flag = cursor.getString(cursor.getColumnIndex("flag"));
                schedule.scheduleHours = cursor.getInt(cursor.getColumnIndex("scheduleHours"));
                schedule.scheduleMinutes = cursor.getInt(cursor.getColumnIndex("scheduleMinutes"));
                schedule.uriAlarm = cursor.getString(cursor.getColumnIndex("uriAlarm"));
                schedule.uriNotification = cursor.getString(cursor.getColumnIndex("uriNotification"));
                schedule.uriRingtone = cursor.getString(cursor.getColumnIndex("uriRingtone"));
                schedule.nameAlarm = cursor.getString(cursor.getColumnIndex("nameAlarm"));
                schedule.nameNotification = cursor.getString(cursor.getColumnIndex("nameNotification"));
                schedule.nameRingtone = cursor.getString(cursor.getColumnIndex("nameRingtone"));
                alist.add(schedule);
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        return alist;
    }

    public static void insert(Schedule schedule, Context context) {

        // The id is left out so the provider assigns it.
        ContentValues values = new ContentValues();
        values.put("createdon", schedule.createdOn);
        values.put("description", schedule.description);
        values.put("flag", schedule.flag);
        values.put("scheduleHours", schedule.scheduleHours);
        values.put("scheduleMinutes", schedule.scheduleMinutes);
        values.put("uriAlarm", schedule.uriAlarm);
        values.put("uriNotification", schedule.uriNotification);
        values.put("uriRingtone", schedule.uriRingtone);
        values.put("nameAlarm", schedule.nameAlarm);
        values.put("nameNotification", schedule.nameNotification);
        values.put("nameRingtone", schedule.nameRingtone);
        ContentResolver resolver = context.getContentResolver();
        Uri contentUri = WidgetContentProvider.contentUri;
        Uri uri = resolver.insert(contentUri, values);
        // parseId reads the trailing number of the returned uri, for example 7 from a uri ending
        // in /7, and it is narrowed to int.
        schedule.id = (int) ContentUris.parseId(uri);
    }

    public static Schedule loadById(Context context, int id) {
        ContentResolver content = context.getContentResolver();
        String[] array = ScheduleDbHelper.COLUMNS;
        // Appends the id as a path segment; id 7 gives contentUri followed by /7.
        Uri contentList = Uri.parse(WidgetContentProvider.contentUri + "/" + id);
        Cursor cursor = content.query(contentList, array, null, null, null);
        Schedule schedule = null;
        // With no matching row the method returns null.
        if(cursor != null && cursor.getCount() > 0){
            cursor.moveToFirst();
            schedule = new Schedule();
            schedule.id = cursor.getInt(cursor.getColumnIndex("_id"));
            schedule.createdOn = cursor.getLong(cursor.getColumnIndex("createdon"));
            schedule.description = cursor.getString(cursor.getColumnIndex("description"));
            schedule.flag = cursor.getString(cursor.getColumnIndex("flag"));
            schedule.scheduleHours = cursor.getInt(cursor.getColumnIndex("scheduleHours"));
            schedule.scheduleMinutes = cursor.getInt(cursor.getColumnIndex("scheduleMinutes"));
            schedule.uriAlarm = cursor.getString(cursor.getColumnIndex("uriAlarm"));
            schedule.uriNotification = cursor.getString(cursor.getColumnIndex("uriNotification"));
            schedule.uriRingtone = cursor.getString(cursor.getColumnIndex("uriRingtone"));
            schedule.nameAlarm = cursor.getString(cursor.getColumnIndex("nameAlarm"));
            schedule.nameNotification = cursor.getString(cursor.getColumnIndex("nameNotification"));
            schedule.nameRingtone = cursor.getString(cursor.getColumnIndex("nameRingtone"));
        }
        if (cursor != null) {
            cursor.close();
        }
        return schedule;
    }

    /**
     * Only the keys present in values are changed, and the number of rows updated is not returned.
     */
    public static void update(ContentValues values, int id, Context context) {
        ContentResolver content = context.getContentResolver();
        Uri contentList = Uri.parse(WidgetContentProvider.contentUri + "/" + id);
        content.update(contentList,values,null,null);
    }
}

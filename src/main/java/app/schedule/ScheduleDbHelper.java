/*
 * Opens the app's SQLite database and creates the ScheduleMaster table when the database is first
 * made. COLUMNS is the projection Schedule uses to query records.
 */
package app.schedule;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.annotation.Nullable;

public final class ScheduleDbHelper extends SQLiteOpenHelper {


    /**
     * Each entry names a ScheduleMaster column; readers look columns up by name, so this order
     * need not match the table.
     */
    public static final String[] COLUMNS;

    static {
        String[] array = new String[12];
        array[0] = "_id";
        array[1] = "description";
        array[2] = "flag";
        array[3] = "createdon";
        array[4] = "scheduleHours";
        array[5] = "scheduleMinutes";
        array[6] = "uriAlarm";
        array[7] = "uriNotification";
        array[8] = "uriRingtone";
        array[9] = "nameAlarm";
        array[10] = "nameNotification";
        array[11] = "nameRingtone";
        COLUMNS = array;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file is first created; createdon is declared DATE but
        // Schedule stores a long in it.
        db.execSQL("CREATE TABLE ScheduleMaster(_id INTEGER PRIMARY KEY,uriRingtone TEXT,scheduleHours INTEGER,uriNotification TEXT,nameNotification TEXT,nameAlarm TEXT,nameRingtone TEXT,uriAlarm TEXT,scheduleMinutes INTEGER,description TEXT,createdon DATE,flag TEXT)");
    }

    /**
     * A higher version number runs this and leaves the existing table as it is.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public ScheduleDbHelper(Context context, String dbname, @Nullable SQLiteDatabase.CursorFactory factory, int version) {
        super(context, dbname, factory, version);
    }

}

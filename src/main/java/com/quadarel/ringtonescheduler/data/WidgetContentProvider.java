/*
 * Serves the schedule table through content Uris, so list, edit and delete calls all go through
 * ContentResolver. A row Uri turns into an "_id=?" selection on its last segment, so callers pass
 * a null selection to reach one row. Every call goes straight to the SQLite database that
 * ScheduleDbHelper opens.
 */
package com.quadarel.ringtonescheduler.data;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import app.schedule.ScheduleDbHelper;

/**
 * Provider over ScheduleDbHelper's ScheduleMaster table. contentUri is the table; contentUri + "/"
 * + id is one row.
 */
public final class WidgetContentProvider extends ContentProvider {

    public static final String TABLE = "ScheduleMaster";
    /**
     * A row Uri adds "/" and the id to this Uri, as ScheduleClickListener builds it.
     */
    public static final Uri contentUri = Uri.parse("content://com.quadarel.ringtonescheduler.data/" + TABLE);

    public ScheduleDbHelper dbHelper;

    /** A row Uri selects its id; the table Uri keeps the caller's selection. */
    private static String selection(Uri uri, String selection) {
        // The table Uri has one path segment, "ScheduleMaster". ".../ScheduleMaster/5" has two, so
        // it selects _id=? with the argument "5" and drops the caller's selection.
        return uri.getPathSegments().size() > 1 ? "_id=?" : selection;
    }

    private static String[] selectionArgs(Uri uri, String[] selectionArgs) {
        return uri.getPathSegments().size() > 1 ? new String[] {uri.getLastPathSegment()} : selectionArgs;
    }

    @Override
    public boolean onCreate() {
        // The database is created on first use.
        dbHelper = new ScheduleDbHelper(getContext(), "schedules.db", null, 1);
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // No group-by or having clause is used; the projection and sort order pass through
        // unchanged.
        return dbHelper.getReadableDatabase().query(TABLE, projection, selection(uri, selection),
                selectionArgs(uri, selectionArgs), null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // SQLiteDatabase.insert returns -1 when the insert fails, and that value is then appended
        // as the id.
        long id = dbHelper.getWritableDatabase().insert(TABLE, null, values);
        return ContentUris.withAppendedId(contentUri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Returns the number of rows changed, which is at most one for a row Uri.
        return dbHelper.getWritableDatabase().update(TABLE, values, selection(uri, selection),
                selectionArgs(uri, selectionArgs));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return dbHelper.getWritableDatabase().delete(TABLE, selection(uri, selection),
                selectionArgs(uri, selectionArgs));
    }

    @Override
    public String getType(Uri uri) {
        // No MIME type is reported for any Uri.
        return null;
    }
}

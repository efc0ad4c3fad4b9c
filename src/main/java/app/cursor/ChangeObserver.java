/*
 * Turns content change notifications into a requery of the CursorAdapter's cursor. The result of
 * the requery is stored in mDataValid.
 */
package app.cursor;

import android.database.ContentObserver;
import android.os.Handler;
import android.os.Looper;

/** Watches the adapter's cursor for content changes and requeries it when mAutoRequery is set. */
public final class ChangeObserver extends ContentObserver {

    public final CursorAdapter adapter;

    public ChangeObserver(CursorAdapter adapter) {
        // The main-looper Handler makes onChange run on the main thread.
        super(new Handler(Looper.getMainLooper()));
        this.adapter = adapter;
    }

    @Override
    public boolean deliverSelfNotifications() {
        // Also reacts to change notifications this app sends itself.
        return true;
    }

    @Override
    public void onChange(boolean selfChange) {
        // An absent or closed cursor is left alone. A failed requery returns false, which marks
        // the data invalid.
        if (adapter.mAutoRequery && adapter.cursor != null && !adapter.cursor.isClosed()) {
            adapter.mDataValid = adapter.cursor.requery();
        }
    }
}

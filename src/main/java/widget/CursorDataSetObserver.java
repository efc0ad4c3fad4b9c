/*
 * Keeps a CursorAdapter's mDataValid flag in step with its cursor and passes each cursor event on
 * to the adapter's own observers.
 */
package widget;

import android.database.DataSetObserver;

import app.cursor.CursorAdapter;

/** Follows the adapter's cursor: valid data notifies the adapter's observers, invalidated data marks it invalid. */
public final class CursorDataSetObserver extends DataSetObserver {

    public final CursorAdapter adapter;

    public CursorDataSetObserver(CursorAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onChanged() {
        // The flag is set before notifying, so observers that read the adapter see it already
        // updated.
        adapter.mDataValid = true;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onInvalidated() {
        adapter.mDataValid = false;
        adapter.notifyDataSetInvalidated();
    }
}

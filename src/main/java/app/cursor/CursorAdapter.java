/*
 * Base list adapter that shows the rows of a Cursor and supplies one lazily created CursorFilter.
 * changeCursor swaps in a new cursor, moves any observers from the old cursor to the new one,
 * closes the old cursor and records the _id column index and a validity flag. getCount, getItem,
 * getItemId and the view methods read that flag. Subclasses supply newView, bindView and
 * convertToString. getDropDownView creates views through SearchSuggestionsAdapter fields, so it
 * needs this object to be that subclass.
 */
package app.cursor;

import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.annotation.Nullable;

import widget.CursorDataSetObserver;
import widget.SearchSuggestionsAdapter;

public abstract class CursorAdapter extends BaseAdapter implements Filterable, FilterCursorClient {

    /**
     * Set to true only when changeCursor stores a non-null cursor, and to false when it stores
     * null.
     */
    public boolean mDataValid;
    public boolean mAutoRequery;
    public Cursor cursor;
    /**
     * Column index of _id in the current cursor, or -1 when there is none.
     */
    public int rowIdColumn;
    /**
     * The observers are attached only to a cursor set after they exist; setting either one later
     * does not register it on the current cursor.
     */
    public ChangeObserver changeObserver;
    public CursorDataSetObserver dataSetObserver;
    public CursorFilter filter;

    public void changeCursor(@Nullable Cursor cursor) {
        Cursor oldCursor = this.cursor;
        // Passing the current cursor again does nothing; clearing oldCursor keeps the final close
        // from closing the cursor still in use.
        if (cursor == oldCursor) {
            oldCursor = null;
        } else {
            if (oldCursor != null) {
                if (this.changeObserver != null) {
                    oldCursor.unregisterContentObserver(this.changeObserver);
                }
                if (this.dataSetObserver != null) {
                    oldCursor.unregisterDataSetObserver(this.dataSetObserver);
                }
            }
            this.cursor = cursor;
            if (cursor != null) {
                if (this.changeObserver != null) {
                    cursor.registerContentObserver(this.changeObserver);
                }
                if (this.dataSetObserver != null) {
                    cursor.registerDataSetObserver(this.dataSetObserver);
                }
                // Throws if the new cursor has no _id column; by then the cursor is already stored
                // and the observers are registered.
                this.rowIdColumn = cursor.getColumnIndexOrThrow("_id");
                this.mDataValid = true;
                notifyDataSetChanged();
            } else {
                this.rowIdColumn = -1;
                this.mDataValid = false;
                notifyDataSetInvalidated();
            }
        }
        // The old cursor is closed only after the swap, so the adapter owns every cursor handed to
        // it.
        if (oldCursor != null) oldCursor.close();
    }

    @Override
    public final int getCount() {
        if (mDataValid && this.cursor != null) {
            return this.cursor.getCount();
        }
        return 0;
    }

    @Override
    public View getDropDownView(int position, @Nullable View convertView, ViewGroup parent) {
        if (mDataValid) {
            // The move result is not checked here, unlike in getView.
            cursor.moveToPosition(position);
            View v;
            if (convertView == null) {
                // A new view is inflated with the subclass's inflater and layout rather than
                // through newView.
                SearchSuggestionsAdapter adapter = (SearchSuggestionsAdapter) this;
                v = adapter.inflater.inflate(adapter.layout, parent, false);
            } else {
                v = convertView;
            }
            bindView(v, cursor);
            return v;
        } else {
            return null;
        }
    }

    @Override
    public final Filter getFilter() {
        // Created on first use and reused afterwards, with this adapter as its client.
        if (filter == null) {
            CursorFilter cursorFilter = new CursorFilter();
            cursorFilter.adapter = this;
            filter = cursorFilter;
        }
        return filter;
    }

    @Override
    public final Object getItem(int position) {
        if (mDataValid && cursor != null) {
            // Returns the shared cursor moved to the row; the caller must read it before any other
            // call moves it.
            cursor.moveToPosition(position);
            return cursor;
        } else {
            return null;
        }
    }

    @Override
    public final long getItemId(int position) {
        if (mDataValid && cursor != null) {
            // A position outside the cursor's rows gives id 0 rather than an exception.
            if (cursor.moveToPosition(position)) {
                return cursor.getLong(rowIdColumn);
            } else {
                return 0;
            }
        } else {
            return 0;
        }

    }

    @Override
    public View getView(int position, @Nullable View convertView, ViewGroup parent) {
        // Unlike getCount and getItem, this throws when there is no valid data instead of
        // returning an empty result.
        if (!mDataValid) {
            throw new IllegalStateException("this should only be called when the cursor is valid");
        }
        if (!cursor.moveToPosition(position)) {
            throw new IllegalStateException("couldn't move cursor to position " + position);
        }

        View v;
        if (convertView == null) {
            v = newView(parent);
        } else {
            v = convertView;
        }
        bindView(v, cursor);
        return v;
    }

    public abstract void bindView(View view, Cursor cursor);

    public abstract String convertToString(Cursor cursor);

    public abstract View newView(ViewGroup parent);

}

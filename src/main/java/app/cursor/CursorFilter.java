/*
 * Runs search suggestion queries for a SearchSuggestionsAdapter and hands the resulting cursor
 * back to it. performFiltering queries only while the anchor view and its window are visible, and
 * turns a null result or a thrown RuntimeException into an empty result. publishResults passes a
 * new non-null cursor to changeCursor, which also closes the previous cursor.
 */
package app.cursor;

import android.database.Cursor;
import android.util.Log;
import android.view.View;
import android.widget.Filter;

import widget.SearchSuggestionsAdapter;

public final class CursorFilter extends Filter {

    public FilterCursorClient adapter;

    @Override
    public final CharSequence convertResultToString(Object resultValue) {
        Cursor cursor = (Cursor) resultValue;
        return ((SearchSuggestionsAdapter) adapter).convertToString(cursor);
    }

    @Override
    public final FilterResults performFiltering(CharSequence constraint) {
        SearchSuggestionsAdapter adapter = (SearchSuggestionsAdapter) this.adapter;
        String s;
        // A null constraint is queried as an empty string.
        if (constraint == null) {
            s = "";
        }
        else {
            s = constraint.toString();
        }
        Cursor cursor = null;
        // While the anchor or its window is not visible, no query runs and the result is empty.
        if (adapter.anchorView.getVisibility() == View.VISIBLE
                && adapter.anchorView.getWindowVisibility() == View.VISIBLE) {
            try {
                cursor = adapter.getSearchSuggestions(adapter.searchable, s);
                if (cursor != null) {
                    // The count is read inside the try so that an error from the query surfaces
                    // here, where it is logged and dropped.
                    cursor.getCount();
                }
            } catch (RuntimeException e) {
                Log.w("SuggestionsAdapter", "Search suggestions query threw an exception.", e);
                cursor = null;
            }
        }
        FilterResults results = new FilterResults();
        if (cursor != null) {
            results.count = cursor.getCount();
            results.values = cursor;
        } else {
            results.count = 0;
            results.values = null;
        }
        return results;
    }

    @Override
    public final void publishResults(CharSequence constraint, FilterResults results) {
        FilterCursorClient client = adapter;
        Cursor oldCursor = ((CursorAdapter) client).cursor;
        // An empty result or the same cursor leaves the current cursor and list unchanged, so a
        // failed query does not clear shown suggestions.
        if (results.values != null && results.values != oldCursor) {
            Cursor cursor = (Cursor) results.values;
            ((SearchSuggestionsAdapter) client).changeCursor(cursor);
        }
    }
}

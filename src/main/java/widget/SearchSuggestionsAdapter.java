/*
 * Adapts search-suggestion rows from a content provider for display. getSearchSuggestions builds
 * the content Uri from the SearchableInfo and queries the provider. The adapter's filter fills it
 * with the provider's rows; newView inflates each row and bindView fills it, while convertToString
 * gives the text of a chosen row. The constructor turns on auto-requery and creates both cursor
 * observers.
 */
package widget;

import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.cursor.ChangeObserver;
import app.cursor.CursorAdapter;

/**
 * Search suggestions for an anchor view, read from the suggestions provider that its SearchableInfo
 * names. Each row is the given layout, showing the row's first text column in android.R.id.text1.
 */
public final class SearchSuggestionsAdapter extends CursorAdapter {

    public final Context context;
    public final LayoutInflater inflater;
    public final int layout;
    public final View anchorView;
    public final SearchableInfo searchable;

    public SearchSuggestionsAdapter(Context context, View anchorView, SearchableInfo searchable, int layout) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.layout = layout;
        this.anchorView = anchorView;
        this.searchable = searchable;
        // With auto-requery on, ChangeObserver requeries the cursor whenever its content changes.
        this.mAutoRequery = true;
        // Both observers hold this adapter and update its mDataValid flag.
        this.changeObserver = new ChangeObserver(this);
        this.dataSetObserver = new CursorDataSetObserver(this);
    }

    /**
     * Queries the provider at the SearchableInfo's authority and path under "search_suggest_query".
     * With a suggest selection the query is its argument, else it is appended to the Uri.
     */
    public Cursor getSearchSuggestions(SearchableInfo searchable, String query) {
        // Without a searchable or an authority there is no provider to ask, so the result is null.
        if (searchable == null || searchable.getSuggestAuthority() == null) {
            return null;
        }
        Uri.Builder uri = new Uri.Builder().scheme(ContentResolver.SCHEME_CONTENT)
                .authority(searchable.getSuggestAuthority());
        if (searchable.getSuggestPath() != null) {
            // appendEncodedPath keeps the declared path as it is, slashes included.
            uri.appendEncodedPath(searchable.getSuggestPath());
        }
        uri.appendPath(SearchManager.SUGGEST_URI_PATH_QUERY);
        String selection = searchable.getSuggestSelection();
        String[] selectionArgs = null;
        if (selection != null) {
            // With a suggest selection, query "ring" goes in as the single selection argument.
            // Without one, the Uri instead ends in "/ring".
            selectionArgs = new String[] {query};
        } else {
            // appendPath percent-encodes the query, so "a b" goes in as "a%20b".
            uri.appendPath(query);
        }
        // A null projection and a null sort order leave both choices to the provider.
        return context.getContentResolver().query(uri.build(), null, selection, selectionArgs, null);
    }

    /** The row's query text, or its first text when it has no query column. */
    @Override
    public String convertToString(Cursor cursor) {
        // getColumnIndex returns -1 for a missing column, hence the fallback; with neither column
        // present the row gives null.
        int column = cursor.getColumnIndex(SearchManager.SUGGEST_COLUMN_QUERY);
        if (column < 0) {
            column = cursor.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_1);
        }
        return column < 0 ? null : cursor.getString(column);
    }

    @Override
    public View newView(ViewGroup parent) {
        // attachToRoot is false so that the list adds the row itself.
        return inflater.inflate(layout, parent, false);
    }

    @Override
    public void bindView(View view, Cursor cursor) {
        TextView text = view.findViewById(android.R.id.text1);
        // getColumnIndexOrThrow throws when the cursor has no text-1 column, whereas
        // convertToString falls back.
        text.setText(cursor.getString(cursor.getColumnIndexOrThrow(SearchManager.SUGGEST_COLUMN_TEXT_1)));
    }
}

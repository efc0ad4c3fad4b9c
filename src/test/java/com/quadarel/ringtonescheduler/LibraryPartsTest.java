/*
 * Robolectric tests of the suggestions adapter, its cursor filter and the card radius updater.
 * Before each test a fresh activity gets one FrameLayout as its content and as the anchor. An
 * adapter is then wired to the in-process Words provider, registered under authority "words". run
 * drives the filter synchronously, so results are checked without waiting for a worker thread.
 */
package com.quadarel.ringtonescheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.cardpadding.CardRadiusUpdater;
import app.cardpadding.RoundRectDrawable;
import app.cursor.CursorFilter;
import ui.CardViewDelegate;
import widget.SearchSuggestionsAdapter;

/** The cursor adapter with its filter, and the card radius updater. */
@RunWith(RobolectricTestRunner.class)
public class LibraryPartsTest {

    /** A suggestions provider: the words that start with the query, its selection argument. */
    public static class Words extends ContentProvider {
        /**
         * Ignores the Uri and projection, and returns a fresh cursor of the matching words with
         * each word's index as _id.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[] {"_id", SearchManager.SUGGEST_COLUMN_TEXT_1});
            String[] words = {"ring", "ringer", "tone"};
            for (int i = 0; i < words.length; i++) {
                // selectionArgs[0] is the query, which the adapter passes because the
                // SearchableInfo has a suggest selection; "ring" matches "ring" and "ringer".
                if (words[i].startsWith(selectionArgs[0])) {
                    cursor.addRow(new Object[] {i, words[i]});
                }
            }
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] selectionArgs) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) { return 0; }
    }

    /**
     * These fields are set afresh by suggestions before each test.
     */
    Activity activity;
    FrameLayout anchor;
    SearchSuggestionsAdapter adapter;
    CursorFilter filter;

    /** SearchableInfo's fields in its Parcel order, all unset but the suggest authority and selection. */
    static SearchableInfo searchable(String authority) {
        // The write order must match what SearchableInfo's Parcel constructor reads, field for
        // field; one shift misreads every later field.
        Parcel parcel = Parcel.obtain();
        parcel.writeInt(0);
        parcel.writeString(null);
        for (int i = 0; i < 10; i++) parcel.writeInt(0);
        // The suggest authority, which getSuggestAuthority returns.
        parcel.writeString(authority);
        parcel.writeString(null);
        // A non-null suggest selection makes the adapter pass the query as a selection argument,
        // which Words reads.
        parcel.writeString(" ?");
        parcel.writeString(null);
        parcel.writeString(null);
        parcel.writeInt(0);
        parcel.writeInt(0);
        parcel.writeString(null);
        for (int i = 0; i < 5; i++) parcel.writeInt(0);
        // Rewinds so that createFromParcel starts reading from the first field.
        parcel.setDataPosition(0);
        return SearchableInfo.CREATOR.createFromParcel(parcel);
    }

    @Before
    public void suggestions() {
        // Registers Words under authority "words", which searchable("words") names, so the
        // adapter's query reaches it.
        Robolectric.setupContentProvider(Words.class, "words");
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).create();
        activity = controller.get();
        anchor = new FrameLayout(activity);
        activity.setContentView(anchor);
        // Starting, resuming and making the activity visible attaches the anchor to a window.
        controller.start().resume().visible();
        // Robolectric adds the window without telling it that the app is visible
        anchor.getViewRootImpl().dispatchAppVisibility(true);
        // Runs the main-looper tasks queued by the steps above before any test code runs.
        shadowOf(Looper.getMainLooper()).idle();
        adapter = new SearchSuggestionsAdapter(activity, anchor, searchable("words"), android.R.layout.simple_list_item_1);
        // The cast relies on the adapter's filter being a CursorFilter.
        filter = (CursorFilter) adapter.getFilter();
    }

    void run(CharSequence text) {
        // Calls performFiltering and then publishResults on the test thread, the two steps a
        // Filter normally splits between a worker thread and the UI thread.
        filter.publishResults(text, filter.performFiltering(text));
    }

    @Test
    public void filterFillsTheAdapterWithTheProvidersRows() {
        run("ring");
        // "ring" matches "ring" and "ringer" but not "tone", and position 1 is "ringer" in
        // provider order.
        assertEquals(2, adapter.getCount());
        assertEquals("ringer", ((TextView) adapter.getView(1, null, anchor)).getText().toString());
        // Words rows have no query column, so the expected text comes from the text-1 column.
        assertEquals("ring", filter.convertResultToString(adapter.getItem(0)));
        // A null constraint is expected to bring back all three words.
        run(null);
        assertEquals(3, adapter.getCount());
    }

    @Test
    public void hiddenAnchorGivesNoResultsAndKeepsTheRows() {
        run("ring");
        // With the anchor gone, filtering is expected to publish nothing new, so the two "ring"
        // rows stay instead of the single "tone" row.
        anchor.setVisibility(View.GONE);
        run("tone");
        assertEquals(2, adapter.getCount());
    }

    @Test
    public void changeCursorKeepsTheSameCursorAndNullInvalidatesTheData() {
        run("ring");
        Cursor cursor = adapter.cursor;
        // Passing the current cursor must not close it; passing null must close the old cursor.
        adapter.changeCursor(cursor);
        assertFalse(cursor.isClosed());
        adapter.changeCursor(null);
        assertTrue(cursor.isClosed());
        // With no cursor the count is zero, and view lookups are expected to throw or return null.
        assertEquals(0, adapter.getCount());
        assertThrows(IllegalStateException.class, () -> adapter.getView(0, null, anchor));
        assertNull(adapter.getDropDownView(0, null, anchor));
    }

    @Test
    public void updateRadiusSetsTheRadiusAndTheRoundedUpPaddingOnlyWithCompatPadding() {
        CardView card = new CardView(activity);
        // Compat padding is on so that the updater applies the shadow padding; the drawable starts
        // at radius 0 with shadow size 4.
        card.setUseCompatPadding(true);
        RoundRectDrawable background = new RoundRectDrawable(Color.WHITE, 0);
        background.shadowSize = 4;
        CardViewDelegate delegate = new CardViewDelegate(card, background);
        new CardRadiusUpdater().updateRadius(10, delegate);
        assertEquals(10, background.radius, 0);
        // 4 + (1 - cos 45°) * 10 = 6.93 across, 6 + 2.93 = 8.93 down
        assertEquals(7, card.getContentPaddingLeft());
        assertEquals(9, card.getContentPaddingTop());
        assertEquals(7, card.getContentPaddingRight());
        assertEquals(9, card.getContentPaddingBottom());

        // Without compat padding, the card's content padding is expected to fall back to zero.
        card.setUseCompatPadding(false);
        new CardRadiusUpdater().updateRadius(10, delegate);
        assertEquals(0, card.getContentPaddingLeft());
        assertEquals(0, card.getContentPaddingTop());
    }
}

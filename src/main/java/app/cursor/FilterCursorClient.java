package app.cursor;

/** The adapter that a CursorFilter fills; CursorAdapter is one. */
public interface FilterCursorClient {
}

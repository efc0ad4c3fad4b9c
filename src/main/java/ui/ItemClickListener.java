package ui;

import android.view.View;

/** The schedule rows' click listener; each clicked view carries its row position as its tag. */
public interface ItemClickListener extends View.OnClickListener {
}

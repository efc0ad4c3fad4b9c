/*
 * Closes the rating dialog and stores nothing, so the prompt can appear again.
 */
package listener;

import android.content.DialogInterface;

/** Remind me later in the rating prompt: close it; the launch count brings it back. */
public final class RemindLaterListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

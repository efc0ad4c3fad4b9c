/*
 * Handles the rate button in MainActivity's rating dialog: it records that the user rated, then
 * opens the app's store listing.
 */
package listener;

import android.content.DialogInterface;

import com.quadarel.ringtonescheduler.RingtoneSchedulerApp;
import com.quadarel.ringtonescheduler.act.MainActivity;

import app.AppActions;

/** Rate in the rating prompt: never prompt again, and open the app's store page. */
public final class RateDialogListener implements DialogInterface.OnClickListener {

    public final MainActivity activity;

    public RateDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Stored with a synchronous commit before the store opens, so the flag is saved even if
        // leaving the app ends the process.
        RingtoneSchedulerApp.preferences.edit().putBoolean("rated", true).commit();
        AppActions.openStorePage(activity.getPackageName(), activity);
    }
}

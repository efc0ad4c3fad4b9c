/*
 * Listens for a single layout: the first layout of the view it is added to starts
 * VolumeLevelsActivity's reveal.
 */
package listener;

import android.view.View;

import com.quadarel.ringtonescheduler.act.VolumeLevelsActivity;

/** Reveals VolumeLevelsActivity's top panel once it is laid out, then stops listening. */
public final class LayoutChangeListener implements View.OnLayoutChangeListener {

    public final VolumeLevelsActivity activity;

    public LayoutChangeListener(VolumeLevelsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // The listener is removed first so that later layouts, including any the reveal causes, do
        // not start the reveal again.
        v.removeOnLayoutChangeListener(this);
        activity.revealTopView(true);
    }
}

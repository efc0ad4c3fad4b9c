/*
 * Hides the given view and finishes the given activity when the animation it listens to ends. The
 * screen therefore closes only after the hiding animation has finished, never part-way through it.
 */
package anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.view.View;

/** Ends the hiding reveal of a panel: the panel is hidden and the screen closes. */
public final class RevealEndListener extends AnimatorListenerAdapter {

    public final Activity activity;
    public final View view;

    public RevealEndListener(Activity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        view.setVisibility(View.INVISIBLE);
        activity.finish();
    }
}

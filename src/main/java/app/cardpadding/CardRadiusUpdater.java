/*
 * Pushes a new corner radius, together with the card view's current compat-padding and
 * corner-overlap flags, into its round-rect background drawable, then sets the card's content
 * padding to match. The drawable is only recomputed and redrawn when one of those three values has
 * changed.
 */
package app.cardpadding;

import android.annotation.SuppressLint;

import ui.CardViewDelegate;

public final class CardRadiusUpdater {

    @SuppressLint("RestrictedApi")
    public void updateRadius(float radius, CardViewDelegate delegate) {
        RoundRectDrawable cardBackground = (RoundRectDrawable) delegate.background;
        boolean useCompatPadding = delegate.cardView.getUseCompatPadding();
        boolean preventCornerOverlap = delegate.cardView.getPreventCornerOverlap();
        // Only a change to the radius or either flag re-runs the drawable's padding and
        // invalidates it, so repeated calls with the same values cause no redraw.
        if (radius != cardBackground.radius || cardBackground.useCompatPadding != useCompatPadding || cardBackground.preventCornerOverlap != preventCornerOverlap) {
            cardBackground.radius = radius;
            cardBackground.useCompatPadding = useCompatPadding;
            cardBackground.preventCornerOverlap = preventCornerOverlap;
            cardBackground.updatePaddingInternal(null);
            cardBackground.invalidateSelf();
        }
        // Without compat padding the card gets zero padding on all four sides, and shadow size
        // plays no part.
        if (!useCompatPadding) {
            delegate.setCardPadding(0, 0, 0, 0);
            return;
        }
        // Rounding up keeps the padding from falling below the computed value; for example, 4.2
        // becomes 5.
        int hPadding = (int) Math.ceil(CardViewHelper.calculateHorizontalPadding(radius, cardBackground.shadowSize, preventCornerOverlap));
        int vPadding = (int) Math.ceil(CardViewHelper.calculateVerticalPadding(radius, cardBackground.shadowSize, preventCornerOverlap));
        delegate.setCardPadding(hPadding, vPadding, hPadding, vPadding);
    }

}

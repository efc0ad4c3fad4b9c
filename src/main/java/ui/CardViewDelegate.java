/*
 * Pairs a CardView with the drawable that paints its background, so that padding computed from the
 * drawable's radius and shadow can be applied to the card.
 */
package ui;

import android.graphics.drawable.Drawable;

import androidx.cardview.widget.CardView;

/** A card and its background drawable; the card's content padding is set through it. */
public class CardViewDelegate {

    public final CardView cardView;
    public final Drawable background;

    public CardViewDelegate(CardView cardView, Drawable background) {
        this.cardView = cardView;
        this.background = background;
    }

    public void setCardPadding(int left, int top, int right, int bottom) {
        cardView.setContentPadding(left, top, right, bottom);
    }
}

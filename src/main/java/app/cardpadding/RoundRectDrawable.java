/*
 * Paints one rounded rectangle in a single colour. Whenever the bounds change, or
 * updatePaddingInternal is called, it recomputes drawBounds, and draw fills that rectangle.
 * Changes to radius, shadowSize or the two flags take effect only after such a recomputation.
 */
package app.cardpadding;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/** A card's background: a filled rounded rectangle, inset by the shadow padding under compat padding. */
public class RoundRectDrawable extends Drawable {

    public float radius;
    public float shadowSize;
    public boolean useCompatPadding;
    public boolean preventCornerOverlap;
    /**
     * One anti-aliased paint carries the colour, alpha and colour filter, so the rounded corners
     * come out smooth.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused between calls so that draw allocates nothing; it holds the bounds after any inset.
     */
    private final RectF drawBounds = new RectF();

    public RoundRectDrawable(int color, float radius) {
        paint.setColor(color);
        this.radius = radius;
    }

    /** Null takes the drawable's own bounds. */
    public void updatePaddingInternal(Rect bounds) {
        if (bounds == null) {
            bounds = getBounds();
        }
        drawBounds.set(bounds);
        // Without compat padding the shape fills the full bounds. With bounds 100 wide, shadow 4,
        // radius 10 and corner overlap prevented, the inset is 6.93 on each side and 8.93 at top
        // and bottom.
        if (useCompatPadding) {
            drawBounds.inset(CardViewHelper.calculateHorizontalPadding(radius, shadowSize, preventCornerOverlap),
                    CardViewHelper.calculateVerticalPadding(radius, shadowSize, preventCornerOverlap));
        }
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        updatePaddingInternal(bounds);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawRoundRect(drawBounds, radius, radius, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // TRANSLUCENT because the anti-aliased rounded corners leave partly transparent pixels.
        return PixelFormat.TRANSLUCENT;
    }
}

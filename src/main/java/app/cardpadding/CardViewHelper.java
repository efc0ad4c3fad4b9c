/*
 * Computes a card's content padding from its corner radius and shadow size. RoundRectDrawable
 * insets its drawing by these same values.
 */
package app.cardpadding;

/** The padding a card sets aside for its shadow and, when corner overlap is prevented, its corners. */
public final class CardViewHelper {

    /**
     * About 0.7071. (1 - COS_45) * radius adds roughly 0.29 of the radius, so shadow 4 with radius
     * 10 gives 6.93.
     */
    public static final double COS_45 = Math.cos(Math.toRadians(45));

    public static float calculateHorizontalPadding(float radius, float shadowSize, boolean preventCornerOverlap) {
        return preventCornerOverlap ? (float) (shadowSize + (1 - COS_45) * radius) : shadowSize;
    }

    /** The shadow falls lower than it spreads sideways: 1.5 times the shadow size. */
    public static float calculateVerticalPadding(float radius, float shadowSize, boolean preventCornerOverlap) {
        return calculateHorizontalPadding(radius, shadowSize * 1.5f, preventCornerOverlap);
    }
}

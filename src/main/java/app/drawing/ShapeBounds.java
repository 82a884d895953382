/*
 * Pairs a rectangle with a radius; EMPTY holds an empty rectangle and a NaN radius.
 */
package app.drawing;

import android.graphics.RectF;

public final class ShapeBounds {
    public static final ShapeBounds EMPTY = new ShapeBounds(new RectF(), Float.NaN);
    
    public final RectF rect;
    public final float radius;

    public ShapeBounds(RectF rect, float radius) {
        this.rect = rect;
        this.radius = radius;
    }
}

package app.drawing;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Renders a shape with a {@link Paint}, and text along it.
 * <p>
 * see also {@link ShapeDrawer}, {@link LineSegment} and {@link SolidColorFill}.
 */
public interface ShapeRenderer {
    /** draws the object on the canvas */
    void draw(Canvas canvas, Paint paint);
    /** draws text along the shape */
    void drawText(Canvas canvas, String text, float pathStartX, Paint paint);
}

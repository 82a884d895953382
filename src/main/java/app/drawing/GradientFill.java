/*
 * Fills a canvas by setting a shader on the given paint, using one supplied color.
 */
package app.drawing;

import android.graphics.Canvas;
import android.graphics.Paint;

public interface GradientFill {
    void applyTo(Canvas canvas, Paint paint, int endColor);
}

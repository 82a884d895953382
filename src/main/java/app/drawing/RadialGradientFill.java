/*
 * Replaces the paint's shader with a radial gradient and fills the whole clip with it; the
 * constructor precomputes the outer radius, the stop positions and the color order.
 */
package app.drawing;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;

/** fills the canvas with a radial gradient around {@code cx,cy}: the color at radius {@code r1}, black at {@code r2} */
public final class RadialGradientFill implements GradientFill {
    public final double centerX;
    public final double centerY;
    public final double maxRadius;
    public final float[] stops;
    public final boolean reversed;

    public RadialGradientFill(double cx, double cy, double r1, double r2) {
        this.centerX = cx;
        this.centerY = cy;
        this.maxRadius = Math.max(r1, r2);
        // With r1 20 and r2 100: maxRadius is 100, stops are {0.2, 1} and reversed is false, so
        // the color holds out to 20 and turns black at 100.
        this.stops = new float[] {(float)(Math.min(r1, r2) / maxRadius), 1f};
        this.reversed = r1 > r2;
    }

    @Override
    public final void applyTo(Canvas canvas, Paint paint, int endColor) {
        // When r1 is the larger radius, the colors swap, so black holds out to the smaller radius
        // and the color sits at the larger one.
        int[] colors = reversed
            ? new int[] {Color.BLACK, endColor}
            : new int[] {endColor, Color.BLACK};
        paint.setShader(new RadialGradient((float) centerX, (float) centerY, (float) maxRadius, colors, stops, Shader.TileMode.CLAMP));
        canvas.drawPaint(paint);
    }
}

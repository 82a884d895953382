/*
 * Builds, for one color, a unit radial gradient at the origin and a round-capped stroke paint,
 * next to a fixed position and a mutable current position, size and stroke scale.
 */
package app.drawing;

import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;

/**
 * Position, radial gradient and stroke paint of a glow in one color.
 */
public final class GlowSpec {
    public static final float SQRT3_FACTOR = (float) 2 / (float) Math.sqrt(3.0);
    public final float x;
    public final float y;
    public float currentX;
    public float currentY;
    public float currentSize;
    public float strokeScale = 1f;
    public final Matrix matrix = new Matrix();
    public final RadialGradient gradient;
    public final Paint strokePaint;

    public GlowSpec(float x, float y, int color) {
        this.x = x;
        this.y = y;
        gradient = new RadialGradient(0, 0, 1f,
            color, color & 0xFFFFFF, Shader.TileMode.CLAMP);
        Paint strokePaint = new Paint();
        strokePaint.setColor(color);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        // Width is 2/√3 ≈ 1.155 because strokeScale is 1 here; later changes to strokeScale do not
        // alter the paint.
        strokePaint.setStrokeWidth(SQRT3_FACTOR * strokeScale);
        this.strokePaint = strokePaint;
    }
}

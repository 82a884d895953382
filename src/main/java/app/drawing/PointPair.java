package app.drawing;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;

/** fills the canvas with a linear gradient: the color at {@code x1,y1}, black at {@code x2,y2} */
public final class PointPair implements GradientFill {
    public final double x1;
    public final double y1;
    public final double x2;
    public final double y2;

    public PointPair(double x1, double y1, double x2, double y2) {
        this.x1 = x1;
        this.y1 = y1;
        this.x2 = x2;
        this.y2 = y2;
    }

    @Override
    public final void applyTo(Canvas canvas, Paint paint, int endColor) {
        // CLAMP keeps the color beyond the first point and black beyond the second.
        paint.setShader(new LinearGradient((float) x1, (float) y1, (float) x2, (float) y2, endColor, Color.BLACK, Shader.TileMode.CLAMP));
        canvas.drawPaint(paint);
    }
}

package app.drawing;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;

/** Fills regions of a canvas with a constant color or tint, depending on the {@link Paint#getStyle()} */
public final class SolidColorFill implements ShapeRenderer {
    public final int color;

    public SolidColorFill(int color) {
        this.color = color;
    }

    @Override
    public final void draw(Canvas canvas, Paint paint) {
        // Only TRANSPARENT (0) skips drawing. The fill itself uses the paint's color, not color.
        switch (color) {
            case Color.TRANSPARENT:
                break;
            default:
                if (paint.getStyle() != Paint.Style.STROKE) {
                    // SRC replaces pixels, alpha included, without blending. The STROKE style
                    // draws nothing.
                    canvas.drawColor(paint.getColor(), PorterDuff.Mode.SRC);
                }
        }
    }

    @Override
    public final void drawText(Canvas canvas, String text, float pathStartX, Paint paint) {
        // no text
    }
}

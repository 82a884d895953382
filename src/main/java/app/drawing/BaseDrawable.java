/*
 * Base for drawables placed by a center and a radius: subclasses read the public geometry fields
 * in draw, so setGeometry has to be called first. Alpha and color filter both go to the one shared
 * fill paint.
 */
package app.drawing;

import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/** Drawable placed by a center and a radius set with {@link #setGeometry}. */
public abstract class BaseDrawable extends Drawable {
    public final Paint paint;
    public float centerX;
    public float centerY;
    public float radius;
    /**
     * NaN marks angle and sweep as unset; ArcIndicator draws no overlay while angle is NaN.
     */
    public float angle = Float.NaN;
    public float sweep = Float.NaN;

    public BaseDrawable() {
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        this.paint = paint;
    }

    public void setGeometry(float centerX, float centerY, float radius) {
        this.centerX = centerX;
        this.centerY = centerY;
        this.radius = radius;
    }

    @Override public final int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override public final void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override public final void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }
}

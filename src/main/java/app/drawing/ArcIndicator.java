/*
 * Draws a bitmap scaled into the circle set by setGeometry and, once angle is set, lays a
 * translucent black shape over it, rotated about the center by 180 degrees plus angle. The shape
 * is bounded by the circle's right half and by a half-ellipse whose width comes from sweep.
 */
package app.drawing;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

public final class ArcIndicator extends BaseDrawable {
    public final Bitmap bitmap;
    public final RectF bounds;
    public final Path path;
    public final Paint paint2;

    public ArcIndicator(Bitmap bitmap) {
        this.bitmap = bitmap;
        this.bounds = new RectF();
        this.path = new Path();
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setAlpha(143);
        paint.setStrokeWidth(1.0f);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        this.paint2 = paint;
    }

    @Override // android.graphics.drawable.Drawable
    public final void draw(Canvas canvas) {
        RectF outer = this.bounds;
        float centerX = this.centerX;
        float radius = this.radius;
        float centerY = this.centerY;
        outer.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
        Paint paint = this.paint;
        canvas.drawBitmap(this.bitmap, null, outer, paint);
        if (!Float.isNaN(this.angle)) {
            float radius2 = this.centerX;
            // The ellipse spans the full height but only |sweep| × radius to each side; radius 40
            // with sweep 0.5 gives an ellipse 40 wide and 80 tall.
            RectF rectF = new RectF(radius2 - (Math.abs(this.sweep) * this.radius), this.centerY - this.radius, radius2 + (Math.abs(this.sweep) * this.radius), this.centerY + this.radius);
            Path path = this.path;
            path.rewind();
            path.addArc(outer, -90.0f, 180.0f);
            // Each addArc starts its own contour, and under the default winding fill these cancel:
            // a positive sweep winds the right half-ellipse against the half-disk so it is cut out
            // (a crescent), a negative sweep adds its left half (a gibbous shape).
            path.addArc(rectF, 90.0f, -Math.signum(this.sweep) * 180.0f);
            // Save and restore keep the rotation from reaching later drawing on the canvas.
            canvas.save();
            canvas.rotate(180.0f + this.angle, this.centerX, this.centerY);
            canvas.drawPath(path, this.paint2);
            canvas.restore();
        }
    }
}

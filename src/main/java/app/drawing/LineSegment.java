/*
 * Draws a straight line between the x and y of two vectors, ignoring z, and lays text along that
 * line.
 */
package app.drawing;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import geometry.Vector3;

/** straight line between two points */
public final class LineSegment implements ShapeRenderer {
    public final Vector3 start;
    public final Vector3 end;

    public LineSegment(Vector3 start, Vector3 end) {
        this.start = start;
        this.end = end;
    }

    @Override
    public final void draw(Canvas canvas, Paint paint) {
        canvas.drawLine((float) start.x, (float) start.y,
            (float) end.x, (float) end.y, paint);
    }

    @Override
    public final void drawText(Canvas canvas, String text, float pathStartX, Paint paint) {
        // A fresh path from start to end is built on each call, so the text runs from start toward
        // end, shifted along it by pathStartX.
        var path = new Path();
        path.moveTo((float) start.x, (float) start.y);
        path.lineTo((float) end.x, (float) end.y);
        canvas.drawTextOnPath(text, path, 0, pathStartX, paint);
    }
}

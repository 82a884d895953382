/*
 * Draws either a circle or an open path, chosen by kind: kind 0 reads geometry as a PlanetPosition
 * with x and y as the center and z as the radius, any other kind reads it as a Path. Text is laid
 * only along paths.
 */
package app.drawing;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import geometry.MutableVector3;
import math.PlanetPosition;

/**
 * {@link ShapeRenderer} for a circle (kind 0) or a path through vertices (any other kind).
 */
public final class ShapeDrawer implements ShapeRenderer {
    public int kind;
    public final Object geometry;

    public ShapeDrawer(int kind, Object geometry) {
        this.kind = kind;
        this.geometry = geometry;
    }

    public ShapeDrawer(MutableVector3[] vertices) {
        this.kind = 1;
        Path path = new Path();
        // The path starts at the vertex from MapUtils.first, then draws a line to every vertex in
        // order, the first one included, and is never closed.
        path.moveTo((float) ((MutableVector3) collections.MapUtils.first(vertices)).x, (float) ((MutableVector3) collections.MapUtils.first(vertices)).y);
        for (var vertex : vertices) {
            path.lineTo((float) vertex.x, (float) vertex.y);
        }
        this.geometry = path;
    }

    @Override
    public final void draw(Canvas canvas, Paint paint) {
        switch (kind) {
            case 0:
                PlanetPosition circleDetail = (PlanetPosition) geometry;
                canvas.drawCircle((float) circleDetail.x, (float) circleDetail.y, (float) circleDetail.z, paint); break;
            default:
                canvas.drawPath((Path) geometry, paint);
        }
    }

    @Override
    public final void drawText(Canvas canvas, String text, float pathStartX, Paint paint) {
        switch (kind) {
            // A circle takes no text.
            case 0: break;
            default:
                canvas.drawTextOnPath(text, (Path) geometry, 0, pathStartX, paint);
        }
    }
}

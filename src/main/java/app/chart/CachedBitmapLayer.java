/*
 * Caches a chart background. render() paints the inherited background into the held canvas when
 * one is set, and drawBackground then draws the held bitmap at the origin instead.
 */
package app.chart;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import androidx.annotation.NonNull;

public final class CachedBitmapLayer extends SkyChartDrawer {
    public Bitmap bitmap;
    public Canvas canvas;

    public CachedBitmapLayer(@NonNull ChartResources resources) {
        super(resources);
    }

    public final void render() {
        if (canvas != null)
            super.drawBackground(canvas);
    }

    @Override
    public final void drawBackground(@NonNull Canvas canvas) {
        // A null or recycled bitmap draws nothing, because drawing a recycled bitmap throws.
        if (bitmap != null && !bitmap.isRecycled())
            canvas.drawBitmap(bitmap, 0f, 0f, null);
    }
}

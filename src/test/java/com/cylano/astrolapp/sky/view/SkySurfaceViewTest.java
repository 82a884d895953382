package com.cylano.astrolapp.sky.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;

import org.robolectric.RuntimeEnvironment;

import app.ephemeris.Body;
import app.render.SkyRenderTask;
import app.render.SkyViewMode;

import astronomy.model.ObjectPosition;

import geometry.Vector3;

import math.PlanetPosition;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SkySurfaceViewTest {
    // 2024-06-20 12:00 UTC at 0° E, 48° N: the Sun stands due south, about 65° high
    private static final long NOON = 1718884800000L;

    private SkySurfaceView view;

    /** One frame of the planisphere through the render tasks, drawn into a bitmap. */
    private Bitmap frame(long time) {
        view = new SkySurfaceView(RuntimeEnvironment.getApplication(), null);
        view.setViewMode(SkyViewMode.MODE_PLANISPHERE, false);
        view.surfaceChanged(view.getHolder(), 0, 400, 400);
        view.setLongitudeDeg(0.0);
        view.setLatitudeDeg(48.0);
        view.setTime(time);
        view.setSensor(new sensors.fusion.OrientationTracker());
        for (int task : new int[]{0, 2, 3, 5, 0})
            new SkyRenderTask(view, task).run();
        Bitmap bitmap = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        view.rendererB.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void sunAtNoonIsDrawnSouthOfThePoleAndHiddenAtMidnight() {
        Bitmap bitmap = frame(NOON);
        PlanetPosition sun = view.rendererB.planetPositions.get(Body.SUN);
        assertTrue(sun.z > 0.0);
        // the Sun stands on the chart's south side: the side of the pole (the chart centre) where
        // the chart puts its south horizon point, the anchor of its S label
        Vector3 south = view.rendererB.pointMarkers[4];
        double cx = view.viewGeometry.centerX, cy = view.viewGeometry.centerY;
        assertTrue((sun.x - cx) * (south.x - cx) + (sun.y - cy) * (south.y - cy) > 0.0);
        assertNotEquals(bitmap.getPixel(200, 5), bitmap.getPixel((int) sun.x, (int) sun.y));
        assertTrue(aboveHorizon(sun));
        // the planisphere draws every body (z is its drawn radius); a set Sun lies beyond the horizon
        frame(NOON + 12 * 3600000L);
        assertFalse(aboveHorizon(view.rendererB.planetPositions.get(Body.SUN)));
    }

    /** Inside the chart's horizon: the circle 90 degrees around the zenith. */
    private boolean aboveHorizon(PlanetPosition body) {
        PlanetPosition horizon = view.controller.projectCircle(Math.PI / 2, view.controller.axisPoint);
        return Math.hypot(body.x - horizon.x, body.y - horizon.y) < horizon.z;
    }

    @Test
    public void tapOnADrawnStarSelectsIt() {
        frame(NOON + 12 * 3600000L);
        int star = 0;
        while (!view.rendererB.visibleFlags[star]) star++;
        ObjectPosition[] selected = new ObjectPosition[1];
        view.setOnSelectionChangedListener(position -> selected[0] = position);
        view.pendingTap = new PointF((float) view.rendererB.positions[star].x, (float) view.rendererB.positions[star].y);
        new SkyRenderTask(view, 0).run();
        assertNotNull(selected[0]);
        assertEquals(star, selected[0].index);
    }
}

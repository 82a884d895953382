/*
 * Turns touch gestures on the sky surface into state that the render tasks pick up on their next
 * pass. Taps and long presses are only stored as points. Pinch scale and drag distance are
 * accumulated into pendingScale and pendingRotShift under the view's stateLock. A double tap
 * starts a short zoom animation, long presses start the 200 ms mode animations whose start values
 * are captured here, and dragging in live mode switches to 3D mode.
 */
package app.render;

import android.animation.ValueAnimator;
import android.graphics.PointF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import aspect.Aspect;

import com.cylano.astrolapp.sky.view.SkySurfaceView;

import math.PlanetPosition;

public final class SkyGestureListener extends GestureDetector.SimpleOnGestureListener
        implements ScaleGestureDetector.OnScaleGestureListener {
    public final SkySurfaceView view;

    public SkyGestureListener(SkySurfaceView view) {
        this.view = view;
    }

    @Override
    public final boolean onDoubleTap(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        SkySurfaceView surface = (SkySurfaceView)this.view;
        // Ignored until render stage 2 has marked the view interactive.
        if (surface.interactive) {
            Aspect viewAspect = surface.getModel().getAspect();
            double zoomLevel;
            // With an object centered the zoom doubles, so 3 becomes 6; otherwise the zoom
            // animates to the aspect's zoom step.
            if (surface.centered != null) {
                zoomLevel = viewAspect.getZoomLevel() * 2;
            } else {
                zoomLevel = viewAspect.getZoomStep();
            }
            ValueAnimator animator = ValueAnimator.ofFloat((float)viewAspect.getZoomLevel(), (float)zoomLevel);
            animator.setDuration(200L);
            // The listener gets the tap point and each animated zoom value over the 200 ms run.
            animator.addUpdateListener(new SkyAnimationListener(surface, x, y));
            animator.start();
        }
        return true;
    }

    @Override
    public final void onLongPress(MotionEvent e) {
        float x = e.getX();
        float y = e.getY();
        SkySurfaceView surface = (SkySurfaceView)this.view;
        // Hit-testing happens later in render stage 0, which centers and selects any object found
        // at this point.
        surface.pendingLongPress = new PointF(x, y);
        // Ordinals 0 and 1 store the current chart shift or rotation as the animation start, so
        // render stage 2 can blend from it to the new target; ordinal 2 switches to MODE_3D
        // instead.
        switch (surface.viewModeValue.ordinal()) {
            case 0:
                surface.animatorB.startValue = surface.controller.viewState.shift;
                surface.animatorB.animator.setDuration(200L);
                surface.animatorB.animator.start();
                break;
            case 1:
                surface.animatorA.startValue = surface.declinationRotation;
                surface.animatorA.animator.setDuration(200L);
                surface.animatorA.animator.start();
                break;
            case 2:
                surface.setViewMode(SkyViewMode.MODE_3D, true);
                break;
        }
    }

    @Override 
    public final boolean onScale(ScaleGestureDetector detector) {
        SkySurfaceView target = this.view;
        float focusX = detector.getFocusX();
        float focusY = detector.getFocusY();
        float scaleFactor = detector.getScaleFactor();
        SkySurfaceView surface = (SkySurfaceView)target;
        synchronized (surface.stateLock) {
            // Each factor multiplies the accumulated z, so 1.1 twice from z = 1 gives 1.21, while
            // the focus point is replaced each time.
            surface.pendingScale = new PlanetPosition(focusX, focusY, scaleFactor * (float)surface.pendingScale.z);
        }
        surface.requestRedraw();
        return true;
    }

    @Override 
    public final boolean onScaleBegin(ScaleGestureDetector detector) {
        ((SkySurfaceView)this.view).scaling = true;
        return true;
    }

    @Override 
    public final void onScaleEnd(ScaleGestureDetector detector) {
        ((SkySurfaceView)this.view).scaling = false;
    }

    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        SkySurfaceView surface = (SkySurfaceView)this.view;
        // Dragging drops any centered object so it no longer overrides the pan.
        surface.setCentered(null);
        
        synchronized (surface.stateLock) {
            PointF pendingRotShift = surface.pendingRotShift;
            // Distances are summed until render stage 2 reads them through takePendingRotShift.
            pendingRotShift.set(
                pendingRotShift.x + distanceX,
                pendingRotShift.y + distanceY
            );
        }
        
        if (surface.viewModeValue == SkyViewMode.MODE_LIVE && !surface.scaling) {
            surface.setViewMode(SkyViewMode.MODE_3D, true);
            StopSensorListener listener = surface.onStopSensorListener;
            if (listener != null) {
                listener.onStopSensor();
            }
        }
        surface.requestRedraw();
        return true;
    }

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        SkySurfaceView surface = (SkySurfaceView)this.view;
        // Consumed and cleared by render stage 0 on its next run.
        surface.pendingTap = new PointF(x, y);
        return true;
    }
}

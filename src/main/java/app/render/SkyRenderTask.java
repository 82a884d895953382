/*
 * Runs one stage of the sky frame pipeline, chosen by taskType, against shared fields of a
 * SkySurfaceView. Stage 0 consumes pending taps and long presses, swaps rendererA and rendererB,
 * takes a snapshot of the view mode and decides whether this pass needs a new frame. Stage 2 then
 * sets the model's settings, observer and orientation, stage 3 renders into rendererA, and the
 * default stage refreshes the model. Stage 1 posts rendererB to the surface and stage 4 publishes
 * a heading or equatorial readout. Both are gated by canDraw, which holds the previous pass's
 * updatePending, so display trails preparation by one pass.
 */
package app.render;

import android.graphics.Canvas;
import android.graphics.PointF;
import android.os.Handler;
import android.view.Display;
import android.view.SurfaceHolder;

import aspect.Aspect3D;
import aspect.AspectPlanispheric;

import astronomy.model.ObjectPosition;

import com.cylano.astrolapp.sky.view.SkySurfaceView;

import app.util2.t0_2;

import app.callbacks.CelestialInfoPresenter;

import app.chart.CachedBitmapLayer;

import geometry.Angle;
import math.LinearValue;
import geometry.Matrix3;
import math.PlanetPosition;
import geometry.PolarVector;
import geometry.Quaternion;
import geometry.ReferenceFrame;
import geometry.Vector3;

import app.sky.draw.AstroChartView;
import app.sky.draw.SkyPainter;
import app.sky.draw.SkyRenderer;

import kotlin.math.MathKt;

import sensors.fusion.OrientationTracker;

import support.Pair;

import app.display.DisplayOptions;
import app.display.ViewGeometry;

import java.util.Arrays;

import app.sky.AstroUtils;

public final class SkyRenderTask implements Runnable {
    public final int taskType;
    public final SkySurfaceView view;

    public SkyRenderTask(SkySurfaceView view, int taskType) {
        this.taskType = taskType;
        this.view = view;
    }

    @Override
    public final void run() {
        // Values 0 to 4 select a stage, and any other value runs the refresh stage.
        switch (this.taskType) {
            case 0: {
                SkySurfaceView surfaceView = this.view;
                // getAndSet clears the flag, so the view-state reset below runs once per readiness
                // signal.
                boolean isReady = surfaceView.surfaceReady.getAndSet(false);
                SkyPainter painter = surfaceView.deviceModel;
                SkyRenderer renderer = painter;
                AstroChartView chartView = surfaceView.controller;
                if (isReady) {
                    surfaceView.setViewFlags(SkySurfaceView.DEFAULT_OPTIONS);
                    AspectPlanispheric viewState = chartView.viewState;
                    // Both the chart and device view states are replaced by copies with fixed
                    // reset values, and a redraw is requested so the next frame shows them.
                    chartView.viewState = AspectPlanispheric.copy(viewState, null, 1.0, Vector3.DEFAULT, 1);
                    Aspect3D deviceState = painter.viewState;
                    painter.viewState = Aspect3D.copy(deviceState, null, 1.0, 0.0, 0.0, 13);
                    surfaceView.requestRedraw();
                }
                PointF pendingTap = surfaceView.pendingTap;
                if (pendingTap != null) {
                    // A null hit is passed on as well, so a tap on empty sky reaches setSelected
                    // and the selection listener with null.
                    ObjectPosition tappedObject = surfaceView.findItemAt(
                        pendingTap.x, 
                        pendingTap.y
                    );
                    surfaceView.setSelected(tappedObject);
                    SelectionListener selectionListener = surfaceView.onSelectionChangedListener;
                    if (selectionListener != null) {
                        selectionListener.onSelectionChanged(tappedObject);
                    }
                }
                // Cleared even when no tap was pending, so each tap is handled on exactly one
                // pass.
                surfaceView.pendingTap = null;
                PointF pendingLongPress = surfaceView.pendingLongPress;
                if (pendingLongPress != null) {
                    ObjectPosition longPressObject = surfaceView.findItemAt(
                        pendingLongPress.x, 
                        pendingLongPress.y
                    );
                    // Long presses on empty sky change nothing, but the point is still cleared
                    // below.
                    if (longPressObject != null) {
                        surfaceView.setCentered(longPressObject);
                        surfaceView.setSelected(longPressObject);
                        // The follow-up runnable is posted to the main looper so it runs on the UI
                        // thread, not on the thread running this stage.
                        Handler handler = new Handler(surfaceView.getContext().getMainLooper());
                        handler.post(new t0_2(surfaceView, 3, longPressObject));
                    }
                }
                surfaceView.pendingLongPress = null;
                CachedBitmapLayer tempRenderer = surfaceView.rendererB;
                // After the swap, rendererB holds the buffer rendered on the last pass for stage 1
                // to display. rendererA becomes the buffer that stages 2 and 3 fill.
                surfaceView.rendererB = surfaceView.rendererA;
                surfaceView.rendererA = tempRenderer;
                Object modeValue = surfaceView.viewMode.get();
                java.util.Objects.requireNonNull(modeValue);
                SkyViewMode viewMode = (SkyViewMode)modeValue;
                // The mode is read once per pass into viewModeValue so every later stage sees the
                // same mode; an unset mode throws.
                surfaceView.viewModeValue = viewMode;
                boolean isPlaniSphere = viewMode == SkyViewMode.MODE_PLANISPHERE;
                boolean isLive = viewMode == SkyViewMode.MODE_LIVE;
                // The planisphere uses the chart controller as the model, and all other modes use
                // the device painter.
                surfaceView.setModel(isPlaniSphere ? chartView : renderer);
                // The limit shrinks as the aspect's scale grows: doubling the scale halves the
                // time drift that forces a redraw.
                double threshold = 1.3750987083139757E07
                    / surfaceView.getModel().getAspect().getScale();
                // A frame is prepared on an explicit request, when time has moved more than half
                // the limit since lastFrameTime, or always in live mode.
                boolean redraw = surfaceView.drawRequested.getAndSet(false) || 
                    Math.abs(surfaceView.time - surfaceView.lastFrameTime) > threshold * 0.5 || isLive;
                // Taken before updatePending is overwritten, so drawing follows the frame decided
                // on the previous pass.
                surfaceView.canDraw = surfaceView.updatePending;
                ViewGeometry geom = surfaceView.viewGeometry;
                // A view with zero width or height never prepares a frame.
                surfaceView.updatePending = redraw && (geom.width > 0.0 && geom.height > 0.0);
                OrientationTracker sensor = surfaceView.getSensor();
                // Sensor gain falls as zoom rises and is capped at 1: zoom 3 gives 0.05, and zoom
                // 0.1 gives 1.5, which is capped to 1.
                double sensitivity = 0.15 / surfaceView.getModel().getAspect().getZoomLevel();
                sensor.gain = sensitivity > 1.0 ? 1.0 : sensitivity;
                break;
            }
            case 1: {
                SkySurfaceView drawView = this.view;
                // Nothing was prepared on the previous pass, so the canvas is left untouched.
                if (!drawView.canDraw) return;
                try {
                    SurfaceHolder holder = drawView.getHolder();
                    // lockCanvas returns null when the surface cannot be drawn, and then the frame
                    // is skipped.
                    Canvas canvas = holder.lockCanvas();
                    if (canvas != null) {
                        drawView.rendererB.draw(canvas);
                        holder.unlockCanvasAndPost(canvas);
                    }
                } catch (IllegalArgumentException | IllegalMonitorStateException | IllegalStateException e) {
                    // Surface errors during lock or post drop this frame and leave the loop
                    // running.
                    return;
                }
                break;
            }
            case 2: {
                SkySurfaceView cameraView = this.view;
                // The remaining work is skipped on passes where stage 0 decided no frame is
                // needed.
                if (!cameraView.updatePending) return;
                if (cameraView.interactive) {
                    // Once interactive, each pass saves the current aspect as floats, so the
                    // restore branch can rebuild it later.
                    cameraView.currentRotShiftZoomState = cameraView.getModel().getAspect().getFloats();
                } else {
                    // Restore the saved zoom/rotation state before the first interactive frame.
                    float[] state = cameraView.currentRotShiftZoomState;
                    // Three floats restore the device view and four restore the chart view. Each
                    // value is clamped into a fixed range, and a NaN in the second or third float
                    // leaves the state unchanged.
                    if (state.length == 3) {
                        SkyPainter device = cameraView.deviceModel;
                        if (!Float.isNaN(state[1]) && !Float.isNaN(state[2])) {
                            Aspect3D devState = device.viewState;
                            device.viewState = state.length == 3
                                ? Aspect3D.copy(
                                    devState,
                                    null,
                                    kotlin.ranges.RangesKt.coerceIn(state[0], 0.5, 2.0),
                                    kotlin.ranges.RangesKt.coerceIn(state[1], 0.0, 6.283185307179586),
                                    kotlin.ranges.RangesKt.coerceIn(state[2], -1.5707963267948966, 1.5707963267948966),
                                    1
                                ) : devState;
                        }
                    } else if (state.length == 4) {
                        AstroChartView cView = cameraView.controller;
                        if (!Float.isNaN(state[1]) && !Float.isNaN(state[2])) {
                            AspectPlanispheric zoomState = cView.viewState;
                            cView.viewState = state.length == 4
                                ? AspectPlanispheric.copy(
                                    zoomState,
                                    null,
                                    kotlin.ranges.RangesKt.coerceIn(state[0], 0.6, 150.0),
                                    new Vector3(state[1], state[2], state[3]),
                                    1
                                ) : zoomState;
                        }
                    }
                }
                // Setting this after the restore makes the saved state apply only on the first
                // prepared frame.
                cameraView.interactive = true;
                // This is the reference time for the redraw-drift check in stage 0.
                cameraView.lastFrameTime = cameraView.time;
                boolean isPlanisphere = cameraView.viewModeValue == SkyViewMode.MODE_PLANISPHERE;
                // The view's flags are copied with the planisphere and non-planisphere options set
                // from the current mode.
                cameraView.getModel().settings = DisplayOptions.copy(
                    cameraView.getViewFlags(), 
                    false, false, false, false, 
                    false, false, false, isPlanisphere, 
                    !isPlanisphere, false, false, 
                    false, false, false, 31999
                );
                cameraView.getModel().applySettings(cameraView.viewGeometry);
                // The model draws into rendererA, the same buffer stage 3 renders and the next
                // stage 0 swaps in for display.
                cameraView.getModel().buffer = cameraView.rendererA;
                cameraView.getModel().target = cameraView.selected;
                
                PlanetPosition usePending;
                // The pending position is read and cleared under stateLock, so a value set by
                // another thread is applied once.
                synchronized (cameraView.stateLock) {
                    usePending = cameraView.pendingPosition;
                    if (usePending != null) {
                        cameraView.pendingPosition = null;
                    } else {
                        usePending = null;
                    }
                }
                if (usePending != null) {
                    cameraView.getModel().setRotation(usePending.x, usePending.y, usePending.z);
                }
                PlanetPosition viewAngles = cameraView.takePendingOrientation();
                // Pending orientation and the drag distance summed by the gesture listener are
                // applied every prepared frame.
                cameraView.getModel().setViewAngles(viewAngles.x, viewAngles.y, viewAngles.z);
                PointF shiftAlt = cameraView.takePendingRotShift();
                cameraView.getModel().setScreenSize(shiftAlt.x, shiftAlt.y);
                cameraView.getModel().updateObserver(
                    cameraView.longitudeDeg, cameraView.latitudeDeg, cameraView.time);

                // Ordinal 0 moves the chart by shifting it. Ordinal 1 rotates to a centered
                // object, and ordinal 2 follows the sensor attitude. Any other ordinal throws.
                int ordinal = cameraView.viewModeValue.ordinal();
                Quaternion rot;
                if (ordinal != 0) {
                    SkyPainter device = cameraView.deviceModel;
                    StartValueAnimation animation = cameraView.animatorA;
                    ReferenceFrame zAxis = ReferenceFrame.Z;
                    if (ordinal != 1) {
                        if (ordinal != 2) {
                            throw new IllegalStateException();
                        }
                        Quaternion rotValue = cameraView.declinationRotationValue;
                        Quaternion deviceQuat = cameraView.getSensor().smoothedAttitude;
                        Display display = cameraView.getDisplay();
                        Integer rotationConstant;
                        if (display != null) {
                            rotationConstant = display.getRotation();
                        } else {
                            rotationConstant = null;
                        }
                        // Compensate for the screen rotation.
                        Quaternion screenRot;
                        // Display rotations 1, 2 and 3 rotate about Z by matching negative angles.
                        // A null display or rotation 0 leaves the attitude uncorrected.
                        if (rotationConstant != null && rotationConstant == 1) {
                            screenRot = AstroUtils.rotationQuaternionFromAxis(
                                -Math.PI / 2, zAxis);
                        } else if (rotationConstant != null && rotationConstant == 2) {
                            screenRot = AstroUtils.rotationQuaternionFromAxis(
                                -Math.PI, zAxis);
                        } else if (rotationConstant != null && rotationConstant == 3) {
                            screenRot = AstroUtils.rotationQuaternionFromAxis(
                                -4.71238898038469, zAxis);
                        } else {
                            screenRot = Quaternion.IDENTITY;
                        }
                        // The combined rotation is stored in declinationRotation, which a long
                        // press copies as the animation start, and is then blended from
                        // animatorA's start while it runs.
                        rot = animation.interpolate(cameraView.declinationRotation = rotValue.compose(deviceQuat.compose(screenRot)));
                        device.setOrientationFrom(rot.toMatrix());
                    } else {
                        ObjectPosition centered = cameraView.centered;
                        if (centered == null) {
                            // Without a centered object the device's own rotation is kept, so a
                            // later long press animates from it.
                            cameraView.declinationRotation = device.getRotation();
                        } else {
                            PolarVector objPos = device.mountMatrix.transform(
                                device.getPosition(centered)).toPolar();
                            Pair[] rotations = new Pair[2];
                            // The object's latitude plus a quarter turn about X, then its
                            // longitude plus a half turn about Z, turn the view onto the object.
                            rotations[0] = new Pair(ReferenceFrame.X, objPos.latitude + Math.PI / 2);
                            rotations[1] = new Pair(zAxis, objPos.longitude + Math.PI);
                            device.setOrientationFrom(
                                (cameraView.declinationRotation = AstroUtils.composeQuaternions(rotations)).toMatrix());
                        }
                        rot = animation.interpolate(cameraView.declinationRotation);
                    }
                } else {
                    ObjectPosition centered = cameraView.centered;
                    AstroChartView chart = cameraView.controller;
                    if (centered == null) {
                        if (cameraView.crossedEquator) {
                            AspectPlanispheric chartState = chart.viewState;
                            Vector3 shift = chartState.shift;
                            // Mirrors the x shift once after an equator crossing and clears the
                            // flag so it is not flipped again.
                            chart.viewState = chartState.withShift(new Vector3(-shift.x, shift.y, shift.z));
                            cameraView.crossedEquator = false;
                        }
                    } else {
                        // The transform is reset to identity and settings are prepared first, so
                        // the object's projected position is measured without the current
                        // rotation.
                        chart.applyTransform(Quaternion.IDENTITY);
                        chart.prepareSettings();
                        // The target shift moves the object onto viewCenter: shift (0,0,0), object
                        // at (5,2,0) and center (1,1,0) give (-4,-1,0).
                        Vector3 endVal = chart.viewState.shift.minus(
                            chart.transformPoint(chart.hourMatrix, chart.getPosition(centered))
                                .minus(chart.viewCenter));
                        LinearValue animated = endVal;
                        AnimationState animB = cameraView.animatorB;
                        if (animB.animator.isRunning()) {
                            Vector3 scaled = endVal.times(animB.progress);
                            LinearValue startVector = animB.startValue;
                            if (startVector == null) {
                                throw new IllegalStateException("lateinit property startValue has not been initialized");
                            }
                            // While animatorB runs, the shift blends as end·p + start·(1−p): with
                            // p = 0.25, start (0,0,0) and end (-4,-1,0) it gives (-1,-0.25,0).
                            animated = scaled.plus(startVector.times(1 - animB.progress));
                        }
                        chart.viewState = chart.viewState.withShift((Vector3)animated);
                    }
                    // The chart path applies no rotation.
                    rot = Quaternion.IDENTITY;
                }
                cameraView.getModel().applyTransform(rot);
                cameraView.getModel().prepareSettings();
                break;
            }
            case 3: {
                SkySurfaceView bufferView = this.view;
                if (bufferView.updatePending) {
                    if (bufferView.viewModeValue == SkyViewMode.MODE_PLANISPHERE) {
                        // The planisphere only zeroes the buffer rotation, while the other modes
                        // fully reset the model before it updates the buffer.
                        bufferView.getModel().getBuffer().rotation = 0.0f;
                    } else {
                        bufferView.getModel().reset();
                    }
                    bufferView.getModel().updateBuffer();
                    // The result lands in rendererA, which the next pass swaps to rendererB for
                    // stage 1 to draw.
                    bufferView.rendererA.render();
                }
                break;
            }
            case 4: {
                SkySurfaceView infoView = this.view;
                if (!infoView.canDraw) return;
                HeadingListener headingListener = infoView.headingListener;
                // The readout is published only after a drawn frame and with a listener set. The
                // listener must be a CelestialInfoPresenter for the cast below.
                if (headingListener == null) return;
                SkyPainter device = infoView.deviceModel;
                double heading = Math.toDegrees(device.viewState.azimuth);
                double vertical = Math.toDegrees(device.viewState.altitude);
                SkyViewMode live = SkyViewMode.MODE_LIVE;
                // Outside live mode the accuracy is fixed at 3, which never counts as low accuracy
                // at the check below.
                int accuracy = infoView.viewModeValue == live ? 
                    infoView.getSensor().accuracy : 3;
                SkyRenderer chart = infoView.controller;
                // The display counts as flipped when exactly one of the southern hemisphere and
                // scope mirroring applies.
                boolean flipped = chart.isSouthernHemisphere() ^ chart.settings.isScopingMirrored;
                CelestialInfoPresenter presenter = (CelestialInfoPresenter)headingListener;
                boolean equatorial = presenter.preferences.equatorialMode;
                String[] labels = presenter.directionLabels;
                String text;
                if (equatorial) {
                    // Convert the horizontal direction to equatorial coordinates.
                    double azimuthRad = Math.toRadians(heading);
                    double altitudeRad = Math.toRadians(vertical);
                    Matrix3 toEquatorial = ((Matrix3)presenter.observer.horizonFrame.getValue()).transposed();
                    double cosAltitude = Math.cos(altitudeRad) * 1.0;
                    // The unit direction (cos alt·cos az, cos alt·sin az, sin alt) is multiplied
                    // by the transposed horizon frame, row by row.
                    double horizonX = Math.cos(azimuthRad) * cosAltitude;
                    double cosAltitude1 = Math.cos(altitudeRad) * 1.0;
                    double horizonY = Math.sin(azimuthRad) * cosAltitude1;
                    double horizonZ = Math.sin(altitudeRad) * 1.0;
                    double partX = toEquatorial.m00 * horizonX;
                    double partX1 = toEquatorial.m01 * horizonY + partX;
                    double eqX = toEquatorial.m02 * horizonZ + partX1;
                    double partY = toEquatorial.m10 * horizonX;
                    double partY1 = toEquatorial.m11 * horizonY + partY;
                    double eqY = toEquatorial.m12 * horizonZ + partY1;
                    double partZ = toEquatorial.m20 * horizonX;
                    double partZ1 = toEquatorial.m21 * horizonY + partZ;
                    double eqZ = toEquatorial.m22 * horizonZ + partZ1;
                    double radius = Math.sqrt(eqZ * eqZ + (eqY * eqY + eqX * eqX));
                    // Declination is asin of z over the vector's length, and right ascension is
                    // atan2 of y and x.
                    double latitude = Math.asin(eqZ / Math.sqrt(eqZ * eqZ + (eqY * eqY + eqX * eqX)));
                    double longitude = Math.atan2(eqY, eqX);
                    PolarVector polar = new PolarVector(radius, longitude, latitude);
                    double declination = Math.toDegrees(polar.latitude);
                    double hours = new Angle(polar.longitude).toHours();
                    int raHours = 0;
                    int raMinutes = 0;
                    // Non-finite hours leave 0h00 instead of digits.
                    if (!Double.isInfinite(hours) && !Double.isNaN(hours)) {
                        // Rounding to whole seconds before splitting: 5.2583 h gives 18930 s,
                        // which shows as 5h15'.
                        int totalSeconds = (int) Math.round(hours * 3600);
                        int abs = Math.abs(totalSeconds);
                        boolean negative = totalSeconds < 0;
                        raHours = abs / 3600;
                        raMinutes = abs / 60 % 60;
                    }
                    String hemisphere;
                    // A negative declination takes label 4 and any other takes label 0.
                    if (declination < 0.0) {
                        hemisphere = labels[4];
                    } else {
                        hemisphere = labels[0];
                    }
                    // Within half a degree of a pole, right ascension is left out.
                    if (-89.5 <= declination && declination <= 89.5) {
                        text = String.format("%1.0f\u00b0%s | %dh%02d'",
                                Arrays.copyOf(new Object[]{Double.valueOf(Math.abs(declination)), hemisphere,
                                Integer.valueOf(raHours), Integer.valueOf(raMinutes)}, 4));
                    } else {
                        text = String.format("%1.0f\u00b0%s",
                                Arrays.copyOf(new Object[]{Double.valueOf(Math.abs(declination)), hemisphere}, 2));
                    }
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(text, "format(format, *args)");
                } else {
                    if (-89.5 <= vertical && vertical <= 89.5) {
                        // One of eight compass directions, 45 degrees each.
                        String direction = labels[(int) (360.0 + heading + 22.5) / 45 % 8];
                        Object[] args = new Object[3];
                        args[0] = vertical;
                        double fullCircle = 360;
                        // Maps headings from -360 upward into 0 to 360: -10 shows as 350.
                        args[1] = (heading + fullCircle) % fullCircle;
                        args[2] = direction;
                        text = String.format("%+1.0f\u00b0 | %1.0f\u00b0 %s", Arrays.copyOf(args, 3));
                    } else {
                        // Near straight up or down the azimuth is meaningless, so only the
                        // altitude is shown.
                        text = String.format("%+1.0f\u00b0",
                                Arrays.copyOf(new Object[]{Double.valueOf(vertical)}, 1));
                    }
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(text, "format(format, *args)");
                }
                presenter.dateFormatText.set(text);
                androidx.databinding.ObservableField viewMode = presenter.viewMode;
                if (viewMode == null) {
                    throw new IllegalStateException("lateinit property viewMode has not been initialized");
                }
                // Low accuracy is flagged only when the presenter's own mode is live and the
                // sensor accuracy is not 3. An uninitialized presenter viewMode throws.
                boolean lowAccuracy = viewMode.get() == live && accuracy != 3;
                presenter.lowAccuracy.set(lowAccuracy);
                presenter.mirrored.set(flipped);
                break;
            }
            default: {
                SkySurfaceView refreshView = this.view;
                if (refreshView.updatePending) {
                    // The refresh runs only on passes that prepare a frame.
                    refreshView.getModel().refresh();
                }
                break;
            }
        }
    }
}

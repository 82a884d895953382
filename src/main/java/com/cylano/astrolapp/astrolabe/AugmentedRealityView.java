/*
 * Renders an augmented-reality sky on a surface, pointed either by an orientation sensor or, when
 * autoOrientation is false, by drag and twist gestures. When the surface is created, four loops
 * run on a pool of four threads: one computes the projection and orientation and then the ground
 * part of SkyModel, two others compute the horizon and equatorial parts, and one calls
 * renderFrame. They meet at a three-party compute barrier and a four-party state barrier whose
 * action, updateState, copies SkyModel results into this view's own arrays, maps and paths, which
 * drawSky then reads. Pinch and double tap change the camera opening angle, and a single tap
 * changes the selection. Values shared between threads are guarded by lock or declared volatile.
 */
package com.cylano.astrolapp.astrolabe;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceHolder;

import com.cylano.astrolapp.Astrolapp;
import com.cylano.astrolapp.R;
import com.cylano.astrolapp.graphics.BodySprite;
import com.cylano.astrolapp.graphics.StarSprite;
import com.cylano.ephemeris.catalog.Constellation;
import com.cylano.ephemeris.catalog.Constellations;
import com.cylano.ephemeris.catalog.Selection;
import com.cylano.ephemeris.catalog.Stars;
import com.cylano.ephemeris.math.Angle;
import com.cylano.ephemeris.math.Matrix3;
import com.cylano.ephemeris.math.Rotations;
import com.cylano.ephemeris.math.Vector3;
import com.cylano.ephemeris.solarsystem.Body;
import com.cylano.ephemeris.solarsystem.Ecliptic;
import com.cylano.ephemeris.solarsystem.Precession;
import com.cylano.geometry.Axis;
import com.cylano.geometry.Quaternion;
import com.cylano.geometry.Rotation;
import com.cylano.geometry.Vector;
import com.cylano.sensor.OrientationSensor;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Augmented reality view of the sky in the direction the device is pointing to.
 * <p>
 * To set up the view, provide an orientation sensor ({@link #setOrientationSensor}), the
 * magnetic {@link #setDeclination declination}, the observer's {@link #setLatitude latitude}
 * and {@link #setLongitude longitude}, and the {@link #setTime time}. Optionally, a
 * {@link HeadingListener} reports the current view direction.
 * <p>
 * If {@link #autoOrientation} is false, the view direction is controlled by gestures instead
 * of the sensor.
 */
public class AugmentedRealityView extends SkyView
        implements ScaleGestureDetector.OnScaleGestureListener, RotationGestureDetector.OnRotationListener {

    // The state and all calculated astronomical positions.
    private final SkyModel skyModel = new SkyModel();
    // Motion sensor providing the device orientation.
    private OrientationSensor orientationSensor;
    // Receives the current view direction.
    private HeadingListener headingListener;
    // Executor service for the parallel computation and rendering loops.
    private ExecutorService renderExecutor;
    /**
     * No-op step that the horizon and equatorial loops run while the frames loop runs
     * updateProjection, so that all three reach the first compute barrier together.
     */
    private final Runnable frameTask;
    /**
     * Counts drawSky calls; the first call returns before drawing anything.
     */
    private long frameCount = 0;
    /**
     * Read by updateProjection as the angle whose tangent divides halfWidth, and written from
     * gestures and the zoom animation. onScale clamps it to 16..45, and a double tap animates it
     * to 18 or 42.
     */
    private volatile float cameraOpeningAngle = 36f; // Opening angle of the camera in deg.
    /**
     * Set in updateState; sprites and text are rotated by it around their own anchor point.
     */
    private float rollAngle; // Roll angle of the view (in deg).
    // If true, the view's direction is oriented according to device motion sensor data. If
    // false, the orientation is controlled by gestures.
    public boolean autoOrientation = true;

    /**
     * Length of the leading run of star indices whose scaled magnitude is at least 0.8; only those
     * stars go through the regular star drawing loop.
     */
    private int visibleStarCount; // Number of stars bright enough to be drawn.
    /**
     * Radians, written by setLongitude and read once per frame in updateProjection.
     */
    private volatile double longitude;
    /**
     * Radians, written by setLatitude and copied into skyModel in updateProjection.
     */
    private volatile double latitude;
    /**
     * Written by setTime and read once per frame in updateProjection.
     */
    private volatile long time; // Current time (in ms).
    /**
     * True between onScaleBegin and onScaleEnd; while it is set, a scroll does not stop the
     * sensor.
     */
    private boolean scaling = false;
    private final GestureDetector.OnGestureListener gestureListener =
            new GestureDetector.SimpleOnGestureListener() {
                // Tap threshold of 24 density-independent pixels, converted to screen pixels.
                final float tapRadius = 24 * density;

                private static float distance(float x, float y) {
                    return (float) Math.sqrt(x * x + y * y);
                }

                // Each animation frame goes through setCameraOpeningAngle, so sensor smoothing and
                // text sizes follow the zoom.
                private void applyAnimatedAngle(ValueAnimator animation) {
                    setCameraOpeningAngle((Float) animation.getAnimatedValue());
                }

                // Dragging stops the sensor unless a pinch is in progress. With gesture control,
                // it turns the view so that the sky point under the previous finger position moves
                // under the current one.
                @Override
                public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                    if (!scaling) {
                        sensorListener.onStopSensor();
                    }
                    if (!autoOrientation) {
                        float x1 = e2.getX();
                        float y1 = e2.getY();
                        // The framework reports dx and dy as the previous position minus the
                        // current one, so adding them gives the previous touch point.
                        float x0 = x1 + dx;
                        float y0 = y1 + dy;
                        // Taken under lock because inverseProjection and orientation are also
                        // written by updateProjection on a loop thread.
                        synchronized (lock) {
                            Vector3 start = new Vector3(x0, y0, 1.0);
                            Vector3 end = new Vector3(x1, y1, 1.0);
                            // Both screen points are mapped back through the inverse projection to
                            // unit view directions.
                            skyModel.inverseProjection.applyTo(start).normalize();
                            skyModel.inverseProjection.applyTo(end).normalize();
                            // Rotation that moves the start direction onto the end direction
                            Vector from = new Vector(start.x, start.y, start.z);
                            Vector to = new Vector(end.x, end.y, end.z);
                            // For unit vectors, the length of the cross product is the sine of the
                            // angle between them, so asin recovers the angle, which is halved for
                            // the quaternion. For example, directions 0.1 rad apart give an axis
                            // length of about 0.0998, a half angle of 0.05, and the quaternion
                            // (cos 0.05, unit axis × sin 0.05).
                            Vector axis = from.cross(to);
                            double halfAngle = Math.asin(axis.length()) * 0.5;
                            double sin = Math.sin(halfAngle);
                            Vector unitAxis = axis.times(1.0 / axis.length());
                            applyRotation(new Quaternion(Math.cos(halfAngle),
                                    unitAxis.x * sin, unitAxis.y * sin, unitAxis.z * sin));
                        }
                    }
                    return super.onScroll(e1, e2, dx, dy);
                }

                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    // Toggles the zoom: at 27 deg or less, it animates out to 42; otherwise, it
                    // animates in to 18. Each animation lasts 200 ms.
                    ValueAnimator animation = ValueAnimator
                            .ofFloat(cameraOpeningAngle <= 27 ? new float[]{cameraOpeningAngle,
                                    42} : new float[]{cameraOpeningAngle, 18});
                    animation.setDuration(200);
                    animation.addUpdateListener(this::applyAnimatedAngle);
                    animation.start();
                    return true;
                }

                // Picks the nearest tappable object within tapRadius. Solar system bodies are
                // checked first; stars are checked only if no body other than Earth was hit and
                // option 2 is set. Returns true only when the resulting selection is non-empty.
                @Override
                public boolean onSingleTapConfirmed(MotionEvent e1) { // User tapped on screen
                    Selection selection;
                    float x1 = e1.getX();
                    float y1 = e1.getY();
                    float distance = tapRadius; // Tap distance threshold in pixels
                    // First, check proximity to big solar system bodies.
                    Body hotObject = null;
                    // Each body position holds canvas x and y. drawSky draws a body only when z is
                    // positive, and radiusOf reads the same z as a canvas radius, so the test
                    // below ignores bodies that are not drawn.
                    for (Map.Entry<Body, Vector3> co : bodyPositions.entrySet()) {
                        float d = distance(
                                (float) co.getValue().x - x1,
                                (float) co.getValue().y - y1);
                        if (co.getValue().z > 0.0 && d < distance) {
                            hotObject = co.getKey();
                            // Shrinking the threshold to each hit keeps the nearest body, not the
                            // first one found.
                            distance = d;
                        }
                    }
                    // Earth is never selected by tapping, even when it is the nearest body.
                    if (hotObject != null && hotObject != Body.EARTH) { // Ignore earth
                        selection = Selection.ofBody(hotObject);
                    } else if (hasOption(2)) {
                        // If no hot object found, check proximity to the bright visible stars.
                        int neighbor = -1;
                        double starDistance = tapRadius;
                        // The loop stops at the first star whose scaled magnitude is 1.3 or less,
                        // which relies on magnitudes not increasing along the index. Only visible
                        // stars brighter than that can be tapped.
                        for (int i = 0; i < 9096 && starMagnitudes[i] > 1.3; i++) {
                            if (starVisible[i]) {
                                double d = distance(starScreenCoords[i * 3] - x1,
                                        starScreenCoords[i * 3 + 1] - y1);
                                if (d < starDistance) {
                                    neighbor = i;
                                    starDistance = d;
                                }
                            }
                        }
                        // If no star lies within tapRadius, neighbor stays -1 and is passed on as
                        // is.
                        selection = Selection.ofStar(neighbor);
                    } else {
                        selection = Selection.NONE;
                    }
                    // setSelected also forwards the selection to skyModel, so the off-screen arrow
                    // is updated on the next frame.
                    setSelected(selection);
                    selectionListener.onSelectionChanged
                            (AugmentedRealityView.this.selection);
                    return !AugmentedRealityView.this.selection.isEmpty();
                }
            };
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;
    private final RotationGestureDetector rotationTracker;
    /**
     * Replaced, never mutated in place: applyRotation sets it from gestures, and updateProjection
     * sets it from the sensor.
     */
    private Rotation orientation = Rotation.identity(); // Rotation representing the view direction.

    /**
     * This array and the following ones are overwritten each frame in updateState from skyModel's
     * arrays, so drawSky reads values that the compute loops are not writing.
     */
    private final float[] selectionLines = new float[4];
    private final float[] gridLines = new float[72];
    private final float[] equatorLines = new float[SkyModel.EQUATOR_LINES_LENGTH];
    private final float[] horizonLines = new float[360];
    /**
     * Screen x and y of eight horizon directions 45 deg apart, at offsets 0, 2, …, 14.
     */
    private final float[] cardinalPoints = new float[8 * 2];
    /**
     * Zenith at offsets 0 and 1, nadir at offsets 2 and 3.
     */
    private final float[] zenithPoints = new float[2 * 2];
    /**
     * Star brightness scaled by 315 divided by the opening angle; recomputed in updateProjection
     * whenever a frame starts.
     */
    private final float[] starMagnitudes = new float[9096];
    /**
     * Linear function of the scaled magnitude, used as halo label alpha after capping at 255.
     */
    private final float[] starAlphas = new float[9096];
    private final boolean[] starVisible = new boolean[9096];
    /**
     * Set when labels are enabled (option 16) and the star's alpha exceeds 1.
     */
    private final boolean[] starHalo = new boolean[9096];
    /**
     * Reordered by skyModel.sortBodies on each update, and drawSky draws bodies in that order.
     */
    private final List<Body> solarBodies =
            new ArrayList<>(Body.ALL);
    private final StarSprite starSprite =
            new StarSprite();
    /**
     * Three floats per star, at index i*3: screen x, screen y, and a z that the drawing code tests
     * for being positive.
     */
    private final float[] starScreenCoords = new float[3 * 9096];
    /**
     * Pre-filled in the constructor with one vector per constellation, then overwritten in place,
     * so lookups never return null.
     */
    private final Map<Constellation, Vector3> constellationPositions = new HashMap<>();
    /**
     * Pre-filled with one vector per body, like constellationPositions.
     */
    private final Map<Body, Vector3> bodyPositions =
            new EnumMap<>(Body.class);
    private final BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
    private final Bitmap arrowBitmap = BitmapFactory
            .decodeResource(getResources(), R.drawable.round_arrow_right_alt_black_48,
                    bitmapOptions);
    /**
     * Square of 48 density-independent pixels centred on the view, rebuilt in updateProjection;
     * the off-screen arrow is drawn into it.
     */
    private Rect arrowBounds = new Rect();
    /**
     * Screen angle in degrees for the off-screen arrow; NaN means no arrow is drawn.
     */
    private float selectedAngle = Float.NaN;

    /**
     * These paths are rebuilt from skyModel point lists in updateState.
     */
    private SkyPath sunPath;
    private SkyPath moonPath;
    private SkyPath planetPath;
    private SkyPath horizonPath;

    public AugmentedRealityView(Context context, AttributeSet attrs) {
        // Sets up the gesture detectors and fills the position maps with one reusable vector per
        // constellation and per body. The heading listener starts as a no-op until
        // setHeadingListener replaces it.
        super(context, attrs, (byte) 0);
        frameTask = AugmentedRealityView::doNothing;
        headingListener = AugmentedRealityView::notifyHeading;
        gestureDetector = new GestureDetector(getContext(), gestureListener);
        scaleDetector = new ScaleGestureDetector(getContext(), this);
        rotationTracker = new RotationGestureDetector(this);
        for (Constellation constellation : Constellations.ALL)
            constellationPositions.put(constellation, new Vector3());
        for (Body body : solarBodies)
            bodyPositions.put(body, new Vector3());
    }

    /**
     * Uses the larger of the configured body radius and the projected canvas radius stored in the
     * position's z, so a body is never drawn smaller than its configured radius.
     */
    private float radiusOf(Body body) {
        float canvasRadius = (float) bodyPositions.get(body).z;
        return Math.max(bodyRadii.get(body), canvasRadius);
    }

    // Index of the first star whose scaled magnitude is below 0.8.
    private int binarySearchVisible(int start, int end) {
        // This is a lower-bound search: the answer always lies in [start, end]. It needs the
        // magnitudes to be non-increasing. For magnitudes {3, 2, 1, 0.5, 0.2}, the search narrows
        // 0..5 → 3..5 → 3..4 → 3..3 and returns 3. It returns end when no value is below 0.8, and
        // start when all are.
        while (start != end) {
            int halfWaySlot = (start + end) >> 1;
            if (starMagnitudes[halfWaySlot] < 0.8f)
                end = halfWaySlot;
            else
                start = halfWaySlot + 1;
        }
        return start;
    }

    /**
     * Default heading listener; ignores every heading update.
     */
    private static void notifyHeading(double azimuth, double elevation, int accuracy) {
    }

    /**
     * Draws a star sprite sized by its scaled magnitude and rotated by the roll angle around the
     * star. Above 1.5 the sprite is bright, and above 2.5 very bright. A selected star gets a
     * label in the selection paint instead of a halo. setMatrix(null) resets the canvas to
     * identity afterwards, dropping any earlier transform.
     */
    private void drawStar(Canvas canvas, int i) {
        float canvasX = starScreenCoords[i * 3];
        float canvasY = starScreenCoords[i * 3 + 1];
        float magnitude = starMagnitudes[i];
        starSprite.bright = magnitude > 1.5;
        starSprite.veryBright = magnitude > 2.5;
        starSprite.place(canvasX, canvasY, magnitude * density);
        starSprite.setStarColor(Stars.COLORS[i]);
        canvas.rotate(rollAngle, canvasX, canvasY);
        starSprite.draw(canvas);
        if (i == selection.starIndex) {
            drawStarLabel(canvas, i, selectedLabelPaint);
        } else if (starHalo[i]) {
            drawStarHalo(canvas, i);
        }
        canvas.setMatrix(null);
    }

    private void drawStarLabel(Canvas canvas, int i, Paint paint) {
        // The label is offset right and down by an amount that grows with brightness. For example,
        // magnitude 5 at density 2 gives (2 + 2) × 2 = 8 px.
        float displacement = (2.0f + starMagnitudes[i] * 0.4f) * density;
        String starName = starNames[i];
        float canvasX = starScreenCoords[i * 3] + displacement;
        float canvasY = starScreenCoords[i * 3 + 1] + displacement;
        canvas.drawText(starName, canvasX, canvasY, paint);
    }

    private void drawConstellationLines(Canvas canvas, Constellation constellation,
                                        Paint paint) {
        // Each segment is a polyline of star indices, and each consecutive pair is one line. A
        // line is drawn if either end has a positive z, so lines reaching a point behind the view
        // are still drawn from the visible end.
        for (int[] segment : constellation.lines) {
            for (int i = 1; i < segment.length; i++) {
                int pivot = segment[i - 1];
                int source = segment[i];
                if (starScreenCoords[pivot * 3 + 2] > 0 || starScreenCoords[source * 3 + 2] > 0)
                    canvas.drawLine(starScreenCoords[pivot * 3], starScreenCoords[pivot * 3 + 1],
                            starScreenCoords[source * 3], starScreenCoords[source * 3 + 1],
                            paint);
            }
        }
    }

    private void drawPlanetPath(Canvas canvas, SkyPath path, int alpha) {
        pathFillPaint.setAlpha(alpha);
        // A path covering the whole view is drawn as a full-canvas fill instead of as a path.
        if (path.isFull()) canvas.drawColor(pathFillPaint.getColor());
        else if (path.isVisible()) canvas.drawPath(path, pathFillPaint);
    }

    /**
     * Rotates around the text anchor by the roll angle, then resets the canvas matrix to identity.
     */
    private void drawRotatedText(Canvas canvas, String text, float x, float y, Paint p) {
        canvas.rotate(rollAngle, x, y);
        canvas.drawText(text, x, y, p);
        canvas.setMatrix(null);
    }

    private void applyRotation(Quaternion delta) {
        // The gesture delta is applied to the inverse of the orientation, and the result is
        // inverted back.
        orientation = orientation.inverse().times(delta.toRotation()).inverse();
    }

    // Adjusts the smoothing of the motion sensor to the current field of view.
    private void updateSensorSmoothing() {
        // Smoothing grows linearly with the field of view and is capped at 1: for example, 36 deg
        // gives 0.144. orientationSensor must already be set, because setCameraOpeningAngle and
        // setOrientationSensor both call this.
        orientationSensor.setSmoothing(Math.min(1.0, cameraOpeningAngle * 0.004));
    }

    private void drawStarHalo(Canvas canvas, int i) {
        starLabelPaint.setColor(Stars.COLORS[i]);
        // Alpha is capped at 255. For example, a scaled magnitude of 2.2 gives 2.2 × 1150 − 2500 =
        // 30, while 2.4 gives 260, which becomes 255.
        starLabelPaint.setAlpha(Math.min(255, (int) starAlphas[i]));
        drawStarLabel(canvas, i, starLabelPaint);
    }

    private void drawObjectLabel(Canvas canvas, Constellation co, Paint p) {
        Vector3 position = constellationPositions.get(co);
        // Positive z is the same drawable test used for stars and bodies.
        if (position.z > 0)
            drawRotatedText(canvas, constellationNames.get(co), (float) position.x, (float) position.y, p);
    }

    /**
     * Runs as the state barrier's action, so it executes on the last thread to arrive, after the
     * three compute steps and renderFrame have finished and before any loop moves on. The copies
     * it makes are therefore taken while nothing else is writing skyModel.
     */
    private void updateState() { // Fetches the model for current quantities in the sky.
        sunPath = SkyPath.of(skyModel.sunPathPoints);
        moonPath = SkyPath.of(skyModel.moonPathPoints);
        planetPath = SkyPath.of(skyModel.planetPathPoints);
        horizonPath = SkyPath.of(skyModel.horizonPathPoints);
        // Use the vertical vector in the local frame to find the roll angle
        double w = skyModel.deviceRotation.values[2];
        // atan2(w, sqrt(1 − w²)) equals asin(w), expressed in degrees; for example, w = 0.5 gives
        // a roll of 30 deg.
        rollAngle = (float) Math.toDegrees(Math.atan2(w, Math.sqrt(1.0 - w * w)));
        // Update presentation of sky elements based on provided model
        System.arraycopy(skyModel.equatorLines, 0, equatorLines, 0, equatorLines.length);
        System.arraycopy(skyModel.gridLines, 0, gridLines, 0, gridLines.length);
        System.arraycopy(skyModel.selectionLines, 0, selectionLines, 0,
                selectionLines.length);
        System.arraycopy(skyModel.horizonLines, 0, horizonLines, 0, horizonLines.length);
        System.arraycopy(skyModel.starVisible, 0, starVisible, 0, starVisible.length);
        System.arraycopy(skyModel.starScreenCoords, 0, starScreenCoords, 0, starScreenCoords.length);

        // Updated in place through setTo, so the vectors created in the constructor are reused.
        for (Constellation co : constellationPositions.keySet()) {
            constellationPositions.get(co).setTo(skyModel.constellationPositions.get(co));
        }
        for (Map.Entry<Body, Vector3> e : bodyPositions.entrySet()) {
            e.getValue().setTo(skyModel.bodyPositions.get(e.getKey()));
        }
        skyModel.sortBodies(solarBodies);
        // Cardinal points in steps of 45 deg along the horizon
        for (int k = 0; k < 8; k++) {
            double angle = k * 0.25 * Math.PI;
            double[] m = skyModel.deviceToCanvas.values;
            double cos = Math.cos(angle);
            double sin = -Math.sin(angle);
            // The horizon direction has no third component, so only the m[6] and m[7] terms
            // contribute to z.
            double z = m[6] * cos + m[7] * sin;
            SkyModel.project(m[0] * cos + m[1] * sin, cos * m[3] + sin * m[4], z, cardinalPoints, k * 2);
        }
        // The negated third column of equatorialToCanvas is projected into slots 0–1, which are
        // labelled zenith, and the column itself into slots 2–3, which are labelled nadir.
        double[] h = skyModel.equatorialToCanvas.values;
        SkyModel.project(-h[2], -h[5], -h[8], zenithPoints, 0);
        SkyModel.project(h[2], h[5], h[8], zenithPoints, 2);
        // Update the view angles
        double yaw =
                Math.toDegrees(Math.atan2(-orientation.m02, -orientation.m12));
        double pitch =
                Math.toDegrees(Math.atan2(-orientation.m22, Math.sqrt(orientation.m02 * orientation.m02
                        + orientation.m12 * orientation.m12)));
        int accuracy = autoOrientation ? orientationSensor.getAccuracy() : 3;
        headingListener.onHeadingChanged(yaw, pitch, accuracy);

        // Direction of the arrow pointing to a selected object that is off-screen
        Selection selected = skyModel.selection;
        boolean onScreen;
        // No arrow is shown when nothing is selected, or when the selected star, body or
        // constellation is already on screen.
        if (selected.isEmpty()) {
            onScreen = true;
        } else if (selected.isStar() && skyModel.isOnScreen(
                skyModel.starScreenCoords[selected.starIndex * 3],
                skyModel.starScreenCoords[selected.starIndex * 3 + 1],
                skyModel.starScreenCoords[selected.starIndex * 3 + 2])) {
            onScreen = true;
        } else {
            onScreen = selected.isBody() && skyModel.isVisible(skyModel.bodyPositions.get(selected.body))
                    || selected.isConstellation()
                    && skyModel.isVisible(skyModel.constellationPositions.get(selected.constellation));
        }
        double angle;
        if (onScreen) {
            angle = Double.NaN;
        } else {
            // For an off-screen target, its direction is brought into the device frame.
            // Constellation directions first go through eclipticRotation before the shared
            // equatorialToDevice step.
            if (selected.isStar()) {
                skyModel.starDirection(skyModel.targetDirection, selected.starIndex);
            } else if (selected.isBody()) {
                skyModel.bodyDirection(skyModel.targetDirection, selected.body);
            } else if (selected.isConstellation()) {
                skyModel.targetDirection.setTo(skyModel.constellationDirections.get(selected.constellation));
                skyModel.eclipticRotation.applyTo(skyModel.targetDirection);
            }
            skyModel.equatorialToDevice.applyTo(skyModel.targetDirection);
            // The screen angle of the target's x and y in the device frame. For example, a target
            // with y = 0 and x > 0 gives 0 deg, so the arrow bitmap is drawn unrotated.
            angle = Math.toDegrees(Math.atan2(-skyModel.targetDirection.y, skyModel.targetDirection.x));
        }
        selectedAngle = (float) angle;
    }

    private String getSelectedName() {
        // Returns an empty string when nothing is selected.
        if (selection.isBody()) return bodyNames.get(selection.body);
        else if (selection.isStar()) return selection.getStarName();
        else if (selection.isConstellation()) return constellationNames.get(selection.constellation);
        else return "";
    }

    /**
     * First step of each frame on the frames loop. It rebuilds the camera projection from the
     * opening angle, rescales star brightness, takes the sensor orientation and time, and composes
     * the frame's transformation matrices.
     */
    private void updateProjection() {
        synchronized (lock) {
            // Setup view range according to camera opening angle
            float fx = halfWidth / (float) Math.tan(Math.toRadians(cameraOpeningAngle));
            float fy = (float) Math.atan(halfHeight / fx);
            skyModel.focalLength = fx;
            skyModel.tanHalfFieldAngle = Math.tan(skyModel.halfFieldAngle = fy);
            // The projection maps direction (x, y, z) to (−fx·x + centerX·z, fx·y + centerY·z, z),
            // so x is mirrored. inverseProjection is its exact inverse for points with a third
            // component of 1, as used by the gesture code.
            skyModel.projection.setElements(-fx, 0.0, centerX, 0.0, fx, centerY, 0.0, 0.0, 1.0);
            skyModel.inverseProjection.setElements(-1.0f / fx, 0.0, centerX / fx,
                    0.0, 1.0f / fx, -centerY / fx, 0.0, 0.0, 1.0);
            // Extended bounds add 128 density-independent pixels on the left and 32 on the other
            // sides beyond the view.
            skyModel.extendedBounds.left = boundsLeft - density * 128;
            skyModel.extendedBounds.right = boundsRight + density * 32;
            skyModel.extendedBounds.top = boundsTop - density * 32;
            skyModel.extendedBounds.bottom = boundsBottom + density * 32;
            skyModel.viewBounds.left = boundsLeft;
            skyModel.viewBounds.right = boundsRight;
            skyModel.viewBounds.top = boundsTop;
            skyModel.viewBounds.bottom = boundsBottom;
            arrowBounds = new Rect(
                    (int) (centerX - density * 24),
                    (int) (centerY - density * 24),
                    (int) (centerX + density * 24),
                    (int) (centerY + density * 24));
            // Narrower views magnify brightness: at 36 deg the factor is 8.75, and at 16 deg it is
            // about 19.7.
            float magnification = 315.f / cameraOpeningAngle;
            boolean showLabels = hasOption(16);
            for (int i = 0; i < 9096; i++) {
                starMagnitudes[i] = Stars.BRIGHTNESS[i] * magnification;
                starAlphas[i] = starMagnitudes[i] * 1150 - 2500;
                starHalo[i] = showLabels && starAlphas[i] > 1.0f;
            }
            // Valid only while starMagnitudes is non-increasing in index, which holds when the
            // star brightness table is sorted that way.
            visibleStarCount = binarySearchVisible(0, 9096);
        }
        if (autoOrientation) {
            Rotation raw = orientationSensor.getRotation();
            Display display = getDisplay();
            Rotation calibration;
            if (display != null) {
                // Compensate the rotation of the screen
                switch (display.getRotation()) {
                    case 1:
                        calibration = Rotation.Factory.fromAxisAngle(-1.5707963267948966, Axis.Z);
                        break;
                    case 2:
                        calibration = Rotation.Factory.fromAxisAngle(-3.141592653589793, Axis.Z);
                        break;
                    case 3:
                        calibration = Rotation.Factory.fromAxisAngle(-4.71238898038469, Axis.Z);
                        break;
                    default:
                        calibration = Rotation.identity();
                        break;
                }
            } else {
                calibration = Rotation.identity();
            }
            orientation = raw.times(calibration);
        }
        // Each volatile field is read once, so the whole frame uses one consistent value.
        long time = this.time;
        double longitude = this.longitude;
        skyModel.latitude = latitude;
        skyModel.time = time;
        skyModel.clock.millis = time;
        // Local sidereal angle in radians: the fraction of the sidereal day scaled to a full turn,
        // plus the east longitude.
        skyModel.siderealAngle = skyModel.clock.siderealDayFraction() * 2.0 * Math.PI + longitude;
        skyModel.obliquity = Ecliptic.obliquity(skyModel.clock);
        skyModel.eclipticPole.polarAngle = Math.PI / 2 - skyModel.obliquity;
        Precession.matrix(skyModel.clock, skyModel.precession);
        // Flags for updates due every 10 minutes and every 6 seconds
        skyModel.slowUpdateDue = Math.abs(skyModel.time - skyModel.lastSlowUpdate) > 600000L;
        if (skyModel.slowUpdateDue) {
            skyModel.lastSlowUpdate = skyModel.time;
        }
        skyModel.fastUpdateDue = Math.abs(skyModel.time - skyModel.lastFastUpdate) > 6000L;
        if (skyModel.fastUpdateDue) {
            skyModel.lastFastUpdate = skyModel.time;
        }
        synchronized (lock) {
            // Copies the orientation and transposes it in place by swapping the off-diagonal pairs
            // 1–3, 2–6 and 5–7, then turns it by −90 deg about Z.
            Matrix3 device = skyModel.deviceRotation.setValues(orientation.toArray());
            // Transpose the device rotation
            double swap = device.values[1];
            device.values[1] = device.values[3];
            device.values[3] = swap;
            swap = device.values[2];
            device.values[2] = device.values[6];
            device.values[6] = swap;
            swap = device.values[5];
            device.values[5] = device.values[7];
            device.values[7] = swap;
            device.rotateZ(-Math.PI / 2);
            // Ecliptic rotation combined with precession
            Matrix3 ecliptic = skyModel.eclipticRotation.setRotation(skyModel.obliquity, Rotations.Axis.X);
            // The rotation entries are saved first because the product is written back into the
            // same array. With values read row-major, each new [r][c] is Σk e[r][k]·p[k][c], so
            // the result is the obliquity rotation times the precession matrix.
            double e0 = ecliptic.values[0];
            double e1 = ecliptic.values[1];
            double e2 = ecliptic.values[2];
            double e3 = ecliptic.values[3];
            double e4 = ecliptic.values[4];
            double e5 = ecliptic.values[5];
            double e6 = ecliptic.values[6];
            double e7 = ecliptic.values[7];
            double e8 = ecliptic.values[8];
            double[] p = skyModel.precession.values;
            ecliptic.values[0] = p[0] * e0 + p[3] * e1 + p[6] * e2;
            ecliptic.values[1] = p[1] * e0 + p[4] * e1 + p[7] * e2;
            ecliptic.values[2] = e0 * p[2] + e1 * p[5] + e2 * p[8];
            ecliptic.values[3] = p[0] * e3 + p[3] * e4 + p[6] * e5;
            ecliptic.values[4] = p[1] * e3 + p[4] * e4 + p[7] * e5;
            ecliptic.values[5] = e3 * p[2] + e4 * p[5] + e5 * p[8];
            ecliptic.values[6] = p[0] * e6 + p[3] * e7 + p[6] * e8;
            ecliptic.values[7] = p[1] * e6 + p[4] * e7 + p[7] * e8;
            ecliptic.values[8] = e6 * p[2] + e7 * p[5] + e8 * p[8];
            // Horizon rotation: tilt about Y by 90 deg minus latitude, then turn about Z by the
            // negative sidereal angle.
            skyModel.horizonRotation.setRotation(Math.PI / 2 - skyModel.latitude, Rotations.Axis.Y)
                    .rotateZ(-skyModel.siderealAngle);
            // The order matters: equatorialToCanvas is built from the deviceToCanvas set on the
            // previous line, and eclipticToCanvas is built from equatorialToCanvas.
            skyModel.equatorialToDevice.setTo(skyModel.horizonRotation).multiply(skyModel.deviceRotation);
            skyModel.deviceToCanvas.setTo(skyModel.deviceRotation).multiply(skyModel.projection);
            skyModel.equatorialToCanvas.setTo(skyModel.horizonRotation).multiply(skyModel.deviceToCanvas);
            skyModel.eclipticToCanvas.setTo(skyModel.eclipticRotation).multiply(skyModel.equatorialToCanvas);
        }
    }

    private void setModeEquatorial() {
        // Each compute loop prepares its own mode (2 equatorial, 1 horizon, 0 ground) before its
        // compute step.
        skyModel.prepareMode(2);
    }

    private void setModeHorizon() {
        skyModel.prepareMode(1);
    }

    private void setModeGround() {
        skyModel.prepareMode(0);
    }

    /**
     * Body of frameTask.
     */
    private static void doNothing() {
    }

    /**
     * Sets the declination of the view direction with respect to north. For accurate results, the
     * magnetic declination at the current position on earth as well as possible non-magnetic
     * deviations should be compensated.
     *
     * @param declination the declination angle in degrees, positive east.
     */
    public void setDeclination(float declination) {
        // Delegates to the sensor, so setOrientationSensor must be called first.
        orientationSensor.setDeclination(declination);
    }

    @Override
    protected final void drawSky(Canvas canvas) {
        // Skips the first frame entirely.
        if (frameCount++ == 0) return;
        // Draw background
        if (hasOption(128)) {
            canvas.drawColor(Color.BLACK, PorterDuff.Mode.SRC);
        } else {
            canvas.drawColor(backgroundColor, PorterDuff.Mode.SRC);
            drawPlanetPath(canvas, sunPath, 63);
            drawPlanetPath(canvas, moonPath, 127);
            drawPlanetPath(canvas, planetPath, 191);
            drawPlanetPath(canvas, horizonPath, 255);
        }
        canvas.drawPath(sunPath, sunPathPaint);

        // Draw cardinal points and grid
        drawRotatedText(canvas, labelN, cardinalPoints[0], cardinalPoints[1] - 3 * density, cardinalPaint);
        drawRotatedText(canvas, labelNE, cardinalPoints[2], cardinalPoints[3] - 3 * density, cardinalPaint);
        drawRotatedText(canvas, labelE, cardinalPoints[4], cardinalPoints[5] - 3 * density, cardinalPaint);
        drawRotatedText(canvas, labelSE, cardinalPoints[6], cardinalPoints[7] - 3 * density, cardinalPaint);
        drawRotatedText(canvas, labelS, cardinalPoints[8], cardinalPoints[9] - 3 * density, cardinalPaint);
        drawRotatedText(canvas, labelSW, cardinalPoints[10], cardinalPoints[11] - 3 * density, cardinalPaint);
        drawRotatedText(canvas, labelW, cardinalPoints[12], cardinalPoints[13] - 3 * density, cardinalPaint);
        drawRotatedText(canvas, labelNW, cardinalPoints[14], cardinalPoints[15] - 3 * density, cardinalPaint);
        canvas.drawPoints(zenithPoints, zenithPaint);
        drawRotatedText(canvas, zenithLabel, zenithPoints[0], zenithPoints[1] - 5 * density, cardinalPaint);
        drawRotatedText(canvas, nadirLabel, zenithPoints[2], zenithPoints[3] - 5 * density, cardinalPaint);
        // With the grid option (1), all equator lines are drawn, then a 360-float range starting
        // at offset 2880 and the grid line pairs at floats 0–3 and 36–39 are drawn again in the
        // highlight paint.
        if (hasOption(1)) {
            canvas.drawLines(equatorLines, gridPaint);
            canvas.drawLines(equatorLines, 2880, 360, gridHighlightPaint);
            canvas.drawLines(gridLines, gridPaint);
            canvas.drawLines(gridLines, 0, 4, gridHighlightPaint);
            canvas.drawLines(gridLines, 36, 4, gridHighlightPaint);
        }

        // Draw constellations
        boolean drawLines = hasOption(4);
        boolean drawLabels = hasOption(32);
        if (drawLines) for (Constellation co : Constellations.ALL)
            if (co != selection.constellation) {
                drawConstellationLines(canvas, co, constellationPaint);
                if (drawLabels)
                    drawObjectLabel(canvas, co, constellationPaint);
            }
        if (selection.isConstellation()) {
            drawConstellationLines(canvas, selection.constellation, selectedConstellationPaint);
            drawObjectLabel(canvas, selection.constellation, selectedConstellationPaint);
        }

        // Selection lines are always drawn, but horizon lines only while something is selected.
        canvas.drawLines(selectionLines, selectionLinePaint);
        if (!selection.isEmpty()) canvas.drawLines(horizonLines, horizonLinePaint);
        // Draw stars
        for (int i = 0; i < visibleStarCount; i++)
            if (starVisible[i]) drawStar(canvas, i);
        // A selected star beyond the magnitude cut-off is drawn on its own.
        if (visibleStarCount < selection.starIndex) drawStar(canvas,
                selection.starIndex);

        // Draw big solar system objects
        for (Body object : solarBodies) {
            if (bodyPositions.get(object).z > 0) {
                BodySprite sprite = Astrolapp.bodySprites.get(object);
                if (object == Body.SUN) sprite.applyTint(sunTint);
                else sprite.setColorFilter(bodyColorFilter);
                float canvasX = (float) bodyPositions.get(object).x;
                float canvasY = (float) bodyPositions.get(object).y;
                canvas.rotate(rollAngle, canvasX, canvasY);
                sprite.place(canvasX, canvasY, radiusOf(object));
                sprite.draw(canvas);
                float displacement = radiusOf(object) * 1.2f;
                Paint paint = selection.body == object ? selectedLabelPaint : bodyLabelPaint;
                canvas.drawText(bodyNames.get(object), canvasX + displacement,
                        canvasY + displacement, paint);
                canvas.setMatrix(null);
            }
        }
        // Draw selection hint, if an object is off-screen
        if (!Float.isNaN(selectedAngle)) {
            canvas.rotate(selectedAngle, centerX, centerY);
            canvas.drawBitmap(arrowBitmap, null, arrowBounds, arrowPaint);
            canvas.setMatrix(null);
            canvas.drawText(getSelectedName(), centerX,
                    arrowBounds.top, arrowPaint);
        }
    }

    public void setHeadingListener(HeadingListener observer) {
        // Replaces the default no-op listener; updateState calls it once per frame from a loop
        // thread.
        headingListener = observer;
    }

    public void setLatitude(Angle latitude) {
        // Stored in radians for the sidereal and horizon computations.
        this.latitude = latitude.get(Angle.Unit.RADIANS);
    }

    public void setLongitude(Angle longitude) {
        this.longitude = longitude.get(Angle.Unit.RADIANS);
    }

    public void setOrientationSensor(OrientationSensor orientationSensor) {
        // Applies smoothing for the current opening angle right away.
        this.orientationSensor = orientationSensor;
        updateSensorSmoothing();
    }

    @Override
    public void setSelected(Selection selection) {
        super.setSelected(selection);
        // Also handed to skyModel, which updateState reads to decide on the off-screen arrow.
        skyModel.selection = selection;
    }

    public void setTime(long time) {
        this.time = time;
        // Also sets the clock's millis; the model clock is set separately from the volatile time
        // in updateProjection.
        clock.millis = time;
    }

    public float getCameraOpeningAngle() {
        return cameraOpeningAngle;
    }

    /**
     * Sets the opening angle of the camera and adapts sensor smoothing and text sizes.
     *
     * @param cameraOpeningAngle the opening angle in deg.
     */
    public void setCameraOpeningAngle(float cameraOpeningAngle) {
        this.cameraOpeningAngle = cameraOpeningAngle;
        updateSensorSmoothing();
        // The text size is 460 divided by the angle, capped at 24 and then floored at 12, or at 16
        // for the selected paint. For example, at 36 deg, 12.8 gives 12.8 and 16
        // density-independent pixels; at 16 deg, 28.75 is capped to 24.
        float textSize = Math.min(460 / this.cameraOpeningAngle, 24f);
        constellationPaint.setTextSize(Math.max(12f, textSize) * density);
        selectedConstellationPaint.setTextSize(Math.max(16f, textSize) * density);
    }

    @Override
    public boolean onScale(ScaleGestureDetector scaleGestureDetector) {
        // Spreading the fingers gives a scale factor above 1, which narrows the angle. For
        // example, 36 with a factor of 1.2 gives 30, and the result is clamped to 16..45.
        setCameraOpeningAngle(Math.min(Math.max(16, cameraOpeningAngle /
                scaleGestureDetector.getScaleFactor()), 45));
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector scaleGestureDetector) {
        scaling = true;
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector scaleGestureDetector) {
        scaling = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The scale and gesture detectors see every event. The twist tracker is fed by hand only
        // under gesture control. Returning true keeps the rest of the touch stream coming to this
        // view.
        scaleDetector.onTouchEvent(event);
        if (!autoOrientation) {
            RotationGestureDetector tracker = rotationTracker;
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // The first finger down becomes pointer 1; lifting the last finger clears it.
                    tracker.pointerId1 = event.getPointerId(event.getActionIndex());
                    break;
                case MotionEvent.ACTION_UP:
                    tracker.pointerId1 = -1;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Twist is tracked only while both pointer ids are set.
                    if (tracker.pointerId1 != -1 && tracker.pointerId2 != -1) {
                        int index1 = event.findPointerIndex(tracker.pointerId1);
                        int index2 = event.findPointerIndex(tracker.pointerId2);
                        double x1 = event.getX(index1);
                        double y1 = event.getY(index1);
                        double x2 = event.getX(index2);
                        double y2 = event.getY(index2);
                        tracker.focusX = (x2 + x1) * 0.5;
                        tracker.focusY = (y2 + y1) * 0.5;
                        // Twist angle between the previous and the current line through both pointers
                        double previousAngle = Math.atan2(tracker.lastY2 - tracker.lastY1,
                                tracker.lastX2 - tracker.lastX1);
                        double delta = (previousAngle - Math.atan2(y2 - y1, x2 - x1)) % (2 * Math.PI);
                        if (delta <= -Math.PI) {
                            delta += 2 * Math.PI;
                        } else if (delta > Math.PI) {
                            delta -= 2 * Math.PI;
                        }
                        tracker.angleDelta = delta;
                        RotationGestureDetector.OnRotationListener listener = tracker.listener;
                        if (listener != null) {
                            listener.onRotationDelta(tracker);
                        }
                        // The current positions become the reference for the next move, but only
                        // after the listener has seen the delta.
                        tracker.lastX2 = x2;
                        tracker.lastY2 = y2;
                        tracker.lastX1 = x1;
                        tracker.lastY1 = y1;
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    tracker.pointerId1 = -1;
                    tracker.pointerId2 = -1;
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    // A second finger down becomes pointer 2, and both starting positions are
                    // recorded so the first move measures twist from there.
                    tracker.pointerId2 = event.getPointerId(event.getActionIndex());
                    if (tracker.pointerId1 != -1 && tracker.pointerId2 != -1) {
                        int index1 = event.findPointerIndex(tracker.pointerId1);
                        int index2 = event.findPointerIndex(tracker.pointerId2);
                        tracker.lastX1 = event.getX(index1);
                        tracker.lastY1 = event.getY(index1);
                        tracker.lastX2 = event.getX(index2);
                        tracker.lastY2 = event.getY(index2);
                    }
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    tracker.pointerId2 = -1;
                    break;
                default:
                    break;
            }
        }
        gestureDetector.onTouchEvent(event);
        return true;
    }

    @Override
    public void onSelectionRequested(Selection selection) {
        setSelected(selection);
    }

    @Override
    public void onRotationDelta(RotationGestureDetector motion) {
        // Rotates the view about the sky direction under the gesture focus by the twist angle. The
        // unnormalised direction is scaled to length angle/length, giving a rotation vector whose
        // magnitude is the twist angle.
        float twistAngle = (float) motion.angleDelta;
        float focusX = (float) motion.focusX;
        float focusY = (float) motion.focusY;
        synchronized (lock) {
            Vector3 direction = new Vector3(focusX, focusY, 1.0);
            skyModel.inverseProjection.applyTo(direction);
            // Rotate about the direction under the gesture focus by the twist angle
            Vector axis = new Vector(direction.x, direction.y, direction.z);
            double angle = twistAngle;
            double length = axis.length();
            applyRotation(Quaternion.Factory.fromRotationVector(axis.times(angle / length)));
        }
    }

    @Override
    public void toggleGrid() {
        // Option 1 controls the coordinate grid in drawSky.
        setOption(1, !hasOption(1));
    }

    // Cycles through the label options 8, 16 and, with constellations shown, 32.
    @Override
    public void cycleLabels() {
        // The mask is bits 8|16|32 when constellations are shown, otherwise 8|16. Set bits move
        // one place up within the mask, and an empty result restarts at 8. For example, 8 becomes
        // 16; 16 becomes 32 with constellations, or wraps to 8 without them. Bits outside the mask
        // are kept.
        int gr = hasOption(4) ? 56 : 24;
        int toggled = (options & gr) << 1 & gr;
        if (toggled == 0) toggled = 8;
        options = toggled | (options & ~gr);
    }

    @Override
    public void toggleBackground() {
        // Option 128 switches drawSky to a plain black background.
        setOption(128, !hasOption(128));
    }

    @Override
    public void toggleConstellations() {
        // Option 4 controls constellation lines, and also whether cycleLabels includes option 32.
        setOption(4, !hasOption(4));
    }

    /**
     * Starts the computation and rendering loops.
     *
     * @param holder The surface holder.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Each TaskLoop pairs each of its steps with a barrier. The frames, horizon and equatorial
        // loops first meet at computeBarrier after updateProjection and the no-ops. They meet
        // again after preparing their modes, and then join the render loop at stateBarrier, whose
        // action is updateState.
        final TaskLoop motionLoop = new TaskLoop();
        final TaskLoop framesLoop = new TaskLoop();
        final TaskLoop equatorialLoop = new TaskLoop();
        final TaskLoop horizonLoop = new TaskLoop();
        // Three parties (frames, horizon, equatorial); the render loop takes part only in the
        // four-party state barrier.
        CyclicBarrier computeBarrier = new CyclicBarrier(3);
        CyclicBarrier stateBarrier = new CyclicBarrier(4,
                AugmentedRealityView.this::updateState);

        framesLoop.addStep(AugmentedRealityView.this::updateProjection,
                computeBarrier);
        framesLoop.addStep(AugmentedRealityView.this::setModeGround,
                computeBarrier);
        framesLoop.addStep(skyModel::computeGround, stateBarrier);

        horizonLoop.addStep(frameTask, computeBarrier);
        horizonLoop.addStep(AugmentedRealityView.this::setModeHorizon,
                computeBarrier);
        horizonLoop.addStep(skyModel::computeHorizon, stateBarrier);

        equatorialLoop.addStep(frameTask, computeBarrier);
        equatorialLoop.addStep(AugmentedRealityView.this::setModeEquatorial,
                computeBarrier);
        equatorialLoop.addStep(skyModel::computeEquatorial, stateBarrier);

        motionLoop.addStep(AugmentedRealityView.this::renderFrame,
                stateBarrier);

        // One thread per loop, since every loop blocks at barriers that need all their parties
        // running at once.
        renderExecutor = Executors.newFixedThreadPool(4);
        for (Runnable task : new Runnable[]{motionLoop, framesLoop, horizonLoop, equatorialLoop})
            renderExecutor.execute(task);
    }


    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Interrupts the loop threads; a new pool and loops are built on the next surfaceCreated.
        renderExecutor.shutdownNow();
    }

    /**
     * Callback to get informed about the view direction.
     */
    public interface HeadingListener {
        /**
         * Called when the heading changes.
         *
         * @param yaw      Yaw angle in deg.
         * @param pitch    Pitch angle in deg.
         * @param accuracy Accuracy of the orientation sensor.
         **/
        void onHeadingChanged(double yaw, double pitch, int accuracy);
    }
}

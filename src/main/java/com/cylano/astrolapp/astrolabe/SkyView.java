/*
 * Renders a sky of stars, constellations, planets, horizon labels, grid lines and sunlight or
 * twilight fills onto an Android surface. When the surface is created, four long-running tasks
 * start on their own threads. The position, model and sky tasks split each model update into three
 * phases, and all three wait on phaseBarrier between phases. Then all four tasks meet at
 * frameBarrier, whose action onFrameReady copies or swaps the model's results into the view-side
 * arrays and maps. The draw task renders those copies. Setters and touch gestures only change
 * fields and set the dirty flag, which onFrameReady reads to decide whether the next cycle updates
 * the model.
 */
package com.cylano.astrolapp.astrolabe;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceHolder;

import astro.lib.math.Angle;
import astro.lib.math.Axis;
import astro.lib.math.Euler;
import astro.lib.math.Quaternion;
import astro.lib.math.Rotation;
import astro.lib.math.ScreenPos;
import astro.lib.math.Vector3;
import astro.lib.model.coords.GeoPosition;
import astro.lib.model.coords.Nutation;
import astro.lib.model.coords.UTC;
import astro.lib.model.planets.ObjectType;
import astro.lib.model.planets.SiderealClock;
import astro.lib.model.stars.Constellation;
import astro.lib.model.stars.StarCatalog;
import astro.lib.model.sun.Epochs;
import astro.lib.sensor.LiveSensor;
import astro.lib.sensor.OrientationSensor;
import astro.lib.view.astrolabe.GestureHandler;
import astro.lib.view.astrolabe.PhaseRunnable;
import astro.lib.view.astrolabe.SelectionCallbacks;
import astro.lib.view.astrolabe.SkyModel;
import astro.lib.view.astrolabe.SkyPath;
import astro.lib.view.drawables.BodyInfo;
import astro.lib.view.drawables.MarkerDrawable;
import astro.lib.view.selection.Target;

import com.cylano.astrolapp.Astrolapp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sky view drawn on a surface. Four worker threads update the {@link SkyModel} and draw
 * the frames; they synchronize via two cyclic barriers.
 */
public class SkyView extends SelectionCallbacks {

    // -----------------------------------------------------------------------
    // Fields of SkyView.
    // -----------------------------------------------------------------------
    public enum Mode {MODE_PLANISPHERE, MODE_3D, MODE_LIVE}

    /**
     * Called from onFrameReady on every frame barrier, with the heading converted to degrees; the
     * accuracy is the live sensor's value in MODE_LIVE and 3 in every other mode.
     */
    public interface HeadingListener {
        void onHeading(double azimuthDeg, double heightDeg, int accuracy);
    }

    /**
     * Handed to the gesture handler by setOnStopSensorListener; this class never calls it itself.
     */
    public interface StopSensorListener {
        void onStopSensor();
    }

    /* Controllers and listeners: */
    public Mode mode = Mode.MODE_3D;
    /**
     * In MODE_LIVE onFrameReady casts this to LiveSensor, so a sensor of another type in that mode
     * raises ClassCastException on the barrier thread.
     */
    public OrientationSensor orientationSensor;
    /**
     * A no-op default lets onFrameReady call the listener every frame without a null check.
     */
    public HeadingListener headingListener = (a, h, acc) -> {};

    /**
     * The handler receives this view, and both detectors below feed their events into it.
     */
    public final GestureHandler gestureHandler = new GestureHandler(this);
    public final GestureDetector gestureDetector = new GestureDetector(getContext(), gestureHandler);
    public final ScaleGestureDetector scaleDetector = new ScaleGestureDetector(getContext(), gestureHandler);

    /* Observer position and time: */
    public volatile double longitudeDeg;
    /**
     * Volatile because the UI thread writes these and updateSkyPosition reads them on a worker
     * thread.
     */
    public volatile double latitudeDeg;
    /**
     * Milliseconds; setTime only raises the dirty flag when the 6-second bucket changes.
     */
    public volatile long time;

    /* Precomputed projections and models: */
    public final float touchRadius = density * 24;
    /**
     * Rotation form of the device orientation; the setters keep it consistent with the quaternion
     * in orientation.
     */
    public Rotation deviceOrientation = Rotation.Companion.identity();
    /**
     * declinationOrientation is a turn about Z by minus the declination; onFrameReady applies it
     * to the live sensor orientation.
     */
    public Quaternion orientation = Quaternion.identity(), declinationOrientation = Quaternion.identity();
    /**
     * Heading in radians, derived from the orientation by updateHeadingFromOrientation or given
     * directly through setHeading.
     */
    public double headingAzimuth = 0;
    public double headingHeight = 0;
    /**
     * Opening angle in degrees; it drives focal length, star scale, label scale, text sizes and
     * sensor smoothing.
     */
    public volatile float cameraAngle = 36;
    /**
     * Shared by all worker tasks; each phase writes disjoint parts of it, and the barriers
     * separate the phases.
     */
    public final SkyModel model = new SkyModel();
    public final MarkerDrawable markerDrawable = new MarkerDrawable();

    /* Precomputed view arrays: */
    public final float[] cardinalPoints = new float[4];
    /**
     * 72 floats are 18 line segments of 4 floats each; updateSkyModel writes one segment per
     * latitude at offset 4 * i.
     */
    public final float[] gridPoints = new float[72];
    /**
     * Copied from model.circlePoints, where updateSkyModel stores 360 floats per grid latitude.
     */
    public final float[] eclipticPoints = new float[SkyModel.PATH_POINTS];
    /**
     * 360 floats, so drawLines draws 90 segments; they are drawn only while something is selected.
     */
    public final float[] horizonPoints = new float[360];
    /**
     * Eight x,y anchors for horizonLabel1 to horizonLabel8, filled by model.fillProjection in
     * updateSelectedAngle.
     */
    public final float[] horizonLabelPos = new float[4 * 4];
    /**
     * Two x,y points: the projection of the negated model rotation axis, then of the axis itself.
     */
    public final float[] poleLabelPos = new float[4];

    /* Precomputed sky objects: */
    public float lastScale = 1, labelScale = 1.25f;
    /**
     * Star marker radii in pixels, the catalog radius times referenceAngle / cameraAngle.
     * upperBound and findNearestNgcObject rely on descending order.
     */
    public final float[] objectDistances = new float[OBJECT_COUNT];
    /**
     * radius * 1150 / density - 2500. For example, 2.5 px at density 1 gives 375, and drawObject
     * caps it at 255.
     */
    public final float[] objectAlphas = new float[OBJECT_COUNT];
    /**
     * Copied from model.objectValid each frame; a false entry hides the star even within
     * visibleCount.
     */
    public final boolean[] objectVisible = new boolean[OBJECT_COUNT];
    /**
     * True only when all names are shown and the alpha exceeds 1. At density 1 that needs a radius
     * above about 2.175 px.
     */
    public final boolean[] objectHighlight = new boolean[OBJECT_COUNT];
    /**
     * Number of leading stars whose radius is at least 0.8 px; drawFrame draws only these, plus a
     * selected star further down.
     */
    public int visibleCount;

    /* Copies or references to position arrays from the model: */
    public final float[] objectScreenPos = new float[OBJECT_COUNT * 3];
    /**
     * Swapped with model.constellationPos in copyModelArrays, so after the first copy this is a
     * map the model filled.
     */
    public Map<Constellation, ScreenPos> objectInfos = new HashMap<>();
    /**
     * Per body, x and y are screen coordinates and z is positive only when the body is shown.
     * objectSize also uses z as the minimum size.
     */
    public Map<ObjectType, Vector3> bodyPositions = new EnumMap<>(ObjectType.class);
    /**
     * Swapped with model.bodyVectorsCopy. For phased bodies, atan2(y, x) sets the rotation and
     * cos(z) sets the shading.
     */
    public Map<ObjectType, Vector3> bodyPositionsSecond = new EnumMap<>(ObjectType.class);
    /**
     * Drawing order of the bodies, refreshed from the model by copyModelArrays.
     */
    public List<ObjectType> objectTypes = new ArrayList<>(ObjectType.Companion.all());
    /**
     * min(1, 0.02 * cameraAngle): 36 degrees gives 0.72, and any angle of 50 degrees or more gives
     * 1.
     */
    public double cameraSmoothing = 1;

    /* Textures, paths and strings: */
    public final BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
    /**
     * Drawn centred on the view and rotated by selectedAngle when the selection lies off screen.
     */
    public final Bitmap arrowBitmap = BitmapFactory.decodeResource(
            getResources(), com.cylano.astrolapp.R.drawable.round_arrow_right_alt_black_48, decodeOptions);
    /**
     * Reused on every frame to avoid allocating a new Rect while drawing.
     */
    public final Rect arrowRect = new Rect();
    /**
     * NaN means no arrow is drawn; otherwise it holds degrees computed in updateSelectedAngle.
     */
    public float selectedAngle = Float.NaN;
    public boolean showAllNames;
    /**
     * Degrees; every label and star marker is rotated by this around its own anchor.
     */
    public float screenRotation;

    /* Sunlight and twilight paths: */
    public SkyPath pathA, pathB, pathC, pathD;

    /* Worker threads synchronize via two barriers. */
    public ExecutorService executor;
    /**
     * Each PhaseRunnable runs its steps in order, and each step is paired with the barrier it
     * waits on after the step.
     */
    public final PhaseRunnable drawTask = new PhaseRunnable(), positionTask = new PhaseRunnable(),
            modelTask = new PhaseRunnable(), skyTask = new PhaseRunnable();
    /**
     * The array length sets the thread pool size and the number of parties on frameBarrier, so a
     * task added here must also join both.
     */
    public final Runnable[] tasks = new Runnable[] {
            drawTask, positionTask, modelTask, skyTask};
    /**
     * Three parties: position, model and sky tasks. The draw task never waits here.
     */
    public final CyclicBarrier phaseBarrier = new CyclicBarrier(3);
    /**
     * CyclicBarrier runs onFrameReady in the last thread to arrive, before any party is released,
     * so the copying there never overlaps drawing or model updates.
     */
    public final CyclicBarrier frameBarrier = new CyclicBarrier(tasks.length,
            this::onFrameReady);

    // -----------------------------------------------------------------------
    // Construction and lifecycle.
    // -----------------------------------------------------------------------

    public SkyView(Context context) {
        // Delegates with the view's default style attribute.
        this(context, null, com.cylano.astrolapp.R.attr.astrolabeViewStyle);
    }

    public SkyView(Context context, AttributeSet attrs) {
        // Delegates with the view's default style attribute.
        this(context, attrs, com.cylano.astrolapp.R.attr.astrolabeViewStyle);
    }

    /**
     * Fills the maps so the first frames find an entry, then wires the phase steps of every task.
     */
    public SkyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Every constellation gets an entry before the first swap, so drawConstellationName does
        // not look up a missing key.
        for (Constellation c: Constellation.ALL) {
            objectInfos.put(c, ScreenPos.zero());
        }
        // Vector3.ZERO has z of 0, which is not positive, so each body stays hidden until the
        // model supplies real positions.
        for (ObjectType p : objectTypes) {
            bodyPositions.put(p, Vector3.ZERO);
        }

        // The draw task has a single step and meets the others only at the frame barrier.
        drawTask.addStep(this::drawFrameToSurface, frameBarrier);
        // All tasks start idle; onFrameReady sets needsRun from the dirty flag.
        drawTask.needsRun = false;

        // Phase 1 on this task sets time, observer and orientation in the model; the other two
        // tasks pass phase 1 with null steps and so wait for it.
        positionTask.addStep(this::updateSkyPosition, phaseBarrier);
        positionTask.addStep(() -> model.updateStars(0, 3), phaseBarrier);
        positionTask.addStep(model::updateConstellations, phaseBarrier);
        // finishUpdate runs after phase 3, when stars, constellations, planets and sky paths are
        // all updated.
        positionTask.addStep(model::finishUpdate, frameBarrier);
        positionTask.needsRun = false;

        // A null step only waits, so this task starts using the model after updateSkyPosition has
        // finished.
        modelTask.addStep(null, phaseBarrier);
        // Stars are split into three slices, 0, 1 and 2 of 3, one per task, all computed in phase
        // 2.
        modelTask.addStep(() -> model.updateStars(1, 3), phaseBarrier);
        // In phase 3, planets are computed alongside constellations on the position task and sky
        // paths on the sky task.
        modelTask.addStep(model::updatePlanets, phaseBarrier);
        modelTask.addStep(null, frameBarrier);
        modelTask.needsRun = false;

        skyTask.addStep(null, phaseBarrier);
        skyTask.addStep(() -> model.updateStars(2, 3), phaseBarrier);
        // Sun, twilight and grid paths depend on the observer and pole direction from phase 1.
        skyTask.addStep(this::updateSkyModel, phaseBarrier);
        skyTask.addStep(null, frameBarrier);
        skyTask.needsRun = false;
    }

    // -----------------------------------------------------------------------
    // Touch handling.
    // -----------------------------------------------------------------------

    /* Forwards touch events to the gesture detectors. */
    @Override public boolean onTouchEvent(MotionEvent event) {
        // Both detectors see every event; returning true keeps the gesture stream coming to this
        // view.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }

    /* Gets the sky object close to the touch event. */
    public Target targetAt(MotionEvent event) {
        // Find planets and solar system objects close to the touch event.
        float tx = event.getX(), ty = event.getY();

        // Closest body found so far; it stays null if no visible body lies within touchRadius.
        ObjectType bestPlanet = null;
        // Starting at touchRadius means only bodies within 24 dp of the touch can win.
        float smallestDistance = touchRadius;

        for (Map.Entry<ObjectType, Vector3> entry : bodyPositions.entrySet()) {
            Vector3 p = entry.getValue();
            float diffX = (float) p.x - tx;
            float diffY = (float) p.y - ty;
            float distance = (float) Math.sqrt(diffX * diffX + diffY * diffY);
            // Only bodies with positive z are drawn, so only those can be picked.
            if (entry.getValue().z > 0 && distance < smallestDistance) {
                smallestDistance = distance;
                bestPlanet = entry.getKey();
            }
        }
        // Earth is never returned. If it is nearest, the search moves on to stars.
        if (bestPlanet != null && bestPlanet != ObjectType.EARTH) {
            return Target.ofBody(bestPlanet);
        }

        // In absence of a planet, look for stars and NGC objects.
        if (hasFlag(2)) {
            // Passes -1 when no visible star lies within touchRadius of the touch.
            return Target.ofStar(findNearestNgcObject(event.getX(), event.getY(), touchRadius));
        } else {
            return Target.none();
        }
    }

    /** Finds the object within given radius around the event with the smallest distance to it. */
    private int findNearestNgcObject(float x, float y, double distanceMax) {
        // objectDistances is sorted in descending order, so stop at the first object
        // not larger than 1.3 * density.
        int nearest = -1;
        // The list is sorted by radius from largest down, so the loop stops at the first star of
        // radius at most 1.3 dp. For example, at density 2 the stars of 2.6 px and smaller cannot
        // be picked. distanceMax shrinks with each hit, so the last index kept is the closest.
        for (int i = 0; i < OBJECT_COUNT && objectDistances[i] > 1.3 * density; i++) {
            if (objectVisible[i]) {
                int i3 = 3 * i;
                float dx = objectScreenPos[i3] - x;
                float dy = objectScreenPos[i3 + 1] - y;
                float d = (float) Math.sqrt(dx * dx + dy * dy);
                if (d < distanceMax) {
                    nearest = i;
                    distanceMax = d;
                }
            }
        }
        // -1 when no star qualified.
        return nearest;
    }

    // -----------------------------------------------------------------------
    // Binary search over the object sizes.
    // -----------------------------------------------------------------------

    /* Returns the index of the first object smaller than distanceMax; objectDistances is sorted
     * in descending order. */
    public final int upperBound(int start, int end, float distanceMax) {
        // Binary search over the half-open range [start, end); it returns end if no entry is below
        // distanceMax. Example: distances 5, 3, 1, 0.5 with threshold 0.8 checks index 2 (1 is not
        // below), then index 3 (0.5 is below), and returns 3.
        if (start == end) {
            return start;
        } else {
            int mid = (start + end) >> 1;
            return objectDistances[mid] < distanceMax
                    ? upperBound(start, mid, distanceMax)
                    : upperBound(mid + 1, end, distanceMax);
        }
    }

    // -----------------------------------------------------------------------
    // Setting sensor parameters, orientation and Time.
    // -----------------------------------------------------------------------

    public float getCameraOpeningAngle() {
        return cameraAngle;
    }

    public Rotation getDeviceOrientation() {
        return deviceOrientation;
    }

    public double getHeadingAzimuth() {
        return headingAzimuth;
    }

    public double getHeadingHeight() {
        return headingHeight;
    }

    public Mode getMode() {
        return mode;
    }

    public Quaternion getOrientationQuaternion() {
        return orientation;
    }

    public Quaternion getOrientationFromHeading() {
        // Turns by minus the azimuth about Z, then tilts by the height plus a quarter turn about
        // X; a height of 0 gives a 90-degree tilt.
        Quaternion aOrientation = Quaternion.fromAxisAngle(-headingAzimuth, Axis.Z);
        aOrientation = aOrientation.multiply(Quaternion.fromAxisAngle(headingHeight + Math.PI/2, Axis.X));
        return aOrientation;
    }

    /**
     * Text size is 460 / angle, capped at 24 and floored at 12 for constellations and 16 for the
     * selected one, then scaled by density. At 36 degrees that is about 12.8 and 16; at 10 degrees
     * both are 24.
     */
    public void setCameraOpeningAngle(float cameraAngle) {
        this.cameraAngle = cameraAngle;
        cameraSmoothing = Math.min(1, 0.02 * this.cameraAngle);
        float textSize = Math.min(460f / this.cameraAngle, 24f);
        constellationPaint.setTextSize(density * Math.max(12f, textSize));
        selectedConstellationPaint.setTextSize(density * Math.max(16f, textSize));
        // The dirty flag makes onFrameReady schedule a model update for the next cycle.
        dirty.set(true);
    }

    public void setDeclination(float declinationDeg) {
        // The negative angle turns the sensor frame back by the magnetic declination.
        this.declinationOrientation = Quaternion.fromAxisAngle(-Math.toRadians(declinationDeg), Axis.Z);
        dirty.set(true);
    }

    /**
     * Both overloads keep the rotation and quaternion forms in step, then recompute the heading.
     */
    public void setDeviceOrientation(Rotation deviceOrientation) {
        this.deviceOrientation = deviceOrientation;
        orientation = deviceOrientation.toQuaternion();
        updateHeadingFromOrientation();
        dirty.set(true);
    }

    public void setDeviceOrientation(Quaternion orientation) {
        this.orientation = orientation;
        deviceOrientation = orientation.toRotation();
        updateHeadingFromOrientation();
        dirty.set(true);
    }

    /**
     * Keeps the given azimuth and height as they are instead of deriving them back from the new
     * orientation.
     */
    public void setHeading(double azimuthRadians, double heightRadians) {
        headingAzimuth = azimuthRadians;
        headingHeight = heightRadians;
        orientation = getOrientationFromHeading();
        deviceOrientation = orientation.toRotation();
        dirty.set(true);
    }

    public void setHeadingListener(HeadingListener headingListener) {
        this.headingListener = headingListener;
    }

    public void setLatitudeDeg(double latitudeDeg) {
        this.latitudeDeg = latitudeDeg;
        dirty.set(true);
    }

    public void setLongitudeDeg(double longitudeDeg) {
        this.longitudeDeg = longitudeDeg;
        dirty.set(true);
    }

    public void setMode(Mode mode) {
        // Does not set dirty; the mode takes effect in onFrameReady on the next frame barrier.
        this.mode = mode;
    }

    public void setOnSelectionChangedListener(SelectionChangedListener callback) {
        gestureHandler.setSelectionChangedListener(callback);
        // Sends the current selection at once, so the listener starts in sync; the callback must
        // not be null.
        callback.onSelectionChanged(selection);
    }

    public void setOnStopSensorListener(StopSensorListener callback) {
        gestureHandler.setStopSensorListener(callback);
    }

    public void setOrientationSensor(OrientationSensor orientationSensor) {
        this.orientationSensor = orientationSensor;
        // Recomputes the smoothing in the same way as setCameraOpeningAngle.
        cameraSmoothing = Math.min(1, 0.02 * this.cameraAngle);
    }

    public void setTime(long timeMillis) {
        // Integer division by 6000 groups times into 6-second buckets. 12000 and 17999 both fall
        // in bucket 2, so no update; 18000 is bucket 3 and marks the view dirty.
        if (time/6000 != timeMillis/6000) {
            dirty.set(true);
        }
        time = timeMillis;
    }

    // -----------------------------------------------------------------------
    // Interface to toggle options.
    // -----------------------------------------------------------------------

    @Override public void cycleFlags() {
        // Cycles name modes 8 to 16 to 32 and back to 8. The step to 32 happens only while flag 4
        // (constellations) is set; otherwise 16 returns to 8.
        int flag;
        if (hasFlag(8)) {
            flag = 16;
        } else if (hasFlag(16) && hasFlag(4)) {
            flag = 32;
        } else {
            flag = 8;
        }
        // All three mode bits are cleared first, so exactly one of them is set afterwards.
        setFlag(8, false);
        setFlag(16, false);
        setFlag(32, false);

        flags |= flag;
        dirty.set(true);
    }

    @Override public void toggleNightMode() {
        setFlag(128, !hasFlag(128));
    }

    @Override public void toggleEcliptic() {
        setFlag(1, !hasFlag(1));
    }

    @Override public void toggleLabels() {
        // Turning constellations off while their names (32) are shown resets the name mode to 8.
        if (hasFlag(4) && hasFlag(32)) {
            setFlag(8, true);
            setFlag(16, false);
            setFlag(32, false);
        }
        setFlag(4, !hasFlag(4));
    }

    // -----------------------------------------------------------------------
    // Drawing, cycling through the canvas frames.
    // -----------------------------------------------------------------------

    public final void copyModelArrays() {
        // Turns the sun fill and the -6, -12 and -18 degree twilight fills computed by
        // updateSkyModel into drawable paths.
        pathA = SkyPath.fromPoints(model.sunPoints);
        pathB = SkyPath.fromPoints(model.twilight6);
        pathC = SkyPath.fromPoints(model.twilight12);
        pathD = SkyPath.fromPoints(model.twilight18);
        // The label rotation comes from the model's rotation axis. When gz squared reaches 1, xy
        // is not positive and the rotation is 0, which avoids a meaningless atan2. For example, gx
        // 1, gy 0, gz 0 gives 90 degrees.
        final double gx = model.rotationMatrix.x, gy = model.rotationMatrix.y, gz = model.rotationMatrix.z;
        final double xy = 1 - gz * gz;
        screenRotation = xy > 0 ? (float) Math.toDegrees(Math.atan2(xy * gx, gy)) : 0;

        // The view arrays set the copy lengths, so each model array must be at least as long as
        // its target.
        System.arraycopy(model.horizonPoints, 0, horizonPoints, 0, horizonPoints.length);
        System.arraycopy(model.latitudePoints, 0, gridPoints, 0, gridPoints.length);
        System.arraycopy(model.tracePoints, 0, cardinalPoints, 0, cardinalPoints.length);
        System.arraycopy(model.circlePoints, 0, eclipticPoints, 0, eclipticPoints.length);
        System.arraycopy(model.objectValid, 0, objectVisible, 0, objectVisible.length);
        System.arraycopy(model.objectPoints, 0, objectScreenPos, 0, objectScreenPos.length);
        model.copyObjectTypes(objectTypes);

        // Swap the body and constellation maps with the model's for double-buffering; the
        // model keeps updating them in the worker threads.
        Map<ObjectType, Vector3> defunkPlanets = bodyPositions;
        // Swapping is safe here because this runs inside the frame barrier action, when no task is
        // drawing or updating.
        bodyPositions = model.bodyVectors;
        model.bodyVectors = defunkPlanets;

        Map<ObjectType, Vector3> defunctPlanetVectors = bodyPositionsSecond;
        bodyPositionsSecond = model.bodyVectorsCopy;
        model.bodyVectorsCopy = defunctPlanetVectors;

        Map<Constellation, ScreenPos> defunctConstellationPositions = objectInfos;
        objectInfos = model.constellationPos;
        model.constellationPos = defunctConstellationPositions;
    }

    /**
     * Runs under frameBarrier. needsRun on the position task tells whether the model was updated
     * during the cycle that just ended.
     */
    public final void onFrameReady() {
        boolean needsRun = positionTask.needsRun;
        if (needsRun) {
            // The same lock guards updateProjection, so projection values do not change during the
            // copy.
            synchronized (lock) {
                updateSelectedAngle();
                copyModelArrays();
            }
        }
        headingListener.onHeading(Math.toDegrees(headingAzimuth),
                Math.toDegrees(headingHeight),
                mode == Mode.MODE_LIVE? ((LiveSensor) orientationSensor).accuracy : 3);

        // In live mode, move the device orientation smoothly toward the sensor orientation.
        if (mode == Mode.MODE_LIVE && ((LiveSensor)orientationSensor).isValid()) {
            // Combines declination, the filtered sensor orientation and the display orientation
            // into the target orientation.
            Quaternion r = declinationOrientation
                    .multiply(((LiveSensor) orientationSensor).filter.orientation)
                    .multiply(getDisplayOrientation());
            // Steps the current orientation toward the target using cameraSmoothing. Because
            // setDeviceOrientation sets dirty, a valid live sensor causes a model update on every
            // cycle.
            setDeviceOrientation(orientation.conjugateMultiply(r).compose(r.scale(cameraSmoothing)).toMatrix());
        }
        // Drawing runs in the next cycle only if fresh arrays were just copied.
        drawTask.needsRun = needsRun;

        // getAndSet clears the flag in one step, so a setter that fires later marks the following
        // cycle instead of being lost.
        boolean dirty = this.dirty.getAndSet(false);
        // The three model tasks always get the same value, because each of them is a party of
        // phaseBarrier.
        positionTask.needsRun = dirty;
        modelTask.needsRun = dirty;
        skyTask.needsRun = dirty;
    }

    /* Returns the localized name of the selected constellation or planet. */
    private String getSelectedName() {
        // Empty string when nothing is selected, so the arrow text draws nothing.
        if (selection.isBody()) {
            return objectNames.get(selection.objectType);
        } else if (selection.isStar()) {
            return selection.getStarName();
        } else if (selection.isConstellation()) {
            return constellationNames.get(selection.constellation);
        } else {
            return "";
        }
    }

    /* Main drawing method, renders the sky to the attached surface. */
    public final void drawFrame(Canvas canvas) {
        // Sunlight/twilight paths.
        if (hasFlag(128)) {
            // Night mode replaces the background and all twilight fills with black; SRC overwrites
            // the previous frame.
            canvas.drawColor(Color.BLACK, PorterDuff.Mode.SRC);
        } else {
            canvas.drawColor(backgroundColor, PorterDuff.Mode.SRC);
            // The sun fill is laid down first, then the 6, 12 and 18 degree twilight fills over
            // it.
            drawSkyPath(canvas, pathA, pathColorA);
            drawSkyPath(canvas, pathB, pathColorB);
            drawSkyPath(canvas, pathC, pathColorC);
            drawSkyPath(canvas, pathD, pathColorD);
        }
        // The sun path outline is drawn in night mode too.
        canvas.drawPath(pathA, pathPaint);

        // Labels of the horizon and of the poles.
        canvas.rotate(screenRotation, horizonLabelPos[0], horizonLabelPos[1] - 3 * density);
        // Each label is rotated around an anchor 3 dp above its point; setMatrix(null) restores
        // identity before the next label.
        canvas.drawText(horizonLabel1, horizonLabelPos[0], horizonLabelPos[1] - 3 * density, textPaint);
        canvas.setMatrix(null);
        canvas.rotate(screenRotation, horizonLabelPos[2], horizonLabelPos[3] - 3 * density);
        canvas.drawText(horizonLabel2, horizonLabelPos[2], horizonLabelPos[3] - 3 * density, textPaint);
        canvas.setMatrix(null);
        canvas.rotate(screenRotation, horizonLabelPos[4], horizonLabelPos[5] - 3 * density);
        canvas.drawText(horizonLabel3, horizonLabelPos[4], horizonLabelPos[5] - 3 * density, textPaint);
        canvas.setMatrix(null);
        canvas.rotate(screenRotation, horizonLabelPos[6], horizonLabelPos[7] - 3 * density);
        canvas.drawText(horizonLabel4, horizonLabelPos[6], horizonLabelPos[7] - 3 * density, textPaint);
        canvas.setMatrix(null);
        canvas.rotate(screenRotation, horizonLabelPos[8], horizonLabelPos[9] - 3 * density);
        canvas.drawText(horizonLabel5, horizonLabelPos[8], horizonLabelPos[9] - 3 * density, textPaint);
        canvas.setMatrix(null);
        canvas.rotate(screenRotation, horizonLabelPos[10], horizonLabelPos[11] - 3 * density);
        canvas.drawText(horizonLabel6, horizonLabelPos[10], horizonLabelPos[11] - 3 * density, textPaint);
        canvas.setMatrix(null);
        canvas.rotate(screenRotation, horizonLabelPos[12], horizonLabelPos[13] - 3 * density);
        canvas.drawText(horizonLabel7, horizonLabelPos[12], horizonLabelPos[13] - 3 * density, textPaint);
        canvas.setMatrix(null);
        canvas.rotate(screenRotation, horizonLabelPos[14], horizonLabelPos[15] - 3 * density);
        canvas.drawText(horizonLabel8, horizonLabelPos[14], horizonLabelPos[15] - 3 * density, textPaint);
        canvas.setMatrix(null);

        // Marks both pole points, then writes their labels 5 dp above.
        canvas.drawPoints(poleLabelPos, pointPaint);
        canvas.rotate(screenRotation, poleLabelPos[0], poleLabelPos[1] - 5 * density);
        canvas.drawText(poleLabel1, poleLabelPos[0], poleLabelPos[1] - 5 * density, textPaint);
        canvas.setMatrix(null);
        canvas.rotate(screenRotation, poleLabelPos[2], poleLabelPos[3] - 5 * density);
        canvas.drawText(poleLabel2, poleLabelPos[2], poleLabelPos[3] - 5 * density, textPaint);
        canvas.setMatrix(null);

        // Grid lines.
        if (hasFlag(1)) {
            // All latitude circles are drawn first. Then the 360 floats at offset 8 * 360, which
            // is the ninth latitude, are drawn again in meridian paint.
            canvas.drawLines(eclipticPoints, horizonPaint);
            canvas.drawLines(eclipticPoints, 8*360, 360, meridianPaint);
            canvas.drawLines(gridPoints, horizonPaint);
            // Segment 0 (floats 0 to 3) and segment 9 (floats 36 to 39) are redrawn in meridian
            // paint.
            canvas.drawLines(gridPoints,0, 4, meridianPaint);
            canvas.drawLines(gridPoints,36, 4, meridianPaint);
        }

        boolean bShowConstellations = hasFlag(4);
        boolean bShowConNames = hasFlag(32);
        if (bShowConstellations) {
            for (Constellation c : Constellation.ALL) {
                // The selected constellation is skipped here so that it is drawn only once, on
                // top, with its own paint.
                if (c != selection.constellation) {
                    drawConstellation(canvas, c, constellationPaint);
                    if (bShowConNames) {
                        drawConstellationName(canvas, c, constellationPaint);
                    }
                }
            }
        }

        // The selected constellation is drawn with its own paint.
        Constellation selCon = selection.constellation;
        if (selCon != null) {
            drawConstellation(canvas, selCon, selectedConstellationPaint);
            drawConstellationName(canvas, selCon, selectedConstellationPaint);
        }

        // Trace lines from tracePoints, where updateSkyModel stores the pole direction.
        canvas.drawLines(cardinalPoints, gridPaint);

        if (!selection.isEmpty()) {
            // Horizon points are drawn only while something is selected.
            canvas.drawLines(horizonPoints, ruledPaint);
        }
        int selIndex = selection.starIndex;
        // Only stars with a radius of at least 0.8 px are candidates, and objectVisible filters
        // them further.
        for (int i = 0;i < visibleCount;++i) {
            if (objectVisible[i]) {
                drawObject(canvas, i, i == selIndex);
            }
        }
        // A selected star with an index past visibleCount still gets drawn and labelled.
        if (visibleCount < selIndex) {
            drawObject(canvas, selection.starIndex, true);
        }
        // Clamped to between 1.25 and 2. At 36 degrees it is about 1.39, at 20 degrees it is 2,
        // and at 60 degrees it is 1.25.
        labelScale = Math.max(1.25f, Math.min(50f / cameraAngle, 2));

        // Planets and moon.
        for (ObjectType body : objectTypes) {
            // Only bodies with positive z are drawn.
            if (bodyPositions.get(body).z > 0) {
                BodyInfo info = (BodyInfo) Astrolapp.instance.getBodyDrawables().get(body);
                if (body == ObjectType.SUN) {
                    // The Sun gets its own tint; every other body uses the shared color filter.
                    info.applyTint(sunTint);
                } else {
                    info.paint.setColorFilter(colorFilter);
                }
                float x = (float) bodyPositions.get(body).x;
                float y = (float) bodyPositions.get(body).y;

                // Saturn: adjust for rings coming out.
                float factor = 1;
                if (body == ObjectType.SATURN) {
                    // About 1.72 times the standard size, to make room for Saturn's rings.
                    factor = 31f/18f;
                }
                info.place(x, y, objectSize(body) * factor);

                // Mars, Venus, Mercury, Moon: adjust for phase and orientation.
                if (body == ObjectType.MOON || body == ObjectType.MERCURY
                        || body == ObjectType.VENUS || body == ObjectType.MARS) {
                    Vector3 p = bodyPositionsSecond.get(body);
                    // Rotation and shading come from the second vector, and only for these four
                    // bodies.
                    info.rotationDeg = (float) Math.toDegrees(Math.atan2(p.y, p.x));
                    info.shadeFactor = (float)Math.cos(p.z);
                }
                info.draw(canvas);
                // Labels sit 1.2 times the body size down and to the right, rotated with the
                // screen.
                if (showAllNames || selection.objectType == body) {
                    canvas.rotate(screenRotation, x, y);
                    float objectSize = objectSize(body);
                    float labelOffset = objectSize * 1.2f;
                    Paint style = selection.objectType == body
                            ? selectedHighlightPaint : normalLabelPaint;
                    canvas.drawText(objectNames.get(body),
                            x + labelOffset, y + labelOffset, style);
                    canvas.setMatrix(null);
                }
            }
        }
        // The arrow appears only when updateSelectedAngle found the selection off screen.
        if (!Float.isNaN(selectedAngle)) {
            canvas.rotate(selectedAngle, centerX, centerY);
            // A 48 dp square centred on the view; the canvas is rotated first, so the arrow points
            // along selectedAngle.
            arrowRect.left = (int) (centerX - 24*density);
            arrowRect.top = (int) (centerY - 24*density);
            arrowRect.right = (int) (centerX + 24*density);
            arrowRect.bottom = (int) (centerY + 24*density);
            canvas.drawBitmap(arrowBitmap, null, arrowRect, nameTextPaint);
            canvas.setMatrix(null);
            // The name is drawn after the matrix reset, so it stays horizontal at the arrow's top
            // edge.
            canvas.drawText(getSelectedName(), centerX, arrowRect.top, nameTextPaint);
        }
    }

    public final void drawSkyPath(Canvas canvas, SkyPath path, int skyColor) {
        // Fill type 3 covers the whole screen, 0 is an empty path.
        if (path.fillType == 3) {
            canvas.drawColor(skyColor);
        } else if (path.fillType != 0) {
            fillPaint.setColor(skyColor);
            canvas.drawPath(path, fillPaint);
        }
    }

    /* Calls drawFrame on the surface's canvas, using cached model information.*/
    public final void drawFrameToSurface() {
        // lockCanvas can return null when the surface is not ready; that frame is then skipped.
        try {
            SurfaceHolder holder = getHolder();
            Canvas canvas = holder.lockCanvas();
            if (canvas != null) {
                drawFrame(canvas);
                holder.unlockCanvasAndPost(canvas);
            }
        } catch (IllegalArgumentException | IllegalStateException e) {
            // The surface is gone; skip this frame.
        }
    }

    public final void drawConstellation(Canvas canvas, Constellation constellation, Paint style) {
        // Each int array is a chain of star indices; consecutive pairs form segments, and a
        // segment is drawn if either end has positive z.
        for (int[] lines : constellation.lines) {
            for (int i = 0, j = 1; j < lines.length; ++i, ++j) {
                int i3 = 3 * lines[i], j3 = 3 * lines[j];
                if (objectScreenPos[i3+2] > 0 || objectScreenPos[j3+2] > 0) {
                    canvas.drawLine(objectScreenPos[i3], objectScreenPos[i3+1],
                            objectScreenPos[j3], objectScreenPos[j3+1], style);
                }
            }
        }
    }

    public final void drawConstellationName(Canvas canvas, Constellation constellation, Paint style) {
        ScreenPos info = objectInfos.get(constellation);
        // Names are drawn only when the model gave the constellation a positive radius.
        if (info.radius > 0) {
            float x = (float)info.x, y = (float)info.y;
            String name = constellationNames.get(constellation);
            canvas.rotate(screenRotation, x, y);
            canvas.drawText(name, x, y, style);
            canvas.setMatrix(null);
        }
    }

    public final void drawObject(Canvas canvas, int index, boolean isSelected) {
        float r = objectDistances[index];
        float x = objectScreenPos[3*index], y = objectScreenPos[3*index + 1];
        // medium needs a radius above 2.5 dp, so it is only ever set together with large (above
        // 1.5 dp).
        markerDrawable.large = r > 1.5 * density;
        markerDrawable.medium = r > 2.5 * density;
        markerDrawable.x = x;
        markerDrawable.y = y;
        markerDrawable.radius = r;
        int color = StarCatalog.DEFAULT.colors[index];
        markerDrawable.setColor(color);
        // The marker and its label share this rotation around the star; the reset comes after the
        // label.
        canvas.rotate(screenRotation, x, y);
        markerDrawable.draw(canvas);

        // The selected object always gets a label, others only when highlighted.
        if (isSelected) {
            drawObjectLabel(canvas, index, selectedHighlightPaint);
        } else if (objectHighlight[index]) {
            highlightPaint.setColor(color);
            // The label alpha is the star's alpha capped at 255; it can be negative for dim stars.
            highlightPaint.setAlpha(Math.min(255, (int)objectAlphas[index]));
            drawObjectLabel(canvas, index, highlightPaint);
        }
        canvas.setMatrix(null);
    }

    public final void drawObjectLabel(Canvas canvas, int index, Paint style) {
        // Offset 2 dp plus 0.4 of the radius, applied equally to x and y.
        float labelOffset = 2 * density + 0.4f * objectDistances[index];
        canvas.drawText(starNames[index], labelOffset + objectScreenPos[3 * index],
                labelOffset + objectScreenPos[3 * index + 1], style);
    }

    /* Size of a body on screen: its projected size, but at least its scaled standard size. */
    public final float objectSize(ObjectType body) {
        // Named minimal because the projected size z is the lower bound; the standard size times
        // labelScale wins when it is larger.
        float minimal = (float) bodyPositions.get(body).z;
        float actual = sizes.get(body) * labelScale;
        return Math.max(actual, minimal);
    }

    // -----------------------------------------------------------------------
    // Direction toward the selected object
    // -----------------------------------------------------------------------

    /* Projects the label positions and computes the direction of the arrow toward a selected
     * object that is not on screen. */
    public final void updateSelectedAngle() {
        // Runs under the lock in onFrameReady, before copyModelArrays, so it reads the model's
        // fresh arrays.
        model.fillProjection(horizonLabelPos);
        model.projectTo(-model.rotation.x, -model.rotation.y, -model.rotation.z, poleLabelPos, 0);
        model.projectTo(model.rotation.x, model.rotation.y, model.rotation.z, poleLabelPos, 2);
        boolean onScreen;
        // With no selection the arrow is hidden. Otherwise the selection counts as on screen if
        // its star, body or constellation position passes isOnScreen.
        if (model.selection.isEmpty()) {
            onScreen = true;
        } else {
            onScreen = false;
            if (model.selection.isStar()) {
                int i3 = model.selection.starIndex * 3;
                onScreen = model.isOnScreen(model.objectPoints[i3], model.objectPoints[i3 + 1],
                        model.objectPoints[i3 + 2]);
            }
            if (!onScreen && model.selection.isBody()) {
                Vector3 v = model.bodyVectors.get(model.selection.objectType);
                onScreen = model.isOnScreen((float) v.x, (float) v.y, (float) v.z);
            }
            if (!onScreen && model.selection.isConstellation()) {
                ScreenPos pos = model.constellationPos.get(model.selection.constellation);
                onScreen = model.isOnScreen((float) pos.x, (float) pos.y, (float) pos.radius);
            }
        }
        double alpha;
        if (onScreen) {
            alpha = Double.NaN;
        } else {
            // Now project the selected object onto a screen coordinate.
            Vector3 c;
            // Stars and bodies give their vector directly; a constellation's equatorial vector
            // first goes through the sidereal matrix.
            if (model.selection.isStar()) {
                c = model.starVector(model.selection.starIndex);
                model.pointVector = c;
            } else if (model.selection.isBody()) {
                c = model.bodyVector(model.selection.objectType);
                model.pointVector = c;
            } else if (model.selection.isConstellation()) {
                // Get the constellation vector in equatorial coordinates.
                model.pointVector = model.constellationVector.get(model.selection.constellation);
                c = model.siderealMatrix.apply(model.pointVector);
                model.pointVector = c;
            }
            // Project onto horizontal and screen coordinates.
            c = model.observer.apply(model.pointVector);
            model.pointVector = c;
            // Degrees, with y negated. For example, c = (0, -1) gives 90 degrees and c = (1, 0)
            // gives 0.
            alpha = Math.toDegrees(Math.atan2(-c.y, c.x));
        }
        selectedAngle = (float) alpha;
    }

    // -----------------------------------------------------------------------
    // Updating the arrays in a worker thread
    // -----------------------------------------------------------------------

    /* Updates time and observer position in the model. */
    public final void updateSkyPosition() {
        // Phase 1 on the position task. The volatile fields are read once, so time and position
        // stay consistent for the whole update.
        updateProjection();
        long timeMillis = time;
        double lon = longitudeDeg;
        double lat = latitudeDeg;
        model.julianTime = timeMillis;
        model.utc = UTC.Companion.convert(timeMillis);
        model.geo = GeoPosition.Companion.of(lon, lat, timeMillis);
        SiderealClock clock = new SiderealClock(model.utc);
        double siderealAngle = clock.siderealTime();
        Rotation ae = clock.sunPosition();
        Nutation nut = new Nutation(model.utc);
        double eps = nut.compute(Angle.Companion.fromDegrees(lon), clock).value;
        final double latitudeRad = Math.toRadians(lat);
        // The sidereal angle about X, combined with the sun-position rotation.
        model.siderealMatrix = Rotation.Companion
                .rotation(siderealAngle, Axis.X)
                .times(ae);
        // Tilts by latitude minus 90 degrees about Y, after a turn of minus eps about Z.
        model.declinationMatrix = Rotation.Companion.rotation(latitudeRad - Math.PI/2, Axis.Y)
                .times(Rotation.Companion.rotation(-eps, Axis.Z));
        model.poleDirection = new Euler(1, -Math.PI/2, Math.PI/2 - siderealAngle);

        // 10 * 1000 * 60 ms is 10 minutes. lastRefresh only moves when that gap is exceeded.
        model.timeJumped = Math.abs(model.julianTime - model.lastRefresh) > 10 * 1000 * 60; // 10 minutes
        if (model.timeJumped) {
            model.lastRefresh = model.julianTime;
        }
        // 100 * 60 ms is 6 seconds, the same step at which setTime marks the view dirty.
        model.timeStepped = Math.abs(model.julianTime - model.lastUpdate) > 100 * 60;
        if (model.timeStepped) {
            model.lastUpdate = model.julianTime;
        }
        // Hands the UI-side selection and orientation to the model for this cycle's phases.
        model.selection = selection;
        model.setOrientation(deviceOrientation);
    }

    /* Updates the camera projection and the star sizes for the current opening angle. */
    public final void updateProjection() {
        // The lock keeps onFrameReady's copy from seeing a half-updated projection.
        synchronized (lock) {
            // width / tan(angle). For example, 1080 px at 36 degrees gives about 1487 px, and the
            // field of view is atan(height / focal length).
            float focalLength = width / (float) Math.tan(Math.toRadians(cameraAngle));
            float fovRad = (float) Math.atan(height / focalLength);
            model.focalLength = focalLength;
            model.fovRad = fovRad;
            model.tanFov = Math.tan(model.fovRad);
            model.projection = new Rotation(
                    -focalLength, 0, centerX,
                    0, focalLength, centerY,
                    0, 0, 1);
            // Objects slightly outside the view still count, with 128 dp of extra margin on the
            // left and 32 dp on the other sides.
            model.clipRect.left = this.left - 128 * density;
            model.clipRect.right = this.right + 32 * density;
            model.clipRect.top = this.top - 32 * density;
            model.clipRect.bottom = this.bottom + 32 * density;
            model.viewRect.left = this.left;
            model.viewRect.right = this.right;
            model.viewRect.top = this.top;
            model.viewRect.bottom = this.bottom;
            gestureHandler.scaleFactor = focalLength;
        }
        float currentScale = referenceAngle / cameraAngle;
        // Star sizes are recomputed only when the scale or the show-all flag (16) changes.
        if (currentScale != lastScale || showAllNames != hasFlag(16)) {
            lastScale = currentScale;
            showAllNames = hasFlag(16);
            float inverseDensity = 1f / density;
            for (int i = 0; i < OBJECT_COUNT; i++) {
                objectDistances[i] = StarCatalog.DEFAULT.radii[i] * currentScale;
                // With radius 2 px at density 1 the alpha is -200, so no highlight; 2.5 px gives
                // 375.
                objectAlphas[i] = objectDistances[i] * 1150f * inverseDensity - 2500f;
                objectHighlight[i] = showAllNames && objectAlphas[i] > 1f;
            }
            // Relies on the descending order of objectDistances, which follows the catalog radii.
            visibleCount = upperBound(0, OBJECT_COUNT, 0.8f);
        }
    }

    /* Updates the sunlight paths and the grid lines in the model. */
    public final void updateSkyModel() {
        // Phase 3 on the sky task; observer and poleDirection were set in phase 1.
        Vector3 lst = model.observer.apply(model.poleDirection.toVector());
        model.store(lst, model.tracePoints, 0);
        model.setRotation(model.rotationMatrix);
        model.computeSun(Epochs.now(), model.sunPoints);
        model.computeTwilight(-6, model.twilight6);
        model.computeTwilight(-12, model.twilight12);
        model.computeTwilight(-18, model.twilight18);
        // The grid is only computed when flag 1 is on; each latitude gives one segment at offset 4
        // * i.
        if (hasFlag(1)) {
            for (int i = 0; i < model.latitudes.length; ++i) {
                Vector3 p = model.rotationMatrix.apply(model.latitudes[i]);
                model.store(p, model.latitudePoints, 4 * i);
            }
            model.setRotation(model.rotationMatrix);
            for (int i = 0; i < SkyModel.LATITUDES.length; ++i) {
                int start = i * 360;
                int end = start + 360;
                double phi = Math.toRadians(SkyModel.LATITUDES[i]);
                // Only latitudes with class 2 get a projected circle; the others are filled with
                // NaN over their 360 floats.
                if (model.latitudeClass(phi) == 2) {
                    model.computeLatitude(phi, model.latScratch);
                    model.projectPath(model.latScratch, model.latScreenPath);
                    SkyModel.storePath(model.latScreenPath, model.circlePoints, start);
                } else {
                    Arrays.fill(model.circlePoints, start, end, Float.NaN);
                }
            }
        } else {
            // Grid is hidden: clear its points.
            Arrays.fill(model.latitudePoints, Float.NaN);
            Arrays.fill(model.circlePoints, Float.NaN);
        }
    }

    /* Derives heading azimuth and height from the device orientation. */
    public final void updateHeadingFromOrientation() {
        Rotation directionRotation = deviceOrientation;
        // Uses the negated rotation components. Azimuth is atan2(x, y), and height is measured
        // against the horizontal length. For example, x 1, y 0 gives an azimuth of pi / 2.
        double x = -directionRotation.x, y = -directionRotation.y, z = -directionRotation.z;
        headingAzimuth = Math.atan2(x, y);
        double radiusXY = Math.sqrt(y * y + x * x);
        headingHeight = Math.atan2(z, radiusXY);
    }

    // -----------------------------------------------------------------------
    // Mechanism to manage the ExecutorService.
    // -----------------------------------------------------------------------

    @Override public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // A size change goes through invalidateFrame; the worker threads keep running.
        invalidateFrame();
    }

    @Override public void surfaceCreated(SurfaceHolder holder) {
        // shutdownNow interrupts threads waiting at the barriers, which breaks them. reset makes
        // both barriers usable again for the new threads.
        phaseBarrier.reset();
        frameBarrier.reset();
        // One thread per task, because every task blocks on a barrier; with fewer threads a task
        // would never start, and the barriers would wait forever.
        executor = Executors.newFixedThreadPool(tasks.length);
        for (Runnable runnable : tasks) {
            executor.execute(runnable);
        }
    }

    @Override public void surfaceDestroyed(SurfaceHolder holder) {
        // Interrupts the worker threads; surfaceCreated builds a new executor the next time.
        executor.shutdownNow();
    }
}

/*
 * Backs the sky chart with a surface that holds the observer's location, time, view mode,
 * selection, display flags and the pan and zoom that touches build up. Nearly every setter stores
 * its value and then raises drawRequested. While the surface exists, three FrameLoop workers run
 * on their own threads: each runs its SkyRenderTasks in a fixed order and meets the others at two
 * CyclicBarriers. Surface callbacks control the workers: created resets the barriers and starts
 * them, changed stops them, reallocates both bitmaps at the new size and restarts them, and
 * destroyed stops them and frees the bitmaps. surfaceDestroyed dereferences the executor that
 * surfaceCreated assigns.
 */
package com.cylano.astrolapp.sky.view;

import app.sky.AstroUtils;

import app.render.AnimationState;
import app.render.FrameLoop;
import app.render.HeadingListener;
import app.render.CenterChangedListener;
import app.render.SelectionListener;
import app.render.SkyGestureListener;
import app.render.SkyRenderTask;
import app.render.SkyViewMode;
import app.render.StartValueAnimation;
import app.render.StopSensorListener;
import app.render.ValueSource;

import app.chart.CachedBitmapLayer;
import app.chart.ChartResources;
import app.chart.SkyChartDrawer;

import app.sky.draw.AstroChartView;
import app.sky.draw.SkyPainter;
import app.sky.draw.SkyRenderer;

import app.location.ReferenceTouchRunnable;

import app.ephemeris.Body;

import astronomy.model.ObjectPosition;

import geometry.Matrix3;
import geometry.MutableVector3;
import geometry.Quaternion;
import geometry.ReferenceFrame;
import geometry.Vector3;

import sensors.fusion.OrientationTracker;

import sky.catalog.DeepSkyObject;
import sky.catalog.SkyConstants;
import sky.catalog.StarCatalog;

import com.cylano.astrolapp.R;

import math.PlanetPosition;

import support.Pair;

import app.display.DisplayOptions;
import app.display.ViewGeometry;

import androidx.annotation.Nullable;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.databinding.ObservableField;

import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantLock;

import lombok.Getter;
import lombok.Setter;

/**
 * A {@link SurfaceView} for the sky chart. While the surface exists, a group of {@link FrameLoop}
 * workers renders into two {@link CachedBitmapLayer}s, coordinated by two {@link CyclicBarrier}s.
 */
public final class SkySurfaceView extends SurfaceView implements SurfaceHolder.Callback {

    // Constants
    public static final DisplayOptions DEFAULT_OPTIONS =
            new DisplayOptions(true, false, false, false, true, false, true, false, false,
                    false, true, false, false, false, 30638);

    @Getter @Setter public HeadingListener headingListener;
    @Getter @Setter public StopSensorListener onStopSensorListener;
    @Getter @Setter public CenterChangedListener onCenterChangedListener;
    @Getter @Setter public SelectionListener onSelectionChangedListener;

    // Device location (but not orientation)
    @Getter public double longitudeDeg;
    /**
     * The sign of this value matters: setLatitudeDeg compares old and new signs to detect an
     * equator crossing, and updateTiltFlags passes it on as a hemisphere flag.
     */
    @Getter public double latitudeDeg;
    @Getter @Setter public long time;

    // Surface management
    public ExecutorService executor;

    @Getter @Setter
    public SkyRenderer model;

    public boolean canDraw;
    /**
     * Once setLatitudeDeg sets this flag, it keeps it true on every later call, so only other code
     * can clear it.
     */
    public boolean crossedEquator;
    public boolean scaling;
    public boolean updatePending;
    public boolean interactive;
    public Vector3 lastRotation;
    @Nullable public ObjectPosition selected;
    @Nullable public ObjectPosition centered;
    public PointF pendingTap;
    public PointF pendingLongPress;
    @Getter @Setter public OrientationTracker sensor;

    /**
     * This starts true, so the first frame is drawn without a request, and every setter here sets
     * it again.
     */
    public final AtomicBoolean drawRequested;
    public final AtomicBoolean pauseRendering;
    /** A request to reset the display; the frame task takes it. */
    public final AtomicBoolean surfaceReady;
    public final ObservableField<SkyViewMode> viewMode;
    /**
     * setViewMode reads this plain copy, not the observable, to pick the transition animation, and
     * writes only the observable.
     */
    public SkyViewMode viewModeValue;
    private DisplayOptions viewFlags;
    public ViewGeometry viewGeometry;

    // Touch logic
    public final GestureDetector gestureDetector;
    public final ScaleGestureDetector scaleGestureDetector;

    /**
     * This starts as an empty array, so readers must not assume a fixed length before something
     * else sets it.
     */
    @Getter @Setter public float[] currentRotShiftZoomState;
    /**
     * This holds the focus x and y and the scale factor in z. Its neutral value has scale 1, so an
     * untouched value leaves the zoom as it is.
     */
    public PlanetPosition pendingScale;
    public PlanetPosition pendingPosition;
    public PointF pendingRotShift;
    /**
     * The take methods synchronize on this object's monitor rather than calling lock(), so other
     * code has to use the same monitor for its updates to be atomic with the reads.
     */
    public final ReentrantLock stateLock;
    public final AstroChartView controller;
    public final SkyPainter deviceModel;

    // Members handling layered rendering
    public CachedBitmapLayer rendererA;
    public CachedBitmapLayer rendererB;
    /**
     * The surface callbacks loop over this array to resize and free both layers together;
     * findItemAt hit-tests against rendererB only.
     */
    public final CachedBitmapLayer[] renderers;

    // Members animating the rotation
    public Quaternion declinationRotation;
    public final StartValueAnimation animatorA;
    public final AnimationState animatorB;
    /**
     * setDeclination sets this to the live rotation, while declinationRotation is what setViewMode
     * hands to the animator as its start value.
     */
    public Quaternion declinationRotationValue;
    /**
     * This starts at Long.MIN_VALUE.
     */
    public long lastFrameTime;

    // Worker threads and synchronization mechanisms
    public final CyclicBarrier resetBarrier;
    public final CyclicBarrier frameBarrier;
    public final FrameLoop[] threadGroups;

    public SkySurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        getHolder().addCallback(this);
        getHolder().setFormat(PixelFormat.RGBA_8888);

        // Init layers
        var attr = context.getTheme().obtainStyledAttributes(attrs, R.styleable.SkyView, 0, 0);
        var chartDrawableProvider = new ChartResources(context, attr);
        // The TypedArray is recycled right after ChartResources is built, so that constructor must
        // read every attribute it needs straight away.
        attr.recycle();

        drawRequested = new AtomicBoolean(true);
        pauseRendering = new AtomicBoolean(false);
        surfaceReady = new AtomicBoolean(false);
        SkyViewMode initialMode = SkyViewMode.MODE_3D;
        viewMode = new ObservableField<>(initialMode);
        viewModeValue = initialMode;
        DisplayOptions options = viewFlags = DEFAULT_OPTIONS;
        viewGeometry = new ViewGeometry(0.0, 0.0, 63);

        // One listener serves both detectors
        SkyGestureListener gestureListener = new SkyGestureListener(this);
        gestureDetector = new GestureDetector(context, gestureListener);
        scaleGestureDetector = new ScaleGestureDetector(context, gestureListener);

        currentRotShiftZoomState = new float[0];
        pendingScale = new PlanetPosition(0.0, 0.0, 1.0);
        pendingRotShift = new PointF(0.0F, 0.0F);
        stateLock = new ReentrantLock();

        // The same five values go, in the same order, to both the chart view and the device
        // painter. For a density of 2 px per dp, nearSize is 10 and farSize is 100.
        double scale = chartDrawableProvider.pxPerDp;
        double starSize = chartDrawableProvider.horizonLabelSize;
        double fontSize = chartDrawableProvider.starRadiusFraction;
        double nearSize = 5 * scale;
        double farSize = 50 * scale;
        controller = new AstroChartView(options, scale, starSize, fontSize, nearSize, farSize);
        deviceModel = new SkyPainter(scale, starSize, fontSize, nearSize, farSize);

        // Two cached bitmap layers
        rendererA = new CachedBitmapLayer(chartDrawableProvider);
        rendererB = new CachedBitmapLayer(chartDrawableProvider);
        renderers = new CachedBitmapLayer[]{rendererA, rendererB};

        declinationRotation = Quaternion.IDENTITY;
        // Index 0 and index 1 bind each animator to a separate value source on this view.
        animatorA = new StartValueAnimation(new ValueSource(this, 0));
        animatorB = new AnimationState(new ValueSource(this, 1));
        declinationRotationValue = declinationRotation;
        lastFrameTime = Long.MIN_VALUE;

        // Two-party barrier shared by the second and third worker loops
        resetBarrier = new CyclicBarrier(2, new ReferenceTouchRunnable(1));

        // Three-party barrier shared by all worker loops
        frameBarrier = new CyclicBarrier(3, new SkyRenderTask(this, 0));

        // Three worker loops, each running its tasks in order, each task followed by its barrier
        threadGroups = new FrameLoop[]{
                new FrameLoop(new Pair[]{new Pair(new SkyRenderTask(this, 1), frameBarrier)}),
                new FrameLoop(new Pair[]{new Pair(new SkyRenderTask(this, 2), resetBarrier),
                        new Pair(new SkyRenderTask(this, 3), frameBarrier)}),
                new FrameLoop(new Pair[]{new Pair(new SkyRenderTask(this, 4), resetBarrier),
                        new Pair(new SkyRenderTask(this, 5), frameBarrier)})
        };
    }

    private void setViewGeometry(ViewGeometry viewGeometry) {
        this.viewGeometry = viewGeometry;
        requestRedraw();
    }

    /**
     * Only two transitions animate, both from the same animator and start value: 3D to live takes
     * 800 ms and clears the centered object, and live to 3D takes 200 ms. Any other pair, or
     * animate false, just switches mode.
     */
    public void setViewMode(SkyViewMode mode, boolean animate) {
        if (animate) {
            SkyViewMode current = viewModeValue;
            AnimationState animation = animatorA;
            if (current == SkyViewMode.MODE_3D && mode == SkyViewMode.MODE_LIVE) {
                animation.startValue = declinationRotation;
                ValueAnimator animator = animation.animator;
                animator.setDuration(800L);
                animator.start();
                setCentered(null);
            }
            if (viewModeValue == SkyViewMode.MODE_LIVE && mode == SkyViewMode.MODE_3D) {
                animation.startValue = declinationRotation;
                ValueAnimator animator = animation.animator;
                animator.setDuration(200L);
                animator.start();
            }
        }

        // Changing the mode can change the selection's horizontal position, so the tilt flags are
        // recomputed for the current selection.
        viewMode.set(mode);
        ObjectPosition selected = this.selected;
        if (selected != null)
            updateTiltFlags(selected);

        requestRedraw();
    }

    /** Returns the accumulated pinch (focus x, y and scale factor in z) and resets it to a neutral scale. */
    public PlanetPosition takePendingOrientation() {
        PlanetPosition rotation;
        // This synchronizes on the lock object's monitor and does not call stateLock.lock(). Code
        // that adds to pendingScale must synchronize the same way for the read and the reset to
        // happen as one step.
        synchronized (stateLock) {
            // A fresh neutral object replaces the field instead of being reset in place, so the
            // caller owns the returned one and later pinches cannot alter it.
            rotation = pendingScale;
            pendingScale = new PlanetPosition(0.0, 0.0, 1.0);
        }
        return rotation;
    }

    /** Returns the accumulated shift and resets it to zero. */
    public PointF takePendingRotShift() {
        PointF shift;
        synchronized (stateLock) {
            shift = pendingRotShift;
            // As with the pinch, a new zero shift replaces the field so the returned PointF
            // belongs to the caller.
            pendingRotShift = new PointF(0.0F, 0.0F);
        }
        return shift;
    }

    /**
     * Returns the {@link ObjectPosition} of the object drawn nearest to {@code x} and {@code y},
     * within the marker size, or null if there is none.
     */
    public ObjectPosition findItemAt(float x, float y) {
        // Solar system bodies take priority: any body within range wins over a closer deep sky
        // object, and stars are searched only when neither is found. Each search keeps only hits
        // strictly nearer than markerSize. With markerSize 20, a planet 15 px away and a deep sky
        // object 5 px away, the planet is returned.
        SkyChartDrawer renderer = rendererB;
        float markerSize = renderer.markerSize;
        ObjectPosition result = null;
        float minDist = markerSize;
        Body nearestSolObj = null;
        for (var entry : renderer.planetPositions.entrySet()) {
            var obj = entry.getKey();
            var s = entry.getValue();
            float d = AstroUtils.distance2D((float) s.x, (float) s.y, x, y);
            // A body counts only when its z is positive. Deep sky objects below have no such
            // check.
            if (s.z > 0.0 && d < minDist) {
                nearestSolObj = obj;
                minDist = d;
            }
        }
        DeepSkyObject nearestDso = null;
        // Deep sky objects are searched only while Messier objects are shown in the renderer's
        // options.
        if (renderer.options.areMessierObjectsVisible) {
            float minDistDso = markerSize;
            for (var entry : renderer.starPositions.entrySet()) {
                var obj = entry.getKey();
                var dsoPos = entry.getValue();
                float d = AstroUtils.distance2D((float) dsoPos.x, (float) dsoPos.y, x, y);
                if (d < minDistDso) {
                    minDistDso = d;
                    nearestDso = obj;
                }
            }
        }
        if (nearestSolObj != null) {
            result = new ObjectPosition(0, nearestSolObj, null, null, null,
                    nearestSolObj.toString(), 29);
        } else if (nearestDso != null) {
            result = new ObjectPosition(0, null, null, nearestDso, null, null, 55);
        } else if (renderer.options.areStarsVisible) {
            float minDistStar = markerSize;
            int i = 0;
            int nearestStar = -1;
            StarCatalog catalog;
            int count;
            // Stars are scanned in catalog order, skipping hidden ones. The scan ends early at the
            // first visible star whose z is not above 1.3 times renderer.scale, keeping the
            // nearest in-range star seen before that point.
            while (true) {
                catalog = SkyConstants.INSTANCE;
                count = catalog.count;
                if (i >= count)
                    break;
                boolean visible = renderer.visibleFlags[i];
                MutableVector3[] positions = renderer.positions;
                if (visible && !(positions[i].z > renderer.scale * 1.3))
                    break;
                if (visible) {
                    MutableVector3 s = positions[i];
                    float d = AstroUtils.distance2D((float) s.x, (float) s.y, x, y);
                    if (d < minDistStar) {
                        nearestStar = i;
                        minDistStar = d;
                    }
                }
                i++;
            }
            // nearestStar stays -1 when no star was within range, and then result is still null.
            if (nearestStar > -1 && nearestStar < count)
                result = new ObjectPosition(nearestStar, null, null, null,
                        catalog.types[nearestStar], "HR " + catalog.ids[nearestStar], 14);
            return result;
        }
        return result;
    }

    public void requestRedraw() {
        drawRequested.set(true);
    }

    /**
     * Adjusts the view flags when the selected object is more than 27 degrees above or below
     * the horizon.
     */
    public void updateTiltFlags(ObjectPosition selectedObject) {
        // z of the horizontal vector is taken as the sine of the altitude. If it falls outside -1
        // to 1, asin gives NaN, both comparisons fail and the current flags are applied again
        // unchanged.
        double alt = Math.asin(controller.toHorizontal(selectedObject).z);
        DisplayOptions options;
        // 0.4712... rad = 27 degrees
        if (alt > 0.47123889803846897) {
            // Both copies start from the current viewFlags. Above the limit, the latitude test is
            // latitude > 0; below it, latitude < 0. Between the limits, setViewFlags still runs
            // and requests a redraw.
            options = DisplayOptions.copy(viewFlags, false, false, false, false, false, false, false,
                    false, false, false, false, false, latitudeDeg > 0.0, false, 24575);
        } else {
            options = viewFlags;
            if (alt < -0.47123889803846897)
                options = DisplayOptions.copy(options, false, false, false, false, false, false, false,
                        false, false, false, false, false, latitudeDeg < 0.0, false, 24575);
        }

        setViewFlags(options);
    }

    public ObjectPosition getCentered() {
        return centered;
    }

    public Matrix3 getDeviceOrientation() {
        return deviceModel.getRotation().toMatrix();
    }

    public ObjectPosition getSelected() {
        return selected;
    }

    public DisplayOptions getViewFlags() {
        return viewFlags;
    }

    public ObservableField<SkyViewMode> getViewMode() {
        return viewMode;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The scale detector sees each event before the gesture detector. Returning true keeps the
        // whole touch stream coming to this view.
        scaleGestureDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        requestRedraw();
        return true;
    }

    public void setCentered(ObjectPosition centered) {
        this.centered = centered;
        requestRedraw();
    }

    public void setDeclination(float declination) {
        // Declination is negated and converted to radians for a rotation about Z, so 10 degrees
        // becomes about -0.1745 rad.
        declinationRotationValue = AstroUtils.rotationQuaternionFromAxis(-Math.toRadians(declination), ReferenceFrame.Z);
        requestRedraw();
    }

    // Device rotation
    public void setDeviceOrientation(Matrix3 m) {
        // Unlike the other setters, this one does not request a redraw.
        deviceModel.setOrientationFrom(m);
    }

    public void setLatitudeDeg(double latitudeDeg) {
        // Zero counts as northern. Going from 0.5 to -0.2 sets the flag, and so does the first
        // negative value after the initial 0.0.
        crossedEquator = (this.latitudeDeg >= 0 && latitudeDeg < 0)
                || (this.latitudeDeg < 0 && latitudeDeg >= 0)
                || crossedEquator;
        this.latitudeDeg = latitudeDeg;
        requestRedraw();
    }

    public void setLongitudeDeg(double longitudeDeg) {
        this.longitudeDeg = longitudeDeg;
        requestRedraw();
    }

    public void setMarginBottom(float margin) {
        // Each margin setter passes a copy of the geometry with one value replaced and goes
        // through setViewGeometry, so a redraw follows.
        setViewGeometry(ViewGeometry.copy(viewGeometry, 0.0, 0.0, 0.0, 0.0, 0.0, margin, 31));
    }

    public void setMarginLeft(float margin) {
        setViewGeometry(ViewGeometry.copy(viewGeometry, 0.0, 0.0, margin, 0.0, 0.0, 0.0, 59));
    }

    public void setMarginRight(float margin) {
        setViewGeometry(ViewGeometry.copy(viewGeometry, 0.0, 0.0, 0.0, margin, 0.0, 0.0, 55));
    }

    public void setMarginTop(float margin) {
        setViewGeometry(ViewGeometry.copy(viewGeometry, 0.0, 0.0, 0.0, 0.0, margin, 0.0, 47));
    }

    public void setSelected(ObjectPosition selected) {
        this.selected = selected;
        requestRedraw();
    }

    // Display flags
    public void setViewFlags(DisplayOptions value) {
        this.viewFlags = value;
        requestRedraw();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Running worker loops are stopped, and the old images released, before resizing; they
        // start again below
        boolean running = executor != null && !executor.isShutdown();
        // surfaceDestroyed also recycles the bitmaps and sets them to null, so the recycle check
        // in the loop below skips them.
        if (running) surfaceDestroyed(holder);
        // Resize cached images
        for (var renderer : renderers) {
            var oldBitmap = renderer.bitmap;
            if (oldBitmap != null) oldBitmap.recycle();
            // Each layer takes width × height × 4 bytes. A 1080 × 1920 surface needs 8,294,400
            // bytes per layer, about 16.6 MB for both.
            var newBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            renderer.canvas = new Canvas(newBitmap);
            renderer.bitmap = newBitmap;
        }

        // The geometry takes the new width and height before the workers restart, so their first
        // pass sees the new size.
        setViewGeometry(ViewGeometry.copy(viewGeometry, width, height, 0.0, 0.0, 0.0, 0.0, 60));
        if (running) surfaceCreated(holder);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // A barrier that was broken when shutdownNow interrupted waiting threads stays broken
        // until reset, so both are reset before any new loop can await them.
        frameBarrier.reset();
        resetBarrier.reset();
        // There is one thread per loop because every loop blocks at the barriers until the others
        // arrive; with fewer threads they would wait forever.
        executor = Executors.newFixedThreadPool(threadGroups.length);
        for (var threadGroup : threadGroups) {
            // The flag is set before each loop is submitted, so the loop sees it set when it
            // begins.
            threadGroup.running = true;
            executor.execute(threadGroup);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        try {
            // Stop the worker loops and wait for them to finish
            for (var threadGroup : threadGroups) {
                // Clearing the flags first and then calling shutdownNow stops loops between tasks
                // and interrupts those blocked in a barrier wait.
                threadGroup.running = false;
            }
            ExecutorService service = executor;
            service.shutdownNow();
            // The result of awaitTermination is ignored, so the bitmaps are recycled after 20
            // seconds even if a loop is still running.
            service.awaitTermination(20L, TimeUnit.SECONDS);

            // Destroy canvas and release memory
            for (var renderer : renderers) {
                var oldBitmap = renderer.bitmap;
                if (oldBitmap != null) oldBitmap.recycle();
                renderer.bitmap = null;
            }
        } catch (Throwable thrown) {
            // Any Throwable, including an InterruptedException from awaitTermination, is thrown
            // again unchanged without this callback declaring it.
            throw rethrow(thrown);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

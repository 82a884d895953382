/*
 * An Android view that draws a sky model through three layers, grid, planets and labels, painted
 * in that order in onDraw, with the selected target marked and labelled on top. The constructor
 * reads styled attributes for location, text appearances and colors, then sets time and location
 * on the Sky and calls updateSky, which rotates the view and recenters it. Display options are bit
 * flags in displayStyle; toggles and setFlag change them, and updateOrientation turns flags and
 * latitude into sky orientation, mirroring and matrix. Touches go to a GestureDetector whose
 * handler selects, centers or zooms using a hit test over labelled bodies and then stars. Drawing,
 * resizing, time and sky updates synchronize on the view instance, so they do not interleave.
 */
package com.cylano.astrolapp.astrolabe;

import common.observable.HemisphereSwitch;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import sky.kit.data.objects.ObjectType;
import sky.kit.model.bodies.CelestialBody;
import sky.kit.model.math.Angle;
import sky.kit.model.math.Vector3;
import sky.kit.model.sky.Sky;
import sky.kit.view.Styleable;
import sky.kit.view.bodies.BodyInfo;
import sky.kit.view.layers.BackgroundLayer;
import sky.kit.view.layers.BaseView;
import sky.kit.view.layers.GridLayer;
import sky.kit.view.layers.LabelLayer;
import sky.kit.view.layers.Layer;
import sky.kit.view.layers.PlanetLayer;
import sky.kit.view.layers.SelectionCallbacks;
import sky.kit.view.targets.Target;

import com.cylano.astrolapp.Astrolapp;
import com.cylano.astrolapp.R;

import java.util.Iterator;

/**
 * A view showing the sky as seen from the given location.
 */
public class AstrolabeView extends BaseView implements BackgroundLayer {
    /**
     * Set in updateOrientation: true when sky.orientation, read back after setting it, is not
     * positive.
     */
    public HemisphereSwitch northern = new HemisphereSwitch();
    public final Sky sky = new Sky();
    /**
     * Target that scrollToCenter keeps at the view center; empty means no centering, and scrolling
     * clears it.
     */
    public Target centered = Target.empty();
    public Target selected = Target.empty();
    /**
     * Scratch angle shared by updateSky and getAngleSouthWest, so each call overwrites the value
     * the other left.
     */
    public final Angle angle = new Angle();
    public final Paint strokePaint = new Paint();
    public final Paint fillPaint = new Paint();
    /**
     * Only the z component is written here, in onDraw, from the selected target's depth just
     * before the marker is drawn.
     */
    public final Vector3 screenPoint = new Vector3(0, 0, 1);

    /**
     * Flags restored by reset(); the constructor may replace it with the value of attribute 6.
     */
    public int defaultStyle = 18;
    public int displayStyle = 18;

    public SelectionCallbacks.SelectionChangedListener selectionListener = target -> {
    };

    /**
     * The degree setters store radians via Math.toRadians; the constructor stores the attribute
     * values exactly as read.
     */
    public double longitude, latitude;
    public final GestureDetector gestureDetector;
    /**
     * Pixels per dip, from converting one dip; on a display of density 2, selectionRadius becomes
     * 48 px.
     */
    public final float density = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
    public final float selectionRadius = density * 24.0f;
    public CenterChangeListener centerListener = target -> {
    };

    public final GridLayer backgroundLayer;
    public final PlanetLayer planetLayer;
    public final LabelLayer labelLayer;

    public AstrolabeView(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.astrolabeViewStyle);
    }

    /**
     * The layers are created first because the attribute block below configures them.
     */
    public AstrolabeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);
        backgroundLayer = new GridLayer(this, sky.horizon, getContext());
        planetLayer = new PlanetLayer(this, sky.planets, getContext());
        labelLayer = new LabelLayer(this, sky.labels, getContext());
        gestureDetector = new GestureDetector(getContext(), new GestureHandler());

        // Draws into a software layer instead of using hardware acceleration.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        TypedArray attributeArray = context.obtainStyledAttributes(attrs,
                Styleable.SkyView, defStyleAttr, R.style.Widget_AstrolabeView_Day);
        // The finally block recycles the array and still sets time and location and updates the
        // sky even if reading attributes throws.
        try {
            longitude = attributeArray.getFloat(16, (float) longitude);
            latitude = attributeArray.getFloat(13, (float) latitude);

            // Text appearances
            backgroundLayer.setTextAppearance(null,
                    context.obtainStyledAttributes(attributeArray.getResourceId(39, -1),
                            Styleable.SkyView_TextAppearance));
            // An absent attribute gives resource id -1; each appearance is applied only when the
            // obtained array is not null.
            final TypedArray planetAppearance = context.obtainStyledAttributes(attributeArray.getResourceId(38, -1),
                    Styleable.SkyView_TextAppearance);
            final TypedArray phaseAppearance = context.obtainStyledAttributes(attributeArray.getResourceId(36, -1),
                    Styleable.SkyView_TextAppearance);
            if (planetAppearance != null)
                planetLayer.applyTextAppearance(planetAppearance, planetLayer.textPaint);
            if (phaseAppearance != null)
                planetLayer.applyTextAppearance(phaseAppearance, planetLayer.phasePaint);
            // Read after the phase appearance is applied, so it holds that appearance's size when
            // one was given.
            planetLayer.phaseTextSize = planetLayer.phasePaint.getTextSize();
            labelLayer.setTextAppearance(
                    context.obtainStyledAttributes(attributeArray.getResourceId(37, -1), Styleable.SkyView_TextAppearance),
                    null);

            labelLayer.setTextSize(attributeArray.getDimension(26, density * 9));
            // The padding is 20% of the label text size from the same attribute; with the 9 dip
            // default at density 2, the text is 18 px and the padding 3.6 px.
            planetLayer.labelPadding = attributeArray.getDimension(26, 9 * density) * .2f;

            // Colors
            backgroundLayer.setColors(
                    attributeArray.getColor(11, 0x4FD9D9D9),
                    attributeArray.getColor(31, 0xFF195376),
                    attributeArray.getColor(30, 0x2F000000),
                    attributeArray.getColor(11, 0x4FD9D9D9),
                    attributeArray.getColor(11, 0x4FD9D9D9),
                    attributeArray.getColor(10, 0x4FD9D9D9)
            );

            // Masking with 0x7FFFFFFF clears the top alpha bit, so the default 0xFFFFFFFF becomes
            // 0x7FFFFFFF, alpha 255 dropping to 127.
            planetLayer.setColors(
                    attributeArray.getColor(32, 0xFFFFFFFF) & 0x7FFFFFFF,
                    attributeArray.getColor(32, 0xFFFFFFFF),
                    attributeArray.getColor(7, 0x4FD9D9D9),
                    attributeArray.getColor(8, 0x4FD9D9D9),
                    attributeArray.getColor(5, 0x9F3BB5FF));

            labelLayer.setColors(
                    attributeArray.getColor(25, 0x6FE9E9E9),
                    attributeArray.getColor(33, 0xFFFFFFFF),
                    attributeArray.getColor(25, 0xFFD1B723));

            fillPaint.setAntiAlias(true);
            fillPaint.setStyle(Paint.Style.FILL);
            fillPaint.setStrokeWidth(2.f);
            fillColor = attributeArray.getColor(0, 0x4FD9D9D9);
            fillPaint.setColor(fillColor);
            fillPaint.setTypeface(Typeface.DEFAULT_BOLD);

            // Copies every fill setting, so the stroke paint must follow the fill setup; it then
            // draws dashes 3 px on, 3 px off.
            strokePaint.set(fillPaint);
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setPathEffect(new DashPathEffect(new float[]{3, 3}, 0));

            defaultStyle = attributeArray.getInt(6, defaultStyle);

        }
        finally {
            attributeArray.recycle();
            sky.setTime(System.currentTimeMillis(), true);
            sky.setLocation(longitude, latitude);
            updateSky();
        }
    }

    /**
     * Takes position, offset and name from labelLayer for a body or from planetLayer's star arrays
     * for a star; any other target draws nothing. The text size is set on the shared fillPaint on
     * each call, 1.2 times the star label size for stars, and the text is shifted by the offset on
     * both axes.
     */
    public final void drawSelectedLabel(Canvas canvas){
        final float x, y, offset;
        final String name;

        if (selected.isBody()) {
            final CelestialBody body = selected.getBody();
            x = labelLayer.getX(body);
            y = labelLayer.getY(body);
            offset = labelLayer.getOffset(body);
            fillPaint.setTextSize(labelLayer.textPaint.getTextSize());
            name = labelLayer.names.get(selected.getBody());
        }
        else if (selected.isStar()) {
            int id = selected.starIndex;
            // starPositions interleaves x and y, so star 5 sits at indices 10 and 11.
            x = planetLayer.starPositions[2 * id];
            y = planetLayer.starPositions[2 * id + 1];
            offset = planetLayer.getStarLabelOffset(id);
            fillPaint.setTextSize(planetLayer.starLabelPaint.getTextSize() * 1.2f);
            name = selected.getName();
        }
        else
            return;
        canvas.drawText(name, x + offset, y + offset, fillPaint);
    }

    /**
     * Takes the distance d between planets.center and the horizon circle's center and the circle's
     * radius r from circle.z, then finds the angle between the sides r and d opposite the unit
     * side; r = 1 and d = 1 give acos(0.5) = 60 degrees. When the acos argument leaves [-1, 1] the
     * result is NaN. Flag 64 negates the sign.
     */
    public float getAngleSouthWest(){
        final Vector3 center = sky.planets.center;
        final Vector3 circle = sky.horizon.circle;
        final double dx = center.x - circle.x;
        final double dy = center.y - circle.y;
        final double distance = Math.sqrt(dy * dy + dx * dx);
        final double r = sky.horizon.circle.z;
        // Law of cosines for a triangle whose third side has length 1
        angle.set(Math.acos((r * r + distance * distance - 1.0) / (distance * 2.0 * r)), Angle.Unit.RADIANS);
        return (float) angle.get(Angle.Unit.DEGREES)
                * (hasStyle(64) ? -1 : 1);
    }

    public long getTime(){
        return sky.time.millis;
    }

    /**
     * Copies the sky rotation into the scratch angle, converts it in place through sky.time, and
     * rotates the view to 90 minus that value in degrees, so 30 gives 60. It then recenters and
     * calls postInvalidate, which Android allows from any thread.
     */
    public synchronized void updateSky(){
        angle.set(sky.rotation.angle);
        sky.time.convert(angle, angle);
        setRotationAngle(90.f - (float) angle.get(Angle.Unit.DEGREES));
        scrollToCenter();
        postInvalidate();
    }

    @Override
    public synchronized void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The view diagonal: 1080 by 1920 gives about 2202.9.
        radius = (float) Math.sqrt(w * w + h * h);
        setSize(w, h);
        // A scale of 0 means none has been set yet; otherwise the existing zoom survives the
        // resize.
        if(scale == 0.f)
            scale = defaultScale;
        updateSkyLimits();
        updateMatrix();
        backgroundLayer.setSize(w, h, oldw, oldh);
        // Copy the view geometry into both layers
        planetLayer.centerX = planetLayer.view.centerX;
        planetLayer.centerY = planetLayer.view.centerY;
        planetLayer.radius = planetLayer.view.radius;
        // Four floats for each pixel of radius plus one, with a negative radius clamped to 0:
        // radius 2202.9 gives 2203 * 4 = 8812 floats, and radius 0 gives 4.
        planetLayer.buffer = new float[(int) (Math.max(0.f, planetLayer.radius) + 1.f) * 4];
        labelLayer.centerX = labelLayer.view.centerX;
        labelLayer.centerY = labelLayer.view.centerY;
        labelLayer.radius = labelLayer.view.radius;
        labelLayer.buffer = new float[(int) (Math.max(0.f, labelLayer.radius) + 1.f) * 4];
    }

    /**
     * Called after a long press with the new centered target, only when that target is not empty.
     */
    public interface CenterChangeListener{
        void onCenterChanged(Target target);
    }

    private class GestureHandler extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent event)
        {
            return true;
        }

        /**
         * Double tap zooms in, or resets the zoom when already zoomed in.
         */
        @Override
        public boolean onDoubleTap(MotionEvent event) {
            // The inner else belongs to the scale test. With nothing centered, this zooms 5x at
            // the tap, or resets zoom and pan once the factor has reached 5; with a centered
            // target, it zooms about the view center.
            if (centered.isEmpty())
                if (getScaleFactor() < 5.f)
                    zoom(event.getX(), event.getY(), event.getX(), event.getY(), 5.f);
                else{
                    scale = defaultScale;
                    offset.x = 0;
                    offset.y = 0;
                    updateMatrix();
                }
            else
                zoom(centerX, centerY, centerX, centerY, 5.f);
            // Recentering after the zoom keeps the centered target in the middle, and the upper
            // sky limit is recomputed from the new scale.
            scrollToCenter();
            updateSkyLimits();
            postInvalidate();
            return true;
        }

        /**
         * Long press activates the onCenterChangedListener and sets the centered body
         * after detecting if it is beneath the finger position.
         */
        @Override
        public void onLongPress(MotionEvent event) {
            // The centering is replaced even on a miss, which clears it; the listeners are
            // notified and the selection is changed only on a hit.
            Target target = hitTest(event);
            setCentered(target);
            if(centered.isEmpty())
                return;
            centerListener.onCenterChanged(centered);
            setSelected(centered);
            selectionListener.onSelectionChanged(selected);
        }

        /**
         * Scrolling breaks the centering.
         */
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent event, float distanceX, float distanceY) {
            // Clears the field directly rather than through setCentered, so no recentering
            // happens.
            centered = Target.empty();
            return true;
        }

        /**
         * A single tap selects the body or star beneath the finger position.
         */
        @Override
        public boolean onSingleTapConfirmed(MotionEvent event) {
            // Clears centering and selects whatever is hit, so a miss deselects; the listener is
            // told either way, and the return is true only on a hit.
            setCentered(Target.empty());
            setSelected(hitTest(event));
            selectionListener.onSelectionChanged(selected);
            return !selected.isEmpty();
        }

        /**
         * Checks labelled bodies first, then Earth at the origin, then stars only while flag 2 is
         * set.
         */
        public final Target hitTest(MotionEvent event) {
            final float x = event.getX();
            final float y = event.getY();

            // Nearest labelled body within its touch radius
            Iterator<CelestialBody> iterator = labelLayer.model.bodies.iterator();
            CelestialBody nearest = null;
            float minDistance = Float.POSITIVE_INFINITY;
            while (iterator.hasNext()) {
                CelestialBody body = iterator.next();
                // Screen positions come from the application-wide map keyed by body.
                BodyInfo info = (BodyInfo) Astrolapp.instance.getScreenPositions().get(body);
                float distance = (float) Layer.distance(x, y, info.x, info.y);
                // A body counts if it lies within both the best distance so far and its hit
                // radius, the larger of its drawn radius and the touch radius; with radius 10 and
                // touchRadius 24, taps within 24 px hit. Because the test uses <=, ties go to the
                // later body.
                if (distance <= Math.min((double) minDistance, (double) Math.max(info.radius, labelLayer.view.touchRadius))) {
                    minDistance = distance;
                    nearest = body;
                }
            }
            float[] origin = labelLayer.view.getOrigin(new float[2]);
            // Earth is chosen only when no body was hit and the tap lies within touchRadius of the
            // origin.
            if (nearest == null && Layer.distance(x, y, origin[0], origin[1]) <= labelLayer.view.touchRadius)
                nearest = CelestialBody.EARTH;

            // Maps the body to ObjectType by its toString name; Enum.valueOf throws if no constant
            // matches. An Earth hit is not returned here and falls through to the star search or
            // to empty.
            ObjectType type = nearest != null ? ObjectType.valueOf(nearest.toString()) : null;
            if (type != null && type != ObjectType.EARTH)
                return Target.ofObject(type);

            if (hasStyle(2)) {
                // Nearest star that is bright enough on screen
                double minStarDistance = planetLayer.view.touchRadius;
                int starIndex = -1;
                for (int i = 0; i < planetLayer.catalog.size; i++) {
                    float[] projected = planetLayer.projection.points;
                    float px = projected[2 * i];
                    float py = projected[2 * i + 1];
                    // A star qualifies when (px² + py² + 1) * brightness * magnitudeScale exceeds
                    // 60. With brightness 30 and scale 1, a star at the projection origin gives 30
                    // and one at (1, 0) gives 60, so neither passes.
                    if ((py * py + px * px + 1.f) * planetLayer.catalog.brightness[i] * planetLayer.magnitudeScale > 60.f) {
                        double distance = Layer.distance(planetLayer.starPositions[2 * i], planetLayer.starPositions[2 * i + 1], x, y);
                        if (distance < minStarDistance) {
                            minStarDistance = distance;
                            starIndex = i;
                        }
                    }
                }
                // When no star qualifies, starIndex is still -1 and that value is passed to
                // Target.ofStar.
                return Target.ofStar(starIndex);
            }

            return Target.empty();
        }
    }

    public Target getCentered (){
        return centered;
    }

    @Override
    public int getCurrentDisplayStyle(){
        return displayStyle;
    }

    public double getLatitude(){
        return latitude;
    }

    public double getLongitude(){
        return longitude;
    }

    @Override
    public Target getSelected(){
        return selected;
    }

    public boolean getShowZodiac() {
        return hasStyle(512);
    }

    @Override
    public boolean hasStyle(int mode){
        // True when any bit of mode is set, so hasStyle(8 | 16) holds if either flag is on.
        return (mode & displayStyle) != 0;
    }

    @Override
    public void cycleDisplayStyle(){
        // Cycles 8 to 16, then 16 to 32 only while flag 4 is set; every other state, including 16
        // without 4, 32, or none, goes to 8.
        int nextMode = hasStyle(8) ? 16 : (hasStyle(16) && hasStyle(4)) ? 32 : 8;
        // Clear the three cycled flags
        setFlag(8, false);
        setFlag(16, false);
        setFlag(32, false);
        // Add the next flag
        displayStyle |= nextMode;
        invalidate();
    }

    @Override
    public synchronized void resetLayers() {
        backgroundLayer.reset();
        planetLayer.reset();
        labelLayer.reset();
    }

    public final synchronized void scrollToCenter(){
        // Does nothing with no centered target or before layout. Otherwise it projects the target,
        // maps the point through the matrix and pans it onto the center: point (300, 500) with
        // center (540, 960) pans by (240, 460).
        if(!centered.isEmpty() && isLaidOut()) {
            final float[] pnt = new float[2];
            sky.project(centered.getPosition(), pnt);
            matrix.mapPoints(pnt);
            super.translate(centerX - pnt[0], centerY - pnt[1]);
        }
    }

    public void toggleMirror() {
        // 0x100 is the flag 256 that updateOrientation reads for mirroring.
        displayStyle ^= 0x100;
        updateOrientation();
    }

    @Override
    public void toggleEcliptic(){
        displayStyle ^= 0x80;
        invalidate();
    }

    @Override
    public void toggleGrid(){
        displayStyle ^= 1;
        invalidate();
    }

    @Override
    public void toggleConstellations(){
        // Cycles flags 2 and 4: neither gives 2 alone, 2 alone gives both, and both or 4 alone
        // give neither.
        boolean lines = hasStyle(2);
        setFlag(2, !hasStyle(4));
        setFlag(4, lines && !hasStyle(4));
        // Flag 32 is reached in cycleDisplayStyle only together with flag 4, so once 4 is gone the
        // mode falls back to 8.
        if(hasStyle(32) && !hasStyle(4)){
            setFlag(8, true);
            setFlag(16, false);
            setFlag(32, false);
        }
        invalidate();
    }

    public boolean isSouthern() {
        return latitude < 0;
    }

    public void toggleDirection() {
        displayStyle ^= 0x40;
        updateOrientation();
    }

    public final void setFlag(int mode, boolean active){
        // Clears the bits of mode and then sets them when active; 0b1010 with setFlag(8, false)
        // becomes 0b0010.
        displayStyle = (displayStyle & ~mode) | (active ? mode : 0);
    }

    public final void updateOrientation(){
        // Orientation is 1 in the north and -1 in the south, with flag 64 flipping either.
        // Mirroring is southern XOR flag 256, so a southern view with the flag set is not
        // mirrored. The matrix is rebuilt before scrollToCenter because centering maps through it.
        int swSign = isSouthern() ? -1 : 1;
        int arrowSign = !hasStyle(64) ? 1 : -1;
        sky.setOrientation(arrowSign * swSign);
        northern.set((sky.orientation > 0 ? Sky.Hemisphere.SOUTH : Sky.Hemisphere.NORTH) == Sky.Hemisphere.NORTH);
        mirrored = isSouthern() ^ hasStyle(256);
        updateMatrix();
        scrollToCenter();
        postInvalidate();
    }

    @Override
    public void reset() {
        // Restores flags, zoom, pan and centering; the selection is kept.
        displayStyle = defaultStyle;
        scale = defaultScale;
        offset.set(0, 0);
        centered = Target.empty();
        updateOrientation();
    }

    @Override
    public void focusOn(Target target) {
        centered = target;
        selected = target;
        // For targets that are not bodies, a declination above 24 degrees sets flag 64 when the
        // latitude is positive and clears it otherwise, while one below -24 sets it only when the
        // latitude is negative; anything in between leaves the flag alone. The zoom becomes at
        // least three times the default.
        double declination = sky.getDeclinationDeg(target.getPosition());
        // Far from the equator, turn the view so that the target is visible
        if (!target.isBody() && declination > 24.0)
            setFlag(64, latitude > 0.0);
        if (!target.isBody() && declination < -24.0)
            setFlag(64, latitude < 0.0);
        scale = Math.max(scale, defaultScale * 3.f);
        updateSkyLimits();
        updateOrientation();
    }

    @Override
    public void setCurrentDisplayStyle(int displayStyle){
        this.displayStyle = displayStyle;
        updateOrientation();
    }

    public void setCentered(Target centered) {
        this.centered = centered;
        scrollToCenter();
    }

    public void setLatitudeDeg(double valueDeg) {
        final double oldValue = latitude;
        latitude = Math.toRadians(valueDeg);
        // A latitude of zero counts as northern, so a hemisphere change is a sign change such as
        // 10 to -5 degrees; orientation is then updated before the sky.
        final double dLatitude = latitude - oldValue;
        // One arcsecond in radians
        if (Math.abs(dLatitude) > 4.84813681109536e-06) {
            sky.setLocation(longitude, latitude);
            boolean hemisphereChanged = (latitude < 0.0) ^ (oldValue < 0.0);
            if (hemisphereChanged) {
                updateOrientation();
            }
            updateSky();
        }
    }

    public void setLongitudeDeg(double degrees) {
        final double oldValue = this.longitude;
        longitude = Math.toRadians(degrees);
        final double dLongitude = longitude - oldValue;
        // One arcsecond in radians
        if (Math.abs(dLongitude) > 4.84813681109536e-06) {
            sky.setLocation(longitude, latitude);
            updateSky();
        }
    }

    public void setOnCenterChangedListener(CenterChangeListener listener){
        centerListener = listener;
    }

    public void setOnSelectionChangedListener(SelectionCallbacks.SelectionChangedListener listener){
        selectionListener = listener;
        // The new listener is called at once with the current selection.
        selectionListener.onSelectionChanged(selected);
    }

    @Override
    public void setSelected(Target target) {
        selected = target;
        postInvalidate();
    }

    public void setSkyLimits(int upperlimit, int bglimit, int plimit, int llimit){
        sky.upperLimit = upperlimit;
        sky.backgroundLimit = bglimit;
        sky.planetLimit = plimit;
        sky.labelLimit = llimit;
    }

    public void setShowZodiac(boolean enabled) {
        setFlag(512, enabled);
        updateOrientation();
    }

    @Override
    public void updateSkyLimits(){
        // The upper limit shrinks with zoom: scale 3 gives 300000. A scale of 0 gives float
        // infinity, which the int cast turns into Integer.MAX_VALUE; the other limits are fixed.
        setSkyLimits((int) (900000.f / scale), 7200000, 4000, 500);
    }

    public synchronized void setTime(long millis){
        // Updates only while visible and when the non-forced sky.setTime reports a change;
        // setTimeForce always updates.
        if(getVisibility() ==  View.VISIBLE && sky.setTime(millis, false)) {
            updateSky();
        }
    }

    public synchronized void setTimeForce(long millis){
        sky.setTime(millis, true);
        updateSky();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first; its result is ignored, and the base view's handling
        // decides the return value.
        gestureDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    @Override
    public synchronized void onDraw(Canvas canvas) {
        // Layers are painted in the order background, dashed selection marker, planets, labels,
        // then the selected label on top.
        backgroundLayer.draw(canvas);
        if(!selected.isEmpty()){
            screenPoint.z = sky.getDepth(selected.getPosition());
            backgroundLayer.drawMarker(screenPoint, canvas, strokePaint);
        }
        planetLayer.draw(canvas);
        labelLayer.draw(canvas);
        if(selected.isStar() || selected.isBody())
            drawSelectedLabel(canvas);
    }

    /**
     * Set from attribute 0 in the constructor and applied to fillPaint.
     */
    public int fillColor;

}

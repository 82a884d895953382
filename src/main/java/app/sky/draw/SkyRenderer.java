/*
 * Turns an observer position and a time into rotation matrices, then fills a shared SkyChartDrawer
 * with projected stars, bodies, constellation centers, deep-sky points, grid shapes and labels.
 * updateObserver stores the time, the place, precession-nutation and the mount rotation.
 * prepareSettings copies view state into the buffer and chains the mount, horizon and aspect
 * transforms. updateBuffer and refresh then fill the buffer through the abstract projection and
 * shape methods. Star and body positions are recomputed only when their timestamps are stale, and
 * the buffer field must be assigned first, since getBuffer throws while it is null.
 */
package app.sky.draw;

import android.graphics.Path;
import android.graphics.RectF;

import app.ephemeris.Body;
import app.ephemeris.EphemerisData;

import app.chart.SkyChartDrawer;

import app.display.DisplayOptions;
import app.display.ViewGeometry;

import app.drawing.GradientFill;
import app.drawing.ShapeBounds;
import app.drawing.ShapeRenderer;

import app.sky.AstroUtils;

import aspect.Aspect;

import astronomy.model.ObjectPosition;

import ephemeris.EphemerisMap;

import astro.EarthRotation;
import astro.Instant;
import astro.Topos;

import geometry.Angle;
import geometry.Matrix3;
import geometry.MutableVector3;
import geometry.Quaternion;
import geometry.ReferenceFrame;
import geometry.StateVector;
import geometry.Vector3;

import sky.catalog.Constellation;
import sky.catalog.DeepSkyObject;
import sky.catalog.SkyConstants;
import sky.catalog.StarCatalog;
import sky.catalog.StarPositioner;

import twilight.TwilightLevel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import collections.CollectionSizes;
import collections.ListsKt;
import collections.MapUtils;

import kotlin.collections.IntIterator;

import ranges.IntProgression;
import ranges.IntRange;
import ranges.ProgressionIterator;

import support.Pair;

/**
 * Keeps the frame matrices for one observer and time and fills the shared SkyChartDrawer; subclasses
 * supply projection, view state and shape building. updateMatrices reads the orientation and
 * equatorialToHorizontal that setLocationAndTime stores, so call that first.
 */
public abstract class SkyRenderer {
    /**
     * Spans every catalog index from 0 to count - 1; updateBuffer treats any range ending at count
     * - 1 as covering the whole catalog.
     */
    public static final IntRange PLANET_INDICES = new IntRange(0, SkyConstants.INSTANCE.count - 1);
    /**
     * Seventeen altitudes from 10° to 170° in 10° steps, stored in radians.
     */
    public static final ArrayList ALTITUDE_ANGLES;
    public static final Vector3[] AXIS_VECTORS;
    public static final ArrayList RING_VECTORS;
    public static final Vector3 OFFSCREEN_POINT;
    /**
     * Stays null until assigned; getBuffer throws IllegalStateException until then, so every
     * method that fills the chart needs it set first.
     */
    public SkyChartDrawer buffer;
    public ObjectPosition target;
    /**
     * updateObserver sets this to the apparent sidereal angle in radians, and the mount rotation
     * turns by its negative about Z.
     */
    public double eclipticAngle;
    /**
     * Millisecond times of the last full star pass and the last body refresh; updateObserver
     * measures against them to set starsOutdated and bodiesOutdated.
     */
    public long starUpdateTime;
    public long bodyUpdateTime;
    public double bodyRadius;
    public DisplayOptions settings;
    public final double sizeFactor;
    public final double bodyScale;
    public final double radiusScale;
    public final double minRadius;
    public final double maxRadius;
    public final EphemerisMap positionCache;
    public final StarPositioner starPositioner;
    /**
     * One vector per SkyConstants entry, holding catalog coordinates moved by their velocities
     * over the elapsed years; updateBuffer rewrites only the indices in the range it picks.
     */
    public final MutableVector3[] planetPositions;
    public Instant time;
    public Topos observerLocation;
    public EphemerisData frame;
    public List bodies;
    public long timeMillis;
    public boolean starsOutdated;
    public boolean bodiesOutdated;
    public Vector3 viewCenter;
    public RectF screenBounds;
    public Matrix3 catalogToEquatorial;
    public Matrix3 eclipticMatrix;
    public Matrix3 mountMatrix;
    public Matrix3 horizonMatrix;
    public Matrix3 hourMatrix;
    public Matrix3 equatorMatrix;
    public Matrix3 latitudeMatrix;
    public Matrix3 frameMatrix;
    public Matrix3 tiltMatrix;
    public Vector3 axisPoint;
    public Vector3 northPoint;
    public Vector3 southPoint;
    public final HashMap bodySizes;

    static {
        IntProgression angleSteps = new IntRange(1, 17);
        int angleCount = CollectionSizes.sizeOrDefault(angleSteps);
        ArrayList angles = new ArrayList<>(angleCount);
        Iterator angleIterator = angleSteps.iterator();
        while (((ProgressionIterator) angleIterator).hasNext) {
            angles.add(Double.valueOf(Math.toRadians(((IntIterator) angleIterator).nextInt() * 10.0)));
        }
        ALTITUDE_ANGLES = angles;
        // Eight unit directions 45° apart in the x-y plane, starting at -X and turning through +Y,
        // +X and -Y, then +Z at index 8 and -Z at index 9. The diagonals are normalized, so all
        // ten vectors have length 1.
        Vector3[] directions = new Vector3[10];
        Vector3 unitX = Vector3.UNIT_X;
        directions[0] = unitX.negate();
        Vector3 unitY = Vector3.UNIT_Y;
        directions[1] = unitY.minus(unitX).normalize();
        directions[2] = unitY;
        directions[3] = unitY.plus(unitX).normalize();
        directions[4] = unitX;
        directions[5] = unitX.minus(unitY).normalize();
        directions[6] = unitY.negate();
        directions[7] = unitY.negate().minus(unitX).normalize();
        directions[9] = (directions[8] = Vector3.UNIT_Z).negate();
        AXIS_VECTORS = directions;
        IntProgression hourSteps = new IntRange(0, 24 - 1);
        int hourCount = CollectionSizes.sizeOrDefault(hourSteps);
        ArrayList points = new ArrayList<>(hourCount);
        Iterator hourIterator = hourSteps.iterator();
        while (((ProgressionIterator) hourIterator).hasNext) {
            double angle = Math.toRadians(((IntIterator) hourIterator).nextInt() * 15.0);
            // Twenty-four unit points at elevation zero, one every 15°; the cos(0) and sin(0)
            // factors fix the radius at 1 and z at 0, so index 6 lies at 90°, on +Y.
            double x = Math.cos(0.0) * 1.0 * Math.cos(angle);
            double radius = Math.cos(0.0) * 1.0;
            double y = Math.sin(angle) * radius;
            double z = Math.sin(0.0) * 1.0;
            points.add(new Vector3(x, y, z));
        }
        RING_VECTORS = points;
        OFFSCREEN_POINT = new Vector3(-1000.0F, -1000.0F, 0.0F);
    }

    /**
     * Starts at the J2000 epoch with an observer at longitude and latitude 0 and every frame
     * matrix set to identity. Both outdated flags start true, so the first updateBuffer recomputes
     * bodies and stars.
     */
    public SkyRenderer(DisplayOptions options, double sizeFactor, double bodyScale, double radiusScale,
            double minRadius, double maxRadius) {
        this.settings = options;
        this.sizeFactor = sizeFactor;
        this.bodyScale = bodyScale;
        this.radiusScale = radiusScale;
        this.minRadius = minRadius;
        this.maxRadius = maxRadius;
        this.positionCache = AstroUtils.getAllPlanetsMap();
        starPositioner = StarPositioner.DEFAULT;
        int starCount = SkyConstants.INSTANCE.count;
        MutableVector3[] coordinates = new MutableVector3[starCount];
        for (int i = 0; i < starCount; i++) {
            coordinates[i] = new MutableVector3(0.0, 0.0, 0.0);
        }
        this.planetPositions = coordinates;
        time = Instant.EPOCH_J2000;
        observerLocation = new Topos(Math.toRadians(0.0), Math.toRadians(0.0), new Instant(0L));
        frame = EphemerisData.instance;
        bodies = Body.majorBodies;
        timeMillis = time.millis;
        starsOutdated = true;
        bodiesOutdated = true;
        viewCenter = Vector3.ZERO;
        screenBounds = new RectF();
        Matrix3 identity = Matrix3.IDENTITY;
        catalogToEquatorial = identity;
        eclipticMatrix = identity;
        mountMatrix = identity;
        horizonMatrix = identity;
        hourMatrix = identity;
        equatorMatrix = identity;
        latitudeMatrix = identity;
        frameMatrix = identity;
        tiltMatrix = identity;
        Vector3 unitZ = Vector3.UNIT_Z;
        axisPoint = unitZ;
        northPoint = unitZ;
        southPoint = unitZ;
        // Per-body size factors for clampRadius; the Sun, Moon, Jupiter and Saturn get 1.2, Uranus
        // and Neptune 1.0, and the rest 0.8.
        Pair[] sizes = new Pair[10];
        sizes[0] = new Pair(Body.SUN, 1.2F);
        sizes[1] = new Pair(Body.MOON, 1.2F);
        sizes[2] = new Pair(Body.MERCURY, 0.8F);
        sizes[3] = new Pair(Body.VENUS, 0.8F);
        sizes[4] = new Pair(Body.MARS, 0.8F);
        sizes[5] = new Pair(Body.JUPITER, 1.2F);
        sizes[6] = new Pair(Body.SATURN, 1.2F);
        sizes[7] = new Pair(Body.URANUS, 1.0F);
        sizes[8] = new Pair(Body.NEPTUNE, 1.0F);
        sizes[9] = new Pair(Body.PLUTO, 0.8F);
        HashMap map = new HashMap<>(kotlin.collections.MapsKt.mapCapacity(10));
        MapUtils.putAll(map, sizes);
        bodySizes = map;
    }

    public abstract void fillPlanetMaps(LinkedHashMap bodyPoints, LinkedHashMap bodyShapes);

    /**
     * Receives the buffer's positions array and the star range that updateBuffer picked;
     * updateBuffer afterwards treats z >= 0 as in front and replaces that z with a display size.
     */
    public abstract void computePositions(MutableVector3[] positions, IntRange range);

    public abstract void setViewAngles(double first, double second, double third);

    public abstract void setScreenSize(float x, float y);

    public abstract void applyTransform(Quaternion orientation);

    public final void updateObserver(double longitude, double latitude, long timeMillis) {
        this.timeMillis = timeMillis;
        // Stars go stale after more than 600000 ms (10 minutes) since the last full star pass, and
        // bodies after more than 6000 ms. The difference is absolute, so moving time backwards
        // past the window also forces a refresh.
        starsOutdated = Math.abs(timeMillis - starUpdateTime) > 600000L;
        bodiesOutdated = Math.abs(timeMillis - bodyUpdateTime) > 6000L;
        time = new Instant(timeMillis);
        Topos observer;
        observer = new Topos(Math.toRadians(longitude), Math.toRadians(latitude), new Instant(timeMillis));
        observerLocation = observer;
        this.frame = new EphemerisData(time);
        EarthRotation rotation = new EarthRotation(time);
        Angle longitudeAngle = new Angle(Math.toRadians(longitude));
        EphemerisData orientation = this.frame;
        Angle meanSidereal = rotation.siderealTime(longitudeAngle);
        // Apparent sidereal time: the mean value plus nutation in longitude times cos(obliquity)
        double nutationInLongitude = ((Number) ((Pair) orientation.nutation.getValue()).first).doubleValue();
        double apparentSidereal = Math.cos(orientation.obliquity()) * nutationInLongitude + meanSidereal.radians;
        eclipticAngle = new Angle(apparentSidereal).radians;
        // Precession-nutation from catalog coordinates to the equator of date; getPosition,
        // getPositionVector and constellationDirection apply it to catalog vectors.
        catalogToEquatorial = (Matrix3) this.frame.precessionNutation.getValue();
        Pair[] rotations = new Pair[2];
        ReferenceFrame zAxis = ReferenceFrame.Z;
        Double zAngle = -eclipticAngle;
        // The pairs go to composeRotations in this order: -sidereal about Z, then latitude - 90°
        // about Y. For latitude 50° the second angle is -40°, and at latitude 90° it is zero,
        // leaving only the sidereal turn.
        rotations[0] = new Pair(zAxis, zAngle);
        ReferenceFrame yAxis = ReferenceFrame.Y;
        Double yAngle = Math.toRadians(latitude - 90);
        rotations[1] = new Pair(yAxis, yAngle);
        mountMatrix = AstroUtils.composeRotations(rotations);
    }

    public abstract void applySettings(ViewGeometry geometry);

    public abstract void setRotation(double first, double second, double third);

    public abstract void drawFill(ShapeRenderer[] labels);

    public abstract void drawOutline(ShapeRenderer[] lines);

    /**
     * Draws the main grid (outline, then fill) only when areLinesVisible is set. drawStars and
     * drawMoonPhase receive the same degree and hour arrays when areAlternateLinesVisible is set,
     * so both passes can write into them in one call.
     */
    public final void refresh() {
        SkyChartDrawer target = getBuffer();
        boolean horizontalGrid = target.options.areLinesVisible;
        ShapeRenderer[] gridLabels = target.hourLines;
        ShapeRenderer[] gridLines = target.degreeLines;
        if (horizontalGrid) {
            drawOutline(gridLines);
            drawFill(gridLabels);
        }
        if (target.options.areAlternateLinesVisible) {
            drawStars(gridLines);
            drawMoonPhase(gridLabels);
        }
        DisplayOptions bufferOptions = target.options;
        // The background is replaced only when it is filled and not transparent; otherwise the
        // buffer keeps its previous gradient.
        if (bufferOptions.isBackgroundFilled && !bufferOptions.isBackgroundTransparent) {
            target.background = getPlanetData();
        }
        target.eclipticRing = getSunPoint();
        double lowerAltitude = TwilightLevel.ABOVE_HORIZON.lowerAltitude();
        // The label altitude is the midpoint between the fixed 0.5666…° offset and the lower
        // altitude of ABOVE_HORIZON, never below half that offset. If the lower altitude were 0,
        // the midpoint and the floor would be equal.
        double altitude = (Math.toRadians(0.5666666666666667) + lowerAltitude) * 0.5;
        double minimum = Math.toRadians(0.5666666666666667) * 0.5;
        target.horizonLabel = getHorizonPoint(altitude < minimum ? minimum : altitude);
        setVisiblePlanets(target.twilightZones);
        LinkedHashMap map = target.twilightLabels;
        // Each level's label goes midway between its upper degrees and its lower altitude, with
        // the same floor. put only replaces values for existing keys, so writing during the
        // iteration leaves the map's structure unchanged.
        for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
            TwilightLevel level = (TwilightLevel) entry.getKey();
            double levelLower = level.lowerAltitude();
            double levelAltitude = (Math.toRadians(level.upperDegrees) + levelLower) * 0.5;
            double levelMinimum = Math.toRadians(0.5666666666666667) * 0.5;
            if (levelAltitude < levelMinimum) {
                levelAltitude = levelMinimum;
            }
            map.put(level, getHorizonPoint(levelAltitude));
        }
        drawPaths(target.pointMarkers, target.labelPaths);
    }

    public abstract void drawPaths(Vector3[] points, Path[] paths);

    /**
     * Copies settings, viewport and selection into the buffer and rebuilds the derived matrices.
     * It reads mountMatrix, catalogToEquatorial and frame, so updateObserver must run first for
     * the current time and place.
     */
    public final void prepareSettings() {
        getBuffer().options = settings;
        getBuffer().viewport = getAspect().getViewGeometry();
        getBuffer().selection = target;
        this.bodyRadius = getAspect().getViewGeometry().radius;
        this.viewCenter = getAspect().getViewGeometry().center;
        Vector3 centerPoint;
        double centerX;
        double radius;
        double centerY;
        // A square centered on viewCenter with half-side bodyRadius; center (100, 50) with radius
        // 20 gives left 80, top 30, right 120, bottom 70.
        screenBounds = new RectF((float) ((centerX = (centerPoint = this.viewCenter).x) - (radius = this.bodyRadius)),
                (float) ((centerY = centerPoint.y) - radius), (float) (centerX + radius),
                (float) (centerY + radius));
        // hourMatrix is horizon times mount. eclipticMatrix appends the frame's ecliptic rotation,
        // and tiltMatrix appends catalogToEquatorial, so catalog vectors reach the horizontal
        // frame in one product.
        eclipticMatrix = (hourMatrix = horizonMatrix.multiply(mountMatrix))
                .multiply((Matrix3) frame.eclipticRotation.getValue());
        tiltMatrix = hourMatrix.multiply(catalogToEquatorial);
        // equatorMatrix takes the aspect transform; latitudeMatrix and frameMatrix put it in front
        // of horizonMatrix and tiltMatrix.
        latitudeMatrix = (equatorMatrix = getAspect().getTransform()).multiply(horizonMatrix);
        equatorMatrix.multiply(hourMatrix);
        frameMatrix = equatorMatrix.multiply(tiltMatrix);
        axisPoint = horizonMatrix.axis(3);
        northPoint = hourMatrix.axis(3);
        // Takes axis 3 of each matrix; when latitude is below zero, the ecliptic point asks for
        // axis -3 instead.
        southPoint = eclipticMatrix.axis(isSouthernHemisphere() ? -3 : 3);
    }

    /**
     * Sums the catalog vectors of the member stars, normalizes the sum and applies
     * catalogToEquatorial, with the matrix product written out row by row. Stars (1, 0, 0) and (0,
     * 1, 0) give about (0.7071, 0.7071, 0) before the matrix. The star list must be non-empty with
     * a nonzero sum, because the scale is 1 over the sum's length.
     */
    public final Vector3 constellationDirection(Constellation constellation) {
        Matrix3 matrix = this.catalogToEquatorial;
        double sumX = 0.0;
        double sumY = 0.0;
        double sumZ = 0.0;
        for (Number number : (List<? extends Number>) constellation.starIndices) {
            int index = number.intValue();
            Vector3 star = (Vector3) SkyConstants.INSTANCE.states[index].position;
            sumX += star.x;
            sumY += star.y;
            sumZ += star.z;
        }
        double scale = 1.0 / Math.sqrt(sumZ * sumZ + (sumY * sumY + sumX * sumX));
        double x = sumX * scale;
        double y = sumY * scale;
        double z = sumZ * scale;
        double partX = matrix.m00 * x;
        double sumRowX = matrix.m01 * y + partX;
        double resultX = matrix.m02 * z + sumRowX;
        double partY = matrix.m10 * x;
        double sumRowY = matrix.m11 * y + partY;
        double resultY = matrix.m12 * z + sumRowY;
        double partZ = matrix.m20 * x;
        double sumRowZ = matrix.m21 * y + partZ;
        double resultZ = matrix.m22 * z + sumRowZ;
        return new Vector3(resultX, resultY, resultZ);
    }

    public abstract void drawMoonPhase(ShapeRenderer[] labels);

    public abstract float getBrightness();

    public final double clampRadius(Body body, double radius) {
        // The zoom is held within 1.25 to 1.75. For the Sun (1.2) with bodyScale 10 and zoom 2.0,
        // zoom becomes 1.75 and the minimum is 21, so a radius of 15 returns 21 and a radius of 30
        // stays 30.
        double zoom = kotlin.ranges.RangesKt.coerceIn(getAspect().getZoomLevel(), 1.25, 1.75);
        double minimum = ((Number) MapUtils.getValue(bodySizes, body)).doubleValue() * bodyScale * zoom;
        return radius < minimum ? minimum : radius;
    }

    /**
     * Unlike getPositionVector, updates the cached ephemeris for a body before reading it, so the
     * result matches the current time even between periodic body refreshes. Cases are tried in
     * this order: body, star index, constellation, deep-sky object. An object with none of them
     * throws IllegalArgumentException, and every result is normalized.
     */
    public final Vector3 getPosition(ObjectPosition object) {
        Vector3 direction;
        if (object.hasBody()) {
            Body body = object.body;
            java.util.Objects.requireNonNull(body);
            Instant currentTime = this.time;
            EphemerisMap cache = this.positionCache;
            cache.setEpoch(currentTime);
            cache.update(currentTime, body);
            direction = getPlanetVector(body);
        } else if (object.isValid()) {
            direction = catalogToEquatorial.transform(starPositioner.positionAt(this.time, object.index));
        } else if (object.hasEvent()) {
            Constellation constellation = object.event;
            java.util.Objects.requireNonNull(constellation);
            direction = constellationDirection(constellation);
        } else {
            if (!object.hasDetails()) {
                throw new IllegalArgumentException("ObjectPosition must not be void");
            }
            DeepSkyObject deepSky = object.details;
            java.util.Objects.requireNonNull(deepSky);
            direction = catalogToEquatorial.transform(deepSky.position);
        }
        return direction.normalize();
    }

    public abstract void drawLines(ShapeRenderer[] markers);

    public abstract void reset();

    /**
     * Fills the SkyChartDrawer for one frame: bodies, star positions, radii, visibility and labels,
     * constellation centers, deep-sky points, markers and the combined shape.
     */
    public final void updateBuffer() {
        SkyChartDrawer target = getBuffer();
        LinkedHashMap bodyPoints = target.planetPositions;
        LinkedHashMap bodyShapes = target.planetRotations;
        ArrayList bodyList = target.planets;
        // Bodies refresh only when stale. Every body the cache has requested is updated before
        // sorting, because the sort key comes from getPlanetVector, which reads those cached
        // positions.
        if (bodiesOutdated) {
            Instant currentTime = this.time;
            EphemerisMap cache = this.positionCache;
            cache.setEpoch(currentTime);
            Iterator iterator = cache.requested.keySet().iterator();
            while (iterator.hasNext()) {
                cache.update(currentTime, (Body) iterator.next());
            }
            Iterable unsorted = (Iterable) this.bodies;
            // Farthest first, so nearer bodies are drawn over them
            this.bodies = ListsKt.sortedWith(unsorted, java.util.Comparator.comparingDouble(b -> -getPlanetVector((Body) b).length()));
            // bodyUpdateTime moves only here, so the 6000 ms window counts from the last real
            // refresh.
            bodyUpdateTime = timeMillis;
        }
        // The buffer list is refilled on each call from the last sorted order, even when no
        // refresh happened.
        bodyList.clear();
        bodyList.addAll((Collection) this.bodies);
        fillPlanetMaps(bodyPoints, bodyShapes);
        ObjectPosition selected = this.target;
        IntRange range;
        // Picks the star range: all stars when they are visible, else only the selected star, else
        // the selected constellation's starRange, else IntRange(1, 0). That last range is empty,
        // so every loop below is skipped.
        if (settings.areStarsVisible) {
            range = PLANET_INDICES;
        } else if (selected != null && selected.isValid()) {
            int starIndex = selected.index;
            range = new IntRange(starIndex, starIndex);
        } else if (selected != null && selected.hasEvent()) {
            Constellation constellation = selected.event;
            java.util.Objects.requireNonNull(constellation);
            range = constellation.starRange;
        } else {
            range = new IntRange(1, 0);
        }
        SkyChartDrawer starBuffer = getBuffer();
        int last = range.last;
        boolean coversAll = last == SkyConstants.INSTANCE.count - 1;
        int first = range.first;
        // A partial range is always recomputed, because only a full pass resets starUpdateTime;
        // indices outside the range keep their earlier values.
        if (!coversAll || starsOutdated) {
            Instant currentTime = this.time;
            StarPositioner positioner = starPositioner;
            // Milliseconds to Julian years
            double years = (currentTime.millis - Instant.EPOCH_J2000.millis) * 3.168808781402895e-11;
            if (first <= last) {
                int index = first;
                while (true) {
                    MutableVector3 coordinate = planetPositions[index];
                    StarCatalog data = positioner.catalog;
                    double baseX = data.xPositions[index];
                    // Each coordinate is base plus velocity times years; x 0.5 with velocity 0.001
                    // per year after 20 years gives 0.52.
                    double movedX = data.xVelocities[index] * years + baseX;
                    double baseY = data.yPositions[index];
                    double deltaY = data.yVelocities[index] * years;
                    double baseZ = data.zPositions[index];
                    double deltaZ = data.zVelocities[index] * years;
                    coordinate.x = movedX;
                    coordinate.y = deltaY + baseY;
                    coordinate.z = deltaZ + baseZ;
                    if (index == last) {
                        break;
                    }
                    index++;
                }
            }
            // Only a full pass restarts the ten-minute star window.
            if (coversAll) {
                this.starUpdateTime = timeMillis;
            }
        }
        MutableVector3[] positions = starBuffer.positions;
        computePositions(positions, range);
        // Clamps the star radius to the range from minRadius to maxRadius; scale 2 with
        // radiusScale 3, max 5 and min 1 gives min(6, 5) = 5. If minRadius exceeds maxRadius,
        // minRadius wins because max is applied last.
        double scaled = Math.min(getAspect().getScale() * radiusScale, maxRadius);
        double starRadius = Math.max(minRadius, scaled);
        if (first <= last) {
            int index = first;
            while (true) {
                MutableVector3 position = positions[index];
                // Stars in front get a size from their brightness root times starRadius in place
                // of z; a negative z is left as it is.
                if (position.z >= 0.0) {
                    position.z = SkyConstants.INSTANCE.brightnessRoots[index] * starRadius;
                }
                if (index == last) {
                    break;
                }
                index++;
            }
        }
        ViewGeometry geometry = getAspect().getViewGeometry();
        double left = geometry.left;
        double density = sizeFactor;
        // The left margin is 128 × density and the other three are 32 × density; at density 2 a
        // star counts from 256 px left of the view and 64 px past the other edges.
        double minX = left - 128.0 * density;
        double margin = 32.0 * density;
        double minY = geometry.top - margin;
        double maxX = geometry.right + margin;
        double maxY = margin + geometry.bottom;
        int end = range.last;
        if (first <= end) {
            int index = first;
            while (true) {
                MutableVector3 position = getBuffer().positions[index];
                SkyChartDrawer visibilityBuffer = getBuffer();
                double x;
                double y;
                boolean visible;
                // z must be strictly positive, so both stars behind and stars whose size came out
                // as 0 are marked invisible.
                if (position.z > 0.0 && (x = position.x) > minX && (y = position.y) > minY && x < maxX
                        && y < maxY) {
                    visible = true;
                } else {
                    visible = false;
                }
                visibilityBuffer.visibleFlags[index] = visible;
                if (index == end) {
                    break;
                }
                index++;
            }
        }
        double halfDensity = density * 0.5;
        float inverseDensity = (float) 1 / (float) density;
        boolean starLabels = settings.isLabelBayerVisible;
        if (first <= end) {
            while (true) {
                // This loop advances first itself, so first no longer holds the range start
                // afterwards. maxVisibleIndex ends at the highest index whose size reaches half
                // the density.
                float size = (float) getBuffer().positions[first].z;
                if (size >= halfDensity) {
                    getBuffer().maxVisibleIndex = first;
                }
                // At density 2 a size of 8 gives 8 × 800 × 0.5 - 2500 = 700. Labels need an alpha
                // above 1, which takes a size of just over 3.125 × density.
                getBuffer().alphas[first] = size * 800.0F * inverseDensity - 2500;
                SkyChartDrawer labelBuffer = getBuffer();
                boolean labelVisible = starLabels && SkyConstants.INSTANCE.names[first] != null
                        && getBuffer().alphas[first] > 1.0F;
                labelBuffer.fadedFlags[first] = labelVisible;
                if (first == end) {
                    break;
                }
                first++;
            }
        }
        SkyChartDrawer centerBuffer = getBuffer();
        // Centers are computed only when sky objects are visible or the selection is a
        // constellation; otherwise the block exits with the previous centers left in place.
        centers: {
            if (!centerBuffer.options.areSkyObjectsVisible) {
                ObjectPosition bufferSelection = centerBuffer.selection;
                if (!(bufferSelection != null && bufferSelection.hasEvent())) {
                    break centers;
                }
            }
            // Center of the constellation's visible stars; z holds the largest distance from it
            for (Map.Entry entry : (Set<Map.Entry>) (Set) centerBuffer.constellationPositions.entrySet()) {
                Constellation constellation = (Constellation) entry.getKey();
                MutableVector3 centerPoint = (MutableVector3) entry.getValue();
                Iterable indices = (Iterable) constellation.starIndices;
                ArrayList stars = new ArrayList<>(CollectionSizes.sizeOrDefault(indices));
                for (Number number : (Iterable<Number>) indices) {
                    int index = number.intValue();
                    stars.add(centerBuffer.positions[index]);
                }
                ArrayList inFront = new ArrayList<>();
                for (Object star : stars) {
                    if (((MutableVector3) star).z >= 0.0) {
                        inFront.add(star);
                    }
                }
                // The center averages only stars with z >= 0; afterwards z is replaced by the
                // largest distance from that center, or 0 when no star is in front.
                centerPoint.x = 0.0;
                centerPoint.y = 0.0;
                centerPoint.z = 0.0;
                int count = 0;
                for (MutableVector3 star : (ArrayList<MutableVector3>) inFront) {
                    centerPoint.x += star.x;
                    centerPoint.y += star.y;
                    centerPoint.z += star.z;
                    count++;
                }
                centerPoint.scale(1.0 / count);
                ArrayList distances = new ArrayList<>(CollectionSizes.sizeOrDefault(inFront));
                for (MutableVector3 star : (ArrayList<MutableVector3>) inFront) {
                    double dx = star.x - centerPoint.x;
                    double dy = star.y - centerPoint.y;
                    double dz = star.z - centerPoint.z;
                    distances.add(Double.valueOf(Math.sqrt(dz * dz + (dy * dy + dx * dx))));
                }
                Iterator iterator = distances.iterator();
                Double maxDistance;
                if (!iterator.hasNext()) {
                    maxDistance = null;
                } else {
                    double largest = ((Number) iterator.next()).doubleValue();
                    while (iterator.hasNext()) {
                        largest = Math.max(largest, ((Number) iterator.next()).doubleValue());
                    }
                    maxDistance = largest;
                }
                centerPoint.z = maxDistance != null ? maxDistance.doubleValue() : 0.0;
            }
        }
        // Each deep-sky point is reset to its catalog position and then transformed in place by
        // applyPoint, so repeated calls never compound.
        for (Map.Entry entry : (Set<Map.Entry>) (Set) getBuffer().starPositions.entrySet()) {
            DeepSkyObject deepSky = (DeepSkyObject) entry.getKey();
            MutableVector3 point = (MutableVector3) entry.getValue();
            Vector3 position = deepSky.position;
            point.x = position.x;
            point.y = position.y;
            point.z = position.z;
            applyPoint(point);
        }
        // Marker frames and pole markers are drawn next, and selectedRotation takes the subclass
        // brightness.
        SkyChartDrawer markerBuffer = getBuffer();
        drawLines(markerBuffer.frames);
        setCurrentPositions(markerBuffer.poleMarkers);
        markerBuffer.selectedRotation = getBrightness();
        ObjectPosition bufferSelection = markerBuffer.selection;
        if (bufferSelection != null) {
            Double.valueOf(Math.asin(getPositionVector(bufferSelection).z)).doubleValue();
        }
        SkyChartDrawer shapeBuffer = getBuffer();
        // The combined horizon ring comes from the sign rings and symbols, after every position
        // above has been filled.
        shapeBuffer.horizonRing = averagePosition(shapeBuffer.signRings, shapeBuffer.signSymbols);
    }

    public abstract ShapeRenderer getSunPoint();

    public abstract void setCurrentPositions(Vector3[] points);

    public abstract void drawStars(ShapeRenderer[] lines);

    public abstract GradientFill getPlanetData();

    public abstract ShapeRenderer getHorizonPoint(double altitude);

    public abstract void setVisiblePlanets(ArrayList labels);

    public abstract ShapeRenderer averagePosition(ShapeRenderer[] shapes, ShapeBounds[] styles);

    public abstract Aspect getAspect();

    public final SkyChartDrawer getBuffer() {
        SkyChartDrawer result = buffer;
        if (result == null) {
            throw new IllegalStateException("lateinit property buffer has not been initialized");
        }
        return result;
    }

    /**
     * Uses the same case order and error as getPosition but does not update the body cache, so a
     * body yields its position from the last refresh.
     */
    public final Vector3 getPositionVector(ObjectPosition object) {
        Vector3 result;
        if (object.hasBody()) {
            Body body = object.body;
            java.util.Objects.requireNonNull(body);
            result = getPlanetVector(body);
        } else if (object.isValid()) {
            result = catalogToEquatorial.transform(starPositioner.positionAt(time, object.index));
        } else if (object.hasEvent()) {
            Constellation constellation = object.event;
            java.util.Objects.requireNonNull(constellation);
            result = constellationDirection(constellation);
        } else {
            if (!object.hasDetails()) {
                throw new IllegalArgumentException("ObjectPosition must not be void");
            }
            DeepSkyObject deepSky = object.details;
            java.util.Objects.requireNonNull(deepSky);
            result = catalogToEquatorial.transform(deepSky.position);
        }
        return result.normalize();
    }

    /**
     * Rotates the body's cached geocentric position by the Earth data's equatorial frame and
     * subtracts the observer's position. The result is not normalized, and updateBuffer sorts
     * bodies by its length. The cache must already hold an entry for the body.
     */
    public final Vector3 getPlanetVector(Body body) {
        Topos observer = observerLocation;
        EphemerisMap cache = this.positionCache;
        return ((Matrix3) cache.earthData.equatorialFrame.getValue())
                .transform((Vector3) ((StateVector) MapUtils.getValue(cache.geocentricPositions, body)).position)
                .minus(observer.position());
    }

    /** The object's direction in the horizontal frame; its z is the sine of the altitude. */
    public final Vector3 toHorizontal(ObjectPosition object) {
        return mountMatrix.transform(getPosition(object));
    }

    /**
     * Latitude exactly 0 counts as northern.
     */
    public final boolean isSouthernHemisphere() {
        return observerLocation.latitude < 0.0;
    }

    /**
     * Called by updateBuffer on each deep-sky point once it holds the catalog position; the
     * implementation overwrites the point in place.
     */
    public abstract void applyPoint(MutableVector3 point);
}

/*
 * Projects sky directions onto a flat view for an outward-looking observer and builds the shapes
 * drawn over it. Directions are turned by a frame or equator matrix, and only those with negative
 * z lie in front; these are divided by their depth, and the rest are marked with z = -1 or a fixed
 * off-view point. The view state (zoom, azimuth, altitude, geometry) is an immutable Aspect3D that
 * gesture and settings methods replace with clamped copies. The two HorizonSolver objects must be
 * given `update` with a matrix, tilt angle and axis before `classify`, `computeOutline` or
 * `lineAt` read them. Twilight zones are classed as empty, partial or full, and partial ones
 * become Paths closed along the screen bounds.
 */
package app.sky.draw;

import aspect.Aspect;
import aspect.Aspect3D;
import app.sky.AstroUtils;
import adapters.BindingAdapters;
import com.cylano.astrolapp.sky.view.SkySurfaceView;
import app.display.ViewGeometry;
import app.drawing.GradientFill;
import app.drawing.LineSegment;
import app.drawing.ShapeBounds;
import app.drawing.ShapeDrawer;
import app.drawing.ShapeRenderer;
import app.drawing.SolidColorFill;
import app.ephemeris.Body;
import app.drawing.PointPair;
import ranges.IntRange;
import support.Pair;
import twilight.TwilightLevel;
import geometry.Matrix3;
import geometry.MutableVector3;
import math.PlanetPosition;
import geometry.Quaternion;
import geometry.ReferenceFrame;
import geometry.Vector3;

import android.graphics.Path;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Set;

public final class SkyPainter extends SkyRenderer {

    /**
     * Stored in planetPositions for bodies behind the view; its z of -1 matches the "not visible"
     * marker used by computePositions and applyPoint.
     */
    public static final PlanetPosition DOWN = new PlanetPosition(0.0, 0.0, -1.0);
    /**
     * Never mutated in place: each view change assigns a new Aspect3D.copy, and getAspect returns
     * whichever instance is current.
     */
    public Aspect3D viewState;
    public final AstroUtils astroUtils;
    /**
     * twilightSolver is re-aimed at axisPoint or northPoint by different callers, so lines read
     * from it are valid only until the next update call.
     */
    public final HorizonSolver twilightSolver, altitudeSolver;

    public SkyPainter(double lon, double lat, double jd, double tiltAngle, double obliquity) {
        super(SkySurfaceView.DEFAULT_OPTIONS, lon, lat, jd, tiltAngle, obliquity);
        // Starts at zoom 1.0 with azimuth and altitude both zero.
        this.viewState = new Aspect3D(new ViewGeometry(0.0, 0.0, 63), 1.0, 0.0, 0.0);
        this.astroUtils = new AstroUtils();
        this.twilightSolver = new HorizonSolver();
        this.altitudeSolver = new HorizonSolver();
    }

    @Override
    public final void fillPlanetMaps(LinkedHashMap planetPositions,
                                     LinkedHashMap planetVectors) {
        // Rotated once into the hour frame and reused both as the SUN entry and for the sun-facing
        // tangent of every body.
        final Vector3 sunVector = hourMatrix.times(getPlanetVector(Body.SUN));
        for (Body planet : (Set<Body>) planetPositions.keySet()) {
            final Vector3 vec = planet == Body.SUN ? sunVector : hourMatrix.times(getPlanetVector(planet));
            final Vector3 v = equatorMatrix.times(vec);
            // Non-negative z in the equator frame means the body is behind the viewer, so it gets
            // the DOWN marker instead of a position.
            if (v.z >= 0) {
                planetPositions.put(planet, DOWN);
            } else {
                final Vector3 u = astroUtils.normalizeVector(v);
                final double uVal1 = u.x;
                final double uVal2 = u.y;
                // Apparent radius grows with view scale and the body's maxRadius and shrinks with
                // distance (vec length) before clampRadius bounds it.
                final double radiusClamped = viewState.getScale() * planet.maxRadius / vec.length();
                planetPositions.put(planet,
                        new PlanetPosition(uVal1, uVal2, clampRadius(planet, radiusClamped)));
            }
            // Component of the sun direction perpendicular to vec
            final Vector3 projected = vec.times(sunVector.dot(vec));
            final double x = vec.x;
            final double y = vec.y;
            final double z = vec.z;
            // Dividing by |vec|² completes the projection of the sun onto vec, so tangent is the
            // perpendicular part; e.g. vec=(0,0,2), sun=(1,0,1) gives projected (0,0,4)/4=(0,0,1)
            // and tangent (1,0,0).
            final Vector3 tangent = sunVector.minus(projected.times(1.0 / (z * z + (y * y + x * x))));
            // With k = 1/z these are the derivatives of x/z and y/z along the tangent (t/z −
            // p·t.z/z²); the x part is negated and the third slot carries the phase angle in
            // radians.
            final double k = 1 / z;
            final double dx = tangent.x * k;
            final double dy = tangent.y * k - y * k * k * tangent.z;
            planetVectors.put(planet, new Vector3(-(dx - x * k * k * tangent.z), dy,
                    positionCache.bodyPhaseAngle(planet).radians));
        }
    }

    @Override
    public final void computePositions(MutableVector3[] vectors, IntRange intRange) {
        // The range is inclusive of both first and last.
        for (int i = intRange.first; i <= intRange.last; i++) {
            final MutableVector3 p = planetPositions[i];
            // d is the depth along frameMatrix's third row; negative depth is in front, so rows 0
            // and 1 are divided by it and z = 1 flags the point as visible.
            final double d = p.x * frameMatrix.m20 + p.y * frameMatrix.m21 + p.z * frameMatrix.m22;
            final MutableVector3 v = vectors[i];
            if (d < 0) {
                final double k = 1 / d;
                v.x = (p.x * frameMatrix.m00 + p.y * frameMatrix.m01 + p.z * frameMatrix.m02) * k;
                v.y = (p.x * frameMatrix.m10 + p.y * frameMatrix.m11 + p.z * frameMatrix.m12) * k;
                v.z = 1;
            } else {
                // Behind the viewer only z is set to -1, and x and y keep whatever the buffer held
                // before.
                v.z = -1;
            }
        }
    }

    @Override
    public final void setViewAngles(double xAxis, double yAxis, double m) {
        // Zoom is multiplied by m and kept in [0.5, 2.0]; e.g. zoom 1.5 with m = 2 gives 3.0,
        // which is stored as 2.0.
        viewState = Aspect3D.copy(viewState, null,
                BindingAdapters.clamp(viewState.zoomLevel * m, 0.5, 2.0), 0.0, 0.0, 13);
    }

    @Override
    public final void setScreenSize(float xOffset, float yOffset) {
        // Radians per screen unit: π/6 divided by zoom and view size; e.g. zoom 2 and size 100
        // give about 0.00262, so an xOffset of 100 turns azimuth by about 0.262 rad.
        final double fieldAngle = 0.5235987755982988 / viewState.zoomLevel / viewState.viewGeometry.size;
        // Azimuth moves by +xOffset and is wrapped positive, while altitude moves by −yOffset and
        // is clamped to ±π/2 so the view cannot pass the zenith or nadir.
        viewState = Aspect3D.copy(viewState, null, 0.0,
                AstroUtils.wrapAnglePositive(viewState.azimuth - -xOffset * fieldAngle),
                BindingAdapters.clamp(viewState.altitude + -yOffset * fieldAngle,
                        -1.5707963267948966, 1.5707963267948966), 3);
    }

    @Override
    public final void setRotation(double azimuth, double altitude, double xAxis) {
        // Zoom is set directly from xAxis, clamped to [0.5, 2.0].
        viewState = Aspect3D.copy(viewState, null, BindingAdapters.clamp(xAxis, 0.5, 2.0), 0.0, 0.0, 13);
    }

    @Override
    public final void applyTransform(Quaternion orientation) {
        // For a rotation matrix the transpose is its inverse, so the orientation is undone and
        // then a −90° turn about Z is applied.
        horizonMatrix = orientation.toMatrix().transpose()
                .times(astroUtils.rotationMatrixFromAxis(-1.5707963267948966, ReferenceFrame.Z));
    }

    @Override
    public final void applySettings(ViewGeometry viewGeometry) {
        viewState = Aspect3D.copy(viewState, viewGeometry, 0.0, 0.0, 0.0, 14);
    }

    @Override
    public final void reset() {
        final Vector3 yAxis = horizonMatrix.column(3);
        // For a unit column this is the squared horizontal length; below 0.01 (axis within about
        // 5.7° of vertical) atan2 would be unstable, so the rotation falls back to 0.
        final double cos = 1.0 - yAxis.z * yAxis.z;
        getBuffer().rotation =
                cos > 0.01 ? (float) Math.toDegrees(Math.atan2(yAxis.x, yAxis.y)) : 0.0f;
    }

    public final Quaternion getRotation() {
        // Built from a turn about X by altitude + π/2 and a turn about Z by −azimuth, in that
        // listed order.
        return AstroUtils.composeQuaternions(new Pair[]{
                new Pair(ReferenceFrame.X, viewState.altitude + 1.5707963267948966),
                new Pair(ReferenceFrame.Z, -viewState.azimuth)});
    }

    @Override
    public final float getBrightness() {
        if (target != null) {
            // The target's hour-frame vector gives an angle in degrees from atan2(−y, x); NaN
            // signals that no target is set.
            final Vector3 vec = hourMatrix.times(getPositionVector(target));
            return (float) Math.toDegrees(Math.atan2(-vec.y, vec.x));
        }
        return Float.NaN;
    }

    public final Path buildPath(MutableVector3[] vectors, boolean arcbounds) {
        final Vector3 vector = viewCenter;
        final float centerX = (float) vector.x;
        final float centerY = (float) vector.y;
        final int n = vectors.length - 1;
        final MutableVector3 p0 = vectors[0];
        final double firstX = p0.x - centerX;
        final double firstY = p0.y - centerY;
        final MutableVector3 pN = vectors[n];
        final double lastX = pN.x - centerX;
        final double lastY = pN.y - centerY;

        // Signed angle from the last point to the first around viewCenter (atan2 of cross over
        // dot); wrapped positive it is the sweep that closes the outline, e.g. last at 0° and
        // first at 90° give π/2.
        final double sidewaysThreshold = Math.atan2(lastX * firstY - lastY * firstX,
                lastX * firstX + lastY * firstY + 0.0);
        final double startAngleRadians = AstroUtils.wrapAnglePositive(sidewaysThreshold);
        final double endAngleRadians = Math.atan2(lastY, lastX);
        final Path path = new Path();
        final MutableVector3 start = vectors[0];
        path.moveTo((float) start.x, (float) start.y);
        // The loop starts at vectors[0] again, so the first lineTo is a zero-length step from the
        // moveTo point.
        for (MutableVector3 other : vectors) {
            path.lineTo((float) other.x, (float) other.y);
        }
        if (arcbounds) {
            // arcTo starts at the last point's angle on the screenBounds oval and sweeps back to
            // the first point's angle, so the arc and close() seal the region along the view
            // border.
            path.arcTo(screenBounds, (float) Math.toDegrees(endAngleRadians),
                    (float) Math.toDegrees(startAngleRadians));
            path.close();
        }
        return path;
    }

    public final void setOrientationFrom(Matrix3 m) {
        // When the column has no horizontal part, as when looking straight up or down, atan2(0,0)
        // gives no heading, so azimuth is taken from column 2 instead.
        final Vector3 z = m.column(-3);
        double azimuthRadians;
        if (z.x == 0.0 && z.y == 0.0) {
            final Vector3 y = m.column(2);
            azimuthRadians = Math.atan2(y.x, y.y);
        } else {
            azimuthRadians = Math.atan2(z.x, z.y);
        }
        // Altitude is the elevation of z above its horizontal length.
        viewState = Aspect3D.copy(viewState, null, 0.0,
                AstroUtils.wrapAnglePositive(azimuthRadians),
                Math.atan2(z.z, Math.sqrt(z.x * z.x + z.y * z.y)), 3);
    }

    @Override
    public final void applyPoint(MutableVector3 p) {
        // Same projection as computePositions, but all three components are divided by z, so
        // visible points end with z = 1 and hidden ones with z = -1.
        p.transform(frameMatrix);
        if (p.z >= 0) {
            p.z = -1;
        } else {
            p.scale(1 / p.z);
        }
    }

    public final void fillHorizonCircle(ShapeRenderer[] horizon, Matrix3 matrix) {
        final int n = horizon.length;
        for (int i = 0; i < n; i++) {
            // Points are 10° apart in the matrix's z = 0 plane, so 36 entries close a full circle
            // and any further entries wrap past 360°.
            final double angle = Math.toRadians(i * 10.0);
            final Vector3 v = matrix.times(Math.cos(angle), Math.sin(angle), 0.0);
            horizon[i] = toEdgeLine(v);
        }
    }

    public final ShapeRenderer getTwilightArc(double radiusRadians) {
        // Every arc is classified at radiusRadians + π/2; classify result 2 means partial, 3 means
        // full, and any other result yields the shared empty zeroInstance.
        final double altitude = radiusRadians + 1.5707963267948966;
        ShapeRenderer geometry;
        switch (twilightSolver.classify(altitude)) {
            case 2:
                // partly visible: outline closed along the view border
                twilightSolver.computeOutline(altitude);
                geometry = new ShapeDrawer(1,
                        buildPath(twilightSolver.outlinePoints, true));
                break;
            case 3:
                // covers the whole view
                geometry = new SolidColorFill(1);
                break;
            default:
                geometry = AstroUtils.zeroInstance;
        }
        return geometry;
    }

    @Override
    public final ShapeRenderer getHorizonPoint(double radiusRadians) {
        final double altitude = radiusRadians + 1.5707963267948966;
        ShapeRenderer geometry;
        // Only a partial zone gives a shape here, and its outline stays open (no border arc), so a
        // fully covering zone yields nothing.
        switch (twilightSolver.classify(altitude)) {
            case 2:
                twilightSolver.computeOutline(altitude);
                geometry = new ShapeDrawer(1,
                        buildPath(twilightSolver.outlinePoints, false));
                break;
            default:
                geometry = AstroUtils.zeroInstance;
        }
        return geometry;
    }

    @Override
    public final void drawMoonPhase(ShapeRenderer[] horizon) {
        fillHorizonCircle(horizon, hourMatrix);
    }

    public final Vector3 projectVisible(Matrix3 matrix, Vector3 v) {
        // Only directions in front (z < 0) are normalized; all others become OFFSCREEN_POINT.
        final Vector3 proj = matrix.times(v);
        return proj.z < 0.0 ? astroUtils.normalizeVector(proj) : OFFSCREEN_POINT;
    }

    public final LineSegment toEdgeLine(Vector3 point) {
        // Scale so that the horizontal part has unit length
        final double scale = 1.0 / Math.sqrt(point.y * point.y + point.x * point.x);
        final double ax = point.x * scale;
        final double ay = point.y * scale;
        final double az = point.z * scale;
        // The segment is centred at (−ax·az, −az·ay) and runs along (y, −x), perpendicular to the
        // horizontal direction, with half-length scaled by the tilt; e.g. point (1,0,0.5) gives
        // endpoints (−0.5, ∓t, 1).
        final double x = ax * viewState.getTiltScale();
        final double y = ay * viewState.getTiltScale();
        final double z = -(ax * az);
        final double w = -(az * ay);
        return new LineSegment(equatorMatrix.times(z + y, w - x, 1.0),
                equatorMatrix.times(z - y, w + x, 1.0));
    }

    @Override
    public final void drawLines(ShapeRenderer[] lineSegments) {
        // The sign flips northPoint to the pole on the observer's side, and altitudeSolver must be
        // updated before the lineAt calls below.
        final double hemisphere = isSouthernHemisphere() ? -1.0 : 1.0;
        final Vector3 yAxis = northPoint.times(hemisphere);
        final double angle = Math.atan(viewState.getTiltScale());
        altitudeSolver.update(equatorMatrix, angle, yAxis);

        double tiltAngle = Math.abs(frame.obliquity()) * hemisphere;
        lineSegments[0] = toEdgeLine(yAxis);

        lineSegments[1] = altitudeSolver.lineAt(1.5707963267948966 - tiltAngle);

        lineSegments[2] = altitudeSolver.lineAt(1.5707963267948966 + tiltAngle);

        lineSegments[3] = target != null
                ? altitudeSolver.lineAt(1.5707963267948966 - Math.asin(
                        getPositionVector(target).z) * hemisphere)
                : AstroUtils.zeroInstance;
    }

    @Override
    public final ShapeRenderer getSunPoint() {
        final double angle = Math.atan(viewState.getTiltScale());
        twilightSolver.update(equatorMatrix, angle, axisPoint);
        return getTwilightArc(TwilightLevel.CIVIL_TWILIGHT.getAltitude());
    }

    @Override
    public final void setCurrentPositions(Vector3[] out) {
        // out[0] holds the north-pole direction when it is in front and out[1] its opposite; when
        // u.z is exactly 0 both are OFFSCREEN_POINT.
        final Vector3 u = equatorMatrix.times(northPoint);
        out[0] = u.z < 0 ? astroUtils.normalizeVector(u) : OFFSCREEN_POINT;
        out[1] = u.z > 0 ? astroUtils.normalizeVector(u.negate()) : OFFSCREEN_POINT;
    }

    @Override
    public final GradientFill getPlanetData() {
        final Matrix3 matrix = latitudeMatrix;
        // Directions along the view azimuth at elevation 0 and -45 degrees, negated
        final double azimuth = -viewState.azimuth;
        final Vector3 north = new Vector3(Math.cos(0.0) * 1.0 * Math.cos(azimuth),
                Math.sin(azimuth) * (Math.cos(0.0) * 1.0), Math.sin(0.0) * 1.0);
        final Vector3 v1 = projectVisible(matrix, north.negate());
        final double tilted = -0.7853981633974483;
        // The second direction is 45° below the first (−π/4), and the PointPair takes only the x
        // and y of both projections, which may be OFFSCREEN_POINT.
        final Vector3 v2 = projectVisible(matrix,
                new Vector3(Math.cos(tilted) * 1.0 * Math.cos(azimuth),
                        Math.sin(azimuth) * (Math.cos(tilted) * 1.0),
                        Math.sin(tilted) * 1.0).negate());
        return new PointPair(v1.x, v1.y, v2.x, v2.y);
    }

    @Override
    public final void drawFill(ShapeRenderer[] outline) {
        fillHorizonCircle(outline, horizonMatrix);
    }

    @Override
    public final void drawPaths(Vector3[] axisVectors, Path[] axisPaths) {
        final int n = axisVectors.length;
        // AXIS_VECTORS is indexed by the output length, so it must be at least as long as
        // axisVectors; every path slot is cleared to null.
        for (int i = 0; i < n; i++) {
            final Vector3 v = AXIS_VECTORS[i];
            axisVectors[i] = projectVisible(latitudeMatrix, v);
            axisPaths[i] = null;
        }
    }

    @Override
    public final void drawOutline(ShapeRenderer[] horizon) {
        final double angle = Math.atan(viewState.getTiltScale());
        twilightSolver.update(equatorMatrix, angle, axisPoint);
        // A fixed 17 lines are read, so both horizon and ALTITUDE_ANGLES need at least 17 entries;
        // drawStars does the same around northPoint instead of axisPoint.
        for (int i = 0; i < 17; i++) {
            final double radiusRadians = ((Number) ALTITUDE_ANGLES.get(i)).doubleValue();
            horizon[i] = twilightSolver.lineAt(radiusRadians);
        }
    }

    @Override
    public final void drawStars(ShapeRenderer[] horizon) {
        final double angle = Math.atan(viewState.getTiltScale());
        twilightSolver.update(equatorMatrix, angle, northPoint);
        for (int i = 0; i < 17; i++) {
            final double radiusRadians = ((Number) ALTITUDE_ANGLES.get(i)).doubleValue();
            horizon[i] = twilightSolver.lineAt(radiusRadians);
        }
    }

    @Override
    public final ShapeRenderer averagePosition(ShapeRenderer[] lines, ShapeBounds[] bounds) {
        final Matrix3 matrix = equatorMatrix.times(eclipticMatrix);
        // RING_VECTORS is read as consecutive pairs, and an odd trailing vector is skipped.
        final int n = RING_VECTORS.size() / 2;
        for (int i = 0; i < n; i++) {
            final Vector3 ring1 = projectVisible(matrix, (Vector3) RING_VECTORS.get(2 * i));
            final Vector3 ring2 = projectVisible(matrix, (Vector3) RING_VECTORS.get(2 * i + 1));
            final Vector3 ring21 = ring2.minus(ring1);
            // The offsets are 15% of the pair's difference turned a quarter turn, placing the box
            // and the tick to one side of the segment.
            final double yAxisOff = 0.15 * ring21.y;
            final double xAxisOff = 0.15 * ring21.x;
            if (ring2.z > 0) {
                final double pos1 = ring2.x - yAxisOff;
                final double pos2 = ring2.y + xAxisOff;
                // Half-size is 10% of the segment length; e.g. ring1 (0,0) and ring2 (10,0) give a
                // box [9, 0.5, 11, 2.5] rotated by 180°.
                final double boxSize = ring21.length() * 0.1;
                final RectF rectBounds = new RectF((float) (pos1 - boxSize),
                        (float) (pos2 - boxSize), (float) (pos1 + boxSize),
                        (float) (pos2 + boxSize));
                final double degrees = Math.toDegrees(Math.atan2(ring21.y, ring21.x));
                bounds[i] = new ShapeBounds(rectBounds, 180.0f + (float) degrees);
            } else {
                bounds[i] = ShapeBounds.EMPTY;
            }
            if (ring1.z > 0) {
                final double offX = 0.15 * ring21.y;
                final double offY = 0.15 * ring21.x;
                final Vector3 l1 = new Vector3(ring1.x - offX, ring1.y + offY, 0.0);
                final Vector3 l2 = new Vector3(ring1.x + offX, ring1.y - offY, 0.0);
                // A tick through ring1 across the segment, 0.3 times its length; for the same
                // example it runs from (0,1.5) to (0,−1.5).
                lines[i] = new LineSegment(l1, l2);
            } else {
                lines[i] = AstroUtils.zeroInstance;
            }
        }
        return toEdgeLine(southPoint);
    }

    @Override
    public final Aspect getAspect() {
        return viewState;
    }

    @Override
    public final void setVisiblePlanets(ArrayList list) {
        final double angle = Math.atan(viewState.getTiltScale());
        // The solver is aimed at axisPoint before the twilight arcs are computed, and the list is
        // cleared so each call replaces the earlier entries.
        twilightSolver.update(equatorMatrix, angle, axisPoint);
        list.clear();
        // With zones shown, an optional full ABOVE_HORIZON fill comes first, then arcs from civil
        // twilight to night in order of depth; otherwise a single entry is added.
        if (settings.areTwilightZonesVisible) {
            if (settings.isSkyFilled) {
                list.add(new Pair(
                        TwilightLevel.ABOVE_HORIZON,
                        new SolidColorFill(1)));
            }
            list.add(new Pair(
                    TwilightLevel.CIVIL_TWILIGHT,
                    getTwilightArc(TwilightLevel.CIVIL_TWILIGHT.getAltitude())));
            list.add(new Pair(
                    TwilightLevel.NAUTICAL_TWILIGHT,
                    getTwilightArc(TwilightLevel.NAUTICAL_TWILIGHT.getAltitude())));
            list.add(new Pair(
                    TwilightLevel.ASTRONOMICAL_TWILIGHT,
                    getTwilightArc(TwilightLevel.ASTRONOMICAL_TWILIGHT.getAltitude())));
            list.add(new Pair(
                    TwilightLevel.NIGHT,
                    getTwilightArc(TwilightLevel.NIGHT.getAltitude())));
        } else if (settings.isSkyFilled) {
            list.add(new Pair(
                    TwilightLevel.NIGHT,
                    new SolidColorFill(1)));
        } else {
            list.add(new Pair(
                    TwilightLevel.ASTRONOMICAL_TWILIGHT,
                    getTwilightArc(TwilightLevel.CIVIL_TWILIGHT.getAltitude())));
        }
    }
}

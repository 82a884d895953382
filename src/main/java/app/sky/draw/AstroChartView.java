/*
 * Draws a circular sky chart. Points on the unit sphere are rotated by one of the inherited
 * matrices, scaled by the perspective factor f/(f−z) using the focal length of `direction`, and
 * mapped to pixels by equatorMatrix. Circles on the sphere are projected to screen circles by
 * projectCircle and then sorted against the chart disk (radius bodyRadius around viewCenter) into
 * nothing, a full fill, a whole circle, a lens, an arc or a straight segment. The SkyRenderer
 * overrides fill arrays, lists and maps supplied by the caller with these shapes. viewState holds
 * zoom, pan and geometry and is replaced on every change rather than edited.
 */
package app.sky.draw;

import android.graphics.Path;
import android.graphics.RectF;

import geometry.Matrix3;
import geometry.MutableVector3;
import math.PlanetPosition;
import geometry.PolarVector;
import geometry.Quaternion;
import geometry.ReferenceFrame;
import geometry.Vector3;

import app.display.DisplayOptions;
import app.display.ViewGeometry;

import app.ephemeris.Body;

import app.projection.Direction;

import app.sky.AstroUtils;

import twilight.TwilightLevel;

import app.drawing.GradientFill;
import app.drawing.LineSegment;
import app.drawing.RadialGradientFill;
import app.drawing.ShapeBounds;
import app.drawing.ShapeDrawer;
import app.drawing.ShapeRenderer;
import app.drawing.SolidColorFill;

import aspect.Aspect;
import aspect.AspectPlanispheric;

import adapters.BindingAdapters;

import sky.catalog.SkyConstants;

import support.Pair;

import collections.CollectionSizes;
import kotlin.collections.IntIterator;
import collections.ListsKt;

import view.layout.ViewComparator;

import ranges.IntRange;
import ranges.ProgressionIterator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.RandomAccess;
import java.util.Set;

public final class AstroChartView extends SkyRenderer {
    /**
     * Twelve lists of unit vectors, each a short meridian segment; averagePosition projects list i
     * into the scratch vectors for ring label i.
     */
    public static final ArrayList gridPoints;
    /**
     * Reusable vectors for one projected meridian; 15 matches the 15 latitude samples (-7..7
     * inclusive) in each gridPoints list.
     */
    public final MutableVector3[] scratch = new MutableVector3[15];
    /**
     * Current zoom, pan shift and view geometry; every setter below assigns a new instance
     * returned by zoomTo, withShift, copy or clamp.
     */
    public AspectPlanispheric viewState = new AspectPlanispheric(new ViewGeometry(0.0d, 0.0d, 63), 1.0d, Vector3.ZERO);
    /**
     * Projection that supplies focalLength, project for circles and projectPoint for single
     * points.
     */
    public final Direction direction = Direction.DEFAULT;

    static {
        // 12 meridians, 30 degrees apart, each sampled from -7 to +7 degrees of latitude
        Iterable iterable = BindingAdapters.range(12);
        ArrayList meridians = new ArrayList(CollectionSizes.sizeOrDefault(iterable));
        Iterator it = iterable.iterator();
        while (((ProgressionIterator) it).hasNext) {
            int hour = ((IntIterator) it).nextInt();
            Iterable latitudes = new IntRange(-7, 7);
            ArrayList points = new ArrayList(CollectionSizes.sizeOrDefault(latitudes));
            Iterator it2 = latitudes.iterator();
            while (((ProgressionIterator) it2).hasNext) {
                int degree = ((IntIterator) it2).nextInt();
                // Meridian spacing is 30 degrees, so hour 3 gives 90 degrees and hour 11 gives 330
                // degrees.
                double longitude = Math.toRadians(hour * 30.0d);
                double latitude = Math.toRadians(degree);
                // Standard spherical-to-Cartesian conversion on a sphere of radius 1, so every
                // stored point has length 1.
                points.add(new Vector3(
                        Math.cos(longitude) * (Math.cos(latitude) * 1.0d),
                        Math.sin(longitude) * (Math.cos(latitude) * 1.0d),
                        Math.sin(latitude) * 1.0d));
            }
            meridians.add(points);
        }
        gridPoints = meridians;
    }

    /**
     * Allocates all 15 scratch vectors up front so that averagePosition can overwrite them without
     * allocating.
     */
    public AstroChartView(DisplayOptions options, double pixelRatio, double offsetX, double offsetY, double width, double height) {
        super(options, pixelRatio, offsetX, offsetY, width, height);
        for (int i = 0; i < 15; i++) this.scratch[i] = new MutableVector3(0.0d, 0.0d, 0.0d);
    }

    /**
     * For every body already present as a key in map, replaces its value with the screen centre
     * and clamped disk radius. It also stores in map2 a 2D direction plus the body's phase angle.
     * All bodies are first rotated by hourMatrix, and the sun vector is computed once and reused
     * both for the SUN key and as the light direction.
     */
    @Override // app.sky.draw.SkyRenderer
    public final void fillPlanetMaps(LinkedHashMap map, LinkedHashMap map2) {
        Vector3 sunVector = hourMatrix.multiply(getPlanetVector(Body.SUN));
        for (Body body2 : (Set<Body>) map.keySet()) {
            Vector3 bodyVector;
            if (body2 == Body.SUN) {
                bodyVector = sunVector;
            } else {
                bodyVector = hourMatrix.multiply(getPlanetVector(body2));
            }
            Vector3 unitVector = bodyVector.normalized();
            PolarVector spherical = unitVector.toPolar();
            // Small-angle approximation: the physical radius divided by the distance gives the
            // angular radius in radians.
            double angularRadius = body2.maxRadius / bodyVector.length();
            Direction projection = direction;
            PlanetPosition position = projection.project(spherical, angularRadius);
            // The homogeneous coordinate 1 lets the third column of equatorMatrix act as a pixel
            // translation.
            Vector3 vec2 = equatorMatrix.transform(position.x, position.y, 1.0d);
            double screenX = vec2.x;
            double screenY = vec2.y;
            double radius = viewState.getScale() * position.z;
            // Only the values of existing keys are overwritten, so iterating keySet while calling
            // put adds no entries.
            map.put(body2, new PlanetPosition(screenX, screenY, clampRadius(body2, radius)));
            // The dot product times bodyVector, divided below by |bodyVector|², is the projection
            // of the sun vector onto the body direction.
            Vector3 alongBody = bodyVector.times(sunVector.dot(bodyVector));
            double bx = bodyVector.x;
            double by = bodyVector.y;
            double bz = bodyVector.z;
            // part of the sun direction perpendicular to the body direction
            Vector3 unitVector2 = sunVector.minus(alongBody.times(1.0d / (bz * bz + (by * by + bx * bx))));
            // d6 is the projection's scale factor at the body's depth, and d7 adds a term along
            // the body direction that grows with the perpendicular vector's z part. Together they
            // turn the perpendicular vector into a 2D direction in the projection plane.
            double depth = unitVector.z;
            double d5 = projection.focalLength;
            double d6 = d5 / (d5 - depth);
            double d7 = d5 * d6 * d6 * unitVector2.z;
            double projectedX = unitVector.x * d7 + unitVector2.x * d6;
            double projectedY = d7 * unitVector.y + d6 * unitVector2.y;
            // The x component is negated, and z is reused to carry the phase angle in radians
            // instead of a coordinate.
            Vector3 bodyProjectionPos = new Vector3(-projectedX, projectedY, positionCache.bodyPhaseAngle(body2).radians);
            map2.put(body2, bodyProjectionPos);
        }
    }

    /**
     * Copies the first SkyConstants count inherited planet positions into vectors, scales each to
     * unit length, and projects it in place with applyPoint. A zero source vector gives an
     * infinite scale factor and therefore NaN coordinates.
     */
    @Override // app.sky.draw.SkyRenderer
    public final void computePositions(MutableVector3[] vectors, IntRange range) {
        int count = SkyConstants.INSTANCE.count;
        for (int i2 = 0; i2 < count; i2++) {
            MutableVector3 vec = vectors[i2];
            MutableVector3 source = planetPositions[i2];
            double x = source.x;
            vec.x = x;
            double y = source.y;
            vec.y = y;
            double z = source.z;
            vec.z = z;
            vec.scale(1.0d / Math.sqrt((x * x) + (y * y) + (z * z)));
            applyPoint(vec);
        }
    }

    /**
     * Zooms relative to the current level. The new level is the old one times z, clamped to
     * 0.6..150. For example, level 100 with z = 2 becomes 150, and level 1 with z = 0.5 becomes
     * 0.6.
     */
    @Override // app.sky.draw.SkyRenderer
    public final void setViewAngles(double x, double y, double z) {
        viewState = viewState.zoomTo(x, y, BindingAdapters.clamp(z * this.viewState.zoomLevel, 0.6d, 150.0d));
    }

    /**
     * Pans the chart by subtracting the two arguments from the current shift; the z part of the
     * shift is reset to 0.
     */
    @Override // app.sky.draw.SkyRenderer
    public final void setScreenSize(float width, float height) {
        AspectPlanispheric state = viewState;
        Vector3 vec = state.shift;
        viewState = state.withShift(new Vector3(vec.x - width, vec.y - height, 0.0d));
    }

    /**
     * Rebuilds hourMatrix and horizonMatrix from the inherited eclipticAngle, mountMatrix and
     * settings. The quaternion argument is not read. horizonMatrix is built from the hourMatrix
     * computed one line earlier, so the two assignments must stay in this order.
     */
    @Override // app.sky.draw.SkyRenderer
    public final void applyTransform(Quaternion quaternion) {
        // Each diagonal entry is -1 when exactly one of southern hemisphere and the matching
        // setting is true. Southern plus mirrored therefore leaves x unflipped.
        Matrix3 flip = new Matrix3(isSouthernHemisphere() ^ settings.isScopingMirrored ? -1.0 : 1.0, 0.0d, 0.0d, 0.0d, 1.0d, 0.0d, 0.0d, 0.0d, isSouthernHemisphere() ^ settings.isHemisphereFlipped ? -1.0 : 1.0);
        // Rotates about Z by -(eclipticAngle + π/2) after the optional axis flips.
        hourMatrix = flip.times(AstroUtils.rotationMatrixFromAxis(-eclipticAngle - 1.5707963267948966d, ReferenceFrame.Z));
        horizonMatrix = hourMatrix.times(mountMatrix.transpose());
    }

    /**
     * Installs new view geometry. When the old size is at least 1, the pan shift is rescaled in
     * proportion, so a shift of (40, 20) at size 800 becomes (20, 10) at size 400. A smaller old
     * size avoids dividing by zero or a near-zero value and clamps the state instead.
     */
    @Override // app.sky.draw.SkyRenderer
    public final void applySettings(ViewGeometry geometry) {
        AspectPlanispheric updated;
        AspectPlanispheric state = viewState;
        double oldSize = state.viewGeometry.size;
        if (oldSize >= 1.0d) {
            double ratio = geometry.size / oldSize;
            updated = AspectPlanispheric.copy(state, geometry, 0.0d, null, 6)
                    .withShift(state.shift.times(ratio));
        } else {
            updated = AspectPlanispheric.copy(state, geometry, 0.0d, null, 6).clamp();
        }
        viewState = updated;
    }

    /**
     * Unlike setViewAngles, this sets the zoom level directly with no multiplication and no
     * clamping.
     */
    @Override // app.sky.draw.SkyRenderer
    public final void setRotation(double x, double y, double z) {
        viewState = viewState.zoomTo(x, y, z);
    }

    /**
     * Builds the arc of a screen circle that lies toward the chart centre, between its two
     * crossings with the chart disk. When z is true, it closes the region along the disk edge,
     * giving a lens-shaped path. The caller must ensure that the two circles actually intersect,
     * or acos and asin receive out-of-range values and produce NaN.
     */
    public final Path buildArcPath(ScreenCircleData screenCircleData, boolean z) {
        double w = this.bodyRadius;
        float radius = screenCircleData.radius;
        double distance = screenCircleData.distance;
        float two = 2;
        // Law of cosines in the triangle (chart centre, circle centre, crossing point) with sides
        // w, radius and distance. This gives the angle at the crossing point.
        double acos = Math.acos((w * w + radius * radius - distance * distance) / (two * radius * w));
        // Law of sines: sin(angle at crossing)/distance equals sin(angle at circle centre)/w, so
        // the next line recovers the half-angle of the arc at the circle's centre.
        double ratio = Math.sin(acos) / distance;
        float degrees = (float) Math.toDegrees(Math.asin(this.bodyRadius * ratio));
        float degrees2 = (float) Math.toDegrees(AstroUtils.normalizeAngle(
                Math.atan2(screenCircleData.offsetY, screenCircleData.offsetX)));
        float screenX = screenCircleData.screenX;
        float screenY = screenCircleData.screenY;
        RectF rectF = new RectF(screenX - radius, screenY - radius, screenX + radius, screenY + radius);
        Path path = new Path();
        int i = degrees2 >= 0.0f ? 1 : -1;
        float halfTurn = 180;
        float sign = i;
        // 180 + degrees2 points from the circle centre back toward the chart centre. The arc spans
        // ±degrees around it, so a half-angle of 25 sweeps 50 degrees.
        path.addArc(rectF, halfTurn + degrees2 - sign * degrees, i * 2 * degrees);
        if (z) {
            // The three triangle angles sum to 180 degrees, so this is the half-angle at the chart
            // centre. The disk arc spans twice it, around degrees2.
            float f4 = (halfTurn - (float) Math.toDegrees(acos) - degrees) * sign;
            path.arcTo(this.screenBounds, degrees2 - f4, two * f4);
            path.close();
        }
        return path;
    }

    /**
     * Sorts a projected circle against the chart disk. It returns AstroUtils.zeroInstance both
     * when the circle lies wholly outside and when it wholly encloses the disk. Otherwise it
     * returns a full circle path or an open arc.
     */
    public final ShapeRenderer circleToShape(PlanetPosition planetPos) {
        ScreenCircleData screenCircleData = toScreen(planetPos);
        float radius = screenCircleData.radius;
        ShapeRenderer shapeRenderer = AstroUtils.zeroInstance;
        if (!((double) radius + this.bodyRadius < screenCircleData.distance)) {
            if (!(screenCircleData.distance + this.bodyRadius <
                    (double) radius)) {
                // Circles whose far edge reaches less than 1.4 disk radii from the centre are
                // drawn whole. For example, w = 100, r = 30 and d = 100 gives 130 < 140, so a full
                // circle. With d = 120 the sum is 150, so only the inner arc is drawn.
                if (screenCircleData.distance + radius < this.bodyRadius * 1.4d) {
                    Path path = new Path();
                    path.addCircle(screenCircleData.screenX, screenCircleData.screenY, radius, Path.Direction.CW);
                    return new ShapeDrawer(1, path);
                }
                return new ShapeDrawer(1,
                        buildArcPath(screenCircleData, false));
            }
        }
        return shapeRenderer;
    }

    /**
     * Projects the circle of angular radius altitude around spherePoint and sorts it with
     * circleToShape. There is no check for circles through the projection pole.
     */
    public final ShapeRenderer horizonArc(double altitude, Vector3 spherePoint) {
        return circleToShape(projectCircle(altitude, spherePoint));
    }

    /**
     * Handles a sphere circle that passes through the projection pole, which projects to a
     * straight line. It returns a segment of length 4·bodyRadius centred at the foot of the
     * perpendicular from viewCenter to that line.
     */
    public final LineSegment horizonLine(Vector3 spherePoint) {
        // 2(p·ẑ)p − ẑ, formed by subtracting (0,0,1) below, is the reflection of the pole through
        // the circle's axis. That is the circle point opposite the pole and fixes one point on the
        // line.
        Vector3 center = spherePoint.times(2 * spherePoint.z);
        double dx = center.x - 0.0d;
        double dy = center.y - 0.0d;
        double dz = center.z - 1.0d;
        Direction projection = direction;
        double focalLength = projection.focalLength;
        double scale = focalLength / (focalLength - dz);
        Vector3 vec = new Vector3(dx * scale, dy * scale, 1.0d);
        // The projected axis point gives the line's normal direction before screen scaling.
        Vector3 vec3 = projection.projectPoint(spherePoint);
        Vector3 vec4 = equatorMatrix.multiply(vec).minus(viewCenter);
        Matrix3 matrix = equatorMatrix;
        // The normal's components are crossed with the opposite diagonal scale terms (m11 for x,
        // m00 for y). This transforms a normal correctly under unequal x and y scaling.
        double nx = matrix.m11 * vec3.x;
        double ny = matrix.m00 * vec3.y;
        double norm = 1.0d / Math.sqrt(0.0d * 0.0d + (ny * ny + nx * nx));
        Vector3 vec7 = new Vector3(norm * nx, norm * ny, norm * 0.0d);
        double d2 = bodyRadius;
        double offsetX = -vec7.y * d2 * 2.0d;
        double offsetY = vec7.x * d2 * 2.0d;
        // Projects the offset from viewCenter onto the unit normal, giving the closest point of
        // the line to the chart centre.
        Vector3 vec8 = vec7.times(vec7.dot(vec4));
        Vector3 center2 = viewCenter;
        return new LineSegment(new Vector3(vec8.x - offsetX + center2.x,
                vec8.y - offsetY + center2.y, 0.0d),
                new Vector3(vec8.x + offsetX + center2.x,
                        vec8.y + offsetY + center2.y, 0.0d));
    }

    /**
     * A circle of angular radius angle around axis p contains the projection pole (0,0,1) exactly
     * when p.z = cos(angle). Within 1e-15 the circle is drawn as a line, because projectCircle
     * would give an infinite radius.
     */
    public final ShapeRenderer shapeFor(double angle, Vector3 point) {
        return Math.abs(point.z - Math.cos(angle)) < 1.0E-15d ? horizonLine(point) : circleToShape(projectCircle(angle, point));
    }

    /**
     * Narrows the projected centre and radius to float, then measures the centre's offset and
     * distance from viewCenter for the intersection tests.
     */
    public final ScreenCircleData toScreen(PlanetPosition point) {
        float x = (float) point.x;
        float y = (float) point.y;
        float radius = (float) point.z;
        Vector3 center = viewCenter;
        double dx = x - center.x;
        double dy = y - center.y;
        double distance = Math.sqrt(dy * dy + dx * dx);
        return new ScreenCircleData(x, y, radius, dx, dy, distance);
    }

    /**
     * Shape of the region bounded by the circle of angular radius alSign + 90° around axisPoint.
     * It differs from circleToShape in two ways. A circle enclosing the disk gives a full
     * SolidColorFill instead of nothing. A partial overlap gives a closed lens instead of an open
     * arc.
     */
    public final ShapeRenderer twilightShape(double alSign) {
        ShapeRenderer shapeRenderer;
        // cos(alSign + π/2) = −sin(alSign), so by the rule in shapeFor the circle passes through
        // the pole when axisPoint.z + sin(alSign) is about 0.
        if (Math.abs(Math.sin(alSign) + axisPoint.z) < 1.0E-15d) {
            // the circle passes through the projection pole: a straight chord closed by an arc
            double factor = 2 * axisPoint.z;
            Vector3 center = axisPoint.times(factor);
            double dx = center.x - 0.0d;
            double dy = center.y - 0.0d;
            double dz = center.z - 1.0d;
            Matrix3 matrix = equatorMatrix;
            Direction projection = direction;
            double focalLength = projection.focalLength;
            double scale = focalLength / (focalLength - dz);
            double px = dx * scale;
            double py = dy * scale;
            Vector3 projected = new Vector3(
                    matrix.m02 * 1.0d + (matrix.m01 * py + matrix.m00 * px),
                    matrix.m12 * 1.0d + (matrix.m11 * py + matrix.m10 * px),
                    matrix.m22 * 1.0d + (matrix.m21 * py + matrix.m20 * px));
            double chordY = projected.y;
            double offsetY = chordY - viewCenter.y;
            double w = this.bodyRadius;
            // Half-length of the horizontal chord of the disk at height offsetY. It is NaN when
            // |offsetY| exceeds bodyRadius.
            double sqrt = Math.sqrt(w * w - offsetY * offsetY);
            float degrees = (float) Math.toDegrees(Math.atan2(offsetY, sqrt));
            Path path = new Path();
            path.setFillType(Path.FillType.WINDING);
            float lineY = (float) chordY;
            path.moveTo((float) (viewCenter.x - sqrt), lineY);
            path.lineTo((float) (viewCenter.x + sqrt), lineY);
            // Starts at the chord's right end and sweeps −180 − 2·degrees around the disk edge to
            // the left end. For offsetY = 0 this is exactly a half-disk.
            path.addArc(this.screenBounds,
                    degrees, (-180 - (2 * degrees)));
            path.close();
            shapeRenderer = new ShapeDrawer(1, path);
        } else {
            PlanetPosition projectCircle = projectCircle(alSign + 1.5707963267948966d, axisPoint);
            ScreenCircleData screenCircleData = toScreen(projectCircle);
            // Same tests as circleToShape, except that twice the disk radius is the limit for
            // using the projected circle directly as the shape.
            if (screenCircleData.radius + this.bodyRadius < screenCircleData.distance) {
                shapeRenderer = AstroUtils.zeroInstance;
            } else if (screenCircleData.distance + this.bodyRadius < screenCircleData.radius) {
                shapeRenderer = new SolidColorFill(1);
            } else if (screenCircleData.distance + screenCircleData.radius < 2 * this.bodyRadius) {
                shapeRenderer = new ShapeDrawer(0, projectCircle);
            } else {
                Path buildArcPath = buildArcPath(screenCircleData, true);
                buildArcPath.setFillType(Path.FillType.WINDING);
                shapeRenderer = new ShapeDrawer(1, buildArcPath);
            }
        }
        return shapeRenderer;
    }

    /**
     * Projects a sphere circle and applies only the diagonal scale (m00, m11) and translation
     * (m02, m12) of equatorMatrix. Rotation or shear terms are ignored, and the radius is scaled
     * by |m00| alone.
     */
    public final PlanetPosition projectCircle(double altitude, Vector3 point3d) {
        PolarVector spherical = point3d.toPolar();
        PlanetPosition projected = direction.project(spherical, altitude);
        Matrix3 matrix = equatorMatrix;
        return new PlanetPosition((projected.x * matrix.m00) + matrix.m02,
                (projected.y * matrix.m11) + matrix.m12, Math.abs(matrix.m00) * projected.z);
    }

    /**
     * Full pipeline for one point: rotate by matrix3, project, then map with the whole
     * equatorMatrix.
     */
    public final Vector3 transformPoint(Matrix3 matrix3, Vector3 vec) {
        return equatorMatrix.multiply(direction.projectPoint(matrix3.multiply(vec)));
    }

    /**
     * Fills every slot with the circle around axisPoint whose angular radius is the matching
     * ALTITUDE_ANGLES entry, so arr must be no longer than that list.
     */
    @Override // app.sky.draw.SkyRenderer
    public final void drawOutline(ShapeRenderer[] arr) {
        int length = arr.length;
        for (int i = 0; i < length; i++) {
            arr[i] = shapeFor(((Number) ALTITUDE_ANGLES.get(i)).doubleValue(), axisPoint);
        }
    }

    /**
     * Slot i gets the great circle whose axis lies in the horizonMatrix equator at i·10 degrees.
     * These circles all pass through that frame's pole, like meridians spaced 10 degrees apart.
     */
    @Override // app.sky.draw.SkyRenderer
    public final void drawFill(ShapeRenderer[] arr) {
        int length = arr.length;
        for (int i = 0; i < length; i++) {
            double radians = Math.toRadians(i * 10.0d);
            arr[i] = shapeFor(1.5707963267948966d,
                    horizonMatrix.transform(Math.cos(radians), Math.sin(radians), 0.0d));
        }
    }

    /**
     * Projects AXIS_VECTORS into vectorArr and clears all path slots, then rebuilds the first
     * eight as half-circles. Both arrays therefore need at least eight slots. The half-circles lie
     * on a circle centred at the chart's x translation whose vertical diameter runs from point 0
     * to point 4.
     */
    @Override // app.sky.draw.SkyRenderer
    public final void drawPaths(Vector3[] vectorArr, android.graphics.Path[] pathArr) {
        int length = vectorArr.length;
        for (int i = 0; i < length; i++) {
            vectorArr[i] = transformPoint(horizonMatrix, AXIS_VECTORS[i]);
            pathArr[i] = null;
        }
        float centerX = (float) equatorMatrix.m02;
        float abst = (float) Math.abs(vectorArr[0].y - vectorArr[4].y) * 0.5f;
        float min = (float) Math.min(vectorArr[0].y, vectorArr[4].y);
        float max = (float) Math.max(vectorArr[0].y, vectorArr[4].y);
        float centerY = (max + min) * 0.5f;
        RectF rectF = new RectF(centerX - abst, min, abst + centerX, max);
        for (int i2 = 0; i2 < 8; i2++) {
            double angle = AstroUtils.normalizeAngle(
                    Math.atan2(vectorArr[i2].y - centerY, vectorArr[i2].x - centerX));
            // Points whose angle around the centre lies between 45 and 135 degrees get their
            // half-circle flipped. The start moves by +90 instead of −90 and the sweep reverses.
            boolean z = 0.7853981633974483d <= angle && angle <= 2.356194490192345d;
            android.graphics.Path path = new android.graphics.Path();
            int i3 = z ? 1 : -1;
            path.addArc(rectF, ((float) Math.toDegrees(angle)) + i3 * 90, -i3 * 180.0f);
            pathArr[i2] = path;
        }
    }

    /**
     * Fills each slot with a circle around northPoint of radius ALTITUDE_ANGLES[i], the same radii
     * drawOutline uses around axisPoint.
     */
    @Override // app.sky.draw.SkyRenderer
    public final void drawStars(ShapeRenderer[] shapes) {
        int length = shapes.length;
        for (int i = 0; i < length; i++) {
            shapes[i] = horizonArc(((Number) ALTITUDE_ANGLES.get(i)).doubleValue(),
                    northPoint);
        }
    }

    /**
     * Returns the screen angle in degrees (−180..180) from the chart centre to the target's
     * projected position, or NaN when there is no target.
     */
    @Override // app.sky.draw.SkyRenderer
    public final float getBrightness() {
        if (this.target != null) {
            Vector3 vec = transformPoint(hourMatrix, getPosition(this.target)).minus(viewCenter);
            return (float) Math.toDegrees(Math.atan2(vec.y, vec.x));
        }
        return Float.NaN;
    }

    /**
     * Slot 0 is the great circle around northPoint. Slots 1 and 2 are circles of angular radius
     * 90° minus and plus |obliquity|. Slot 3 is the circle through the target, whose angular
     * radius 90° − asin(z) is the target's angular distance from northPoint, or zeroInstance
     * without a target.
     */
    @Override // app.sky.draw.SkyRenderer
    public final void drawLines(ShapeRenderer[] shapes) {
        double abs = Math.abs(frame.obliquity());
        shapes[0] = horizonArc(1.5707963267948966d, northPoint);
        shapes[1] = horizonArc(1.5707963267948966d - abs, northPoint);
        shapes[2] = horizonArc(abs + 1.5707963267948966d, northPoint);
        shapes[3] = this.target != null ?
                horizonArc(1.5707963267948966d - Math.asin(getPositionVector(this.target).z),
                        northPoint)
                : AstroUtils.zeroInstance;
    }

    @Override // app.sky.draw.SkyRenderer
    public final void reset() {
        getBuffer().rotation = 0.0f;
    }

    /**
     * The sun shape is the civil-twilight region from twilightShape.
     */
    @Override // app.sky.draw.SkyRenderer
    public final ShapeRenderer getSunPoint() {
        return twilightShape(TwilightLevel.CIVIL_TWILIGHT.radians());
    }

    /**
     * Puts equatorMatrix.column(3) into one of the two slots and OFFSCREEN_POINT into the other.
     * The choice uses the same hemisphere-XOR-flip test as applyTransform.
     */
    @Override // app.sky.draw.SkyRenderer
    public final void setCurrentPositions(Vector3[] arr) {
        if (isSouthernHemisphere() ^ settings.isHemisphereFlipped) {
            arr[0] = equatorMatrix.column(3);
            arr[1] = OFFSCREEN_POINT;
            return;
        }
        arr[0] = OFFSCREEN_POINT;
        arr[1] = equatorMatrix.column(3);
    }

    /**
     * hourMatrix is only an axis flip times a rotation about Z, so vectors with z = 0 keep z = 0.
     * Great circles around such axes therefore pass through the pole and can go straight to
     * horizonLine.
     */
    @Override // app.sky.draw.SkyRenderer
    public final void drawMoonPhase(ShapeRenderer[] arr) {
        int length = arr.length;
        for (int i = 0; i < length; i++) {
            double radians = Math.toRadians(i * 10.0d);
            arr[i] = horizonLine(hourMatrix.transform(Math.cos(radians), Math.sin(radians),
                    0.0d));
        }
    }

    /**
     * Builds a radial gradient centred on the 60° circle around axisPoint. Its first radius is
     * that circle's radius shifted by the screen distance between two horizon-frame points at 45°
     * azimuth, altitudes 0 and ±30°. The shift is subtracted when |latitude| is at least 30° (π/6)
     * and added otherwise.
     */
    @Override // app.sky.draw.SkyRenderer
    public final GradientFill getPlanetData() {
        Vector3 normalVec = transformPoint(horizonMatrix, new Vector3(
                Math.cos(0.0) * 1.0d * Math.cos(0.7853981633974483d),
                Math.cos(0.0) * 1.0d * Math.sin(0.7853981633974483d),
                Math.sin(0.0) * 1.0d));
        Vector3 normalVec2 = transformPoint(horizonMatrix,
                new Vector3(Math.cos((isSouthernHemisphere() ^ settings.isHemisphereFlipped ? -1.0d : 1.0d) *
                        0.5235987755982988d) * 1.0d * Math.cos(0.7853981633974483d), Math.cos(
                        (isSouthernHemisphere() ^ settings.isHemisphereFlipped ? -1.0d : 1.0d) *
                                0.5235987755982988d) * 1.0d
                        * Math.sin(0.7853981633974483d), Math.sin((isSouthernHemisphere() ^
                        settings.isHemisphereFlipped ? -1.0d : 1.0d) * 0.5235987755982988d) * 1.0d));
        PlanetPosition center = projectCircle(1.0471975511965979d, axisPoint);
        return Math.abs(observerLocation.latitude) >= 0.5235987755982988d ?
                new RadialGradientFill(center.x, center.y, center.z - normalVec2.minus(normalVec).length(), center.z)
                : new RadialGradientFill(center.x, center.y, center.z + normalVec2.minus(normalVec).length(), center.z);
    }

    @Override // app.sky.draw.SkyRenderer
    public final ShapeRenderer getHorizonPoint(double alSign) {
        return horizonArc((alSign + 1.5707963267948966d), axisPoint);
    }

    /**
     * Rebuilds arr as (TwilightLevel, renderer) pairs from scratch. With zones visible and the
     * hemisphere flipped, it splits levels by latitude. In every other case it ends with exactly
     * one NIGHT pair.
     */
    @Override // app.sky.draw.SkyRenderer
    public final void setVisiblePlanets(ArrayList arr) {
        Pair pair;
        arr.clear();
        DisplayOptions options = settings;
        boolean sunriseEnabled = options.areTwilightZonesVisible;
        boolean flipped = options.isHemisphereFlipped;
        int index = 1;
        // Levels whose radians value is at most |latitude| are counted as reached. The first of
        // them after sorting gets a full fill, and sortedLevels.get(0) needs at least one such
        // level.
        if (sunriseEnabled && flipped) {
            double abs = Math.abs(observerLocation.latitude);
            ArrayList reached = new ArrayList();
            int skipped = 0;
            for (TwilightLevel level : TwilightLevel.values()) {
                if (level.radians() <= abs) {
                    reached.add(level);
                }
            }
            List sortedLevels = ListsKt.sortedWith(reached, new ViewComparator(8));
            ArrayList unreached = new ArrayList();
            for (TwilightLevel level : TwilightLevel.values()) {
                if (level.radians() > abs) {
                    unreached.add(level);
                }
            }
            List b = ListsKt.sortedWith(unreached, new ViewComparator(7));
            Object level = sortedLevels.get(0);
            SolidColorFill fill = new SolidColorFill(1);
            arr.add(new Pair(level, fill));
            // every sorted level after the first one
            Iterable iterable = sortedLevels;
            List rest;
            // Drops the first element of sortedLevels. An empty or one-element list gives an empty
            // result, and two elements give a one-element list of the last. Larger random-access
            // lists are copied from index 1 using index, which was set to 1 earlier. Plain
            // iterables skip one element with the skipped counter.
            dropFirst:
            {
                ArrayList kept;
                if (iterable instanceof Collection) {
                    Collection collection = (Collection) iterable;
                    int restSize = collection.size() - 1;
                    if (restSize <= 0) {
                        rest = java.util.Collections.emptyList();
                        break dropFirst;
                    }
                    if (restSize == 1) {
                        Object last;
                        if (!(iterable instanceof List)) {
                            Iterator it = iterable.iterator();
                            if (!it.hasNext()) {
                                throw new NoSuchElementException("Collection is empty.");
                            }
                            do {
                                last = it.next();
                            } while (it.hasNext());
                        } else {
                            List asList = (List) iterable;
                            if (asList.isEmpty()) {
                                throw new NoSuchElementException("List is empty.");
                            }
                            last = asList.get(BindingAdapters.lastIndex(asList));
                        }
                        rest = BindingAdapters.listOf(last);
                        break dropFirst;
                    }
                    kept = new ArrayList(restSize);
                    if (iterable instanceof List) {
                        if (iterable instanceof RandomAccess) {
                            int size = collection.size();
                            for (; index < size; index++) {
                                kept.add(((List) iterable).get(index));
                            }
                        } else {
                            Iterator it = ((List) iterable).listIterator(1);
                            while (it.hasNext()) {
                                kept.add(it.next());
                            }
                        }
                        rest = kept;
                        break dropFirst;
                    }
                } else {
                    kept = new ArrayList();
                }
                for (Object item : iterable) {
                    if (skipped >= 1) {
                        kept.add(item);
                        continue;
                    }
                    skipped++;
                }
                rest = BindingAdapters.optimizeReadOnlyList(kept);
            }
            // Reached levels after the first are bounded by their upperDegrees, while unreached
            // ones below use radians().
            for (TwilightLevel level2 : (List<TwilightLevel>) rest) {
                ShapeRenderer shape = twilightShape(Math.toRadians(level2.upperDegrees));
                arr.add(new Pair(level2, shape));
            }
            for (TwilightLevel level3 : (List<TwilightLevel>) b) {
                ShapeRenderer shape2 = twilightShape(level3.radians());
                arr.add(new Pair(level3, shape2));
            }
            return;
        }
        // If the first test fails, zones visible here means not flipped. The next branch is
        // therefore reached only with zones hidden and not flipped, and the final else only with
        // zones hidden and flipped.
        TwilightLevel l = TwilightLevel.NIGHT;
        boolean polarDay = options.isSkyFilled;
        if (sunriseEnabled && !flipped) {
            // isSkyFilled adds a full ABOVE_HORIZON layer underneath the nested twilight shapes.
            if (polarDay) {
                arr.add(new Pair(TwilightLevel.ABOVE_HORIZON, new SolidColorFill(1)));
            }
            arr.add(new Pair(TwilightLevel.CIVIL_TWILIGHT, twilightShape(TwilightLevel.CIVIL_TWILIGHT.radians())));
            arr.add(new Pair(TwilightLevel.NAUTICAL_TWILIGHT, twilightShape(TwilightLevel.NAUTICAL_TWILIGHT.radians())));
            arr.add(new Pair(TwilightLevel.ASTRONOMICAL_TWILIGHT, twilightShape(TwilightLevel.ASTRONOMICAL_TWILIGHT.radians())));
            pair = new Pair(l, twilightShape(l.radians()));
        } else if (!flipped || sunriseEnabled) {
            if (polarDay) {
                pair = new Pair(l, new SolidColorFill(1));
            } else {
                pair = new Pair(l, twilightShape(TwilightLevel.CIVIL_TWILIGHT.radians()));
            }
        } else {
            pair = new Pair(l, new SolidColorFill(1));
        }
        arr.add(pair);
    }

    /**
     * For each ring label i (half the RING_VECTORS size, using the odd entries), this fills
     * shapeBounds[i] with a square box and an angle. It also fills shapeRenderers[i] with meridian
     * i from gridPoints, projected through eclipticMatrix. It returns the shape of the great
     * circle around southPoint.
     */
    @Override // app.sky.draw.SkyRenderer
    public final ShapeRenderer averagePosition(ShapeRenderer[] shapeRenderers, ShapeBounds[] shapeBounds) {
        PlanetPosition average = projectCircle(1.5707963267948966d, southPoint);
        Matrix3 matrix = equatorMatrix;
        double centerX = matrix.m02;
        ArrayList ringPoints = RING_VECTORS;
        int size = ringPoints.size() / 2;
        for (int i = 0; i < size; i++) {
            Vector3 vec = transformPoint(eclipticMatrix, (Vector3) ringPoints.get((i * 2) + 1));
            double dx = vec.x - centerX;
            double dy = vec.y - matrix.m12;
            double dz = vec.z - 0.0d;
            // Half-size of the label box is 5% of the label point's distance from the chart
            // centre, capped at 100. For example, 400 px gives 20, and 3000 px gives 150, capped
            // to 100.
            double sqrt = Math.sqrt((dx * dx) + (dy * dy) + (dz * dz)) * 0.05d;
            if (sqrt > 100.0d) {
                sqrt = 100.0d;
            }
            double averageX = average.x;
            double averageY = average.y;
            // Pushes the point away from the great circle's centre by a factor of 1 +
            // 2·halfSize/scale, so larger or less zoomed labels sit further out.
            double scale = (2 * sqrt) / viewState.getScale() + 1;
            Vector3 vec2 = new Vector3(scale * (vec.x - averageX), (vec.y - averageY) * scale,
                    (vec.z - 1.0d) * scale);
            double boundsX = vec2.x + averageX;
            double boundsY = vec2.y + averageY;
            shapeBounds[i] = new ShapeBounds(new RectF((float) (boundsX - sqrt), (float) (boundsY - sqrt),
                    (float) (boundsX + sqrt), (float) (boundsY + sqrt)),
                    180.0f - ((float) Math.toDegrees(Math.atan2(boundsX - averageX, boundsY - averageY))));
            List list = (List) gridPoints.get(i);
            int lastIndex = BindingAdapters.lastIndex(list);
            MutableVector3[] points = this.scratch;
            // An empty meridian list has lastIndex −1 and leaves the scratch vectors unchanged.
            if (lastIndex >= 0) {
                int i2 = 0;
                while (true) {
                    Vector3 point = (Vector3) list.get(i2);
                    MutableVector3 vec3 = points[i2];
                    vec3.x = point.x;
                    vec3.y = point.y;
                    vec3.z = point.z;
                    // Same projection as applyPoint, except the points are rotated by
                    // eclipticMatrix instead of tiltMatrix.
                    vec3.transform(eclipticMatrix);
                    double d10 = direction.focalLength / (direction.focalLength - vec3.z);
                    vec3.x *= d10;
                    vec3.y *= d10;
                    vec3.z = 1.0d;
                    vec3.transform(equatorMatrix);
                    if (i2 == lastIndex) {
                        break;
                    }
                    i2++;
                }
            }
            shapeRenderers[i] = new ShapeDrawer(points);
        }
        return circleToShape(average);
    }

    @Override // app.sky.draw.SkyRenderer
    public final Aspect getAspect() {
        return viewState;
    }

    /**
     * Projects one vector in place: rotate by tiltMatrix, scale x and y by f/(f−z), then map with
     * equatorMatrix. With focal length 2, z = 0 keeps its scale and z = 1 doubles it.
     */
    @Override // app.sky.draw.SkyRenderer
    public final void applyPoint(MutableVector3 vec) {
        vec.transform(tiltMatrix);
        double d2 = direction.focalLength / (direction.focalLength - vec.z);
        vec.x *= d2;
        vec.y *= d2;
        // Setting z to 1 after the divide lets the third column of equatorMatrix act as a
        // translation.
        vec.z = 1.0d;
        vec.transform(equatorMatrix);
    }
}

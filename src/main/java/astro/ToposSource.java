/*
 * Supplies a Topos's deferred values to Lazy. invoke sends kinds 1 and 2 to velocityFrame and
 * every other kind to position. Each of those methods then switches on kind again to choose the
 * angle and obliquity. Kind 0 uses mean sidereal time from EarthRotation with the mean obliquity,
 * and kind 1 uses mean sidereal time. Their default branches use Topos.apparentSunAngle, with the
 * true obliquity in position.
 */
package astro;

import app.ephemeris.Body;
import app.sky.AstroUtils;
import app.util.functional.Provider;

import geometry.Matrix3;
import geometry.ReferenceFrame;
import geometry.Vector3;

import kotlin.jvm.internal.Lambda;

public final class ToposSource extends Lambda implements Provider {

    /**
     * Define how to handle class's properties when there is a switch
     * on 'kind' attribute.
     */
    public final int kind;
    public final Topos topos;


    public ToposSource(final Topos topos, final int kind) {
        // Arity 0, because the value is produced without arguments.
        super(0);
        this.kind = kind;
        this.topos = topos;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
        case 0:
            return this.position();
        case 1:
            return this.velocityFrame();
        case 2:
            return this.velocityFrame();
        default:
            return this.position();
        }
    }

    public final Vector3 position() {
        switch (this.kind) {
        case 0: {
            var reflection = Matrix3.ZERO;
            // Kind 0 turns the equatorial vector into the mean ecliptic, other kinds into the true one.
            var matrix = AstroUtils.rotationMatrixFromAxis(-this.topos.sunPosition.meanObliquity(), ReferenceFrame.X);
            var spheres = Body.majorBodies;
            var time = this.topos.rotation.siderealTime(this.topos.longitudeAngle);
            double latitude = this.topos.latitude;
            double longitude = time.radians;
            var EARTH_RADIUS = 6.371E6;
            double x = Math.cos(latitude) * EARTH_RADIUS * Math.cos(longitude);
            var y = Math.cos(latitude) * EARTH_RADIUS * Math.sin(longitude);
            double z = Math.sin(latitude) * EARTH_RADIUS;
            // Each output component is one row of the X rotation times (x, y, z).
            var m00 = matrix.m00 * x + matrix.m01 * y + matrix.m02 * z;
            var m10 = matrix.m10 * x + matrix.m11 * y + matrix.m12 * z;
            var m20 = matrix.m20 * x + matrix.m21 * y + matrix.m22 * z;
            return new Vector3(m00, m10, m20);
        }
        default: {
            var reflection = Matrix3.ZERO;
            var matrix = AstroUtils.rotationMatrixFromAxis(-this.topos.sunPosition.trueObliquity(), ReferenceFrame.X);
            // Reuses topos.position(), whose angle already includes the nutation term, and then
            // tilts it by the true obliquity about X.
            return matrix.transform(this.topos.position());
        }
        }
    }

    public final Matrix3 velocityFrame() {
        // copy of the identity with m00 = -1.0; the mask keeps the other entries
        switch (this.kind) {
        case 1:
            // Flips the first axis, tilts about Y by latitude minus pi/2, then turns about Z by
            // the negative mean sidereal angle. At a pole, latitude pi/2 makes the Y tilt zero.
            return Matrix3.copy(Matrix3.IDENTITY, -1.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 510)
                    .multiply(AstroUtils.rotationMatrixFromAxis(this.topos.latitude - ((double) Math.PI / 2), ReferenceFrame.Y))
                    .multiply(AstroUtils.rotationMatrixFromAxis(-this.topos.rotation.siderealTime(this.topos.longitudeAngle).radians, ReferenceFrame.Z));
        default:
            // Same chain as kind 1, except that the Z angle is apparentSunAngle, which adds the
            // nutation correction.
            return Matrix3.copy(Matrix3.IDENTITY, -1.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 510)
                    .multiply(AstroUtils.rotationMatrixFromAxis(this.topos.latitude - ((double) Math.PI / 2), ReferenceFrame.Y))
                    .multiply(AstroUtils.rotationMatrixFromAxis(-this.topos.apparentSunAngle(), ReferenceFrame.Z));
        }
    }
}

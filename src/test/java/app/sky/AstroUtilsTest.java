/*
 * Checks AstroUtils' helpers on fixed inputs. It covers splitting decimal degrees into degrees,
 * minutes and seconds with rounding, composing rotations both as matrices and as quaternions, and
 * spherical interpolation between quaternions. It also covers looking up sky objects by name.
 * Vectors are compared per axis within 1e-12, and each degree-minute-second result is compared as
 * one joined string.
 */
package app.sky;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import app.ephemeris.Body;
import astronomy.model.ObjectPosition;
import geometry.Quaternion;
import geometry.ReferenceFrame;
import geometry.Vector3;
import math.Angle2;
import org.junit.Test;
import sky.catalog.Constellation;
import sky.catalog.DeepSkyObject;
import support.Pair;

public class AstroUtilsTest {
    private static void assertVector(double x, double y, double z, Vector3 v) {
        assertEquals(x, v.x, 1e-12);
        assertEquals(y, v.y, 1e-12);
        assertEquals(z, v.z, 1e-12);
    }

    /**
     * Joins the expected and the actual fields into one string each, so a single mismatch reports
     * the whole split, such as "13°0′0″false".
     */
    private static void assertDms(int d, int m, int s, boolean negative, Angle2 a) {
        assertEquals(d + "°" + m + "′" + s + "″" + negative,
                a.degrees + "°" + a.minutes + "′" + a.seconds + "″" + a.negative);
    }

    @Test public void degreesSplitRoundsWithCarryAndKeepsTheSign() {
        // 12.9999999° is 12°59′59.99964″. Rounding the seconds to 60 must carry into the minutes
        // and then into the degrees, giving 13°0′0″.
        assertDms(13, 0, 0, false, AstroUtils.toDegreeMinuteSecond(12.9999999));
        // The magnitude 12.5125° is 12° plus 0.5125 × 60 = 30.75′, that is 30′45″. The sign goes
        // to the negative flag, not into the degrees.
        assertDms(12, 30, 45, true, AstroUtils.toDegreeMinuteSecond(-12.5125));
        // -0.0001° is 0.36″, which rounds to zero. A value that rounds to 0°0′0″ is expected
        // without its sign.
        assertDms(0, 0, 0, false, AstroUtils.toDegreeMinuteSecond(-0.0001));
    }

    @Test public void composedRotationsTurnAVectorInArgumentOrder() {
        // A quarter turn about z, then one about x: x -> y -> z.
        Pair[] turns = {new Pair(ReferenceFrame.Z, Math.PI / 2), new Pair(ReferenceFrame.X, Math.PI / 2)};
        // The matrix route must take x to z, so the pairs are applied in the order they are given.
        assertVector(0, 0, 1, AstroUtils.composeRotations(turns).multiply(Vector3.UNIT_X));
        // The quaternion route must agree with the matrix route on that order.
        assertVector(0, 0, 1, AstroUtils.composeQuaternions(turns).toRotationMatrix().multiply(Vector3.UNIT_X));
        // Halfway from a quarter turn about z to none is an eighth turn.
        Quaternion half = AstroUtils.slerpQuaternion(Quaternion.IDENTITY,
                AstroUtils.rotationQuaternionFromAxis(Math.PI / 2, ReferenceFrame.Z), 0.5);
        // An eighth turn about z takes x to (cos 45°, sin 45°, 0) = (√0.5, √0.5, 0).
        assertVector(Math.sqrt(0.5), Math.sqrt(0.5), 0, half.toRotationMatrix().multiply(Vector3.UNIT_X));
    }

    @Test public void lookupByNameFindsPlanetMessierConstellationAndStar() {
        // A planet is found by its upper-case name and comes back in the body field, a Messier
        // object in details, and a constellation in event.
        assertEquals(Body.VENUS, AstroUtils.findObjectByName("VENUS").body);
        assertEquals(DeepSkyObject.M31, AstroUtils.findObjectByName("M31").details);
        assertEquals(Constellation.ORION, AstroUtils.findObjectByName("Orion").event);
        ObjectPosition sirius = AstroUtils.findObjectByName("Sirius");
        // Sirius is star index 0 and carries its HR number as its description.
        assertEquals(0, sirius.index);
        assertEquals("HR 2491", sirius.description);
        // The Bayer form must resolve to the same star as the proper name.
        assertEquals(sirius.index, AstroUtils.findObjectByName("α CMa").index);
        // A name found in no catalogue yields null.
        assertNull(AstroUtils.findObjectByName("Vulcan"));
    }
}

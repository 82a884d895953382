package geometry;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class RotationTest {
    private static final double C = Math.cos(Math.PI / 4), S = Math.sin(Math.PI / 4);

    private static void assertVector(double x, double y, double z, Vector3 v) {
        assertEquals(x, v.x, 1e-12);
        assertEquals(y, v.y, 1e-12);
        assertEquals(z, v.z, 1e-12);
    }

    @Test public void quarterTurnsAboutTheAxesAgreeAsMatrixAndQuaternion() {
        // Built as AstroUtils.rotationMatrixFromAxis does: mask 484 keeps the identity's z row and column.
        Matrix3 aboutZ = Matrix3.copyWithDefaults(Matrix3.IDENTITY, 0.0, -1.0, 0.0, 1.0, 0.0, 0.0, 0.0, 0.0, 0.0, 484);
        Matrix3 aboutX = Matrix3.copyWithDefaults(Matrix3.IDENTITY, 0.0, 0.0, 0.0, 0.0, 0.0, -1.0, 0.0, 1.0, 0.0, 79);
        Quaternion qz = new Quaternion(C, 0.0, 0.0, S);
        Quaternion qx = new Quaternion(C, S, 0.0, 0.0);

        assertVector(0, 1, 0, aboutZ.multiply(Vector3.UNIT_X));
        assertVector(0, 1, 0, qz.toRotationMatrix().multiply(Vector3.UNIT_X));
        // z first, then x: x -> y -> z.
        assertVector(0, 0, 1, aboutX.multiply(aboutZ).multiply(Vector3.UNIT_X));
        assertVector(0, 0, 1, qx.multiply(qz).toRotationMatrix().multiply(Vector3.UNIT_X));
        assertVector(1, 0, 0, qx.multiply(qz).inverse().toRotationMatrix().multiply(Vector3.UNIT_Z));
        // A quaternion off unit length turns the same way.
        assertVector(0, 1, 0, qz.scale(3.0).toRotationMatrix().multiply(Vector3.UNIT_X));
    }

    @Test public void adjugateOverDeterminantInverts() {
        Matrix3 m = new Matrix3(2, 1, 0, 1, 3, 1, 0, 1, 4);
        double det = 2 * (3 * 4 - 1) - 1 * (1 * 4 - 0);
        Matrix3 product = m.cofactors().transposed().scale(1 / det).multiply(m);
        assertVector(1, 0, 0, product.axis(1));
        assertVector(0, 1, 0, product.axis(2));
        assertVector(0, 0, -1, product.axis(-3));
    }
}

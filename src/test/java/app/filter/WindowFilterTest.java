/*
 * Pushes a constant unit step along x into WindowFilter and checks its output and its variance
 * estimate sample by sample.
 */
package app.filter;

import static org.junit.Assert.assertEquals;

import geometry.Vector3;

import org.junit.Test;

public class WindowFilterTest {
    @Test public void stepInputRingsThreeSamplesThenSettlesToZero() {
        WindowFilter filter = new WindowFilter();
        Vector3 step = new Vector3(1.0, 0.0, 0.0);
        double w = 1 / Math.sqrt(20);
        // The expected x outputs: once the constant input has filled three samples, the output
        // drops to zero.
        double[] expected = {w, -2 * w, w, 0.0, 0.0};
        double covariance = 0.0;
        for (double x : expected) {
            filter.push(step);
            assertEquals(x, filter.latest.x, 1e-12);
            assertEquals(0.0, filter.latest.y, 0.0);
            // Mirrors the filter's update: an exponential average with weight 0.1 on the new
            // squared output, then an added (1 + covariance)·1e-7. Because of that addition, m00
            // never reaches zero even after the output does.
            covariance = 0.9 * covariance + 0.1 * x * x;
            covariance += (1 + covariance) * 1e-7;
            assertEquals(covariance, filter.covariance.m00, 1e-12);
            assertEquals(0.0, filter.covariance.m01, 0.0);
        }
    }
}

/*
 * Keeps the four most recent 3D samples and, on each push, combines them with normalized
 * third-difference weights into latest, then folds that result into an exponentially averaged
 * covariance. The constructor derives the weights once, and each push shifts the history before
 * the sum and the covariance update.
 */
package app.filter;

import geometry.Matrix3;
import geometry.Vector3;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.jvm.internal.Intrinsics;

import collections.CollectionSizes;

import support.Pair;

public final class WindowFilter {
    public final int[] coefficients;
    public final double norm;
    public final ArrayList weights;
    /**
     * Index 0 holds the newest sample; all four slots start at latest, which is zero before any
     * push.
     */
    public final Vector3[] history;
    public Vector3 latest = Vector3.ZERO;
    public Matrix3 covariance = Matrix3.DEFAULT;

    public WindowFilter() {
        int n = 4;
        int g = 3;
        this.history = new Vector3[n];
        for (int i = 0; i < n; i++) {
            this.history[i] = latest;
        }

        // Coefficients of the third finite difference: 1, -3, 3, -1.
        int[] binomial = new int[n];
        for (int i = 0; i < n; i++) {
            binomial[i] = 0;
        }
        binomial[n - 1] = 1;
        // Traced for n = 4: [0,0,0,1] becomes [0,0,1,-1], then [0,1,-2,1], then [1,-3,3,-1]; each
        // pass differences adjacent entries and flips the last sign.
        for (int order = 0; order < g; order++) {
            for (int i = g - 1 - order; i < g; i++) {
                binomial[i] = binomial[i + 1] - binomial[i];
            }
            binomial[n - 1] = -binomial[n - 1];
        }
        this.coefficients = binomial;
        int sq = 0;
        for (int c : coefficients) {
            sq += c * c;
        }
        // Squares sum to 1 + 9 + 9 + 1 = 20, so norm is about 4.472 and the weights are about
        // 0.224, -0.671, 0.671, -0.224.
        this.norm = Math.sqrt(sq);

        ArrayList list = new ArrayList(coefficients.length);
        for (int c : coefficients) {
            list.add(c / norm);
        }
        this.weights = list;
    }

    public final void push(Vector3 sample) {
        // Shift the history so the newest sample comes first.
        Vector3[] history = this.history;
        for (int i = history.length - 1; i > 0; i--) {
            history[i] = history[i - 1];
        }
        history[0] = sample;

        // Weighted sum of the history.
        ArrayList weights = this.weights;
        Intrinsics.checkNotNullParameter(weights, "other");
        int length = history.length;
        ArrayList pairs = new ArrayList<>(Math.min(CollectionSizes.sizeOrDefault(weights), length));
        int index = 0;
        // Both lists hold four entries, so every history slot gets a weight; since the weights sum
        // to zero, equal, evenly spaced or quadratic samples give a zero vector.
        for (Object weight : weights) {
            if (index >= length) {
                break;
            }
            pairs.add(new Pair(history[index], weight));
            index++;
        }
        ArrayList terms = new ArrayList<>(CollectionSizes.sizeOrDefault(pairs));
        for (Pair pair : (ArrayList<Pair>) pairs) {
            terms.add(((Vector3) pair.first).scale(((Number) pair.second).doubleValue()));
        }
        Iterator iterator = terms.iterator();
        if (!iterator.hasNext()) {
            throw new UnsupportedOperationException("Empty collection can't be reduced.");
        }
        Object sum = iterator.next();
        while (iterator.hasNext()) {
            Vector3 term = (Vector3) iterator.next();
            sum = ((Vector3) sum).plus(term);
        }
        Vector3 filtered = (Vector3) sum;
        this.latest = filtered;

        // Exponential update of the covariance with a small diagonal term.
        double one = 1;
        double keep = one - 0.1;
        double x = filtered.x;
        double xWeighted = x * 0.1;
        Matrix3 previous = this.covariance;
        // Each entry is 0.9 times the old entry plus 0.1 times the matching product of filtered
        // components; only the upper triangle is computed and then mirrored.
        double m00 = previous.m00 * keep + x * xWeighted;
        double y = filtered.y;
        double m01 = previous.m01 * keep + xWeighted * y;
        double z = filtered.z;
        double m02 = previous.m02 * keep + xWeighted * z;
        double yWeighted = y * 0.1;
        double m11 = previous.m11 * keep + y * yWeighted;
        double m12 = previous.m12 * keep + yWeighted * z;
        double m22 = keep * previous.m22 + 0.1 * z * z;
        // Adds (1 + trace) * 1e-7 to every diagonal entry; from a zero matrix and zero output each
        // becomes 1e-7, and later pushes keep 0.9 of it.
        double diagonal = (one + m00 + m11 + m22) * 1e-07;
        this.covariance = new Matrix3(m00 + diagonal, m01, m02, m01, m11 + diagonal, m12, m02, m12, m22 + diagonal);
    }
}

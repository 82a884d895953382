package astro;

/**
 * A polynomial c0 + c1·x + c2·x² + ... with an optional range of x where it is valid.
 */
public final class Polynomial {
    public final double[] coefficients;
    /**
     * The range of x the fit is valid for, or null when it has none.
     */
    public final Object range;

    public Polynomial(double[] coefficients) {
        this(coefficients, null);
    }

    public Polynomial(double[] coefficients, Object range) {
        this.coefficients = coefficients;
        this.range = range;
    }

    // A copy with every coefficient multiplied by factor, e.g. degrees to radians.
    public final Polynomial scale(double factor) {
        double[] scaled = new double[coefficients.length];
        for (int i = 0; i < scaled.length; i++) {
            scaled[i] = coefficients[i] * factor;
        }
        return new Polynomial(scaled, range);
    }

    // Horner's rule, from the highest power down.
    public final double evaluate(double x) {
        double sum = 0.0;
        for (int i = coefficients.length - 1; i >= 0; i--) {
            sum = sum * x + coefficients[i];
        }
        return sum;
    }
}

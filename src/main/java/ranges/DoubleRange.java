/*
 * A closed interval test on doubles.
 */
package ranges;

/**
 * Doubles from start to endInclusive.
 */
public final class DoubleRange {
    public final double start;
    public final double endInclusive;

    public DoubleRange(double start, double endInclusive) {
        this.start = start;
        this.endInclusive = endInclusive;
    }

    public final boolean contains(double value) {
        // Both ends are inclusive. A NaN value or bound fails both comparisons, so it gives false.
        return value >= start && value <= endInclusive;
    }
}

package ranges;

/**
 * Ints from start to endInclusive, step 1.
 */
public final class IntRange extends IntProgression {

    public IntRange(int start, int endInclusive) {
        super(start, endInclusive, 1);
    }
}

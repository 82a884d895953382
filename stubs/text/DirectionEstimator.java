package text;

/**
 * Stand-in for androidx.core's private TextDirectionHeuristicsCompat.TextDirectionAlgorithm:
 * 0 right-to-left, 1 left-to-right, 2 undecided.
 */
public interface DirectionEstimator {
    int checkRtl(CharSequence charSequence, int count);
}

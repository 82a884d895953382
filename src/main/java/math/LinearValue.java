package math;

/**
 * A value that can be scaled and added, so animations can blend a start value toward an end.
 */
public interface LinearValue {
    LinearValue times(double factor);

    LinearValue plus(LinearValue other);
}

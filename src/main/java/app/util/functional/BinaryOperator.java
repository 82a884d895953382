package app.util.functional;

/** function with two arguments and a return value */
public interface BinaryOperator<T> {
    /**
     * Combines x and y into one value of the same type.
     */
    T combine(T x, T y);
}

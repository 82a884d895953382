package app.util.functional;

/** function with no argument and a return value */
public interface Provider<T> {
    /**
     * Produces the value.
     */
    T invoke();
}

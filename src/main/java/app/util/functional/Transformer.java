package app.util.functional;

/** function with one argument and a return value */
public interface Transformer<T,R> {
    /**
     * Maps one T to one R.
     */
    R transform(T t);
}

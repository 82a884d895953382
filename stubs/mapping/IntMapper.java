package mapping;

/**
 * Stand-in for a library-internal int-to-int mapping kept in app.sky.AstroUtils.
 */
public interface IntMapper {
    int map(int i);
}

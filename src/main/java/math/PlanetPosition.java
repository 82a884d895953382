package math;

/**
 * A projected disc: screen x and y, and its radius in z.
 */
public final class PlanetPosition {
    public static final PlanetPosition ZERO = new PlanetPosition(0.0, 0.0, 0.0);

    public final double x;
    public final double y;
    public final double z;

    public PlanetPosition(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }
}

package ephemeris;

// Supplies the periodic series of one body.
public interface SeriesSource {
    public abstract PeriodicSeries getSeries();
}

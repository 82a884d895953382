package geometry;

/**
 * What an ephemeris computes: a Cartesian StateVector, or an EphemerisResult in spherical
 * coordinates.
 */
public interface EphemerisOutput {
}

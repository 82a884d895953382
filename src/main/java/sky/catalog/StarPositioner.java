package sky.catalog;

import geometry.EphemerisOutput;
import geometry.Vector3;
import astro.Instant;

public final class StarPositioner {
	public static final StarPositioner DEFAULT = new StarPositioner(SkyConstants.INSTANCE);
	public final StarCatalog catalog;

	public StarPositioner(SkyConstants catalog) {
		this.catalog = catalog;
	}

	/**
	 * Moves the J2000 state along a straight line. Times before J2000 give a negative offset.
	 * Index must be below catalog.count.
	 */
	public final Vector3 positionAt(Instant time, int index) {
		EphemerisOutput result = this.catalog.states[index];
		// Milliseconds to Julian years.
		double deltaYears = (time.millis - Instant.EPOCH_J2000.millis) * 3.168808781402895E-11;
		return new Vector3(((Vector3) result.position).x + (result.velocity.x * deltaYears), ((Vector3) result.position).y + (result.velocity.y * deltaYears), ((Vector3) result.position).z + (result.velocity.z * deltaYears));
	}
}

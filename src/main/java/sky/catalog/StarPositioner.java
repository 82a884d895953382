/*
 * Moves a catalog star's stored position linearly in time, adding its velocity times the Julian
 * years elapsed since J2000.
 */
package sky.catalog;

import geometry.StateVector;
import geometry.Vector3;
import astro.Instant;

public final class StarPositioner {
	/**
	 * SkyConstants.INSTANCE is stored in a StarCatalog field, so SkyConstants is a subtype of
	 * StarCatalog.
	 */
	public static final StarPositioner DEFAULT = new StarPositioner(SkyConstants.INSTANCE);
	public final StarCatalog catalog;

	public StarPositioner(SkyConstants catalog) {
		this.catalog = catalog;
	}

	public final Vector3 positionAt(Instant time, int index) {
		StateVector result = this.catalog.states[index];
		// Milliseconds to Julian years.
		double deltaYears = (time.millis - Instant.EPOCH_J2000.millis) * 3.168808781402895E-11;
		// One Julian year, 31,557,600,000 ms, makes deltaYears 1.0 and adds one full velocity per
		// axis; earlier times move backward.
		return new Vector3(((Vector3) result.position).x + (((Vector3) result.velocity).x * deltaYears), ((Vector3) result.position).y + (((Vector3) result.velocity).y * deltaYears), ((Vector3) result.position).z + (((Vector3) result.velocity).z * deltaYears));
	}
}

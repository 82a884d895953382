/*
 * Holds per-star data in parallel arrays of 9096 slots, all indexed by the same star number.
 * setStar stores raw values for one slot; computePositions then runs over every slot, building a
 * rotated position and velocity from longitude, latitude, scale and epoch, splitting them into
 * per-axis arrays, and deriving a colour and two brightness values from spectral class and
 * magnitude. Slots never filled keep their zero defaults and are still processed.
 */
package sky.catalog;

import geometry.Matrix3;
import geometry.EphemerisResult;
import geometry.StateVector;
import geometry.PolarVector;
import geometry.Vector3;
import app.ephemeris.EphemerisData;

import java.util.Map;

import collections.MapUtils;
import support.Pair;

public abstract class StarCatalog {
	public final int count;
	public final double[] distances;
	public final double[] longitudes;
	public final double[] latitudes;
	public final double[] motions;
	public final double[] scales;
	public final double[] epochs;
	public final double[] xPositions;
	public final double[] yPositions;
	public final double[] zPositions;
	public final double[] xVelocities;
	public final double[] yVelocities;
	public final double[] zVelocities;
	public final StateVector[] states;
	public final int[] ids;
	public final String[] names;
	public final String[] types;
	public final float[] magnitudes;
	public final float[] transmittances;
	public final float[] brightnessRoots;
	public final char[] spectralClasses;
	public final int[] colors;

	/**
	 * 'M', 'R', 'N' and 'C' share one value, as do 'L' and 'S'; 'W' maps to -1, the same value
	 * computePositions uses for classes absent from the table.
	 */
	public static final Map spectralColors = MapUtils.mapOf(new Pair[]{new Pair('O', -6573825), new Pair('B', -5586945), new Pair('A', -1775364), new Pair('F', -394521), new Pair('G', -132685), new Pair('K', -10128), new Pair('M', -276346), new Pair('L', -282203), new Pair('T', -742226), new Pair('V', -1003332), new Pair('R', -276346), new Pair('N', -276346), new Pair('S', -282203), new Pair('W', -1), new Pair('C', -276346)});
	/**
	 * Equals -0.4 times ln 10, so exp(m times this) is 10 to the power -0.4m.
	 */
	public static final double magnitudeExponent = Math.log(100.0) * -0.2d;

	public StarCatalog() {
		this.count = 9096;
		this.distances = new double[9096];
		this.longitudes = new double[9096];
		this.latitudes = new double[9096];
		this.motions = new double[9096];
		this.scales = new double[9096];
		this.epochs = new double[9096];
		this.xPositions = new double[9096];
		this.yPositions = new double[9096];
		this.zPositions = new double[9096];
		this.xVelocities = new double[9096];
		this.yVelocities = new double[9096];
		this.zVelocities = new double[9096];

		// Initialize with null ephemeris
		StateVector[] s = new StateVector[9096];
		// Filling every slot with StateVector.EMPTY keeps states non-null before computePositions
		// replaces them.
		for (int i = 0; i < 9096; i++) {
			s[i] = StateVector.EMPTY;
		}
		this.states = s;

		this.ids = new int[this.count];
		this.names = new String[this.count];
		this.types = new String[this.count];
		this.magnitudes = new float[this.count];
		this.transmittances = new float[this.count];
		this.brightnessRoots = new float[this.count];
		this.spectralClasses = new char[this.count];
		this.colors = new int[this.count];
	}

	public final void setStar(int index, float distance, float longitude, float latitude, float motion, float scale, float epoch) {
		// Zero or negative distances are stored as 1.0.
		double innerDistance = distance > 0f ? distance : 1.0;
		this.distances[index] = innerDistance;
		this.longitudes[index] = longitude;
		this.latitudes[index] = latitude;

		// Converts km/s to light-years per Julian year.
		this.motions[index] = motion * 1000.0 * 86400.0 * 365.25 / 9.4607304725808E15;

		// Math.cos takes radians; at latitude 1.047 (about 60 degrees) the stored scale is twice
		// the input, and it grows without bound near ±π/2.
		this.scales[index] = scale / Math.cos(latitude);
		this.epochs[index] = epoch;
	}

	public final void computePositions() {
		for (int i = 0; i < this.count; i++) {
			PolarVector p = new PolarVector(1.0, this.longitudes[i], this.latitudes[i]);
			// Velocity input is (0, scale, epoch); distances and motions play no part in this
			// method.
			Vector3 v = new Vector3(0.0, this.scales[i], this.epochs[i]);

			StateVector cartesian = new EphemerisResult(p, v).toCartesian();
			// The rotation is read from EphemerisData.instance on each pass, so that object must
			// be ready before this method runs.
			Matrix3 rotation = (Matrix3) EphemerisData.instance.rotation.getValue();
			StateVector output = new StateVector(rotation.multiply((Vector3) cartesian.position), rotation.multiply((Vector3) cartesian.velocity));
			this.states[i] = output;

			Vector3 pos = (Vector3) output.position;
			this.xPositions[i] = pos.x;
			this.yPositions[i] = pos.y;
			this.zPositions[i] = pos.z;

			Vector3 vel = (Vector3) output.velocity;
			this.xVelocities[i] = vel.x;
			this.yVelocities[i] = vel.y;
			this.zVelocities[i] = vel.z;
		}

		for (int i2 = 0; i2 < this.count; i2++) {
			Character spectralClass = Character.valueOf(this.spectralClasses[i2]);

			Integer colorObj = (Integer) spectralColors.get(spectralClass);
			this.colors[i2] = colorObj != null ? colorObj.intValue() : -1;

			// Magnitude 0 gives 1.0 and magnitude 5 gives 0.01, whose square root is 0.1.
			double brightness = Math.exp(this.magnitudes[i2] * magnitudeExponent);
			this.transmittances[i2] = (float) brightness;
			this.brightnessRoots[i2] = (float) Math.sqrt(brightness);
		}
	}
}

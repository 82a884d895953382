/*
 * Looks up a fixed integer-to-index table and returns zero for any key the table lacks.
 */
package sky.catalog;

import java.util.Map;

import collections.MapUtils;
import support.Pair;

public abstract class SpectralIndexTable {
	/**
	 * Keys are not in ascending order and some indices repeat: 897 and 898 both give 7, 5530 and
	 * 5531 both give 39, and 424 at the end gives 58.
	 */
	public static final Map indexMap = MapUtils.mapOf(new Pair[]{new Pair(15, 1), new Pair(99, 2), new Pair(168, 3), new Pair(188, 4), new Pair(472, 5), new Pair(617, 6), new Pair(897, 7), new Pair(898, 7), new Pair(911, 8), new Pair(1017, 9), new Pair(1457, 10), new Pair(1713, 11), new Pair(1708, 12), new Pair(1790, 13), new Pair(1791, 14), new Pair(1903, 15), new Pair(2061, 16), new Pair(2326, 17), new Pair(2491, 18), new Pair(2618, 19), new Pair(2943, 20), new Pair(2990, 21), new Pair(3307, 22), new Pair(3634, 23), new Pair(3685, 24), new Pair(3748, 25), new Pair(3982, 26), new Pair(4301, 27), new Pair(4534, 28), new Pair(4662, 29), new Pair(4730, 30), new Pair(4763, 31), new Pair(4905, 32), new Pair(5056, 33), new Pair(5191, 34), new Pair(5267, 35), new Pair(5288, 36), new Pair(5340, 37), new Pair(5459, 38), new Pair(5530, 39), new Pair(5531, 39), new Pair(5563, 40), new Pair(5793, 41), new Pair(6134, 42), new Pair(6217, 43), new Pair(6378, 44), new Pair(6527, 45), new Pair(6556, 46), new Pair(6705, 47), new Pair(6879, 48), new Pair(7001, 49), new Pair(7121, 50), new Pair(7557, 51), new Pair(7790, 52), new Pair(7924, 53), new Pair(8308, 54), new Pair(8425, 55), new Pair(8728, 56), new Pair(8781, 57), new Pair(424, 58)});

	/**
	 * The int argument is boxed to Integer for the lookup, so getIndex(99) returns 2 while
	 * getIndex(100) finds nothing and returns 0.
	 */
	public static int getIndex(int i) {
		Object obj = indexMap.get(i);
		if (obj == null) {
			obj = 0;
		}
		return ((Number) obj).intValue();
	}
}

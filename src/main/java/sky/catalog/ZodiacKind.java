package sky.catalog;

/**
 * Sky region of a constellation. Constellation.region and DeepSkyObject.category hold such kinds
 * as plain ints counted from 1, so 0 stands for "none".
 */
public enum ZodiacKind {
    NORTH_SKY,
    SOUTH_SKY,
    ZODIAC;

    /**
     * Ordinal of the kind stored as region (1 north, 2 south, 3 zodiac). 0 holds no kind and
     * throws.
     */
    public static int ordinal(int region) {
        if (region == 0) {
            throw new NullPointerException();
        }
        return region - 1;
    }

    // Hash of a kind stored as an int; the same value gives the same hash in every run.
    public static int hash(int kind) {
        return Integer.hashCode(kind);
    }
}

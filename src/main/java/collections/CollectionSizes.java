package collections;

/**
 * Capacity hints for lists built from an Iterable.
 */
public abstract class CollectionSizes {

    /**
     * The size of a Collection, or 10 for any other Iterable.
     */
    public static int sizeOrDefault(Iterable iterable) {
        return iterable instanceof java.util.Collection ? ((java.util.Collection) iterable).size() : 10;
    }

    public static int collectionSizeOrDefault(Iterable iterable) {
        return sizeOrDefault(iterable);
    }
}

package adapters;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.comparisons.ComparisonsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;

import ranges.IntRange;
import support.Pair;

/**
 * Kotlin standard-library helpers as the decompiled code calls them: infix {@code to}, which here
 * builds the project's own support.Pair, null-safe equality, a one-element list and an
 * end-exclusive int range.
 */
public final class BindingAdapters {

    private BindingAdapters() {}

    public static Pair to(Object first, Object second) {
        return new Pair(first, second);
    }

    public static boolean areEqual(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }

    public static List listOf(Object element) {
        return CollectionsKt.listOf(element);
    }

    /**
     * The value limited to [min, max], as Kotlin's coerceIn.
     */
    public static double clamp(double value, double min, double max) {
        return RangesKt.coerceIn(value, min, max);
    }

    /**
     * Index of the last element, -1 for an empty list.
     */
    public static int lastIndex(List list) {
        return list.size() - 1;
    }

    /**
     * An empty list, a one-element list or the list itself, as Kotlin's optimizeReadOnlyList.
     */
    public static List optimizeReadOnlyList(List list) {
        switch (list.size()) {
            case 0:
                return CollectionsKt.emptyList();
            case 1:
                return listOf(list.get(0));
            default:
                return list;
        }
    }

    public static IntRange range(int end) {
        return until(end);
    }

    /**
     * 0 until end: empty when end is 0 or less.
     */
    public static IntRange until(int end) {
        return new IntRange(0, end - 1);
    }

    /**
     * Kotlin's compareValues: null sorts before any value.
     */
    public static int compare(Comparable first, Comparable second) {
        return ComparisonsKt.compareValues(first, second);
    }
}

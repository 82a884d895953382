/*
 * Holds three values of any type, null included, compared element by element with null-safe
 * equality in the same way as Pair.
 */
package support;

import java.io.Serializable;

import kotlin.jvm.internal.Intrinsics;

public final class Triple implements Serializable {

    public final Object first;
    public final Object second;
    public final Object third;

    public Triple(Object first, Object second, Object third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof Triple)) {
            return false;
        } else {
            Triple that = (Triple) other;
            // Stops at the first element that differs, checking them in field order.
            return Intrinsics.areEqual(this.first, that.first)
                    && Intrinsics.areEqual(this.second, that.second)
                    && Intrinsics.areEqual(this.third, that.third);
        }
    }

    public final int hashCode() {
        Object element = this.first;
        int firstHash = (element == null ? 0 : element.hashCode()) * 31;
        element = this.second;
        // The hash folds as ((h1 * 31) + h2) * 31 + h3, with null as 0: Integers 1, 2 and 3 give
        // 1026.
        int secondHash = (firstHash + (element == null ? 0 : element.hashCode())) * 31;
        element = this.third;
        return secondHash + (element == null ? 0 : element.hashCode());
    }

    public final String toString() {
        // Elements print in field order, with null shown as "null", for example "(1, null, 3)".
        return "(" + this.first + ", " + this.second + ", " + this.third + ")";
    }
}

/*
 * Holds two values of any type, null included, and compares them element by element with null-safe
 * equality.
 */
package support;

import java.io.Serializable;

import kotlin.jvm.internal.Intrinsics;

public final class Pair implements Serializable {

    public final Object first;
    public final Object second;

    public Pair(Object first, Object second) {
        this.first = first;
        this.second = second;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof Pair)) {
            return false;
        } else {
            Pair that = (Pair) other;
            return Intrinsics.areEqual(this.first, that.first) && Intrinsics.areEqual(this.second, that.second);
        }
    }

    public final int hashCode() {
        Object element = this.first;
        // Null counts as hash 0, and the result is 31 times the first hash plus the second:
        // Integers 1 and 2 give 33.
        int result = (element == null ? 0 : element.hashCode()) * 31;
        element = this.second;
        return result + (element == null ? 0 : element.hashCode());
    }

    public final String toString() {
        return "(" + this.first + ", " + this.second + ")";
    }
}

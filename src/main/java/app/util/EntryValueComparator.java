/*
 * Orders Map.Entry objects by their Integer values in ascending order; a null value or a
 * non-Integer value throws.
 */
package app.util;

import java.io.Serializable;
import java.util.Comparator;
import java.util.Map;

public final class EntryValueComparator implements Serializable, Comparator {
    @Override
    public final int compare(Object left, Object right) {
        return Integer.compare(((Integer)((java.util.Map.Entry)left).getValue()).intValue(),
            ((Integer)((java.util.Map.Entry)right).getValue()).intValue());
    }
}

/*
 * Two-argument comparison whose behavior depends on kind. Kind 0 treats the arguments as star
 * indices and compares their names from the owning StarSearchFragment's localStarNames. Any other
 * kind treats them as Body values and orders them by their values in the owning SkyRenderer's
 * bodySizes map, largest first. owner must be of the type that matches kind, or the cast fails.
 */
package app.ui;

import java.util.LinkedHashMap;

import app.ephemeris.Body;
import app.sky.draw.SkyRenderer;
import app.util.functional.BinaryOperator;

import kotlin.jvm.internal.Intrinsics;

import collections.MapUtils;

import kotlin.jvm.internal.Lambda;

/**
 * This lambda compares star indices by their local names (kind 0) or bodies by their
 * values in the planet model in descending order (other kinds)
 */
public final class SortComparison extends Lambda implements BinaryOperator {

    public final Object owner;
    public final int kind;

    /**
     * super(2) declares a two-argument lambda; listener is kept as owner.
     */
    public SortComparison(int i, Object listener) {
        super(2);
        kind = i;
        owner = listener;
    }

    @Override
    public Object combine(Object t1, Object t2) {
        switch (kind) {
            case 0:
                Integer starIndex1 = (Integer) t1;
                Integer starIndex2 = (Integer) t2;
                StarSearchFragment fragment = (StarSearchFragment) owner;
                LinkedHashMap localStarNames = fragment.localStarNames;

                // Reads the field again before each lookup. If it is null,
                // throwUninitializedPropertyAccessException reports localStarNames as not
                // initialized, and the trailing throw null is not reached.
                if (localStarNames != null) {
                    String name1 = (String) MapUtils.getValue(localStarNames, starIndex1);
                    LinkedHashMap localStarNamesIInner = fragment.localStarNames;
                    if (localStarNamesIInner != null) {
                        return name1.compareTo((String) MapUtils.getValue(localStarNamesIInner, starIndex2));
                    }
                }

                Intrinsics.throwUninitializedPropertyAccessException("localStarNames");
                throw null;
            default:
                Body body1 = (Body) t1;
                Body body2 = (Body) t2;
                SkyRenderer skyRenderer = (SkyRenderer) owner;
                // The arguments are swapped so larger values sort first: sizes 3.0 for body1 and
                // 1.5 for body2 give Double.compare(1.5, 3.0) = -1, which puts body1 first.
                return Double.compare(
                        ((Number) MapUtils.getValue(skyRenderer.bodySizes, body2)).doubleValue(),
                        ((Number) MapUtils.getValue(skyRenderer.bodySizes, body1)).doubleValue()
                );
        }
    }
}

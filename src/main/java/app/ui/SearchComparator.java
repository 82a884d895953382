/*
 * Adapts a SortComparison to java.util.Comparator: compare calls the wrapped operator's combine
 * and narrows its Number result to an int. Both sortMode branches make the same call, so every
 * sortMode gives the same order.
 */
package app.ui;

import java.util.Comparator;

import app.util.functional.BinaryOperator;

/**
 * This comparator orders list items by the integer result of a SortComparison
 */
public final class SearchComparator implements Comparator {

    /**
     * Declared as BinaryOperator, but the constructor only accepts a SortComparison to fill it.
     */
    public final BinaryOperator comparator;
    public final int sortMode;

    public SearchComparator(SortComparison comparator, int sortMode) {
        this.sortMode = sortMode;
        this.comparator = comparator;
    }

    @Override
    public int compare(Object object1, Object object2) {
        switch (sortMode) {
            case 0:
                return ((Number) comparator.combine(object1, object2)).intValue();
            default:
                return ((Number) comparator.combine(object1, object2)).intValue();
        }
    }
}

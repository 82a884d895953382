/*
 * Comparator whose kind picks one of several orderings over views, sortable entries, pairs,
 * twilight levels and constructors. compare dispatches on kind. View kinds 0, 4 and 5 go through
 * compareViews, which switches on kind again to choose elevation, anchor-then-order or top-edge
 * ordering. Every other kind casts both arguments to its own type, so arguments of another type
 * throw ClassCastException.
 */
package view.layout;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import adapters.BindingAdapters;

import androidx.core.view.ViewCompat;

import java.lang.reflect.Constructor;
import java.util.Comparator;
import java.util.WeakHashMap;

import sortable.SortableEntry;
import sortable.SortableLayoutParams;

import support.Pair;

import twilight.TwilightLevel;

public final class ViewComparator implements Comparator {

    public final int kind;

    public ViewComparator(int kind) {
        this.kind = kind;
    }

    /**
     * Kinds 0 and 4 have their own branches; every other kind, including 5, sorts by top edge
     * ascending.
     */
    public final int compareViews(View view, View view2) {
        switch (kind) {
            case 0: {
                // For example, Z values 4 and 2 return -1, so the view with Z 4 comes first; equal
                // Z returns 0.
                float m = ViewCompat.getZ(view);
                float m2 = ViewCompat.getZ(view2);

                // Higher elevation sorts first
                return m > m2 ? -1 : (m < m2 ? 1 : 0);
            }
            case 4: {
                SortableLayoutParams lp1 = (SortableLayoutParams) view.getLayoutParams();
                SortableLayoutParams lp2 = (SortableLayoutParams) view2.getLayoutParams();

                boolean hasAnchor = lp1.hasAnchor;

                // Views without an anchor come before anchored ones; within each group, smaller
                // order values come first.
                if (hasAnchor != lp2.hasAnchor) {
                    return hasAnchor ? 1 : -1;
                }
                return lp1.order - lp2.order;
            }
            default: {
                return view.getTop() - view2.getTop();
            }
        }
    }


    @Override
    public final int compare(Object object, Object object2) {
        switch (kind) {
            case 0: {
                return compareViews((View) object, (View) object2);
            }
            case 1: {
                l_2 first = (l_2) object;
                l_2 second = (l_2) object2;

                first.getClass();
                second.getClass();
                return 0;
            }
            case 2: {
                s_2 staggeredGridLayoutManager = (s_2) object;
                s_2 staggeredGridLayoutManager2 = (s_2) object2;
                RecyclerView recyclerView = staggeredGridLayoutManager.d;
                boolean z = recyclerView == null;
                RecyclerView recyclerView2 = staggeredGridLayoutManager2.d;

                // Entries with a null d sort after those with one. Then entries with a set come
                // first, then a larger b comes first, then a smaller c comes first.
                if (z != (recyclerView2 == null)) {
                    return recyclerView == null ? 1 : -1;
                }
                if (staggeredGridLayoutManager.a != staggeredGridLayoutManager2.a) {
                    return staggeredGridLayoutManager.a ? -1 : 1;
                }
                int i = staggeredGridLayoutManager2.b - staggeredGridLayoutManager.b;
                if (i != 0) {
                    return i;
                }
                return staggeredGridLayoutManager.c - staggeredGridLayoutManager2.c;
            }
            case 3: {
                SortableEntry entry1 = (SortableEntry) object;
                SortableEntry entry2 = (SortableEntry) object2;

                return entry1.order - entry2.order;
            }
            case 4: {
                return compareViews((View) object, (View) object2);
            }
            case 5: {
                return compareViews((View) object, (View) object2);
            }
            case 6: {
                Pair pair = (Pair) object;
                Pair pair2 = (Pair) object2;

                // Pairs sort by their second element, read as a Long.
                return BindingAdapters.compare((Long) pair.second, (Long) pair2.second);
            }
            case 7: {
                TwilightLevel level1 = (TwilightLevel) object;
                TwilightLevel level2 = (TwilightLevel) object2;

                return BindingAdapters.compare(level1.getValue(), level2.getValue());
            }
            case 8: {
                TwilightLevel level1 = (TwilightLevel) object;
                TwilightLevel level2 = (TwilightLevel) object2;

                // The arguments are swapped relative to kind 7, giving descending twilight values.
                return BindingAdapters.compare(level2.getValue(), level1.getValue());
            }
            default: {
                Constructor<?> constructor1 = (Constructor<?>) object;
                Constructor<?> constructor2 = (Constructor<?>) object2;

                int length1 = constructor1.getParameterTypes().length;
                int length2 = constructor2.getParameterTypes().length;

                // The lengths are swapped too, so constructors with more parameters come first.
                return BindingAdapters.compare(length2, length1);
            }
        }
    }

}

package sortable;

import android.view.ViewGroup;

/**
 * Layout params that ViewComparator kind 4 orders: views without an anchor first, then by order.
 */
public class SortableLayoutParams extends ViewGroup.LayoutParams {
    public boolean hasAnchor;
    public int order;

    public SortableLayoutParams(int width, int height) {
        super(width, height);
    }
}

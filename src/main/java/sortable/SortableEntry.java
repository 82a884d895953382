package sortable;

/**
 * An entry that ViewComparator kind 3 orders ascending by order.
 */
public class SortableEntry {
    public int order;
}

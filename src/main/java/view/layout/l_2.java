package view.layout;

/**
 * An element that ViewComparator kind 1 orders, where every pair ties; a stand-in for a
 * RecyclerView-internal class that no public type replaces.
 */
public final class l_2 {
}

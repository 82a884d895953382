package view.layout;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A prefetch task as ViewComparator kind 2 orders it: a copy of RecyclerView's package-private
 * GapWorker.Task (a immediate, b view velocity, c distance to the item, d its RecyclerView),
 * which no class outside that package can name.
 */
public final class s_2 {
    public boolean a;
    public int b;
    public int c;
    public RecyclerView d;
}

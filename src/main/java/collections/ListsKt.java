package collections;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public final class ListsKt {

    /**
     * A new list of the elements in the order of comparator; equal elements keep their order.
     */
    public static <T> List<T> sortedWith(Iterable<? extends T> iterable, Comparator<? super T> comparator) {
        ArrayList<T> list = new ArrayList<>(CollectionSizes.sizeOrDefault(iterable));
        for (T element : iterable) {
            list.add(element);
        }
        list.sort(comparator);
        return list;
    }
}

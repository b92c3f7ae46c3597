/*
 * A null collection counts as empty throughout: size feeds isEmpty, isInvalidIndex, indexOf, map
 * and copyRange, so all of them accept null lists. The predicate and mapper interfaces are the
 * callbacks taken by the search, removal and mapping methods.
 */
package com.lb.library;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Null-safe helpers for lists, collections and arrays: sizes, index checks, searching, removing by
 * a test, mapping and copying.
 */
public final class ListUtil {

    private ListUtil() {
    }

    /**
     * The number of elements; 0 for null.
     */
    public static int size(Collection<?> collection) {
        return collection == null ? 0 : collection.size();
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /**
     * True when the list is null or the index is outside it.
     */
    public static boolean isInvalidIndex(List<?> list, int index) {
        // size gives 0 for null, so every index is invalid then. For a list of 3, indexes -1 and 3
        // are invalid and 0 to 2 are valid.
        return index < 0 || index >= size(list);
    }

    @SafeVarargs
    public static <T> List<T> asList(T... items) {
        // Returns an ArrayList that can grow and shrink, unlike Arrays.asList.
        List<T> list = new ArrayList<>(items.length);
        for (T item : items) {
            list.add(item);
        }
        return list;
    }

    public static <T> boolean contains(T[] array, T item) {
        if (array != null) {
            for (T element : array) {
                // isEqual lets a null element match a null item.
                if (ObjectUtil.isEqual(element, item)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Removes every element for which the predicate is true.
     */
    public static <T> void removeIf(Collection<T> collection, ListPredicate<? super T> predicate) {
        if (collection == null) {
            return;
        }
        // Removing through the iterator avoids the ConcurrentModificationException that removing
        // from the collection inside the loop would raise.
        for (Iterator<T> it = collection.iterator(); it.hasNext(); ) {
            if (predicate.test(it.next())) {
                it.remove();
            }
        }
    }

    /**
     * Removes every entry for which the predicate is true.
     */
    public static <K, V> void removeIf(Map<K, V> map, ListPredicate<Map.Entry<K, V>> predicate) {
        if (map != null) {
            // Removing from the entry set removes those entries from the map itself.
            removeIf(map.entrySet(), predicate);
        }
    }

    /**
     * The first element for which the predicate is true, or null.
     */
    public static <T> T find(List<T> list, ListPredicate<? super T> predicate) {
        int index = indexOf(list, predicate);
        // Going through indexOf gives null for a null list. A matching element that is itself null
        // also gives null, so the two cases look the same.
        return index == -1 ? null : list.get(index);
    }

    /**
     * The index of the first element for which the predicate is true, or -1.
     */
    public static <T> int indexOf(List<T> list, ListPredicate<? super T> predicate) {
        // Indexed access is cheap on an ArrayList but walks the list on a LinkedList, which makes
        // this loop quadratic there.
        for (int i = 0; i < size(list); i++) {
            if (predicate.test(list.get(i))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * A new list of the mapped elements, in order; empty for null.
     */
    public static <T, R> List<R> map(List<T> list, Mapper<? super T, ? extends R> mapper) {
        // Capacity is set to the input size, so the result never has to grow.
        List<R> result = new ArrayList<>(size(list));
        for (int i = 0; i < size(list); i++) {
            result.add(mapper.apply(list.get(i)));
        }
        return result;
    }

    /**
     * Adds the elements from start up to (not including) end, clamped to the list, to dst, or to a
     * new list when dst is null, and returns that list.
     */
    public static <T> List<T> copyRange(List<T> src, List<T> dst, int start, int end) {
        List<T> result = dst != null ? dst : new ArrayList<>();
        // Example: a src of size 5 with start -2 and end 10 copies indexes 0 to 4. When start is
        // at or past to, nothing is copied.
        int to = Math.min(end, size(src));
        for (int i = Math.max(start, 0); i < to; i++) {
            result.add(src.get(i));
        }
        return result;
    }

    public interface ListPredicate<T> {
        boolean test(T item);
    }

    public interface Mapper<T, R> {
        R apply(T item);
    }
}

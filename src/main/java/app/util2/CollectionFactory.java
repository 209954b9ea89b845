/*
 * Builds read-only lists, sets and maps from arguments or arrays. Zero or one element uses
 * Collections' empty and singleton forms. Larger sets and maps are filled into a backing
 * collection chosen by size, which is ArraySet or ArrayMap when small and HashSet or HashMap
 * otherwise, and then wrapped with Collections.unmodifiableSet or unmodifiableMap.
 */
package app.util2;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import android.util.ArrayMap;
import android.util.ArraySet;

/**
 * Utility class for creating/duplicating collections. Mostly just wraps {@link Arrays#asList(Object[])} and the {@code Collections.unmodifiableX} methods.
 * 集合工厂类
 *
 */
public final class CollectionFactory {

    /**
     * The array must be non-null. With two or more elements the result is an unmodifiable view
     * over Arrays.asList, so later writes to the caller's array show through it.
     */
    @Deprecated
    public static <T> List<T> listOf(T... array) {
        int size = array.length;
        switch (size) {
            case 0:
                return emptyList();
            case 1:
                return singletonList(array[0]);
            default:
                return Collections.unmodifiableList(Arrays.asList(array));
        }
    }

    /**
     * Sets of up to 256 elements (128 if mutable) use the compact ArraySet and larger ones use
     * HashSet. Immutable sets take load factor 1.0 because they are filled once with at most
     * capacity elements.
     */
    private static <T> Set<T> newSetWithCapacity(int capacity, boolean isMutable) {
        float loadFactor = (isMutable ? 0.75f : 1.0f);

        if (capacity <= (isMutable ? 128 : 256)) {
            return new ArraySet<>(capacity);
        } else {
            return new HashSet<>(capacity, loadFactor);
        }
    }

    /**
     * Duplicates collapse, so setOf3(a, a, b) holds two elements.
     */
    @Deprecated
    public static <T> Set<T> setOf3(T a, T b, T c) {
        Set<T> result = newSetWithCapacity(3, false);
        result.add(a);
        result.add(b);
        result.add(c);
        return Collections.unmodifiableSet(result);
    }

    /**
     * Sizes 0 to 4 take fixed paths and larger arrays are copied with Collections.addAll. Every
     * path returns a read-only set, and repeated elements appear once.
     */
    @Deprecated
    public static <T> Set<T> setOf(T... array) {
        int size = array.length;
        switch (size) {
            case 0:
                return Collections.emptySet();
            case 1:
                return Collections.singleton(array[0]);

            case 2:
                Set<T> set2 = newSetWithCapacity(2, false);
                set2.add(array[0]);
                set2.add(array[1]);
                return Collections.unmodifiableSet(set2);
            case 3:
                return setOf3(array[0], array[1], array[2]);
            case 4:
                Set<T> result = newSetWithCapacity(4, false);
                result.add(array[0]);
                result.add(array[1]);
                result.add(array[2]);
                result.add(array[3]);
                return Collections.unmodifiableSet(result);
            default:
                Set<T> set = newSetWithCapacity(size, false);
                Collections.addAll(set, array);
                return Collections.unmodifiableSet(set);
        }
    }

    /**
     * Returns an immutable empty list.
     *
     */
    @Deprecated
    public static <T> List<T> emptyList() {
        return Collections.emptyList();
    }

    /**
     * Maps of up to 256 entries use ArrayMap and larger ones use HashMap with load factor 1.0.
     */
    private static <K, V> Map<K, V> newMapWithCapacity(int capacity, boolean mutable) {
        return (capacity <= 256) ? new ArrayMap<K, V>(capacity) : new HashMap<K, V>(capacity, 1.0f);
    }

    /**
     * Returns an immutable view of the contents of the provided arguments.
     */
    public static <K, V> Map<K, V> mapOf3(K k1, V v1, K k2, V v2, K k3, V v3) {
        Map<K, V> result = newMapWithCapacity(3, false);
        result.put(k1, v1);
        result.put(k2, v2);
        result.put(k3, v3);
        return Collections.unmodifiableMap(result);
    }

    /**
     * Returns an immutable map constructed from the contents of the provided arrays.
     */
    public static <K, V> Map<K, V> mapOf(K[] keys, V[] values) {
        int keyCount = keys.length;
        int valueCount = values.length;
        // Mismatched lengths fail before anything is built; for example, 2 keys and 3 values give
        // "Key and values array lengths not equal: 2 != 3".
        if (keyCount != valueCount) {
            throw new IllegalArgumentException(new StringBuilder(66).append("Key and values array lengths not equal: ").append(keyCount).append(" != ").append(valueCount).toString());
        }
        switch (keyCount) {
            case 0:
                return Collections.emptyMap();
            case 1:
                return Collections.singletonMap(keys[0], values[0]);
            default:
                Map<K, V> map = newMapWithCapacity(keyCount, false);
                // Pairs go in by index, and a repeated key keeps the value from its last
                // occurrence.
                for (int i = 0; i < keys.length; i++) {
                    map.put(keys[i], values[i]);
                }
                return Collections.unmodifiableMap(map);
        }
    }

    /**
     * Returns an immutable view of the provided object.
     */
    @Deprecated
    public static <T> List<T> singletonList(T object) {
        return Collections.singletonList(object);
    }

}

package app.util2;

import app.common.internal.ObjectUtils;

/**
 * Provide a utility class for frequently used array operations
 *
 */
public final class ArrayUtils {

    /**
     * Return whether a value is in the array
     * @param array an array of int
     * @param value the value to be checked
     * @return true if the value is in the array or false
     */
    public static boolean containsInt(int[] array, int value) {
        // A null array is treated as empty.
        if (array == null) {
            return false;
        }
        for (int data : array) {
            if (data == value) {
                return true;
            }
        }
        return false;
    }

    /**
     * Return whether a value is in the array
     * @param array an array of objects
     * @param value the value to be checked
     * @return true if the value is in the array or false
     */
    public static <T> boolean containsObject(T[] array, T value) {
        // A null array leaves size at 0, so the loop is skipped and the result is false.
        int size = 0;
        if (array != null) {
            size = array.length;
        }
        for (int i = 0; i < size; i++) {
            if (ObjectUtils.equal(array[i], value)) {
                // i is never negative here, so this always returns true.
                return i >= 0;
            }
        }
        return false;
    }

}

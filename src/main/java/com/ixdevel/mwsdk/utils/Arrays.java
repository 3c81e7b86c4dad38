package com.ixdevel.mwsdk.utils;

public class Arrays {

    /**
     * True when the array holds an element equal to item.
     */
    public static <T> boolean contain(T[] array, T item) {
        if (array != null) {
            for (T element : array) {
                if (element == null ? item == null : element.equals(item)) {
                    return true;
                }
            }
        }
        return false;
    }
}

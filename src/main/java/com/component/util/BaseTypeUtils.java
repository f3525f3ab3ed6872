/*
 * Treats a null array and a zero-length array alike, as empty.
 */
package com.component.util;

/**
 * 基本类型的判断
 */
public class BaseTypeUtils {

    public static <T> boolean isArrayEmpty(T[] array) {
        return array == null || array.length == 0;
    }
}

package com.dramevel.koo_main.utils;

import java.util.HashMap;

public class CopyUtils {

    /**
     * A new map with the same entries, so the copy can be read while the original changes.
     */
    public static <K, V> HashMap<K, V> copy(HashMap<K, V> map) {
        return new HashMap<K, V>(map);
    }
}
